// Part of the server replacement (stubs/server): the file upload endpoint.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * POST /fileservice/upload, a multipart/form-data body with the file in the part "file" (the SDK)
 * or "photo" (the app's avatar upload). The content is held in State under a name made of its MD5
 * and the uploaded file's extension, and served at GET /file/download?fileName=&lt;name&gt;.
 * Answers JSON {"code":200,"url","md5","size"}; no such part or a body that isn't multipart HTTP
 * 400, no valid token HTTP 401. With the query action=avatar the content also becomes the token's
 * account's avatar, "userhead/&lt;account&gt;.jpeg", which GET /fileservice/avatar serves by
 * ?imgfile=&lt;account&gt;.jpeg or ?action=avatar&amp;id=&lt;account&gt; (404 when there is none).
 */
final class FileApi {

    /** One part of a multipart body. */
    private record Part(String name, String fileName, byte[] content) {
    }

    private final State state;
    private final HttpSide http;

    private FileApi(State state, HttpSide http) {
        this.state = state;
        this.http = http;
    }

    static void register(State state, HttpSide http) {
        FileApi api = new FileApi(state, http);
        http.api("/fileservice/upload", api::upload);
        http.route("/fileservice/avatar", api::avatar);
    }

    private void upload(HttpExchange ex, String me) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = boundary(type);
        byte[] body = HttpSide.body(ex);
        Part file = boundary == null ? null : part(body, boundary, "file");
        if (file == null && boundary != null) {
            file = part(body, boundary, "photo");
        }
        if (file == null) {
            ImServer.log("http upload without a file part from " + me);
            HttpSide.sendStatus(ex, 400);
            return;
        }
        String md5 = State.hexDigest("MD5", file.content());
        String name = md5 + extension(file.fileName());
        state.putFile(name, file.content());
        if ("avatar".equals(HttpSide.query(ex).get("action"))) {
            state.putFile("userhead/" + me + ".jpeg", file.content());
        }
        JsonObject res = new JsonObject();
        res.addProperty("code", 200);
        res.addProperty("url", http.fileUrl(name));
        res.addProperty("md5", md5);
        res.addProperty("size", file.content().length);
        HttpSide.sendJson(ex, res);
    }

    private void avatar(HttpExchange ex) throws IOException {
        Map<String, String> query = HttpSide.query(ex);
        String name = query.containsKey("id") ? query.get("id") + ".jpeg" : query.get("imgfile");
        byte[] content = name == null ? null : state.file("userhead/" + name);
        if (!"GET".equals(ex.getRequestMethod()) || content == null) {
            HttpSide.sendStatus(ex, content == null ? 404 : 405);
            return;
        }
        HttpSide.send(ex, 200, "image/jpeg", content);
    }

    /** The boundary parameter of a multipart/form-data content type, or null. */
    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    /**
     * The first part of the body with the field name: parts lie between "--boundary" lines, each
     * headers, an empty line, then its content up to the CRLF before the next delimiter.
     */
    private static Part part(byte[] body, String boundary, String field) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int lineEnd = pos + delimiter.length;
            if (lineEnd + 2 <= body.length && body[lineEnd] == '-' && body[lineEnd + 1] == '-') {
                return null;
            }
            int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
            if (headersStart < 0) {
                return null;
            }
            headersStart += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart - 2);
            if (headersEnd < 0) {
                return null;
            }
            int contentStart = headersEnd + 4;
            int contentEnd = indexOf(body, next, contentStart);
            if (contentEnd < 0) {
                return null;
            }
            String headers = new String(body, headersStart, Math.max(0, headersEnd - headersStart),
                    StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = param(line, "name");
                    fileName = param(line, "filename");
                }
            }
            if (field.equals(name)) {
                byte[] content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                return new Part(name, fileName, content);
            }
            pos = contentEnd + 2;
        }
        return null;
    }

    /** A parameter of a Content-Disposition header line (quoted or not), or null. */
    private static String param(String line, String key) {
        for (String p : line.substring(line.indexOf(':') + 1).split(";")) {
            String s = p.trim();
            if (s.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                String v = s.substring(key.length() + 1);
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** ".ext" of the file name when it has a short plain one, else "". */
    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        return !ext.isEmpty() && ext.length() <= 8 && ext.matches("[a-z0-9]+") ? "." + ext : "";
    }
}
