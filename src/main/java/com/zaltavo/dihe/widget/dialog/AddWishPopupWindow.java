/*
 * Builds a wrap-content popup with two text options and dims the host activity's window to 0.7
 * alpha as soon as it is constructed. setShowPopupwindow anchors the popup below the parent view.
 * Tapping either option hands the PopupWindow to the listener and then restores full window alpha.
 * The class never dismisses the popup itself, so the listener decides whether it closes; any
 * dismissal also restores full alpha.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltavo.dihe.R;

/**
 * 关注意向弹框
 *
 */
public class AddWishPopupWindow implements View.OnClickListener {

	private PopupWindow popupWindow;
	private TextView tvBuy, tvSale;
	private Activity activity;
	private LinearLayout lltPopupWindow;
	private OnWishAddClickListener listener;
	private View parent;

	/**
	 * All setup, including the dimming, happens here, so the window darkens at construction time
	 * rather than when the popup is shown.
	 */
	public AddWishPopupWindow(Context context, Activity activity, View parent,
			OnWishAddClickListener listener) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = LayoutInflater.from(context).inflate(
				R.layout.f_win_wish_add, null);
		lltPopupWindow = (LinearLayout) view
				.findViewById(R.id.llt_popupwindows);

		this.listener = listener;
		this.parent = parent;
		this.activity = activity;
		popupWindow = new PopupWindow(view);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		tvBuy = (TextView) view.findViewById(R.id.tv_add_wish_buy);
		tvSale = (TextView) view.findViewById(R.id.tv_add_wish_sale);
		tvSale.setOnClickListener(this);
		tvBuy.setOnClickListener(this);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true); // 设置可触摸的

		popupWindow.setOutsideTouchable(true); // 设置点击外部可以关闭
		// A background drawable is needed for outside touches to reach the popup and dismiss it on
		// older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		setWindowsBg(0.7f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowsBg(1f);
			}
		});

	}

	/**
	 * Changes the alpha of the whole activity window (0.0 to 1.0), not just the anchor view.
	 */
	private void setWindowsBg(float cc) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = cc; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}

	public void setShowPopupwindow() {
		// Drops below the anchor, shifted 10 pixels to the left.
		popupWindow.showAsDropDown(parent, -10, 0);
	}

	/**
	 * Both branches restore full alpha after the callback but leave the popup open unless the
	 * listener dismisses it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_wish_buy:
			if (listener != null) {
				listener.onAddBuy(popupWindow);
			}
			setWindowsBg(1f);
			break;
		case R.id.tv_add_wish_sale:
			if (listener != null) {
				listener.onAddSale(popupWindow);
			}
			setWindowsBg(1f);
			break;
		}
	}

	/**
	 * 关注意向的点击的回调接口
	 * 
	 */
	public interface OnWishAddClickListener {
		/**
		 * Receives the popup so the implementer can dismiss it.
		 */
		public void onAddBuy(PopupWindow popupWindow);

		public void onAddSale(PopupWindow popupWindow);

	}

}
