/*
 * Maps each page shown through the simple-back container to a numeric id and the class that
 * renders it. Callers use the number or the constant, and getPageByValue turns a number back into
 * the class. Ids are not contiguous and do not follow declaration order, so a constant's value and
 * its ordinal() differ. Every id in the list is distinct, so a lookup can match at most one page.
 */
package com.zaltavo.dihe.base;

import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.ui.fragment.AboutUsFragment;
import com.zaltavo.dihe.ui.fragment.AgencyDetailFragment;
import com.zaltavo.dihe.ui.fragment.AreaConversionFragment;
import com.zaltavo.dihe.ui.fragment.ChangePasswordFragment;
import com.zaltavo.dihe.ui.fragment.ChangeUserNameFragment;
import com.zaltavo.dihe.ui.fragment.CollectFragment;
import com.zaltavo.dihe.ui.fragment.CollectionQrCodeFragment;
import com.zaltavo.dihe.ui.fragment.CommonContactFragment;
import com.zaltavo.dihe.ui.fragment.ContactAddFragment;
import com.zaltavo.dihe.ui.fragment.ContactListFragment;
import com.zaltavo.dihe.ui.fragment.HelpCenterChildrenFragment;
import com.zaltavo.dihe.ui.fragment.HelpCenterParentFragment;
import com.zaltavo.dihe.ui.fragment.InformationCommentFragment;
import com.zaltavo.dihe.ui.fragment.InformationDetailFragment;
import com.zaltavo.dihe.ui.fragment.InformationFragment;
import com.zaltavo.dihe.ui.fragment.InformationListFragment;
import com.zaltavo.dihe.ui.fragment.InvitationFragment;
import com.zaltavo.dihe.ui.fragment.MapMarkFragment;
import com.zaltavo.dihe.ui.fragment.MyCartFragment;
import com.zaltavo.dihe.ui.fragment.MySupplyFragment;
import com.zaltavo.dihe.ui.fragment.PaymentSuccessFragment;
import com.zaltavo.dihe.ui.fragment.PersonalDataFragment;
import com.zaltavo.dihe.ui.fragment.PromotionFragment;
import com.zaltavo.dihe.ui.fragment.ReceivingOrderListFragment;
import com.zaltavo.dihe.ui.fragment.RegisterAndPwdOneFragment;
import com.zaltavo.dihe.ui.fragment.RegisterAndPwdThreeFragment;
import com.zaltavo.dihe.ui.fragment.RegisterAndPwdTwoFragment;
import com.zaltavo.dihe.ui.fragment.ScanLoginFragment;
import com.zaltavo.dihe.ui.fragment.ScanQRCodeSelectFragment;
import com.zaltavo.dihe.ui.fragment.ScanQrRepricingFragment;
import com.zaltavo.dihe.ui.fragment.SelectUserSexFragment;
import com.zaltavo.dihe.ui.fragment.SettingFragment;
import com.zaltavo.dihe.ui.fragment.SubjectDetailFragment;
import com.zaltavo.dihe.ui.fragment.SupplyDetailFragment;
import com.zaltavo.dihe.ui.fragment.SupplyDetailLandDetailsLevelFragment;
import com.zaltavo.dihe.ui.fragment.SupplyDetailMapFragment;
import com.zaltavo.dihe.ui.fragment.SupplyListFragment;
import com.zaltavo.dihe.ui.fragment.ToolsIndexFragment;
import com.zaltavo.dihe.ui.fragment.ToolsListFragment;
import com.zaltavo.dihe.ui.fragment.ToolsListScreenFragment;
import com.zaltavo.dihe.ui.fragment.WishAcceptListFragment;
import com.zaltavo.dihe.ui.fragment.WishAddFragment;
import com.zaltavo.dihe.ui.fragment.WishBuyLandListFragment;
import com.zaltavo.dihe.ui.fragment.WishSaleDetailFragment;
import com.zaltavo.dihe.ui.fragment.order.AddCommentFragment;
import com.zaltavo.dihe.ui.fragment.order.AddComplaintFragment;
import com.zaltavo.dihe.ui.fragment.order.AddInformFragment;
import com.zaltavo.dihe.ui.fragment.order.AfterSalesOrderFragment;
import com.zaltavo.dihe.ui.fragment.order.AppendCommentFragment;
import com.zaltavo.dihe.ui.fragment.order.BindZhifubaoFragment;
import com.zaltavo.dihe.ui.fragment.order.ComplaintDetailFragment;
import com.zaltavo.dihe.ui.fragment.order.DiheBaoChangePaymentSuccessFragment;
import com.zaltavo.dihe.ui.fragment.order.DiheBaoChongzhiFragment;
import com.zaltavo.dihe.ui.fragment.order.DiheBaoComeOutDetailFragment;
import com.zaltavo.dihe.ui.fragment.order.DiheBaoIndexNewFragment;
import com.zaltavo.dihe.ui.fragment.order.DiheBaoPasswordFragment;
import com.zaltavo.dihe.ui.fragment.order.DiheBaoSettingFragment;
import com.zaltavo.dihe.ui.fragment.order.DihebaoChangePasswordFragment;
import com.zaltavo.dihe.ui.fragment.order.DihebaoRegisterTwoFragment;
import com.zaltavo.dihe.ui.fragment.order.DrawBackDownFragment;
import com.zaltavo.dihe.ui.fragment.order.DrawBackDownSaledFragment;
import com.zaltavo.dihe.ui.fragment.order.DrawBackFragment;
import com.zaltavo.dihe.ui.fragment.order.DrawBackRecordFragment;
import com.zaltavo.dihe.ui.fragment.order.MyAliAccountFragment;
import com.zaltavo.dihe.ui.fragment.order.MyOrderDetailFragment;
import com.zaltavo.dihe.ui.fragment.order.MyOrderFragment;
import com.zaltavo.dihe.ui.fragment.order.MyReservationOrderDetailFragment;
import com.zaltavo.dihe.ui.fragment.order.OrderSuccessFragment;
import com.zaltavo.dihe.ui.fragment.order.StreamListByTyteFragment;
import com.zaltavo.dihe.ui.fragment.order.WithDrawErrorFragment;
import com.zaltavo.dihe.ui.fragment.order.WithDrawFragment;
import com.zaltavo.dihe.ui.fragment.order.WithDrawSuccessFragment;

