/*
 * Builds a share sheet in a popup grid and sends the chosen entry to a share target. A constructor
 * fixes the content (title, link, thumbnail, optional product image and detail page) and picks one
 * of two parallel platform, icon and name sets. showShareWindow inflates the popup once, drops the
 * SMS entry when it is not wanted, and dims the host window. onItemClick maps the tapped grid
 * position onto the platform array and routes it to the Sina, SMS, promo-image or generic web-card
 * path. The social SDK reports back through umShareListener as toasts, and dismissing the popup
 * restores the window's brightness.
 */
package com.zaltavo.dihe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ShareAdapter;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.ui.PiiicShareActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * @Description 分享工具类
 */
public class ShareUtil implements AdapterView.OnItemClickListener {

	/**
	 * Values for type. showShareWindow only tests for NO_HAVE_SMS, so any other value keeps the
	 * SMS cell in the grid.
	 */
	public static final int HAVE_SMS = 1;
	public static final int NO_HAVE_SMS = 0;

	private int type = NO_HAVE_SMS;
	private Activity context;
	/**
	 * Default card title, used when the four-argument constructor is chosen; the other
	 * constructors replace it.
	 */
	private String shareTitle = "我在青原网发现了一个很不错的地块，分享给你吧~";

	/**
	 * imgUrl is the web-card thumbnail for sendOther. imgDetailUrl is the image used by sendSina
	 * and passed to the promo screen. detailUrl is the page passed to the promo screen.
	 */
	private String title, url, imgUrl, imgDetailUrl, detailUrl;
	// 分享弹窗
	private PopupWindow sharepopupWindow;
	/**
	 * Inflated together with the popup and kept, so each later show looks up the same grid and
	 * cancel views again.
	 */
	private View shareView;

	/**
	 * Icon, platform and name arrays are parallel: index i of each describes grid cell i, so their
	 * order must match, including the string arrays in resources.
	 */
	private int[] shareCommonIcon = { R.mipmap.wechat, R.mipmap.friendzoom, R.mipmap.sina, R.mipmap.qq, R.mipmap.qqzoom, R.mipmap.sms };
	/**
	 * The promo set is the common set with one extra entry in front, which pairs with
	 * SHARE_MEDIA.MORE.
	 */
	private int[] sharePiiicIcon = { R.mipmap.piiic, R.mipmap.wechat, R.mipmap.friendzoom, R.mipmap.sina, R.mipmap.qq, R.mipmap.qqzoom, R.mipmap.sms };
	/**
	 * shareIcon and share point at whichever set the constructor picked; onItemClick indexes share
	 * by grid position.
	 */
	private int[] shareIcon;

