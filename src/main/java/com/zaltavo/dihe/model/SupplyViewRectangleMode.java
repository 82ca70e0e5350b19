/*
 * Holds one supply record's full detail as a serializable bean, with each field exposed through a
 * plain getter and setter and no logic beyond storing and returning values. Fields fall into three
 * kinds by type: strings for text, ints and doubles for numbers and coordinates, and Object for
 * values whose type this class leaves open, so callers must check or cast what they read from
 * those. Several latitude and longitude pairs are kept side by side under different prefixes, each
 * read and written independently, so nothing here keeps them consistent with one another.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's structure
 * and any added, removed or retyped field changes it, making previously serialized instances
 * unreadable.
 */
public class SupplyViewRectangleMode implements Serializable {

	/**
	 * Typed Object, like the other Object fields here, so it accepts a value of any type,
	 * including null, and its getter returns it uncast.
	 */
	private Object accessoryId;
	private String accessoryLink;
	private String address;
	private Object alterBy;
	private Object alterTime;
	private Object appropriateUseTag;
	/**
	 * area and area2 are int with separate unit strings areaUnit and area2Unit and separate unit
	 * ids typed Object; as primitives they read 0 when never set, so an unset area cannot be told
	 * apart from a zero one.
	 */
	private int area;
	private int area2;
	private String area2Unit;
	private Object area2UnitId;
	private String areaUnit;
	private Object areaUnitId;
	private String aroundBusiness;
	private String aroundHospital;
	private String aroundSchool;
	/**
	 * The bdLat and bdLng pair is one of several coordinate pairs here; doubles default to 0.0, so
	 * an unset pair reads as latitude 0, longitude 0.
	 */
	private double bdLat;
	private double bdLng;
	private String busStation;
	private String businessDistrict;
	private String certificate;
	private String commonService;
	private Object constLandApprNum;
	private String content;
	private Object cooperationIntention;
	private Object createBy;
	private Object createTime;
	private Object endYear;
	/**
	 * fakeBdLat and fakeBdLng are Object while fakeGpsLat and fakeGpsLng are double, so the first
	 * pair can be null and the second always holds a number.
	 */
	private Object fakeBdLat;
	private Object fakeBdLng;
	private double fakeGpsLat;
	private double fakeGpsLng;
	private String favoriteId;
	/**
	 * fee is an int paired with the feeType and feeUnit codes and their feeTypeName and
	 * feeUnitName text; the class stores each independently and never checks that a name matches
	 * its code.
	 */
	private int fee;
	private int feeType;
	private String feeTypeName;
	private int feeUnit;
	private String feeUnitName;
	/**
	 * gcjLat and gcjLng are stored like the other pairs, with no conversion to or from gpsLat and
	 * gpsLng or bdLat and bdLng.
	 */
	private double gcjLat;
	private double gcjLng;
	private Object geohash;
	private double gpsLat;
	private double gpsLng;
	private String hasbuilding;
	private Object isCheck;
	private Object isRecommend;
	private String landPlanDesc;
	private Object locationNum;
	/**
	 * objectid and sid are two separate int fields; both default to 0 when absent.
	 */
	private int objectid;
	private Object owner;
	private Object ownershipMode;
	private Object ownershipModeName;
	private String phone;
	private Object planningPermitNum;
	/**
	 * publishTime and publishTimeStr are both strings, set separately; neither is derived from the
	 * other here.
	 */
	private String publishTime;
	private String publishTimeStr;
	private String regionCode;
	private String regionName;
	private String regulatoryPlan;
	/**
	 * remainingYear, transferYear and useYear are ints, while startYear and endYear are Object, so
	 * the first three default to 0 and the last two may be null.
	 */
	private int remainingYear;
	private int sid;
	private Object startYear;
	/**
	 * status is a plain int, so 0 is both its default and a value that may be stored on purpose.
	 */
	private int status;
	private String supplyCode;
	/**
	 * supplyType is an int code, while supplyTypeName and supplyType3Name are strings and
	 * supplyTypeSub1 and supplyTypeSub2 are Object; no field here is computed from another.
	 */
	private int supplyType;
	private String supplyType3Name;
	private String supplyTypeName;
	private Object supplyTypeSub1;
	private Object supplyTypeSub2;
	/**
	 * Unlike tags in SupplyModel, which is a List of TabsModel, this is a plain Object, so a
	 * caller must check its runtime type before treating it as a list.
	 */
	private Object tags;
	private String title;
	private Object tradeStatus;
	/**
	 * transferMode holds the int code and transferModeName its text, each set separately.
	 */
	private int transferMode;
	private String transferModeName;
	private int transferYear;
	private int useYear;
	private Object viewCount;

	public Object getAccessoryId() {
		return accessoryId;
	}

	public void setAccessoryId(Object accessoryId) {
		this.accessoryId = accessoryId;
	}

