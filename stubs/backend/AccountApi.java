// Stand-in for the app's backend (can't be had here): profile changes, the invitation link with its QR code, invitees and their bonuses, and the service contacts (trade base).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class AccountApi {
    /** Bonus for each invitee who bought a land check, until the inviter has earned BONUS_CEILING. */
    private static final int BONUS = 20;
    private static final int BONUS_CEILING = 100;
    private static final String QR_PATH = "/invite/qrcode";

    /** The state the contacts and invites below belong to; a reset gives a new one and a fresh seed. */
    private static State owner;
    private static List<JSONObject> contacts;
    private static List<JSONObject> invites;
    private static int nextContactId;

    private AccountApi() {
    }

    static void register(Routes routes) {
        routes.app("/userapi/modify", AccountApi::modify);
        routes.app("/userapi/invitelink", AccountApi::inviteLink);
        routes.raw(QR_PATH, AccountApi::qrCode);
        routes.trade("/api/account/getContactList.do", AccountApi::contactList);
        routes.trade("/api/account/createContact.do", AccountApi::createContact);
        routes.trade("/api/account/updateContact.do", AccountApi::updateContact);
        routes.trade("/api/account/setDefaultContact.do", AccountApi::setDefaultContact);
        routes.trade("/api/account/deleteContact.do", AccountApi::deleteContact);
        routes.trade("/api/account/getInviteeList.do", AccountApi::inviteeList);
        routes.trade("/api/account/getInviteBonusList.do", AccountApi::bonusList);
    }

    private static void seed() {
        State state = State.get();
        if (owner != state) {
            owner = state;
            contacts = State.objects((JSONArray) State.load("contacts.json"));
            invites = State.objects((JSONArray) State.load("invites.json"));
            nextContactId = contacts.size() + 1;
        }
    }

    /** The service contact of the id, or null (orders read their contact here). */
    static JSONObject contact(String contactId) {
        seed();
        return State.find(contacts, "contactId", contactId);
    }

    /** The user's default service contact, else any of the user's, else null. */
    static JSONObject defaultContact(String userId) {
        seed();
        JSONObject any = null;
        for (JSONObject contact : contacts) {
            if (userId.equals(contact.getString("userId"))) {
                if ("1".equals(contact.getString("isDefault"))) {
                    return contact;
                }
                any = any == null ? contact : any;
            }
        }
        return any;
    }

    /** The trade base names the user in the params: an id nobody has. */
    private static JSONObject unknownUser() {
        return Envelope.warn("user_error", "用户不存在");
    }

    // ------------------------------------------------------------------ profile (app base)

    /**
     * head_portrait, nick_name and sex are always sent together: the head must be "0", the
     * present one or an uploaded file; the nickname not empty; sex 1 (male) or 2 (female).
     */
    private static Object modify(Req req) {
        JSONObject user = req.user;
        if (user == null) {
            return Envelope.needLogin(req);
        }
        String head = req.param("head_portrait", "");
        String nick = req.param("nick_name", "").trim();
        int sex = req.intParam("sex", 0);
        if (!"0".equals(head) && !head.equals(user.getString("head_portrait")) && !State.get().files.containsKey(head)) {
            return Envelope.warn("head_error", "头像文件不存在");
        }
        if (nick.isEmpty()) {
            return Envelope.warn("nick_name_empty", "昵称不能为空");
        }
        if (sex != 1 && sex != 2) {
            return Envelope.warn("sex_error", "请选择性别");
        }
        user.put("head_portrait", head);
        user.put("nick_name", nick);
        user.put("sex", sex);
        return Envelope.ok("修改成功", null);
    }

    // ------------------------------------------------------------------ promotion (app base)

    /** The user's invitation text, the link that names the user, and the link's QR code picture. */
    private static Object inviteLink(Req req) throws IOException {
        JSONObject user = req.user;
        if (user == null) {
            return Envelope.needLogin(req);
        }
        String url = req.base + "/invite?inviter=" + user.getString("user_id");
        JSONObject info = new JSONObject(true);
        info.put("content", user.getString("nick_name") + "邀请您加入地合：注册后购买看地服务，您和好友都可获得奖励");
        info.put("url", url);
        info.put("QRcode", req.base + QR_PATH + "?text=" + URLEncoder.encode(url, "UTF-8"));
        return Envelope.ok("", info);
    }

    /** A PNG of the QR code of the text (zxing). */
    private static Object qrCode(Req req) throws IOException, WriterException {
        String text = req.param("text", "");
        if (text.isEmpty()) {
            return Reply.text(404, "text/plain", "no text");
        }
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    /** The inviter's invitees, pageIndex / pageCount; a top-level total counts them all. */
    private static Object inviteeList(Req req) {
        seed();
        String inviterId = req.param("inviterId", "");
        if (State.get().user(inviterId) == null) {
            return unknownUser();
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject invite : invites) {
            if (inviterId.equals(invite.getString("inviterId"))) {
                JSONObject item = new JSONObject(true);
                item.put("inviteeId", invite.getString("inviteeId"));
                item.put("inviteeName", invite.getString("inviteeName"));
                item.put("inviteeAvatarUrl", "");
                item.put("hasLandCheck", invite.getString("hasLandCheck"));
                found.add(item);
            }
        }
        JSONObject reply = Envelope.ok("", Envelope.page(found, req.intParam("pageIndex", 1), req.intParam("pageCount", 12)));
        reply.put("total", found.size());
        return reply;
    }

    /**
     * The bonuses earned: BONUS for each invitee with a land check, in order, until the total
     * reaches BONUS_CEILING (reachCeiling "1"); later land checks earn nothing and are not listed.
     */
    private static Object bonusList(Req req) {
        seed();
        String inviterId = req.param("inviterId", "");
        if (State.get().user(inviterId) == null) {
            return unknownUser();
        }
        int total = 0;
        List<JSONObject> earned = new ArrayList<>();
        for (JSONObject invite : invites) {
            if (inviterId.equals(invite.getString("inviterId")) && "1".equals(invite.getString("hasLandCheck"))
                    && total < BONUS_CEILING) {
                int bonus = Math.min(BONUS, BONUS_CEILING - total);
                total += bonus;
                JSONObject item = new JSONObject(true);
                item.put("inviteeName", invite.getString("inviteeName"));
                item.put("inviteeAvatarUrl", "");
                item.put("bonus", String.format("%.2f", (double) bonus));
                earned.add(item);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("total", String.format("%.2f", (double) total));
        info.put("reachCeiling", total >= BONUS_CEILING ? "1" : "0");
        info.put("bonusInfo", Envelope.page(earned, req.intParam("pageIndex", 1), req.intParam("pageCount", 12)));
        return Envelope.ok("", info);
    }

    // ------------------------------------------------------------------ contacts (trade base)

    /** The user's contacts, the default one first. */
    private static Object contactList(Req req) {
        seed();
        String userId = req.param("userId", "");
        if (State.get().user(userId) == null) {
            return unknownUser();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject contact : contacts) {
            if (userId.equals(contact.getString("userId"))) {
                JSONObject item = contact.clone();
                item.remove("userId");
                item.remove("areaCode");
                if ("1".equals(contact.getString("isDefault"))) {
                    list.add(0, item);
                } else {
                    list.add(item);
                }
            }
        }
        return Envelope.ok("", list);
    }

    /** Consignee and an 11-digit mobile are needed; region and address may be empty. */
    private static String contactProblem(Req req) {
        if (req.param("consignee", "").trim().isEmpty()) {
            return "请填写联系人姓名";
        }
        if (!req.param("telephone", "").matches("1\\d{10}")) {
            return "请填写11位手机号码";
        }
        return null;
    }

    private static void fill(JSONObject contact, Req req) {
        contact.put("consignee", req.param("consignee", "").trim());
        contact.put("telephone", req.param("telephone"));
        contact.put("areaCode", req.param("areaCode", ""));
        contact.put("areaName", req.param("areaName", ""));
        contact.put("address", req.param("address", ""));
    }

    /** A new contact of the user; the user's first contact becomes the default. */
    private static Object createContact(Req req) {
        seed();
        String userId = req.param("userId", "");
        if (State.get().user(userId) == null) {
            return unknownUser();
        }
        String problem = contactProblem(req);
        if (problem != null) {
            return Envelope.warn("contact_error", problem);
        }
        boolean first = userContact(userId, null) == null;
        JSONObject contact = new JSONObject(true);
        contact.put("contactId", String.valueOf(nextContactId++));
        contact.put("userId", userId);
        fill(contact, req);
        contact.put("isDefault", first ? "1" : "0");
        contacts.add(contact);
        JSONObject info = new JSONObject(true);
        info.put("contactId", contact.getString("contactId"));
        return Envelope.ok("保存成功", info);
    }

    /** The user's contact of the id; any of the user's contacts for a null id; else null. */
    private static JSONObject userContact(String userId, String contactId) {
        for (JSONObject contact : contacts) {
            if (userId.equals(contact.getString("userId"))
                    && (contactId == null || contactId.equals(contact.getString("contactId")))) {
                return contact;
            }
        }
        return null;
    }

    private static Object updateContact(Req req) {
        seed();
        JSONObject contact = userContact(req.param("userId", ""), req.param("contactId", ""));
        if (contact == null) {
            return Envelope.warn("contact_not_found", "联系信息不存在");
        }
        String problem = contactProblem(req);
        if (problem != null) {
            return Envelope.warn("contact_error", problem);
        }
        fill(contact, req);
        return Envelope.ok("保存成功", null);
    }

    /** isDefault=1 makes the contact the user's only default; 0 takes the mark off it. */
    private static Object setDefaultContact(Req req) {
        seed();
        String userId = req.param("userId", "");
        JSONObject contact = userContact(userId, req.param("contactId", ""));
        if (contact == null) {
            return Envelope.warn("contact_not_found", "联系信息不存在");
        }
        if ("1".equals(req.param("isDefault"))) {
            for (JSONObject other : contacts) {
                if (userId.equals(other.getString("userId"))) {
                    other.put("isDefault", "0");
                }
            }
        }
        contact.put("isDefault", "1".equals(req.param("isDefault")) ? "1" : "0");
        return Envelope.ok("设置成功", null);
    }

    private static Object deleteContact(Req req) {
        seed();
        JSONObject contact = userContact(req.param("userId", ""), req.param("contactId", ""));
        if (contact == null) {
            return Envelope.warn("contact_not_found", "联系信息不存在");
        }
        contacts.remove(contact);
        return Envelope.ok("删除成功", null);
    }
}
