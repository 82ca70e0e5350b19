// Stand-in for the app's backend (can't be had here): the wallet (DiheBao) calls: account, statements, SMS check, payment passwords, Alipay payout account, withdraw and recharge.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All on the trade base (signed; the user is the userId param), except the recharge URLs (app
 * base) and J_CHARGE_INFO (unsigned). A wrong payment password is an "error" named
 * Envelope.ERROR5, and changes nothing. Recharge by Alipay or WeChat makes an unpaid charge order
 * and payment parameters; nothing pays it (the billing stand-in answers 6001), so the balance
 * stays. A withdrawal leaves the balance at once as an OT_DRAW order; the first payout to a newly
 * bound Alipay account checks the account (a mobile number or an e-mail address): a failed check
 * marks the binding PAS_BIND_CHECK_FAILED, the order OS_WITHDRAW_FAILED, and the amount comes back.
 */
final class WalletApi {
    private static final String ACTIVATION = "VS_DIHEBAO_ACTIVATION";
    private static final String FORGET = "VS_PASSWORD_FORGET";
    private static final String PASSWORD_FORM = "\\d{6}";

    private WalletApi() {
    }

    static void register(Routes routes) {
        routes.trade("/api/account/getAccountDetail.do", WalletApi::accountDetail);
        routes.trade("/api/wallet/getWalletDetail.do", WalletApi::walletDetail);
        routes.trade("/api/payment/getStream.do", WalletApi::stream);
        routes.trade("/api/validation/sendValidationCode.do", WalletApi::sendCode);
        routes.trade("/api/validation/checkValidationCode.do", WalletApi::checkCode);
        routes.trade("/api/account/resetPaymentPassword.do", WalletApi::resetPassword);
        routes.trade("/api/account/setPaymentPassword.do", WalletApi::setPassword);
        routes.trade("/api/account/updatePaymentPassword.do", WalletApi::updatePassword);
        routes.trade("/api/account/checkPaymentPassword.do", WalletApi::checkPassword);
        routes.trade("/api/account/bindZhiFuBao.do", WalletApi::bind);
        routes.trade("/api/account/unbindZhiFuBao.do", WalletApi::unbind);
        routes.trade("/api/payment/requestDraw.do", WalletApi::draw);
        routes.trade("/api/payment/chargeToAccount.do", WalletApi::chargeOrder);
        routes.trade("/api/payment/chargePrepare.do", WalletApi::chargePrepare);
        routes.tradeUnsigned("/api/payment/getChargeInfo.do", WalletApi::chargeInfo);
        routes.app("/mpayapi/getChargeUrl", WalletApi::chargeUrl);
    }

    private static Wallets.Account account(Req req) {
        return Wallets.get().account(req.param("userId", ""));
    }

    private static JSONObject unknownUser() {
        return Envelope.warn("user_unknown", "用户不存在");
    }

    private static JSONObject wrongPassword() {
        return Envelope.error(Envelope.ERROR5, "支付密码错误");
    }

    /** The payment password in a field (AES with jDesKey), or null when it is not 6 digits. */
    private static String newPassword(Req req, String key) {
        String password = Crypto.aesDecrypt(req.param(key), State.desKey);
        return password != null && password.matches(PASSWORD_FORM) ? password : null;
    }

    /** An amount with at most two decimals above zero, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 && amount.scale() <= 2 ? amount.setScale(2) : null;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ account and statements

    private static Object accountDetail(Req req) {
        Wallets.Account account = account(req);
        return account == null ? unknownUser() : Envelope.ok("", account.toJson());
    }

    /** The wallet of an agency, or of an agent (its agent_id, sent as agencyId). */
    private static Object walletDetail(Req req) {
        JSONObject wallet = Wallets.get().agencyWallets.get(req.param("agencyId", ""));
        if (wallet == null) {
            return Envelope.warn("wallet_unknown", "钱包不存在");
        }
        return Envelope.ok("", new JSONObject(new LinkedHashMap<>(wallet)));
    }

