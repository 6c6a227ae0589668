/*
 * Hooks a view model runs when its screen opens and closes.
 */
package com.telsaria.mobile.web.viewmodel;

public interface IClosable {
    public void initOpenAct();

    public void initCloseAct();

}
