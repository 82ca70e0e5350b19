/*
 * Holds two URL strings behind plain accessors; neither value is parsed, checked or built from the
 * other.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

public class PayUrlVo implements Serializable
{
	private String confirmUrl;

	private String returnUrl;

	public String getConfirmUrl()
	{
		return confirmUrl;
	}

	public void setConfirmUrl(String confirmUrl)
	{
		this.confirmUrl = confirmUrl;
	}

	public String getReturnUrl()
	{
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl)
	{
		this.returnUrl = returnUrl;
	}

}
