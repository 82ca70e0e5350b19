// Stand-in for the app's backend (can't be had here): paying a scanned collection code (dihePay) from the wallet, and the payee's Alipay/WeChat collection QR codes.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A collection code names an unpaid order of its payee (collect.json). The payer gets a payment
 * for it (J_PAY_NOW) and pays that from the wallet (J_DIHE_PAY_ALIPAY): the amount the code
 * showed (the payee may have changed the price) leaves the payer's wallet and reaches the payee's,
 * and the order is paid. A wrong payment password is Envelope.ERROR5 and changes nothing.
 * balancePrepare.do gives the payee an Alipay or WeChat QR URL for the amount; those stay unpaid.
 */
final class CollectApi {
    private static final String UNPAID = "OS_WAIT_PAY";
    private static final String PAID = "OS_PAID";

    private static State state;
    /** Orders by orderCode, and payments (paymentId -> orderCode). */
    private static Map<String, JSONObject> orders;
    private static Map<String, String> payments;
    private static int nextPayment;

    private CollectApi() {
    }

    /** payNow.do and balancePay.do are OrderApi's routes; they hand collection-code orders to this class. */
    static void register(Routes routes) {
        routes.trade("/api/payment/balancePrepare.do", CollectApi::balancePrepare);
    }

    /** Whether the order is a collection-code order of this class. */
    static boolean isCollectOrder(String orderCode) {
        return orders().containsKey(orderCode);
    }

    /** Whether the payment was started by payNow for a collection-code order. */
    static boolean isCollectPayment(String paymentId) {
        orders();
        return payments.containsKey(paymentId);
    }

    /** The orders of the current state (seeded again after a reset). */
    private static Map<String, JSONObject> orders() {
        if (state != State.get()) {
            state = State.get();
            orders = new LinkedHashMap<>();
            payments = new HashMap<>();
            nextPayment = 1;
            for (JSONObject order : State.objects((JSONArray) State.load("collect.json"))) {
                order.put("status", UNPAID);
                orders.put(order.getString("orderCode"), order);
            }
        }
        return orders;
    }

    static Object payNow(Req req) {
        JSONObject order = orders().get(req.param("orderCode", ""));
        if (order == null) {
            return Envelope.warn("order_not_found", "订单不存在");
        }
        if (!UNPAID.equals(order.getString("status"))) {
            return Envelope.warn("order_state_error", "订单已支付或不能支付");
        }
        String paymentId = "PC" + (100000 + nextPayment++);
        payments.put(paymentId, order.getString("orderCode"));
        JSONObject info = new JSONObject(true);
        info.put("paymentId", paymentId);
        info.put("orderCode", order.getString("orderCode"));
        return Envelope.ok("", info);
    }

    static Object balancePay(Req req) {
        orders();
        String orderCode = payments.get(req.param("paymentId", ""));
        JSONObject order = orderCode == null ? null : orders.get(orderCode);
        if (order == null) {
            return Envelope.warn("payment_not_found", "支付单不存在");
        }
        if (!UNPAID.equals(order.getString("status"))) {
            return Envelope.warn("payment_paid", "订单已支付");
        }
        Wallets wallets = Wallets.get();
        Wallets.Account payer = wallets.account(req.param("userId", ""));
        if (payer == null || !payer.isActive()) {
            return Envelope.warn("account_inactive", "地合宝未开通");
        }
        if (!payer.passwordIs(req.param("paymentPassword"))) {
            return Envelope.error(Envelope.ERROR5, "支付密码错误");
        }
        BigDecimal amount = amount(req.param("payAmount", ""));
        if (amount == null) {
            return Envelope.warn("pay_amount_error", "支付金额不正确");
        }
        if (payer.balance.compareTo(amount) < 0) {
            return Envelope.warn("balance_short", "地合宝余额不足");
        }
        Wallets.Account payee = wallets.account(order.getString("payeeId"));
        payer.post("AAT_PAY", "地合宝", null, amount);
        payee.post("AAT_SETTLE", "地合宝", amount, null);
        order.put("status", PAID);
        return Envelope.ok("支付成功", null);
    }

    /** CollectQrCodeVo: a QR URL of the platform for the payee's order and amount. */
    private static Object balancePrepare(Req req) {
        String platform = req.param("partnerPaymentPlatform", "");
        if (!"PPP_ALI_PAY".equals(platform) && !"PPP_WECHAT_PAY".equals(platform)) {
            return Envelope.warn("platform_error", "请选择支付方式");
        }
        BigDecimal amount = amount(req.param("payAmount", ""));
        if (amount == null) {
            return Envelope.warn("pay_amount_error", "收款金额不正确");
        }
        String payeeId = req.param("payeeId", "");
        if (State.get().user(payeeId) == null) {
            return Envelope.warn("user_unknown", "用户不存在");
        }
        String orderId = req.param("orderId", "");
        for (JSONObject order : orders().values()) {
            if (order.getString("orderId").equals(orderId) && !payeeId.equals(order.getString("payeeId"))) {
                return Envelope.warn("order_error", "不是您的订单");
            }
        }
        String trade = "PQ" + (100000 + nextPayment++);
        JSONObject info = new JSONObject(true);
        info.put("qrUrl", ("PPP_ALI_PAY".equals(platform) ? "https://qr.alipay.example/" : "weixin://wxpay/bizpayurl?pr=")
                + trade + "?amount=" + Wallets.money(amount));
        return Envelope.ok("", info);
    }

    /** An amount above zero with at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 && amount.scale() <= 2 ? amount.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
