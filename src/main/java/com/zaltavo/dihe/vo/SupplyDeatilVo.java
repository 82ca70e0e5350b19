/*
 * Holds one complete detail record as a single serializable object, with one field per section: a
 * base model, photos, extension and chart lists, a report, an assessment list, agency, user and
 * ownership data, land text, registration and archive sections. Every accessor is a plain get or
 * set. No setter checks, copies or fills in its argument, so each section stays null until it is
 * set, and callers share the same list and object references that are stored here.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CommonModel;
import com.zaltavo.dihe.model.SupplyAgencyModel;
import com.zaltavo.dihe.model.SupplyBelongModel;
import com.zaltavo.dihe.model.SupplyDeatilModel;
import com.zaltavo.dihe.model.SupplyUserModel;

import java.io.Serializable;
import java.util.List;

public class SupplyDeatilVo implements Serializable {

    /**
     * Java serialization compares this id when reading objects back, so objects written before a
     * compatible field change still load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Core record for the detail. The other sections add to it and are never derived from it.
     */
    private SupplyDeatilModel base;
    private SupplyDetailPhotoVo photo;
    /**
     * Stored and returned as the same list instance, so edits made through getExt show up here.
     */
    private List<SupplyDetailExtVo> ext;
    private SupplyDetailReportVo report;
    private List<SupplyDetailChartVo> chart;
    //土地评估
    private List<CommonModel> supply_assess;
    /**
     * Agency and user_info are separate objects, and either can be null while the other is set.
     */
    private SupplyAgencyModel agency_info;
    /**
     * Free text with no format check.
     */
    private String im_accid;
    /**
     * Both area strings are set independently, and nothing keeps supply_areainfo and areainfo_name
     * consistent.
     */
    private String supply_areainfo;//区域信息
    private String areainfo_name;//区域信息
    private SupplyUserModel user_info;
    private String supply_areaurl;//可提取出 areainfo_code相信区域的代码
    private SupplyBelongModel belong;
    /**
     * Land detail lists of text and option entries. Note that this is a different type from base.
     */
    private SupplyLandDetailVo detail;
    private SupplyDetailWarrantVo warrant;
    /**
     * Archive section, which carries its own is_look flag for the list and view parts.
     */
    private SupplyDetailArchivesVo archives;
    public SupplyDeatilModel getBase() {
        return base;
    }

    public void setBase(SupplyDeatilModel base) {
        this.base = base;
    }

    public SupplyDetailPhotoVo getPhoto() {
        return photo;
    }

    public void setPhoto(SupplyDetailPhotoVo photo) {
        this.photo = photo;
    }

    public List<SupplyDetailExtVo> getExt() {
        return ext;
    }

    public void setExt(List<SupplyDetailExtVo> ext) {
        this.ext = ext;
    }

    public SupplyDetailReportVo getReport() {
        return report;
    }

    public void setReport(SupplyDetailReportVo report) {
        this.report = report;
    }

    public List<SupplyDetailChartVo> getChart() {
        return chart;
    }

    public void setChart(List<SupplyDetailChartVo> chart) {
        this.chart = chart;
    }

    public List<CommonModel> getSupply_assess() {
        return supply_assess;
    }

    public void setSupply_assess(List<CommonModel> supply_assess) {
        this.supply_assess = supply_assess;
    }

    public SupplyAgencyModel getAgency_info() {
        return agency_info;
    }

    public void setAgency_info(SupplyAgencyModel agency_info) {
        this.agency_info = agency_info;
    }

    public String getIm_accid() {
        return im_accid;
    }

    public void setIm_accid(String im_accid) {
        this.im_accid = im_accid;
    }

    public String getSupply_areainfo() {
        return supply_areainfo;
    }

    public void setSupply_areainfo(String supply_areainfo) {
        this.supply_areainfo = supply_areainfo;
    }

    public String getAreainfo_name() {
        return areainfo_name;
    }

    public void setAreainfo_name(String areainfo_name) {
        this.areainfo_name = areainfo_name;
    }

    public SupplyUserModel getUser_info() {
        return user_info;
    }

    public void setUser_info(SupplyUserModel user_info) {
        this.user_info = user_info;
    }

    public String getSupply_areaurl() {
        return supply_areaurl;
    }

    public void setSupply_areaurl(String supply_areaurl) {
        this.supply_areaurl = supply_areaurl;
    }

    public SupplyBelongModel getBelong() {
        return belong;
    }

    public void setBelong(SupplyBelongModel belong) {
        this.belong = belong;
    }

    public SupplyLandDetailVo getDetail() {
        return detail;
    }

    public void setDetail(SupplyLandDetailVo detail) {
        this.detail = detail;
    }

    public SupplyDetailWarrantVo getWarrant() {
        return warrant;
    }

    public void setWarrant(SupplyDetailWarrantVo warrant) {
        this.warrant = warrant;
    }

    public SupplyDetailArchivesVo getArchives() {
        return archives;
    }

    public void setArchives(SupplyDetailArchivesVo archives) {
        this.archives = archives;
    }
}
