/*
 * Builds a read-only screen for a Doc: a top bar with the number, date and state, a
 * horizontal-rule separator, then one row per document attribute, each bound to a property of the
 * inherited bean item. initView fixes the order: bean item first, then layouts, then content,
 * because the content builders write into outHorizontalLayout, topGroup and mainGroup, which exist
 * only after createLayouts. Every attribute row goes through docAccessData.accessToField. For
 * these layouts that call resolves to the AbstractComponent overload, which hides the row only
 * when a field configuration exists and marks it invisible. Every text property is set read-only,
 * and the parent-card-access switch is disabled.
 */
package com.telsaria.mobile.web.ui.document;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.TabletEntityView;
import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.mobile.web.ui.workflow.CardEditorUi;
import com.telsaria.thesis.core.app.CardService;
import com.telsaria.thesis.core.entity.Department;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.DocCategory;
import com.telsaria.thesis.core.entity.Employee;
import com.telsaria.thesis.core.entity.Organization;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.addon.touchkit.ui.Switch;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.MobilePropertyFormatter;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class DocView extends TabletEntityView implements CardEditorUi
{
    protected static final String FROM_BUTTON_STYLE_ID = Styles.getFromButtonStyle();
    /**
     * Set from currentEntity at the start of initView and read by the caption, number and state
     * builders; setCurrentDoc only reassigns it, so rows that are already built keep the old
     * values.
     */
    protected Doc currentDoc;
    /**
     * Top-bar row created by initInfoLayout: initDescription puts the number/date block on its
     * left and initStateField puts the state block on its right.
     */
    protected HorizontalLayout outHorizontalLayout;
    /**
     * The cast in initView requires the access data held by this view to be a MobileDocAccessData;
     * every field builder below relies on it for visibility.
     */
    private MobileDocAccessData docAccessData;
    /**
     * Kept as a field so that initParentCardAccessField, which runs after initParentCardField, can
     * hide the switch row whenever this row was hidden.
     */
    protected AbstractLayout parentCardLayout;

    @Override
    public void initView(TransactionParameters param)
    {
        // A non-Doc entity fails here with ClassCastException before any layout is built.
        currentDoc = (Doc) currentEntity;
        super.initView(param);
        docAccessData = (MobileDocAccessData) getAccessData();
        // The bean item must exist before the builders below run, since each of them reads its
        // values through beanItem.getItemProperty.
        super.initBeanItem();
        // Layouts come before content because they create the containers that the content builders
        // fill; attachments and composite run last, after all rows exist.
        createLayouts();
        initContent();
        initAttachments();
        composite();
    }

    protected void createLayouts()
    {
        // The basis layout becomes the view's content, and the action frame and middle bar are
        // then built into it.
        layout = componentFactory.createBasisLayout();
        setContent(layout);
        componentFactory.initBasisStyle(this);
        initActionsFrame();
        initMiddleBar();
    }

    /**
     * Составляет разметку для основных полей и разделяет эту разметку.
     * Составляет макет и размещает его на текущей форме.
     */
    private void initMiddleBar()
    {
        // In this call order topGroup is boxed first, the separator second and mainGroup third,
        // which sets their order on the form.
        initInfoLayout();
        initSeparate();
        createComponentBox("mainGroup", mainGroup);
    }

    protected void initContent()
    {
        initCaption();
        initDescription();
        initStateField();
        initCurrentActorsField();
        initOwnerField();
        initDocSender();
        initDocReceiver();
        initDocCopyReceiver();
        initDepartmentField();
        initParentCardField();
        initParentCardAccessField();
        initDocCategoryField();
        initOrganizationField();
        initTheme();
        initComment();
        initOrderCause();
        initOrderText();
    }

    /**
     * Установка заголовка страницы
     */
    protected void initCaption()
    {
        // The caption is cut to 40 characters: a 50-character kind name becomes its first 37
        // characters plus "...".
        String description = currentDoc.getDocKind().getName();
        setCaption(StringUtils.abbreviate(description, 40));
    }

    private void initInfoLayout()
    {
        // topGroup holds the 40px number/state row and, when current actors exist, their row;
        // mainGroup is only created here and is boxed later in initMiddleBar.
        topGroup = new VerticalComponentGroup();
        outHorizontalLayout = new HorizontalLayout();
        outHorizontalLayout.setWidth("100%");
        outHorizontalLayout.setHeight("40px");
        topGroup.addComponent(outHorizontalLayout);
        createComponentBox("topGroup", topGroup);
        mainGroup = new VerticalComponentGroup();
    }

    /**
     * Создает область отображения номер и даты для документа, до или после его
     * регистрации. Перед регистрацией отображается дата создания документа
     * после регистрации отображается дата регистрации документа.
     */
    protected void initDescription()
    {
        HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        outHorizontalLayout.addComponent(intoHorizontalLayout);
        outHorizontalLayout.setComponentAlignment(intoHorizontalLayout, Alignment.MIDDLE_LEFT);

        Label numLabel = new Label(getMessage("number"));
        intoHorizontalLayout.addComponent(numLabel);

        Property numberProperty;
        // A registered document shows its registration number and date; an unregistered one shows
        // its working number and creation date.
        if (currentDoc.getRegistered())
        {
            numberProperty = beanItem.getItemProperty("regNo");
            numberProperty.setReadOnly(true);
        }
        else
        {
            numberProperty = beanItem.getItemProperty("number");
            numberProperty.setReadOnly(true);
        }

        // A null or empty number leaves the text empty, so the label shows only the spacing; a
        // number longer than 30 characters becomes 27 characters plus "...".
        Object numberValue = numberProperty.getValue();
        String abbreviate = "";
        if (numberValue != null && StringUtils.isNotEmpty(numberValue.toString()))
        {
            abbreviate = StringUtils.abbreviate(numberValue.toString(), 30);
        }

        // The XHTML label renders HTML, so the number is HTML-escaped, while "&nbsp" is left as
        // markup for the spacing.
        Label numberField = new Label("&nbsp" + StringEscapeUtils.escapeHtml(abbreviate), Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(numberField);


        // The date follows the same registered/unregistered switch as the number above.
        Property dateProperty;
        if (currentDoc.getRegistered())
        {
            dateProperty = beanItem.getItemProperty("regDate");
        }
        else
        {
            dateProperty = beanItem.getItemProperty("date");
        }
        dateProperty.setReadOnly(true);

        // Two-digit day, month and year separated by dots.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");

        Object dateValue = dateProperty.getValue();
        // With no date, the "at" label is not added and only the number is shown.
        if (dateValue != null)
        {
            String dateFormat = formatter.format((Date) dateValue);

            Label creationDateField = new Label("&nbsp" + getMessage("at") + "&nbsp" + dateFormat, Label.CONTENT_XHTML);
            intoHorizontalLayout.addComponent(creationDateField);
        }
    }

    protected void initStateField()
    {
        HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        outHorizontalLayout.addComponent(intoHorizontalLayout);
        outHorizontalLayout.setComponentAlignment(intoHorizontalLayout, Alignment.MIDDLE_RIGHT);

        // XHTML mode lets the "&nbsp" after the colon render as spacing before the state value.
        Label stateLabel = new Label(getMessage("state") + ":" + "&nbsp", Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(stateLabel);
        intoHorizontalLayout.setComponentAlignment(stateLabel, Alignment.MIDDLE_RIGHT);

        Property stateProperty = beanItem.getItemProperty("state");
        // A document without a state is given ",New," on both the bean and the bound property, so
        // the label below falls into its "new" branch.
        if (stateProperty.getValue() == null)
        {
            Doc doc = (Doc) getBeanItem().getBean();
            doc.setState(",New,");
            stateProperty.setValue(",New,");
            doc.getLocState();
        }


        // The ",New," state shows the localised "new" message; any other state shows the
        // document's localised state text.
        Label stateField = new Label(",New,".equals(currentDoc.getState()) ? getMessage("new") : currentDoc.getLocState());
        intoHorizontalLayout.addComponent(stateField);
        intoHorizontalLayout.setComponentAlignment(stateField, Alignment.MIDDLE_RIGHT);

    }

    /**
     * Field для темы документа
     */
    private void initTheme()
    {
        // Theme, comment, order cause and order text rows are built the same way: a read-only
        // property in an expanding text layout, with visibility taken from the access data.
        Property property = beanItem.getItemProperty("theme");
        property.setReadOnly(true);
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("theme", property);
        docAccessData.accessToField(expandingTextLayout, "theme");
        createComponentBox("theme", expandingTextLayout);

    }

    /**
     * Field для комментария к документу.
     */
    protected void initComment()
    {
        Property property = beanItem.getItemProperty("comment");
        property.setReadOnly(true);
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("comment", property);
        docAccessData.accessToField(expandingTextLayout, "comment");
        createComponentBox("comment", expandingTextLayout);
    }

    /**
     * Field для OrderCause
     */
    private void initOrderCause()
    {
        Property property = beanItem.getItemProperty("orderCause");
        property.setReadOnly(true);
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("orderCause", property);
        docAccessData.accessToField(expandingTextLayout, "orderCause");
        createComponentBox("orderCause", expandingTextLayout);
    }

    /**
     * Field для OrderText
     */
    private void initOrderText()
    {
        Property property = beanItem.getItemProperty("orderText");
        property.setReadOnly(true);
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("orderText", property);
        docAccessData.accessToField(expandingTextLayout, "orderText");
        createComponentBox("orderText", expandingTextLayout);
    }

    /**
     * Для разделения тулбара и основных полей, добавляется &lt;hr&gt;
     */
    private void initSeparate()
    {
        // XHTML mode renders the markup as HTML, so this becomes a real horizontal rule between the
        // toolbar and the fields.
        Label separateHrLabel = new Label("<hr style=\"margin: inherit;\"/>", Label.CONTENT_XHTML);
        // Wrapping the label in a CssLayout gives createComponentBox a layout to box, as with the
        // other rows.
        CssLayout layoutLabel = new CssLayout();
        layoutLabel.addComponent(separateHrLabel);
        createComponentBox("layoutLabel", layoutLabel);
    }

    protected void initCurrentActorsField()
    {
        // Full-width 40px row: bold caption on the left, actor names on the right.
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setWidth("100%");
        horizontalLayout.setHeight("40px");

        Label currentActorsCaptionLabel = new Label("<b>" + getMessage("currentActors") + "</b>", Label.CONTENT_XHTML);
        currentActorsCaptionLabel.setSizeUndefined();
        horizontalLayout.addComponent(currentActorsCaptionLabel);
        horizontalLayout.setComponentAlignment(currentActorsCaptionLabel, Alignment.MIDDLE_LEFT);

        Doc currentDoc = (Doc) getBeanItem().getBean();
        // The card service is looked up by bean name on each call of this method.
        CardService cardService = (CardService) AppBeans.get("docflow_CardService");
        String currentActorsString = cardService.getCurrentActorsNameOrLogin(currentDoc);

        Label currentActorsLabel = new Label();

        // When there are no current actors, the row is never added to topGroup, so the top group
        // keeps only the number/state row.
        if (StringUtils.isNotEmpty(currentActorsString))
        {
            // Names longer than CURRENT_ACTORS_LENGTH are cut to that length, with "..." at the
            // end.
            if (currentActorsString.length() > CURRENT_ACTORS_LENGTH)
            {
                currentActorsString = StringUtils.abbreviate(currentActorsString, CURRENT_ACTORS_LENGTH);
            }
            currentActorsLabel.setCaption(currentActorsString);
            currentActorsLabel.setWidth("100%");

            horizontalLayout.addComponent(currentActorsLabel);
            horizontalLayout.setComponentAlignment(currentActorsLabel, Alignment.MIDDLE_RIGHT);
            // An expand ratio of 1 gives the names all the width that the caption leaves free.
            horizontalLayout.setExpandRatio(currentActorsLabel, 1.0f);

            topGroup.addComponent(horizontalLayout);
        }
    }

    protected void initOwnerField()
    {
        Property ownerProperty = beanItem.getItemProperty("owner");
        // The formatter shows the employee's name and an empty string when no owner is set; the
        // sender, receiver and copy-receiver rows below use the same pattern.
        Property propertyFormatter = new MobilePropertyFormatter(ownerProperty, Employee.class)
        {
            @Override
            public String format(Object value)
            {
                return value != null ? ((Employee) value).getName() : "";
            }
        };

        AbstractLayout horizontalLayoutOwner = componentFactory.createNativeButtonField("owner", propertyFormatter);
        docAccessData.accessToField(horizontalLayoutOwner, "owner");
        // This row is boxed into mainGroup, below the separator.
        createComponentBox("owner", horizontalLayoutOwner, mainGroup);
    }

    protected void initDocSender()
    {
        Property docSenderProperty = beanItem.getItemProperty("docSender");
        Property propertyFormatter = new MobilePropertyFormatter(docSenderProperty, Employee.class)
        {
            @Override
            public String format(Object value)
            {
                return value != null ? ((Employee) value).getName() : "";
            }
        };

        AbstractLayout horizontalLayoutDocSender = componentFactory.createNativeButtonField("docSender", propertyFormatter);
        docAccessData.accessToField(horizontalLayoutDocSender, "docSender");
        createComponentBox("docSender", horizontalLayoutDocSender, mainGroup);
    }

    protected void initDocReceiver()
    {
        Property docReceiverProperty = beanItem.getItemProperty("docReceiver");
        Property propertyFormatter = new MobilePropertyFormatter(docReceiverProperty, Employee.class)
        {
            @Override
            public String format(Object value)
            {
                return value != null ? ((Employee) value).getName() : "";
            }
        };

        AbstractLayout horizontalLayoutDocReceiver = componentFactory.createNativeButtonField("docReceiver", propertyFormatter);
        docAccessData.accessToField(horizontalLayoutDocReceiver, "docReceiver");
        createComponentBox("docReceiver", horizontalLayoutDocReceiver, mainGroup);
    }

    protected void initDocCopyReceiver()
    {
        Property docCopyReceiverProperty = beanItem.getItemProperty("docCopyReceiver");
        Property propertyFormatter = new MobilePropertyFormatter(docCopyReceiverProperty, Employee.class)
        {
            @Override
            public String format(Object value)
            {
                return value != null ? ((Employee) value).getName() : "";
            }
        };

        AbstractLayout horizontalLayoutDocCopyReceiver =
                componentFactory.createNativeButtonField("docCopyReceiver", propertyFormatter);
        docAccessData.accessToField(horizontalLayoutDocCopyReceiver, "docCopyReceiver");
        createComponentBox("docCopyReceiver", horizontalLayoutDocCopyReceiver, mainGroup);
    }

    protected void initDepartmentField()
    {
        Property departmentProperty = beanItem.getItemProperty("department");
        Property propertyFormatter = new MobilePropertyFormatter(departmentProperty, Department.class)
        {
            @Override
            public String format(Object value)
            {
                // Departments are shown by name, with an empty string when none is set.
                return value != null ? ((Department) value).getName() : "";
            }
        };

        AbstractLayout horizontalLayoutDepartment = componentFactory.createNativeButtonField("department", propertyFormatter);
        docAccessData.accessToField(horizontalLayoutDepartment, "department");
        createComponentBox("department", horizontalLayoutDepartment, mainGroup);
    }

    protected void initParentCardField()
    {
        Property parentCardProperty = beanItem.getItemProperty("parentCard");
        Property propertyFormatter = new MobilePropertyFormatter(parentCardProperty, Card.class)
        {
            @Override
            public String format(Object value)
            {
                // Parent cards are shown by their description rather than a name; empty when there
                // is no parent.
                return value != null ? ((Card) value).getDescription() : "";
            }
        };

        // Assigned to the field so that the parent-card-access row can follow its visibility.
        parentCardLayout = componentFactory.createNativeButtonField("parentCard", propertyFormatter);
        docAccessData.accessToField(parentCardLayout, "parentCard");
        createComponentBox("parentCard", parentCardLayout, mainGroup);
    }

    protected void initParentCardAccessField()
    {
        // When the configuration flag is off, no parent-card-access row is built at all.
        boolean parentCardVisible = MobileAppConfigHelper.getParentCardVisible();
        if (!parentCardVisible) return;

        HorizontalLayout checkBoxHL = new HorizontalLayout();
        checkBoxHL.setHeight("40px");
        checkBoxHL.setWidth("100%");

        Label parentCardAccessLabel = new Label("<b>" + getMessage("parentCardAccess") + "</b>", Label.CONTENT_XHTML);
        parentCardAccessLabel.setSizeUndefined();
        checkBoxHL.addComponent(parentCardAccessLabel);
        checkBoxHL.setComponentAlignment(parentCardAccessLabel, Alignment.MIDDLE_LEFT);

        Property parentCardAccessProperty = beanItem.getItemProperty("parentCardAccess");
        // The switch is bound to the parentCardAccess property and disabled, so it only displays
        // the value.
        Switch parentCardAccess = new Switch(null, parentCardAccessProperty);
        parentCardAccess.setEnabled(false);
        checkBoxHL.addComponent(parentCardAccess);
        checkBoxHL.setComponentAlignment(parentCardAccess, Alignment.MIDDLE_RIGHT);

        docAccessData.accessToField(checkBoxHL, "parentCardAccess");
        // The row is hidden if either its own field configuration hides it or the parent-card row
        // was hidden.
        if (!parentCardLayout.isVisible()) checkBoxHL.setVisible(false);

        createComponentBox("parentCardAccess", checkBoxHL, mainGroup);
    }

    protected void initDocCategoryField()
    {
        Property docCategoryProperty = beanItem.getItemProperty("docCategory");
        Property propertyFormatter = new MobilePropertyFormatter(docCategoryProperty, DocCategory.class)
        {
            @Override
            public String format(Object value)
            {
                // Categories are shown by name, with an empty string when none is set.
                return value != null ? ((DocCategory) value).getName() : "";
            }
        };

        AbstractLayout horizontalLayoutDocCategory = componentFactory.createNativeButtonField("docCategory", propertyFormatter);
        docAccessData.accessToField(horizontalLayoutDocCategory, "docCategory");
        createComponentBox("docCategory", horizontalLayoutDocCategory, mainGroup);
    }

    protected void initOrganizationField()
    {
        Property organizationProperty = beanItem.getItemProperty("organization");
        Property propertyFormatter = new MobilePropertyFormatter(organizationProperty, Organization.class)
        {
            @Override
            public String format(Object value)
            {
                return value != null ? ((Organization) value).getName() : "";
            }
        };

        AbstractLayout abstractLayout = componentFactory.createNativeButtonField("organization", propertyFormatter);
        docAccessData.accessToField(abstractLayout, "organization");
        // Unlike the other rows, the organization row goes into the group returned by
        // getComponentsGroup("organization") rather than into mainGroup.
        createComponentBox("organization", abstractLayout, (AbstractLayout) getComponentsGroup("organization"));
    }

    public void setDocBeanItem(BeanItem<? extends Doc> docBeanItem)
    {
        // Only rows built after this call read from the new bean item; rows that already exist
        // stay bound to the old properties.
        this.beanItem = docBeanItem;
    }

    public <T extends Doc> T getCurrentDoc()
    {
        // Unchecked cast: the caller chooses T, and a mismatched subtype fails with
        // ClassCastException at the caller's assignment.
        return (T) currentDoc;
    }

    public void setCurrentDoc(Doc currentDoc)
    {
        this.currentDoc = currentDoc;
    }
}
