/*
 * Stand-in (stubs/) for the platform's Filter component: the generic filter of a list screen, its
 * conditions, settings and listeners (this project implements it with MobileFilterAdapter).
 */
package com.telsaria.cuba.gui.components;

import com.telsaria.cuba.gui.data.CollectionDatasource;
import com.telsaria.cuba.security.entity.FilterEntity;

import org.dom4j.Element;

import javax.annotation.Nullable;
import java.util.List;

public interface Filter extends Component {

    /** Told when the filter shown by the component changes. */
    interface FilterEntityChangeListener {
    }

    /** Told when the filter panel is expanded. */
    interface ExpandListener {
    }

    /** Told when the filter panel is collapsed. */
    interface CollapseListener {
    }

    void setDatasource(CollectionDatasource datasource);

    /** The component of this filter's own parameter or condition with the given id, or null. */
    <T extends Component> T getOwnComponent(String id);

    void setFilterEntity(FilterEntity filterEntity);

    boolean apply(boolean isNew);

    void setMaxResults(int maxResults);

    int getMaxResults();

    void setUseMaxResults(boolean useMaxResults);

    boolean getUseMaxResults();

    void setTextMaxResults(boolean useTextMaxResults);

    boolean getTextMaxResults();

    void setApplyTo(Component applyTo);

    Component getApplyTo();

    void setManualApplyRequired(Boolean manualApplyRequired);

    Boolean getManualApplyRequired();

    void setEditable(boolean editable);

    boolean isEditable();

    void setFolderActionsEnabled(boolean folderActionsEnabled);

    boolean isFolderActionsEnabled();

    void setParamValue(String paramName, Object value);

    Object getParamValue(String paramName);

    void addFilterEntityChangeListener(FilterEntityChangeListener listener);

    List<FilterEntityChangeListener> getFilterEntityChangeListeners();

    void setColumnsCount(int columnsCount);

    int getColumnsCount();

    <A extends IFrame> A getFrame();

    void setFrame(IFrame frame);

    void loadFiltersAndApplyDefault();

    String getCaption();

    void setCaption(String caption);

    String getDescription();

    void setDescription(String description);

    @Nullable
    <T extends Component> T getComponent(String id);

    void applySettings(Element element);

    boolean saveSettings(Element element);

    Element getXmlDescriptor();

    void setXmlDescriptor(Element element);

    void setMargin(boolean enable);

    void setMargin(boolean topEnable, boolean rightEnable, boolean bottomEnable, boolean leftEnable);

    boolean isSettingsEnabled();

    void setSettingsEnabled(boolean settingsEnabled);

    boolean isExpanded();

    void setExpanded(boolean expanded);

    boolean isCollapsable();

    void setCollapsable(boolean collapsable);

    void addListener(ExpandListener listener);

    void removeListener(ExpandListener listener);

    void addListener(CollapseListener listener);

    void removeListener(CollapseListener listener);
}
