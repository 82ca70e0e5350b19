package com.zaltavo.dihe.config;

/**
 * Hosts, request paths, keys and local paths of the app.
 *
 * The three API bases (and the upload host) are a setting: each is read once from a Java system
 * property, with the app's own host as the default.
 */
public class AppConfig {

    // ---------------------------------------------------------------- hosts
    /** App base (form requests, envelope label/name/brief/info). */
    public static final String API_HOST = System.getProperty("dihe.api.app", "http://app.example");
    /** Trade base; the order centre lives under API path "/orderCenter" on it. */
    public static final String TRADE_HOST = System.getProperty("dihe.api.trade", "https://trade.app.example");
    /** Cloud map base (JSON requests, envelope code/message/data). */
    public static final String CLOUD_MAP_HOST = System.getProperty("dihe.api.cloudmap", "http://cloudmap.example");
    /** Host of the file upload (/accessoryapi/add) used by the supply editor. */
    public static final String UPLOAD_HOST = System.getProperty("dihe.api.upload", "https://landapp.example");

    // ---------------------------------------------------------------- keys (placeholders)
    /** Trade base: app id sent with every signed request and part of the signature. */
    public static final String jAppId = "YOUR_J_APP_ID";
    /** Trade base: salt appended to the signature source. */
    public static final String jSaltKey = "YOUR_J_SALT_KEY";
    /** AES key (16 bytes) of the payment password fields. */
    public static final String jDesKey = "YOUR_DES_KEY_16B";
    /** AES key (16 bytes) of the SMS validation code field. */
    public static final String jValidationDesKey = "YOUR_VAL_KEY_16B";
    /** Key of the local cookie key encryption (SimpleCrypto). */
    public static final String pwdKey = "YOUR_PWD_KEY";
    /** Speech recognition client. */
    public static final String NLSCLIENT_ID = "YOUR_NLS_CLIENT_ID";
    public static final String NLSCLIENT_SECRET = "YOUR_NLS_CLIENT_SECRET";
    /** User name of the WeChat mini program that shares open. */
    public static final String WEIXIN_ID = "YOUR_WEIXIN_ID";
    /** Customer-service SDK access id; replaced by the one the server hands out. */
    public static String KF_ACCESSID = "YOUR_KF_ACCESS_ID";
    /** Push device token of this install, set once push registration answers. */
    public static String APPTOKEN = "";

    // ---------------------------------------------------------------- local
    /** Local database file name (KJDB). */
    public static final String dbName = "dihe.db";
    /** Folder, relative to external storage, the update APK is downloaded into. */
    public static final String apkPath = "dh/apk";
    /** Folder, relative to external storage, shared pictures are saved into. */
    public static final String imgPath = "dh/image";
    /** Window ("yyyy-MM-dd HH:mm:ss") in which the seasonal release icon is shown. */
    public static final String SKIN_START = "2019-01-28 00:00:00";
    public static final String SKIN_END = "2019-02-19 23:59:59";

    // ---------------------------------------------------------------- app base paths
    public static final String API_INDEX = "/indexapi/app";
    public static final String API_CITY_CODE = "/regionapi/getcitybyname";
    public static final String API_HOT_CITY = "/regionapi/hotcity";
    public static final String API_CITY_BY_LETTER = "/regionapi/citybyletter";
    public static final String API_KF_ACCESSID = "/miscapi/kfaccessid";
    public static final String API_LANDUSE_SUPPLYCATEGORY = "/landuseapi/getsupplycategory";
    public static final String API_SUPPLY_TRANSFER_PARAMETER = "/supplyapi/transferparameter";
    public static final String API_USER_SUPPLY_LIST = "/supplyapi/usersupplylist";
    public static final String API_USER_SUPPLY_DETAIL = "/supplyapi/usersupplyview";
    public static final String API_USER_SUPPLY_REFRESH = "/supplyapi/refreshusersupply";
    public static final String API_USER_SUPPLY_UP = "/supplyapi/upusersupply";
    public static final String API_USER_SUPPLY_DOWN = "/supplyapi/downusersupply";
    public static final String API_USER_SUPPLY_FINISH = "/supplyapi/finishusersupply";
    public static final String API_USER_SUPPLY_DELETE = "/supplyapi/delusersupply";
    public static final String API_USER_SUPPLY_ADD = "/supplyapi/addusersupply";
    public static final String API_USERAPI_MODIFY = "/userapi/modify";
    public static final String API_SCANLOGIN = "/userapi/scanlogin";
    public static final String API_INVITELINK = "/userapi/invitelink";
    public static final String API_CHECK_NOTICE_NUM_ALL = "/noticeapi/checknumall";
    public static final String API_NOTICE_LIST = "/noticeapi/listing";
    public static final String API_NOTICE_READ = "/noticeapi/setview";
    public static final String API_SET_NOTICE_READ = "/pushmsgapi/setview";
    public static final String API_CATEGORY = "/newsapi/category";
    public static final String API_NEWSLIST = "/newsapi/listing";
    public static final String API_NEWS_COUNT = "/newsapi/count";
    public static final String API_NEWS_LIKE = "/newsapi/like";
    public static final String API_NEWS_ADD_COMMENT = "/commentapi/add";
    public static final String API_NEWS_COMMENT_LIST = "/commentapi/listing";
    public static final String API_TOOL_TAGLIST = "/newsapi/tooltags";
    public static final String API_HELP_INDEX = "/helpapi/index";
    public static final String API_HELP_LIST = "/helpapi/listing";
    public static final String API_WISHCARD_DETAIL = "/userentrustapi/view";
    /** Web pages: the id is appended directly. */
    public static final String API_NEWSDETAIL = "/news/view?id=";
    public static final String API_HELP_DETAIL = "/helpapi/view?id=";

