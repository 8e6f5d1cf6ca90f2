package com.example.demoapp;

/**
 * One row of the list: the asset file name it shows.
 */
public class List_Item {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
