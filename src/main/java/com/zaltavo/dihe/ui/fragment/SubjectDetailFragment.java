/*
 * Shows the detail of one subject: a header image, a title, a brief text and a list of supplies
 * that opens a supply detail page when tapped. The subject id comes from the arguments, either
 * inside a serialized SubjectModel or as a plain "sn" string. fillUI first renders any cached
 * response for the request, then asks the network for fresh data; both paths pass through
 * parserJSON into initDataPreference, which fills the views and reuses one adapter. A failed
 * request warns the user only when no supplies are shown yet.
 */
package com.zaltavo.dihe.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SupplyAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.SubjectModel;
import com.zaltavo.dihe.model.SupplyModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.SubjectDetailParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.SubjectDetailVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class SubjectDetailFragment extends SupportFragment implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "SubjectDetailFragment";
	@BindView(id = R.id.title_bar_title)
	TextView tvTitle;
	@BindView(id = R.id.title_bar_back, click = true)
	LinearLayout llytBack;
	private View parentView;
	@BindView(id = R.id.subject_deatil_sv_main)
	ScrollView scrollView;
	@BindView(id = R.id.subject_deatil_iv_head)
	SimpleDraweeView ivSubjectHead;// 头部头像
	@BindView(id = R.id.subject_deatil_tv_content)
	TextView tvSubjectContent;// 主题内容
	@BindView(id = R.id.subject_deatil_lv_supplylist)
	ListView lvSupplyListview;// 供应列表
	private KJBitmap kjBitmap;
	private List<SupplyModel> supplyModels = new ArrayList<SupplyModel>();
	private SupplyAdapter supplyAdapter;
	private KJHttpConnectionNew kjHttpConnectionNew;
	/**
	 * Relative API path used both for the cache lookup and for the POST request.
	 */
	private String subjectDetailAPI = "/subjectapi/view";// 主题详情
	private SubjectModel subjectModel;
	private String sn;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		parentView = inflater.inflate(R.layout.f_subject_deatil, null);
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
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		config.useDelayCache = false;
		kjHttpConnectionNew = new KJHttpConnectionNew(5);
		// 获取参数
		try {
			// A serialized SubjectModel takes priority; when it is absent, the id is read from the
			// "sn" argument instead.
			subjectModel = (SubjectModel) getArguments().getSerializable(
					"subjectModel");
		} catch (NullPointerException e) {
			e.printStackTrace();
			getActivity().finish();
		}
		// 如果为空
		if (subjectModel == null) {
			sn = getArguments().getString("sn");
		} else {
			sn = subjectModel.getSn();
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		lvSupplyListview.setOnItemClickListener(this);
		// Runs after initData, which must already have set sn and kjHttpConnectionNew.
		fillUI();
		// 滚到顶部
		scrollView.smoothScrollTo(0, 0);
	}

	private void fillUI() {
		// 从缓存中获取数据
		String urlCache = kjHttpConnectionNew.getCacheString(
				getFirstHttpParams(), subjectDetailAPI);
		// Cached data is shown at once so the page is not blank while the network request runs;
		// refresh then replaces it with the response.
		if (!StringUtils.isEmpty(urlCache)) {
			parserJSON(urlCache);
		}
		// 从网络刷新数据
		refresh();
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// With no subject id no request can be made, so the user gets an error toast and the page
		// closes.
		if (StringUtils.isEmpty(sn)) {
			ViewInject.toast(getString(R.string.register_msgtips_error));
			getActivity().finish();
		} else {
			HttpParams httpParams = getFirstHttpParams();
			kjHttpConnectionNew.initPost(httpParams, subjectDetailAPI,
					httpCallBack, false, true);
		}
	}

	/**
	 * 获取首次httpParams
	 */
	private HttpParams getFirstHttpParams() {
		// fillUI and refresh both build their parameters here, so the cache lookup and the request
		// use the same sn, API version and image size values.
		HttpParams httpParams = new HttpParams();
		httpParams.put("sn", sn);
		httpParams.put("apiVersion", "21");
		return UiUtils.setImageParams(httpParams,
				StaticConst.IMAGETYPE.small.toString(), "360", UiUtils.scaleH(360));
	}

	HttpCallBack httpCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// 解析数据
			parserJSON(t);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			KJLoger.debug(TAG + "--请求出错" + errorNo + "--" + strMsg);
			// The toast appears only when nothing is listed yet; if cached or earlier data filled
			// the list, the failure is only logged.
			if (supplyAdapter == null || supplyAdapter.getCount() <= 0) {
				ViewInject.toast("抱歉，服务器繁忙！");
			}
		}

	};

	/**
	 * 解析数据
	 */
	private void parserJSON(String t) {
		if (!StringUtils.isEmpty(t)) {
			BaseParser<SubjectDetailVo> subjectDetailParser = new SubjectDetailParser();
			SubjectDetailVo subjectDetailVo = subjectDetailParser
					.parseJSON(t);
			initDataPreference(subjectDetailVo);
		}
	}

	/***
	 * 填充页面数据
	 * 
	 * @param subjectDetailVo
	 */
	private void initDataPreference(SubjectDetailVo subjectDetailVo) {
		// 头部图片
		String imgUrl = null;
		if (!StringUtils.isEmpty(subjectDetailVo.getBg_prevpic_url())) {
			imgUrl = subjectDetailVo.getBg_prevpic_url();
		} else {
			// 默认图片资源
			imgUrl = "res://com.zaltavo.dihe/2130903471";
		}
		ivSubjectHead.setImageURI(Uri.parse(imgUrl));

		// 标题
		if (!StringUtils.isEmpty(subjectDetailVo.getTitle())) {
			// Titles longer than five characters get a smaller font: a six-character title is
			// drawn at 13, a five-character one at 14.
			if (subjectDetailVo.getTitle().length() > 5) {
				tvTitle.setTextSize(13);
				tvTitle.setText(subjectDetailVo.getTitle());
			} else {
				tvTitle.setTextSize(14);
				tvTitle.setText(subjectDetailVo.getTitle());
			}
		} else {
			tvTitle.setText("主题详情");
		}
		// 主题内容
		if (!StringUtils.isEmpty(subjectDetailVo.getBrief())) {
			// Two full-width spaces are placed before the brief as a first-line indent.
			tvSubjectContent.setText("　　" + subjectDetailVo.getBrief());
		}
		// 供应列表
		List<SupplyModel> supplyList = subjectDetailVo.getSupply_list();
		if (supplyList != null && supplyList.size() != 0) {// 如果不为空
			// supplyModels must point to the list the adapter shows, because onItemClick looks up
			// the tapped position in it.
			supplyModels = supplyList;
			if (supplyAdapter == null) {
				supplyAdapter = new SupplyAdapter(lvSupplyListview,
						supplyModels, R.layout.f_supply_listview_item,
						getActivity());
				lvSupplyListview.setAdapter(supplyAdapter);
			} else {
				supplyAdapter.refresh(supplyModels);
			}
			// Sets the list height from its children after the data changes, using 90 as the
			// second argument.
			UiUtils.setListViewHeightBasedOnChildren(lvSupplyListview, 90);// 重新计算高度
			// 滚到顶部
			Handler handler = new Handler();
			// Posted to run after the new list height has been laid out, so the scroll view ends
			// up at its top.
			handler.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 预防多次点击
		if (!ButtonUtil.isFastClick()) {
			// 跳转供应详情
			Bundle bundle = new Bundle();
			bundle.putString("id", supplyModels.get(position).getId());
			BaseSimpleActivity.postShowWith(getActivity(),
					SimpleBackPage.SUPPLY_DETAIL, bundle);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.title_bar_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
