/*
 * Stand-in for okhttp3.v, the obfuscated name of OkHttp's Interceptor (okhttp 3.11.0), with its Chain
 * (v.a_2). v is a real Interceptor: the real intercept(Chain) hands the wrapped chain to the obfuscated
 * intercept(a_2) and returns the real response from the ad it gives back.
 */
package okhttp3;

import java.io.IOException;

public interface v extends Interceptor {

    ad intercept(a_2 chain) throws IOException;

    @Override
    default Response intercept(Interceptor.Chain chain) throws IOException {
        return intercept(new a_2(chain)).response;
    }

    /** Wraps the real Chain, whose request() returns the final Request and not an ab. */
    final class a_2 {
        private final Interceptor.Chain chain;

        a_2(Interceptor.Chain chain) {
            this.chain = chain;
        }

        public ab request() {
            return new ab(chain.request());
        }

        public ad proceed(ab request) throws IOException {
            return new ad(chain.proceed(request.request));
        }
    }
}
