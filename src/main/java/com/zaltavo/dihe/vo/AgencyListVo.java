/*
 * Holds one page of agency results: the paging data in pageSet and the agency entries in
 * agency_list. The getters return the stored references, which stay null until they are set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.AgencyModel;
import com.zaltavo.dihe.model.PageModel;

import java.io.Serializable;
import java.util.List;

public class AgencyListVo  implements Serializable {
    private static final long serialVersionUID = 1L;
    private PageModel pageSet;
    private List<AgencyModel> agency_list;

    public PageModel getPageSet() {
        return pageSet;
    }

    public void setPageSet(PageModel pageSet) {
        this.pageSet = pageSet;
    }

    public List<AgencyModel> getAgency_list() {
        return agency_list;
    }

    public void setAgency_list(List<AgencyModel> agency_list) {
        this.agency_list = agency_list;
    }
}
