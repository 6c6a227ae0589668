/*
 * A label that shows its text followed by a count, with the count left off when it is zero. For
 * example, "Files" with a count of 3 shows "Files3". setCount and setContent only store their
 * values, so updateDisplayValue must be called to refresh the text.
 */
package com.telsaria.mobile.web.ui.components;

import com.vaadin.ui.Label;

public class UploadLabel extends Label {

	private int count = 0;
	private String content;

	public UploadLabel(String content, int count) {
		super(count != 0 ? content + count : content);
		this.content = content;
		this.count = count;
	}

	public void updateDisplayValue() {

		if(count != 0){
			setValue(content + count);
		}else{
			setValue(content);
		}
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
