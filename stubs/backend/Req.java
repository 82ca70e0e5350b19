// Stand-in for the app's backend (can't be had here): one parsed request (path, params, cookies, JSON or multipart body).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Params come from the query string and, for a form or multipart POST, from the body; a key sent
 * twice keeps its first value. Values are percent-decoded with '+' kept as '+': the app's client
 * escapes only what cannot travel in a URL and lets '+' through as it is.
 */
final class Req {

    /** A file part of a multipart body. */
    static final class Part {
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String method;
    final String path;
    /** The server's base URL, e.g. http://127.0.0.1:PORT, for links in replies. */
    final String base;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    /** The encoded key=value pairs as they came (for the trade signature check). */
    final List<String[]> rawPairs = new ArrayList<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    final byte[] body;
    /** The JSON body (cloudmap base), or null. */
    final JSONObject json;
    /** The logged-in user of this request (set by Routes from the auth cookie or cloud token), or null. */
    JSONObject user;

    private Req(String method, String path, String base, byte[] body, JSONObject json) {
        this.method = method;
        this.path = path;
        this.base = base;
        this.body = body;
        this.json = json;
    }

    static Req parse(HttpExchange ex, String base) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        JSONObject json = null;
        if (type.startsWith("application/json") && body.length > 0) {
            try {
                json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                json = null;
            }
        }
        Req req = new Req(ex.getRequestMethod(), decode(ex.getRequestURI().getRawPath(), false),
                base, body, json);
        req.addPairs(ex.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            req.addPairs(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            req.parseMultipart(type, ex.getRequestHeaders().getFirst("Content-Type"));
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    String key = part.substring(0, eq).trim();
                    if (!req.cookies.containsKey(key)) {
                        req.cookies.put(key, part.substring(eq + 1).trim());
                    }
                }
            }
        }
        return req;
    }

    String param(String key) {
        return params.get(key);
    }

    /** The param, or def when it is absent or empty. */
    String param(String key, String def) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? def : value;
    }

    int intParam(String key, int def) {
        try {
            return Integer.parseInt(param(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A cookie value; "", "null" and "undefined" count as absent. */
    String cookie(String name) {
        String value = cookies.get(name);
        if (value == null || value.isEmpty() || "null".equals(value) || "undefined".equals(value)) {
            return null;
        }
        return value;
    }

    private void addPairs(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            rawPairs.add(new String[]{key, value});
            String name = decode(key, false);
            if (!params.containsKey(name)) {
                params.put(name, decode(value, false));
            }
        }
    }

    /**
     * Percent-decodes UTF-8; '+' becomes a space only when plusIsSpace. A '%' that starts no valid
     * escape stays as it is.
     */
    static String decode(String text, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i];
            if (c == '%' && i + 2 < bytes.length && hex(bytes[i + 1]) >= 0 && hex(bytes[i + 2]) >= 0) {
                out.write(hex(bytes[i + 1]) * 16 + hex(bytes[i + 2]));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        if (b >= '0' && b <= '9') {
            return b - '0';
        }
        if (b >= 'a' && b <= 'f') {
            return b - 'a' + 10;
        }
        if (b >= 'A' && b <= 'F') {
            return b - 'A' + 10;
        }
        return -1;
    }

    private void parseMultipart(String lowerType, String type) {
        int at = lowerType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    String partType = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            partType = line.substring(13).trim();
                        }
                    }
                    files.put(name, new Part(filename, partType, data));
                } else if (!params.containsKey(name)) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        String marker = " " + attr + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            marker = ";" + attr + "=\"";
            at = head.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
