/*
 * Fragment with a title bar that inflates a layout, sets the bar's title and icons, and closes its
 * hosting activity with a slide animation when back is pressed.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.TitleBarFragment;

/**   
 * @Description: 关于我们  
 */
public class AboutUsFragment extends TitleBarFragment {
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		// Inflating with a null root ignores the given container, so the layout's root gets no
		// parent layout parameters.
		View view = inflater.inflate(R.layout.f_index,null);
		
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onMenuClick() {

	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		actionBarRes.title = "123";
		actionBarRes.menuImageId = R.mipmap.simple_back_titlebar_add;
		actionBarRes.backImageId = R.mipmap.simple_back_titlebar_back;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		outsideAty.finish();
		// Called straight after finish() so this animation pair applies to that exit.
		outsideAty.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

	}
}
