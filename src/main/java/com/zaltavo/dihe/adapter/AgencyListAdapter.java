/*
 * Binds agency items into list rows: the title with a fixed phrase removed, banner and logo
 * images, and a translucent background on a text view. That background colour comes from the
 * banner's muted Palette swatch, computed inside a Fresco postprocessor attached to the agency_rgb
 * drawee. Each colour is then cached by agency id in a map shared by all rows. Once the cache
 * holds as many entries as the data list, rows are tinted straight from the cache and the
 * postprocessed request is no longer attached. An item-id tag on the text view keeps a late colour
 * from landing on a recycled row.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.AgencyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class AgencyListAdapter extends KJAdapter<AgencyModel> {

	private List<Palette.Swatch> rgbChange = new ArrayList<>();
	private Context context;
	/**
	 * Only its size is read here, compared with the colour cache size to decide whether every
	 * row's colour is already known.
	 */
	private List<AgencyModel> agencyModels;
	// Cached muted colour per agency id
	Map<String, Integer> map = new HashMap<String, Integer>();

	public AgencyListAdapter(AbsListView view, List<AgencyModel> mDatas,
			int itemLayoutId,Context context) {
		super(view, mDatas, itemLayoutId);
		this.context = context;
		agencyModels=mDatas;
	}
	public AgencyListAdapter(AbsListView view, Set<AgencyModel> mDatas,
							 int itemLayoutId, Context context) {
		super(view, mDatas, itemLayoutId);
		this.context = context;
		// The set is copied into a list so that the cache size comparison in convert has a size to
		// check against.
		agencyModels = new ArrayList<>(mDatas);
	}

	/**
	 * Runs on every row bind, including rebinds of recycled views, so every view state it sets
	 * must be set again on each call.
	 */
	@Override
	public void convert(AdapterHolder holper, final AgencyModel item,
			boolean isScrolling, int postion) {
		final TextView tvChangeBg = holper.getView(R.id.agency_item_change_bg);
		// Stores the current item id on the view; the asynchronous palette callback compares
		// against it because a recycled row may show another agency by the time the colour
		// arrives.
		tvChangeBg.setTag(R.id.agency_item_change_bg, item.getId());
		Postprocessor redMeshPostprocessor = new BasePostprocessor() {
			@Override
			public String getName() {
				return "redMeshPostprocessor";
			}
			
			@Override
			public void process(Bitmap bitmap) {
				// The palette is generated off the main thread, so the listener below can fire
				// after this row has been rebound to a different item.
				Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() { 
				@Override
				public void onGenerated(Palette palette) { 
						try {
						if (palette!=null) {
							Palette.Swatch vibrantDark = palette.getMutedSwatch();
								if (vibrantDark!=null) {
								// The colour is cached even when the view now shows another item,
								// so a later bind of this agency can reuse it from the map.
								map.put(item.getId(),vibrantDark.getRgb());
								if (item.getId().equals(tvChangeBg.getTag(R.id.agency_item_change_bg))) {
								tvChangeBg.setBackgroundColor(vibrantDark.getRgb());
								// mutate() gives this background its own drawable state, so the
								// alpha of 150 out of 255 applies only to this view.
								tvChangeBg.getBackground().mutate().setAlpha(150);
								}
							}
						}else {
							// A null palette falls back to half_black; a palette without a muted
							// swatch leaves the background unchanged.
							tvChangeBg.setBackgroundColor(context.getResources().getColor(R.color.half_black));
						}
						
						} catch (Exception e) {
						e.printStackTrace();
							tvChangeBg.setBackgroundColor(context.getResources().getColor(R.color.half_black));
						}
					
				} 
				}); 
			}
	};
	if(!StringUtils.isEmpty(item.getTitle())){
		TextView tvTitle = holper.getView(R.id.agency_item_title);
		String temData = item.getTitle();
		// replace removes every occurrence of the phrase, not just a trailing one; a title made
		// only of the phrase becomes empty.
		String replace = temData.replace("土地综合服务中心", "");
		tvTitle.setText(replace);
	}

		if(!StringUtils.isEmpty(item.getBanner_img_url())){
			// FULL_FETCH as the lowest permitted level allows the request to go all the way to
			// fetching the image, so the postprocessor runs even on a cache miss.
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getBanner_img_url()))
					.setPostprocessor(redMeshPostprocessor)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
			// Passing the recycled drawee's old controller lets Fresco reuse it instead of
			// building from scratch.
			PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
					.setImageRequest(imageRequest)
					.setOldController(((SimpleDraweeView)holper.getView(R.id.agency_rgb)).getController()).build();
			// Example: with 5 agencies and 3 cached colours, the request is attached so colours
			// keep being computed; with 5 cached, the loop below tints this row from the map.
			// Items sharing an id share one cache entry.
			if(map.size()!=agencyModels.size()){
				((SimpleDraweeView)holper.getView(R.id.agency_rgb)).setController(controller);
			}else{
				try {
					// Scans the whole map but only the entry whose key equals this item's id
					// changes the background.
					for (Map.Entry<String, Integer> entry : map.entrySet()) {
						if(item.getId().equals(entry.getKey())){
							tvChangeBg.setBackgroundColor(entry.getValue());
							tvChangeBg.getBackground().mutate().setAlpha(150);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					tvChangeBg.setBackgroundColor(context.getResources().getColor(R.color.half_black));
				}
			}
			((ImageView) holper.getView(R.id.agency_item_bg)).setImageURI(Uri.parse(item.getBanner_img_url()));
			((SimpleDraweeView) holper.getView(R.id.agency_item_avatars)).setImageURI(Uri.parse(item.getLogo_img_url()));
		}else{
			// Without a banner URL, a bundled resource image is fed through the same postprocessor
			// and cache logic as a downloaded banner.
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://com.zaltavo.dihe/2130903407"))
					.setPostprocessor(redMeshPostprocessor)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
			PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
					.setImageRequest(imageRequest)
					.setOldController(((SimpleDraweeView)holper.getView(R.id.agency_rgb)).getController()).build();
			if(map.size()!=agencyModels.size()){
				((SimpleDraweeView)holper.getView(R.id.agency_rgb)).setController(controller);
			}else{
				try {
					for (Map.Entry<String, Integer> entry : map.entrySet()) {
						if(item.getId().equals(entry.getKey())){
							tvChangeBg.setBackgroundColor(entry.getValue());
							tvChangeBg.getBackground().mutate().setAlpha(150);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					tvChangeBg.setBackgroundColor(context.getResources().getColor(R.color.half_black));
				}
			}

			((ImageView) holper.getView(R.id.agency_item_bg)).setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903407"));
			((SimpleDraweeView) holper.getView(R.id.agency_item_avatars)).setImageURI(Uri.parse(item.getLogo_img_url()));
		}

	}

}
