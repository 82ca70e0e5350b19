/*
 * Binds supply listings to recycled list rows through KJAdapter's convert callback. Each bind
 * fills in a rank icon, aerial and video markers, and a cover image. It also sets a price line
 * chosen by transfer type, the land use type and region, up to four tag labels with a "more"
 * marker, and the title. Every optional view is set both visible and hidden across the branches,
 * so a recycled row keeps nothing from the item it last showed. An optional view passed to the
 * second constructor is shown or hidden by comparing the bound position with isShowSize.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.ReserverAndCollectModel;
import com.zaltavo.dihe.vo.TabsModel;

import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class CollectAdapter extends KJAdapter<ReserverAndCollectModel> {

	private Context context;
	private final String TAG="CollectAdapter";
	BadgeView badgeView = null;
	/**
	 * Optional view outside the rows that convert toggles. It is null with the first and third
	 * constructors, and then the toggle is skipped.
	 */
	View view = null;
	/**
	 * Position threshold for showing that view. It is 5 unless the second constructor passes
	 * another value.
	 */
	int isShowSize = 5;
	public CollectAdapter(AbsListView view,
			List<ReserverAndCollectModel> mDatas, int itemLayoutId,
			Context context) {
		super(view, mDatas, itemLayoutId);
		this.context = context;
	}

	public CollectAdapter(AbsListView view,
			List<ReserverAndCollectModel> mDatas, int itemLayoutId,
			Context context, View viewItem, int isShowSize	) {
		super(view, mDatas, itemLayoutId);
		this.context = context;
		this.view = viewItem;
		this.isShowSize = isShowSize;
	}

	/**
	 * Takes a Set instead of a List and leaves context null; convert never reads context.
	 */
	public CollectAdapter(AbsListView view,
			Set<ReserverAndCollectModel> mDatas, int itemLayoutId,
			Context context) {
		super(view, mDatas, itemLayoutId);
	}

	/**
	 * Returns three quarters of width, as a 4:3 height. The multiply and divide run on ints before
	 * widening to double, so width 101 gives 303/4 = 75 and width 100 also gives 75.
	 */
	public int scaleH(int width){
		double mh = (width*3)/4;
		return (int)mh;
	}

	@Override
	public void convert(AdapterHolder holper,
			ReserverAndCollectModel item, boolean isScrolling,int postion) {
		//服务等级
		ImageView ivRank = holper.getView(R.id.supply_item_rank);
		// Cleared first so that an empty or unmatched rank leaves no icon from a previously bound
		// item.
		ivRank.setImageDrawable(null);
		// Only the six exact strings A, A+, B, B+, C and C+ map to icons; any other non-empty rank
		// leaves the view cleared.
		if(!StringUtils.isEmpty(item.getSupply_rank())) {

			if(item.getSupply_rank().equals("A")){
				ivRank.setImageResource(R.mipmap.ic_rank_a);
			}else if(item.getSupply_rank().equals("A+")){
				ivRank.setImageResource(R.mipmap.ic_rank_aa);
			}else if(item.getSupply_rank().equals("B")){
				ivRank.setImageResource(R.mipmap.ic_rank_b);
			}else if(item.getSupply_rank().equals("B+")){
				ivRank.setImageResource(R.mipmap.ic_rank_bb);
			}else if(item.getSupply_rank().equals("C")){
				ivRank.setImageResource(R.mipmap.ic_rank_c);
			}else if(item.getSupply_rank().equals("C+")){
				ivRank.setImageResource(R.mipmap.ic_rank_cc);
			}
		}
		//航拍
		if(!StringUtils.isEmpty(item.getSupply_aerial_video_id())) {
			holper.getView(R.id.supply_item_aerial).setVisibility(View.VISIBLE);

		}else{
			holper.getView(R.id.supply_item_aerial).setVisibility(View.GONE);
		}
		//视频
		if(!StringUtils.isEmpty(item.getSupply_video_id())) {
			holper.getView(R.id.supply_item_video).setVisibility(View.VISIBLE);
		}else{
			holper.getView(R.id.supply_item_video).setVisibility(View.GONE);
		}

		SimpleDraweeView imageView = holper.getView(R.id.supply_item_image);

		String imgUrl;
		if(!StringUtils.isEmpty(item.getSmall_img_url())) {
			imgUrl = item.getSmall_img_url();
		}else if(!StringUtils.isEmpty(item.getMobile_img_url())) {
			imgUrl = item.getMobile_img_url();
		}else{
			imgUrl = "res://com.zaltavo.dihe/2130903476";
		}
		imageView.setImageURI(Uri.parse(imgUrl));

		String transfer_name=item.getTransfer_name();
		// The two transfer kinds 转让 (transfer) and 转包 (subcontract) show the transfer fee. A fee
		// that is empty or exactly "0" shows 面议 (negotiable) instead.
		if("转让".equals(transfer_name) || "转包".equals(transfer_name)){
			if(!StringUtils.isEmpty(item.getSupply_transfer_fee()) && !"0".equals(item.getSupply_transfer_fee())) {
				holper.setText(R.id.supply_item_rent,item.getTransfer_name() +"：");
				holper.setText(R.id.supply_item_price,  "" + item.getSupply_transfer_fee() );
			}else{
				holper.setText(R.id.supply_item_rent,item.getTransfer_name() +"：");
				holper.setText(R.id.supply_item_price,  "面议");
			}
		}else if("出租".equals(transfer_name)){
			// For 出租 (rent), a rent fee of "800" renders as "800/<area unit>/年", that is, per area
			// unit per year. An empty or "0" fee falls back to 面议.
			if(!StringUtils.isEmpty(item.getRent_fee()) && !"0".equals(item.getRent_fee())) {
				holper.setText(R.id.supply_item_rent, item.getTransfer_name() + "：");
				holper.setText(R.id.supply_item_price,  item.getRent_fee() + "/" + item.getArea_unit() + "/年");
			}else{
				holper.setText(R.id.supply_item_rent, item.getTransfer_name() + "：");
				holper.setText(R.id.supply_item_price, "面议");
			}
		}else{
			holper.setText(R.id.supply_item_rent, item.getTransfer_name() + "：");
			holper.setText(R.id.supply_item_price, "面议");
		}
		// Concatenating with "" turns a null land use type into the text "null" rather than
		// throwing.
		holper.setText(R.id.supply_item_price_type,  ""+item.getLand_use_type() );
		holper.setText(R.id.supply_item_address, item.getRegion_name());

		TextView tvTab=holper.getView(R.id.supply_item_transfer_name);
		TextView tvTab1=holper.getView(R.id.supply_item_transfer_name1);
		TextView tvTab2=holper.getView(R.id.supply_item_transfer_name2);
		TextView tvTab3=holper.getView(R.id.supply_item_transfer_name3);
		TextView tvTabMore=holper.getView(R.id.supply_item_transfer_more);
		List<TabsModel> tabs=item.getTags();
		// The number of tags decides how many of the four label slots show, filled in order from
		// index 0.
		if(tabs.size()==0){
			tvTab.setVisibility(View.GONE);
			tvTab1.setVisibility(View.GONE);
			tvTab2.setVisibility(View.GONE);
			tvTab3.setVisibility(View.GONE);
			tvTabMore.setVisibility(View.GONE);
		}else if(tabs.size()==1){
			tvTab.setVisibility(View.VISIBLE);
			tvTab1.setVisibility(View.GONE);
			tvTab2.setVisibility(View.GONE);
			tvTab3.setVisibility(View.GONE);
			tvTabMore.setVisibility(View.GONE);
			tvTab.setText(tabs.get(0).getName());
		}else if(tabs.size()==2){
			tvTab.setVisibility(View.VISIBLE);
			tvTab1.setVisibility(View.VISIBLE);
			tvTab2.setVisibility(View.GONE);
			tvTab3.setVisibility(View.GONE);
			tvTabMore.setVisibility(View.GONE);
			tvTab.setText(tabs.get(0).getName());
			tvTab1.setText(tabs.get(1).getName());
		}else if(tabs.size()==3){
			tvTab.setVisibility(View.VISIBLE);
			tvTab1.setVisibility(View.VISIBLE);
			tvTab2.setVisibility(View.VISIBLE);
			tvTab3.setVisibility(View.GONE);
			tvTabMore.setVisibility(View.GONE);
			tvTab.setText(tabs.get(0).getName());
			tvTab1.setText(tabs.get(1).getName());
			tvTab2.setText(tabs.get(2).getName());
		}else if(tabs.size()==4){
			tvTab.setVisibility(View.VISIBLE);
			tvTab1.setVisibility(View.VISIBLE);
			tvTab2.setVisibility(View.VISIBLE);
			tvTab3.setVisibility(View.VISIBLE);
			tvTabMore.setVisibility(View.GONE);
			tvTab.setText(tabs.get(0).getName());
			tvTab1.setText(tabs.get(1).getName());
			tvTab2.setText(tabs.get(2).getName());
			tvTab3.setText(tabs.get(3).getName());
		}else if(tabs.size()>4){
			tvTab.setVisibility(View.VISIBLE);
			tvTab1.setVisibility(View.VISIBLE);
			tvTab2.setVisibility(View.VISIBLE);
			tvTab3.setVisibility(View.VISIBLE);
			tvTabMore.setVisibility(View.VISIBLE);
			tvTab.setText(tabs.get(0).getName());
			tvTab1.setText(tabs.get(1).getName());
			tvTab2.setText(tabs.get(2).getName());
			tvTab3.setText(tabs.get(3).getName());
		}

		holper.setText(R.id.supply_item_title, ""+item.getSupply_title());

		//顶部条目显示
		if (view != null){
			if(postion > isShowSize){
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}

	}
}
