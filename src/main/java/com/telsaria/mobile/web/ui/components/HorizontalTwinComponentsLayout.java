/*
 * Builds one horizontal row with a caption label aligned middle-left and another component aligned
 * middle-right. setLabel rebuilds the label using the content mode stored by setContentMode.
 * initStyle is separate from the constructors, so the row gets its fixed 40px height and full
 * width only after initStyle is called.
 */
package com.telsaria.mobile.web.ui.components;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

public class HorizontalTwinComponentsLayout extends HorizontalLayout {

	private static final String HORIZONTAL_LAYOUT_HEIGHT_PX = "40px";

	private static final String FULL_SIZE = "100%";
	private Label captionLabel;
	private int contentMode = Label.CONTENT_DEFAULT;


	/**
	 * The label is created here but not added to the row, so it stays invisible until setLabel
	 * adds a new one.
	 */
	public HorizontalTwinComponentsLayout() {
		captionLabel = new Label("", Label.CONTENT_XHTML);
	}

	public HorizontalTwinComponentsLayout(String caption) {
		captionLabel = new Label(caption, Label.CONTENT_XHTML);
		setLeftComponent(captionLabel);
	}

	/**
	 * The right component is added before the label, so it takes the first slot in the row's
	 * order.
	 */
	public HorizontalTwinComponentsLayout(String caption, Component rightComponent) {
		setRightComponent(rightComponent);

		captionLabel = new Label(caption, Label.CONTENT_XHTML);
		setLeftComponent(captionLabel);
	}

	public void setCaption(String caption) {
		captionLabel.setCaption(caption);
	}

	/**
	 * The mode has to be stored first, because setLabel reads the field when it builds the label.
	 */
	public void setLabel(String caption, int contentMode) {
		setContentMode(contentMode);
		setLabel(caption);
	}

	/**
	 * Every call creates and adds a new label and keeps no link to the old one, so repeated calls
	 * add more labels to the row.
	 */
	public void setLabel(String caption) {
		captionLabel = new Label(caption, contentMode);
		captionLabel.setCaption(caption);
		setLeftComponent(captionLabel);
	}

	public void setContentMode(int contentMode){
		this.contentMode = contentMode;
	}

	public void initStyle() {
		setHeight(HORIZONTAL_LAYOUT_HEIGHT_PX);
		setWidth(FULL_SIZE);
	}

	public void setLeftComponent(Component leftComponent) {
		addComponent(leftComponent);
		this.setComponentAlignment(leftComponent, Alignment.MIDDLE_LEFT);
	}

	public void setRightComponent(Component rightComponent) {
		addComponent(rightComponent);
		this.setComponentAlignment(rightComponent, Alignment.MIDDLE_RIGHT);
	}

}