	public String getAccessoryLink() {
		return accessoryLink;
	}

	public void setAccessoryLink(String accessoryLink) {
		this.accessoryLink = accessoryLink;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Object getAlterBy() {
		return alterBy;
	}

	public void setAlterBy(Object alterBy) {
		this.alterBy = alterBy;
	}

	public Object getAlterTime() {
		return alterTime;
	}

	public void setAlterTime(Object alterTime) {
		this.alterTime = alterTime;
	}

	public Object getAppropriateUseTag() {
		return appropriateUseTag;
	}

	public void setAppropriateUseTag(Object appropriateUseTag) {
		this.appropriateUseTag = appropriateUseTag;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public int getArea2() {
		return area2;
	}

	public void setArea2(int area2) {
		this.area2 = area2;
	}

	public String getArea2Unit() {
		return area2Unit;
	}

	public void setArea2Unit(String area2Unit) {
		this.area2Unit = area2Unit;
	}

	public Object getArea2UnitId() {
		return area2UnitId;
	}

	public void setArea2UnitId(Object area2UnitId) {
		this.area2UnitId = area2UnitId;
	}

	public String getAreaUnit() {
		return areaUnit;
	}

	public void setAreaUnit(String areaUnit) {
		this.areaUnit = areaUnit;
	}

	public Object getAreaUnitId() {
		return areaUnitId;
	}

	public void setAreaUnitId(Object areaUnitId) {
		this.areaUnitId = areaUnitId;
	}

	public String getAroundBusiness() {
		return aroundBusiness;
	}

	public void setAroundBusiness(String aroundBusiness) {
		this.aroundBusiness = aroundBusiness;
	}

	public String getAroundHospital() {
		return aroundHospital;
	}

	public void setAroundHospital(String aroundHospital) {
		this.aroundHospital = aroundHospital;
	}

	public String getAroundSchool() {
		return aroundSchool;
	}

	public void setAroundSchool(String aroundSchool) {
		this.aroundSchool = aroundSchool;
	}

	public double getBdLat() {
		return bdLat;
	}

	public void setBdLat(double bdLat) {
		this.bdLat = bdLat;
	}

	public double getBdLng() {
		return bdLng;
	}

	public void setBdLng(double bdLng) {
		this.bdLng = bdLng;
	}

	public String getBusStation() {
		return busStation;
	}

	public void setBusStation(String busStation) {
		this.busStation = busStation;
	}

	public String getBusinessDistrict() {
		return businessDistrict;
	}

	public void setBusinessDistrict(String businessDistrict) {
		this.businessDistrict = businessDistrict;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getCommonService() {
		return commonService;
	}

	public void setCommonService(String commonService) {
		this.commonService = commonService;
	}

	public Object getConstLandApprNum() {
		return constLandApprNum;
	}

	public void setConstLandApprNum(Object constLandApprNum) {
		this.constLandApprNum = constLandApprNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Object getCooperationIntention() {
		return cooperationIntention;
	}

	public void setCooperationIntention(Object cooperationIntention) {
		this.cooperationIntention = cooperationIntention;
	}

	public Object getCreateBy() {
		return createBy;
	}

	public void setCreateBy(Object createBy) {
		this.createBy = createBy;
	}

	public Object getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Object createTime) {
		this.createTime = createTime;
	}

	public Object getEndYear() {
		return endYear;
	}

	public void setEndYear(Object endYear) {
		this.endYear = endYear;
	}

	public Object getFakeBdLat() {
		return fakeBdLat;
	}

	public void setFakeBdLat(Object fakeBdLat) {
		this.fakeBdLat = fakeBdLat;
	}

	public Object getFakeBdLng() {
		return fakeBdLng;
	}

	public void setFakeBdLng(Object fakeBdLng) {
		this.fakeBdLng = fakeBdLng;
	}

	/**
	 * Never returns null; an unset value reads as 0.0.
	 */
	public double getFakeGpsLat() {
		return fakeGpsLat;
	}

	public void setFakeGpsLat(double fakeGpsLat) {
		this.fakeGpsLat = fakeGpsLat;
	}

	public double getFakeGpsLng() {
		return fakeGpsLng;
	}

	public void setFakeGpsLng(double fakeGpsLng) {
		this.fakeGpsLng = fakeGpsLng;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getFeeType() {
		return feeType;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public String getFeeTypeName() {
		return feeTypeName;
	}

	public void setFeeTypeName(String feeTypeName) {
		this.feeTypeName = feeTypeName;
	}

	public int getFeeUnit() {
		return feeUnit;
	}

	public void setFeeUnit(int feeUnit) {
		this.feeUnit = feeUnit;
	}

	public String getFeeUnitName() {
		return feeUnitName;
	}

	public void setFeeUnitName(String feeUnitName) {
		this.feeUnitName = feeUnitName;
	}

	public double getGcjLat() {
		return gcjLat;
	}

	public void setGcjLat(double gcjLat) {
		this.gcjLat = gcjLat;
	}

	public double getGcjLng() {
		return gcjLng;
	}

	public void setGcjLng(double gcjLng) {
		this.gcjLng = gcjLng;
	}

	public Object getGeohash() {
		return geohash;
	}

	public void setGeohash(Object geohash) {
		this.geohash = geohash;
	}

	public double getGpsLat() {
		return gpsLat;
	}

	public void setGpsLat(double gpsLat) {
		this.gpsLat = gpsLat;
	}

	public double getGpsLng() {
		return gpsLng;
	}

	public void setGpsLng(double gpsLng) {
		this.gpsLng = gpsLng;
	}

	public String getHasbuilding() {
		return hasbuilding;
	}

	public void setHasbuilding(String hasbuilding) {
		this.hasbuilding = hasbuilding;
	}

	public Object getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Object isCheck) {
		this.isCheck = isCheck;
	}

	public Object getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(Object isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getLandPlanDesc() {
		return landPlanDesc;
	}

	public void setLandPlanDesc(String landPlanDesc) {
		this.landPlanDesc = landPlanDesc;
	}

	public Object getLocationNum() {
		return locationNum;
	}

	public void setLocationNum(Object locationNum) {
		this.locationNum = locationNum;
	}

	public int getObjectid() {
		return objectid;
	}

	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public Object getOwnershipMode() {
		return ownershipMode;
	}

	public void setOwnershipMode(Object ownershipMode) {
		this.ownershipMode = ownershipMode;
	}

	public Object getOwnershipModeName() {
		return ownershipModeName;
	}

	public void setOwnershipModeName(Object ownershipModeName) {
		this.ownershipModeName = ownershipModeName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Object getPlanningPermitNum() {
		return planningPermitNum;
	}

	public void setPlanningPermitNum(Object planningPermitNum) {
		this.planningPermitNum = planningPermitNum;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublishTimeStr() {
		return publishTimeStr;
	}

	public void setPublishTimeStr(String publishTimeStr) {
		this.publishTimeStr = publishTimeStr;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegulatoryPlan() {
		return regulatoryPlan;
	}

	public void setRegulatoryPlan(String regulatoryPlan) {
		this.regulatoryPlan = regulatoryPlan;
	}

	public int getRemainingYear() {
		return remainingYear;
	}

	public void setRemainingYear(int remainingYear) {
		this.remainingYear = remainingYear;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public Object getStartYear() {
		return startYear;
	}

	public void setStartYear(Object startYear) {
		this.startYear = startYear;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSupplyCode() {
		return supplyCode;
	}

	public void setSupplyCode(String supplyCode) {
		this.supplyCode = supplyCode;
	}

	public int getSupplyType() {
		return supplyType;
	}

	public void setSupplyType(int supplyType) {
		this.supplyType = supplyType;
	}

	public String getSupplyType3Name() {
		return supplyType3Name;
	}

	public void setSupplyType3Name(String supplyType3Name) {
		this.supplyType3Name = supplyType3Name;
	}

	public String getSupplyTypeName() {
		return supplyTypeName;
	}

	public void setSupplyTypeName(String supplyTypeName) {
		this.supplyTypeName = supplyTypeName;
	}

	public Object getSupplyTypeSub1() {
		return supplyTypeSub1;
	}

	public void setSupplyTypeSub1(Object supplyTypeSub1) {
		this.supplyTypeSub1 = supplyTypeSub1;
	}

	public Object getSupplyTypeSub2() {
		return supplyTypeSub2;
	}

	public void setSupplyTypeSub2(Object supplyTypeSub2) {
		this.supplyTypeSub2 = supplyTypeSub2;
	}

	/**
	 * Returns the stored reference without copying, so a mutable value set here is shared with
	 * every caller.
	 */
	public Object getTags() {
		return tags;
	}

	public void setTags(Object tags) {
		this.tags = tags;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Object getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(Object tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public int getTransferMode() {
		return transferMode;
	}

	public void setTransferMode(int transferMode) {
		this.transferMode = transferMode;
	}

	public String getTransferModeName() {
		return transferModeName;
	}

	public void setTransferModeName(String transferModeName) {
		this.transferModeName = transferModeName;
	}

	public int getTransferYear() {
		return transferYear;
	}

	public void setTransferYear(int transferYear) {
		this.transferYear = transferYear;
	}

	public int getUseYear() {
		return useYear;
	}

	public void setUseYear(int useYear) {
		this.useYear = useYear;
	}

	/**
	 * Returns an Object, so a count read here needs a cast or type check before any arithmetic.
	 */
	public Object getViewCount() {
		return viewCount;
	}

	public void setViewCount(Object viewCount) {
		this.viewCount = viewCount;
	}
}
