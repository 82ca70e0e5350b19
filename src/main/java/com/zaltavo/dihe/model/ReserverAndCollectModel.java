/*
 * Represents one supply listing entry: title, image and video references, fees, land-use fields
 * and tags, kept as strings or lists. Identity rests on the string id alone: equals and hashCode
 * both use it, and compareTo parses it as an int to order entries from highest id to lowest. The
 * snake_case accessors mirror field names one to one and store values as given, lists included by
 * reference.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.vo.TabsModel;

import java.io.Serializable;
import java.util.List;

/**
 * Sorting, equality and hashing all depend on id, so id must be set and numeric before sorting,
 * and set before use in equals or hashed collections.
 */
public class ReserverAndCollectModel implements Serializable,Comparable<ReserverAndCollectModel> {

    /**
     * A fixed serialVersionUID means adding or removing fields does not by itself make older
     * serialized instances fail the version check.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String supply_title;
    private String supply_id;
    private String big_img_url;
    private String small_img_url;
    private String medium_img_url;
    private String pc_img_url;
    private String mobile_img_url;
    private String supply_rank;
    private String supply_is_deal;
    private String url;
    private String supply_accessory_id;
    /**
     * supply_transfer_fee and supply_rent_fee are separate from transfer_fee and rent_fee declared
     * below; no accessor copies one into the other.
     */
    private String supply_transfer_fee;
    private String supply_rent_fee;
    private String region_name;
    private String supply_video_id;
    private String supply_aerial_video_id;


    private String upload_user_role;
    /**
     * tags holds TabsModel objects while tags_array holds plain strings; the two lists are set
     * independently and need not match in length or content.
     */
    private List<TabsModel> tags;
    private List<String> tags_array;
    private String supply_belong_type;
    private String land_use_type;
    private String land_use;
    private String transfer_name;
    private String transfer_fee;
    private String rent_fee;
    private String isnyd;
    private String area_unit;
    public List<String> getTags_array() {
        return tags_array;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getTags_array; setTags behaves the same way.
     */
    public void setTags_array(List<String> tags_array) {
        this.tags_array = tags_array;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(String supply_id) {
        this.supply_id = supply_id;
    }

    public String getSupply_title() {
        return supply_title;
    }

    public void setSupply_title(String supply_title) {
        this.supply_title = supply_title;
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

    public String getSupply_aerial_video_id() {
        return supply_aerial_video_id;
    }

    public void setSupply_aerial_video_id(String supply_aerial_video_id) {
        this.supply_aerial_video_id = supply_aerial_video_id;
    }

    public String getSupply_video_id() {
        return supply_video_id;
    }

    public void setSupply_video_id(String supply_video_id) {
        this.supply_video_id = supply_video_id;
    }

    public void setMedium_img_url(String medium_img_url) {
        this.medium_img_url = medium_img_url;
    }

    public String getSupply_rent_fee() {
        return supply_rent_fee;
    }

    public void setSupply_rent_fee(String supply_rent_fee) {
        this.supply_rent_fee = supply_rent_fee;
    }

    public String getSupply_transfer_fee() {
        return supply_transfer_fee;
    }

    public void setSupply_transfer_fee(String supply_transfer_fee) {
        this.supply_transfer_fee = supply_transfer_fee;
    }

    public String getSupply_accessory_id() {
        return supply_accessory_id;
    }

    public void setSupply_accessory_id(String supply_accessory_id) {
        this.supply_accessory_id = supply_accessory_id;
    }

    public String getSupply_rank() {
        return supply_rank;
    }

    public void setSupply_rank(String supply_rank) {
        this.supply_rank = supply_rank;
    }

    public String getSupply_is_deal() {
        return supply_is_deal;
    }

    public void setSupply_is_deal(String supply_is_deal) {
        this.supply_is_deal = supply_is_deal;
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

    public String getTransfer_name() {
        return transfer_name;
    }

    public void setTransfer_name(String transfer_name) {
        this.transfer_name = transfer_name;
    }

    // Sorts by numeric id, highest first
    @Override
    public int compareTo(ReserverAndCollectModel another) {
        // Example: this.id "3" and another.id "7" give 7 - 3 = 4, a positive result, so this sorts
        // after another. A null or non-numeric id on either side makes Integer.parseInt throw
        // NumberFormatException, and ids "7" and "07" compare as 0 even though equals treats them
        // as different.
        return Integer.parseInt(another.id) - Integer.parseInt(id);
    }
    @Override
    public boolean equals(Object obj) {
        // A null argument or an object of another type fails instanceof, so the method returns
        // false.
        if(obj instanceof ReserverAndCollectModel){
            ReserverAndCollectModel other = (ReserverAndCollectModel) obj;
            // Only id is compared: a null id on the other object makes this call throw
            // NullPointerException, while a null id on this object alone yields false.
            return other.id.equals(this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only id; a null id hashes to 0, and entries with equal ids
        // always share a hash code.
        return id == null ? 0 : id.hashCode();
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

    public String getSupply_belong_type() {
        return supply_belong_type;
    }

    public void setSupply_belong_type(String supply_belong_type) {
        this.supply_belong_type = supply_belong_type;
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

    public String getArea_unit() {
        return area_unit;
    }

    public void setArea_unit(String area_unit) {
        this.area_unit = area_unit;
    }


    public List<TabsModel> getTags() {
        return tags;
    }

    public void setTags(List<TabsModel> tags) {
        this.tags = tags;
    }
}
