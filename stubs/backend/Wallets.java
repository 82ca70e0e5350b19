// Stand-in for the app's backend (can't be had here): the wallet (DiheBao) ledger, shared by the wallet calls and paying an order from the wallet.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One account per user (made on first use for a known user: AS_INITIALIZED, balance 0, no
 * password), seeded from wallets.json. The balance only moves through Account.post, which writes
 * the stream entry with the balance after it. Payment passwords are kept plain here and compared
 * with the decrypted AES field (Crypto.aesDecrypt with jDesKey). A new State (reset) gives new
 * wallets. Callers hold State.LOCK (every request does).
 * <p>
 * For paying an order from the wallet (J_DIHE_PAY_ALIPAY): account(userId), isActive(),
 * passwordIs(aes) (a wrong one answers Envelope.ERROR5), balance, then
 * post("AAT_PAY", "地合宝", null, amount); a refund to the wallet is post("AAT_REFUND", ...,
 * amount, null). Withdrawals are orders of type OT_DRAW: drawOrders(buyerId, status) gives them
 * in the OrderAndCartModel shape for J_GETORDERLIST.
 */
final class Wallets {
    static final String ACTIVE = "AS_NORMAL";
    static final String INITIALIZED = "AS_INITIALIZED";
    static final String UNBIND = "PAS_UNBIND";
    static final String BIND_UNCHECK = "PAS_BIND_UNCHECK";
    static final String BIND_CHECK_SUCCESS = "PAS_BIND_CHECK_SUCCESS";
    static final String BIND_CHECK_FAILED = "PAS_BIND_CHECK_FAILED";

    /** The names of the stream action types (the wallet home's statement menu). */
    static final Map<String, String> ACTION_NAMES = new LinkedHashMap<>();

    static {
        ACTION_NAMES.put("AAT_CHARGE", "充值");
        ACTION_NAMES.put("AAT_DRAW", "提现");
        ACTION_NAMES.put("AAT_PAY", "支付");
        ACTION_NAMES.put("AAT_OTHER", "地合钱包转入");
        ACTION_NAMES.put("AAT_SETTLE", "结算");
        ACTION_NAMES.put("AAT_REFUND", "退款");
        ACTION_NAMES.put("AAT_INVITE", "推荐奖励");
    }

    private static Wallets current;

    /** One movement of an account. */
    static final class Entry {
        final String streamId;
        final long time;
        final String actionTypeCode;
        final String actionTypeName;
        final String paymentMethodName;
        /** Exactly one of input and output is set. */
        final BigDecimal input;
        final BigDecimal output;
        final BigDecimal accountTotal;

        Entry(String streamId, long time, String actionTypeCode, String actionTypeName, String paymentMethodName,
              BigDecimal input, BigDecimal output, BigDecimal accountTotal) {
            this.streamId = streamId;
            this.time = time;
            this.actionTypeCode = actionTypeCode;
            this.actionTypeName = actionTypeName;
            this.paymentMethodName = paymentMethodName;
            this.input = input;
            this.output = output;
            this.accountTotal = accountTotal;
        }

