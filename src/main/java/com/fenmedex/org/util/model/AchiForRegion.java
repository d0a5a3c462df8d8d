package com.fenmedex.org.util.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个商场的成就 (getAchRegion), list 是它的成就 (AchiForDay)
 */
public class AchiForRegion {

	private String regionId;
	private String regionName;
	private List<Object> list = new ArrayList<Object>();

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

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}
}
