/*
 * Wraps a BaseAdapter in the AnimationAdapter base and sets the timing for its item animations: a
 * 100 ms delay and a 300 ms duration. getAnimators returns an empty array for every parent and
 * view.
 */
package com.zaltavo.dihe.widget.listview.goodlistview.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.zaltavo.dihe.widget.listview.goodlistview.listviewanimations.swinginadapters.AnimationAdapter;

public class AlphaInAnimationAdapter extends AnimationAdapter {

	/**
	 * @param baseAdapter 基础BaseAdapter
	 */
	public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected long getAnimationDelayMillis() {
		//动画延迟
		return 100;
	}

	@Override
	protected long getAnimationDurationMillis() {
		//动画执行时间
		return 300;
	}

	@Override
	public Animator[] getAnimators(ViewGroup parent, View view) {
		return new Animator[0];
	}
}
