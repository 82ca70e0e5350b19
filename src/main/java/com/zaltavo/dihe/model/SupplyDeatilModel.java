/*
 * Holds the full detail of one supply entry as a serializable bean: address, region, land use,
 * prices, contacts, media links, map geometry and tag lists. Field and accessor names keep their
 * underscores, so a mapper binding by property name has to use the same spellings, for example
 * land_use_name. Every field that is not a list is a String, including numeric-looking ones such
 * as area, rent_fee and remaining_year, so no parsing or range check happens here. Every accessor
 * reads or writes one field directly.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.vo.TabsModel;

import java.io.Serializable;
import java.util.List;

public class SupplyDeatilModel implements Serializable {
    /**
     * The fixed serialVersionUID of 1 keeps the stream identifier unchanged when fields are added
     * or removed, so previously serialized instances still deserialize, and fields absent from the
     * stream are left null.
     */
    private static final long serialVersionUID = 1;
    private String address;
    /**
     * area is text here while SupplyDataListModel keeps area as a double; area_unit holds its unit
     * separately and is never combined with it here.
     */
    private String area;
    private String area_unit;
    /**
     * bd_lat and bd_lng are separate text fields beside coordinates and geohash; none is derived
     * from another, so updating the location means setting each one that is read.
     */
    private String bd_lat;
    private String bd_lng;
    private String content;
    /**
     * converte_rent_fee and converte_transfer_fee sit beside rent_fee and transfer_fee and are not
     * computed from them here; each pair is set on its own.
     */
    private String converte_rent_fee;
    private String converte_transfer_fee;
    private String coordinates;
    /**
     * detail_html_url, detail_pic_url, mobile_url and mobile_img_url are stored as plain text with
     * no format check.
     */
    private String detail_html_url;
    private String detail_pic_url;
    /**
     * edit_time is plain text, so its format is whatever the caller stored and no date parsing
     * happens here.
     */
    private String edit_time;
    private String from_to;
    private String geohash;
    private String id;
    /**
     * is_deal, is_self and is_trading are Strings rather than booleans, so an unset value is null
     * and any comparison has to be done on text.
     */
    private String is_deal;
    private String is_self;
    private String is_trading;
    private String landStatusCode;
    private String landStatusName;
    /**
     * land_building_array, region_code_array and tags_array are List references; an unset one is
     * null, not an empty list, so code iterating them needs a null check.
     */
    private List<String> land_building_array;
    private String land_certificate_files;
    private String land_use;
    /**
     * land_use, land_use_id, land_use_name and land_use_tags are four independent strings; setting
     * the id does not fill in the name or tags.
     */
    private String land_use_id;
    private String land_use_name;
    private String land_use_tags;
    /**
     * link_man and link_phone sit beside show_link_man and show_link_phone; the pairs are stored
     * independently and nothing here copies one into the other.
     */
    private String link_man;
    private String link_phone;
    private String mobile_img_url;
    private String mobile_url;
    private String ownership_name;
    private String ownership_type;
    private String rank;
    private String region_all_name;
    /**
     * region_code holds one code while region_code_array holds a list; neither is derived from the
     * other.
     */
    private String region_code;
    private List<String> region_code_array;
    private String region_name;
    /**
     * remaining_year and use_year are text here, unlike the int remainingYear in
     * SupplyDataListModel, so values move between the two only through the caller's own
     * conversion.
     */
    private String remaining_year;
    private String rent_fee;
    private String show_link_man;
    private String show_link_phone;
    /**
     * show_price and show_price_suffix are separate strings and nothing here joins them.
     */
    private String show_price;
    private String show_price_suffix;
    private String state_name;
    private String supply_detail;
    private List<TabsModel> tags_array;
    private String title;
    private String transfer_cost_name;
    private String transfer_fee;
    private String transfer_name;
    private String use_year;
    /**
     * video_id and video_thumbnail are separate strings; nothing checks that one is set when the
     * other is.
     */
    private String video_id;
    private String video_thumbnail;

    public String getLand_certificate_files() {
        return this.land_certificate_files;
    }

    public void setLand_certificate_files(String land_certificate_files) {
        this.land_certificate_files = land_certificate_files;
    }

    public String getLand_use_id() {
        return this.land_use_id;
    }

    public void setLand_use_id(String land_use_id) {
        this.land_use_id = land_use_id;
    }

    public String getRegion_code() {
        return this.region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getLand_use_tags() {
        return this.land_use_tags;
    }

    public void setLand_use_tags(String land_use_tags) {
        this.land_use_tags = land_use_tags;
    }

    public String getBd_lat() {
        return this.bd_lat;
    }

    public void setBd_lat(String bd_lat) {
        this.bd_lat = bd_lat;
    }

    public String getBd_lng() {
        return this.bd_lng;
    }

    public void setBd_lng(String bd_lng) {
        this.bd_lng = bd_lng;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile_url() {
        return this.mobile_url;
    }

    public void setMobile_url(String mobile_url) {
        this.mobile_url = mobile_url;
    }

    public String getMobile_img_url() {
        return this.mobile_img_url;
    }

    public void setMobile_img_url(String mobile_img_url) {
        this.mobile_img_url = mobile_img_url;
    }

    public String getId() {
        return this.id;
    }

    /**
     * id is a String here while SupplyDataListModel keeps id as an int, so moving it across needs
     * a conversion by the caller.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemaining_year() {
        return this.remaining_year;
    }

    public void setRemaining_year(String remaining_year) {
        this.remaining_year = remaining_year;
    }

    public String getIs_deal() {
        return this.is_deal;
    }

    public void setIs_deal(String is_deal) {
        this.is_deal = is_deal;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConverte_transfer_fee() {
        return this.converte_transfer_fee;
    }

    public void setConverte_transfer_fee(String converte_transfer_fee) {
        this.converte_transfer_fee = converte_transfer_fee;
    }

    public String getConverte_rent_fee() {
        return this.converte_rent_fee;
    }

    public void setConverte_rent_fee(String converte_rent_fee) {
        this.converte_rent_fee = converte_rent_fee;
    }

    public String getRegion_name() {
        return this.region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getTransfer_name() {
        return this.transfer_name;
    }

    public void setTransfer_name(String transfer_name) {
        this.transfer_name = transfer_name;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRank() {
        return this.rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getLand_use_name() {
        return this.land_use_name;
    }

    public void setLand_use_name(String land_use_name) {
        this.land_use_name = land_use_name;
    }

    public String getOwnership_name() {
        return this.ownership_name;
    }

    public void setOwnership_name(String ownership_name) {
        this.ownership_name = ownership_name;
    }

    public String getFrom_to() {
        return this.from_to;
    }

    public void setFrom_to(String from_to) {
        this.from_to = from_to;
    }

    public String getUse_year() {
        return this.use_year;
    }

    public void setUse_year(String use_year) {
        this.use_year = use_year;
    }

    /**
     * Returns the stored list itself, so edits through it change this object's tags.
     */
    public List<TabsModel> getTags_array() {
        return this.tags_array;
    }

    /**
     * Stores the list reference without a copy; serializing this object writes each element, which
     * throws NotSerializableException if a TabsModel instance is not Serializable.
     */
    public void setTags_array(List<TabsModel> tags_array) {
        this.tags_array = tags_array;
    }

    public String getArea_unit() {
        return this.area_unit;
    }

    public void setArea_unit(String area_unit) {
        this.area_unit = area_unit;
    }

    public String getVideo_thumbnail() {
        return this.video_thumbnail;
    }

    public void setVideo_thumbnail(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }

    public String getVideo_id() {
        return this.video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getSupply_detail() {
        return this.supply_detail;
    }

    public void setSupply_detail(String supply_detail) {
        this.supply_detail = supply_detail;
    }

    public String getLandStatusName() {
        return this.landStatusName;
    }

    public void setLandStatusName(String landStatusName) {
        this.landStatusName = landStatusName;
    }

    public String getIs_trading() {
        return this.is_trading;
    }

    public void setIs_trading(String is_trading) {
        this.is_trading = is_trading;
    }

    public String getLandStatusCode() {
        return this.landStatusCode;
    }

    public void setLandStatusCode(String landStatusCode) {
        this.landStatusCode = landStatusCode;
    }

    public String getDetail_pic_url() {
        return this.detail_pic_url;
    }

    public void setDetail_pic_url(String detail_pic_url) {
        this.detail_pic_url = detail_pic_url;
    }

    /**
     * Returns the live list reference, which is null until setLand_building_array is called.
     */
    public List<String> getLand_building_array() {
        return this.land_building_array;
    }

    /**
     * Keeps the caller's list, so later changes the caller makes to it show up here too.
     */
    public void setLand_building_array(List<String> land_building_array) {
        this.land_building_array = land_building_array;
    }

    public String getState_name() {
        return this.state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getRent_fee() {
        return this.rent_fee;
    }

    public void setRent_fee(String rent_fee) {
        this.rent_fee = rent_fee;
    }

    public String getLand_use() {
        return this.land_use;
    }

    public void setLand_use(String land_use) {
        this.land_use = land_use;
    }

    public String getTransfer_fee() {
        return this.transfer_fee;
    }

    public void setTransfer_fee(String transfer_fee) {
        this.transfer_fee = transfer_fee;
    }

    public String getDetail_html_url() {
        return this.detail_html_url;
    }

    public void setDetail_html_url(String detail_html_url) {
        this.detail_html_url = detail_html_url;
    }

    public String getCoordinates() {
        return this.coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getGeohash() {
        return this.geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getTransfer_cost_name() {
        return this.transfer_cost_name;
    }

    public void setTransfer_cost_name(String transfer_cost_name) {
        this.transfer_cost_name = transfer_cost_name;
    }

    public String getOwnership_type() {
        return this.ownership_type;
    }

    public void setOwnership_type(String ownership_type) {
        this.ownership_type = ownership_type;
    }

    public String getRegion_all_name() {
        return this.region_all_name;
    }

    public void setRegion_all_name(String region_all_name) {
        this.region_all_name = region_all_name;
    }

    public String getShow_price_suffix() {
        return this.show_price_suffix;
    }

    public void setShow_price_suffix(String show_price_suffix) {
        this.show_price_suffix = show_price_suffix;
    }

    public String getShow_price() {
        return this.show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    /**
     * Returns the same list object that was set, or null if none was.
     */
    public List<String> getRegion_code_array() {
        return this.region_code_array;
    }

    /**
     * Stores the reference as given; a null argument clears the field.
     */
    public void setRegion_code_array(List<String> region_code_array) {
        this.region_code_array = region_code_array;
    }

    public String getEdit_time() {
        return this.edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public String getLink_phone() {
        return this.link_phone;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }

    public String getLink_man() {
        return this.link_man;
    }

    public void setLink_man(String link_man) {
        this.link_man = link_man;
    }

    public String getShow_link_phone() {
        return this.show_link_phone;
    }

    public void setShow_link_phone(String show_link_phone) {
        this.show_link_phone = show_link_phone;
    }

    public String getShow_link_man() {
        return this.show_link_man;
    }

    public void setShow_link_man(String show_link_man) {
        this.show_link_man = show_link_man;
    }

    public String getIs_self() {
        return this.is_self;
    }

    public void setIs_self(String is_self) {
        this.is_self = is_self;
    }
}
