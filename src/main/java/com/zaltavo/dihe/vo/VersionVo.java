package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Describes an available app version, with an upgrade flag and a download path.
 */
public class VersionVo  implements Serializable {
	
	private String brief;// 版本介绍
	/**
	 * Only 1 and 0 are documented. Being a primitive int, it is 0 when absent, which means no
	 * forced update.
	 */
	private int force_upgrade;// 是否强制更新(1:强制更新,0:不做处理)
	/**
	 * An int build number compared separately from version_sn, the display string.
	 */
	private int version_no;// 版本号
	private String version_sn;// 正式版本号
	private String down_url;// 下载路径

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public int getForce_upgrade() {
		return force_upgrade;
	}

	public String getVersion_sn() {
		return version_sn;
	}

	public void setVersion_sn(String version_sn) {
		this.version_sn = version_sn;
	}


	public void setForce_upgrade(int force_upgrade) {
		this.force_upgrade = force_upgrade;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public int getVersion_no() {
		return version_no;
	}

	public void setVersion_no(int version_no) {
		this.version_no = version_no;
	}

	@Override
	public String toString() {
		// version_sn is not included in this text, so logs show only the numeric version.
		return "Version [ version_no=" + version_no
				+ ", brief=" + brief + ", force_upgrade=" + force_upgrade
				+ ", down_url=" + down_url + "]";
	}
}
