/*
 * A popover that reacts to a window resize by repainting itself, re-centering and then firing its
 * own resize event. Both constructors switch on immediate mode.
 */
package com.telsaria.mobile.web.ui.components;

import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Window;

public class PopoverResizable extends Popover implements Window.ResizeListener {

	public PopoverResizable(){
		super();
		setImmediate(true);
	}

	public PopoverResizable(ComponentContainer root) {
		super(root);
		setImmediate(true);
	}

	@Override
	public void windowResized(Window.ResizeEvent e) {
		requestRepaintAll();
		center();
		fireResize();
	}

}
