/*
 * Stand-in for the app's mail server (mailer.example), which can't be had here. It serves https
 * on the given port with the given PKCS12 key store and takes the app's posts to
 * /email/index.php/email/<action> (send_email, app_hide, uninstall_prevent): each one becomes a
 * mail in the outbox folder, a text file naming the action, the recipient ("email") and the other
 * fields, with each attached file saved beside it. A post without a recipient is refused (400).
 *
 * java -cp target/classes standin.Mailer <port> <keystore.p12> <password> <outbox dir>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Mailer {
    private static final String PATH = "/email/index.php/email/";

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        char[] password = args[2].toCharArray();
        File outbox = new File(args[3]);
        outbox.mkdirs();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        AtomicInteger count = new AtomicInteger();
        server.createContext(PATH, exchange -> {
            try {
                deliver(exchange, outbox, count.incrementAndGet());
            } catch (IOException e) {
                answer(exchange, 500, e.toString());
            }
        });
        server.start();
        System.out.println("mailer listening on " + port);
    }

    private static void deliver(HttpExchange exchange, File outbox, int number) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            answer(exchange, 405, "POST only");
            return;
        }
        Form form = Form.read(exchange);
        String to = form.fields.get("email");
        if (to == null || to.trim().isEmpty()) {
            answer(exchange, 400, "{\"status\":0,\"msg\":\"no recipient\"}");
            return;
        }
        StringBuilder mail = new StringBuilder();
        mail.append("action: ").append(exchange.getRequestURI().getPath().substring(PATH.length())).append('\n');
        mail.append("to: ").append(to).append('\n');
        for (Map.Entry<String, String> field : form.fields.entrySet()) {
            if (!field.getKey().equals("email")) {
                mail.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
            }
        }
        for (Map.Entry<String, byte[]> file : form.files.entrySet()) {
            String name = "mail" + number + "-" + file.getKey();
            Files.write(new File(outbox, name).toPath(), file.getValue());
            mail.append("attachment: ").append(name).append(" (").append(file.getValue().length).append(" bytes)\n");
        }
        Files.write(new File(outbox, "mail" + number + ".txt").toPath(), mail.toString().getBytes(StandardCharsets.UTF_8));
        answer(exchange, 200, "{\"status\":1,\"msg\":\"sent\"}");
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
