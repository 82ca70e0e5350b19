/*
 * Renders subject cards. A card with a big image URL loads that image and shows the title, and the
 * first row's image is made taller. A card without one gets a fixed bundled image and an empty
 * title. The image's layout height is captured once in fristHigh and reused, so heights can be
 * reset on reused rows.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.SubjectModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class SubjectListAdapter extends KJAdapter<SubjectModel> {

	private Context context;
	private List<SubjectModel> subjectModels;
	Map<String, Integer> map = new HashMap<>();
	/**
	 * Image height from the layout, in pixels, read on the first bind that has an image; -1 means
	 * it has not been read yet.
	 */
	private int fristHigh =-1;
	public SubjectListAdapter(AbsListView view, List<SubjectModel> mDatas,
							  int itemLayoutId, Context context) {
		super(view, mDatas, itemLayoutId);
		this.context = context;
		this.subjectModels = (List<SubjectModel>) mDatas;
	}

	public SubjectListAdapter(AbsListView view, Set<SubjectModel> mDatas,
							  int itemLayoutId, Context context) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder holper, SubjectModel item,
                        boolean isScrolling, int postion) {

		// Without a big image URL, only a bundled resource is set as the image, and the title is
		// cleared.
		if (!StringUtils.isEmpty(item.getBig_img_url())){
			if(fristHigh == -1){
				fristHigh = ((SimpleDraweeView)holper.getView(R.id.subject_item_bg)).getLayoutParams().height;
			}
			// Row 0 is made 130 pixels taller: with a captured height of 300, row 0 gets 430 and
			// every other row gets 300. Setting the height on every row undoes the extra height
			// when the first row's view is reused.
			if(postion == 0){
				((SimpleDraweeView)holper.getView(R.id.subject_item_bg)).getLayoutParams().height = fristHigh + 130;
			}else{
				((SimpleDraweeView)holper.getView(R.id.subject_item_bg)).getLayoutParams().height = fristHigh;
			}
			((ImageView)holper.getView(R.id.subject_item_bg)).setImageURI(Uri.parse(item.getBig_img_url()));
			((TextView)holper.getView(R.id.subject_item_title)).setText(item.getTitle());
		}else{
			// If no height has been captured yet, the layout's own height is left as it is.
			if(fristHigh != -1){
				((SimpleDraweeView)holper.getView(R.id.subject_item_bg)).getLayoutParams().height = fristHigh;
			}
			((SimpleDraweeView)holper.getView(R.id.subject_item_bg)).setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903471"));
			((TextView)holper.getView(R.id.subject_item_title)).setText("");
		}
	}
}
