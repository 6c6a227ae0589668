/*
 * Stand-in (stubs/) for the platform's ParamWrapper: shows a filter condition's parameter as a
 * component whose value is the parameter's value.
 */
package com.telsaria.cuba.gui.components.filter;

import com.telsaria.cuba.gui.components.Component;
import com.telsaria.cuba.gui.components.filter.condition.AbstractCondition;

public class ParamWrapper implements Component {

    private final AbstractCondition condition;
    private final Param param;
    private String id;
    private Component parent;
    private String debugId;
    private boolean enabled = true;
    private boolean visible = true;
    private Alignment alignment;
    private String styleName;

    public ParamWrapper(AbstractCondition condition, Param param) {
        this.condition = condition;
        this.param = param;
    }

    public Object getValue() {
        return param.getValue();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Component getParent() {
        return parent;
    }

    @Override
    public void setParent(Component parent) {
        this.parent = parent;
    }

    @Override
    public String getDebugId() {
        return debugId;
    }

    @Override
    public void setDebugId(String id) {
        this.debugId = id;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void requestFocus() {
    }

    /** A parameter is not drawn, so it has no size. */
    @Override
    public float getHeight() {
        return -1;
    }

    @Override
    public int getHeightUnits() {
        return 0;
    }

    @Override
    public void setHeight(String height) {
    }

    @Override
    public float getWidth() {
        return -1;
    }

    @Override
    public int getWidthUnits() {
        return 0;
    }

    @Override
    public void setWidth(String width) {
    }

    @Override
    public Alignment getAlignment() {
        return alignment;
    }

    @Override
    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    @Override
    public String getStyleName() {
        return styleName;
    }

    @Override
    public void setStyleName(String name) {
        this.styleName = name;
    }
}
