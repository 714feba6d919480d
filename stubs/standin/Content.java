/*
 * Stand-in for the app's content servers (themes.example, wallpaper-api.example), which can't be
 * had here. It serves plain http on the given port and answers from what its folder holds, read
 * anew on each request:
 * - POST /applock_themes/index.php/api_theme/list_themes (page_no): the online themes, one for
 *   each "<theme_id>.theme" file, a properties file with t_name, t_packagename and t_banner;
 * - GET /applock_themes/index.php/api_theme/app_banners: the promo banners, {"data":[...]}, one
 *   for each "<id>.banner" file (id: the package whose store page the banner opens), a properties
 *   file with title, description and icon;
 * - POST /Applocker/index.php/api_applocker/list_bg_img (page_no): the wallpapers, every image
 *   file of the folder that no theme or banner names;
 * - GET /files/<name>: a file of the folder, as application/octet-stream. A t_banner or icon
 *   that names a file of the folder is answered as that file's URL on the host asked.
 * Lists come PAGE_SIZE items a page, in the order of the file names; a page past the end has an
 * empty list with status_code 0 and a msg.
 *
 * java -cp target/classes standin.Content <port> <folder>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class Content {
    static final int PAGE_SIZE = 10;
    private static final String THEMES = "/applock_themes/index.php/api_theme/list_themes";
    private static final String BANNERS = "/applock_themes/index.php/api_theme/app_banners";
    private static final String WALLPAPERS = "/Applocker/index.php/api_applocker/list_bg_img";
    private static final String FILES = "/files/";

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        File folder = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                serve(exchange, folder);
            } catch (IOException | RuntimeException e) {
                Mailer.answer(exchange, 500, e.toString());
            }
        });
        server.start();
        System.out.println("content listening on " + port);
    }

    private static void serve(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES;
        Set<String> named = new HashSet<>();
        List<Map<String, String>> themes = entries(folder, ".theme", "theme_id", "t_banner", files, named);
        List<Map<String, String>> banners = entries(folder, ".banner", "id", "icon", files, named);
        if (path.equals(THEMES)) {
            Mailer.answer(exchange, 200, page(Form.read(exchange), themes));
        } else if (path.equals(BANNERS)) {
            Mailer.answer(exchange, 200, "{\"data\":" + json(banners) + "}");
        } else if (path.equals(WALLPAPERS)) {
            List<Map<String, String>> wallpapers = new ArrayList<>();
            for (String name : names(folder)) {
                if (name.matches("(?i).*\\.(png|jpe?g)") && !named.contains(name)) {
                    Map<String, String> wallpaper = new LinkedHashMap<>();
                    wallpaper.put("auto_id", "" + (wallpapers.size() + 1));
                    wallpaper.put("url", files + name);
                    wallpapers.add(wallpaper);
                }
            }
            Mailer.answer(exchange, 200, page(Form.read(exchange), wallpapers));
        } else if (path.startsWith(FILES) && names(folder).contains(path.substring(FILES.length()))) {
            File file = new File(folder, path.substring(FILES.length()));
            byte[] bytes = Files.readAllBytes(file.toPath());
            // Sent as plain bytes: for an image/* answer the JVM's URL.getContent() gives an AWT image
            // source, where Android's gives the stream that the app reads.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            Mailer.answer(exchange, 404, "{\"status_code\":0,\"msg\":\"not found\"}");
        }
    }

    private static List<String> names(File folder) {
        String[] names = folder.list();
        List<String> sorted = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        sorted.sort(null);
        return sorted;
    }

    /**
     * The properties of each file with the suffix, its base name under idKey; the file named under
     * imageKey, when the folder has it, becomes its URL and joins the named ones.
     */
    private static List<Map<String, String>> entries(File folder, String suffix, String idKey, String imageKey,
                                                     String files, Set<String> named) throws IOException {
        List<Map<String, String>> entries = new ArrayList<>();
        for (String name : names(folder)) {
            if (!name.endsWith(suffix)) {
                continue;
            }
            Properties properties = new Properties();
            try (FileInputStream in = new FileInputStream(new File(folder, name))) {
                properties.load(in);
            }
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put(idKey, name.substring(0, name.length() - suffix.length()));
            for (String key : properties.stringPropertyNames()) {
                entry.put(key, properties.getProperty(key));
            }
            String image = entry.get(imageKey);
            if (image != null && new File(folder, image).isFile()) {
                named.add(image);
                entry.put(imageKey, files + image);
            }
            entries.add(entry);
        }
        return entries;
    }

    private static String page(Form form, List<Map<String, String>> items) {
        String pageNo = form.fields.get("page_no");
        int from = (Integer.parseInt(pageNo) - 1) * PAGE_SIZE;
        List<Map<String, String>> page = from < 0 || from >= items.size()
                ? new ArrayList<Map<String, String>>()
                : items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
        return "{\"status_code\":" + (page.isEmpty() ? 0 : 1) + ",\"msg\":" + quote(page.isEmpty() ? "No more data" : "ok")
                + ",\"page_no\":" + quote(pageNo) + ",\"info\":" + json(page) + "}";
    }

    private static String json(List<Map<String, String>> items) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> item : items) {
            out.append(out.length() > 1 ? ",{" : "{");
            String separator = "";
            for (Map.Entry<String, String> field : item.entrySet()) {
                out.append(separator).append(quote(field.getKey())).append(':').append(quote(field.getValue()));
                separator = ",";
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
