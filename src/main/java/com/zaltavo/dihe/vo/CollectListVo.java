/*
 * Holds one page of favourite supply entries: paging data in pageSet and IndexListModel items in
 * supply_list. Both are null until set, and the getters return the stored references.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.IndexListModel;
import com.zaltavo.dihe.model.PageModel;

import java.io.Serializable;
import java.util.List;

public class CollectListVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Uses the same PageModel type as AgencyListVo.pageSet, so both lists carry the same paging
     * structure.
     */
    private PageModel pageSet;
    private List<IndexListModel> supply_list;

    public PageModel getPageSet() {
        return pageSet;
    }

    public void setPageSet(PageModel pageSet) {
        this.pageSet = pageSet;
    }

    public List<IndexListModel> getSupply_list() {
        return supply_list;
    }

    public void setSupply_list(List<IndexListModel> supply_list) {
        this.supply_list = supply_list;
    }
}
