/*
 * Screen contract: init receives the parameters the screen was opened with.
 */
package com.telsaria.mobile.web.ui.workflow.base;

import java.util.Map;

public interface Window {
    void init(Map<String, Object> params);
}
