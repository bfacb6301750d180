/*
 * Stand-in for okhttp3.ad, the obfuscated name of OkHttp's Response (okhttp 3.11.0), which is final, so
 * this wraps one. Members: a()=request, c=code, d=isSuccessful, e=message, g=headers, h=body,
 * a(name)=header, close.
 */
package okhttp3;

public final class ad implements java.io.Closeable {
    final Response response;

    ad(Response response) {
        this.response = response;
    }

    public ab a() {
        return new ab(response.request());
    }

    public int c() {
        return response.code();
    }

    public boolean d() {
        return response.isSuccessful();
    }

    public String e() {
        return response.message();
    }

    public Headers g() {
        return response.headers();
    }

    public ae h() {
        ResponseBody body = response.body();
        return body == null ? null : new ae(body);
    }

    public String a(String name) {
        return response.header(name);
    }

    @Override
    public void close() {
        response.close();
    }
}
