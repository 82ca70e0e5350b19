package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.ComplaintOrderModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the complaint list read whole: one page in info and the total.
 */
public class ComplaintOrderListVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ComplaintOrderModel> info;
    private int total;

    public List<ComplaintOrderModel> getInfo() {
        return info;
    }

    public void setInfo(List<ComplaintOrderModel> info) {
        this.info = info;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
