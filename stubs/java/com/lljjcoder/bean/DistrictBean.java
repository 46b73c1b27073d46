/* Stand-in for citypicker's DistrictBean (com.lljjcoder, not served): a chosen region. */
package com.lljjcoder.bean;

public class DistrictBean {

	private final String name;

	public DistrictBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