/**
 * @Desc: 回退Activity的页面定义
 */

public enum SimpleBackPage {
    /**
     * The ids start at 1, not 0, so ordinal() + 1 equals the value only for the first two
     * constants and stops matching at FIND_LAND_LIST.
     */
    ABOUT(1, AboutUsFragment.class),
    AGENCY_DETIAL(2, AgencyDetailFragment.class),
    FIND_LAND_LIST(3,SupplyListFragment.class),


    /**
     * No constant uses 4 or 5, so getPageByValue(4) or getPageByValue(5) runs through the whole
     * list and returns null.
     */
    REGISTER_ONE(6, RegisterAndPwdOneFragment.class),
    REGISTER_TWO(7, RegisterAndPwdTwoFragment.class),
    REGISTER_THREE(8, RegisterAndPwdThreeFragment.class),
    SUPPLY_DETAIL(9,SupplyDetailFragment.class),
    SUPPLY_DETAIL_LAND_DTAIL_A(10,SupplyDetailLandDetailsLevelFragment.class),
    MY_ORDER(11, MyOrderFragment.class),
    SETTING(12,SettingFragment.class),
    /**
     * 13 and 15 are skipped here, and the next constant jumps to 30. A value such as 20 resolves
     * to null.
     */
    WISH_LIST(14, WishBuyLandListFragment.class),
    COLLECT(16,CollectFragment.class),
    CONTACT_LIST(30 ,ContactListFragment.class),
    CONTACT_ADD(31 ,ContactAddFragment.class),

    /**
     * Order and payment pages are numbered from 41, with 48 and 51 unused.
     */
    MY_ORDER_DETAIL(41, MyOrderDetailFragment.class),
    MY_ORDER_SUCCESS(42, OrderSuccessFragment.class),
    PAYMENT_CHANG_SUCCESS(43,DiheBaoChangePaymentSuccessFragment.class),
    PAYMENT_CHANG_PASSWORD(44,DiheBaoPasswordFragment.class),
    ADD_COMMENT(45, AddCommentFragment.class),
    ADD_COMPLAINT(46, AddComplaintFragment.class),
    ADD_INFORM(47, AddInformFragment.class),
    APPEND_COMMENT(49, AppendCommentFragment.class),
    AFTER_SALES(50, AfterSalesOrderFragment.class),

    DIHEBAO_REGISTER_TWO(52, DihebaoRegisterTwoFragment.class),
    /**
     * The ids from 60 to 72 are all used in order, so each number in that range resolves to
     * exactly one class.
     */
    DIHE_BAO_INDEX(60,DiheBaoIndexNewFragment.class),
    DIHE_BAO_SETTING(61,DiheBaoSettingFragment.class),
    DIHE_BAO_COME_OUT_DETAIL(62,DiheBaoComeOutDetailFragment.class),
    DIHE_BAO_CHONGZHI(63,DiheBaoChongzhiFragment.class),
    DIHE_BAO_STREAM_TYPE_LIST(64,StreamListByTyteFragment.class),
    DIHE_BAO_WITHDRAW(65,WithDrawFragment.class),
    DIHE_BAO_WITHDRAW_SUCCESS(66,WithDrawSuccessFragment.class),
    DIHE_BAO_DRAWBACK(67, DrawBackFragment.class),
    DIHE_BAO_DRAWBACK_DOWN(68, DrawBackDownFragment.class),
    DIHE_BAO_ALI_ACCOUNT(69, MyAliAccountFragment.class),
    DIHE_BAO_BIND_ZHIFUBAO(70, BindZhifubaoFragment.class),
    DIHE_BAO_WITHDRAW_FAILURE(71, WithDrawErrorFragment.class),
    SUBJECT_DETAIL(72, SubjectDetailFragment.class),

