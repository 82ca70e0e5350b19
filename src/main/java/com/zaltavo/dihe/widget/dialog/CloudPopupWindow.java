/*
 * Shows a full-width drop-down list panel, two fifths of the screen tall, under an anchor view.
 * setShowPopupWind opens it with a numeric range bar visible and loads region rows, either from
 * the cached server list or by a network request. selectRegion opens it with the bar hidden and
 * lists the regions it is given. Picking a row reports a condition string through
 * OnSelectorListener.onSelectedRegion and always dismisses. Confirming a valid range also reports
 * it, but dismisses only when a listener is set. Any dismissal calls pWindClose and returns the
 * anchor to full alpha.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.android.utils.StringUtils;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.CloudAdSearchAdapter;
import com.zaltavo.dihe.adapter.CloudRegionAdapter;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.ChangeUserDataListener;
import com.zaltavo.dihe.model.AdSearchModel;
import com.zaltavo.dihe.model.AreaRangeBaseModel;
import com.zaltavo.dihe.model.CloudAreaModel;
import com.zaltavo.dihe.model.CloudRegionModel;
import com.zaltavo.dihe.model.LandUseTagBaseModel;
import com.zaltavo.dihe.model.RegionModel;
import com.zaltavo.dihe.model.SupplySearchTagBaseModel;
import com.zaltavo.dihe.model.SupplyTransferBaseModel;
import com.zaltavo.dihe.model.YearRangeBaseModel;
import com.zaltavo.dihe.ui.CloudHostActivity;
import com.zaltavo.dihe.upBean.AdSearchBaseBean;
import com.zaltavo.dihe.upBean.RegionChooseBean;
import com.zaltavo.dihe.vo.CloudRegionVo;
import com.zaltavo.dihe.vo.LandUseBaseVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

public class CloudPopupWindow implements View.OnClickListener {

	private PopupWindow mPopupWindow;
	private RelativeLayout lltBottom;
	private Context context;
	private Activity activity;
	private View parent;
	private OnSelectorListener listener;
	private ListView mListView;
	private TextView tvFootTitle;
	private EditText edFootStart;
	private EditText edFootEnd;
	private Button bntFootConfirm;
	private List<AdSearchModel> adSearchList; // 友好显示数据
	private List<RegionModel> arrRegion; // 地区查询数据
	private List<CloudAreaModel> curentList; // 用来标记当前的数据
	private CloudAdSearchAdapter adSearchAdapter; // 友好显示的适配器
	private CloudRegionAdapter regionAdapter; // 区域查询的适配器
	/**
	 * Filled by callbackData from the server reply; initData uses its size to decide whether
	 * another request is needed.
	 */
	private List<CloudRegionModel> regionList = new ArrayList<>();
	/**
	 * rgListener rebinds the list from this list, tranSfeeList or yearList when they hold more
	 * than one entry.
	 */
	private List<CloudAreaModel> areaList = new ArrayList<>();
	private List<CloudAreaModel> yearList = new ArrayList<>();
	private List<CloudAreaModel> cooperatList = new ArrayList<>();
	private List<CloudAreaModel> tranSfeeList = new ArrayList<>();
	private List<CloudAreaModel> typeList = new ArrayList<>();

	private final String AREA_DATA = "areaData";
	private final String YEAR_DATA = "yearData";
	private final String TRANSFEE_DATA = "transFeeData";
	private final String COOPERAT_DATA = "cooperationData";
	private final String TYPE_DATA = "typeData";

	/**
	 * Each confirmed AREA_CHOOSE range appends two more strings; this class never clears it, and
	 * arrTranSfee behaves the same way.
	 */
	private List<String> arrArea = new ArrayList<>(2);
	private List<String> arrTranSfee = new ArrayList<>(2);
	private List<String> arrYear = new ArrayList<>(2);

	/**
	 * Decides which list a confirmed range is appended to.
	 */
	private CloudHostActivity.ChooseCondition chooseType;

	private KJHttpConnectionNew kJHttpConnectionNew;
	private String token;

	public CloudPopupWindow(Context context, Activity activity, View parent,
			String token) {
		this.context = context;
		this.activity = activity;
		this.parent = parent;
		this.token = token;
		kJHttpConnectionNew = new KJHttpConnectionNew(3000);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_wind_cloud, null);
		mPopupWindow = new PopupWindow(view);
		mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// Example: a screenH of 1920 gives 1920 * 2 / 5 = 768 pixels.
		mPopupWindow.setHeight((int) (AppContext.screenH * 2 / 5)); // 屏幕的 2/5
		initView(view);

		mPopupWindow.setFocusable(true);

		mPopupWindow.setOutsideTouchable(true); // 设置点击外部可以关闭
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// This fade lasts only until the first show, because initPopupWin sets the anchor back to
		// 1 right after showing.
		parent.setAlpha(0.5f);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.pWindClose();
				}
				setWindowsBg(1f);
			}
		});

	}

	/**
	 * 这个popupwindow中的参数
	 * 
	 * 地区查询-后台传
	 */
	public void setShowPopupWind(CloudHostActivity.ChooseCondition chooseType) {
		// Clearing the fields and showing the bar resets the range entry every time this mode
		// opens.
		this.chooseType = chooseType;
		edFootStart.setText("");
		edFootEnd.setText("");
		lltBottom.setVisibility(View.VISIBLE);

		initData();

		initPopupWin();
	}

	/**
	 * 地区查询-点击
	 */
	public void selectRegion(List<RegionModel> regionList) {
		// setRegionListData binds arrRegion, so it must be assigned before that call.
		this.arrRegion = regionList;
		// Region mode hides the range-entry bar. setShowPopupWind shows it again.
		lltBottom.setVisibility(View.GONE);
		setRegionListData();
		initPopupWin();

	}

	/**
	 * popupWindow显示
	 */
	private void initPopupWin() {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int xPos = manager.getDefaultDisplay().getWidth()
				- mPopupWindow.getWidth();
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int contentViewTop = r.top;
		// Drops directly below the anchor with no offset.
		mPopupWindow.showAsDropDown(parent);
		// The anchor is returned to full alpha right after showing, so it is not faded while the
		// panel is open.
		setWindowsBg(1f);
	}

	private void setWindowsBg(float cc) {
		parent.setAlpha(cc);
	}

	private void initData() {
		// Cached rows skip the request; otherwise the list is rebound from arrRegion once
		// callbackData receives a reply.
		if (regionList != null && regionList.size() > 0) {
			setRegionListData();
		} else {
			iniRegionData();

		}
	}

	/**
	 * 获取询价的基本信息
	 */
	private void initAdSearch() {
		AdSearchBaseBean baseBean = new AdSearchBaseBean();
		baseBean.setApiVersion("v300");
		HttpParams httpParams = new HttpParams();
		httpParams.putHeaders("cookie", "token=" + token);
		httpParams.putHeaders("Content-type", "application/json");
		httpParams.putJsonParams(JSON.toJSONString(baseBean));
		// The reply goes to the same callbackData, which always parses it as CloudRegionVo.
		kJHttpConnectionNew.initPostJMap(httpParams, "/api/supply/base",
				callbackData, true, true);
	}

	/**
	 * 获取城市的地区列表
	 */
	private void iniRegionData() {
		RegionChooseBean chooseBean = new RegionChooseBean();
		chooseBean.setParent("440106");
		HttpParams httpParams = new HttpParams();
		httpParams.putHeaders("cookie", "token=" + token);
		httpParams.putHeaders("Content-type", "application/json");
		httpParams.putJsonParams(JSON.toJSONString(chooseBean));
		kJHttpConnectionNew.initPostJMap(httpParams, "/api/region/choose/{parent}",
				callbackData, true, false);

	}

	/**
	 * Only a reply whose code equals "40001" replaces regionList. Other codes, an unparsable reply
	 * and failures leave it unchanged.
	 */
	private HttpCallBack callbackData = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			CloudRegionVo regionVo = JSON.parseObject(t, CloudRegionVo.class);
			if (regionVo != null) {
				if ("40001".equals(regionVo.getCode())) {
					regionList.clear();
					regionList.addAll(regionVo.getData());
					if (regionList.size() > 0) {
						setRegionListData();
					}
				}
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	};

	/**
	 * 用户数据变化时刷新当前列表
	 */
	public ChangeUserDataListener rgListener = new ChangeUserDataListener() {

		@Override
		public void onChangeListener(boolean isChange) {
			if (isChange) {
				if (arrRegion != null && arrRegion.size() > 1) {
					setRegionListData();
				}
				if (areaList != null && areaList.size() > 1) {
					setAdSearchAdapter(areaList);
				}
				if (tranSfeeList != null && tranSfeeList.size() > 1) {
					setAdSearchAdapter(tranSfeeList);
				}
				if (yearList != null && yearList.size() > 1) {
					setAdSearchAdapter(yearList);
				}
			} else if (arrRegion != null && arrRegion.size() > 1) {
				setRegionListData();
			}
		}
	};

	/**
	 * 设置友好显示\合作年期和转让费的适配器
	 */
	private void setAdSearchAdapter(List<CloudAreaModel> adSearchModels) {
		// Clears the select flag on every entry of the list it is passed, which also changes the
		// caller's list. Row 0 reports an empty code. Example: tapping position 2 reports
		// curentList.get(2).getCondition(). A position past the end reports null. The region name
		// is always null and the position always -1.
		curentList = null; // 清空数据
		curentList = adSearchModels;
		for (int i = 0; i < curentList.size(); i++) {
			curentList.get(i).setSelect(false);
		}
		adSearchAdapter = new CloudAdSearchAdapter(mListView,
				adSearchModels, R.layout.wind_cloud_item);
		mListView.setAdapter(adSearchAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {
				String code = null;
				if (position == 0) {
					code = "";
				} else {
					if (curentList.size() > position) {
						code = curentList.get(position).getCondition();
					}
				}
				adSearchAdapter.refresh(curentList);
				if (listener != null) {
					listener.onSelectedRegion(code, null, -1);
				}
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Row 0 reports code "-1" with a null name. Every other row reports its entry's code, name and
	 * list position. The panel dismisses whether or not a listener is set.
	 */
	private void setRegionListData() {
		regionAdapter = new CloudRegionAdapter(mListView,
				arrRegion, R.layout.wind_cloud_item);
		mListView.setAdapter(regionAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {
				regionAdapter.refresh(arrRegion);
				String code = null;
				String regionName = null;
				if (position == 0) {
					code = "-1";
				} else {
					code = arrRegion.get(position).getCode();
					regionName = arrRegion.get(position).getName();
				}
				if (listener != null) {
					listener.onSelectedRegion(code, regionName, position);
				}
				mPopupWindow.dismiss();
			}
		});
	}

	private void initView(View view) {
		lltBottom = (RelativeLayout) view.findViewById(R.id.llt_bottom);
		mListView = (ListView) view.findViewById(R.id.listview_cloud);
		tvFootTitle = (TextView) view.findViewById(R.id.tv_bottom_title);
		edFootStart = (EditText) view.findViewById(R.id.et_bottom_start);
		edFootEnd = (EditText) view.findViewById(R.id.et_bottom_end);
		bntFootConfirm = (Button) view.findViewById(R.id.bnt_bottom_confirm);
		bntFootConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_bottom_confirm:
			String startData = edFootStart.getText().toString();
			String endData = edFootEnd.getText().toString();
			// Both fields must be non-empty. Text that is not an int, or is outside int range,
			// is rejected with a hint.
			if (!StringUtils.isEmpty(startData)
					&& !StringUtils.isEmpty(endData)) {
				try {
					Integer.parseInt(startData);
					Integer.parseInt(endData);
				} catch (NumberFormatException e) {
					ViewInject.toast("请输入正确的范围");
					return;
				}
				// Zero or negative bounds, or identical text, get the generic hint. "05" and "5"
				// differ as text, so they pass here but are caught by the next check, because 5 >=
				// 5.
				if (Integer.parseInt(startData) <= 0
						|| Integer.parseInt(endData) <= 0
						|| startData.equals(endData)) {
					ViewInject.toast("请输入正确的范围");
					return;
				}
				boolean isYear;
				// A start at or above the end, for example 20 and 5, gets the cloud_select_hint
				// message instead.
				if (Integer.parseInt(startData) >= Integer.parseInt(endData)) {
					isYear = true;
				} else {
					isYear = false;
				}
				if (isYear) {
					ViewInject.toast(context
							.getString(R.string.cloud_select_hint));
					return;
				}
				// YEAR_CHOOSE stores nothing; the range is still reported below.
				if (chooseType == CloudHostActivity.ChooseCondition.AREA_CHOOSE) {
					arrArea.add(startData);
					arrArea.add(endData);
				} else if (chooseType == CloudHostActivity.ChooseCondition.MONEY_CHOOSE) {
					arrTranSfee.add(startData);
					arrTranSfee.add(endData);
				} else if (chooseType == CloudHostActivity.ChooseCondition.YEAR_CHOOSE) {
				}
				// Example: start 5 and end 20 are reported as "5|20", with a null name and
				// position -1.
				if (listener != null) {
					listener.onSelectedRegion(startData + "|" + endData, null,
							-1);
					mPopupWindow.dismiss();
				}
				// The fields are cleared even when no listener is set and the panel stays open.
				edFootStart.setText("");
				edFootEnd.setText("");
			} else {
				ViewInject.toast("请输入正确的范围");
				return;
			}
			break;
		}

	}

	public void setOnSelectorListener(OnSelectorListener listener) {
		this.listener = listener;
	}

	/**
	 * Of these callbacks, this class calls only onSelectedRegion and pWindClose.
	 */
	public interface OnSelectorListener {

		/**
		 * 区域选择
		 */
		public void onSelectedRegion(String type, String regionName, int pos);

		/**
		 * 关闭PopupWindow
		 */
		public void pWindClose();

		/**
		 * 用地选择
		 */
		public void onSelectedLandUse(LandUseBaseVo landUseVo,
				int checkedLandUsePos, int checkedLandUseTypePos);

		/**
		 * 用地标签选择
		 */
		public void onSelectedLandUseTab(LandUseTagBaseModel landUseTagBase,
				int checkedTabPos, int checkedTypeTabPos);

		/**
		 * 多种条件选择
		 */
		public void onSelectedMore(SupplyTransferBaseModel transferBase,
				int transferCheckedPos, AreaRangeBaseModel areaBase,
				int areaCheckedPos, YearRangeBaseModel yearRangeBase,
				int yearCheckedPos, ArrayList<SupplySearchTagBaseModel> tagList,
				int tabCheckedPos);

		/**
		 * 地区查询
		 */
		public void onSelectedRegionBean(SupplySelectedBean selectedRegion);
	}

}
