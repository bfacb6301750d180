/*
 * Stand-in for okhttp3.y, the obfuscated name of OkHttpClient (okhttp 3.11.0): a real OkHttpClient, so
 * Retrofit takes it. a(request).b() is newCall(request).execute(). Its Builder (y.a_2) wraps the real,
 * final OkHttpClient.Builder: a(timeout,unit)=connectTimeout, a(interceptor)=addInterceptor,
 * a(factory,trustManager)=sslSocketFactory, a(verifier)=hostnameVerifier, c=retryOnConnectionFailure,
 * a()=build.
 */
package okhttp3;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class y extends OkHttpClient {

    y(OkHttpClient.Builder builder) {
        super(builder);
    }

    public PendingCall a(ab request) {
        return new PendingCall(newCall(request.request));
    }

    /** The real Call, whose execute() is b(). */
    public static final class PendingCall {
        private final Call call;

        PendingCall(Call call) {
            this.call = call;
        }

        public ad b() throws IOException {
            return new ad(call.execute());
        }
    }

    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public a_2 a(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public a_2 a(HostnameVerifier hostnameVerifier) {
            builder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        public a_2 c(boolean retryOnConnectionFailure) {
            builder.retryOnConnectionFailure(retryOnConnectionFailure);
            return this;
        }

        public y a() {
            return new y(builder);
        }
    }
}
