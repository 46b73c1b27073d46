/* Stand-in for citypicker's CityBean (com.lljjcoder, not served): a chosen region. */
package com.lljjcoder.bean;

public class CityBean {

	private final String name;

	public CityBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
