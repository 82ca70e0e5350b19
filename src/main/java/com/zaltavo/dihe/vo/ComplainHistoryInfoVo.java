/*
 * Records one step in a complaint's status history. It gives the status before the step (code and
 * name), the status after it (code and name), a description of the operation, the time it happened
 * and any attached images. complainCode ties the step to its complaint, and complainHistoryId
 * identifies the step. Every field is stored as given, with no check that the before and after
 * statuses differ.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.AccessoryInfoModel;

import java.io.Serializable;
import java.util.List;

public class ComplainHistoryInfoVo implements Serializable {
    private String complainHistoryId;
    /**
     * Each status is given both as a code and as a display name. Setting one field of a pair
     * leaves the other unchanged.
     */
    private String fromComplainStatusCode;
    private String fromComplainStatusName;
    private String complainCode;
    private String toComplainStatusCode;
    private String toComplainStatusName;
    private String operationDesc;
    /**
     * Stored as a String, so the steps of one complaint are not sorted here and should not be
     * compared by time as plain strings.
     */
    private String operationTime;
    /**
     * Images attached to this single step, separate from any attachments on the complaint itself.
     * It stays null until set.
     */
    private List<AccessoryInfoModel> accessoryInfo;

    public String getFromComplainStatusName() {
        return fromComplainStatusName;
    }

    public void setFromComplainStatusName(String fromComplainStatusName) {
        this.fromComplainStatusName = fromComplainStatusName;
    }

    public String getComplainCode() {
        return complainCode;
    }

    public void setComplainCode(String complainCode) {
        this.complainCode = complainCode;
    }

    public String getToComplainStatusCode() {
        return toComplainStatusCode;
    }

    public void setToComplainStatusCode(String toComplainStatusCode) {
        this.toComplainStatusCode = toComplainStatusCode;
    }

    public String getToComplainStatusName() {
        return toComplainStatusName;
    }

    public void setToComplainStatusName(String toComplainStatusName) {
        this.toComplainStatusName = toComplainStatusName;
    }

    public String getOperationDesc() {
        return operationDesc;
    }

    public void setOperationDesc(String operationDesc) {
        this.operationDesc = operationDesc;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getComplainHistoryId() {
        return complainHistoryId;
    }

    public void setComplainHistoryId(String complainHistoryId) {
        this.complainHistoryId = complainHistoryId;
    }

    public String getFromComplainStatusCode() {
        return fromComplainStatusCode;
    }

    public void setFromComplainStatusCode(String fromComplainStatusCode) {
        this.fromComplainStatusCode = fromComplainStatusCode;
    }

    public List<AccessoryInfoModel> getAccessoryInfo() {
        return accessoryInfo;
    }

    public void setAccessoryInfo(List<AccessoryInfoModel> accessoryInfo) {
        this.accessoryInfo = accessoryInfo;
    }
}
