// Stand-in for the app's backend (can't be had here): orders, cart, payment, reviews, complaints and refunds of the trade base (signed requests; the user is named in the params).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every reply is worked out from TradeState (orders, payments, complaints, contacts) and, for
 * paying from the wallet, from Wallets. Alipay and WeChat stay unpaid: J_PAY_INFO hands out the
 * SDK parameters and nothing marks the payment paid (the Alipay stand-in answers 6001). A zero
 * amount (J_FREE_PAY_INFO) and the wallet (J_DIHE_PAY_ALIPAY) pay for real.
 */
final class OrderApi {

    private OrderApi() {
    }

    static void register(Routes routes) {
        routes.trade("/api/order/getOrderList.do", OrderApi::orderList);
        routes.trade("/api/order/getTradeOrderList.do", OrderApi::tradeOrderList);
        routes.trade("/api/order/getOrderDetail.do", OrderApi::orderDetail);
        routes.trade("/api/order/deleteOrders.do", OrderApi::deleteOrders);
        routes.trade("/api/order/confirmTradeOrder.do", OrderApi::confirmTrade);
        routes.trade("/api/order/applyRefund.do", OrderApi::applyRefund);
        routes.trade("/api/refund/cancelRefund.do", OrderApi::cancelRefund);
        routes.trade("/api/refund/getRefundRecord.do", OrderApi::refundRecord);
        routes.trade("/api/payment/settleOrders.do", OrderApi::settle);
        routes.trade("/api/payment/payNow.do", OrderApi::payNow);
        routes.trade("/api/payment/partnerPrepare.do", OrderApi::partnerPrepare);
        routes.tradeUnsigned("/api/payment/getPayInfo.do", OrderApi::payInfo);
        routes.tradeUnsigned("/api/payment/getFreePayInfo.do", OrderApi::freePayInfo);
        routes.trade("/api/payment/balancePay.do", OrderApi::walletPay);
        routes.trade("/api/comment/addFirstComment.do", OrderApi::addFirstComment);
        routes.trade("/api/comment/getCommentDetail.do", OrderApi::commentDetail);
        routes.trade("/api/comment/appendComment.do", OrderApi::appendComment);
        routes.trade("/api/complain/addComplain.do", OrderApi::addComplaint);
        routes.trade("/api/complain/getComplainList.do", OrderApi::complaintList);
        routes.trade("/api/complain/getComplainDetail.do", OrderApi::complaintDetail);
        routes.trade("/api/complain/cancelComplain.do", OrderApi::cancelComplaint);
    }

    // ------------------------------------------------------------------ lists and detail

    /**
     * The buyer's orders: one status (orderStatusCode) or several (includeStatusCodes), the order
     * types (includeTypeCodes), reservation orders or not (hasDeposit); newest first, paged by
     * pageIndex / pageCount; total is the count before paging. Withdrawals (OT_DRAW) are the
     * wallet's orders.
     */
    private static Object orderList(Req req) {
        TradeState trade = TradeState.get();
        String buyerId = req.param("buyerId", "");
        List<String> statuses = codes(req.param("orderStatusCode", req.param("includeStatusCodes", "")));
        List<String> types = codes(req.param("includeTypeCodes", ""));
        List<JSONObject> all = new ArrayList<>();
        if (types.contains("OT_DRAW")) {
            all.addAll(Wallets.get().drawOrders(buyerId, req.param("orderStatusCode", "")));
        }
        for (int i = trade.orders.size() - 1; i >= 0; i--) {
            TradeState.Order order = trade.orders.get(i);
            if (order.buyerId.equals(buyerId) && matches(order, statuses, types, req.param("hasDeposit"))) {
                all.add(trade.toJson(order, req.base));
            }
        }
        return list(all, req);
    }