	SHARE_MEDIA[] shareCommon = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS };

	SHARE_MEDIA[] sharePiiic = { SHARE_MEDIA.MORE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS };

	SHARE_MEDIA[] share;

	/**
	 * Kept as an ArrayList copy because showShareWindow may remove an entry, and the fixed-size
	 * list from Arrays.asList would throw on remove.
	 */
	private List<String> sharename;

	public ShareUtil(Activity context, String title, String url, String imgUrl) {
		this.context = context;
		this.title = title;
		this.url = url;
		// Appending an empty string turns a null imgUrl into the text "null", which fails every
		// startsWith("http") test, so the launcher icon becomes the thumbnail.
		this.imgUrl = imgUrl + "";
		shareIcon = shareCommonIcon;
		share = shareCommon;
		sharename = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.share_name)));
	}

	/**
	 * Same content as the four-argument form but with a caller-chosen card title; the SMS cell is
	 * hidden.
	 */
	public ShareUtil(Activity context, String title, String url, String imgUrl, String shareTitle) {
		this.context = context;
		this.title = title;
		this.url = url;
		this.imgUrl = imgUrl + "";
		this.shareTitle = shareTitle;
		this.type = NO_HAVE_SMS;
		share = shareCommon;
		shareIcon = shareCommonIcon;
		List<String> name = Arrays.asList(context.getResources().getStringArray(R.array.share_name));
		sharename = new ArrayList<String>();
		sharename.addAll(name);

	}

	/**
	 * 带短信分享
	 * 
	 * @param context
	 * @param title
	 * @param url
	 * @param imgUrl
	 * @param shareTitle
	 * @param type
	 */
	public ShareUtil(Activity context, String title, String url, String imgUrl, String shareTitle, int type) {
		// Only this constructor lets the caller keep the SMS cell, by passing a type other than
		// NO_HAVE_SMS such as HAVE_SMS.
		this.context = context;
		this.title = title;
		this.url = url;
		this.imgUrl = imgUrl + "";
		this.shareTitle = shareTitle;
		this.type = type;
		share = shareCommon;
		shareIcon = shareCommonIcon;
		List<String> name = Arrays.asList(context.getResources().getStringArray(R.array.share_name));
		sharename = new ArrayList<String>();
		sharename.addAll(name);
	}

	/**
	 * 分享方式：生成推广图，微信好友，朋友圈，WeiBo，QQ好友，QQ空间，短信
	 * 
	 * @param context
	 * @param title
	 *            描述
	 * @param url
	 *            地址
	 * @param imgUrl
	 *            Web图标
	 * @param imgDetatilUrl
	 *            生成推广图的产品图片地址
	 * @param shareTitle
	 *            分享描述
	 */
	public ShareUtil(Activity context, String title, String url, String imgUrl, String imgDetatilUrl, String shareTitle) {
		// Picks the seven-entry set that starts with MORE. detailUrl stays null here, so tapping
		// that first cell shares nothing.
		this.context = context;
		this.title = title;
		this.url = url;
		this.imgUrl = imgUrl + "";
		this.shareTitle = shareTitle;
		this.type = NO_HAVE_SMS;
		this.imgDetailUrl = imgDetatilUrl;
		shareIcon = sharePiiicIcon;
		share = sharePiiic;
		// The SMS trim in showShareWindow only fires when this array has exactly as many names as
		// share has platforms, seven here.
		List<String> name = Arrays.asList(context.getResources().getStringArray(R.array.common_share_name));
		sharename = new ArrayList<String>();
		sharename.addAll(name);
	}

	/**
	 * 分享方式：生成推广图，微信好友，朋友圈，WeiBo，QQ好友，QQ空间，短信
	 * 
	 * @param context
	 * @param title
	 *            描述
	 * @param url
	 *            地址
	 * @param imgUrl
	 *            Web图标
	 * @param imgDetatilUrl
	 *            生成推广图的产品图片地址
	 * @param shareTitle
	 *            分享描述
	 * @param detatilUrl
	 *            生成推广图的产品详情
	 */
	public ShareUtil(Activity context, String title, String url, String imgUrl, String imgDetatilUrl, String shareTitle, String detatilUrl) {
		// With detailUrl set, the MORE cell opens the promo-image screen for that page and
		// imgDetatilUrl.
		this.context = context;
		this.title = title;
		this.url = url;
		this.imgUrl = imgUrl + "";
		this.shareTitle = shareTitle;
		this.type = NO_HAVE_SMS;
		this.detailUrl = detatilUrl;
		this.imgDetailUrl = imgDetatilUrl;
		shareIcon = sharePiiicIcon;
		share = sharePiiic;
		List<String> name = Arrays.asList(context.getResources().getStringArray(R.array.common_share_name));
		sharename = new ArrayList<String>();
		sharename.addAll(name);
	}

	/**
	 * 显示分享窗口
	 */
	public void showShareWindow(View parent) {
		// The popup is built on the first show and reused afterwards; the adapter and listeners
		// are set again on every show.
		if (sharepopupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			shareView = layoutInflater.inflate(R.layout.f_share_view, null);

			sharepopupWindow = new PopupWindow(shareView, (AppContext.screenW - 64), AppContext.screenH);
		}

		GridView gridView = (GridView) shareView.findViewById(R.id.share_view_gv);
		TextView textView = (TextView) shareView.findViewById(R.id.share_view_cancel);

		// Example: the common set has 6 names for 6 platforms, so the last name (SMS) is removed,
		// leaving 5. On a later show the size is 5, not 6, so nothing more is removed. Positions 0
		// to 4 still index share correctly because SMS is last in both arrays.
		if (type == NO_HAVE_SMS && sharename.size() == share.length) {
			sharename.remove(sharename.get(sharename.size() - 1));
		}
		ShareAdapter shareAdapter = new ShareAdapter(gridView, sharename, shareIcon, R.layout.f_share_item);
		gridView.setAdapter(shareAdapter);
		gridView.setOnItemClickListener(this);

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sharepopupWindow.dismiss();
			}
		});

		// Focusable plus outside-touchable, together with a non-null background drawable, lets
		// taps outside the popup and the back key dismiss it.
		sharepopupWindow.setFocusable(true);
		sharepopupWindow.setOutsideTouchable(true);
		// Dims the host window while the popup is up; the dismiss listener below sets it back to
		// 1.
		backgroundAlpha(.1f); // 透明度
		BitmapDrawable bitmap = new BitmapDrawable();
		sharepopupWindow.setBackgroundDrawable(bitmap);
		// 计算显示的位置
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int xPos = wm.getDefaultDisplay().getWidth() - sharepopupWindow.getWidth();
		sharepopupWindow.showAtLocation(parent, Gravity.CENTER, 0, -150);
		sharepopupWindow.showAsDropDown(parent, xPos, 0);

		// 监听关闭窗口的事件
		sharepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// dialog关闭的同时，界面还原为正常
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * 发送短信
	 * 
	 * @param smsBody
	 */
	private void sendSMS(String smsBody) {
		// An "smsto:" URI with no number opens the messaging composer with an empty recipient; the
		// text goes in the "sms_body" extra.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent);
	}

	/**
	 * 产品生成推广图
	 * 
	 * @param url
	 */
	private void sendPiiic(String url, String imgUrl) {
		// Opens the promo-image screen with the detail page, the image and a fixed screen name,
		// then applies a slide-left transition.
		Intent intentJoin = new Intent(context, PiiicShareActivity.class);
		intentJoin.putExtra("url", url);
		intentJoin.putExtra("imgUrl", imgUrl);
		intentJoin.putExtra("name", "生成推广图");
		context.startActivity(intentJoin);
		context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Exactly 1 clears FLAG_DIM_BEHIND and any other value sets it. setAttributes is needed
	 * because changing lp alone does not update the window.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		if (bgAlpha == 1) {
			context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		context.getWindow().setAttributes(lp);
	}

	/**
	 * 分享按钮点事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A fresh ShareAction is built per tap, so media and platform from an earlier tap never
		// carry over.
		ShareAction shareAction = new ShareAction(context);
		// The fallback is written into the field, so it stays for later taps and is also what the
		// SMS text and web cards use.
		if (StringUtils.isEmpty(url)) {
			url = "http://m.landshare.example/";
		}
		// share[position] picks the branch, which relies on the grid's order matching the share
		// array. The SMS branch appends url straight after the invitation sentence.
		if (share[position] == SHARE_MEDIA.SINA) {
			// 新浪分享
			sendSina(position, shareAction);
		}
		else if (share[position] == SHARE_MEDIA.SMS) {
			// 短信分享
			sendSMS("离自由自在的田园生活只差一个青原APP，赶紧来注册吧" + url);
		}
		else if (share[position] == SHARE_MEDIA.MORE) {
			// MORE only acts when a detail page was given; otherwise the tap just closes the
			// popup.
			if (!StringUtils.isEmpty(detailUrl)) {// 生成推广图
				sendPiiic(detailUrl, imgDetailUrl);
			}
		}
		else {// 其他
			// WeChat, Moments, QQ and QZone all take the generic web-card path.
			sendOther(position, shareAction);
		}

		// The popup closes after every tap, even though the Sina path may still be loading its
		// image.
		sharepopupWindow.dismiss();
	}

	/**
	 * With a url it shares a web card titled shareTitle. The description is title, or shareTitle
	 * when title is empty. The thumbnail is imgUrl if it starts with "http", else the launcher
	 * icon. Without a url it shares only that image.
	 */
	private void sendOther(int position, ShareAction shareAction) {
		if (!StringUtils.isEmpty(url)) {
			UMWeb umWeb = new UMWeb(url);
			umWeb.setTitle(shareTitle);
			if (!StringUtils.isEmpty(title)) {
				umWeb.setDescription(title);
				if (imgUrl.startsWith("http")) {
					umWeb.setThumb(new UMImage(context, imgUrl));
				}
				else {
					umWeb.setThumb(new UMImage(context, R.mipmap.ic_launcher));
				}
				shareAction.withMedia(umWeb);
				shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
			}
			else {
				umWeb.setDescription(shareTitle);
				if (imgUrl.startsWith("http")) {
					umWeb.setThumb(new UMImage(context, imgUrl));
				}
				else {
					umWeb.setThumb(new UMImage(context, R.mipmap.ic_launcher));
				}
				shareAction.withMedia(umWeb);
				shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
			}
		}
		else {
			if (imgUrl.startsWith("http")) {
				shareAction.withMedia(new UMImage(context, imgUrl));
			}
			else {
				shareAction.withMedia(new UMImage(context, R.mipmap.ic_launcher));
			}
			shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
		}
	}

	/**
	 * Same rules as sendOther, but builds a WeChat mini-program card with a fixed page path and
	 * AppConfig.WEIXIN_ID as the program user name.
	 */
	private void sendWechat(int position, ShareAction shareAction) {
		if (!StringUtils.isEmpty(url)) {
			UMMin umMin = new UMMin(url);
			umMin.setTitle(shareTitle);
			umMin.setPath("pages/supply.view?id=539966");
			umMin.setUserName(AppConfig.WEIXIN_ID);
			if (!StringUtils.isEmpty(title)) {
				umMin.setDescription(title);
				if (imgUrl.startsWith("http")) {
					umMin.setThumb(new UMImage(context, imgUrl));
				}
				else {
					umMin.setThumb(new UMImage(context, R.mipmap.ic_launcher));
				}
				shareAction.withMedia(umMin);
				shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
			}
			else {
				umMin.setDescription(shareTitle);
				if (imgUrl.startsWith("http")) {
					umMin.setThumb(new UMImage(context, imgUrl));
				}
				else {
					umMin.setThumb(new UMImage(context, R.mipmap.ic_launcher));
				}
				shareAction.withMedia(umMin);
				shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
			}
		}
		else {
			if (imgUrl.startsWith("http")) {
				shareAction.withMedia(new UMImage(context, imgUrl));
			}
			else {
				shareAction.withMedia(new UMImage(context, R.mipmap.ic_launcher));
			}
			shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
		}
	}

	/**
	 * 新浪微博分享
	 * 
	 * @param position
	 * @param shareAction
	 */
	private void sendSina(final int position, final ShareAction shareAction) {
		// Sina uses imgDetailUrl rather than imgUrl. When that is empty or not an "http" address,
		// it shares at once with the launcher icon as the image.
		final String img = imgDetailUrl;
		if (StringUtils.isEmpty(img) || !img.startsWith("http")) {
			if (!StringUtils.isEmpty(url)) {
				// 产品分享
				UMWeb umWeb = new UMWeb(url);
				umWeb.setTitle(shareTitle);
				if (!StringUtils.isEmpty(title)) {
					umWeb.setDescription(title);
					umWeb.setThumb(new UMImage(context, R.mipmap.ic_launcher));
					shareAction.withMedia(umWeb);
					shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
				}
				else {
					umWeb.setDescription(shareTitle);
					umWeb.setThumb(new UMImage(context, R.mipmap.ic_launcher));
					shareAction.withMedia(umWeb);
					shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
				}
			}
			else {
				// 纯图片分享
				shareAction.withMedia(new UMImage(context, R.mipmap.ic_launcher));
				shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
			}
			// Returning here keeps the synchronous share from also starting the image load below.
			return;
		}
		try {
			// Integer.MIN_VALUE is Glide's original-size marker, so the full bitmap is decoded.
			// The share is sent from the callback, after onItemClick has already closed the popup.
			Glide.with(context).load(img).asBitmap().placeholder(R.mipmap.ic_launcher).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					// A failed load sends no share; it is reported through the same listener, so
					// the user sees the failure toast.
					umShareListener.onError(share[position], e);
				}

				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
					// A null bitmap ends the flow without sharing and without any toast.
					if (resource == null) {
						return;
					}
					UMImage umImage = new UMImage(context, resource);
					if (!StringUtils.isEmpty(url)) {
						// 产品分享
						UMWeb umWeb = new UMWeb(url);
						umWeb.setTitle(shareTitle);
						if (!StringUtils.isEmpty(title)) {
							umWeb.setDescription(title);
						}
						else {
							umWeb.setDescription(shareTitle);
						}
						umWeb.setThumb(umImage);
						shareAction.withMedia(umWeb);
					}
					else {
						// 纯图片分享
						shareAction.withMedia(umImage);
					}
					shareAction.setPlatform(share[position]).setCallback(umShareListener).share();
				}
			});
		}
		catch (Exception e) {
			// Exceptions thrown while starting the load are only printed; the user gets no
			// feedback.
			e.printStackTrace();
		}
	}

	/**
	 * Shared callback for every platform. Each toast shows the platform's enum name; onStart does
	 * nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

}
