/*
 * Stand-in for okhttp3.ab, the obfuscated name of OkHttp's Request (okhttp 3.11.0), which is final, so
 * this wraps one. Members: a=url, b=method, c=headers, d=body, e=newBuilder. Its Builder (ab.a_2) is a real
 * Request.Builder: a=url, b=header, d=build.
 */
package okhttp3;

public final class ab {
    final Request request;

    ab(Request request) {
        this.request = request;
    }

    public HttpUrl a() {
        return request.url();
    }

    public String b() {
        return request.method();
    }

    public Headers c() {
        return request.headers();
    }

    public ac d() {
        RequestBody body = request.body();
        return body == null ? null : new ac(body);
    }

    public a_2 e() {
        return new a_2(request);
    }

    public static class a_2 extends Request.Builder {

        public a_2() {
        }

        a_2(Request request) {
            super(request);
        }

        public a_2 a(String url) {
            url(url);
            return this;
        }

        public a_2 b(String name, String value) {
            header(name, value);
            return this;
        }

        public ab d() {
            return new ab(build());
        }
    }
}