    /** Orders in which the seller (sellerId, or agentUserId for an agent) is paid, as orderList filters them. */
    private static Object tradeOrderList(Req req) {
        TradeState trade = TradeState.get();
        String sellerId = req.param("sellerId", req.param("agentUserId", ""));
        List<String> statuses = codes(req.param("includeStatusCodes", ""));
        List<String> types = codes(req.param("includeTypeCodes", ""));
        List<JSONObject> all = new ArrayList<>();
        for (int i = trade.orders.size() - 1; i >= 0; i--) {
            TradeState.Order order = trade.orders.get(i);
            if (order.sellerId.equals(sellerId) && !TradeState.SETTLE.equals(order.status)
                    && matches(order, statuses, types, req.param("hasDeposit"))) {
                all.add(trade.toJson(order, req.base));
            }
        }
        return list(all, req);
    }

    /**
     * hasDeposit "1" keeps the reservation orders, "0" the others; absent keeps both. An empty
     * status or type list keeps all.
     */
    private static boolean matches(TradeState.Order order, List<String> statuses, List<String> types, String hasDeposit) {
        if (!statuses.isEmpty() && !statuses.contains(order.status)) {
            return false;
        }
        if (!types.isEmpty() && !types.contains(order.orderTypeCode)) {
            return false;
        }
        if ("1".equals(hasDeposit)) {
            return order.deposit != null;
        }
        if ("0".equals(hasDeposit)) {
            return order.deposit == null;
        }
        return true;
    }

    private static Object orderDetail(Req req) {
        TradeState trade = TradeState.get();
        TradeState.Order order = trade.order(req.param("orderCode"));
        if (order == null) {
            return Envelope.warn("order_not_found", "订单不存在");
        }
        return Envelope.ok("", trade.detail(order, req.base));
    }

    /**
     * Deletes (cancels) the buyer's orders that are in the cart, unpaid, finished or refunded, and
     * reservation orders waiting for service (their deposit is not returned); any other stops all.
     */
    private static Object deleteOrders(Req req) {
        TradeState trade = TradeState.get();
        List<TradeState.Order> found = new ArrayList<>();
        for (String code : codes(req.param("orderCodes", ""))) {
            TradeState.Order order = trade.order(code);
            if (order == null || !order.buyerId.equals(req.param("buyerId"))) {
                return Envelope.warn("order_not_found", "订单不存在");
            }
            boolean depositKept = order.deposit != null && TradeState.SERVE.equals(order.status);
            if (!depositKept && !Arrays.asList(TradeState.SETTLE, TradeState.PAY, TradeState.FINISHED,
                    TradeState.REFUND, TradeState.CANCELLED).contains(order.status)) {
                return Envelope.warn("order_state_error", "该订单当前不能删除");
            }
            found.add(order);
        }
        if (found.isEmpty()) {
            return Envelope.warn("order_codes_empty", "请选择要删除的订单");
        }
        trade.orders.removeAll(found);
        return Envelope.ok("删除成功", null);
    }

    /** The buyer confirms that the service took place: serving -> waiting for the review. */
    private static Object confirmTrade(Req req) {
        TradeState.Order order = TradeState.get().order(req.param("orderCode"));
        if (order == null || !order.buyerId.equals(req.param("buyerId"))) {
            return Envelope.warn("order_not_found", "订单不存在");
        }
        if (!TradeState.SERVING.equals(order.status)) {
            return Envelope.warn("order_state_error", "该订单当前不能确认");
        }
        order.status = TradeState.RATE;
        order.confirmTime = State.now();
        JSONObject info = new JSONObject(true);
        info.put("orderCode", order.orderCode);
        info.put("orderStatusCode", order.status);
        info.put("orderStatusName", TradeState.STATUS_NAMES.get(order.status));
        return Envelope.ok("确认成功", info);
    }

    // ------------------------------------------------------------------ refunds