        /** StreamModel */
        JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("streamId", streamId);
            json.put("streamTime", time(time));
            json.put("actionTypeName", actionTypeName);
            json.put("paymentMethodName", paymentMethodName);
            json.put("inputNum", input == null ? "" : money(input));
            json.put("outputNum", output == null ? "" : money(output));
            json.put("accountTotal", money(accountTotal));
            return json;
        }
    }

    /** The wallet of one user. */
    final class Account {
        final String userId;
        String status = INITIALIZED;
        String password;
        String telephone = "";
        String zhiFuBao = "";
        String realName = "";
        String aliStatus = UNBIND;
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        /** Oldest first. */
        final List<Entry> stream = new ArrayList<>();

        Account(String userId) {
            this.userId = userId;
        }

        boolean isActive() {
            return ACTIVE.equals(status);
        }

        /** Whether the AES form (jDesKey) decrypts to this account's payment password. */
        boolean passwordIs(String aes) {
            return password != null && password.equals(Crypto.aesDecrypt(aes, State.desKey));
        }

        /** Moves the balance by input or output (one of them null) and writes the entry, dated now. */
        Entry post(String actionTypeCode, String actionTypeName, String paymentMethodName,
                   BigDecimal input, BigDecimal output) {
            return post(State.now(), actionTypeCode, actionTypeName, paymentMethodName, input, output);
        }

        Entry post(String actionTypeCode, String paymentMethodName, BigDecimal input, BigDecimal output) {
            return post(actionTypeCode, ACTION_NAMES.get(actionTypeCode), paymentMethodName, input, output);
        }

        private Entry post(long time, String actionTypeCode, String actionTypeName, String paymentMethodName,
                           BigDecimal input, BigDecimal output) {
            balance = balance.add(input == null ? BigDecimal.ZERO : input)
                    .subtract(output == null ? BigDecimal.ZERO : output).setScale(2);
            Entry entry = new Entry(String.valueOf(100001 + nextStream++), time, actionTypeCode, actionTypeName,
                    paymentMethodName, input == null ? null : input.setScale(2), output == null ? null : output.setScale(2),
                    balance);
            stream.add(entry);
            return entry;
        }

        /** AccountDetailVo */
        JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("userId", userId);
            json.put("total", money(balance));
            json.put("accountStatusCode", status);
            json.put("aliAccountStatusCode", aliStatus);
            json.put("zhiFuBao", zhiFuBao);
            json.put("zhiFuBaoRealName", realName);
            json.put("telephone", telephone);
            return json;
        }
    }

    private final State state;
    private final Map<String, Account> accounts = new HashMap<>();
    /** Withdrawal orders (OrderAndCartModel fields), oldest first. */
    final List<JSONObject> drawOrders = new ArrayList<>();
    /** Recharge orders by orderId: {orderId, userId, amount, platform, paid}. */
    final Map<String, JSONObject> charges = new LinkedHashMap<>();
    /** SMS-check tokens (J_CHECK_VALDATION_CODE) -> {userId, scenario, cellphone}. */
    final Map<String, JSONObject> validationTokens = new HashMap<>();
    /** Agency and agent wallets (WalletDetailVo) by agencyId. */
    final Map<String, JSONObject> agencyWallets = new HashMap<>();
    private int nextStream;
    int nextOrder = 1;

    private Wallets(State state) {
        this.state = state;
        JSONObject seed = (JSONObject) State.load("wallets.json");
        long day = 24L * 60 * 60 * 1000;
        long now = State.now();
        for (JSONObject item : State.objects(seed.getJSONArray("accounts"))) {
            Account account = new Account(item.getString("userId"));
            account.status = item.getString("accountStatusCode");
            account.password = item.getString("paymentPassword");
            account.telephone = item.getString("telephone");
            account.zhiFuBao = item.getString("zhiFuBao");
            account.realName = item.getString("zhiFuBaoRealName");
            account.aliStatus = item.getString("aliAccountStatusCode");
            JSONArray stream = item.getJSONArray("stream");
            for (JSONObject e : State.objects(stream)) {
                String type = e.getString("actionTypeCode");
                account.post(now - e.getIntValue("daysAgo") * day, type, ACTION_NAMES.get(type),
                        e.getString("paymentMethodName"), e.getBigDecimal("input"), e.getBigDecimal("output"));
            }
            accounts.put(account.userId, account);
        }
        for (JSONObject item : State.objects(seed.getJSONArray("agencyWallets"))) {
            agencyWallets.put(item.getString("agencyId"), item);
        }
    }

    /** The wallets of the current state. */
    static Wallets get() {
        synchronized (State.LOCK) {
            State state = State.get();
            if (current == null || current.state != state) {
                current = new Wallets(state);
            }
            return current;
        }
    }

    /** The account of a known user (made on first use), or null for an unknown userId. */
    Account account(String userId) {
        Account account = accounts.get(userId);
        if (account == null && state.user(userId) != null) {
            account = new Account(userId);
            accounts.put(userId, account);
        }
        return account;
    }

    /** The user's withdrawal orders with that status ("" or null for all), newest first. */
    List<JSONObject> drawOrders(String buyerId, String orderStatusCode) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : drawOrders) {
            if (order.getString("buyerId").equals(buyerId) && (orderStatusCode == null || orderStatusCode.isEmpty()
                    || orderStatusCode.equals(order.getString("orderStatusCode")))) {
                list.add(0, order);
            }
        }
        return list;
    }

    /** "0.00" form of an amount. */
    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "yyyy-MM-dd HH:mm:ss" in the local time zone (as the app formats its dates). */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
