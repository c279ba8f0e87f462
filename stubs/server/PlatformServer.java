/*
 * Stand-in for the learning platform's server (not the real one): run with
 *   java stubs/server/PlatformServer.java PORT DATA_DIR      (PORT 0 picks a free port)
 * GET /p answers the file DATA_DIR/p.json (404 when there is none).
 * POST /upload?name=N stores the body and answers its FileUploadResult; GET /files/ID serves it back.
 * POST /home/sign records a sign and answers DATA_DIR/home/sign.json; from then on the "signed"
 * value of the GET /home/signInfo answer is true.
 * It prints "listening on PORT" once it serves.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

public class PlatformServer {

    private static Path dataDir;
    private static Path uploadDir;
    private static volatile boolean signed;

    public static void main(String[] args) throws IOException {
        dataDir = Paths.get(args[1]);
        uploadDir = Files.createTempDirectory("platform-uploads");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", PlatformServer::handle);
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/upload")) {
            String name = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceAll(".*name=([^&]*).*", "$1"),
                    "UTF-8");
            String id = UUID.randomUUID().toString();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Files.write(uploadDir.resolve(id), body);
            String url = "http://" + host + "/files/" + id;
            String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
            send(exchange, 200, String.format("{\"storedFileId\":\"%s\",\"storedFileName\":\"%s\",\"fileSize\":%d,"
                    + "\"fileType\":\"%s\",\"processResultStatus\":\"SUCCESS\",\"system\":false,\"signedUrl\":\"%s\","
                    + "\"signedDownloadUrl\":\"%s?download=true\"}", id, name.replace("\"", "\\\""), body.length, type,
                    url, url).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/files/")) {
            Path file = uploadDir.resolve(path.substring("/files/".length())).normalize();
            if (file.startsWith(uploadDir) && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
            return;
        }
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/home/sign")) {
            signed = true;
        }
        Path file = dataDir.resolve(path.substring(1) + ".json").normalize();
        if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String answer = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        if (path.equals("/home/signInfo")) {
            answer = answer.replaceAll("\"signed\"\\s*:\\s*(true|false)", "\"signed\":" + signed);
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
