/*
 * Serializable holder for the hot keyword list; the explicit serialVersionUID pins the stream
 * version, and the accessors pass the list reference through.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.HotKeyWordModel;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class HotKeyWordVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<HotKeyWordModel> hotkeyword;

	public List<HotKeyWordModel> getHotkeyword() {
		return hotkeyword;
	}

	public void setHotkeyword(List<HotKeyWordModel> hotkeyword) {
		this.hotkeyword = hotkeyword;
	}

}
