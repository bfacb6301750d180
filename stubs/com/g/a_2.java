// Stand-in for the socket client library's obfuscated client (com.g.a_2), which is not served by Maven Central: a TCP
// client that connects to g()'s address, sends each message followed by j()'s send trailer, splits what it receives
// at the receive trailer, and tells its delegates (com.g.a.c) on the main thread: connected, message, disconnected,
// or connect failed. The socket work runs on background threads.
package com.g;

import android.os.Handler;
import android.os.Looper;

import com.g.a.SocketClientAddress;
import com.g.a.SocketPacketHelper;
import com.g.a.c;
import com.g.a.j;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final SocketClientAddress address = new SocketClientAddress();
    private final SocketPacketHelper packetHelper = new SocketPacketHelper();
    private final List<c> delegates = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String charsetName = "UTF-8";

    private int state = DISCONNECTED;
    private Socket socket;
    private ExecutorService sender;

    /** getAddress */
    public SocketClientAddress g() {
        return address;
    }

    /** getSocketPacketHelper */
    public SocketPacketHelper j() {
        return packetHelper;
    }

    /** setCharsetName */
    public void b(String charsetName) {
        this.charsetName = charsetName;
    }

    /** registerSocketClientDelegate */
    public void a(c delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    /** removeSocketClientDelegate */
    public void b(c delegate) {
        delegates.remove(delegate);
    }

    /** isConnected */
    public synchronized boolean c() {
        return state == CONNECTED;
    }

    /** isDisconnected */
    public synchronized boolean d() {
        return state == DISCONNECTED;
    }

    /** isConnecting */
    public synchronized boolean e() {
        return state == CONNECTING;
    }

    /** connect: starts connecting unless a connection is up or being made. */
    public void a() {
        final String ip;
        final int port;
        final int timeout;
        synchronized (this) {
            if (state != DISCONNECTED) {
                return;
            }
            state = CONNECTING;
            ip = address.a();
            port = address.b();
            timeout = address.getConnectionTimeout();
        }
        Thread connector = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket attempt = new Socket();
                try {
                    attempt.connect(new InetSocketAddress(ip, port), timeout);
                } catch (IOException | IllegalArgumentException | SecurityException e) {
                    closeQuietly(attempt);
                    synchronized (a_2.this) {
                        if (state != CONNECTING) {
                            return;
                        }
                        state = DISCONNECTED;
                    }
                    post(new Event() {
                        @Override
                        public void tell(c delegate) {
                            delegate.c(a_2.this);
                        }
                    });
                    return;
                }
                synchronized (a_2.this) {
                    if (state != CONNECTING) {
                        // disconnect() was called while connecting.
                        closeQuietly(attempt);
                        return;
                    }
                    socket = attempt;
                    sender = Executors.newSingleThreadExecutor();
                    state = CONNECTED;
                }
                post(new Event() {
                    @Override
                    public void tell(c delegate) {
                        delegate.a(a_2.this);
                    }
                });
                receive(attempt);
            }
        }, "SocketClient-" + ip + ":" + port);
        connector.setDaemon(true);
        connector.start();
    }

    /** disconnect: closes the connection, or stops the one being made, and reports onDisconnected. */
    public void b() {
        Socket closing;
        synchronized (this) {
            if (state == DISCONNECTED) {
                return;
            }
            closing = socket;
            socket = null;
            state = DISCONNECTED;
            if (sender != null) {
                sender.shutdown();
                sender = null;
            }
        }
        if (closing != null) {
            closeQuietly(closing);
        }
        post(new Event() {
            @Override
            public void tell(c delegate) {
                delegate.b(a_2.this);
            }
        });
    }

    /** sendString: queues the message and its trailer for sending; dropped while not connected. */
    public void a(String message) {
        final Socket target;
        final byte[] bytes = (message + packetHelper.getSendTrailer()).getBytes(Charset.forName(charsetName));
        synchronized (this) {
            if (state != CONNECTED) {
                return;
            }
            target = socket;
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OutputStream out = target.getOutputStream();
                        out.write(bytes);
                        out.flush();
                    } catch (IOException e) {
                        lost(target);
                    }
                }
            });
        }
    }

    /** Reads until the connection ends, reporting each message that ends with the receive trailer. */
    private void receive(Socket from) {
        Charset charset = Charset.forName(charsetName);
        byte[] trailer = packetHelper.getReceiveTrailer().getBytes(charset);
        byte[] data = new byte[1024];
        int size = 0;
        try {
            InputStream in = new BufferedInputStream(from.getInputStream());
            int b;
            while ((b = in.read()) != -1) {
                if (size == data.length) {
                    data = Arrays.copyOf(data, size * 2);
                }
                data[size++] = (byte) b;
                if (trailer.length == 0 || endsWith(data, size, trailer)) {
                    final String text = new String(data, 0, size - trailer.length, charset);
                    size = 0;
                    post(new Event() {
                        @Override
                        public void tell(c delegate) {
                            delegate.a(a_2.this, new j(text));
                        }
                    });
                }
            }
        } catch (IOException e) {
            // The connection is gone; reported below.
        }
        lost(from);
    }

    private static boolean endsWith(byte[] data, int size, byte[] trailer) {
        if (size < trailer.length) {
            return false;
        }
        for (int i = 0; i < trailer.length; i++) {
            if (data[size - trailer.length + i] != trailer[i]) {
                return false;
            }
        }
        return true;
    }

    /** The connection on socket ended by itself: reports onDisconnected unless disconnect() came first. */
    private void lost(Socket lostSocket) {
        synchronized (this) {
            if (socket != lostSocket) {
                return;
            }
        }
        b();
    }

    private static void closeQuietly(Socket closing) {
        try {
            closing.close();
        } catch (IOException ignored) {
            // Nothing more to release.
        }
    }

    private interface Event {
        void tell(c delegate);
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (c delegate : delegates) {
                    event.tell(delegate);
                }
            }
        });
    }
}
