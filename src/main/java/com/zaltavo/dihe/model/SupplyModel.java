/*
 * Carries one supply listing as a serializable bean of mostly string fields, each reached through
 * a plain getter and setter, plus two lists for tags. Identity rests on id alone: equals and
 * hashCode both read only that field, so two instances with the same id count as one in a HashSet
 * or as a HashMap key whatever their other fields hold. Sorting through compareTo parses id as an
 * int and puts higher ids first, so every id in a sorted collection must be a decimal integer
 * string.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.vo.TabsModel;

import java.io.Serializable;
import java.util.List;

public class SupplyModel implements Serializable,Comparable<SupplyModel> {

	/**
	 * Fixed at 1 so a serialized instance is matched by this value rather than by an identifier
	 * the JVM would compute from the class's fields and methods; adding or removing fields does
	 * not by itself change it.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as text but read as an int by compareTo, and the sole input to equals and hashCode;
	 * changing it after the object is placed in a hashed collection leaves it in the wrong bucket.
	 */
	private String id;
	private String title;
	private String accessory_id;
	private String converte_transfer_fee;
	private String medium_img_url;
	private String small_img_url;
	private String big_img_url;
	private String converte_rent_fee;
	private String rank;
	private String video_id;
	private String aerial_video_id;
	private String is_deal;
	private String region_name;
	private String transfer_name;
	private String area;
	private String area_unit;
	private String remaining_year;
	private String recommend;
	private String publish_date;
	/**
	 * Kept apart from the tags list below; both are plain references, so the getter hands back the
	 * same list the setter received and changes made through either side are seen by this object.
	 */
	private List<String> tags_array;
	private String url;
	private String pc_img_url;
	private String mobile_img_url;
	private String land_use;
	private String land_use_type;
	private String supply_belong_type;
	private String upload_user_role;
	private String isnyd;
	private String transfer_fee;
	private String rent_fee;
	private String is_self;
	private List<TabsModel> tags;//名称标签
	
	/**
	 * These three display fields are filled only through their setters; nothing in this class
	 * derives them from region_name or the fee fields.
	 */
	private String region_name_show;
	private String show_price;//显示的价格
	private String show_price_suffix;//显示的价格后缀
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAccessory_id() {
		return accessory_id;
	}
	public void setAccessory_id(String accessory_id) {
		this.accessory_id = accessory_id;
	}
	public String getConverte_transfer_fee() {
		return converte_transfer_fee;
	}
	public void setConverte_transfer_fee(String converte_transfer_fee) {
		this.converte_transfer_fee = converte_transfer_fee;
	}
	public String getBig_img_url() {
		return big_img_url;
	}
	public void setBig_img_url(String big_img_url) {
		this.big_img_url = big_img_url;
	}
	public String getSmall_img_url() {
		return small_img_url;
	}
	public void setSmall_img_url(String small_img_url) {
		this.small_img_url = small_img_url;
	}
	public String getMedium_img_url() {
		return medium_img_url;
	}
	public void setMedium_img_url(String medium_img_url) {
		this.medium_img_url = medium_img_url;
	}
	public String getConverte_rent_fee() {
		return converte_rent_fee;
	}
	public void setConverte_rent_fee(String converte_rent_fee) {
		this.converte_rent_fee = converte_rent_fee;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getAerial_video_id() {
		return aerial_video_id;
	}
	public void setAerial_video_id(String aerial_video_id) {
		this.aerial_video_id = aerial_video_id;
	}
	public String getIs_deal() {
		return is_deal;
	}
	public void setIs_deal(String is_deal) {
		this.is_deal = is_deal;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public String getTransfer_name() {
		return transfer_name;
	}
	public void setTransfer_name(String transfer_name) {
		this.transfer_name = transfer_name;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getArea_unit() {
		return area_unit;
	}
	public void setArea_unit(String area_unit) {
		this.area_unit = area_unit;
	}
	public String getRemaining_year() {
		return remaining_year;
	}
	public void setRemaining_year(String remaining_year) {
		this.remaining_year = remaining_year;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getPublish_date() {
		return publish_date;
	}
	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}
	public List<String> getTags_array() {
		return tags_array;
	}
	public void setTags_array(List<String> tags_array) {
		this.tags_array = tags_array;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPc_img_url() {
		return pc_img_url;
	}
	public void setPc_img_url(String pc_img_url) {
		this.pc_img_url = pc_img_url;
	}
	public String getMobile_img_url() {
		return mobile_img_url;
	}
	public void setMobile_img_url(String mobile_img_url) {
		this.mobile_img_url = mobile_img_url;
	}
	@Override
	public int compareTo(SupplyModel another) {
		// Subtracts this id from the other's, so the larger id sorts first: with id "5" against
		// another "3" the result is 3 - 5 = -2 and this object comes before it. A null or
		// non-numeric id on either side makes Integer.parseInt throw NumberFormatException, which
		// aborts the sort.
		return Integer.parseInt(another.getId())-Integer.parseInt(id);
	}
	@Override
	public boolean equals(Object o){
		// Any object that is not a SupplyModel, including null, is unequal; for a SupplyModel only
		// the ids are compared, with the other object's id as the receiver, so that id must be
		// non-null or a NullPointerException is thrown.
		if(o instanceof SupplyModel){
			return ((SupplyModel)o).id.equals(id);
		}else{
			return false;
		}
	}
	@Override
	public int hashCode(){
		// Returns 0 for a null id so hashing never dereferences it, and otherwise the id string's
		// own hash, which keeps equal ids giving equal hashes as equals requires.
		return id == null ? 0 : id.hashCode();
	}
	public String getLand_use() {
		return land_use;
	}
	public void setLand_use(String land_use) {
		this.land_use = land_use;
	}
	public String getLand_use_type() {
		return land_use_type;
	}
	public void setLand_use_type(String land_use_type) {
		this.land_use_type = land_use_type;
	}
	public String getSupply_belong_type() {
		return supply_belong_type;
	}
	public void setSupply_belong_type(String supply_belong_type) {
		this.supply_belong_type = supply_belong_type;
	}
	public String getUpload_user_role() {
		return upload_user_role;
	}
	public void setUpload_user_role(String upload_user_role) {
		this.upload_user_role = upload_user_role;
	}
	public String getIsnyd() {
		return isnyd;
	}
	public void setIsnyd(String isnyd) {
		this.isnyd = isnyd;
	}
	public String getRent_fee() {
		return rent_fee;
	}
	public void setRent_fee(String rent_fee) {
		this.rent_fee = rent_fee;
	}
	public String getTransfer_fee() {
		return transfer_fee;
	}
	public void setTransfer_fee(String transfer_fee) {
		this.transfer_fee = transfer_fee;
	}
	public List<TabsModel> getTags() {
		return tags;
	}
	public void setTags(List<TabsModel> tags) {
		this.tags = tags;
	}
	public String getRegion_name_show() {
		return region_name_show;
	}
	public void setRegion_name_show(String region_name_show) {
		this.region_name_show = region_name_show;
	}
	public String getShow_price_suffix() {
		return show_price_suffix;
	}
	public void setShow_price_suffix(String show_price_suffix) {
		this.show_price_suffix = show_price_suffix;
	}
	public String getShow_price() {
		return show_price;
	}
	public void setShow_price(String show_price) {
		this.show_price = show_price;
	}
	public String getIs_self() {
		return is_self;
	}
	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}
	
}
