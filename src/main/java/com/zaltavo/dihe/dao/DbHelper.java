/*
 * Stores the signed-in user's login row, custom land labels and a single plot or supply release
 * draft in a KJDB SQLite database, using static methods that each open the database through
 * getKJdb. Login writes go through the shared static loginInfoBean. saveLoginCookie clears the
 * table and fills the bean from a LoginInfoVo, while the update methods first reload it from the
 * stored row and then change fields. Reads take the first row of a table, and having no login row
 * means logged out. Each release table keeps one draft because every save deletes its table first.
 */
package com.zaltavo.dihe.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.bean.CustomLabelBean;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.model.CloudLoginInfoModel;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.upBean.ReleasePlotBean;
import com.zaltavo.dihe.upBean.ReleaseSupplyBean;
import com.zaltavo.dihe.utils.RandomUtil;
import com.zaltavo.dihe.utils.SimpleCrypto;
import com.zaltavo.dihe.vo.LoginInfoVo;

import java.io.File;
import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.database.DaoConfig;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class DbHelper {

    /**
     * One shared instance backs every login write. The update methods below first load the
     * stored login row into it, change it and write it back.
     */
    private static LoginInfoBean loginInfoBean = new LoginInfoBean();//登陆用戶bean

    /**
     * 保存登录的Cookie和用户信息
     *
     * @param cxt
     * @param loginInfoVo
     */
    public static void saveLoginCookie(Context cxt, LoginInfoVo loginInfoVo) {

        // Any exception is caught and printed, so a caller cannot tell whether the login row was
        // written.
        try {


            KJDB kjdb = getKJdb(cxt);

            // Clearing every LoginInfoBean row first keeps at most one login row after the save,
            // which is why getLoginCookie can just take the first row.
            kjdb.deleteByWhere(LoginInfoBean.class, "");

            // A stored "cookieKey" preference under "LoginActivity" is dropped on each new login;
            // an empty or missing value leaves preferences untouched.
            String encryptKeyResultStr = PreferenceHelper.readString(AppContext.getInstance(),"LoginActivity","cookieKey");

            if (!StringUtils.isEmpty(encryptKeyResultStr)){
                PreferenceHelper.remove(cxt,"LoginActivity","cookieKey");
            }


            loginInfoBean.setLoginCookie(loginInfoVo.getLogin_cookie());//登录令牌
            loginInfoBean.setUserName(loginInfoVo.getUser_name());//用户名

            loginInfoBean.setUserId(loginInfoVo.getUser_id());//用户ID
            loginInfoBean.setAgencyId(loginInfoVo.getAgency_id());
            loginInfoBean.setNickName(loginInfoVo.getNick_name());//昵称
            loginInfoBean.setUserPhone(loginInfoVo.getPhone());//用户手机号码

            loginInfoBean.setHeadPortrait(loginInfoVo.getHead_portrait());//头像URL地址
            loginInfoBean.setUserSex(loginInfoVo.getSex());//用户性别

            loginInfoBean.setRole(loginInfoVo.getRole());//角色ID

            loginInfoBean.setAgent_id(loginInfoVo.getAgent_id());

            loginInfoBean.setAgencyUserId(loginInfoVo.getAgencyUserId());

            // Trade values are copied only when both the account points and their trade part are
            // present. Otherwise the shared bean keeps whatever trade values it already held from
            // an earlier call.
            if (loginInfoVo.getAgency_account_points() != null && loginInfoVo.getAgency_account_points().getTrade() != null) {
                loginInfoBean.setTrade_all(loginInfoVo.getAgency_account_points().getTrade().getTrade_all());
                loginInfoBean.setTrade_order(loginInfoVo.getAgency_account_points().getTrade().getTrade_order());
            }


            // This saves the static bean itself, so later update methods that reload the stored
            // row and assign it to loginInfoBean keep working with the same values.
            kjdb.save(loginInfoBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从表中获取登录Cookie
     *
     * @param cxt
     * @return null=没有登录
     */
    public static LoginInfoBean getLoginCookie(Context cxt) {

        KJDB kjdb = getKJdb(cxt);

        // The first row is taken without a where clause. saveLoginCookie keeps the table to one
        // row, and an empty table gives null, which isLogin reads as logged out.
        List<LoginInfoBean> datas = kjdb.findAll(LoginInfoBean.class);

        if (datas != null && datas.size() > 0) {
            return datas.get(0);
        } else {
            return null;
        }
    }

    /**
     * 更新昵称 头像,用戶性別
     *
     * @param cxt
     * @param loginInfoVo
     */
    public static void upDataLoginBean(Context cxt, LoginInfoVo loginInfoVo) {
        KJDB kjdb = getKJdb(cxt);
        // With no stored login this returns without writing anything. Unlike the other update
        // methods, there is no try/catch here, so database exceptions reach the caller.
        LoginInfoBean storedBean = getLoginCookie(cxt);
        if (storedBean == null) {
            return;
        }
        // The shared bean is replaced by the stored row so the update keeps all other columns as
        // saved and only changes nickname, avatar and sex.
        loginInfoBean = storedBean;
        loginInfoBean.setNickName(loginInfoVo.getNick_name());
        loginInfoBean.setHeadPortrait(loginInfoVo.getHead_portrait());
        loginInfoBean.setUserSex(loginInfoVo.getSex());
        kjdb.update(loginInfoBean, "");

    }

    /**
     * Replaces the stored login token with changeCookie and replaces the cloud login row with
     * cloudLoginModel. Any exception is caught and printed.
     */
    public static void upDataCookieStr(Context cxt, String changeCookie, CloudLoginModel cloudLoginModel) {
        try {

            KJDB kjdb = getKJdb(cxt);

            String encryptKeyResultStr = PreferenceHelper.readString(AppContext.getInstance(),"LoginActivity","cookieKey");

            if (!StringUtils.isEmpty(encryptKeyResultStr)){
                PreferenceHelper.remove(cxt,"LoginActivity","cookieKey");
            }


            // The row is read before loginOut clears the table, so the bean written back
            // afterwards still carries every other saved login field.
            loginInfoBean = getLoginCookie(cxt);
            loginInfoBean.setLoginCookie(changeCookie);//登录令牌
            // This clears the login, cloud login and cloud login info tables. The login bean and
            // the cloud model, when there is one, are then written back, but CloudLoginInfoModel
            // stays empty.
            loginOut(cxt);
            kjdb.save(loginInfoBean);
            // A null cloudLoginModel leaves the CloudLoginModel table empty after this call.
            kjdb.deleteByWhere(CloudLoginModel.class, "");

            if (cloudLoginModel != null) {
                kjdb.save(cloudLoginModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 交易平台角色ID
     * @param cxt
     * @param agencyUserId
     */
    public static void updateAgencyUserId(Context cxt, String agencyUserId){
        try {
            KJDB kjdb = getKJdb(cxt);
            // Same reload-then-update order as upDataLoginBean, but exceptions are caught and
            // printed instead of thrown.
            LoginInfoBean storedBean = getLoginCookie(cxt);
            if (storedBean == null) {
                return;
            }
            loginInfoBean = storedBean;
            loginInfoBean.setAgencyUserId(agencyUserId);
            kjdb.update(loginInfoBean, "");
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 从表中获取登录Cookie
     *
     * @return null=没有登录
     */
    public static String getLoginCookieStr(Context cxt) {

        LoginInfoBean loginInfoBean = getLoginCookie(cxt);
        if (loginInfoBean == null) {
            return null;
        }

        // The token is returned through getLoginCookieDecrypt and not read directly. A missing
        // login row gives null, not an empty string.
        return loginInfoBean.getLoginCookieDecrypt();
    }

    /**
     * 判断Cookie是否存在
     *
     * @param cxt
     * @return true 已经登录
     */
    public static boolean isLogin(Context cxt) {
        LoginInfoBean loginInfoBean = getLoginCookie(cxt);
        return loginInfoBean != null;
    }

    /**
     * 用户退出登录，洗白所有账号的登录信息
     *
     * @param cxt
     */
    public static void loginOut(Context cxt) {

        // Clears all three login-related tables in one call. upDataCookieStr also calls this as a
        // step before it writes the login row back.
        KJDB kjdb = getKJdb(cxt);

        //清除登陆用戶表
        kjdb.deleteByWhere(LoginInfoBean.class, "");
        //清除云平台登录用戶bean
        kjdb.deleteByWhere(CloudLoginModel.class, "");
        //清除云登陆返回
        kjdb.deleteByWhere(CloudLoginInfoModel.class, "");

    }

    /**
     * 生成加密密码key
     * 随机生成16位key,再用AppConfig.pwdKey通过SimpleCrypto加密
     *
     * @return
     * @throws Exception
     */
    public static String getPwdKey() throws Exception {

        // A new 16-character random string is made on every call, so two calls give different
        // keys. Any exception from SimpleCrypto.encrypt is passed to the caller.
        String keyUuid = RandomUtil.generateStringSmall(16);
        return SimpleCrypto.encrypt(keyUuid, AppConfig.pwdKey);
    }

    /**
     * kj数据库创建
     *
     * @param cxt
     */
    public static KJDB getKJdb(Context cxt) {
        // A new DaoConfig is built on each call with version 1 and AppConfig.dbName, so every
        // method in this class opens the same database file.
        DaoConfig daoConfig = new DaoConfig();
        daoConfig.setContext(cxt);
        daoConfig.setDbVersion(1); //db version
        daoConfig.setDbName(AppConfig.dbName);

        // The target directory under the save path "dh/dHdbCache" is created when missing, before
        // KJDB is pointed at it.
        File destDir = new File(FileUtils.getSavePath("dh/dHdbCache"));
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        daoConfig.setDbUpdateListener(new KJDB.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // 目前没有需要迁移的版本
                for (int i = oldVersion; i < newVersion; i++) {
                    switch (i) {
                        default:
                            break;
                    }
                }
            }
        });

        // The database file lives in this directory, not in the app's default database location.
        daoConfig.setTargetDirectory(destDir.getAbsolutePath());//数据库存放目录
        return KJDB.create(daoConfig);
    }

    private static void addField(SQLiteDatabase db, String table, String fieldName) {
        // The column is always added as VARCHAR. table and fieldName are put into the SQL text as
        // they are.
        String sql1 = "ALTER TABLE " + table + " ADD COLUMN " + fieldName + " VARCHAR";
        db.execSQL(sql1);
    }


    /**
     * 保存地块的自定义标签
     *
     * @param customLabelBean
     */
    public static void saveLandCustomTags(Context cxt, CustomLabelBean customLabelBean) {
        try {
            KJDB kjdb = getKJdb(cxt);

            // A null label is skipped without error. Existing rows are never deleted here, so
            // every call adds to the stored labels.
            if (customLabelBean != null) {
                kjdb.save(customLabelBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取所有的自定义标签
     *
     * @return
     */
    public static List<CustomLabelBean> takeCustomLabelBean(Context cxt) {

        KJDB kjdb = getKJdb(cxt);

        // The list is returned as KJDB gives it, with no filtering or ordering applied here.
        List<CustomLabelBean> datas = kjdb.findAll(CustomLabelBean.class);

        return datas;
    }

    /**
     * 删除自定义标签
     *
     * @param context
     */
    public static void delectCustomLabelBean(Context context, CustomLabelBean mCustomLabelBean) {
        KJDB kjdb = getKJdb(context);
        // Deletes by the bean's id, so the bean must not be null and must carry the id of a stored
        // row.
        kjdb.deleteById(CustomLabelBean.class, mCustomLabelBean.getId());
    }


    /**
     * 存储地块发布
     *
     * @param mReleasePlotBean
     */
    public static void saveReleaseSupplyBean(Context cxt, ReleasePlotBean mReleasePlotBean) {
        try {
            KJDB kjdb = getKJdb(cxt);

            // Deleting first keeps at most one ReleasePlotBean draft. Passing null only clears the
            // table, and the ReleaseSupplyBean table is left alone.
            kjdb.deleteByWhere(ReleasePlotBean.class, "");
            if (mReleasePlotBean != null) {

                kjdb.save(mReleasePlotBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储地块发布
     *
     * @param mReleasePlotBean
     */
    public static void saveReleaseSupplyBean(Context cxt, ReleaseSupplyBean mReleasePlotBean) {
        try {
            KJDB kjdb = getKJdb(cxt);

            // Same one-draft rule as the ReleasePlotBean overload, applied only to the
            // ReleaseSupplyBean table.
            kjdb.deleteByWhere(ReleaseSupplyBean.class, "");
            if (mReleasePlotBean != null) {

                kjdb.save(mReleasePlotBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出地块信息
     *
     * @param cxt
     * @return
     */
    public static ReleaseSupplyBean takemReleasePlotBean(Context cxt) {

        // A plot draft takes priority over a supply draft. It is copied field by field into a new
        // ReleaseSupplyBean, its id included, and then deleted. A second call therefore falls
        // through to the ReleaseSupplyBean table. If both tables are empty, the result is null.
        KJDB kjdb = getKJdb(cxt);
        ReleaseSupplyBean releaseSupplyBean = null;

        List<ReleasePlotBean> datas = kjdb.findAll(ReleasePlotBean.class);
        List<ReleaseSupplyBean> list = null;
        if (datas != null && datas.size() > 0) {

            ReleasePlotBean releasePlotBean = datas.get(0);

            // The converted bean is only returned and not saved, so the stored supply draft stays
            // unchanged until saveReleaseSupplyBean is called.
            releaseSupplyBean = new ReleaseSupplyBean();
            releaseSupplyBean.setAccessories(releasePlotBean.getAccessories());
            releaseSupplyBean.setAddress(releasePlotBean.getAddress());
            releaseSupplyBean.setAgrotype(releasePlotBean.getAgrotype());
            releaseSupplyBean.setAncillary_facilities(releasePlotBean.getAncillary_facilities());
            releaseSupplyBean.setArea(releasePlotBean.getArea());
            releaseSupplyBean.setArea_unit(releasePlotBean.getArea_unit());
            releaseSupplyBean.setCoordinates(releasePlotBean.getCoordinates());
            releaseSupplyBean.setCode(releasePlotBean.getCode());
            releaseSupplyBean.setCertificate(releasePlotBean.getCertificate());
            releaseSupplyBean.setContent(releasePlotBean.getContent());
            releaseSupplyBean.setCovered_area(releasePlotBean.getCovered_area());
            releaseSupplyBean.setCustom_ags(releasePlotBean.getCustom_ags());
            releaseSupplyBean.setFacilities_around(releasePlotBean.getFacilities_around());
            releaseSupplyBean.setFloor_area_ratio(releasePlotBean.getFloor_area_ratio());
            releaseSupplyBean.setGcj_lat(releasePlotBean.getGcj_lat());
            releaseSupplyBean.setGcj_lng(releasePlotBean.getGcj_lng());
            releaseSupplyBean.setId(releasePlotBean.getId());
            releaseSupplyBean.setIndustry_cluster(releasePlotBean.getIndustry_cluster());
            releaseSupplyBean.setLand_building(releasePlotBean.getLand_building());
            releaseSupplyBean.setLand_certificate_files(releasePlotBean.getLand_certificate_files());
            releaseSupplyBean.setLand_use(releasePlotBean.getLand_use());
            releaseSupplyBean.setLand_use_name(releasePlotBean.getLand_use_name());
            releaseSupplyBean.setLand_use_tags(releasePlotBean.getLand_use_tags());
            releaseSupplyBean.setLandAllPath(releasePlotBean.getLandAllPath());
            releaseSupplyBean.setLandConstructio(releasePlotBean.isLandConstructio());
            releaseSupplyBean.setLink_man(releasePlotBean.getLink_man());
            releaseSupplyBean.setLink_phone(releasePlotBean.getLink_phone());
            releaseSupplyBean.setMapAddress(releasePlotBean.getMapAddress());
            releaseSupplyBean.setPageCode(releasePlotBean.getPageCode());
            releaseSupplyBean.setPolicy_support(releasePlotBean.getPolicy_support());
            releaseSupplyBean.setRecommendedTags(releasePlotBean.getRecommendedTags());
            releaseSupplyBean.setRegion_code(releasePlotBean.getRegion_code());
            releaseSupplyBean.setRegion_name(releasePlotBean.getRegion_name());
            releaseSupplyBean.setRemaining_year(releasePlotBean.getRemaining_year());
            releaseSupplyBean.setRent_fee(releasePlotBean.getRent_fee());
            releaseSupplyBean.setSelect_useLandId(releasePlotBean.getSelect_useLandId());
            releaseSupplyBean.setSelect_useLandName(releasePlotBean.getSelect_useLandName());
            releaseSupplyBean.setSoil_texture(releasePlotBean.getSoil_texture());
            releaseSupplyBean.setTransfer(releasePlotBean.getTransfer());
            releaseSupplyBean.setTerrain_condition(releasePlotBean.getTerrain_condition());
            releaseSupplyBean.setTitle(releasePlotBean.getTitle());
            releaseSupplyBean.setTourist_resources(releasePlotBean.getTourist_resources());
            releaseSupplyBean.setTown_center_distance(releasePlotBean.getTown_center_distance());//镇中心距离
            releaseSupplyBean.setTraffic(releasePlotBean.getTraffic());
            releaseSupplyBean.setTransfer_fee(releasePlotBean.getTransfer_fee());
            releaseSupplyBean.setTransferName(releasePlotBean.getTransferName());
            releaseSupplyBean.setTransferId(releasePlotBean.getTransferId());
            releaseSupplyBean.setUse_year_begin(releasePlotBean.getUse_year_begin());
            releaseSupplyBean.setUse_year_end(releasePlotBean.getUse_year_end());
            releaseSupplyBean.setUserName(releasePlotBean.getUserName());
            releaseSupplyBean.setUserPhone(releasePlotBean.getUserPhone());
            releaseSupplyBean.setWarrantAllPath(releasePlotBean.getWarrantAllPath());

            //如果取出来数据后删除该数据
            kjdb.deleteByWhere(ReleasePlotBean.class, "");
        } else {

            // Used only when there is no plot draft. It returns the first stored supply draft as
            // it is.
            list = kjdb.findAll(ReleaseSupplyBean.class);
            if (list != null && list.size() > 0) {
                releaseSupplyBean = list.get(0);
            }
        }


        return releaseSupplyBean;
    }

    /**
     * 删除地块发布保存的地块信息
     *
     * @param context
     */
    public static void delectReleasePlotBean(Context context, ReleaseSupplyBean mReleasePlotBean) {
        KJDB kjdb = getKJdb(context);
        // Both draft tables are cleared whatever bean is passed in.
        kjdb.deleteByWhere(ReleasePlotBean.class, "");
        kjdb.deleteByWhere(ReleaseSupplyBean.class, "");
    }

    /**
     * 更新地块基本信息
     *
     * @param context
     * @param mReleasePlotBean
     */
    public static void upDateReleasePlotBean(Context context, ReleasePlotBean mReleasePlotBean) {
        KJDB kjdb = getKJdb(context);
        // Writes mReleasePlotBean back through KJDB update, with no check that a row exists and no
        // exception handling.
        kjdb.update(mReleasePlotBean, "");
    }
}
