/*
 * Read-only view of one complaint, identified by the "complainCode" argument read in initData.
 * initWidget binds ComplaintDetailAdapter to the shared history list and then sends the detail
 * request. The request therefore needs complainCode to be set by then.
 * complaintOrderDetailCallBack fills an attachment grid through getPicData, appends the history
 * entries to that list and refreshes the adapter. It also writes label texts that each begin with
 * the complaint type name. Tapping a thumbnail opens ViewPagerActivity with every attachment URL
 * and the tapped index.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ComplaintDetailAdapter;
import com.zaltavo.dihe.bean.PicUrlBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.AccessoryInfoModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.ComplaintDetailParser;
import com.zaltavo.dihe.vo.ComplainHistoryInfoVo;
import com.zaltavo.dihe.vo.ComplaintDetailVo;
import com.zaltavo.dihe.widget.MyGridView;
import com.zaltavo.dihe.widget.photoBrowser.ViewPagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

public class ComplaintDetailFragment extends SupportFragment {

    private static final String TAG = "ComplaintDetailFragment";
    private View parentView;
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.complaint_detail_gv_accessory)
    private MyGridView gvImage;
    @BindView(id = R.id.complaint_detail_lv)
    private ListView lv;
    @BindView(id = R.id.complaint_detail_tv_desc)
    private TextView tvDesc;
    @BindView(id = R.id.complaint_detail_tv_desc_name)
    private TextView tvDescName;
    @BindView(id = R.id.complaint_detail_tv_time)
    private TextView tvTime;
    @BindView(id = R.id.complaint_detail_tv_reason)
    private TextView tvReason;
    @BindView(id = R.id.complaint_detail_tv_name)
    private TextView tvName;
    @BindView(id = R.id.complaint_detail_tv_line)
    private TextView tvLine;

    private String complainCode;
    private ComplaintDetailAdapter adapter;
    /**
     * The same instance is handed to the adapter, so entries added here show after
     * notifyDataSetChanged. It is only appended to and never cleared in this class.
     */
    private List<ComplainHistoryInfoVo> complainHistoryInfoVoList = new CopyOnWriteArrayList<>();
    /**
     * Built at field initialisation, so it already exists when initWidget triggers the request.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(4);

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = inflater.inflate(R.layout.f_complaint_detail, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
        complainCode = getArguments().getString("complainCode");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("查看详情");
        // The adapter receives the list instance, not a copy of its contents. That is why the
        // later addAll plus notify updates the ListView.
        adapter = new ComplaintDetailAdapter(getActivity(), lv, complainHistoryInfoVoList, R.layout.f_complaint_detail_item);
        lv.setAdapter(adapter);
        sendComplaintOrderDetail();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void sendComplaintOrderDetail() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("complainCode", complainCode);
        HttpParams params = kjHttpConnectionNew.initJParams(AppConfig.J_COMPLAINT_DETAIL, paramsMap);
        kjHttpConnectionNew.initPostJ(params, AppConfig.J_COMPLAINT_DETAIL, complaintOrderDetailCallBack, true, false);
    }

    HttpCallBack complaintOrderDetailCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ComplaintDetailVo> commentDetailVoBaseParser = new ComplaintDetailParser();
            final ComplaintDetailVo commentDetailVo = commentDetailVoBaseParser.parseJSON(t);
            if (commentDetailVo != null) {
                // Each attachment becomes one grid cell, with its URL under key "image" bound to
                // item_grida_image. getComplainInfo() must be non-null here.
                final SimpleAdapter picAdapter = new SimpleAdapter(getActivity(), getPicData(commentDetailVo.getComplainInfo().getAccessoryInfo()), R.layout.f_complaintdetail_photo_item,
                        new String[]{"image"}, new int[]{R.id.item_grida_image});
                ComplaintDetailAdapter.displayUrlImages(picAdapter);
                // Grid positions match attachment indices because getPicData keeps the list order.
                // With three attachments, a tap on the second passes position 1 together with all
                // three URLs.
                gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        PicUrlBean picUrlBean = new PicUrlBean();
                        List<String> accessoryUrls = new ArrayList<String>();
                        for (int i = 0; i < commentDetailVo.getComplainInfo().getAccessoryInfo().size(); i++) {
                            accessoryUrls.add(commentDetailVo.getComplainInfo().getAccessoryInfo().get(i).getAccessoryUrl());
                        }
                        picUrlBean.setAccessoryUrl(accessoryUrls);
                        picUrlBean.setPosition(position);
                        Bundle mbundle = new Bundle();
                        mbundle.putSerializable("picUrlBean", picUrlBean);
                        //参数是一个Bundle对象
                        Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                        intent.putExtras(mbundle);
                        startActivity(intent);
                    }
                });
                gvImage.setAdapter(picAdapter);
                // Appends rather than replaces, so a repeated successful response would add the
                // history entries again.
                complainHistoryInfoVoList.addAll(commentDetailVo.getComplainHistoryInfo());
                adapter.notifyDataSetChanged();
                // Every label is prefixed with the type name. For a type name T, they read "T描述：",
                // "T时间：…", "T原因：…" and "T人：…".
                tvDescName.setText(commentDetailVo.getComplainInfo().getComplainTypeName() + "描述：");
                // The "" prefix makes a null description display as the text "null" rather than
                // passing null to setText.
                tvDesc.setText("" + commentDetailVo.getComplainInfo().getComplainDesc());
                tvTime.setText(commentDetailVo.getComplainInfo().getComplainTypeName() + "时间：" + commentDetailVo.getComplainInfo().getComplainTime());
                tvReason.setText(commentDetailVo.getComplainInfo().getComplainTypeName() + "原因：" + commentDetailVo.getComplainInfo().getComplainReasonName());
                tvName.setText(commentDetailVo.getComplainInfo().getComplainTypeName() + "人：" + commentDetailVo.getComplainInfo().getSuitorNickName());
                // Falls back to the suitor's name when the nickname is null or empty, overwriting
                // the text set just above.
                if (StringUtils.isEmpty(commentDetailVo.getComplainInfo().getSuitorNickName())) {
                    tvName.setText(commentDetailVo.getComplainInfo().getComplainTypeName() + "人：" + commentDetailVo.getComplainInfo().getSuitorName());
                }
                // The divider line is shown only when at least one history entry exists.
                if (commentDetailVo.getComplainHistoryInfo().size() == 0) {
                    tvLine.setVisibility(View.GONE);
                } else {
                    tvLine.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Produces one map per attachment in input order, which the click handler depends on for its
     * positions. An empty list yields an empty grid.
     */
    public List<Map<String, Object>> getPicData(List<AccessoryInfoModel> accessoryInfo) {
        List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        for (AccessoryInfoModel accessoruInfoModel : accessoryInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", accessoruInfoModel.getAccessoryUrl());
            maps.add(map);
        }
        return maps;
    }

}
