package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.ViewRectangleModel;

import java.util.List;

/**
 * One page of cloud map favourites; pageNum is the page returned.
 */
public class MapCollectListVo extends CloudBaseVo {

    private int pageNum;
    private List<ViewRectangleModel> data;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<ViewRectangleModel> getData() {
        return data;
    }

    public void setData(List<ViewRectangleModel> data) {
        this.data = data;
    }
}