    /**
     * After SUBJECT_DETAIL(72), the next id is 90. Lookups for 73 through 89 and for 92 return
     * null.
     */
    DIHE_BAO_DRAWBACK_DOWN_SALED(90, DrawBackDownSaledFragment.class),
    DIHE_BAO_DRAWBACK_RECORD(91, DrawBackRecordFragment.class),
    MY_RESERVATION_ORDER_DETAIL(93, MyReservationOrderDetailFragment.class),
    CART(100, MyCartFragment.class),
    PROMOTION(101, PromotionFragment.class),
    SCAN_LOGIN(109, ScanLoginFragment.class),
    /**
     * LOGIN maps to an activity class, not a fragment. Its id of 145 is listed between 109 and
     * 110. The search in getPageByValue compares values and not positions, so this placement does
     * not change what 145 resolves to.
     */
    LOGIN(145, LoginActivity.class),
    /**
     * From here the ids run from 110 to 123 without gaps, then skip 124 and continue from 125.
     */
    COMPLAINT_DETALI(110, ComplaintDetailFragment.class),
    CHANGE_PASSWORD(111, DihebaoChangePasswordFragment.class),
    TOOLS_INDEX(112, ToolsIndexFragment.class),
    AREA_CONVERSION(113, AreaConversionFragment.class),
    INFORMATION(114, InformationFragment.class),
    INFORMATION_DETAIL(115, InformationDetailFragment.class),
    INFORMATION_COMMENT(116, InformationCommentFragment.class),
    TOOLS_LIST(117, ToolsListFragment.class),
    TOOLS_LIST_SCREEN(118, ToolsListScreenFragment.class),
    NEWS_LIST(119, InformationListFragment.class),
    PERSONAL_DATA(120, PersonalDataFragment.class),
    CHANGE_NAME(121, ChangeUserNameFragment.class),
    SELECTE_SEX(122, SelectUserSexFragment.class),
    WISH_ADD(123, WishAddFragment.class),
    WISH_DETAIL(125, WishSaleDetailFragment.class),
    HELP_CENTER_PARENT(126, HelpCenterParentFragment.class),
    HELP_CENTER_CHILDREN(127, HelpCenterChildrenFragment.class),
    SUPPLY_DETAIL_MAP(128, SupplyDetailMapFragment.class),

    /**
     * 129 and 131 are unused between the surrounding constants, and later 135, 140 and 142 are
     * too.
     */
    INVITATION(130, InvitationFragment.class),

    CHANGE_USERPWD(132, ChangePasswordFragment.class),
    RECEIV_ORDER_LIST(133, ReceivingOrderListFragment.class),
    QR_CODE(134, CollectionQrCodeFragment.class),

    SELECT_PAY_WAY(136, ScanQRCodeSelectFragment.class),
    SCAN_REPRICE(137, ScanQrRepricingFragment.class),

    PAYMENT_SUCCESS_DHB(138, PaymentSuccessFragment.class),
    WISH_ACCEPT(139, WishAcceptListFragment.class),

    COMMON_CONTACT(141, CommonContactFragment.class),

    MY_SUPPLY(143, MySupplyFragment.class),

    /**
     * 144 is the last constant declared, but the highest id is LOGIN's 145. A new page must take
     * an id not already used anywhere in the list. Otherwise getPageByValue would return whichever
     * matching constant is declared first and hide the other.
     */
    MY_MARK(144, MapMarkFragment.class);

    /**
     * External id of the page. It is independent of ordinal(), so reordering the constants changes
     * ordinal() but not what a value resolves to.
     */
    private int value;
    /**
     * The page's class, either a fragment or, for LOGIN, an activity. It is typed Class<?>, so the
     * compiler does not restrict which kind is stored.
     */
    private Class<?> clazz;

    SimpleBackPage(int value, Class<?> clazz) {
        this.clazz = clazz;
        this.value = value;
    }

    /**
     * Returns the number assigned in the declaration, such as 9 for SUPPLY_DETAIL.
     */
    public int getValue() {
        return value;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    /**
     * A linear scan over values(), which builds a fresh array on each call. The cost grows with
     * the number of constants, not with the id. For example, 128 returns
     * SupplyDetailMapFragment.class, 145 returns LoginActivity.class, and an unused id such as 0
     * or 200 returns null. Callers must handle that null.
     */
    public static Class<?> getPageByValue ( int value )
    {
        // Returns on the first match. Because ids are unique, the first match is also the only
        // one.
        for (SimpleBackPage p:values())
        {
            if ( p.getValue () == value )
            {
                return p.getClazz ();
            }
        }
        // Reached only when no constant holds the given value.
        return null;
    }
}
