/*
 * Stand-in for the app's server: a small replacement serving the protocol of
 * ../shared/NOTES.md from a data folder (blagues.xml, notifications.xml,
 * images.xml, videos.xml, users.xml and a "files" folder).
 * Everything is loaded into memory at start; the data folder is never written.
 * Plain JDK only (com.sun.net.httpserver).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JokesServer {

    static final String[] JOKE_FIELDS = {"idblague", "idcategorie", "titre", "blague", "nbr_jaime",
            "nbr_jaime_pas", "nbr_comment", "date_creation", "flag_delete"};
    static final String[] MY_JOKE_FIELDS = {"idblague", "idcategorie", "titre", "blague", "nbr_jaime",
            "nbr_jaime_pas", "nbr_comment", "date_creation", "flag_delete", "statut"};
    static final String[] NOTIF_FIELDS = {"id", "notifUrl", "htime", "ntimes"};
    static final String[] IMAGE_FIELDS = {"idimage", "titre", "resume", "urlImg"};
    static final String[] VIDEO_FIELDS = {"idvideo", "titre", "resume", "urlVideo", "count"};

    private final List<Map<String, String>> jokes;
    private final List<Map<String, String>> notifs;
    private final List<Map<String, String>> images;
    private final List<Map<String, String>> videos;
    private final List<Map<String, String>> users;
    private final List<Map<String, String>> sent;   // jokes sent by users (with pseudo, email, statut)
    private final Map<String, byte[]> files = new HashMap<>();

    private JokesServer(File dir) throws IOException {
        jokes = load(new File(dir, "blagues.xml"));
        notifs = load(new File(dir, "notifications.xml"));
        images = load(new File(dir, "images.xml"));
        videos = load(new File(dir, "videos.xml"));
        users = load(new File(dir, "users.xml"));
        sent = new ArrayList<>();
        File[] list = new File(dir, "files").listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isFile()) files.put(f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    public static HttpServer start(File dataDir, int port) throws IOException {
        JokesServer state = new JokesServer(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", state::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "jokes-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: JokesServer dataDir [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        HttpServer server = start(new File(args[0]), port);
        System.out.println("JokesServer serving " + args[0] + " on http://127.0.0.1:"
                + server.getAddress().getPort() + "/");
    }

    /** Reads a record file: any root, one child element per record, one child element per field. */
    static List<Map<String, String>> load(File f) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        if (!f.isFile()) return out;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            NodeList recs = db.parse(f).getDocumentElement().getChildNodes();
            for (int i = 0; i < recs.getLength(); i++) {
                if (recs.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
                Map<String, String> rec = new LinkedHashMap<>();
                NodeList fields = recs.item(i).getChildNodes();
                for (int j = 0; j < fields.getLength(); j++) {
                    if (fields.item(j).getNodeType() != Node.ELEMENT_NODE) continue;
                    Element e = (Element) fields.item(j);
                    rec.put(e.getTagName(), e.getTextContent().trim());
                }
                out.add(rec);
            }
        } catch (Exception e) {
            throw new IOException("cannot read " + f + ": " + e.getMessage(), e);
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            if (path.equals("/dzblague/mail.php")) {
                if (!method.equals("POST")) {
                    send(ex, 405, "text/plain; charset=utf-8", "POST only");
                    return;
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer;
                synchronized (this) {
                    answer = mail(parseForm(body));
                }
                send(ex, 200, "text/plain; charset=utf-8", answer);
                return;
            }
            if (!method.equals("GET")) {
                send(ex, 405, "text/plain; charset=utf-8", "GET only");
                return;
            }
            if (path.startsWith("/vi/") && path.endsWith("/hqdefault.jpg")) {
                sendFile(ex, "thumb.png");
                return;
            }
            if (!path.startsWith("/dzblaguesAr/")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            String name = path.substring("/dzblaguesAr/".length());
            String xml;
            synchronized (this) {
                xml = answer(name, q);
            }
            if (xml != null) {
                send(ex, 200, "text/xml; charset=utf-8", xml);
            } else {
                sendFile(ex, name);
            }
        } catch (BadRequest e) {
            send(ex, e.code, "text/plain; charset=utf-8", e.getMessage());
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "error: " + e);
        } finally {
            ex.close();
        }
    }

    /** The XML answer for a /dzblaguesAr/ name, or null if it is not an XML/PHP endpoint. */
    private String answer(String name, Map<String, String> q) {
        switch (name) {
            case "and_notification.xml":
                return xml("Notifs", "Notif", notifs, NOTIF_FIELDS);
            case "and_blagues.xml":
                return xml("Blagues", "Blague", jokes, JOKE_FIELDS);
            case "and_jaime.php": {
                Map<String, String> joke = null;
                for (Map<String, String> j : jokes) {
                    if (q.getOrDefault("idblague", "").trim().equals(j.get("idblague"))) joke = j;
                }
                if (joke == null) throw new BadRequest(404, "unknown idblague");
                int like = number(q.get("jaime"));
                int dislike = number(q.get("jaime_pas"));
                joke.put("nbr_jaime", String.valueOf(Math.max(0, number(joke.get("nbr_jaime")) + like)));
                joke.put("nbr_jaime_pas", String.valueOf(Math.max(0, number(joke.get("nbr_jaime_pas")) + dislike)));
                return result(1);
            }
            case "and_pseudo.php": {
                String pseudo = q.getOrDefault("pseudo", "");
                String email = q.getOrDefault("email", "");
                boolean pseudoTaken = false;
                boolean emailTaken = false;
                for (Map<String, String> u : users) {
                    if (!pseudo.isEmpty() && pseudo.equalsIgnoreCase(u.get("pseudo"))) pseudoTaken = true;
                    if (!email.isEmpty() && email.equalsIgnoreCase(u.get("email"))) emailTaken = true;
                }
                return result((pseudoTaken ? 1 : 0) + (emailTaken ? 2 : 0));
            }
            case "and_myblagues.php": {
                String pseudo = q.getOrDefault("pseudo", "");
                String email = q.getOrDefault("email", "");
                List<Map<String, String>> mine = new ArrayList<>();
                for (Map<String, String> s : sent) {
                    if (pseudo.equalsIgnoreCase(s.get("pseudo")) && email.equalsIgnoreCase(s.get("email"))) mine.add(s);
                }
                return xml("Blagues", "Blague", mine, MY_JOKE_FIELDS);
            }
            case "and_images.xml":
                return xml("Images", "Image", firstOfEachGroup(images, false), IMAGE_FIELDS);
            case "and_images.php":
                return xml("Images", "Image", group(images, q.getOrDefault("titre", ""), false), IMAGE_FIELDS);
            case "and_videos.xml":
                return xml("Videos", "Video", firstOfEachGroup(videos, true), VIDEO_FIELDS);
            case "and_videos.php":
                return xml("Videos", "Video", group(videos, q.getOrDefault("titre", ""), true), VIDEO_FIELDS);
            default:
                return null;
        }
    }

    /** Handles the form posted to mail.php; returns the short text answer. */
    private String mail(Map<String, String> form) {
        String subject = form.getOrDefault("subject", "").trim();
        String[] lines = form.getOrDefault("body", "").replace("\r\n", "\n").split("\n", -1);
        String email = "";
        String pseudo = "";
        int i = 0;
        for (; i < lines.length && i < 2; i++) {
            if (lines[i].startsWith("Email:")) email = lines[i].substring(6).trim();
            else if (lines[i].startsWith("Pseudo:")) pseudo = lines[i].substring(7).trim();
            else break;
        }
        String text = String.join("\n", java.util.Arrays.copyOfRange(lines, i, lines.length)).trim();
        if (subject.equals("New registration")) {
            if (pseudo.isEmpty() && email.isEmpty()) return "missing pseudo and email";
            for (Map<String, String> u : users) {
                if (pseudo.equalsIgnoreCase(u.get("pseudo")) && email.equalsIgnoreCase(u.get("email"))) {
                    return "already registered";
                }
            }
            Map<String, String> u = new LinkedHashMap<>();
            u.put("pseudo", pseudo);
            u.put("email", email);
            users.add(u);
            return "registered";
        }
        if (subject.startsWith("Nouvelle blague:")) {
            int id = 0;
            for (Map<String, String> j : jokes) id = Math.max(id, number(j.get("idblague")));
            for (Map<String, String> j : sent) id = Math.max(id, number(j.get("idblague")));
            Map<String, String> j = new LinkedHashMap<>();
            j.put("idblague", String.valueOf(id + 1));
            j.put("idcategorie", "2");
            j.put("titre", subject.substring("Nouvelle blague:".length()).trim());
            j.put("blague", text);
            j.put("nbr_jaime", "0");
            j.put("nbr_jaime_pas", "0");
            j.put("nbr_comment", "0");
            j.put("date_creation", new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").format(new Date()));
            j.put("flag_delete", "0");
            j.put("statut", "pending");
            j.put("pseudo", pseudo);
            j.put("email", email);
            sent.add(j);
            return "joke received";
        }
        return "ignored";
    }

    /** First record of each titre, in order of first appearance; videos also get the group size as count. */
    private static List<Map<String, String>> firstOfEachGroup(List<Map<String, String>> recs, boolean counted) {
        Map<String, Map<String, String>> first = new LinkedHashMap<>();
        Map<String, Integer> sizes = new HashMap<>();
        for (Map<String, String> r : recs) {
            first.putIfAbsent(r.get("titre"), r);
            sizes.merge(r.get("titre"), 1, Integer::sum);
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : first.values()) {
            Map<String, String> copy = new LinkedHashMap<>(r);
            if (counted) copy.put("count", String.valueOf(sizes.get(r.get("titre"))));
            out.add(copy);
        }
        return out;
    }

    /** All records whose titre equals the given one; videos get count 1. */
    private static List<Map<String, String>> group(List<Map<String, String>> recs, String titre, boolean counted) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : recs) {
            if (!titre.equals(r.get("titre"))) continue;
            Map<String, String> copy = new LinkedHashMap<>(r);
            if (counted) copy.put("count", "1");
            out.add(copy);
        }
        return out;
    }

    static String xml(String root, String element, List<Map<String, String>> recs, String[] fields) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + root + ">\n");
        for (Map<String, String> r : recs) {
            sb.append("<").append(element).append(">");
            for (String f : fields) {
                sb.append("<").append(f).append(">").append(escape(r.getOrDefault(f, ""))).append("</").append(f).append(">");
            }
            sb.append("</").append(element).append(">\n");
        }
        return sb.append("</").append(root).append(">\n").toString();
    }

    static String result(int n) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Result>" + n + "</Result>\n";
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:
                    // drop control characters that XML 1.0 does not allow
                    if (c >= 0x20 || c == '\n' || c == '\r' || c == '\t') sb.append(c);
            }
        }
        return sb.toString();
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(400, "bad number: " + s);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new BadRequest(400, "bad encoding: " + pair);
            }
        }
        return out;
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        String type = "application/octet-stream";
        if (name.endsWith(".png")) type = "image/png";
        else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) type = "image/jpeg";
        else if (name.endsWith(".html")) type = "text/html; charset=utf-8";
        else if (name.endsWith(".xml")) type = "text/xml; charset=utf-8";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    static class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        BadRequest(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
