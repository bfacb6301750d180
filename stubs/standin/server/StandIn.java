/*
 * Stand-in for the app's servers, which can't be had: starts the web API, socket and OSS
 * replacements on loopback over one State, and the cameras on the phone's LAN (LanCameras, UDP
 * port 18152 that the app searches). The app reaches them through its own settings, the DEV
 * environment (UrlConfig.envType 1) and the preference local_ip_address = 127.0.0.1, which give
 * http://127.0.0.1:8888/webApi/ and the socket at 127.0.0.1:8770; those are the default ports.
 *
 *   java standin.server.StandIn [webPort socketPort ossPort [objectFolder]]
 */
package standin.server;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class StandIn {

    public static final int DEFAULT_WEB_PORT = 8888;
    public static final int DEFAULT_SOCKET_PORT = 8770;
    /** Seconds between the socket server's pings. */
    public static final int PING_SECONDS = 30;

    public final State state = new State();
    public final WebApiServer web;
    public final SocketServer socket;
    public final OssServer oss;
    public final LanCameras lan;

    private StandIn(int webPort, int socketPort, int ossPort, Path objects) throws IOException, GeneralSecurityException {
        oss = new OssServer(state, ossPort, objects);
        state.ossEndpoint = oss.endpoint();
        socket = new SocketServer(state, socketPort, PING_SECONDS);
        web = new WebApiServer(state, webPort);
        lan = new LanCameras(LanCameras.SEARCH_PORT);
    }

    /**
     * Starts all three in this process, which the app then runs in; a port of 0 takes a free one.
     * Objects go to a new temporary folder.
     */
    public static StandIn start(int webPort, int socketPort, int ossPort) throws IOException, GeneralSecurityException {
        StandIn s = new StandIn(webPort, socketPort, ossPort, Files.createTempDirectory("standin-oss"));
        trust(s.oss.trustStore(), s.oss.proxyAddress());
        return s;
    }

    public void stop() {
        web.stop();
        socket.stop();
        oss.stop();
        lan.stop();
    }

    /**
     * The process the app runs in reaches the OSS stand-in as a device reaches the real store: its
     * host goes through the stand-in's proxy (other hosts as before), the stand-in's certificate is
     * trusted (the JVM's trust store becomes the stand-in's; nothing else is contacted), and the
     * default hostname check becomes Android's own (the OSS SDK asks
     * HttpsURLConnection.getDefaultHostnameVerifier(), which on a plain JVM refuses every host).
     */
    public static void trust(File trustStore, InetSocketAddress ossProxy) {
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", OssServer.trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return OssServer.HOST.equalsIgnoreCase(uri.getHost()) ? List.of(new Proxy(Proxy.Type.HTTP, ossProxy))
                        : previous != null ? previous.select(uri) : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                // nothing to remember
            }
        });
    }

    /** A daemon thread, so that the servers never keep a test's JVM alive. */
    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    }

    public static void main(String[] args) throws Exception {
        int web = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_WEB_PORT;
        int sock = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_SOCKET_PORT;
        int oss = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        Path folder = args.length > 3 ? Path.of(args[3]) : Files.createTempDirectory("standin-oss");
        StandIn s = new StandIn(web, sock, oss, folder);
        System.out.println("web API http://127.0.0.1:" + s.web.port() + "/webApi/, socket 127.0.0.1:"
                + s.socket.port() + ", OSS " + s.oss.endpoint() + " (objects in " + folder
                + "; an app in another process calls StandIn.trust(" + s.oss.trustStore() + ", "
                + s.oss.proxyAddress() + "))");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
