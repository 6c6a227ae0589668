/*
 * Builds the smartphone detail screen of one document. initView runs fixed steps in order: it
 * casts the current entity to Doc, runs the superclass setup, takes the access data, builds the
 * bean item, creates the layouts, fills them and composes the screen. Short text rows go into a
 * shared info layout. Reference fields such as organization, owner or parent card are shown
 * through formatters that print the referenced object's name or description. Several of these
 * fields pass through docAccessData, which applies per-field access to their components.
 */
package com.telsaria.mobile.web.ui.document;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.abstractsmartphoneview.SmartphoneEntityView;
import com.telsaria.thesis.core.app.CardService;
import com.telsaria.thesis.core.entity.Department;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.DocCategory;
import com.telsaria.thesis.core.entity.Employee;
import com.telsaria.thesis.core.entity.Organization;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.data.util.MobilePropertyFormatter;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class DocSmartView extends SmartphoneEntityView {

    /**
     * The document being shown; getCurrentCard and the info rows read from it.
     */
    protected Doc currentDoc;

    /**
     * Holds the short caption-and-value rows. initInfoLayout creates it, and the row methods
     * called from initContent fill it.
     */
    protected VerticalLayout taskInfoLayout;

    /**
     * Set in initView from the superclass access data; several field methods pass their components
     * to it by property name.
     */
    private MobileDocAccessData docAccessData;

    /**
     * Created with the view. initOwner passes it to createComponentBox, and the owner, sender,
     * receiver and copy receiver fields are all added to it.
     */
    private VerticalComponentGroup ownerComponentGroup = new VerticalComponentGroup();

    @Override
    public void initView(TransactionParameters param) {
        currentDoc = (Doc) currentEntity;
        super.initView(param);
        // The cast assumes the access data is a MobileDocAccessData; any other type throws
        // ClassCastException.
        docAccessData = (MobileDocAccessData) getAccessData();
        // The bean item must exist before initContent, whose methods read its properties.
        // createLayouts in turn makes taskInfoLayout before initContent adds rows to it.
        super.initBeanItem();
        createLayouts();
        initContent();
        composite();
    }

    /**
     * Sets a fresh basis layout as content and styles the view before building the description,
     * actions and info sections.
     */
    protected void createLayouts() {
        layout = componentFactory.createBasisLayout();
        setContent(layout);
        componentFactory.initBasisStyle(this);
        initDescriptionLayout();
        initActionsFrame();
        initInfoLayout();
    }

    /**
     * Doc is a Card, so the shown document itself serves as the current card.
     */
    @Override
    protected Card getCurrentCard() {
        return currentDoc;
    }

    /**
     * Call order sets the order of the info rows: theme, document kind, state, then current
     * actors, since each method appends its own row. initOwner runs before the sender and receiver
     * methods because it sets up the group they add to.
     */
    protected void initContent() {
        initCaption();
        initDescription();
        initAttachmentLayout();
        initThemeDescription();
        addDocKindLabel();
        addStateLabel();
        addCurrentActorsLabel();
        initOrganization();
        initComment();
        initDepartment();
        initOwner();
        initDocSender();
        initDocReceiver();
        initDocCopyReceiver();
        initParentCard();
        initDocCategory();
        initTheme();
        initOrderCause();
        initOrderText();
    }

    protected void initComment() {
        createExpandingTextLayoutByProperty("comment", true, null);
    }

    protected void initCaption() {
        setCaption(getMessage("doc"));
    }

    @Override
    protected String getCardDescription() {
        // Registered documents show regNo and regDate, others number and date. For number 15 and 3
        // March 2024 the result is the "number" message, "&nbsp", 15, "&nbsp", the "at" message,
        // "&nbsp" and "03.03.24".
        final StringBuilder numberAndDate = new StringBuilder();
        Object numberPropertyValue;
        if (currentDoc.getRegistered()) {
            Property numberProperty = beanItem.getItemProperty("regNo");
            numberPropertyValue = numberProperty.getValue();
        } else {
            Property numberProperty = beanItem.getItemProperty("number");
            numberPropertyValue = numberProperty.getValue();
        }
        // A null number adds nothing, so a description with only a date starts with "&nbsp".
        if (numberPropertyValue != null) {
            numberAndDate.append(getMessage("number")).append("&nbsp").append(numberPropertyValue);
        }
        Property dateProperty;
        if (currentDoc.getRegistered()) {
            dateProperty = beanItem.getItemProperty("regDate");
        } else {
            dateProperty = beanItem.getItemProperty("date");
        }
        final Object creationDatePropertyValue = dateProperty.getValue();
        if (creationDatePropertyValue != null) {
            // The date property is assumed to hold a java.util.Date; it is read again here and
            // printed as dd.MM.yy.
            final SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
            final String dateFormat = formatter.format((Date) dateProperty.getValue());
            numberAndDate.append("&nbsp").append(getMessage("at")).append("&nbsp").append(dateFormat);
        }
        final String description = numberAndDate.toString();
        // With neither number nor date the builder is empty, and the empty string is returned.
        return StringUtils.isNotEmpty(description) ? description : "";
    }

    @Override
    protected void initInfoLayout() {
        // Wraps taskInfoLayout, which gets a margin, in a full-width CssLayout styled "task-info"
        // and passes the wrapper to createComponentBox under the name infoLayout.
        final CssLayout infoLayout = new CssLayout();
        taskInfoLayout = new VerticalLayout();
        taskInfoLayout.setMargin(true);
        infoLayout.addStyleName("task-info");
        infoLayout.addComponent(taskInfoLayout);
        infoLayout.setWidth("100%");
        createComponentBox("infoLayout", infoLayout);
    }

    protected void addDocKindLabel() {
        createInfoLabel("docKind", "name");
    }

    /**
     * Adds a row only when the value text is non-empty. With a sub-property, the document's
     * property is treated as an entity and the sub-property is read from it as a String, as
     * addDocKindLabel does with docKind and name. Without one, the raw value is turned into text
     * with String.valueOf.
     */
    protected void createInfoLabel(final String propertyName, final String subPropertyName) {
        final HorizontalLayout horizontalLayout = new HorizontalLayout();
        // XHTML mode makes the label render its text as HTML, so "&nbsp" gives a non-breaking
        // space.
        final Label caption = new Label(getMessage(propertyName) + "&nbsp", Label.CONTENT_XHTML);
        caption.addStyleName("task-info");
        horizontalLayout.addComponent(caption);
        final Object currentDocValue = currentDoc.getValue(propertyName);
        String value;
        if (subPropertyName != null) {
            value = (String) ((Entity) currentDocValue).getValue(subPropertyName);
        } else {
            value = String.valueOf(currentDocValue);
        }
        if (StringUtils.isNotEmpty(value)) {
            final Label label = new Label(value);
            horizontalLayout.addComponent(label);
            taskInfoLayout.addComponent(horizontalLayout);
        }
    }

    /**
     * A row appears only when the state property is non-null; the text shown is the document's
     * localized state, not the raw value.
     */
    protected void addStateLabel() {
        final HorizontalLayout horizontalLayout = new HorizontalLayout();
        final Label stateLabel = new Label(getMessage("state") + "&nbsp", Label.CONTENT_XHTML);
        stateLabel.addStyleName("task-info");
        horizontalLayout.addComponent(stateLabel);
        final Property stateProperty = beanItem.getItemProperty("state");
        if (stateProperty.getValue() != null) {
            final String stateValue = currentDoc.getLocState();
            final Label stateValueLabel = new Label(stateValue);
            horizontalLayout.addComponent(stateValueLabel);
            taskInfoLayout.addComponent(horizontalLayout);
        }
    }

    protected void initThemeDescription() {
        final HorizontalLayout horizontalLayout = new HorizontalLayout();
        final Label themeLabel = new Label(getMessage("theme") + "&nbsp", Label.CONTENT_XHTML);
        themeLabel.addStyleName("task-info");
        horizontalLayout.addComponent(themeLabel);
        final Property themeProperty = beanItem.getItemProperty("theme");
        final Object themePropertyValue = themeProperty.getValue();
        // A null or empty theme returns before the row is added, so the caption built above is
        // dropped.
        if (StringUtils.isEmpty((String) themePropertyValue)) {
            return;
        }
        final String themeValue = (String) themePropertyValue;
        final Label themeValueLabel = new Label(themeValue);
        horizontalLayout.addComponent(themeValueLabel);
        taskInfoLayout.addComponent(horizontalLayout);
    }

    protected void addCurrentActorsLabel() {
        final HorizontalLayout horizontalLayout = new HorizontalLayout();
        final Label currentActorsLabel = new Label(getMessage("currentActors") + "&nbsp", Label.CONTENT_XHTML);
        currentActorsLabel.addStyleName("task-info");
        // The actor names come from the card service bean looked up by name; the caption joins the
        // row only together with a non-empty value.
        CardService cardService = AppBeans.get("docflow_CardService");
        String currentActorsString = cardService.getCurrentActorsNameOrLogin(currentDoc);
        if (StringUtils.isNotEmpty(currentActorsString)) {
            final Label currentActorsValueLabel = new Label(currentActorsString);
            horizontalLayout.addComponent(currentActorsLabel);
            horizontalLayout.addComponent(currentActorsValueLabel);
            taskInfoLayout.addComponent(horizontalLayout);
        }
    }

    protected void initOrganization() {
        // The formatter prints the organization's name, or an empty string when no organization is
        // set.
        createFieldByProperty("organization", new MobilePropertyFormatter(beanItem.getItemProperty("organization"), Organization.class) {
            @Override
            public String format(final Object o) {
                return o != null ? ((Organization)o).getName() : "";
        }
        }, null);
    }

    protected void initDepartment() {
        // Same pattern as initOrganization, printing the department's name.
        createFieldByProperty("department", new MobilePropertyFormatter(beanItem.getItemProperty("department"), Department.class) {
            @Override
            public String format(final Object o) {
                return o != null ? ((Department) o).getName() : "";
            }
        }, null);
    }

    protected void initOwner() {
        // The group is set up as a box first; this field and the sender, receiver and copy
        // receiver fields are then added inside it rather than as separate boxes.
        createComponentBox("ownercomponentGroup", ownerComponentGroup);
        Property ownerProperty = beanItem.getItemProperty("owner");
        final Property propertyFormatter = new MobilePropertyFormatter(ownerProperty, Employee.class) {
            @Override
            public String format(final Object o) {
                return o != null ? ((Employee) o).getName() : "";
            }
        };
        AbstractLayout ownerAbstractLayout = componentFactory.createNativeButtonFieldIn("owner", propertyFormatter);
        // Access rules for owner are applied to the built field before it is placed in the group.
        docAccessData.accessToField(ownerAbstractLayout, "owner");
        createComponentBox("owner", ownerAbstractLayout, ownerComponentGroup);
    }

    /**
     * Sender, receiver and copy receiver follow initOwner's pattern and land in
     * ownerComponentGroup.
     */
    protected void initDocSender() {
        Property docSenderProperty = beanItem.getItemProperty("docSender");
        final Property propertyFormatter = new MobilePropertyFormatter(docSenderProperty, Employee.class) {
            @Override
            public String format(final Object o) {
                return o != null ? ((Employee) o).getName() : "";
            }
        };
        AbstractLayout docSenderAbstractLayout = componentFactory.createNativeButtonFieldIn("docSender", propertyFormatter);
        docAccessData.accessToField(docSenderAbstractLayout, "docSender");
        createComponentBox("docSender", docSenderAbstractLayout, ownerComponentGroup);
    }

    protected void initDocReceiver() {
        Property docReceiverProperty = beanItem.getItemProperty("docReceiver");
        final Property propertyFormatter = new MobilePropertyFormatter(docReceiverProperty, Employee.class) {
            @Override
            public String format(final Object o) {
                return o != null ? ((Employee) o).getName() : "";
            }
        };
        AbstractLayout docReceiverAbstractLayout = componentFactory.createNativeButtonFieldIn("docReceiver", propertyFormatter);
        docAccessData.accessToField(docReceiverAbstractLayout, "docReceiver");
        createComponentBox("docReceiver", docReceiverAbstractLayout, ownerComponentGroup);
    }

    protected void initDocCopyReceiver() {
        Property docCopyReceiverProperty = beanItem.getItemProperty("docCopyReceiver");
        final Property propertyFormatter = new MobilePropertyFormatter(docCopyReceiverProperty, Employee.class) {
            @Override
            public String format(final Object o) {
                return o != null ? ((Employee) o).getName() : "";
            }
        };
        AbstractLayout docCopyReceiverAbstractLayout = componentFactory.createNativeButtonFieldIn("docCopyReceiver", propertyFormatter);
        docAccessData.accessToField(docCopyReceiverAbstractLayout, "docCopyReceiver");
        createComponentBox("docCopyReceiver", docCopyReceiverAbstractLayout, ownerComponentGroup);
    }

    protected void initParentCard() {
        // Holds the parent card link and, when enabled in the app config, a read-only access
        // checkbox, with margins at top and bottom only.
        final VerticalComponentGroup verticalLayout = new VerticalComponentGroup();
        verticalLayout.setMargin(true, false, true, false);
        verticalLayout.addStyleName("switch-info");
        final Property property = beanItem.getItemProperty("parentCard");
        final Property propertyFormatter = new MobilePropertyFormatter(property, Card.class) {
            @Override
            public String format(final Object o) {
                // The parent card is shown by its description, not a name.
                return o != null ? ((Card) o).getDescription() : "";
            }
        };
        final AbstractLayout abstractLayout = componentFactory.createNativeButtonField("parentCard", propertyFormatter);
        docAccessData.accessToField(abstractLayout, "parentCard");
        abstractLayout.setMargin(false, false, true, false);
        verticalLayout.addComponent(abstractLayout);
        boolean parentCardVisible = MobileAppConfigHelper.getParentCardVisible();
        // With the config flag off, only the link is boxed; this path never hides the group, even
        // if access rules hid the link.
        if (!parentCardVisible) {
            createComponentBox("parentCard", verticalLayout);
            return;
        }
        final HorizontalLayout checkBoxHL = new HorizontalLayout();
        checkBoxHL.setWidth("100%");
        Label parentCardAccessLabel = new Label("<b>" + getMessage("parentCardAccess") + "</b>", Label.CONTENT_XHTML);
        parentCardAccessLabel.addStyleName("task-info");
        parentCardAccessLabel.setSizeUndefined();
        checkBoxHL.addComponent(parentCardAccessLabel);
        checkBoxHL.setComponentAlignment(parentCardAccessLabel, Alignment.MIDDLE_LEFT);
        Property parentCardAccessProperty = beanItem.getItemProperty("parentCardAccess");
        CheckBox parentCardAccess = new CheckBox(null, parentCardAccessProperty);
        // Disabled, so the checkbox only displays parentCardAccess and cannot change it.
        parentCardAccess.setEnabled(false);
        checkBoxHL.addComponent(parentCardAccess);
        checkBoxHL.setComponentAlignment(parentCardAccess, Alignment.BOTTOM_RIGHT);
        docAccessData.accessToField(checkBoxHL, "parentCardAccess");
        // The checkbox row follows the link: if access rules hid the link, the row is hidden too,
        // whatever its own access said.
        if (!abstractLayout.isVisible()) {
            checkBoxHL.setVisible(false);
        }
        verticalLayout.addComponent(checkBoxHL);
        // The whole group is hidden only when both the link and the checkbox row are hidden.
        if ((!abstractLayout.isVisible()) && (!checkBoxHL.isVisible())) {
            verticalLayout.setVisible(false);
        }
        createComponentBox("parentCard", verticalLayout);
    }

    /**
     * The category is shown by name through the same formatter pattern, with access applied before
     * boxing.
     */
    protected void initDocCategory() {
        final Property property = beanItem.getItemProperty("docCategory");
        final Property propertyFormatter = new MobilePropertyFormatter(property, DocCategory.class) {
            @Override
            public String format(final Object o) {
                return o != null ? ((DocCategory) o).getName() : "";
            }
        };
        final AbstractLayout abstractLayout = componentFactory.createNativeButtonField("docCategory", propertyFormatter);
        docAccessData.accessToField(abstractLayout, "docCategory");
        createComponentBox("docCategory", abstractLayout);
    }

    private void initTheme() {
        // Theme is shown twice: as an info row by initThemeDescription and here as an expanding
        // text block.
        createExpandingTextLayoutByProperty("theme", true, null);
    }

    /**
     * orderCause and orderText use the same expanding text block as theme and comment.
     */
    private void initOrderCause() {
        createExpandingTextLayoutByProperty("orderCause", true, null);
    }

    private void initOrderText() {
        createExpandingTextLayoutByProperty("orderText", true, null);
    }


}