    /**
     * The entries from beginTimestamp ("yyyy-MM" from the first of that month, or "yyyy-MM-dd")
     * to the end of endTimestamp ("yyyy-MM-dd"), of one actionTypeCode or all, newest first in
     * groups by month (flag "yyyy-MM"); with their count and sums, and as prevDate the day of the
     * newest older entry of the same kind ("" when there is none).
     */
    private static Object stream(Req req) {
        Wallets.Account account = account(req);
        if (account == null) {
            return unknownUser();
        }
        long begin;
        long end;
        ZoneId zone = ZoneId.systemDefault();
        try {
            String from = req.param("beginTimestamp", "");
            begin = (from.length() == 7 ? YearMonth.parse(from).atDay(1) : LocalDate.parse(from))
                    .atStartOfDay(zone).toInstant().toEpochMilli();
            end = LocalDate.parse(req.param("endTimestamp", "")).plusDays(1)
                    .atStartOfDay(zone).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return Envelope.warn("date_error", "时间格式错误");
        }
        String type = req.param("actionTypeCode", "");
        Map<String, JSONArray> months = new LinkedHashMap<>();
        BigDecimal input = BigDecimal.ZERO.setScale(2);
        BigDecimal output = BigDecimal.ZERO.setScale(2);
        int total = 0;
        String prevDate = "";
        for (int i = account.stream.size() - 1; i >= 0; i--) {
            Wallets.Entry entry = account.stream.get(i);
            if (!type.isEmpty() && !type.equals(entry.actionTypeCode)) {
                continue;
            }
            if (entry.time >= end) {
                continue;
            }
            if (entry.time < begin) {
                prevDate = Wallets.time(entry.time).substring(0, 10);
                break;
            }
            String month = Wallets.time(entry.time).substring(0, 7);
            months.computeIfAbsent(month, k -> new JSONArray()).add(entry.toJson());
            input = entry.input == null ? input : input.add(entry.input);
            output = entry.output == null ? output : output.add(entry.output);
            total++;
        }
        List<JSONObject> info = new ArrayList<>();
        for (Map.Entry<String, JSONArray> month : months.entrySet()) {
            JSONObject group = new JSONObject(true);
            group.put("flag", month.getKey());
            group.put("streamInfo", month.getValue());
            info.add(group);
        }
        JSONObject reply = Envelope.ok("", info);
        reply.put("total", total);
        reply.put("totalInput", Wallets.money(input));
        reply.put("totalOutput", Wallets.money(output));
        reply.put("prevDate", prevDate);
        return reply;
    }

    // ------------------------------------------------------------------ SMS check and passwords

    /** The app counts a reply with any info as sent, so a refusal carries none. */
    private static JSONObject refuseCode(String name, String brief) {
        JSONObject reply = Envelope.warn(name, brief);
        reply.remove("info");
        return reply;
    }

    /**
     * Sends (records) a code: for opening the wallet to the given cellphone, for a forgotten
     * password to the wallet's telephone. At most one a minute per phone.
     */
    private static Object sendCode(Req req) {
        Wallets.Account account = account(req);
        if (account == null) {
            return refuseCode("user_unknown", "用户不存在");
        }
        String scenario = req.param("validationScenarioCode", "");
        String phone;
        if (ACTIVATION.equals(scenario)) {
            if (!Wallets.INITIALIZED.equals(account.status)) {
                return refuseCode("wallet_opened", "地合宝已开通");
            }
            phone = req.param("cellphone", "");
            if (!phone.matches("1\\d{10}")) {
                return refuseCode("mobile_error", "手机号码格式错误");
            }
        } else if (FORGET.equals(scenario)) {
            if (account.password == null) {
                return refuseCode("password_unset", "未设置支付密码");
            }
            phone = account.telephone;
        } else {
            return refuseCode("scenario_error", "验证场景错误");
        }
        State state = State.get();
        State.Sms last = state.sms.get(phone);
        long now = State.now();
        if (last != null && now - last.sentAt < State.SMS_INTERVAL_MS) {
            return refuseCode("sms_too_often", "距离上一次获取验证码的时间太近，请稍候获取");
        }
        state.sms.put(phone, new State.Sms(Crypto.smsCode(), now));
        JSONObject info = new JSONObject(true);
        info.put("cellphone", phone.substring(0, 3) + "****" + phone.substring(7));
        return Envelope.ok("验证码已发送", info);
    }

