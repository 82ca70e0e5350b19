/*
 * Shows the comment list for one supply item, fetched from the server by the item's land code.
 * initData reads the serialized detail object from the arguments and issues the first request. The
 * three tab buttons each restyle themselves and issue a new request with their own filter. Every
 * request goes through requestData, which tags it with a sequence number so that only the newest
 * response reaches assessmentCallback. That callback parses the JSON and either shows the empty
 * layout with a message or passes the result to dealData, which fills the tab counts and rebinds
 * the list.
 */
package com.zaltavo.dihe.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.LandCommentListAdapter;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.LandCommentParser;
import com.zaltavo.dihe.vo.LandCommentVo;
import com.zaltavo.dihe.vo.SupplyDeatilVo;
import com.zaltavo.dihe.widget.EmptyLayout;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 供应详情 - 评价
 */
public class SupplyDetailAssessmentFragment extends SupportFragment implements  AdapterView.OnItemClickListener {

    @BindView(click = true, id = R.id.sda_btn_all)
    Button btnAll;
    @BindView(click = true, id = R.id.sda_btn_shouping)
    Button btnShouping;
    @BindView(click = true, id = R.id.sda_btn_zhuiping)
    Button btnZhuiping;
    @BindView(id = R.id.sda_lv)
    ListView lvComment;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    /**
     * Replaced by a new adapter on every successful non-empty response instead of being updated in
     * place.
     */
    LandCommentListAdapter landCommentListAdapter;

    protected SupplyDeatilVo supplyDeatilVo = null;
    private KJHttpConnectionNew kjHttpConnectionNew;


    public static SupplyDetailAssessmentFragment newInstance(Bundle args) {
        SupplyDetailAssessmentFragment newFragment = new SupplyDetailAssessmentFragment();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = inflater.inflate(R.layout.f_supply_detail_assessment, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();

        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        // The arguments must hold a SupplyDeatilVo under "supplyDeatilVo" with a non-null base,
        // because its id is read here and again on every tab click.
        supplyDeatilVo = (SupplyDeatilVo) getArguments().getSerializable("supplyDeatilVo");

        Map<String ,String> paramsMap = new HashMap<>();
        paramsMap.put("landCode", supplyDeatilVo.getBase().getId());
        paramsMap.put("pageCount", "100");

        requestData(paramsMap);
    }

    /**
     * Incremented once per request and never reset, so a larger value always means a later
     * request.
     */
    private int requestSeq;

    /**
     * The first load and all three tabs pass their results to assessmentCallback, and only the
     * response of the most recent request decides what the list shows.
     */
    private void requestData(Map<String ,String> paramsMap){
        // The number is captured per request so stale replies can be dropped: for example, tapping
        // the all tab makes seq 2 and then the first-comment tab makes seq 3, so if the seq 2
        // reply arrives last, 2 differs from requestSeq 3 and it is ignored.
        final int seq = ++requestSeq;
        HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_COMMNET_LIST, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_COMMNET_LIST, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                // The same check guards failures, so an old request that fails cannot show the
                // failure message over newer results.
                if (seq == requestSeq) {
                    assessmentCallback.onSuccess(t);
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (seq == requestSeq) {
                    assessmentCallback.onFailure(errorNo, strMsg);
                }
            }
        }, true, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        lvComment.setOnItemClickListener(this);
        lvComment.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Map<String ,String> paramsMap = new HashMap<>();

        switch (v.getId()) {
            // This tab sends no commentMask, so the request is the same as the one made in
            // initData.
            case R.id.sda_btn_all:
                btnShouping.setBackgroundResource(R.drawable.llyt_btn_shape_select_gray);
                btnZhuiping.setBackgroundResource(R.drawable.llyt_btn_shape_select_gray);
                btnAll.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);

                btnAll.setTextColor(Color.parseColor("#ffffff"));
                btnShouping.setTextColor(getResources().getColor(R.color.color_black_333333));
                btnZhuiping.setTextColor(getResources().getColor(R.color.color_black_333333));

                paramsMap.put("landCode", supplyDeatilVo.getBase().getId());
                paramsMap.put("pageCount", "100");

                // The empty layout is shown with type 2 straight after the request is sent and
                // stays visible until assessmentCallback either switches it to type 3 or hides it.
                requestData(paramsMap);
                mEmptyLayout.setErrorType(2);
                mEmptyLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.sda_btn_shouping:

                btnShouping.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);
                btnAll.setBackgroundResource(R.drawable.llyt_btn_shape_select_gray);
                btnZhuiping.setBackgroundResource(R.drawable.llyt_btn_shape_select_gray);