    /**
     * A refund request of the buyer: during service (waiting or serving) or after sale (waiting for
     * the review, finished); at most the amount paid. The order shows as refunding until the
     * request is settled or cancelled.
     */
    private static Object applyRefund(Req req) {
        TradeState trade = TradeState.get();
        TradeState.Order order = trade.order(req.param("orderCode"));
        if (order == null || !order.buyerId.equals(req.param("buyerId"))) {
            return Envelope.warn("order_not_found", "订单不存在");
        }
        boolean inService = TradeState.SERVE.equals(order.status) || TradeState.SERVING.equals(order.status);
        boolean afterSale = (TradeState.RATE.equals(order.status) || TradeState.FINISHED.equals(order.status))
                && order.postRefund == null;
        if (!inService && !afterSale || inService && order.refund != null && order.refund.pending()) {
            return Envelope.warn("order_state_error", "该订单当前不能申请退款");
        }
        BigDecimal amount = decimal(req.param("refundAmount"));
        if (amount == null || amount.signum() <= 0 || amount.compareTo(order.amount) > 0) {
            return Envelope.warn("refund_amount_error", "退款金额不正确");
        }
        TradeState.Refund refund = new TradeState.Refund();
        refund.refundOrderCode = trade.nextCode("RF");
        refund.order = order;
        refund.fromStatus = order.status;
        refund.amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
        refund.reasonCode = req.param("refundReasonCode", "");
        refund.reasonName = req.param("refundReasonName", "");
        refund.hasServed = req.param("hasServed", "0");
        refund.userRemark = req.param("userRemark", "");
        refund.time = State.now();
        trade.record(refund, "买家", "申请退款 " + Wallets.money(refund.amount) + "元",
                refund.reasonName + (refund.userRemark.isEmpty() ? "" : "：" + refund.userRemark));
        if (inService) {
            order.refund = refund;
        } else {
            order.postRefund = refund;
        }
        order.status = TradeState.REFUNDING;
        JSONObject info = new JSONObject(true);
        info.put("orderCode", order.orderCode);
        info.put("refundOrderCode", refund.refundOrderCode);
        return Envelope.ok("退款申请已提交", info);
    }

    /** The buyer withdraws a pending refund request; the order goes back to where it was. */
    private static Object cancelRefund(Req req) {
        TradeState.Refund refund = TradeState.get().refund(req.param("refundOrderCode"));
        if (refund == null || !refund.order.buyerId.equals(req.param("buyerId"))) {
            return Envelope.warn("refund_not_found", "退款申请不存在");
        }
        if (!refund.pending()) {
            return Envelope.warn("refund_state_error", "该退款申请当前不能撤销");
        }
        refund.status = "OS_CANCELLED";
        refund.statusName = "已撤销";
        refund.order.status = refund.fromStatus;
        TradeState.get().record(refund, "买家", "撤销退款申请", "");
        return Envelope.ok("已撤销退款申请", null);
    }

    /** The negotiation history of a refund request (orderCode is the refund order), oldest first. */
    private static Object refundRecord(Req req) {
        TradeState.Refund refund = TradeState.get().refund(req.param("orderCode"));
        String userId = req.param("userId", "");
        if (refund == null || !userId.equals(refund.order.buyerId) && !userId.equals(refund.order.sellerId)) {
            return Envelope.warn("refund_not_found", "退款申请不存在");
        }
        return Envelope.ok("", new JSONArray(new ArrayList<Object>(refund.records)));
    }

    // ------------------------------------------------------------------ payment

    /**
     * Settles the buyer's cart or unpaid orders with a service contact into one payment. The
     * amount is the sum of the orders (the deposit of a reservation order).
     */
    private static Object settle(Req req) {
        TradeState trade = TradeState.get();
        String buyerId = req.param("buyerId", "");
        String contactId = req.param("contactId", "");
        JSONObject contact = trade.contact(contactId);
        if (contact == null || !buyerId.equals(contact.getString("userId"))) {
            return Envelope.warn("contact_error", "请选择服务联系信息");
        }
        List<TradeState.Order> orders = new ArrayList<>();
        for (String code : codes(req.param("orderCodeList", ""))) {
            TradeState.Order order = trade.order(code);
            if (order == null || !order.buyerId.equals(buyerId)) {
                return Envelope.warn("order_not_found", "订单不存在");
            }
            if (!TradeState.SETTLE.equals(order.status) && !TradeState.PAY.equals(order.status)) {
                return Envelope.warn("order_state_error", "订单已支付或不能支付");
            }
            orders.add(order);
        }
        if (orders.isEmpty()) {
            return Envelope.warn("order_codes_empty", "请选择要支付的订单");
        }
        for (TradeState.Order order : orders) {
            order.status = TradeState.PAY;
            order.contactId = contactId;
        }
        JSONObject info = payment(trade, orders);
        info.put("contactId", contactId);
        info.put("needInvoice", req.param("needInvoice", "0"));
        return Envelope.ok("", info);
    }

