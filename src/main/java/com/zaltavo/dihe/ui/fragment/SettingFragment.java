/*
 * Settings screen that shows the app version, a badge when a newer version has been recorded, and
 * the size of the HTTP cache folder, and lets the user clear that cache, open personal data,
 * change the password, open the about page, or log out. Login state from DbHelper decides which
 * rows are visible and whether taps go to a page or to LoginActivity. Logging out goes through a
 * bottom popup that dims the window, clears the stored login, revokes the third-party
 * authorization through the share SDK, and closes the activity. The cache size is computed on a
 * background thread and posted back through a Handler.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.VersionParser;
import com.zaltavo.dihe.ui.AboutActivity;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.CommonUtil;
import com.zaltavo.dihe.utils.FileUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.VersionVo;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;

import java.io.File;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class SettingFragment extends SupportFragment {
	private final String TAG = "SettingFragment";
	/**
	 * Built on the first showWindow call and reused for every later logout prompt, so its buttons'
	 * listeners are wired only once.
	 */
	private PopupWindow popupWindow;
	private View showView;
	/**
	 * Preference file and key holding the code of the third-party platform used to log in;
	 * cancelAuthorization maps that code to a platform with the three constants below.
	 */
	public static final String LOGIN_PLATFORM_NAME = "login_platform_name";
	public static final String LOGIN_PLATFORM_KEY = "login_platform_key";
	public static final int CODE_LOGIN_QQ = 1;
	public static final int CODE_LOGIN_WEIXIN = 2;
	public static final int CODE_LOGIN_SINA = 3;
	@BindView(id = R.id.title_bar_title)
	TextView tvTitle;
	@BindView(id = R.id.setting_tv_version)
	TextView tvVersion;
	@BindView(id = R.id.title_bar_back, click = true)
	LinearLayout llytBack;
	@BindView(id = R.id.sett_rlyt_change_pwd, click = true)
	RelativeLayout rlytChange;
	// 清空缓存
	@BindView(id = R.id.setting_rlyt_clearcache, click = true)
	RelativeLayout rlytClearCache;
	@BindView(id = R.id.setting_tv_totalcache)
	TextView tvTotalCache;
	@BindView(id = R.id.setting_rlyt_about, click = true)
	RelativeLayout rlytAbout;
	@BindView(id = R.id.setting_iv_about_new)
	ImageView ivAbout;
	// 退出登录按钮
	@BindView(id = R.id.setting_llyt_loginout, click = true)
	LinearLayout llytLoginOut;
	// 个人资料
	@BindView(id = R.id.mine_rlyt_personal_data, click = true)
	RelativeLayout rltPersonalData;

	/**
	 * Obtained in inflaterView; cancelAuthorization and onActivityResult both need it, so they
	 * assume the view has been inflated.
	 */
	private UMShareAPI mShareAPI = null;
	/**
	 * Created with the fragment, so posts from the size-counting thread run on the thread that
	 * built the fragment and may touch tvTotalCache.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.f_setting, null);
		view.setFitsSystemWindows(true);
		mShareAPI = UMShareAPI.get(getActivity());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		// 版本信息
		int clientCode = CommonUtil.getClientVersionCode(getActivity());
		// 获取数据
		String t = PreferenceHelper.readString(getActivity(), "VersionVo",
				"version_sn");
		BaseParser<VersionVo> jsonParser = new VersionParser();
		VersionVo versionVo = jsonParser.parseJSON(t);
		if (versionVo != null) {
			int newVersionNo = versionVo.getVersion_no();// 返回服务端版本
			// The badge shows only when the cached server number is strictly greater than the
			// installed one; an equal number hides it.
			if (clientCode < newVersionNo) {
				ivAbout.setVisibility(View.VISIBLE);
			} else {
				ivAbout.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected void initData() {
		super.initData();
		tvTitle.setText("设置");
		tvTitle.setBackgroundColor(getResources().getColor(
				R.color.index_tab_pressbg));
		tvVersion.setText("V" + CommonUtil.getClientVersionName(getActivity()));
		// 判断登录
		LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
		// Password change and logout only make sense for a logged-in user, so both rows are hidden
		// when no login cookie is stored.
		if (loginInfoBean != null) {
			rlytChange.setVisibility(View.VISIBLE);
			llytLoginOut.setVisibility(View.VISIBLE);
		} else {
			rlytChange.setVisibility(View.GONE);
			llytLoginOut.setVisibility(View.GONE);
		}

		// --------------------缓存大小 start--------------------------------
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtil.getFolderSize(new File(Environment
						.getExternalStorageDirectory() + "/dh/httpCache"));
				// Integer division by 10000, rounding, then division by 100.0 keeps two decimals:
				// 12,345,678 becomes 1234 and then 12.34, shown as "12.34M".
				final String folderSize2 = String.valueOf(Math.round(FileUtil
						.getFolderSize(new File(Environment
								.getExternalStorageDirectory()
								+ "/dh/httpCache")) / 10000L) / 100.0);

				// The label is changed on the handler's thread, because views may not be updated
				// from this worker thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						tvTotalCache.setText(folderSize2 + "M");
					}
				});
			}
		});
		thread.start();
		// --------------------缓存大小 end--------------------------------
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			getActivity().finish();
			break;
		case R.id.mine_rlyt_personal_data:// 个人资料
			// Without a login the tap goes to LoginActivity instead of the personal data page; the
			// password row below applies the same rule.
			if (DbHelper.isLogin(getActivity())) {
				BaseSimpleActivity.postShowWith(getActivity(),
						SimpleBackPage.PERSONAL_DATA);
			} else {
				BaseSimpleActivity.openActivity(getActivity(),
						LoginActivity.class);
			}

			break;
		case R.id.sett_rlyt_change_pwd:
			if (!DbHelper.isLogin(getActivity())) {// 如果没登录
				BaseSimpleActivity.openActivity(getActivity(),
						LoginActivity.class);
			} else {
				// 修改密码
				BaseSimpleActivity.postShowWith(getActivity(),
						SimpleBackPage.CHANGE_USERPWD);
			}
			break;
		case R.id.setting_rlyt_clearcache:// 清空缓存点击事件
			// Type 1 selects the clear-cache wording and action in showDialog.
			showDialog("是否要清除缓存？", 1);
			break;
		case R.id.setting_rlyt_about:// 关于
			Intent intentAbout = new Intent(getActivity(), AboutActivity.class);
			startActivity(intentAbout);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		// 退出登录
		case R.id.setting_llyt_loginout:
			showWindow(v);// 弹出窗口
			break;
		default:
			break;
		}

	}

	/**
	 * 取消授权
	 */
	private void cancelAuthorization() {
		// The stored code picks the platform to revoke: 1 gives QQ, 2 gives WEIXIN, 3 gives SINA;
		// any other value leaves platform null when it is passed to deleteOauth.
		SHARE_MEDIA platform = null;
		int loginCode = PreferenceHelper.readInt(getActivity(),
				LOGIN_PLATFORM_NAME, LOGIN_PLATFORM_KEY);
		switch (loginCode) {
		case CODE_LOGIN_QQ:
			platform = SHARE_MEDIA.QQ;
			break;
		case CODE_LOGIN_WEIXIN:
			platform = SHARE_MEDIA.WEIXIN;
			break;
		case CODE_LOGIN_SINA:
			platform = SHARE_MEDIA.SINA;
			break;
		}

		mShareAPI.deleteOauth(getActivity(), platform, umdelAuthListener);

	}

	/**
	 * Result callback for deleteOauth; every callback is empty, so logout goes ahead whether or
	 * not the revocation succeeds.
	 */
	UMAuthListener umdelAuthListener = new UMAuthListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}
	};

	/**
	 * 弹出对话框
	 */
	private void showDialog(String title, final int type) {
		// The same type value picks the confirm label and the action run on confirm: 0 dials, 1
		// clears the cache, and any other value only shows the dialog and dismisses it.
		SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(),
				SweetAlertDialog.NORMAL_TYPE);
		sweetAlertDialog.setTitleText(title);
		switch (type) {
		case 0: // 电话
			sweetAlertDialog.setConfirmText("拨打");
			break;
		case 1: // 清除缓存
			sweetAlertDialog.setConfirmText("确定");
			break;
		default:
			break;
		}

		sweetAlertDialog
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						switch (type) {
						case 0: // 电话
							callUp();
							break;
						case 1: // 清除缓存
							clearCache();
							break;
						default:
							break;
						}
						// The dialog is dismissed after the chosen action runs, so clearCache has
						// already finished when it closes.
						sweetAlertDialog.dismiss();

					}
				});
		sweetAlertDialog.setCancelText("取消");
		sweetAlertDialog.show();
	}

	/**
	 * 电话
	 */
	private void callUp() {
		Intent intentTmp = new Intent();
		intentTmp.setAction("android.intent.action.DIAL");
		intentTmp.setData(Uri.parse("tel:400-0000-000"));
		startActivity(intentTmp);
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// Deletes the folder whose size initData reports, then blanks the label instead of
		// counting the size again.
		FileUtil.deleteFolderFile(Environment.getExternalStorageDirectory()
				+ "/dh/httpCache", true);
		tvTotalCache.setText("");
	}

	/**
	 * 退出登录
	 */
	private void showWindow(View parent) {
		// The popup and its listeners are created only once; later calls reuse them and only reset
		// display settings and show it again.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			showView = layoutInflater.inflate(R.layout.w_cancel, null);

			TextView tvOk = (TextView) showView.findViewById(R.id.w_cancel_ok);
			TextView tvCancel = (TextView) showView
					.findViewById(R.id.w_cancel);
			tvOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 退出登录
					DbHelper.loginOut(getActivity());
					// Stored login data is cleared first, then the third-party authorization is
					// revoked, then the popup is dismissed so the dim is lifted before the
					// activity finishes.
					removeLoginState();
					popupWindow.dismiss();
					getActivity().finish();
				}
			});
			tvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			// The popup spans the full screen width and a fifth of the screen height, and it is
			// anchored to the bottom below.
			popupWindow = new PopupWindow(showView, AppContext.screenW,
					AppContext.screenH / 5);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Dims the activity while the popup is open; the dismiss listener set below puts the alpha
		// back to 1.
		backgroundAlpha(0.5f);
		boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity()
				.getWindowManager());
		if (hasSoftKeys) {
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// A PopupWindow needs a background drawable for outside touches and the back key to
		// dismiss it on older Android versions, so an empty BitmapDrawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);

		popupWindow
				.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * 删除登录状态
	 */
	private void removeLoginState() {
		cancelAuthorization();
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Exactly 1 clears FLAG_DIM_BEHIND and any other alpha sets it, so showWindow passes 0.5f
		// to dim and the dismiss listener passes 1f to restore.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		if (bgAlpha == 1) {
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share SDK so that its authorization flows receive
		// their results.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
}