                btnAll.setTextColor(getResources().getColor(R.color.color_black_333333));
                btnShouping.setTextColor(Color.parseColor("#ffffff"));
                btnZhuiping.setTextColor(getResources().getColor(R.color.color_black_333333));

                paramsMap.put("landCode", supplyDeatilVo.getBase().getId());
                // The two filtered tabs differ only in the commentMask value they send; landCode
                // and pageCount match the unfiltered request.
                paramsMap.put("commentMask", "100");
                paramsMap.put("pageCount", "100");

                requestData(paramsMap);
                mEmptyLayout.setErrorType(2);
                mEmptyLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.sda_btn_zhuiping:
                btnShouping.setBackgroundResource(R.drawable.llyt_btn_shape_select_gray);
                btnAll.setBackgroundResource(R.drawable.llyt_btn_shape_select_gray);
                btnZhuiping.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);

                btnAll.setTextColor(getResources().getColor(R.color.color_black_333333));
                btnShouping.setTextColor(getResources().getColor(R.color.color_black_333333));
                btnZhuiping.setTextColor(Color.parseColor("#ffffff"));

                paramsMap.put("landCode", supplyDeatilVo.getBase().getId());
                paramsMap.put("commentMask", "-1-");
                paramsMap.put("pageCount", "100");

                requestData(paramsMap);
                mEmptyLayout.setErrorType(2);
                mEmptyLayout.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }

    /**
     * Runs only for the newest request, through requestData, and always leaves the empty layout
     * either hidden or showing one of two messages.
     */
    HttpCallBack assessmentCallback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            KJLoger.debug(t);
            BaseParser< LandCommentVo> landCommentVoBaseParser =new LandCommentParser();
            LandCommentVo landCommentVo = landCommentVoBaseParser.parseJSON(t);
            // A null parse result and an empty comment list are both treated as no data, so
            // dealData only ever receives at least one comment.
            if (landCommentVo ==null || landCommentVo.getCommentInfo().size()<=0){

                mEmptyLayout.setErrorType(3);
                mEmptyLayout.setErrorMessage("没有数据");
                mEmptyLayout.setVisibility(View.VISIBLE);
            }else {

                dealData(landCommentVo);
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            mEmptyLayout.setErrorType(3);
            mEmptyLayout.setErrorMessage("加载失败");
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Sets the three tab labels from the statistic totals, then binds a fresh adapter over the
     * comment list.
     */
    private void dealData(final LandCommentVo landCommentVo){
        // The labels are rewritten only while the all button still reads "全部评价(0)"; once a total
        // other than zero has been written, later responses (including filtered ones) leave the
        // counts unchanged.
        if (btnAll.getText().equals("全部评价(0)")){
            btnAll.setText("全部评价("+landCommentVo.getStatisticInfo().getTotal()+")");
            btnShouping.setText("首评("+landCommentVo.getStatisticInfo().getFirstCommentTotal()+")");
            btnZhuiping.setText("追评("+landCommentVo.getStatisticInfo().getAppendCommentTotal()+")");
        }

        if (landCommentVo.getCommentInfo().size()>0) {

            // Each call builds a new adapter over this response's list, so switching tabs replaces
            // the rows rather than appending to them.
            landCommentListAdapter = new LandCommentListAdapter(lvComment,landCommentVo.getCommentInfo(),R.layout.f_supply_detail_assessment_item, getActivity(),null,5);
            lvComment.setAdapter(landCommentListAdapter);
        }
    }
}
