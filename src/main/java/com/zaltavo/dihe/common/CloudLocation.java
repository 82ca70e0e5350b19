/*
 * Gets the device position from the Baidu location SDK, hands each fix to an optional listener,
 * then saves it to the local KJDB store. The constructor opens the database through DbHelper, and
 * setmLocationBean registers the receiver; it should be called before userLocation starts the
 * client so the first fix is not missed. Each userLocation call replaces any client that is
 * already running.
 */
package com.zaltavo.dihe.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ta.utdid2.android.utils.StringUtils;
import com.zaltavo.dihe.bean.LocationBean;
import com.zaltavo.dihe.dao.DbHelper;

import org.kymjs.kjframe.KJDB;

public class CloudLocation {
    private Context context;
    private LocationClient mLocClient;
    private LocationBean mLocationBean;
    private OnClickLocationListener mLocationListener;

    public void userLocation() {
        // Stops and unregisters the previous client first so that repeated calls do not leave an
        // older client delivering fixes.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(locationListener);
            mLocClient.stop();
        }
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(100);
        mLocClient.registerLocationListener(locationListener); // 注册监听函数
        // Address lookup is requested because the callback reads cityCode from getAddress().
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private KJDB kjdb;

    /**
     * 地图定位
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            if (bdLocation != null) {
                LocationBean locationBean = new LocationBean();
                locationBean.setCity(bdLocation.getCity());
                locationBean.setLatitude(bdLocation.getLatitude());
                locationBean.setLongitude(bdLocation.getLongitude());
                locationBean.setProvince(bdLocation.getProvince());
                locationBean.setCityCode(bdLocation.getAddress().cityCode);
                locationBean.setRadius(bdLocation.getRadius());
                locationBean.setDistrict(bdLocation.getDistrict());
                // The listener gets every non-null fix, including fixes that have no city code.
                if (null != mLocationListener) {
                    mLocationListener.getmLocationBean(locationBean);
                }
                // Only fixes with a non-empty city code reach the database, and deleteByWhere runs
                // before save on that path.
                if (!StringUtils.isEmpty(locationBean.getCityCode())) {
                    kjdb.deleteByWhere(LocationBean.class, "");
                    kjdb.save(locationBean);
                }
            }
        }
    };

    public void setmLocationBean(OnClickLocationListener mLocationBean) {
        // Replaces any earlier listener; passing null stops delivery to a listener but does not
        // stop the client.
        mLocationListener = mLocationBean;

    }

    public interface OnClickLocationListener {
        void getmLocationBean(LocationBean bean);
    }

    public CloudLocation(Context context) {
        this.context = context;
        kjdb = DbHelper.getKJdb(context);
    }
}
