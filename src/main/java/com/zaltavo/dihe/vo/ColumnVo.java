package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.ColumnContentModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /columnapi; contentStr is the content list that ColumnParser reads out of the content
 * text.
 */
public class ColumnVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ColumnContentModel> contentStr;

    public List<ColumnContentModel> getContentStr() {
        return contentStr;
    }

    public void setContentStr(List<ColumnContentModel> contentStr) {
        this.contentStr = contentStr;
    }
}
