/*
 * Feeds subject cards to a list-style view from an in-memory list, inflating each card through a
 * view holder. The constructor reads the display metrics to size the cards and keeps the context
 * used for inflating. Each card shows a title or tags and one of three image sources, with fixed
 * fallbacks when fields are empty.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.SubjectModel;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class CardPagerAdapter extends BaseAdapter {

	List<SubjectModel> contentStr = new ArrayList<>();
	private int cardWidth;
	private int cardHeight;
	private Context context;

	/**
	 * Example at 1080×1920 pixels with density 3: width is 1080 − 108 = 972 and height is 1920 −
	 * 1014 = 906. It also stores the context that getView needs for inflating.
	 */
	public void getScreenSize(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		//取得窗口宽度 
		int winWidth = dm.widthPixels;
		//取得窗口高度 
		int winHeight = dm.heightPixels;
		float density = dm.density;
		cardWidth = (int) (winWidth - 36 * density);
		cardHeight = (int) (winHeight - 338 * density);
	}

	public CardPagerAdapter(Context context) {
		getScreenSize(context);
	}

	public void addAll(List<SubjectModel> data) {
		// Only notifies when the list was empty before adding; appending to a non-empty list does
		// not refresh the view until something else calls notifyDataSetChanged.
		if (isEmpty()) {
			contentStr.addAll(data);
			notifyDataSetChanged();
		} else {
			contentStr.addAll(data);
		}
	}

	public void clear() {
		contentStr.clear();
		notifyDataSetChanged();
	}

	public boolean isEmpty() {
		return contentStr.isEmpty();
	}

	public void remove(int index) {
		// Indexes outside 0..size−1 are ignored, with no change and no notify.
		if (index > -1 && index < contentStr.size()) {
			contentStr.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return contentStr.size();
	}

	@Override
	public SubjectModel getItem(int position) {
		// Returns null for an empty list; on a non-empty list an out-of-range position is passed
		// to get and throws.
		return contentStr != null && contentStr.size() != 0 ? contentStr.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SubjectModel subjectModel = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wt_cardpager_item, parent, false);
			convertView.setTag(holder);
			holder.portraitView = (SimpleDraweeView) convertView.findViewById(R.id.portrait);
			holder.title = (TextView) convertView.findViewById(R.id.subject_title);
			holder.titleBg = (TextView) convertView.findViewById(R.id.cardpager_subject_item_title_bg);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The title falls back to the tags, then to a single space, so text from a recycled card
		// never stays visible.
		if(!StringUtils.isEmpty(subjectModel.getTitle())){
			holder.title.setText(subjectModel.getTitle());
		}else if(!StringUtils.isEmpty(subjectModel.getTags())){
			holder.title.setText(subjectModel.getTags());
		}else{
			holder.title.setText(" ");
		}
			// mutate() keeps the alpha of 120 from spreading to other views that share the same
			// background drawable.
			holder.titleBg.getBackground().mutate().setAlpha(120);
		// The big image is preferred, then the preview picture, then a bundled resource image.
		if(!StringUtils.isEmpty(subjectModel.getBig_img_url())){
			holder.portraitView.setImageURI(Uri.parse(subjectModel.getBig_img_url()));
		}else if(!StringUtils.isEmpty(subjectModel.getM_prevpic())){
			holder.portraitView.setImageURI(Uri.parse(subjectModel.getM_prevpic()));
		}else{
			holder.portraitView.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903471"));
		}
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView portraitView;
		TextView title;
		TextView titleBg;
	}


}
