/*
 * Holds one land supply listing as a flat set of text fields plus a list of tag models, with a
 * getter and a setter for each field and no other logic. Every value except tags is a String, so
 * counts, fees, areas, flags, times and coordinates arrive and leave as text. Any arithmetic or
 * comparison happens in the caller after parsing. Setters only assign, so fields that describe the
 * same thing in different forms are never brought into line here. These include area and its unit,
 * square meters and mu, the three coordinate pairs, and the land use fields.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.vo.TabsModel;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field changes it, and instances serialized before the change then
 * fail to deserialize.
 */
public class MySupplyListModel implements Serializable {

    /**
     * Listing identifier. Like every reference field here it is null until set.
     */
    private String id;

    /**
     *  上传用户id
     */
    private String upload_user_id;

    /**
     *  上传用户名称
     */
    private String upload_user_name;

    /**
     *  上传用户角色
     */
    private String upload_user_role;
    /**
     *  最新一次编辑用户Id
     */
    private String edit_user_id;

    /**
     *  最新一次编辑用户名称
     */
    private String edit_user_name;

    /**
     *  最新一次编辑来源
     */
    private String last_edit_from;
    /**
     *  货源归属者类型
     */
    private String supply_belong_type;

    /**
     *  货源归属者ID
     */
    private String supply_belong_id;

    /**
     *  标题
     */
    private String title;

    /**
     * Transfer value as text, kept apart from transfer_name; setting one does not update the
     * other.
     */
    private String transfer;

    /**
     *  土地用途
     */
    private String land_use;

    /**
     *  具体用途
     */
    private String land_use_tags;

    /**
     *  土地所在地行政区域
     */
    private String region_code;

    /**
     *  土地使用年限
     */
    private String use_year;

    /**
     *  土地剩余年数
     */
    private String remaining_year;

    /**
     *  面积
     */
    private String area;

    /**
     *  面积单位
     */
    private String area_unit;

    /**
     *  平方米
     */
    private String square_meter;

    /**
     *  亩
     */
    private String mu;

    /**
     *  转让费(元)
     */
    private String transfer_fee;

    /**
     *  租金(元/平方米/年)
     */
    private String rent_fee;

    /**
     *  证件
     */
    private String certificate;

    /**
     *  浏览量
     */
    private String view_num;

    /**
     *  状态
     */
    private String state;

    /**
     *  创建时间
     */
    private String create_time;

    /**
     *  修改时间
     */
    private String edit_time;

    /**
     *  发布时间
     */
    private String publish_time;

    /**
     *  刷新时间
     */
    private String fresh_time;

    /**
     *  过期时间
     */
    private String expire_time;

    /**
     *  注只用来判断货源在搜索引擎中的时间
     */
    private String index_time;

    /**
     *  照片id
     */
    private String accessory_id;

    /**
     *  视频
     */
    private String video_id;

    /**
     *  航拍视频
     */
    private String aerial_video_id;

    /**
     *  微信、电话查看
     */
    private String is_check;

    /**
     *  是否私密转让,1=不私密（无限制）,2=私密（限制用户炒地）
     */
    private String is_deal;

    /**
     *  是否支持过户订单交易
     */
    private String is_trading;

    /**
     *  是否被有效申请
     */
    private String is_apply_accpet;

    /**
     *  是否被接受
     */
    private String is_accpet;

    /**
     * Entrust identifier as text; no link to any other field is enforced here.
     */
    private String entrust_id;

    /**
     *  货源用户等级
     */
    private String rank;

    /**
     *  百度坐标系经纬度
     */
    private String bd_lat;

    /**
     *  百度坐标系经纬度
     */
    private String bd_lng;

    /**
     *  谷歌坐标系经纬度
     */
    private String gps_lat;

    /**
     * Longitude paired with gps_lat. The two halves are set separately, so a caller must set both
     * before using the point.
     */
    private String gps_lng;

    /**
     *  火星坐标系经纬度
     */
    private String gcj_lat;

    /**
     * Longitude paired with gcj_lat, under the same rule that each half is set on its own.
     */
    private String gcj_lng;

    /**
     *  geohash
     */
    private String geohash;

    /**
     *  地址
     */
    private String address;

    /**
     *  发布平台
     */
    private String platform;

    /**
     *  土地用途具体名称
     */
    private String land_use_name;

    /**
     *  发布用户名称
     */
    private String nick_name;

    /**
     *  土地用途名
     */
    private String land_use_parent;
    /**
     *  行政区域名称
     */
    private String region_name;

    /**
     *  是否转让
     */
    private String transfer_name;

    /**
     *  中图
     */
    private String medium_img_url;

    /**
     *  小图
     */
    private String small_img_url;

    /**
     *  大图
     */
    private String big_img_url;

