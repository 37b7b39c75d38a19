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
    private final ExecutorService pool = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "shopserver");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Handler> handlers = new HashMap<>();

    private ShopServer(State state) throws Exception {
        this.state = state;
        Handler[] all = {new IndexHandler(state), new LoginHandler(state), new GoodsHandler(state),
                new SeckillHandler(state), new BuyHandler(state), new MyHandler(state), new AddressHandler(state),
                new CouponHandler(state), new PostHandler(state), new WebsHandler(state)};
        for (Handler handler : all)
            for (String segment : handler.segments) handlers.put(segment, handler);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
    }

    public static ShopServer start() {
        try {
            return start(new State(ShopServer.class.getResourceAsStream("/shopserver/shop-data.json")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves the given state, as the same server does after a restart. */
    public static ShopServer start(State state) {
        try {
            ShopServer shop = new ShopServer(state);
            shop.server.start();
            return shop;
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

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), lower = path.toLowerCase();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (lower.matches(".*\\.(png|jpe?g|gif)$") || lower.contains("/uploads/") || lower.contains("/images/")) {
                out = png(path.hashCode());
                type = "image/png";
            } else {
                int start = lower.indexOf("/index.php/interfaces/");
                String route = start < 0 ? "" : lower.substring(start + 22).replaceAll("/+$", "");
                Handler handler = handlers.get(route.split("/")[0]);
                Object answer = null;
                if (handler != null) {
                    Req req = new Req(exchange, read(exchange.getRequestBody()));
                    synchronized (state) {
                        answer = handler.handle(route, req);
                    }
                }
                if (answer == null) {
                    status = 404;
                    answer = Handler.error(404, "接口不存在");
                } else if (answer instanceof String) {
                    type = "text/html; charset=utf-8";
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = Handler.error(500, "服务器错误").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    static byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = input.read(buffer)) > 0; ) bytes.write(buffer, 0, count);
        return bytes.toByteArray();
    }

    /** A 32x32 PNG of one colour taken from the seed. */
    static byte[] png(int seed) throws IOException {
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream pixels = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                pixels.write(0);
                for (int x = 0; x < size; x++) {
                    pixels.write(160 + (seed & 63));
                    pixels.write(160 + ((seed >> 6) & 63));
                    pixels.write(160 + ((seed >> 12) & 63));
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String name, byte[] data) throws IOException {
        byte[] type = name.getBytes(StandardCharsets.US_ASCII);
        int length = data.length;
        png.write(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
        CRC32 crc = new CRC32();
        crc.update(type);
        crc.update(data);
        png.write(type);
        png.write(data);
        long sum = crc.getValue();
        png.write(new byte[]{(byte) (sum >>> 24), (byte) (sum >>> 16), (byte) (sum >>> 8), (byte) sum});
    }
}
