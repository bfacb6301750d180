/*
 * Stand-in for the Aliyun OSS object store, which can't be had: what the real OSS SDK
 * (com.aliyun.dpa:oss-android-sdk) puts avatars, logs and IR codes to and gets pictures from.
 * HTTPS on loopback, because the app's UrlConfig.adjustScheme turns every OSS endpoint into https
 * on Android 9 and later, and the SDK refuses https to a host it takes for an IP address, which
 * under Robolectric is every host that resolves. So the endpoint names HOST, which never resolves,
 * and a small CONNECT proxy (routed to by the ProxySelector that StandIn.trust installs) tunnels
 * it to the HTTPS listener. For such a host (neither an OSS domain nor an IP) the SDK and its
 * presigned URLs put no bucket in the URL, so objects are files in folder/<key>. A request must
 * carry an STS security token that the web API issued (header x-oss-security-token, or
 * security-token in a presigned URL).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OssServer {

    /** The OSS host name; ".invalid" never resolves. */
    public static final String HOST = "oss.standin.invalid";
    private static final String STORE_PASSWORD = "standin";

    private final State state;
    private final Path folder;
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final File trustStore;

    /**
     * folder holds the objects and, under .tls, the server's key (made with the JDK's keytool for
     * HOST) and a trust store holding its certificate, for the app's side to trust. The proxy takes
     * a free port.
     */
    public OssServer(State state, int port, Path folder) throws IOException, GeneralSecurityException {
        this.state = state;
        this.folder = folder.toAbsolutePath();
        File tls = this.folder.resolve(".tls").toFile();
        File keyStoreFile = new File(tls, "server.p12");
        trustStore = new File(tls, "trust.p12");
        if (!keyStoreFile.exists()) {
            makeKey(keyStoreFile);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("oss-standin", keys.getCertificate("oss"));
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(StandIn::daemon));
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        StandIn.daemon(this::acceptTunnels).start();
    }

    private static void makeKey(File keyStoreFile) throws IOException {
        keyStoreFile.getParentFile().mkdirs();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", keyStoreFile.getPath(),
                "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD,
                "-alias", "oss", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOST, "-ext", "san=dns:" + HOST)
                .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The endpoint the web API hands out. */
    public String endpoint() {
        return "https://" + HOST + ":" + server.getAddress().getPort();
    }

    /** The CONNECT proxy that reaches HOST. */
    public InetSocketAddress proxyAddress() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort());
    }

    /** A PKCS12 trust store (password "standin") holding this server's certificate. */
    public File trustStore() {
        return trustStore;
    }

    /** The file holding the object key: tests put the server's own objects there and read what the app uploaded. */
    public File object(String key) {
        return inside(key);
    }

    public static String trustStorePassword() {
        return STORE_PASSWORD;
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    // ------------------------------------------------------------------ CONNECT proxy for HOST

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                StandIn.daemon(() -> tunnel(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Reads "CONNECT HOST:port" and its headers, then joins the client to the HTTPS listener. Any
     * port is taken: the SDK's presigned URLs leave the endpoint's port out (the real store is on 443).
     */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            String[] line = head.toString().split("\r\n")[0].split(" ");
            OutputStream out = c.getOutputStream();
            if (line.length < 2 || !line[0].equals("CONNECT") || !line[1].toLowerCase(Locale.US).startsWith(HOST + ":")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread back = StandIn.daemon(() -> pump(target, c));
                back.start();
                pump(c, target);
                back.join();
            }
        } catch (IOException | InterruptedException ignored) {
            // tunnel closed
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String query = ex.getRequestURI().getRawQuery();
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        if (token == null && query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("security-token=")) {
                    token = URLDecoder.decode(pair.substring(15), StandardCharsets.UTF_8);
                }
            }
        }
        if (!state.stsValid(token)) {
            error(ex, 403, "InvalidAccessKeyId", "The security token is not valid.");
            return;
        }
        String path = ex.getRequestURI().getPath();
        File file = inside(path.startsWith("/") ? path.substring(1) : path);
        if (file == null || (!method.equals("PUT") && !file.isFile())) {
            error(ex, file == null ? 400 : 404, file == null ? "InvalidObjectName" : "NoSuchKey", "No object " + path);
            return;
        }
        switch (method) {
            case "PUT": {
                byte[] body = ex.getRequestBody().readAllBytes();
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), body);
                ex.getResponseHeaders().set("ETag", etag(body));
                reply(ex, 200, null, false);
                return;
            }
            case "GET":
            case "HEAD": {
                byte[] body = Files.readAllBytes(file.toPath());
                ex.getResponseHeaders().set("ETag", etag(body));
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
                reply(ex, 200, body, method.equals("HEAD"));
                return;
            }
            case "DELETE":
                Files.delete(file.toPath());
                reply(ex, 204, null, false);
                return;
            default:
                error(ex, 405, "MethodNotAllowed", method + " is not served");
        }
    }

    /** The file of an object key, or null for a key that is empty or leaves the folder. */
    private File inside(String key) {
        Path p = folder.resolve(key).normalize();
        return !p.equals(folder) && p.startsWith(folder) && !p.startsWith(folder.resolve(".tls")) ? p.toFile() : null;
    }

    private static void reply(HttpExchange ex, int status, byte[] body, boolean head) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
            if (body != null && body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        }
        ex.close();
    }

    /** An OSS error: the XML the SDK reads the code and message from. */
    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + Long.toHexString(System.nanoTime())
                + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        reply(ex, status, xml.getBytes(StandardCharsets.UTF_8), ex.getRequestMethod().equals("HEAD"));
    }

    private static String etag(byte[] body) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                sb.append(String.format("%02X", b));
            }
            return sb.append('"').toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String httpDate(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(ms));
    }
}