    /**
     *  移动端图
     */
    private String mobile_img_url;

    /**
     *  PC端图
     */
    private String pc_img_url;
    
    /**
     * 状态名称
     */
    private String state_name;
    
    /**
     * 土地用途类型
     */
    private String land_use_type;
    /**
     * 标签集合
     */
    private List<TabsModel> tags;//标签数据源

    /**
     * 求购是否显示价格
     */
    private String show_price;
    /**
     * Suffix text paired with show_price. Nothing here joins them, so a caller builds any display
     * string from both.
     */
    private String show_price_suffix;
    
    /**
     * 是否自己发布的土地，0否，1是
     */
    private String is_self;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpload_user_id() {
        return upload_user_id;
    }

    public void setUpload_user_id(String upload_user_id) {
        this.upload_user_id = upload_user_id;
    }

    public String getUpload_user_name() {
        return upload_user_name;
    }

    public void setUpload_user_name(String upload_user_name) {
        this.upload_user_name = upload_user_name;
    }

    public String getUpload_user_role() {
        return upload_user_role;
    }

    public void setUpload_user_role(String upload_user_role) {
        this.upload_user_role = upload_user_role;
    }

    public String getEdit_user_id() {
        return edit_user_id;
    }

    public void setEdit_user_id(String edit_user_id) {
        this.edit_user_id = edit_user_id;
    }

    public String getEdit_user_name() {
        return edit_user_name;
    }

    public void setEdit_user_name(String edit_user_name) {
        this.edit_user_name = edit_user_name;
    }

    public String getLast_edit_from() {
        return last_edit_from;
    }

    public void setLast_edit_from(String last_edit_from) {
        this.last_edit_from = last_edit_from;
    }

    public String getSupply_belong_type() {
        return supply_belong_type;
    }

    public void setSupply_belong_type(String supply_belong_type) {
        this.supply_belong_type = supply_belong_type;
    }

    public String getSupply_belong_id() {
        return supply_belong_id;
    }

