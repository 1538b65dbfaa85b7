package com.velvolin.stalkerdata;

/**
 * This is a plain holder for one name. getName returns null until setName is called.
 */
public class ItemDetail {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
