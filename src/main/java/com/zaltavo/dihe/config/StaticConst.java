package com.zaltavo.dihe.config;

import com.zaltavo.dihe.bean.LandUseNextBean;
import com.zaltavo.dihe.model.AreaRangeBaseModel;
import com.zaltavo.dihe.model.LandUseTagBaseModel;
import com.zaltavo.dihe.model.RegionModel;
import com.zaltavo.dihe.model.SkinInfoCommonTabImagesModel;
import com.zaltavo.dihe.model.SupplySearchTagBaseModel;
import com.zaltavo.dihe.model.SupplyTransferBaseModel;
import com.zaltavo.dihe.model.YearRangeBaseModel;
import com.zaltavo.dihe.vo.LandUseBaseVo;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide constants and the base data that MainActivity loads once per process (skin, filter
 * lists, region and land-use pickers).
 */
public class StaticConst {

    /**
     * Error names (the "name" of a reply whose label is "error") that BaseParser still lets
     * through. ERROR1 and ERROR2 ask for a new login, ERROR3 and ERROR4 ask the user to contact
     * the service, ERROR5 is a wrong wallet (DiheBao) payment password.
     */
    public static final String ERROR1 = "not_logged_in";
    public static final String ERROR2 = "login_expired";
    public static final String ERROR3 = "contact_required";
    public static final String ERROR4 = "contact_service";
    public static final String ERROR5 = "pay_password_wrong";

    /** Land status code of a supply taken off the shelf. */
    public static final String LS_PULL_OFF = "LS_PULL_OFF";

    /** Size classes sent with the image parameters of list and detail requests. */
    public static final class IMAGETYPE {
        public static final String big = "big";
        public static final String small = "small";
    }

    /** Wallet account status; an empty code means the same as AS_INITIALIZED. */
    public static final class accountStatusCode {
        public static final String AS_INITIALIZED = "AS_INITIALIZED";
        public static final String AS_FROZEN = "AS_FROZEN";
        public static final String AS_DISABLED = "AS_DISABLED";
    }

    /** Platform a withdrawal is paid out to. */
    public static final class WITH_DRAW_PLATFORM {
        public static final String PPP_ALI_PAY = "PPP_ALI_PAY";
    }

    /** State of the Alipay account bound to the wallet. */
    public static final class ALI_ACCOUNT_STATE {
        public static final String PAS_UNBIND = "PAS_UNBIND";
        public static final String PAS_BIND_UNCHECK = "PAS_BIND_UNCHECK";
        public static final String PAS_BIND_CHECK_SUCCESS = "PAS_BIND_CHECK_SUCCESS";
        public static final String PAS_BIND_CHECK_FAILED = "PAS_BIND_CHECK_FAILED";
    }

    /** True until the first start-up of this process has run its one-time checks. */
    public static boolean isFirst = true;

    /** Step of the release flow a saved draft is resumed at (0 = none). */
    public static int ReleasePlotFrom = 0;

    // Skin: tab images, head images and colours; the defaults are the app's own colours.
    public static List<SkinInfoCommonTabImagesModel> mImageViewArray = new ArrayList<>();
    public static List<SkinInfoCommonTabImagesModel> mImageViewSelectedArray = new ArrayList<>();
    public static List<SkinInfoCommonTabImagesModel> headTabImagesArray = new ArrayList<>();
    public static String personHeadBackgroundImage;
    public static String IndexTabBackgroundColor = "#FFFFFF";
    public static String IndexTabTextColor = "#37AC68";

    // Filter lists from /miscapi/base.
    public static List<LandUseBaseVo> landUseList = new ArrayList<>();
    public static ArrayList<LandUseTagBaseModel> landUseTagList = new ArrayList<>();
    public static ArrayList<LandUseTagBaseModel> landUseHotTagList = new ArrayList<>();
    public static ArrayList<AreaRangeBaseModel> areaRangeList = new ArrayList<>();
    public static ArrayList<YearRangeBaseModel> yearRangeList = new ArrayList<>();
    public static ArrayList<SupplyTransferBaseModel> supplyTransferList = new ArrayList<>();
    public static ArrayList<SupplySearchTagBaseModel> supplySearchTagList = new ArrayList<>();

    // Province / city / district picker.
    public static ArrayList<RegionModel> options1Items = new ArrayList<>();
    public static List<ArrayList<RegionModel>> options2Items = new ArrayList<>();
    public static List<ArrayList<ArrayList<RegionModel>>> options3Items = new ArrayList<>();
    public static List<ArrayList<ArrayList<RegionModel>>> options3ItemsTmp = new ArrayList<>();

    // Land-use picker.
    public static List<LandUseNextBean> options1ItemsLandUse = new ArrayList<>();
    public static List<ArrayList<LandUseNextBean>> options2ItemsLandUse = new ArrayList<>();
    public static List<ArrayList<LandUseNextBean>> options2ItemsTmpLandUse = new ArrayList<>();
}
