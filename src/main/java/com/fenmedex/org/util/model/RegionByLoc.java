package com.fenmedex.org.util.model;

/**
 * 按定位得到的所在区域
 */
public class RegionByLoc {

	private String rt;
	private String regionId;
	private String regionName;

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
}
