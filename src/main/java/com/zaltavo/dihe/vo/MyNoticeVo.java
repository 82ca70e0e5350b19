/*
 * Wraps a notice response: label, name and brief strings, the notice list in info, and a login
 * flag that isNeedLogin derives from name.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.config.StaticConst;

import java.io.Serializable;

public class MyNoticeVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String label;
	private String name;
	private String brief;
	private MyNoticeListVo info;

	private boolean isNeedLogin = false;

	/**
	 * name must be set before this is called, since it is dereferenced; if it equals
	 * StaticConst.ERROR1 or ERROR2 the flag becomes true and stays true even if name later
	 * changes, otherwise the stored flag is returned as is.
	 */
	public boolean isNeedLogin() {
		if (name.equals(StaticConst.ERROR1)
				|| name.equals(StaticConst.ERROR2)) {
			setNeedLogin(true);
		}
		return isNeedLogin;
	}

	public void setNeedLogin(boolean isNeedLogin) {
		this.isNeedLogin = isNeedLogin;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public MyNoticeListVo getInfo() {

		return info;
	}

	/**
	 * fastjson hands an empty "info":[] in as null, which is replaced by an empty MyNoticeListVo.
	 */
	public void setInfo(MyNoticeListVo info) {
		// The replacement has null pageSet and list, so readers of info still need to null-check
		// those.
		if (info == null) {
			System.out.println("---------------------错了");
			this.info = new MyNoticeListVo();
			return;
		}
		this.info = info;
	}

}
