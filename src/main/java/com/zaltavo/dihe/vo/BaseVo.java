/*
 * Bundles the lookup lists a form or filter is built from, nine lists in all: land use, land-use
 * tags, hot tags, supply and demand transfer types, area and year ranges, supply search tags and
 * ownership. Each getter returns the list it was given, and every list is null until it is set.
 * Serializing a BaseVo also serializes the list elements, so every element type has to be
 * Serializable or writing the object fails with NotSerializableException.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.AreaRangeBaseModel;
import com.zaltavo.dihe.model.DemandTransferBaseModel;
import com.zaltavo.dihe.model.LandUseTagBaseModel;
import com.zaltavo.dihe.model.OwnershipBaseModel;
import com.zaltavo.dihe.model.SupplySearchTagBaseModel;
import com.zaltavo.dihe.model.SupplyTransferBaseModel;
import com.zaltavo.dihe.model.YearRangeBaseModel;

import java.io.Serializable;
import java.util.List;

public class BaseVo implements Serializable {
    /**
     * The only entry here whose element type is a Vo, LandUseBaseVo, and not a model class.
     */
    private List<LandUseBaseVo> land_use;
    private List<LandUseTagBaseModel> land_use_tag;
    /**
     * Uses the same element type as land_use_tag but is a separate list. Filling one does not fill
     * the other.
     */
    private List<LandUseTagBaseModel> land_use_hot_tag;
    private List<SupplyTransferBaseModel> supply_transfer;
    private List<DemandTransferBaseModel> demand_transfer;
    /**
     * Holds area range entries. Any bounds they carry are read and used outside this class;
     * nothing here sorts or checks them.
     */
    private List<AreaRangeBaseModel> area_range;
    private List<YearRangeBaseModel> year_range;
    private List<SupplySearchTagBaseModel> supply_search_tag;
    private List<OwnershipBaseModel> ownership;

    public List<LandUseBaseVo> getLand_use() {
        return land_use;
    }

    public void setLand_use(List<LandUseBaseVo> land_use) {
        this.land_use = land_use;
    }

    public List<LandUseTagBaseModel> getLand_use_tag() {
        return land_use_tag;
    }

    public void setLand_use_tag(List<LandUseTagBaseModel> land_use_tag) {
        this.land_use_tag = land_use_tag;
    }

    public List<LandUseTagBaseModel> getLand_use_hot_tag() {
        return land_use_hot_tag;
    }

    public void setLand_use_hot_tag(List<LandUseTagBaseModel> land_use_hot_tag) {
        this.land_use_hot_tag = land_use_hot_tag;
    }

    public List<SupplyTransferBaseModel> getSupply_transfer() {
        return supply_transfer;
    }

    public void setSupply_transfer(List<SupplyTransferBaseModel> supply_transfer) {
        this.supply_transfer = supply_transfer;
    }

    public List<DemandTransferBaseModel> getDemand_transfer() {
        return demand_transfer;
    }

    public void setDemand_transfer(List<DemandTransferBaseModel> demand_transfer) {
        this.demand_transfer = demand_transfer;
    }

    public List<AreaRangeBaseModel> getArea_range() {
        return area_range;
    }

    public void setArea_range(List<AreaRangeBaseModel> area_range) {
        this.area_range = area_range;
    }

    public List<YearRangeBaseModel> getYear_range() {
        return year_range;
    }

    public void setYear_range(List<YearRangeBaseModel> year_range) {
        this.year_range = year_range;
    }

    public List<SupplySearchTagBaseModel> getSupply_search_tag() {
        return supply_search_tag;
    }

    public void setSupply_search_tag(List<SupplySearchTagBaseModel> supply_search_tag) {
        this.supply_search_tag = supply_search_tag;
    }

    public List<OwnershipBaseModel> getOwnership() {
        return ownership;
    }

    public void setOwnership(List<OwnershipBaseModel> ownership) {
        this.ownership = ownership;
    }
}
