/*
 * Stand-in (stubs/) for the platform's FoldersService: the folders stored in the database. The
 * quantity of an application folder is the number of cards its filter finds: its filter component
 * id names the entity ("[tm$Task.browse].filter"), its filter XML the conditions (FilterParser).
 */
package com.telsaria.cuba.core.app;

import com.telsaria.bali.util.Dom4j;
import com.telsaria.cuba.core.entity.AppFolder;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.gui.components.ValuePathHelper;
import com.telsaria.cuba.gui.components.filter.FilterParser;
import com.telsaria.cuba.gui.components.filter.condition.AbstractCondition;
import com.telsaria.cuba.gui.filter.QueryFilter;
import com.telsaria.cuba.security.entity.SearchFolder;

import java.util.ArrayList;
import java.util.List;

public class FoldersServiceBean implements FoldersService {

    private final DataService dataService;

    public FoldersServiceBean(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    public List<AppFolder> loadAppFolders() {
        LoadContext ctx = new LoadContext(AppFolder.class);
        ctx.setQueryString("select f from sys$AppFolder f order by f.name");
        return reloadAppFolders(dataService.<AppFolder>loadList(ctx));
    }

    @Override
    public List<AppFolder> reloadAppFolders(List<AppFolder> folders) {
        List<AppFolder> result = new ArrayList<>();
        for (AppFolder folder : folders) {
            folder.setQuantity(count(folder));
            result.add(folder);
        }
        return result;
    }

    @Override
    public List<SearchFolder> loadSearchFolders() {
        LoadContext ctx = new LoadContext(SearchFolder.class);
        ctx.setQueryString("select f from sec$SearchFolder f order by f.name");
        return dataService.loadList(ctx);
    }

    /** Null for a folder without a filter component (a folder of folders). */
    private Integer count(AppFolder folder) {
        if (folder.getFilterComponentId() == null)
            return null;
        String screenId = ValuePathHelper.parse(folder.getFilterComponentId())[0];
        String entityName = screenId.contains(".") ? screenId.substring(0, screenId.indexOf('.')) : screenId;
        LoadContext ctx = new LoadContext(AppBeans.get(com.telsaria.cuba.core.global.Metadata.class).getClassNN(entityName));
        String query = "select count(e) from " + entityName + " e";
        LoadContext.Query q = ctx.setQueryString(query);
        if (folder.getFilterXml() != null) {
            q.setQueryString(new QueryFilter(Dom4j.readDocument(folder.getFilterXml()).getRootElement(), entityName)
                    .processQuery(query));
            for (AbstractCondition condition : AppBeans.get(FilterParser.class)
                    .getConditions(null, folder.getFilterXml()).toConditionsList()) {
                if (condition.getParam() != null)
                    q.setParameter(condition.getParam().getName(), condition.getParam().getValue());
            }
        }
        List<?> rows = dataService.loadList(ctx);
        return rows.isEmpty() ? 0 : ((Number) rows.get(0)).intValue();
    }
}
