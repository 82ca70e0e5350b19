/*
 * Holds the form data for publishing a land supply listing as one mutable object. Each private
 * field is reached only through a getter and setter that read or assign it directly, with no
 * validation, parsing or derived values, so whatever a caller sets comes back unchanged and unset
 * references stay null. Most values, including numeric-looking ones such as area, fees, years and
 * coordinates, are Strings, so conversion is left to callers. Related fields are not linked, so
 * callers must keep a code and its display name in step themselves. The class is Serializable, and
 * its id field carries the KJFrame database @Id annotation, so the same object can be passed whole
 * or stored through that library. No serialVersionUID is declared, so the JVM derives one from the
 * class shape, and changing the fields makes older serialized copies fail to deserialize.
 */
package com.zaltavo.dihe.upBean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * Description :发布供应
 */
public class ReleaseSupplyBean implements Serializable {

    /**
     * 用地类型
     */
    private String land_use;
    /**
     * 用地类型标签
     */
    private String land_use_tags;
    /**
     * 面积
     */
    private String area;
    /**
     * 面积单位
     */
    private String area_unit;
    /**
     * 租金
     */
    private String rent_fee;
    /**
     * 转让
     */
    private String transfer;
    /**
     *转让费
     */
    private String transfer_fee;
    /**
     * 土权剩余年限
     */
    private String remaining_year;
    /**
     * 行政区划
     */
    private String region_code;
    /**
     * 详细地址
     */
    private String address;
    /**
     * 经度
     */
    private String gcj_lng;
    /**
     * 纬度
     */
    private String gcj_lat;
    /**
     * 坐标
     */
    private String coordinates;
    /**
     * 地块名称
     */
    private String title;
    /**
     *地块介绍
     */
    private String content;
    /**
     *附件
     */
    private String accessories;

    /**
     *联系人
     */
    private String link_man;
    /**
     * 联系电话
     */
    private String link_phone;

    /**
     *编号
     */
    private String code;
    /**
     *土地使用证编号
     */
    private String certificate;
    /**
     *使用年限-起
     */
    private String use_year_begin;
    /**
     *使用年限-止
     */
    private String use_year_end;
    /**
     *土地证附件
     */
    private String land_certificate_files;
    /**
     * 是否有地上建筑物
     */
    private String land_building;
    /**
     * 容积率
     */
    private String floor_area_ratio;
    /**
     *距离城镇中心距离
     */
    private String town_center_distance;
    /**
     * 土壤质地
     */
    private String soil_texture;
    /**
     * 农地类型
     */
    private String agrotype;
    /**
     * 地形条件
     */
    private String terrain_condition;
    /**
     * 建筑覆盖率
     */
    private String covered_area;
    /**
     * 配套设施
     */
    private String ancillary_facilities;
    /**
     * 交通
     */
    private String traffic;
    /**
     *周边设施
     */
    private String facilities_around;
    /**
     * 优惠政策
     */
    private String policy_support;
    /**
     * 旅游资源
     */
    private String tourist_resources;
    /**
     *适合用地类型的ID
     */
    private String select_useLandId;
    /**
     * 适合用地类型的name
     */
    private String select_useLandName;
    /**
     * 适合产业集群
     */
    private String industry_cluster;
    /**
     * 地区名称
     */
    private String region_name;
    /**
     * Primitive flag that starts as false, so an untouched bean reports false rather than null.
     * Its accessors are isLandConstructio() and setLandConstructio(), so bean-style tools see the
     * property as landConstructio.
     */
    private boolean isLandConstructio = false;
    /**
     * Kept apart from transfer and transferId; setting any one of the three leaves the others as
     * they were.
     */
    private String transferName;
    private String custom_ags;//自定义属性json字符串
    /**
     * Stored as one String; nothing in this class splits it or checks it as a path.
     */
    private String warrantAllPath;
    private String landAllPath;
    /**
     * Held separately from link_man and link_phone; this class never copies either pair into the
     * other.
     */
    private String userPhone;
    private String userName;
    /**
     * 下次进来应该进入的页面
     */
    private int pageCode = 0;
    private String recommendedTags;//推荐标签，以逗号隔开
    private  String mapAddress;//地图定位地址
    /**
     * Marks id as the key field for the KJFrame database layer; as an int it reads 0 until set.
     */
    @Id
    private int id;//本地数据库id
    private String land_use_name;//用地类型name
    /**
     * A primitive int, so it reads 0 when never set and cannot express an unset value the way the
     * String fields can with null.
     */
    private int transferId;//是否转让id
    private String ownership_type;//所有权类型
    /**
     * Despite the name this is a single String, independent of region_code and region_name; any
     * list format is defined by callers.
     */
    private String selectedRegionCodeList;//多选地区id

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getId() {
        return id;
    }