    /** A right code (AES with jValidationDesKey) gives a one-time token for the password step. */
    private static Object checkCode(Req req) {
        Wallets.Account account = account(req);
        if (account == null) {
            return unknownUser();
        }
        String scenario = req.param("validationScenarioCode", "");
        String phone = ACTIVATION.equals(scenario) ? req.param("cellphone", "") : account.telephone;
        State state = State.get();
        State.Sms sms = state.sms.get(phone);
        String code = Crypto.aesDecrypt(req.param("validationCode"), State.validationDesKey);
        if (!(ACTIVATION.equals(scenario) || FORGET.equals(scenario)) || sms == null || !sms.code.equals(code)
                || State.now() - sms.sentAt >= State.SMS_VALID_MS) {
            return Envelope.warn("code_error", "验证码错误");
        }
        state.sms.remove(phone);
        String token = Crypto.token();
        JSONObject grant = new JSONObject(true);
        grant.put("userId", account.userId);
        grant.put("scenario", scenario);
        grant.put("cellphone", phone);
        Wallets.get().validationTokens.put(token, grant);
        JSONObject info = new JSONObject(true);
        info.put("encryptionToken", token);
        info.put("validateTime", Wallets.time(State.now()));
        return Envelope.ok("验证成功", info);
    }

    /** Sets the password with a token from checkCode; opening the wallet also binds its telephone. */
    private static Object resetPassword(Req req) {
        Wallets.Account account = account(req);
        if (account == null) {
            return unknownUser();
        }
        Wallets wallets = Wallets.get();
        JSONObject grant = wallets.validationTokens.get(req.param("validationToken", ""));
        if (grant == null || !account.userId.equals(grant.getString("userId"))) {
            return Envelope.warn("token_error", "验证信息已失效，请重新获取验证码");
        }
        String password = newPassword(req, "newPaymentPassword");
        if (password == null) {
            return Envelope.warn("password_error", "支付密码须为6位数字");
        }
        wallets.validationTokens.values().removeIf(g -> account.userId.equals(g.getString("userId")));
        account.password = password;
        if (ACTIVATION.equals(grant.getString("scenario"))) {
            account.telephone = grant.getString("cellphone");
        }
        if (Wallets.INITIALIZED.equals(account.status)) {
            account.status = Wallets.ACTIVE;
        }
        return Envelope.ok("支付密码设置成功", null);
    }

    /** The first password of a wallet that has none (opens it, with the user's phone). */
    private static Object setPassword(Req req) {
        Wallets.Account account = account(req);
        if (account == null) {
            return unknownUser();
        }
        if (account.password != null) {
            return Envelope.warn("password_set", "已设置支付密码");
        }
        String password = newPassword(req, "newPaymentPassword");
        if (password == null) {
            return Envelope.warn("password_error", "支付密码须为6位数字");
        }
        account.password = password;
        account.telephone = State.get().user(account.userId).getString("phone");
        account.status = Wallets.ACTIVE;
        return Envelope.ok("支付密码设置成功", null);
    }

    private static Object updatePassword(Req req) {
        Wallets.Account account = account(req);
        if (account == null) {
            return unknownUser();
        }
        if (account.password == null) {
            return Envelope.warn("password_unset", "未设置支付密码");
        }
        if (!account.passwordIs(req.param("oldPaymentPassword"))) {
            return Envelope.error(Envelope.ERROR5, "原支付密码错误");
        }
        String password = newPassword(req, "newPaymentPassword");
        if (password == null) {
            return Envelope.warn("password_error", "支付密码须为6位数字");
        }
        account.password = password;
        return Envelope.ok("支付密码修改成功", null);
    }

    /** checkResult "1" for the right password, "0" for a wrong one. */
    private static Object checkPassword(Req req) {
        Wallets.Account account = account(req);
        if (account == null) {
            return unknownUser();
        }
        if (account.password == null) {
            return Envelope.warn("password_unset", "未设置支付密码");
        }
        JSONObject info = new JSONObject(true);
        info.put("checkResult", account.passwordIs(req.param("paymentPassword")) ? "1" : "0");
        return Envelope.ok("", info);
    }

    // ------------------------------------------------------------------ Alipay payout account

    private static final Map<String, String> ALI_NAMES = new LinkedHashMap<>();

