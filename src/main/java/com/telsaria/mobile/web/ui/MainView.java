/*
 * Operations of the main mobile view, including setup from a ViewModelParam and an orientation
 * flag, true meaning landscape.
 */
package com.telsaria.mobile.web.ui;

import com.telsaria.mobile.web.transaction.ViewModelParam;

public interface MainView
{ 
	void switchDefaultView();
	
	void refreshHierarchy();

    void initView(ViewModelParam parameters);

	void setOrientation(boolean isLandscape);

    @Deprecated
    void saveLazyTransaction(ViewModelParam lazyParameters);
}