    /**
     * Accepts any int, including 0 and negatives; no uniqueness is checked here.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * land_use, land_use_tags and land_use_name are separate fields; this getter returns only what
     * setLand_use stored.
     */
    public String getLand_use() {
        return land_use;
    }

    public void setLand_use(String land_use) {
        this.land_use = land_use;
    }

    public String getLand_use_tags() {
        return land_use_tags;
    }

    public void setLand_use_tags(String land_use_tags) {
        this.land_use_tags = land_use_tags;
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

    public String getRent_fee() {
        return rent_fee;
    }

    public void setRent_fee(String rent_fee) {
        this.rent_fee = rent_fee;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getTransfer_fee() {
        return transfer_fee;
    }

    public void setTransfer_fee(String transfer_fee) {
        this.transfer_fee = transfer_fee;
    }

    public String getRemaining_year() {
        return remaining_year;
    }

    public void setRemaining_year(String remaining_year) {
        this.remaining_year = remaining_year;
    }

    /**
     * Returns the single region code; the multi-select codes live in selectedRegionCodeList and
     * are not merged into this value.
     */
    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Longitude and latitude are stored independently of coordinates and mapAddress, so updating
     * the point here does not refresh either of those.
     */
    public String getGcj_lng() {
        return gcj_lng;
    }

    public void setGcj_lng(String gcj_lng) {
        this.gcj_lng = gcj_lng;
    }

    public String getGcj_lat() {
        return gcj_lat;
    }

    public void setGcj_lat(String gcj_lat) {
        this.gcj_lat = gcj_lat;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAccessories() {
        return accessories;
    }

    public void setAccessories(String accessories) {
        this.accessories = accessories;
    }

    public String getLink_man() {
        return link_man;
    }

    public void setLink_man(String link_man) {
        this.link_man = link_man;
    }

    public String getLink_phone() {
        return link_phone;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getUse_year_begin() {
        return use_year_begin;
    }

    public void setUse_year_begin(String use_year_begin) {
        this.use_year_begin = use_year_begin;
    }

    public String getUse_year_end() {
        return use_year_end;
    }

    public void setUse_year_end(String use_year_end) {
        this.use_year_end = use_year_end;
    }

    /**
     * Held as one String like accessories; nothing here parses it into separate files.
     */
    public String getLand_certificate_files() {
        return land_certificate_files;
    }

    public void setLand_certificate_files(String land_certificate_files) {
        this.land_certificate_files = land_certificate_files;
    }

    public String getLand_building() {
        return land_building;
    }

    public void setLand_building(String land_building) {
        this.land_building = land_building;
    }

    public String getFloor_area_ratio() {
        return floor_area_ratio;
    }

    public void setFloor_area_ratio(String floor_area_ratio) {
        this.floor_area_ratio = floor_area_ratio;
    }

    public String getTown_center_distance() {
        return town_center_distance;
    }

    public void setTown_center_distance(String town_center_distance) {
        this.town_center_distance = town_center_distance;
    }

    public String getSoil_texture() {
        return soil_texture;
    }

    public void setSoil_texture(String soil_texture) {
        this.soil_texture = soil_texture;
    }

    public String getAgrotype() {
        return agrotype;
    }

    public void setAgrotype(String agrotype) {
        this.agrotype = agrotype;
    }

    public String getTerrain_condition() {
        return terrain_condition;
    }

    public void setTerrain_condition(String terrain_condition) {
        this.terrain_condition = terrain_condition;
    }

    public String getCovered_area() {
        return covered_area;
    }

    public void setCovered_area(String covered_area) {
        this.covered_area = covered_area;
    }

    public String getAncillary_facilities() {
        return ancillary_facilities;
    }

    public void setAncillary_facilities(String ancillary_facilities) {
        this.ancillary_facilities = ancillary_facilities;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getFacilities_around() {
        return facilities_around;
    }

    public void setFacilities_around(String facilities_around) {
        this.facilities_around = facilities_around;
    }

    public String getPolicy_support() {
        return policy_support;
    }

    public void setPolicy_support(String policy_support) {
        this.policy_support = policy_support;
    }

    public String getTourist_resources() {
        return tourist_resources;
    }

    public void setTourist_resources(String tourist_resources) {
        this.tourist_resources = tourist_resources;
    }

    public String getSelect_useLandId() {
        return select_useLandId;
    }

    public void setSelect_useLandId(String select_useLandId) {
        this.select_useLandId = select_useLandId;
    }

    public String getIndustry_cluster() {
        return industry_cluster;
    }

    public void setIndustry_cluster(String industry_cluster) {
        this.industry_cluster = industry_cluster;
    }

    public String getSelect_useLandName() {
        return select_useLandName;
    }

    public void setSelect_useLandName(String select_useLandName) {
        this.select_useLandName = select_useLandName;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public boolean isLandConstructio() {
        return isLandConstructio;
    }

    /**
     * The parameter lacks the is prefix, so the unqualified name on the right is the parameter and
     * the name on the left is the field.
     */
    public void setLandConstructio(boolean landConstructio) {
        isLandConstructio = landConstructio;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public String getCustom_ags() {
        return custom_ags;
    }

    /**
     * The JSON text is kept as given; it is not parsed or checked for valid JSON here.
     */
    public void setCustom_ags(String custom_ags) {
        this.custom_ags = custom_ags;
    }

    public int getPageCode() {
        return pageCode;
    }

    /**
     * Stores any int without a range check; a fresh bean keeps 0 until this is called.
     */
    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }

    public String getRecommendedTags() {
        return recommendedTags;
    }

    /**
     * Stored verbatim; splitting the comma-separated tags is left to whoever reads the value.
     */
    public void setRecommendedTags(String recommendedTags) {
        this.recommendedTags = recommendedTags;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }

    public String getLandAllPath() {
        return landAllPath;
    }

    public void setLandAllPath(String landAllPath) {
        this.landAllPath = landAllPath;
    }

    public String getWarrantAllPath() {
        return warrantAllPath;
    }

    public void setWarrantAllPath(String warrantAllPath) {
        this.warrantAllPath = warrantAllPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLand_use_name() {
        return land_use_name;
    }

    public void setLand_use_name(String land_use_name) {
        this.land_use_name = land_use_name;
    }

    public int getTransferId() {
        return transferId;
    }

    /**
     * Changes only the numeric id; transfer and transferName keep their earlier values.
     */
    public void setTransferId(int transferId) {
        this.transferId = transferId;
    }

    public String getOwnership_type() {
        return ownership_type;
    }

    public void setOwnership_type(String ownership_type) {
        this.ownership_type = ownership_type;
    }

    public String getSelectedRegionCodeList() {
        return selectedRegionCodeList;
    }

    public void setSelectedRegionCodeList(String selectedRegionCodeList) {
        this.selectedRegionCodeList = selectedRegionCodeList;
    }
}
