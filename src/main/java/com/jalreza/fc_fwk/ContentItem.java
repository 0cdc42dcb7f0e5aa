/*
 * A value holder for one content row; only completed can change after construction, through
 * setCompleted, so a caller can mark an item read in memory without rereading the database.
 */
package com.jalreza.fc_fwk;

/**
 * One piece of content read for an owner: its name, its data and whether its item is completed.
 */
public class ContentItem {
	private String item_name;
	private String itemData;
	private int ownerID;
	private boolean completed;

	public ContentItem(String item_name, String itemData, int ownerID, boolean completed) {
		this.item_name = item_name;
		this.itemData = itemData;
		this.ownerID = ownerID;
		this.completed = completed;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getItemData() {
		return itemData;
	}

	public int getOwnerID() {
		return ownerID;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
}