    /**
     * A payment for one unpaid order (pay again from the order list or detail, or a scanned code),
     * or for the rest of a reservation order in service (its payee's collection code).
     */
    private static Object payNow(Req req) {
        if (CollectApi.isCollectOrder(req.param("orderCode", ""))) {
            return CollectApi.payNow(req);
        }
        TradeState trade = TradeState.get();
        TradeState.Order order = trade.order(req.param("orderCode"));
        if (order == null) {
            return Envelope.warn("order_not_found", "订单不存在");
        }
        boolean rest = order.deposit != null && TradeState.SERVING.equals(order.status);
        if (!TradeState.PAY.equals(order.status) && !rest) {
            return Envelope.warn("order_state_error", "订单已支付或不能支付");
        }
        List<TradeState.Order> orders = new ArrayList<>();
        orders.add(order);
        JSONObject info = payment(trade, orders);
        if (rest) {
            trade.payments.get(info.getString("paymentId")).put("payeeId", order.sellerId);
        }
        return Envelope.ok("", info);
    }

    /** OrderPaymentModel of a new payment for the orders (of a reservation: the deposit, once paid the rest). */
    private static JSONObject payment(TradeState trade, List<TradeState.Order> orders) {
        BigDecimal amount = BigDecimal.ZERO;
        List<String> orderCodes = new ArrayList<>();
        for (TradeState.Order order : orders) {
            amount = amount.add(order.deposit == null ? order.amount
                    : order.paid() ? order.amount.subtract(order.deposit) : order.deposit);
            orderCodes.add(order.orderCode);
        }
        JSONObject payment = new JSONObject(true);
        payment.put("paymentId", trade.nextCode("PM"));
        payment.put("buyerId", orders.get(0).buyerId);
        payment.put("orderCodes", orderCodes);
        payment.put("amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP));
        payment.put("paid", false);
        trade.payments.put(payment.getString("paymentId"), payment);
        JSONObject info = new JSONObject(true);
        info.put("paymentId", payment.getString("paymentId"));
        info.put("orderCode", orderCodes.get(0));
        info.put("orderCodeList", String.join(",", orderCodes));
        info.put("payAmount", Wallets.money(amount));
        return info;
    }

    /**
     * Starts a payment through a partner (PPP_ALI_PAY, PPP_WECHAT_PAY, or PPP_FREE_PAY for a zero
     * amount): the amount must be the payment's; otherInfo names the payment for J_PAY_INFO.
     */
    private static Object partnerPrepare(Req req) {
        JSONObject payment = TradeState.get().payments.get(req.param("paymentId", ""));
        if (payment == null) {
            return Envelope.warn("payment_not_found", "支付单不存在");
        }
        if (payment.getBooleanValue("paid")) {
            return Envelope.warn("payment_paid", "订单已支付");
        }
        String platform = req.param("partnerPaymentPlatform", "");
        BigDecimal payAmount = decimal(req.param("payAmount"));
        if (payAmount == null || payAmount.compareTo(payment.getBigDecimal("amount")) != 0) {
            return Envelope.warn("pay_amount_error", "支付金额不正确");
        }
        if ("PPP_FREE_PAY".equals(platform) != (payAmount.signum() == 0)
                || !Arrays.asList("PPP_ALI_PAY", "PPP_WECHAT_PAY", "PPP_FREE_PAY").contains(platform)) {
            return Envelope.warn("platform_error", "支付方式不正确");
        }
        JSONObject info = new JSONObject(true);
        info.put("payAmount", Wallets.money(payAmount));
        info.put("otherInfo", payment.getString("paymentId") + "|" + platform);
        return Envelope.ok("", info);
    }

    /**
     * The SDK parameters of an Alipay or WeChat payment (unsigned call). The payment stays unpaid:
     * no partner ever reports it paid here.
     */
    private static Object payInfo(Req req) {
        String[] other = req.param("otherInfo", "").split("\\|");
        JSONObject payment = TradeState.get().payments.get(other[0]);
        if (payment == null || other.length < 2 || payment.getBooleanValue("paid")) {
            return Envelope.warn("payment_not_found", "支付单不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("paymentId", payment.getString("paymentId"));
        if ("PPP_ALI_PAY".equals(other[1])) {
            info.put("paramAliPaySDKMap", "out_trade_no=" + payment.getString("paymentId")
                    + "&total_amount=" + Wallets.money(payment.getBigDecimal("amount")) + "&subject=地合服务");
        } else {
            JSONObject wx = new JSONObject(true);
            wx.put("appid", "YOUR_WECHAT_APP_ID");
            wx.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
            wx.put("prepayid", "wx" + payment.getString("paymentId"));
            wx.put("noncestr", Crypto.token());
            wx.put("timestamp", String.valueOf(State.now() / 1000));
            wx.put("package", "Sign=WXPay");
            wx.put("sign", Crypto.md5(payment.getString("paymentId")));
            info.put("paramWXSDKMap", wx);
        }
        return Envelope.ok("", info);
    }

    /** A zero-amount payment is paid at once (unsigned call). */
    private static Object freePayInfo(Req req) {
        String[] other = req.param("otherInfo", "").split("\\|");
        JSONObject payment = TradeState.get().payments.get(other[0]);
        if (payment == null || payment.getBooleanValue("paid")
                || payment.getBigDecimal("amount").signum() != 0) {
            return Envelope.warn("payment_error", "支付失败");
        }
        markPaid(payment);
        JSONObject info = new JSONObject(true);
        info.put("paymentId", payment.getString("paymentId"));
        return Envelope.ok("支付成功", info);
    }

    /**
     * Pays from the wallet (DiheBao): an opened wallet of userId, the right payment password
     * (ERROR5 otherwise), the payment's amount and enough balance. The balance moves and the
     * statement gets the payment; the orders wait for their service. The rest of a reservation
     * (payeeId) is the amount of the payee's code, which the payee may have changed; it reaches the
     * payee's wallet and the order waits for its review.
     */
    private static Object walletPay(Req req) {
        if (CollectApi.isCollectPayment(req.param("paymentId", ""))) {
            return CollectApi.balancePay(req);
        }
        JSONObject payment = TradeState.get().payments.get(req.param("paymentId", ""));
        if (payment == null) {
            return Envelope.warn("payment_not_found", "支付单不存在");
        }
        if (payment.getBooleanValue("paid")) {
            return Envelope.warn("payment_paid", "订单已支付");
        }
        Wallets.Account account = Wallets.get().account(req.param("userId", ""));
        if (account == null || !account.isActive()) {
            return Envelope.warn("account_inactive", "地合宝未开通");
        }
        if (!account.passwordIs(req.param("paymentPassword"))) {
            return Envelope.error(Envelope.ERROR5, "支付密码错误");
        }
        BigDecimal amount = decimal(req.param("payAmount"));
        String payeeId = payment.getString("payeeId");
        if (amount == null || (payeeId == null ? amount.compareTo(payment.getBigDecimal("amount")) != 0
                : amount.signum() <= 0)) {
            return Envelope.warn("pay_amount_error", "支付金额不正确");
        }
        if (account.balance.compareTo(amount) < 0) {
            return Envelope.warn("balance_short", "地合宝余额不足");
        }
        account.post("AAT_PAY", "地合宝", null, amount);
        if (payeeId != null) {
            Wallets.get().account(payeeId).post("AAT_SETTLE", "地合宝", amount, null);
        }
        markPaid(payment);
        return Envelope.ok("支付成功", null);
    }

    private static void markPaid(JSONObject payment) {
        payment.put("paid", true);
        TradeState trade = TradeState.get();
        for (Object code : payment.getJSONArray("orderCodes")) {
            TradeState.Order order = trade.order((String) code);
            if (order != null) {
                order.status = order.paid() ? TradeState.RATE : TradeState.SERVE;
            }
        }
    }

    // ------------------------------------------------------------------ reviews

    /**
     * The buyer's first review of an order waiting for it: four levels of 1 to 5 and a text; the
     * order is then finished. Info: FristCommentModel.
     */
    private static Object addFirstComment(Req req) {
        TradeState.Order order = TradeState.get().order(req.param("orderCode"));
        if (order == null || !order.buyerId.equals(req.param("commenterId"))) {
            return Envelope.warn("order_not_found", "订单不存在");
        }
        if (!TradeState.RATE.equals(order.status) || order.comment != null) {
            return Envelope.warn("order_state_error", "该订单当前不能评价");
        }
        String text = req.param("firstComment", "").trim();
        if (text.isEmpty()) {
            return Envelope.warn("comment_empty", "请输入评价内容");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("firstComment", text);
        for (String key : new String[]{"satisfactionLevel", "timeLevel", "matchLevel", "attitudeLevel"}) {
            int level = req.intParam(key, 0);
            if (level < 1 || level > 5) {
                return Envelope.warn("level_error", "请为每一项评分");
            }
            comment.put(key, level);
        }
        comment.put("firstCommentTime", State.now());
        order.comment = comment;
        order.status = TradeState.FINISHED;
        int total = 0;
        for (TradeState.Order other : TradeState.get().orders) {
            if (other.comment != null && other.landCode.equals(order.landCode)) {
                total++;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("orderCode", order.orderCode);
        info.putAll(comment);
        info.remove("firstCommentTime");
        info.put("total", total);
        return Envelope.ok("评价成功", info);
    }

    /** CommentDetailVo: the order with its review. */
    private static Object commentDetail(Req req) {
        TradeState trade = TradeState.get();
        TradeState.Order order = trade.order(req.param("orderCode"));
        if (order == null || order.comment == null) {
            return Envelope.warn("comment_not_found", "评价不存在");
        }
        JSONObject info = trade.toJson(order, req.base);
        info.putAll(order.comment);
        info.put("firstCommentTime", Wallets.time(order.comment.getLongValue("firstCommentTime")));
        if (order.comment.containsKey("appendCommentTime")) {
            info.put("appendCommentTime", Wallets.time(order.comment.getLongValue("appendCommentTime")));
        }
        info.put("accessoryInfo", new JSONArray());
        return Envelope.ok("", info);
    }

    /** One appended review by the buyer after the first one. */
    private static Object appendComment(Req req) {
        TradeState.Order order = TradeState.get().order(req.param("orderCode"));
        if (order == null || !order.buyerId.equals(req.param("commenterId"))) {
            return Envelope.warn("order_not_found", "订单不存在");
        }
        if (order.comment == null || order.comment.containsKey("appendComment")) {
            return Envelope.warn("order_state_error", "该订单当前不能追加评价");
        }
        String text = req.param("appendComment", "").trim();
        if (text.isEmpty()) {
            return Envelope.warn("comment_empty", "请输入追评内容");
        }
        order.comment.put("appendComment", text);
        order.comment.put("appendCommentTime", State.now());
        return Envelope.ok("追评成功", null);
    }

    // ------------------------------------------------------------------ complaints and reports

    /**
     * A complaint (CT_COMPLAIN, the buyer of a paid order against its seller) or a report
     * (CT_REPORT, of an order or of a plot by landCode) with a reason; one open one of each type
     * per order.
     */
    private static Object addComplaint(Req req) {
        TradeState trade = TradeState.get();
        String type = req.param("complainTypeCode", "");
        String suitorId = req.param("suitorId", "");
        if (!"CT_COMPLAIN".equals(type) && !"CT_REPORT".equals(type)) {
            return Envelope.warn("type_error", "类型不正确");
        }
        if (State.get().user(suitorId) == null) {
            return Envelope.warn("suitor_error", "请先登录");
        }
        if (req.param("complainReasonCode", "").isEmpty()) {
            return Envelope.warn("reason_empty", "请选择原因");
        }
        String orderCode = req.param("orderCode", "");
        TradeState.Order order = null;
        String defendantId = req.param("defendantId", "");
        if (!orderCode.isEmpty()) {
            order = trade.order(orderCode);
            if (order == null || !order.buyerId.equals(suitorId) || !order.paid()) {
                return Envelope.warn("order_not_found", "订单不存在");
            }
            if (trade.hasComplaint(order, type)) {
                return Envelope.warn("complaint_exists", "该订单已提交过");
            }
            defendantId = order.sellerId;
        } else if ("CT_COMPLAIN".equals(type) || State.get().supply(req.param("landCode")) == null) {
            return Envelope.warn("order_not_found", "订单不存在");
        }
        JSONObject c = trade.addComplaint(trade.nextCode("CP"), order, type, req.param("complainReasonCode"),
                req.param("complainReasonName", ""), req.param("complainDesc", ""), suitorId, defendantId, State.now());
        if (order == null) {
            JSONObject supply = State.get().supply(req.param("landCode"));
            c.put("landCode", supply.getString("id"));
            c.put("landTitle", supply.getString("title"));
        }
        JSONObject info = new JSONObject(true);
        info.put("complainCode", c.getString("complainCode"));
        return Envelope.ok("提交成功", info);
    }

    /** The suitor's complaints and reports (complainTypeCode "" for both), newest first, paged. */
    private static Object complaintList(Req req) {
        TradeState trade = TradeState.get();
        String type = req.param("complainTypeCode", "");
        List<JSONObject> all = new ArrayList<>();
        for (int i = trade.complaints.size() - 1; i >= 0; i--) {
            JSONObject c = trade.complaints.get(i);
            if (c.getString("suitorId").equals(req.param("suitorId"))
                    && (type.isEmpty() || type.equals(c.getString("complainTypeCode")))) {
                JSONObject row = trade.complaintRow(c);
                if (c.containsKey("landTitle")) {
                    row.put("landCode", c.getString("landCode"));
                    row.put("landTitle", c.getString("landTitle"));
                }
                all.add(row);
            }
        }
        return list(all, req);
    }

    /** ComplaintDetailVo: complainInfo and complainHistoryInfo. */
    private static Object complaintDetail(Req req) {
        TradeState trade = TradeState.get();
        JSONObject c = trade.complaint(req.param("complainCode"));
        if (c == null) {
            return Envelope.warn("complaint_not_found", "投诉不存在");
        }
        JSONObject complainInfo = trade.complaintRow(c);
        complainInfo.put("complainDesc", c.getString("complainDesc"));
        complainInfo.put("suitorNickName", c.getString("suitorNickName"));
        if (c.containsKey("landTitle")) {
            complainInfo.put("landCode", c.getString("landCode"));
            complainInfo.put("landTitle", c.getString("landTitle"));
        }
        complainInfo.put("accessoryInfo", new JSONArray());
        JSONObject info = new JSONObject(true);
        info.put("complainInfo", complainInfo);
        info.put("complainHistoryInfo", c.getJSONArray("history"));
        return Envelope.ok("", info);
    }

    /** The suitor withdraws a complaint that is still waiting. */
    private static Object cancelComplaint(Req req) {
        JSONObject c = TradeState.get().complaint(req.param("complainCode"));
        if (c == null || !c.getString("suitorId").equals(req.param("suitorId"))) {
            return Envelope.warn("complaint_not_found", "投诉不存在");
        }
        if (!"1".equals(c.getString("canCancelComplain"))) {
            return Envelope.warn("complaint_state_error", "该投诉当前不能撤销");
        }
        TradeState.get().setComplainStatus(c, "CS_CANCELLED", "撤销" + c.getString("complainTypeName"), State.now());
        return Envelope.ok("撤销成功", null);
    }

    // ------------------------------------------------------------------ helpers

    /** The trade list envelope: info is the page (pageIndex from 1, pageCount), total the count. */
    private static JSONObject list(List<JSONObject> all, Req req) {
        List<JSONObject> page = Envelope.page(all, req.intParam("pageIndex", 1), req.intParam("pageCount", 10));
        JSONObject json = Envelope.ok("", new JSONArray(new ArrayList<Object>(page)));
        json.put("total", all.size());
        return json;
    }

    private static List<String> codes(String commaList) {
        List<String> list = new ArrayList<>();
        for (String code : commaList.split(",")) {
            if (!code.trim().isEmpty()) {
                list.add(code.trim());
            }
        }
        return list;
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