    static {
        ALI_NAMES.put(Wallets.UNBIND, "未绑定");
        ALI_NAMES.put(Wallets.BIND_UNCHECK, "待验证");
        ALI_NAMES.put(Wallets.BIND_CHECK_SUCCESS, "验证成功");
        ALI_NAMES.put(Wallets.BIND_CHECK_FAILED, "验证失败");
    }

    /** An active wallet and its password, or the refusal. */
    private static Object guard(Wallets.Account account, Req req) {
        if (account == null) {
            return unknownUser();
        }
        if (!account.isActive()) {
            return Envelope.warn("wallet_inactive", Wallets.INITIALIZED.equals(account.status)
                    ? "亲，你还没有设置支付密码呢！" : "亲，你的账号不可用！");
        }
        if (!account.passwordIs(req.param("paymentPassword"))) {
            return wrongPassword();
        }
        return null;
    }

    private static Object bind(Req req) {
        Wallets.Account account = account(req);
        Object refusal = guard(account, req);
        if (refusal != null) {
            return refusal;
        }
        String zhiFuBao = req.param("zhiFuBao", "").trim();
        String realName = req.param("realName", "").trim();
        if (zhiFuBao.isEmpty() || realName.isEmpty()) {
            return Envelope.warn("ali_account_error", "请输入支付宝账号和真实姓名");
        }
        account.zhiFuBao = zhiFuBao;
        account.realName = realName;
        account.aliStatus = Wallets.BIND_UNCHECK;
        JSONObject info = new JSONObject(true);
        info.put("userId", account.userId);
        info.put("userName", State.get().user(account.userId).getString("user_name"));
        info.put("zhiFuBao", zhiFuBao);
        info.put("realName", realName);
        info.put("aliAccountStatusCode", account.aliStatus);
        info.put("aliAccountStatusName", ALI_NAMES.get(account.aliStatus));
        return Envelope.ok("绑定成功", info);
    }

    private static Object unbind(Req req) {
        Wallets.Account account = account(req);
        Object refusal = guard(account, req);
        if (refusal != null) {
            return refusal;
        }
        if (Wallets.UNBIND.equals(account.aliStatus)) {
            return Envelope.warn("ali_unbound", "尚未绑定支付宝账户");
        }
        account.zhiFuBao = "";
        account.realName = "";
        account.aliStatus = Wallets.UNBIND;
        return Envelope.ok("解除绑定成功", null);
    }

    // ------------------------------------------------------------------ withdraw

    private static Object draw(Req req) {
        Wallets.Account account = account(req);
        Object refusal = guard(account, req);
        if (refusal != null) {
            return refusal;
        }
        BigDecimal amount = amount(req.param("drawAmount", ""));
        if (amount == null) {
            return Envelope.warn("amount_error", "输入金额有误！");
        }
        if (amount.compareTo(account.balance) > 0) {
            return Envelope.warn("balance_short", "输入金额不能大于余额！");
        }
        if (!"PPP_ALI_PAY".equals(req.param("partnerPaymentPlatform"))) {
            return Envelope.warn("platform_error", "不支持的提现方式");
        }
        if (Wallets.UNBIND.equals(account.aliStatus)) {
            return Envelope.warn("ali_unbound", "请先绑定支付宝账户");
        }
        if (Wallets.BIND_CHECK_FAILED.equals(account.aliStatus)) {
            return Envelope.warn("ali_check_failed", "支付宝账户验证失败，请重新绑定");
        }
        Wallets wallets = Wallets.get();
        account.post("AAT_DRAW", "支付宝", null, amount);
        if (Wallets.BIND_UNCHECK.equals(account.aliStatus)) {
            account.aliStatus = account.zhiFuBao.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                    ? Wallets.BIND_CHECK_SUCCESS : Wallets.BIND_CHECK_FAILED;
        }
        boolean paid = Wallets.BIND_CHECK_SUCCESS.equals(account.aliStatus);
        if (!paid) {
            account.post("AAT_DRAW", "提现退回", "支付宝", amount, null);
        }
        JSONObject order = new JSONObject(true);
        int number = wallets.nextOrder++;
        order.put("orderId", String.valueOf(900000 + number));
        order.put("orderCode", "TX" + Wallets.time(State.now()).substring(0, 10).replace("-", "") + String.format("%04d", number));
        order.put("orderTypeCode", "OT_DRAW");
        order.put("orderTypeName", "提现");
        order.put("buyerId", account.userId);
        order.put("amount", Wallets.money(amount));
        order.put("orderStatusCode", paid ? "OS_TRADE_FINISHED" : "OS_WITHDRAW_FAILED");
        order.put("orderStatusName", paid ? "已完成" : "提现失败");
        order.put("createdTime", Wallets.time(State.now()));
        wallets.drawOrders.add(order);
        JSONObject info = new JSONObject(true);
        info.put("userId", account.userId);
        info.put("drawAmount", Wallets.money(amount));
        return Envelope.ok("提现申请已提交", info);
    }

