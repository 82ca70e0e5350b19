/*
 * Wraps one list of RefundRecordModel entries; the list is stored and returned as the same
 * reference, and is null until set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.RefundRecordModel;

import java.io.Serializable;
import java.util.List;

public class RefundRecordVo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<RefundRecordModel> info;

	public List<RefundRecordModel> getInfo()
	{
		return info;
	}

	public void setInfo(List<RefundRecordModel> info)
	{
		this.info = info;
	}

}
