package com.telsaria.mobile.web.ui.adapters;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.gui.components.Component;
import com.telsaria.cuba.gui.components.Filter;
import com.telsaria.cuba.gui.components.FilterImplementation;
import com.telsaria.cuba.gui.components.IFrame;
import com.telsaria.cuba.gui.components.filter.ConditionsTree;
import com.telsaria.cuba.gui.components.filter.FilterParser;
import com.telsaria.cuba.gui.components.filter.ParamWrapper;
import com.telsaria.cuba.gui.components.filter.condition.AbstractCondition;
import com.telsaria.cuba.gui.data.CollectionDatasource;
import com.telsaria.cuba.security.entity.FilterEntity;

import java.util.List;

import javax.annotation.Nullable;

import org.dom4j.Element;

/**
 * Класс для работы со структурой фильтра, прежде всего для прогрузки настроек на кастомных галочках
 */
public class MobileFilterAdapter implements Filter, FilterImplementation {

    /**
     * Built once in the constructor; getOwnComponent scans its flattened condition list on every
     * lookup.
     */
    protected ConditionsTree conditions;
    protected CollectionDatasource datasource;
    protected IFrame frame;
    /**
     * Kept as given; nothing shown reads it again after the constructor parses it.
     */
    protected String filterXml;


    /**
     * Builds the condition tree once from filterXml. setDatasource later does not rebuild it.
     */
    public MobileFilterAdapter(CollectionDatasource datasource, String filterXml) {
        this.datasource = datasource;
        this.filterXml = filterXml;
        // setFrame ignores its argument, so this instance is what getFrame returns for the
        // adapter's whole lifetime.
        this.frame=new FrameAdapter();
        // The parser comes from the application bean registry rather than being passed in.
        FilterParser filterParser = AppBeans.get(FilterParser.class);
        // Passes this adapter as the owning filter; datasource, filterXml and frame are all
        // assigned above before the parser receives it.
        conditions = filterParser.getConditions(this, filterXml);
    }

    public CollectionDatasource getDatasource() {
        return this.datasource;
    }

    @Override
    public void setDatasource(CollectionDatasource datasource) {
        this.datasource = datasource;
    }

    @Override
    public <T extends Component> T getOwnComponent(String id) {
        // Linear scan over the flattened tree; the first condition whose short parameter name
        // equals id wins, so a later condition with the same short name is never returned.
        for (AbstractCondition c : conditions.toConditionsList()) {
            // Conditions without a parameter cannot be matched and are skipped.
            if (c.getParam() != null) {
                String paramName = c.getParam().getName();
                // The short name is the text after the last dot, e.g. a.b.status gives status;
                // with no dot, lastIndexOf returns -1, so the whole name is used.
                String componentName = paramName.substring(paramName.lastIndexOf('.') + 1);
                if (id.equals(componentName)) {
                    // A new wrapper pairing the condition with its parameter is made on each call;
                    // callers never get a cached instance.
                    ParamWrapper wrapper = new ParamWrapper(c, c.getParam());
                    return (T)wrapper;
                }
            }
        }
        // No match, or an empty tree, yields null.
        return null;
    }

    /**
     * Empty impl
     * @param filterEntity
     */
    @Override
    public void setFilterEntity(FilterEntity filterEntity) {
    }

    /**
     * Not supported
     * @param isNew
     * @return false
     */
    @Override
    public boolean apply(boolean isNew) {
        // Always reports that nothing was applied; the datasource is never refreshed from here.
        return false;
    }

    /**
     * Not supported
     * @param maxResults
     */
    @Override
    public void setMaxResults(int maxResults) {
    }

    @Override
    public int getMaxResults() {
        // Zero, and setMaxResults ignores its input, so the adapter holds no row limit.
        return 0;
    }

    /**
     * Not supported
     * @param useMaxResults
     */
    @Override
    public void setUseMaxResults(boolean useMaxResults) {

    }

    @Override
    public boolean getUseMaxResults() {
        return false;
    }

    @Override
    public void setTextMaxResults(boolean useTextMaxResults) {

    }

