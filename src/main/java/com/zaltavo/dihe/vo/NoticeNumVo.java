/*
 * Carries two string values behind plain accessors; nothing is parsed or checked, so any text,
 * including a non-numeric one or null, is stored as given.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

public class NoticeNumVo implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String noticeNum;
	private String pushmsgmum;

	public String getNoticeNum()
	{
		return noticeNum;
	}

	public void setNoticeNum(String noticeNum)
	{
		this.noticeNum = noticeNum;
	}

	public String getPushmsgmum()
	{
		return pushmsgmum;
	}

	public void setPushmsgmum(String pushmsgmum)
	{
		this.pushmsgmum = pushmsgmum;
	}
}