    // ------------------------------------------------------------------ recharge (stays unpaid)

    private static Object chargeUrl(Req req) {
        JSONObject info = new JSONObject(true);
        info.put("confirmUrl", req.base + "/mpay/chargeconfirm");
        info.put("returnUrl", req.base + "/mpay/chargereturn");
        return Envelope.ok("", info);
    }

    /** A charge order for the amount, unpaid. */
    private static Object chargeOrder(Req req) {
        Wallets.Account account = account(req);
        if (account == null) {
            return unknownUser();
        }
        BigDecimal amount = amount(req.param("chargeAmount", ""));
        if (amount == null) {
            return Envelope.warn("amount_error", "输入金额有误！");
        }
        Wallets wallets = Wallets.get();
        String orderId = String.valueOf(800000 + wallets.nextOrder++);
        JSONObject charge = new JSONObject(true);
        charge.put("orderId", orderId);
        charge.put("userId", account.userId);
        charge.put("amount", Wallets.money(amount));
        charge.put("platform", "");
        charge.put("paid", false);
        wallets.charges.put(orderId, charge);
        JSONObject info = new JSONObject(true);
        info.put("orderId", orderId);
        return Envelope.ok("", info);
    }

    private static Object chargePrepare(Req req) {
        JSONObject charge = Wallets.get().charges.get(req.param("orderId", ""));
        if (charge == null || charge.getBooleanValue("paid")) {
            return Envelope.warn("order_error", "充值订单不存在");
        }
        BigDecimal amount = amount(req.param("chargeAmount", ""));
        if (amount == null || !Wallets.money(amount).equals(charge.getString("amount"))) {
            return Envelope.warn("amount_error", "充值金额与订单不符");
        }
        String platform = req.param("partnerPaymentPlatform", "");
        if (!"PPP_ALI_PAY".equals(platform) && !"PPP_WECHAT_PAY".equals(platform)) {
            return Envelope.warn("platform_error", "请选择支付方式");
        }
        charge.put("platform", platform);
        JSONObject info = new JSONObject(true);
        info.put("chargeAmount", charge.getString("amount"));
        info.put("otherInfo", "charge" + charge.getString("orderId"));
        return Envelope.ok("", info);
    }

    /** The payment parameters for the SDK of the prepared platform (read whole, no label check). */
    private static Object chargeInfo(Req req) {
        String otherInfo = req.param("otherInfo", "");
        JSONObject charge = otherInfo.startsWith("charge") ? Wallets.get().charges.get(otherInfo.substring(6)) : null;
        if (charge == null || charge.getString("platform").isEmpty()
                || !charge.getString("amount").equals(req.param("chargeAmount"))) {
            JSONObject reply = Envelope.warn("order_error", "充值订单不存在");
            reply.remove("info");
            return reply;
        }
        String orderId = charge.getString("orderId");
        JSONObject info = new JSONObject(true);
        info.put("paymentId", "P" + orderId);
        if ("PPP_ALI_PAY".equals(charge.getString("platform"))) {
            info.put("paramAliPaySDKMap", "out_trade_no=" + orderId + "&total_amount=" + charge.getString("amount")
                    + "&subject=地合宝充值");
        } else {
            JSONObject wx = new JSONObject(true);
            wx.put("prepayid", "wx" + orderId);
            wx.put("noncestr", Crypto.token());
            wx.put("timestamp", String.valueOf(State.now() / 1000));
            wx.put("package", "Sign=WXPay");
            wx.put("sign", Crypto.md5(wx.getString("prepayid") + wx.getString("noncestr") + wx.getString("timestamp")));
            info.put("paramWXSDKMap", wx);
        }
        return Envelope.ok("", info);
    }
}
