// Stand-in for the app's backend (can't be had here): the trade base's service orders, payments, reviews, refunds and complaints, seeded from trade.json.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One per State (a reset gives a fresh copy). Orders move through these states:
 * cart OS_TRADE_WAIT_FOR_SETTLE, settled OS_TRADE_WAIT_FOR_PAY, paid OS_TRADE_WAIT_FOR_SERVE,
 * OS_TRADE_SERVING, confirmed OS_TRADE_WAIT_FOR_RATE, reviewed OS_TRADE_FINISHED, and a refund
 * request OS_TRADE_REFUNDING. The row flags (canPay, canRefund ...) are worked out from that state
 * each time an order is shown. The wallet itself is Wallets (the wallet's ledger). Callers
 * hold State.LOCK.
 */
final class TradeState {

    static final String SETTLE = "OS_TRADE_WAIT_FOR_SETTLE";
    static final String PAY = "OS_TRADE_WAIT_FOR_PAY";
    static final String SERVE = "OS_TRADE_WAIT_FOR_SERVE";
    static final String SERVING = "OS_TRADE_SERVING";
    static final String RATE = "OS_TRADE_WAIT_FOR_RATE";
    static final String FINISHED = "OS_TRADE_FINISHED";
    static final String REFUND = "OS_TRADE_REFUND";
    static final String REFUNDING = "OS_TRADE_REFUNDING";
    static final String REJECTED = "OS_TRADE_REJECTED";
    static final String CANCELLED = "OS_CANCELLED";

    static final Map<String, String> STATUS_NAMES = new LinkedHashMap<>();
    static final Map<String, String> COMPLAIN_STATUS_NAMES = new LinkedHashMap<>();

    static {
        STATUS_NAMES.put(SETTLE, "待结算");
        STATUS_NAMES.put(PAY, "待付款");
        STATUS_NAMES.put(SERVE, "待服务");
        STATUS_NAMES.put(SERVING, "服务中");
        STATUS_NAMES.put(RATE, "待评价");
        STATUS_NAMES.put(FINISHED, "交易完成");
        STATUS_NAMES.put(REFUND, "已退款");
        STATUS_NAMES.put(REFUNDING, "退款中");
        STATUS_NAMES.put(REJECTED, "退款被驳回");
        STATUS_NAMES.put(CANCELLED, "已取消");
        COMPLAIN_STATUS_NAMES.put("CS_NEW", "已提交");
        COMPLAIN_STATUS_NAMES.put("CS_WAIT", "待处理");
        COMPLAIN_STATUS_NAMES.put("CS_FINISHED", "已处理");
        COMPLAIN_STATUS_NAMES.put("CS_CANCELLED", "已撤销");
    }

    private static final long DAY = 24L * 60 * 60 * 1000;
    /** A service in progress is confirmed by itself this many days after the order. */
    private static final int SERVICE_DAYS = 15;
    private static TradeState current;

    /** One service order (OrderAndCartModel / OrderDetailVo). */
    static final class Order {
        String orderCode;
        String orderId;
        String buyerId;
        String sellerId;
        String landCode;
        String serviceCode;
        String serviceName;
        String orderTypeCode;
        BigDecimal amount;
        /** The deposit of a reservation order, or null. */
        BigDecimal deposit;
        String status;
        long createdTime;
        long confirmTime;
        String contactId;
        /** The review: firstComment, the four levels, appendComment and their times; null until reviewed. */
        JSONObject comment;
        /** The refund request during service and the one after sale, or null. */
        Refund refund;
        Refund postRefund;

        boolean paid() {
            return !SETTLE.equals(status) && !PAY.equals(status) && !CANCELLED.equals(status);
        }
    }

    /** A refund request of an order; its records are the negotiation history. */
    static final class Refund {
        String refundOrderCode;
        Order order;
        /** The status the order goes back to when the request is cancelled. */
        String fromStatus;
        /** OS_NOT_AUDITED while waiting for the seller; OS_AUDITED, OS_REJECTED or OS_CANCELLED after. */
        String status = "OS_NOT_AUDITED";
        String statusName = "待处理";
        BigDecimal amount;
        String reasonCode;
        String reasonName;
        String hasServed;
        String userRemark;
        long time;
        final List<JSONObject> records = new ArrayList<>();

        boolean pending() {
            return "OS_NOT_AUDITED".equals(status);
        }
    }

    private final State state;
    final List<Order> orders = new ArrayList<>();
    /** paymentId -> {paymentId, buyerId, orderCodes (list), amount, paid} */
    final Map<String, JSONObject> payments = new LinkedHashMap<>();
    /** Complaints and reports (ComplaintOrderModel fields plus complainDesc and history). */
    final List<JSONObject> complaints = new ArrayList<>();
    private int nextNumber = 2001;

    private TradeState(State state) {
        this.state = state;
        JSONObject seed = (JSONObject) State.load("trade.json");
        long now = State.now();
        for (JSONObject item : State.objects(seed.getJSONArray("orders"))) {
            Order order = new Order();
            order.orderCode = item.getString("orderCode");
            order.orderId = order.orderCode.substring(2);
            order.buyerId = item.getString("buyerId");
            order.landCode = item.getString("landCode");
            order.sellerId = sellerOf(order.landCode);
            order.serviceCode = item.getString("serviceCode");
            order.serviceName = item.getString("serviceName");
            order.orderTypeCode = item.getString("orderTypeCode");
            order.amount = item.getBigDecimal("amount").setScale(2);
            order.deposit = item.getBigDecimal("deposit");
            order.status = item.getString("orderStatusCode");
            order.createdTime = now - item.getIntValue("daysAgo") * DAY;
            if (!SETTLE.equals(order.status)) {
                JSONObject contact = AccountApi.defaultContact(order.buyerId);
                order.contactId = contact == null ? null : contact.getString("contactId");
            }
            JSONObject comment = item.getJSONObject("comment");
            if (comment != null) {
                comment.put("firstCommentTime", now - comment.getIntValue("daysAgo") * DAY);
                comment.remove("daysAgo");
                order.comment = comment;
            }
            orders.add(order);
        }
        for (JSONObject item : State.objects(seed.getJSONArray("complaints"))) {
            Order order = order(item.getString("orderCode"));
            addComplaint(item.getString("complainCode"), order, item.getString("complainTypeCode"),
                    item.getString("complainReasonCode"), item.getString("complainReasonName"),
                    item.getString("complainDesc"), order.buyerId, order.sellerId,
                    now - item.getIntValue("daysAgo") * DAY);
            if ("CS_FINISHED".equals(item.getString("complainStatusCode"))) {
                setComplainStatus(complaints.get(complaints.size() - 1), "CS_FINISHED", "卖家已处理", now);
            }
        }
    }

    static TradeState get() {
        synchronized (State.LOCK) {
            State state = State.get();
            if (current == null || current.state != state) {
                current = new TradeState(state);
            }
            return current;
        }
    }

    String nextCode(String prefix) {
        return prefix + (nextNumber++);
    }

    Order order(String orderCode) {
        for (Order order : orders) {
            if (order.orderCode.equals(orderCode)) {
                return order;
            }
        }
        return null;
    }

    /** The service contact of the id (AccountApi keeps the contacts), or null; every order reads its contact here. */
    JSONObject contact(String contactId) {
        return AccountApi.contact(contactId);
    }

    Refund refund(String refundOrderCode) {
        for (Order order : orders) {
            for (Refund refund : new Refund[]{order.refund, order.postRefund}) {
                if (refund != null && refund.refundOrderCode.equals(refundOrderCode)) {
                    return refund;
                }
            }
        }
        return null;
    }

    JSONObject complaint(String complainCode) {
        return State.find(complaints, "complainCode", complainCode);
    }

    /** The user of the plot's agency (the seller of its services), else the plot's owner. */
    String sellerOf(String landCode) {
        JSONObject supply = state.supply(landCode);
        if (supply == null) {
            return "";
        }
        JSONObject agency = state.agency(supply.getString("agency_id"));
        return agency != null ? agency.getString("user_id") : supply.getString("user_id");
    }

    private String userName(String userId) {
        JSONObject user = state.user(userId);
        return user == null ? "" : user.getString("user_name");
    }

    private String nickName(String userId) {
        JSONObject user = state.user(userId);
        return user == null ? "" : user.getString("nick_name");
    }

    /** The agency of the plot, or null. */
    private JSONObject agencyOf(String landCode) {
        JSONObject supply = state.supply(landCode);
        return supply == null ? null : state.agency(supply.getString("agency_id"));
    }

    // ------------------------------------------------------------------ complaints

    JSONObject addComplaint(String code, Order order, String typeCode, String reasonCode, String reasonName,
                            String desc, String suitorId, String defendantId, long time) {
        JSONObject c = new JSONObject(true);
        c.put("complainCode", code);
        c.put("complainId", code.substring(2));
        c.put("complainTypeCode", typeCode);
        c.put("complainTypeName", "CT_REPORT".equals(typeCode) ? "举报" : "投诉");
        c.put("complainReasonCode", reasonCode);
        c.put("complainReasonName", reasonName);
        c.put("complainReasonDesc", reasonName);
        c.put("complainDesc", desc);
        c.put("complainTime", Wallets.time(time));
        c.put("orderCode", order == null ? "" : order.orderCode);
        c.put("suitorId", suitorId);
        c.put("suitorName", userName(suitorId));
        c.put("suitorNickName", nickName(suitorId));
        c.put("defendantId", defendantId);
        c.put("defendantName", userName(defendantId));
        c.put("history", new JSONArray());
        c.put("complainStatusCode", "CS_NEW");
        complaints.add(c);
        setComplainStatus(c, "CS_WAIT", "提交" + c.getString("complainTypeName"), time);
        return c;
    }

    /** Moves the complaint to the status and writes the history entry. */
    void setComplainStatus(JSONObject c, String status, String desc, long time) {
        JSONObject h = new JSONObject(true);
        JSONArray history = c.getJSONArray("history");
        h.put("complainHistoryId", c.getString("complainCode") + "-" + (history.size() + 1));
        h.put("complainCode", c.getString("complainCode"));
        h.put("fromComplainStatusCode", c.getString("complainStatusCode"));
        h.put("fromComplainStatusName", COMPLAIN_STATUS_NAMES.get(c.getString("complainStatusCode")));
        h.put("toComplainStatusCode", status);
        h.put("toComplainStatusName", COMPLAIN_STATUS_NAMES.get(status));
        h.put("operationDesc", desc);
        h.put("operationTime", Wallets.time(time));
        h.put("accessoryInfo", new JSONArray());
        history.add(h);
        c.put("complainStatusCode", status);
        c.put("complainStatusName", COMPLAIN_STATUS_NAMES.get(status));
        c.put("canCancelComplain", "CS_WAIT".equals(status) ? "1" : "0");
    }

    /** Whether the user has a complaint (or report) of that type on the order that is not cancelled. */
    boolean hasComplaint(Order order, String typeCode) {
        for (JSONObject c : complaints) {
            if (order.orderCode.equals(c.getString("orderCode")) && typeCode.equals(c.getString("complainTypeCode"))
                    && !"CS_CANCELLED".equals(c.getString("complainStatusCode"))) {
                return true;
            }
        }
        return false;
    }

    /** ComplaintOrderModel: the complaint with the order's plot, service, amount and agency. */
    JSONObject complaintRow(JSONObject c) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"complainCode", "complainId", "complainTypeCode", "complainTypeName",
                "complainStatusCode", "complainStatusName", "complainReasonCode", "complainReasonName",
                "complainReasonDesc", "complainTime", "canCancelComplain", "orderCode", "suitorId", "suitorName",
                "defendantId", "defendantName"}) {
            row.put(key, c.get(key));
        }
        Order order = order(c.getString("orderCode"));
        if (order != null) {
            JSONObject o = toJson(order, "");
            for (String key : new String[]{"landCode", "landTitle", "serviceCode", "serviceName", "amount",
                    "avatarUrl", "agencyId", "agencyName"}) {
                row.put(key, o.get(key));
            }
        }
        return row;
    }

    // ------------------------------------------------------------------ orders as the app reads them

    /**
     * OrderAndCartModel of the order, as seen by the user (whose complaints and reports count),
     * with the row flags from its state.
     */
    JSONObject toJson(Order order, String base) {
        JSONObject json = new JSONObject(true);
        JSONObject supply = state.supply(order.landCode);
        JSONObject agency = agencyOf(order.landCode);
        json.put("orderId", order.orderId);
        json.put("orderCode", order.orderCode);
        json.put("tradeOrderId", order.orderId);
        json.put("orderTypeCode", order.orderTypeCode);
        json.put("orderTypeName", "OT_LAND_TRADE".equals(order.orderTypeCode) ? "土地交易" : "土地看地");
        json.put("buyerId", order.buyerId);
        json.put("buyerName", userName(order.buyerId));
        json.put("buyerNickName", nickName(order.buyerId));
        JSONObject buyer = state.user(order.buyerId);
        json.put("buyerCellphone", buyer == null ? "" : buyer.getString("phone"));
        json.put("sellerId", order.sellerId);
        json.put("sellerName", agency != null ? agency.getString("linkman") : userName(order.sellerId));
        json.put("sellerNickName", nickName(order.sellerId));
        json.put("agencyId", agency == null ? "" : agency.getString("id"));
        json.put("agencyName", agency == null ? "" : agency.getString("title"));
        json.put("landCode", order.landCode);
        json.put("landTitle", supply == null ? "" : supply.getString("title"));
        json.put("landStatusCode", "LS_ON_SALE");
        json.put("landStatusName", supply == null ? "" : supply.getString("state_name"));
        json.put("avatarUrl", supply == null ? "" : State.fileUrl(base, supply.getString("img")));
        json.put("url", supply == null ? "" : State.fileUrl(base, supply.getString("img")));
        json.put("serviceCode", order.serviceCode);
        json.put("serviceName", order.serviceName);
        json.put("amount", Wallets.money(order.amount));
        json.put("origAmount", Wallets.money(order.amount));
        json.put("deposit", order.deposit == null ? "" : Wallets.money(order.deposit));
        json.put("isDepositOrder", order.deposit == null ? "0" : "1");
        json.put("orderStatusCode", order.status);
        json.put("orderStatusName", STATUS_NAMES.get(order.status));
        json.put("createdTime", Wallets.time(order.createdTime));
        json.put("expireTime", Wallets.time(order.createdTime + 7 * DAY));
        json.put("confirmTime", order.confirmTime == 0 ? "" : Wallets.time(order.confirmTime));
        json.put("remainTime", SERVING.equals(order.status) ? remain(order.createdTime + SERVICE_DAYS * DAY) : "");
        boolean refundOpen = order.refund != null && order.refund.pending();
        boolean postRefundOpen = order.postRefund != null && order.postRefund.pending();
        json.put("canPay", flag(PAY.equals(order.status)));
        json.put("canConfirm", flag(SERVING.equals(order.status)));
        json.put("canCancel", flag(PAY.equals(order.status)));
        json.put("canDetail", "1");
        json.put("canRefund", flag((SERVE.equals(order.status) || SERVING.equals(order.status)) && !refundOpen));
        json.put("canPostRefund", flag((RATE.equals(order.status) || FINISHED.equals(order.status))
                && order.postRefund == null));
        json.put("canRefundDetail", flag(order.refund != null || order.postRefund != null));
        json.put("canFirstComment", flag(RATE.equals(order.status) && order.comment == null));
        json.put("canAppendComment", flag(order.comment != null && !order.comment.containsKey("appendComment")));
        json.put("canComplain", flag(order.paid() && !hasComplaint(order, "CT_COMPLAIN")));
        json.put("canReport", flag(order.paid() && !hasComplaint(order, "CT_REPORT")));
        Refund shown = order.postRefund != null ? order.postRefund : order.refund;
        json.put("refundOrderCode", order.refund == null ? "" : order.refund.refundOrderCode);
        json.put("postRefundOrderCode", order.postRefund == null ? "" : order.postRefund.refundOrderCode);
        json.put("refundAmount", shown == null ? "" : Wallets.money(shown.amount));
        json.put("refundTime", shown == null ? "" : Wallets.time(shown.time));
        json.put("userRemark", shown == null ? "" : shown.userRemark);
        json.put("hasDelay", "0");
        json.put("isLock", "0");
        json.put("allowBargain", "0");
        return json;
    }

    /** OrderDetailVo: the row plus the parties, the contact and the refund requests. */
    JSONObject detail(Order order, String base) {
        JSONObject json = toJson(order, base);
        JSONObject buyerInfo = new JSONObject(true);
        buyerInfo.put("userId", order.buyerId);
        buyerInfo.put("userName", userName(order.buyerId));
        json.put("buyerInfo", buyerInfo);
        JSONObject agency = agencyOf(order.landCode);
        JSONObject sellerInfo = new JSONObject(true);
        sellerInfo.put("userId", order.sellerId);
        sellerInfo.put("agencyName", agency == null ? "" : agency.getString("title"));
        sellerInfo.put("telephone", agency == null ? "" : agency.getString("phone"));
        json.put("sellerInfo", sellerInfo);
        JSONObject contact = contact(order.contactId);
        JSONObject contactInfo = new JSONObject(true);
        for (String key : new String[]{"consignee", "telephone", "areaName", "address"}) {
            contactInfo.put(key, contact == null ? "" : contact.getString(key));
        }
        json.put("contactInfo", contactInfo);
        json.put("needInvoice", "0");
        // Both are always there, empty when there is no such request.
        json.put("refundOrderInfo", order.refund == null ? new JSONObject() : refundInfo(order.refund));
        json.put("postRefundOrderInfo", order.postRefund == null ? new JSONObject() : refundInfo(order.postRefund));
        json.put("postRefundTime", order.postRefund == null ? "" : Wallets.time(order.postRefund.time));
        json.put("accessoryInfo", new JSONArray());
        json.put("postRefundAccessoryInfo", new JSONArray());
        return json;
    }

    /** OrderRefundOrderInfoModel */
    JSONObject refundInfo(Refund refund) {
        JSONObject json = new JSONObject(true);
        json.put("orderCode", refund.refundOrderCode);
        json.put("orderStatusCode", refund.status);
        json.put("orderStatusName", refund.statusName);
        json.put("amount", Wallets.money(refund.amount));
        json.put("refundReasonCode", refund.reasonCode);
        json.put("refundReasonName", refund.reasonName);
        json.put("refundTime", Wallets.time(refund.time));
        json.put("hasServed", refund.hasServed);
        json.put("userRemark", refund.userRemark);
        json.put("buyerId", refund.order.buyerId);
        json.put("buyerName", userName(refund.order.buyerId));
        json.put("sellerId", refund.order.sellerId);
        return json;
    }

    /** A record of the refund negotiation (RefundRecordModel). */
    void record(Refund refund, String roleName, String operationDesc, String extendDesc) {
        JSONObject json = new JSONObject(true);
        json.put("roleName", roleName);
        json.put("operationDesc", operationDesc);
        json.put("operationTime", Wallets.time(State.now()));
        json.put("extendDesc", extendDesc);
        refund.records.add(json);
    }

    /** "d天h小时m分" until the time (0 once past). */
    private static String remain(long until) {
        long minutes = Math.max(0, until - State.now()) / 60000;
        return minutes / (24 * 60) + "天" + minutes / 60 % 24 + "小时" + minutes % 60 + "分";
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }
}