    @Override
    public boolean getTextMaxResults() {
        return false;
    }

    @Override
    public void setApplyTo(Component applyTo) {

    }

    @Override
    public Component getApplyTo() {
        return null;
    }

    @Override
    public void setManualApplyRequired(Boolean manualApplyRequired) {
    }

    @Override
    public Boolean getManualApplyRequired() {
        return null;
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setFolderActionsEnabled(boolean folderActionsEnabled) {

    }

    @Override
    public boolean isFolderActionsEnabled() {
        return false;
    }

    /**
     * Empty impl
     * @param id
     * @param value
     */
    @Override
    public void setParamValue(String id, Object value) {
    }

    /**
     * Empty impl
     * @param id
     */
    @Override
    public Object getParamValue(String id) {
        // Parameter values are not tracked here; they can only be reached through the ParamWrapper
        // that getOwnComponent returns.
        return null;
    }

    @Override
    public void addFilterEntityChangeListener(FilterEntityChangeListener listener) {
    }

    @Override
    public List<FilterEntityChangeListener> getFilterEntityChangeListeners() {
        // Returns null, not an empty list, and addFilterEntityChangeListener keeps nothing.
        return null;
    }

    @Override
    public void setColumnsCount(int columnsCount) {

    }

    @Override
    public int getColumnsCount() {
        return 0;
    }

    @Override
    public <A extends IFrame> A getFrame() {
        // Unchecked cast of the constructor's FrameAdapter to whatever IFrame subtype the caller
        // expects; a mismatched type fails with ClassCastException at the call site.
        return (A)frame;
    }

    /**
     * Empty impl
     * @param frame
     */
    @Override
    public void setFrame(IFrame frame) {
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void setId(String id) {

    }

    @Override
    public Component getParent() {
        return null;
    }

    @Override
    public void setParent(Component parent) {

    }

    @Override
    public String getDebugId() {
        return null;
    }

    @Override
    public void setDebugId(String id) {

    }

    @Override
    public boolean isEnabled() {
        // Enabled and visible both report false, and their setters do nothing.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void requestFocus() {

    }

    @Override
    public float getHeight() {
        return 0;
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
        return 0;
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
        return null;
    }

    @Override
    public void setAlignment(Alignment alignment) {

    }

    @Override
    public String getStyleName() {
        return null;
    }

    @Override
    public void setStyleName(String name) {

    }

    @Override
    public void loadFiltersAndApplyDefault() {

    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public void setCaption(String caption) {

    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void setDescription(String description) {

    }

    @Nullable
    @Override
    public <T extends Component> T getComponent(String id) {
        // Unlike getOwnComponent, plain component lookup finds nothing for any id.
        return null;
    }

    /**
     * Empty impl
     * @param element
     */
    @Override
    public void applySettings(Element element) {

    }

    @Override
    public boolean saveSettings(Element element) {
        // Nothing is persisted, so saving reports false; applySettings likewise ignores its
        // element.
        return false;
    }

    @Override
    public Element getXmlDescriptor() {
        return null;
    }

    @Override
    public void setXmlDescriptor(Element element) {

    }

    @Override
    public void setMargin(boolean enable) {

    }

    @Override
    public void setMargin(boolean topEnable, boolean rightEnable, boolean bottomEnable, boolean leftEnable) {

    }

    @Override
    public boolean isSettingsEnabled() {
        return false;
    }

    @Override
    public void setSettingsEnabled(boolean settingsEnabled) {

    }

    @Override
    public boolean isExpanded() {
        // Expand and collapse state is fixed at false, and the listener methods below keep no
        // listeners.
        return false;
    }

    @Override
    public void setExpanded(boolean expanded) {

    }

    @Override
    public boolean isCollapsable() {
        return false;
    }

    @Override
    public void setCollapsable(boolean collapsable) {

    }

    @Override
    public void addListener(ExpandListener listener) {

    }

    @Override
    public void removeListener(ExpandListener listener) {

    }

    @Override
    public void addListener(CollapseListener listener) {

    }

    @Override
    public void removeListener(CollapseListener listener) {

    }
}
