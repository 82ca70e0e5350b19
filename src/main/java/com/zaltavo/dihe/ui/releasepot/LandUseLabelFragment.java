/*
 * Shows a map page in a WebView where the user marks a land outline, then hands the marked outline
 * back to a listener. onCreateView reads the bean and city from the arguments and configures the
 * WebView. The map page is then loaded with a JSON query built from the city, the first saved
 * supply region (or a default) and either the bean's stored coordinates or a tiny square around
 * its point. A navigation whose decoded URL carries a JSON object with a position list is joined
 * into a "lng,lat;lng,lat" string, passed to the listener in a new bean, and the back stack is
 * popped; any other navigation is loaded in the same WebView.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LandManpBean;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.model.LandUseLabelPositionModel;
import com.zaltavo.dihe.vo.LandUseLabelVo;
import com.zaltavo.dihe.widget.MainTitleView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class LandUseLabelFragment extends Fragment implements View.OnClickListener {
    /**
     * Scheme, host and port of this page define the one origin that is granted geolocation.
     */
    private static final String MAP_PAGE_URL = "https://dihe.example/static/mmap/measure.html";
    private Context mContext;
    private MainTitleView mMapsTitle;
    private WebView webview;
    private LandManpBean mLandManpBean;
    private boolean isFinish = false;
    private String city;

    /**
     * Set either by newInstance or from the activity in onCreateView; while it is null, outlines
     * picked on the page are dropped and the fragment stays open.
     */
    private OnLandMapsDataListener listener;

    /**
     * Context and listener are kept in fields, not in the arguments. If the system recreates the
     * fragment, the bean and city come back and onCreateView takes the listener from the activity.
     */
    public static LandUseLabelFragment newInstance(Context context, LandManpBean bean,String city,OnLandMapsDataListener onLandMapsDataListener) {
        LandUseLabelFragment mFragment = new LandUseLabelFragment();
        mFragment.mContext = context;
        mFragment.listener = onLandMapsDataListener;
        Bundle bundle = new Bundle();
        bundle.putSerializable("LandManpBean", bean);
        bundle.putString("city", city);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_land_use_label, container, false);
        view.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLandManpBean = (LandManpBean) bundle.getSerializable("LandManpBean");
            city = bundle.getString("city");
        }
        // Only fills the gap left by recreation, so a listener passed to newInstance is never
        // replaced by the activity.
        if (listener == null && getActivity() instanceof OnLandMapsDataListener) {
            listener = (OnLandMapsDataListener) getActivity();
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        mMapsTitle = (MainTitleView) view.findViewById(R.id.use_maps_title);
        mMapsTitle.setOnBackClickListener(new MainTitleView.onBackOnclickListener() {
            @Override
            public void onBackClick() {
                // Back pops the top back-stack entry rather than finishing the activity.
                getFragmentManager().popBackStack();
            }
        });
        webview = (WebView) view.findViewById(R.id.common_web_webview);
        webViewConf();
    }

    @Override
    public void onClick(View v) {
    }

    private void webViewConf() {
        //获取或设置是否允许在 WebView 使用JavaScript。
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        //设置缓存模式
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用地理定位
        webview.getSettings().setGeolocationEnabled(true);
        //设置定位的数据库路径
        String dir = getActivity().getApplicationContext().getDir("database", 0).getPath();
        webview.getSettings().setGeolocationDatabasePath(dir);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only when the requesting origin matches the map page, and
                // the false third argument keeps the decision from being retained, so each prompt
                // is decided again here.
                callback.invoke(origin, isMapPageOrigin(origin), false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LandUseLabelVo mLandUseLabel = null;
                try {
                    // The one-argument decode uses the platform default charset.
                    String decodeUrl = URLDecoder.decode(url);
                    // The JSON is everything from the first '{' to the end of the decoded URL; a
                    // URL without '{', or text that fastjson fails to parse, falls through to
                    // ordinary loading below.
                    int idx = decodeUrl.indexOf("{");
                    if(idx != -1){
                        mLandUseLabel = JSON.parseObject(decodeUrl.substring(idx), LandUseLabelVo.class);
                    }
                } catch (RuntimeException e) {
                    mLandUseLabel = null;
                }
                if(mLandUseLabel != null && mLandUseLabel.getPosition() != null){

                    onAddressDataCallback(mLandUseLabel);
                }else{
                    // Returning true means the WebView does not load the URL on its own, so this
                    // explicit loadUrl is the only load for non-result navigations.
                    view.loadUrl(url);
                    isFinish = true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        });
        LandUseLabelVo vo = new LandUseLabelVo();
        if(!StringUtils.isEmpty(city)){
            // Separators are stripped, so "Guangdong,Guangzhou-Tianhe" is sent as
            // "GuangdongGuangzhouTianhe".
            vo.setRegion(city.replace(",","").replace("-","") );
        }
        // The first stored SupplySelectedBean row supplies the app region; an empty or null result
        // falls back to the fixed default.
        List<SupplySelectedBean> selectedBeanList = DbHelper.getKJdb(getActivity()).findAll(SupplySelectedBean.class);
        if(selectedBeanList != null && selectedBeanList.size() > 0){
            vo.setAppregion(selectedBeanList.get(0).getRegionName());
        }else{
            vo.setAppregion("广州");
        }

        //返回地图范围
        if(mLandManpBean!=null && !StringUtils.isEmpty(mLandManpBean.getCoordinates())) {
            // Expects "lng,lat" pairs split by ';', e.g. "113.2,23.1;113.3,23.2" gives two points;
            // a pair with fewer than two comma parts is skipped, extra parts are ignored, and a
            // non-numeric part throws NumberFormatException from parseDouble.
            String[] pos = mLandManpBean.getCoordinates().split(";");

            List<LandUseLabelPositionModel> position = new ArrayList<>();
            for (int i = 0; i < pos.length; i++) {
                String[] lnglat = pos[i].split(",");
                LandUseLabelPositionModel lab = new LandUseLabelPositionModel();
                if (lnglat.length >= 2) {
                    lab.setLng(Double.parseDouble(lnglat[0]));
                    lab.setLat(Double.parseDouble(lnglat[1]));
                    position.add(lab);
                }
            }
            vo.setPosition(position);
        }else if(mLandManpBean!=null && mLandManpBean.getmLatitude()>0 && mLandManpBean.getmLongitude()>0){
            List<LandUseLabelPositionModel> position = new ArrayList<>();
            double longitude =mLandManpBean.getmLongitude();
            double latitude =mLandManpBean.getmLatitude();
            LandUseLabelPositionModel labf = new LandUseLabelPositionModel();
            // Four corners of a square with half-side 0.000001 degrees, in the order (+,-), (-,-),
            // (-,+), (+,+); for lng 113.0, lat 23.0 the first corner is 113.000001, 22.999999.
            labf.setLng(longitude + 0.000001);
            labf.setLat(latitude - 0.000001);
            LandUseLabelPositionModel labs = new LandUseLabelPositionModel();
            labs.setLng(longitude - 0.000001);
            labs.setLat(latitude - 0.000001);
            LandUseLabelPositionModel labt = new LandUseLabelPositionModel();
            labt.setLng(longitude - 0.000001);
            labt.setLat(latitude + 0.000001);
            LandUseLabelPositionModel labfo = new LandUseLabelPositionModel();
            labfo.setLng(longitude + 0.000001);
            labfo.setLat(latitude + 0.000001);
            position.add(labf);
            position.add(labs);
            position.add(labt);
            position.add(labfo);
            vo.setPosition(position);
        }

        vo.setMode("label");
        String jsonStr = JSON.toJSONString(vo);
        // The JSON text is appended as the "result" query parameter of the map page URL.
        webview.loadUrl(MAP_PAGE_URL + "?result="+jsonStr);
    }

    /**
     * Scheme and host are compared case-insensitively and ports exactly; neither URL string states
     * a port here, so both give -1, and an origin written with an explicit ":443" is refused.
     */
    private static boolean isMapPageOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri originUri = Uri.parse(origin);
        Uri mapUri = Uri.parse(MAP_PAGE_URL);
        return originUri.getScheme() != null && originUri.getScheme().equalsIgnoreCase(mapUri.getScheme())
                && originUri.getHost() != null && originUri.getHost().equalsIgnoreCase(mapUri.getHost())
                && originUri.getPort() == mapUri.getPort();
    }

    private void onAddressDataCallback(LandUseLabelVo vo) {
        // Without a listener or with an empty or null position list nothing happens and the
        // fragment stays open.
        if (listener != null && vo.getPosition() != null && vo.getPosition().size() > 0) {
            List<LandUseLabelPositionModel> pos = vo.getPosition();
            StringBuffer sb = new StringBuffer();
            // Builds the same format webViewConf parses, e.g. points (113.2, 23.1) and (113.3,
            // 23.2) become "113.2,23.1;113.3,23.2", so a returned outline can be passed back in
            // later.
            for(int i=0; i<pos.size(); i++){
                if(i==0){
                    sb.append(pos.get(i).getLng()+","+pos.get(i).getLat() );
                }else{
                    sb.append(";"+pos.get(i).getLng()+","+pos.get(i).getLat() );
                }
            }
            LandManpBean bean = new LandManpBean();
            bean.setCoordinates(sb.toString());
            // The listener is called before the back stack is popped, and it receives a bean with
            // only its coordinates set.
            listener.onLandMapsData(bean);
            getFragmentManager().popBackStack();
        }
    }


    public interface OnLandMapsDataListener {
        void onLandMapsData(LandManpBean bean);
    }
}
