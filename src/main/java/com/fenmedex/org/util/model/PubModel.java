package com.fenmedex.org.util.model;

/**
 * 区域/热点(id、名称、是否有奖励)
 */
public class PubModel {

	private String id;
	private String name;
	private String award;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}
}