    public void setSupply_belong_id(String supply_belong_id) {
        this.supply_belong_id = supply_belong_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getLand_use() {
        return land_use;
    }

    /**
     * land_use, land_use_tags, land_use_name, land_use_parent and land_use_type are five separate
     * strings, and setting one leaves the rest unchanged.
     */
    public void setLand_use(String land_use) {
        this.land_use = land_use;
    }

    public String getLand_use_tags() {
        return land_use_tags;
    }

    public void setLand_use_tags(String land_use_tags) {
        this.land_use_tags = land_use_tags;
    }

    public String getRegion_code() {
        return region_code;
    }

    /**
     * Changing the region code does not update region_name, so a caller that changes region must
     * set both.
     */
    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getUse_year() {
        return use_year;
    }

    /**
     * use_year and remaining_year are independent texts. Nothing here derives one from the other
     * or checks that the remaining years stay within the use years.
     */
    public void setUse_year(String use_year) {
        this.use_year = use_year;
    }

    public String getRemaining_year() {
        return remaining_year;
    }

    public void setRemaining_year(String remaining_year) {
        this.remaining_year = remaining_year;
    }

    public String getArea() {
        return area;
    }

    /**
     * Stores the figure as given without conversion, so its meaning depends on area_unit.
     * square_meter and mu are not recomputed from it.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_unit() {
        return area_unit;
    }

    public void setArea_unit(String area_unit) {
        this.area_unit = area_unit;
    }

    public String getSquare_meter() {
        return square_meter;
    }

    public void setSquare_meter(String square_meter) {
        this.square_meter = square_meter;
    }

    public String getMu() {
        return mu;
    }

    public void setMu(String mu) {
        this.mu = mu;
    }

    /**
     * Returns the fee text unchanged. Comparing fees as strings misorders them: "900" sorts after
     * "1500000" as text, so a caller parses before comparing.
     */
    public String getTransfer_fee() {
        return transfer_fee;
    }

    public void setTransfer_fee(String transfer_fee) {
        this.transfer_fee = transfer_fee;
    }

    public String getRent_fee() {
        return rent_fee;
    }

    /**
     * Rent is independent of transfer_fee, so a listing can carry both, one or neither.
     */
    public void setRent_fee(String rent_fee) {
        this.rent_fee = rent_fee;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getView_num() {
        return view_num;
    }

    /**
     * The count is kept as text, so a caller must parse it before adding to it. Integer.parseInt
     * throws on null or an empty string.
     */
    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Times are held as text with no format checked here. Sorting them as strings only orders them
     * correctly if every value uses the same fixed-width format.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getFresh_time() {
        return fresh_time;
    }

    public void setFresh_time(String fresh_time) {
        this.fresh_time = fresh_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getIndex_time() {
        return index_time;
    }

    public void setIndex_time(String index_time) {
        this.index_time = index_time;
    }

    public String getAccessory_id() {
        return accessory_id;
    }

    public void setAccessory_id(String accessory_id) {
        this.accessory_id = accessory_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    /**
     * video_id and aerial_video_id are separate ids, so a listing may carry either, both or
     * neither.
     */
    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getAerial_video_id() {
        return aerial_video_id;
    }

    public void setAerial_video_id(String aerial_video_id) {
        this.aerial_video_id = aerial_video_id;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getIs_deal() {
        return is_deal;
    }

    /**
     * Per the field note the codes are "1" and "2", but the setter accepts any string, including
     * null. Callers compare with "2".equals(value) so that a null does not throw.
     */
    public void setIs_deal(String is_deal) {
        this.is_deal = is_deal;
    }

    public String getIs_trading() {
        return is_trading;
    }

    public void setIs_trading(String is_trading) {
        this.is_trading = is_trading;
    }

    public String getIs_apply_accpet() {
        return is_apply_accpet;
    }

    public void setIs_apply_accpet(String is_apply_accpet) {
        this.is_apply_accpet = is_apply_accpet;
    }

    public String getIs_accpet() {
        return is_accpet;
    }

    public void setIs_accpet(String is_accpet) {
        this.is_accpet = is_accpet;
    }

    public String getEntrust_id() {
        return entrust_id;
    }

    public void setEntrust_id(String entrust_id) {
        this.entrust_id = entrust_id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Each coordinate system has its own pair and no conversion runs between them, so setting
     * bd_lat leaves gps_lat and gcj_lat unchanged.
     */
    public String getBd_lat() {
        return bd_lat;
    }

    public void setBd_lat(String bd_lat) {
        this.bd_lat = bd_lat;
    }

    public String getBd_lng() {
        return bd_lng;
    }

    public void setBd_lng(String bd_lng) {
        this.bd_lng = bd_lng;
    }

    public String getGps_lat() {
        return gps_lat;
    }

    public void setGps_lat(String gps_lat) {
        this.gps_lat = gps_lat;
    }

    public String getGps_lng() {
        return gps_lng;
    }

    public void setGps_lng(String gps_lng) {
        this.gps_lng = gps_lng;
    }

    public String getGcj_lat() {
        return gcj_lat;
    }

    public void setGcj_lat(String gcj_lat) {
        this.gcj_lat = gcj_lat;
    }

    public String getGcj_lng() {
        return gcj_lng;
    }

    public void setGcj_lng(String gcj_lng) {
        this.gcj_lng = gcj_lng;
    }

    /**
     * Stored as given and not derived from any coordinate pair. After moving a point a caller must
     * set the geohash as well.
     */
    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLand_use_name() {
        return land_use_name;
    }

    public void setLand_use_name(String land_use_name) {
        this.land_use_name = land_use_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLand_use_parent() {
        return land_use_parent;
    }

    public void setLand_use_parent(String land_use_parent) {
        this.land_use_parent = land_use_parent;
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

    /**
     * Each image size has its own URL field, and setting one leaves the others as they were. A
     * size that was never set reads null rather than falling back to another size.
     */
    public String getMedium_img_url() {
        return medium_img_url;
    }

    public void setMedium_img_url(String medium_img_url) {
        this.medium_img_url = medium_img_url;
    }

    public String getSmall_img_url() {
        return small_img_url;
    }

    public void setSmall_img_url(String small_img_url) {
        this.small_img_url = small_img_url;
    }

    public String getBig_img_url() {
        return big_img_url;
    }

    public void setBig_img_url(String big_img_url) {
        this.big_img_url = big_img_url;
    }

    public String getMobile_img_url() {
        return mobile_img_url;
    }

    public void setMobile_img_url(String mobile_img_url) {
        this.mobile_img_url = mobile_img_url;
    }

    public String getPc_img_url() {
        return pc_img_url;
    }

    public void setPc_img_url(String pc_img_url) {
        this.pc_img_url = pc_img_url;
    }
    /**
     * state_name is a label set separately from state, so the two can disagree if only one is
     * updated.
     */
    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getLand_use_type() {
        return land_use_type;
    }

    public void setLand_use_type(String land_use_type) {
        this.land_use_type = land_use_type;
    }

    /**
     * Returns the stored list itself, so edits a caller makes to it change this model's tags. It
     * is null until setTags runs.
     */
    public List<TabsModel> getTags() {
        return tags;
    }

    /**
     * Keeps the list reference passed in without copying it.
     */
    public void setTags(List<TabsModel> tags) {
        this.tags = tags;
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

	/**
	 * Per the field note "1" marks the user's own listing and "0" marks any other. A null or other
	 * value is not mapped to either case here.
	 */
	public String getIs_self() {
		return is_self;
	}

	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}
    
}
