package com.velvolin.stalkerdata;

/**
 * This is a plain holder pairing a label with an ItemDetail. Both are null until set.
 */
public class StalkerItem {
	private String label;
	private ItemDetail detail;

	public ItemDetail getDetail() {
		return detail;
	}

	public void setDetail(ItemDetail detail) {
		this.detail = detail;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
