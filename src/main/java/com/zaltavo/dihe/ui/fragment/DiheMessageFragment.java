/*
 * Supplies one shared instance of a fragment that shows the f_message_remind layout. Its view is
 * inflated without a parent and cached, so later onCreateView calls hand back the same view until
 * onDestroyView drops it.
 */
package com.zaltavo.dihe.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavo.dihe.R;

public class DiheMessageFragment extends Fragment {
	private static DiheMessageFragment instance;
	private volatile View self;
	@SuppressLint("ValidFragment")
	public DiheMessageFragment() {
	}

	/**
	 * Builds the instance lazily on the first call. The second null check inside the lock stops
	 * two threads that both passed the first check from each creating one.
	 */
	public static DiheMessageFragment getInstance() {
		if (instance == null) {
			synchronized (DiheMessageFragment.class) {
				if (instance == null) {
					instance = new DiheMessageFragment();
				}
			}
		}
		return instance;
	}

	@SuppressLint("InflateParams")
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept until onDestroyView, so onCreateView calls before
		// then return the same view.
		if (self == null) {
			self = inflater.inflate(R.layout.f_message_remind, null);
		}
		// A view can have only one parent, so the cached view is removed from its earlier
		// container before it is returned. Otherwise adding it again would throw
		// IllegalStateException.
		if (self.getParent() != null) {
			ViewGroup parent = (ViewGroup) self.getParent();
			parent.removeView(self);
		}
		self.setFitsSystemWindows(true);
		return self;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		self = null;
	}
}
