// Stand-in for the app's backend (can't be had here): file upload (/accessoryapi/add), file show, and the APK download of the version check.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FileApi {
    static final String APK_PATH = "/download/apk?version_sn=";

    private FileApi() {
    }

    static void register(Routes routes) {
        routes.raw("/accessoryapi/add", FileApi::upload);
        routes.raw("/file/show", FileApi::show);
        routes.raw("/download/apk", FileApi::apk);
    }

    /** Multipart with a `file` part and the login cookie; info.file.id is the new file id. */
    private static Object upload(Req req) {
        State state = State.get();
        req.user = state.sessionUser(req.cookie("auth"));
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        Req.Part part = req.files.get("file");
        if (part == null || part.data.length == 0) {
            return Envelope.warn("file_empty", "请选择要上传的文件");
        }
        String id = "u" + state.nextFileId++;
        state.files.put(id, part);
        JSONObject file = new JSONObject(true);
        file.put("id", id);
        file.put("name", part.filename);
        file.put("size", part.data.length);
        file.put("url", State.fileUrl(req.base, id));
        JSONObject info = new JSONObject(true);
        info.put("file", file);
        return Envelope.ok("上传成功", info);
    }

    /** An uploaded file, or for any other id a small placeholder picture in a colour of its own. */
    private static Object show(Req req) throws IOException {
        String id = req.param("id", "");
        if (id.isEmpty()) {
            return Reply.text(404, "text/plain", "no file id");
        }
        Req.Part part = State.get().files.get(id);
        if (part != null) {
            return new Reply(200, part.contentType, part.data);
        }
        return new Reply(200, "image/png", placeholderPng(id.hashCode()));
    }

    /** A small zip in the form of an APK (manifest entry naming the release) for the update download. */
    private static Object apk(Req req) throws IOException {
        String sn = req.param("version_sn", "");
        JSONObject release = State.find(State.get().releases, "version_sn", sn);
        if (release == null) {
            return Reply.text(404, "text/plain", "no release " + sn);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"com.zaltavo.dihe\" android:versionCode=\"" + release.getIntValue("version_no")
                + "\" android:versionName=\"" + sn + "\"/>\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.write("Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** A 64x48 PNG filled with one colour taken from seed. */
    static byte[] placeholderPng(int seed) throws IOException {
        int width = 64;
        int height = 48;
        int r = 96 + ((seed >> 16) & 0x7f);
        int g = 96 + ((seed >> 8) & 0x7f);
        int b = 96 + (seed & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(raw, new Deflater(Deflater.BEST_COMPRESSION));
        for (int y = 0; y < height; y++) {
            deflate.write(0);
            for (int x = 0; x < width; x++) {
                deflate.write(r);
                deflate.write(g);
                deflate.write(b);
            }
        }
        deflate.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
