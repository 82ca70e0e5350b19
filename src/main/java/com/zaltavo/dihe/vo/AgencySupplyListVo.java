/*
 * Gathers everything one agency supply screen needs. It holds the agency's details, paging data,
 * two supply lists (all and recommended) and a count for each list. The counts are separate ints
 * with no link to the list sizes, so they can differ from getAll_supply().size() and stay 0 unless
 * they are set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.PageSetModel;
import com.zaltavo.dihe.model.SupplyModel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field changes that value.
 */
public class AgencySupplyListVo implements Serializable {
    private AgencySupplyDetailVo agency;
    private PageSetModel pageSet;
    /**
     * Set on its own, not worked out from all_supply; it stays 0 if the source never provides it.
     */
    private int all_supply_num;
    /**
     * Count paired with recommend_supply. Like all_supply_num, nothing keeps it in step with the
     * list length.
     */
    private int tuijian_supply_num;
    private List<SupplyModel> all_supply;
    private List<SupplyModel> recommend_supply;

    public AgencySupplyDetailVo getAgency() {
        return agency;
    }

    public void setAgency(AgencySupplyDetailVo agency) {
        this.agency = agency;
    }

    public PageSetModel getPageSet() {
        return pageSet;
    }

    public void setPageSet(PageSetModel pageSet) {
        this.pageSet = pageSet;
    }

    public int getAll_supply_num() {
        return all_supply_num;
    }

    public void setAll_supply_num(int all_supply_num) {
        this.all_supply_num = all_supply_num;
    }

    public int getTuijian_supply_num() {
        return tuijian_supply_num;
    }

    public void setTuijian_supply_num(int tuijian_supply_num) {
        this.tuijian_supply_num = tuijian_supply_num;
    }

    public List<SupplyModel> getAll_supply() {
        return all_supply;
    }

    public void setAll_supply(List<SupplyModel> all_supply) {
        this.all_supply = all_supply;
    }

    public List<SupplyModel> getRecommend_supply() {
        return recommend_supply;
    }

    public void setRecommend_supply(List<SupplyModel> recommend_supply) {
        this.recommend_supply = recommend_supply;
    }
}