    // ---------------------------------------------------------------- trade base paths (after /orderCenter)
    public static final String J_GETSERVICE = "/api/service/getServiceList.do";
    public static final String J_CALCULATION_AMOUNT = "/api/service/calculateAmount.do";
    public static final String J_CART_ADD = "/api/order/createOrder.do";
    public static final String J_GETORDERLIST = "/api/order/getOrderList.do";
    public static final String J_ORDER_DETAIL = "/api/order/getOrderDetail.do";
    public static final String J_DELORDERLIST = "/api/order/deleteOrders.do";
    public static final String J_ORDERPAYMORE = "/api/payment/settleOrders.do";
    public static final String J_PAY_NOW = "/api/payment/payNow.do";
    public static final String J_PAY_ALIPAY = "/api/payment/partnerPrepare.do";
    public static final String J_PAY_INFO = "/api/payment/getPayInfo.do";
    public static final String J_FREE_PAY_INFO = "/api/payment/getFreePayInfo.do";
    public static final String J_CHARGE_INFO = "/api/payment/getChargeInfo.do";
    public static final String J_DIHE_PAY_ALIPAY = "/api/payment/balancePay.do";
    public static final String J_CONTACT_DEFAULT = "/api/account/setDefaultContact.do";
    public static final String J_CONTACT_DEL = "/api/account/deleteContact.do";
    public static final String J_COMMNET_LIST = "/api/comment/getLandCommentList.do";
    public static final String J_COMMENT_DETAIL = "/api/comment/getCommentDetail.do";
    public static final String J_APPEND_COMMENT = "/api/comment/appendComment.do";
    public static final String J_COMPLAINT_INFORM_LIST = "/api/complain/getComplainList.do";
    public static final String J_COMPLAINT_DETAIL = "/api/complain/getComplainDetail.do";
    public static final String J_COMPLAINT_CANCEL = "/api/complain/cancelComplain.do";
    public static final String J_DRAWBACK_CNACEL = "/api/refund/cancelRefund.do";
    public static final String J_DRAWBACK_RECORD = "/api/refund/getRefundRecord.do";
    public static final String J_VALDATION_CODE = "/api/validation/sendValidationCode.do";
    public static final String J_CHECK_VALDATION_CODE = "/api/validation/checkValidationCode.do";
    public static final String J_RESET_PAY_PASSWORD = "/api/account/resetPaymentPassword.do";
    public static final String J_UPDATE_PAY_PASSWORD = "/api/account/setPaymentPassword.do";
    public static final String J_UPDATE_PASSWORD = "/api/account/updatePaymentPassword.do";
    public static final String J_CHECK_PAY_PASSWORD = "/api/account/checkPaymentPassword.do";

    // ---------------------------------------------------------------- cloud map paths
    public static final String J_MAP_SUPPLY_LIST = "/api/supply/list";
    public static final String J_MAP_MARK_LIST = "/api/supply/listMark";
    public static final String J_MAP_SUPPLY_DETAL = "/api/supply/menuAuth";
    public static final String J_MAP_PUSH_FAVORTE = "/api/supply/pushFavorite";
    public static final String J_MAP_DELETE_FAVORTE = "/api/supply/deleteFavorite";
    public static final String J_MAP_COLLECT_LIST = "/api/supply/listFavorite";
    public static final String J_MAP_FREE_PACKAGE = "/api/package/receiveFree";
}
