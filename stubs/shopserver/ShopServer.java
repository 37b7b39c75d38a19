package shopserver;

// Stands in for the shop server behind Conn.SERVICE (http://<host>/index.php/interfaces/...):
// a local JDK HttpServer answering from in-memory state; the app reaches it through http.proxyHost/Port.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer {
    public final State state;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "shopserver");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Handler> handlers = new HashMap<>();

    private ShopServer() throws Exception {
        state = new State(ShopServer.class.getResourceAsStream("/shopserver/shop-data.json"));
        Handler[] hs = {new IndexHandler(state), new LoginHandler(state), new GoodsHandler(state),
                new SeckillHandler(state), new BuyHandler(state), new MyHandler(state), new AddressHandler(state),
                new CouponHandler(state), new PostHandler(state), new WebsHandler(state)};
        for (Handler h : hs)
            for (String s : h.segments) handlers.put(s, h);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
    }

    public static ShopServer start() {
        try {
            ShopServer s = new ShopServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), low = path.toLowerCase();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (low.matches(".*\\.(png|jpe?g|gif)$") || low.contains("/uploads/") || low.contains("/images/")) {
                out = png(path.hashCode());
                type = "image/png";
            } else {
                int i = low.indexOf("/index.php/interfaces/");
                String route = i < 0 ? "" : low.substring(i + 22).replaceAll("/+$", "");
                Handler h = handlers.get(route.split("/")[0]);
                Object r = null;
                if (h != null) {
                    Req req = new Req(ex, read(ex.getRequestBody()));
                    synchronized (state) {
                        r = h.handle(route, req);
                    }
                }
                if (r == null) {
                    status = 404;
                    r = Handler.err(404, "接口不存在");
                } else if (r instanceof String) {
                    type = "text/html; charset=utf-8";
                }
                out = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = Handler.err(500, "服务器错误").toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    /** A 32x32 PNG of one colour taken from the seed. */
    static byte[] png(int seed) throws IOException {
        int w = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < w; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(160 + (seed & 63));
                    z.write(160 + ((seed >> 6) & 63));
                    z.write(160 + ((seed >> 12) & 63));
                }
            }
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", raw.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String name, byte[] d) throws IOException {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        int len = d.length;
        o.write(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        CRC32 crc = new CRC32();
        crc.update(n);
        crc.update(d);
        o.write(n);
        o.write(d);
        long c = crc.getValue();
        o.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
