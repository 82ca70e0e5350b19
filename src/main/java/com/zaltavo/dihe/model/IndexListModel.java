/*
 * Holds one record with a wide set of mostly string fields. These cover titles and text, several
 * image and video references, ids and timestamps, land use, fee and price fields, and tag data in
 * three forms. Every method is a plain getter or setter over its own field, with no validation,
 * formatting or derived values. Each field therefore stays null until set (have_thumbnail stays
 * 0), and numbers, dates and flags are kept as whatever text the caller supplies. Setters for the
 * list fields store the caller's list itself rather than a copy.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.vo.TabsModel;

import java.io.Serializable;
import java.util.List;

public class IndexListModel implements Serializable{
	/**
	 * A fixed serialization id of 1 keeps the stream identity stable when members are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;

	public String getPrevpic_url() {
		return prevpic_url;
	}

	public void setPrevpic_url(String prevpic_url) {
		this.prevpic_url = prevpic_url;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}


	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	/**
	 * Three image URLs are declared here, alongside img_url, mobile_img_url, small_img_url and
	 * big_img_url further down. None is derived from another, so each must be set on its own.
	 */
	private String prevpic_url;
	private String thumbnail_url;
	private String icon_url;

	private String title;
	private String keywords;
	private String category;
	private String m_prevpic;
	private String url;
	private String img_url;
	private String accessory_id;
	/**
	 * converte_transfer_fee and converte_rent_fee are independent of transfer_fee and rent_fee
	 * declared below. This class computes neither from the other, so callers must set both.
	 */
	private String converte_transfer_fee;
	private String converte_rent_fee;
	private String rank;
	private String video_id;
	private String aerial_video_id;
	/**
	 * is_deal, like is_index, is_self and isnyd, is a String flag rather than a boolean. An unset
	 * value reads null, and tests on it must compare text.
	 */
	private String is_deal;
	private String region_name;
	private String transfer_name;
	/**
	 * area and area_unit are kept apart; the class never joins or converts them, so a reader must
	 * combine a value such as "12.5" with its unit.
	 */
	private String area;
	private String area_unit;
	private String remaining_year;
	private String recommend;
	/**
	 * publish_date, create_time, edit_time and fromat_create_time are all plain strings. Nothing
	 * parses them or keeps them in step with one another.
	 */
	private String publish_date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getM_prevpic() {
		return m_prevpic;
	}

	public void setM_prevpic(String m_prevpic) {
		this.m_prevpic = m_prevpic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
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

	/**
	 * Returns the stored list itself, so changes made through it also change this object's
	 * tags_array.
	 */
	public List<String> getTags_array() {
		return tags_array;
	}

	public void setTags_array(List<String> tags_array) {
		this.tags_array = tags_array;
	}

	public String getMobile_url() {
		return mobile_url;
	}

	public void setMobile_url(String mobile_url) {
		this.mobile_url = mobile_url;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getPrevpic() {
		return prevpic;
	}

	public void setPrevpic(String prevpic) {
		this.prevpic = prevpic;
	}

	/**
	 * view_count is text, so a count such as "1024" is returned as a string and never incremented
	 * here.
	 */
	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public String getIs_index() {
		return is_index;
	}

	public void setIs_index(String is_index) {
		this.is_index = is_index;
	}

	/**
	 * tags_string is separate from tags_array and tags; setting one does not rebuild the others.
	 */
	public String getTags_string() {
		return tags_string;
	}

	public void setTags_string(String tags_string) {
		this.tags_string = tags_string;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getFromat_create_time() {
		return fromat_create_time;
	}

	public void setFromat_create_time(String fromat_create_time) {
		this.fromat_create_time = fromat_create_time;
	}

	private String fromat_create_time;
	private String user_name;
	private String tags_string;
	private String is_index;
	private String brief;
	private String prevpic;
	private String view_count;
	private String mobile_url;
	private List<String> tags_array;

	/**
	 * contentStr holds a list of ColumnContentModel, not text; like the other lists, it is null
	 * until set.
	 */
	public List<ColumnContentModel> getContentStr() {
		return contentStr;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getEdit_time() {
		return edit_time;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getSn() {
		return sn;
	}

	public String getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}


	/**
	 * The getters for these fields are grouped above and their setters here; each pair touches
	 * only its own field.
	 */
	public void setContentStr(List<ColumnContentModel> contentStr) {
		this.contentStr = contentStr;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setEdit_time(String edit_time) {
		this.edit_time = edit_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}



	public void setNote(String note) {
		this.note = note;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	private List<ColumnContentModel> contentStr;
	private String create_time;
	private String edit_time;
	private String id;
	private String name;
	private String note;
	private String sn;
	private String state;
	private String type;
	private String user_id;

	/**
	 * upload_user_role and supply_belong_type are plain strings with no allowed-value check, so
	 * any text that is set is returned unchanged.
	 */
	private String upload_user_role;

	public String getUpload_user_role() {
		return upload_user_role;
	}

	public void setUpload_user_role(String upload_user_role) {
		this.upload_user_role = upload_user_role;
	}

	public String getSupply_belong_type() {
		return supply_belong_type;
	}

	public void setSupply_belong_type(String supply_belong_type) {
		this.supply_belong_type = supply_belong_type;
	}

	private String supply_belong_type;
	private String isnyd;

	public String getIsnyd() {
		return isnyd;
	}

	public void setIsnyd(String isnyd) {
		this.isnyd = isnyd;
	}

	public String getLand_use_type() {
		return land_use_type;
	}

	public void setLand_use_type(String land_use_type) {
		this.land_use_type = land_use_type;
	}

	public String getLand_use() {
		return land_use;
	}

	public void setLand_use(String land_use) {
		this.land_use = land_use;
	}

	public String getTransfer_fee() {
		return transfer_fee;
	}

	public void setTransfer_fee(String transfer_fee) {
		this.transfer_fee = transfer_fee;
	}

	public String getRent_fee() {
		return rent_fee;
	}

	public void setRent_fee(String rent_fee) {
		this.rent_fee = rent_fee;
	}

	/**
	 * transfer_fee and rent_fee are stored separately from show_price and show_price_suffix, and
	 * the class computes neither from these.
	 */
	private String land_use_type;
	private String land_use;
	private String transfer_fee;
	private String rent_fee;

	/**
	 * Returns the stored List of TabsModel itself, so edits to it change this object. It is a
	 * third tag form beside tags_array and tags_string.
	 */
	public List<TabsModel> getTags() {
		return tags;
	}

	public void setTags(List<TabsModel> tags) {
		this.tags = tags;
	}

	private List<TabsModel> tags;

	public String getMobile_img_url() {
		return mobile_img_url;
	}

	public void setMobile_img_url(String mobile_img_url) {
		this.mobile_img_url = mobile_img_url;
	}

	public String getShow_price() {
		return show_price;
	}

	public void setShow_price(String show_price) {
		this.show_price = show_price;
	}

	public String getShow_price_suffix() {
		return show_price_suffix;
	}

	public void setShow_price_suffix(String show_price_suffix) {
		this.show_price_suffix = show_price_suffix;
	}

	public String getSmall_img_url() {
		return small_img_url;
	}

	public void setSmall_img_url(String small_img_url) {
		this.small_img_url = small_img_url;
	}

	/**
	 * Unlike its neighbors, have_thumbnail is an int, so it defaults to 0 rather than null and
	 * cannot show that it was never set.
	 */
	public int getHave_thumbnail() {
		return have_thumbnail;
	}

	public void setHave_thumbnail(int have_thumbnail) {
		this.have_thumbnail = have_thumbnail;
	}

	/**
	 * big_img_url and small_img_url are independent of the other image fields; setting one leaves
	 * the rest unchanged.
	 */
	public String getBig_img_url() {
		return big_img_url;
	}

	public void setBig_img_url(String big_img_url) {
		this.big_img_url = big_img_url;
	}

	private String mobile_img_url;
	/**
	 * 服务端价格
	 */
	private String show_price;
	/**
	 * 服务端价格后缀
	 */
	private String show_price_suffix;
	/**
	 * 3S图
	 */
	private String small_img_url;
	private int have_thumbnail;
	/**
	 * 4S图
	 */
	private String big_img_url;

	/**
	 * Returns is_self as set; the class never compares it with user_id or any other field.
	 */
	public String getIs_self() {
		return is_self;
	}

	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}

	/**
	 * Last field of the class; like the other flags, it is a String that stays null until
	 * setIs_self runs.
	 */
	private String is_self;
}
