/*
 * Builds a read-only tablet screen for a contract document, showing its number, state, parties,
 * liability period, amounts and texts from the bean item prepared by the parent view. initView
 * drives everything in a fixed order: the base view and bean item are set up, the layouts and
 * groups are created, each field is added, and then attachments and the final composition follow.
 * The header row, the top group and the main group are created once in createLayouts and shared by
 * the field methods, so those methods must run after it. Fields are bound to read-only properties
 * or shown as disabled buttons, and many of their layouts are passed to the document access data
 * by field name.
 */
package com.telsaria.mobile.web.ui.contract;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.TabletEntityView;
import com.telsaria.mobile.web.ui.components.ComponentBox;
import com.telsaria.mobile.web.ui.document.MobileDocAccessData;
import com.telsaria.mobile.web.ui.workflow.CardEditorUi;
import com.telsaria.thesis.core.app.CardService;
import com.telsaria.thesis.core.entity.ContactPerson;
import com.telsaria.thesis.core.entity.Contract;
import com.telsaria.thesis.core.entity.Contractor;
import com.telsaria.thesis.core.entity.Currency;
import com.telsaria.thesis.core.entity.Department;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.DocCategory;
import com.telsaria.thesis.core.entity.Employee;
import com.telsaria.thesis.core.entity.Organization;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.addon.touchkit.ui.Switch;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.data.util.MobilePropertyFormatter;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeButton;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class ContractView extends TabletEntityView
        implements CardEditorUi {
    /**
     * The entity being shown, cast from currentEntity before the base initialisation so every init
     * method can read it.
     */
    private Contract currentContract;
    /**
     * Access data of the document, cast from getAccessData(); field layouts are handed to it by
     * field name through accessToField.
     */
    private MobileDocAccessData docAccessData;
    /**
     * Header row inside topGroup: initDescription adds the number block on the left and
     * initStateField adds the state block on the right.
     */
    private HorizontalLayout outHorizontalLayout;
    /**
     * Layout of the parent card field, kept by initParentCardField so initParentCardAccessField
     * can hide its switch when that field is hidden.
     */
    protected AbstractLayout parentCardLayout;


    /**
     * The field methods read beanItem, so initBeanItem runs before them. createLayouts must come
     * before initContent, which adds into outHorizontalLayout, topGroup and mainGroup. In the
     * other order those are still null and the first add throws a NullPointerException.
     */
    @Override
    public void initView(TransactionParameters param) {
        currentContract = (Contract) currentEntity;
        super.initView(param);
        super.initBeanItem();
        docAccessData = (MobileDocAccessData) getAccessData();
        createLayouts();
        initContent();
        initAttachments();
        composite();
    }

    /**
     * The caption is the document kind name cut to 40 characters. A 50-character name becomes its
     * first 37 characters followed by "...", and a name of 40 or fewer characters stays whole.
     */
    protected void initCaption() {
        String description = currentContract.getDocKind().getName();
        setCaption(StringUtils.abbreviate(description, 40));
    }

    /**
     * The base layout becomes the content, then the actions frame and the middle bar are built.
     * initMiddleBar creates the groups that the field methods fill.
     */
    protected void createLayouts() {
        layout = componentFactory.createBasisLayout();
        setContent(layout);
        componentFactory.initBasisStyle(this);
        initActionsFrame();
        initMiddleBar();
    }

    /**
     * The order here sets the screen order: the top group box, then a horizontal rule, then the
     * main group box.
     */
    private void initMiddleBar() {
        initLayouts();
        initSeparate();
        createComponentBox("mainGroup", mainGroup);
    }

    /**
     * Call order matters. initParentCardField stores parentCardLayout, which
     * initParentCardAccessField reads, and the two header blocks from initDescription and
     * initStateField are placed before the current actors row in topGroup.
     */
    protected void initContent() {
        initCaption();
        initDescription();
        initStateField();
        initCurrentActorsField();
        initOrganizationField();
        initDocCategoryField();
        initContractorField();
        initContactPersonField();
        initParentCardField();
        initParentCardAccessField();
        initOwnerField();
        initDepartmentField();
        initLiabilityFields();
        initAmount();
        initComment();
        initPaymentConditions();
    }

    /**
     * outHorizontalLayout is added to topGroup before topGroup is boxed, so the header row sits
     * first in it. mainGroup is only created here and is boxed later by initMiddleBar, after the
     * separator.
     */
    private void initLayouts() {
        topGroup = new VerticalComponentGroup();
        outHorizontalLayout = new HorizontalLayout();
        outHorizontalLayout.setWidth("100%");
        outHorizontalLayout.setHeight("40px");
        topGroup.addComponent(outHorizontalLayout);
        createComponentBox("topGroup", topGroup);
        mainGroup = new VerticalComponentGroup();
    }

    //Number
    protected void initDescription() {
        // Left header block: number caption, number, date and active flag. A registered contract
        // shows its registration number and date, and an unregistered one shows its working number
        // and date.
        HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        outHorizontalLayout.addComponent(intoHorizontalLayout);
        outHorizontalLayout.setComponentAlignment(intoHorizontalLayout, Alignment.MIDDLE_LEFT);

        // With XHTML content mode, "&nbsp" puts a non-breaking space after the caption.
        Label numLabel = new Label(getMessage("number") + "&nbsp", Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(numLabel);

        Property numberProperty;
        if (currentContract.getRegistered()) {
            numberProperty = beanItem.getItemProperty("regNo");
            numberProperty.setReadOnly(true);
        } else {
            numberProperty = beanItem.getItemProperty("number");
            numberProperty.setReadOnly(true);
        }
        // A number not yet set shows empty. Values longer than 30 characters are abbreviated.
        Label numberField = new Label(StringUtils.abbreviate(StringUtils.defaultString((String) numberProperty.getValue()), 30));
        intoHorizontalLayout.addComponent(numberField);

        // The date source follows the same registered check as the number.
        Property dateProperty;
        if (currentContract.getRegistered()) {
            dateProperty = beanItem.getItemProperty("regDate");
        } else {
            dateProperty = beanItem.getItemProperty("date");
        }
        dateProperty.setReadOnly(true);
        // Uses a two-digit year. A missing date leaves dateFormat empty, so only the spaces are
        // shown.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        Object datePropertyValue = dateProperty.getValue();
        String dateFormat = "";
        if (datePropertyValue != null) {
            dateFormat = getMessage("at") + "&nbsp" + formatter.format((Date) datePropertyValue);
        }
        Label creationDateField = new Label("&nbsp" + dateFormat + "&nbsp", Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(creationDateField);

        // A null or false active value shows the noActive message; only true shows active.
        Property stateProperty = beanItem.getItemProperty("active");
        String active = getMessage("noActive");
        if (stateProperty.getValue() != null) {
            if ((Boolean) stateProperty.getValue()) {
                active = getMessage("active");
            }
        }
        Label activeLabel = new Label(active);
        intoHorizontalLayout.addComponent(activeLabel);
    }

    //State label
    protected void initStateField() {
        // Right header block with the caption and the localized state.
        HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        outHorizontalLayout.addComponent(intoHorizontalLayout);
        outHorizontalLayout.setComponentAlignment(intoHorizontalLayout, Alignment.MIDDLE_RIGHT);

        Label stateLabel = new Label(getMessage("state") + ":" + "&nbsp", Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(stateLabel);
        intoHorizontalLayout.setComponentAlignment(stateLabel, Alignment.MIDDLE_RIGHT);
        Property stateProperty = beanItem.getItemProperty("state");
        //при создании нового контракта не задалось состояние. поэтому надо после инициализации бина поставить ему состояние
        if (stateProperty.getValue() == null) {
            Contract contract = (Contract) getBeanItem().getBean();
            contract.setState(",New,");
            stateProperty.setValue(",New,");
            contract.getLocState();
        }
        // A state of ",New," is shown with the local "new" message instead of getLocState, and any
        // other state uses getLocState as is.
        Label stateField = new Label(",New,".equals(currentContract.getState()) ? getMessage("new") : currentContract.getLocState());
        intoHorizontalLayout.addComponent(stateField);
        intoHorizontalLayout.setComponentAlignment(stateField, Alignment.MIDDLE_RIGHT);
    }

    //CurrentActors
    protected void initCurrentActorsField() {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setWidth("100%");
        horizontalLayout.setHeight("40px");
        Label currentActorsCaptionLabel = new Label("<b>" + getMessage("currentActors") + "<b/>", Label.CONTENT_XHTML);
        currentActorsCaptionLabel.setSizeUndefined();
        horizontalLayout.addComponent(currentActorsCaptionLabel);
        horizontalLayout.setComponentAlignment(currentActorsCaptionLabel, Alignment.MIDDLE_LEFT);
        // Actors come from the docflow_CardService bean for the current doc. The row is only added
        // to topGroup when that string is non-empty, and a longer string is cut to
        // CURRENT_ACTORS_LENGTH ending in "...".
        Doc currentDoc = (Doc) getBeanItem().getBean();
        CardService cardService = (CardService) AppBeans.get("docflow_CardService");
        String currentActorsString = cardService.getCurrentActorsNameOrLogin(currentDoc);
        Label currentActorsLabel = new Label();
        if (StringUtils.isNotEmpty(currentActorsString)) {
            if (currentActorsString.length() > CURRENT_ACTORS_LENGTH) currentActorsString = StringUtils.abbreviate(currentActorsString, CURRENT_ACTORS_LENGTH);
            currentActorsLabel.setCaption(currentActorsString);
            currentActorsLabel.setWidth("100%");
            horizontalLayout.addComponent(currentActorsLabel);
            horizontalLayout.setComponentAlignment(currentActorsLabel, Alignment.MIDDLE_RIGHT);
            // Expand ratio 1 lets the actors label take the width the caption leaves.
            horizontalLayout.setExpandRatio(currentActorsLabel, 1);
            topGroup.addComponent(horizontalLayout);
        }
    }

    //Organization
    protected void initOrganizationField() {
        // The organization is shown by name, and a null organization shows as an empty string. The
        // field goes into the group returned by getComponentsGroup("organization").
        createFieldByProperty("organization", new MobilePropertyFormatter(beanItem.getItemProperty("organization"), Organization.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Organization) value).getName() : "";
            }
        }, (AbstractLayout) getComponentsGroup("organization"));
    }

    private void initSeparate() {
        // The horizontal rule is drawn as XHTML and wrapped in a CssLayout so it can be boxed like
        // the other components.
        Label separateHrLabel = new Label("<hr style=\"margin: inherit;\"/>", Label.CONTENT_XHTML);
        CssLayout layoutLabel = new CssLayout();
        layoutLabel.addComponent(separateHrLabel);
        createComponentBox("layoutLabel", layoutLabel);
    }

    protected void initComment() {
        // The comment text is read-only and shown in an expanding text layout, which is passed to
        // the access data under "comment".
        Property property = beanItem.getItemProperty("comment");
        property.setReadOnly(true);
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("comment", property);
        docAccessData.accessToField(expandingTextLayout, "comment");
        createComponentBox("comment", expandingTextLayout);
    }

    protected void initPaymentConditions() {
        // Same steps as initComment, applied to the payment conditions.
        Property property = beanItem.getItemProperty("paymentConditions");
        property.setReadOnly(true);
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("paymentConditions", property);
        docAccessData.accessToField(expandingTextLayout, "paymentConditions");
        createComponentBox("paymentConditions", expandingTextLayout);
    }

    protected void initLiabilityFields() {
        // Liability period: an outer group holds one full-width row, split into a start half
        // aligned left and an end half aligned right. The outer group is boxed last, after both
        // halves are in it.
        VerticalComponentGroup liabilityCssLayout = new VerticalComponentGroup();
        HorizontalLayout liabilityHorizontalLayout = new HorizontalLayout();
        liabilityHorizontalLayout.addStyleName("liability");
        liabilityHorizontalLayout.setWidth("100%");
        createComponentBox("liability", liabilityHorizontalLayout, liabilityCssLayout);

        HorizontalLayout leftLayout = new HorizontalLayout();
        docAccessData.accessToField(leftLayout, "liabilityStart");
        createComponentBox("liabilityStart", leftLayout, liabilityHorizontalLayout, Alignment.MIDDLE_LEFT);
        leftLayout.addStyleName("left");
        leftLayout.setWidth("100%");

        Label liabilityStartLabel = new Label("<b>" + getMessage("liabilityStart") + "</b>", Label.CONTENT_XHTML);
        liabilityStartLabel.setStyleName("caption-light-text");
        // "-1px" is Vaadin's undefined width, so the label takes only the width its text needs.
        liabilityStartLabel.setWidth("-1px");
        leftLayout.addComponent(liabilityStartLabel);

        Property liabilityStartProperty = beanItem.getItemProperty("liabilityStart");
        // The date field is bound to a read-only property, so it shows the date without letting it
        // change. dd.MM.yyyy uses a four-digit year, unlike the header.
        liabilityStartProperty.setReadOnly(true);
        DateField liabilityStartField = new DateField(liabilityStartProperty);
        liabilityStartField.setWidth("-1px");
        liabilityStartField.setDateFormat("dd.MM.yyyy");
        liabilityStartField.addStyleName("caption-light-text");
        leftLayout.addComponent(liabilityStartField);

        HorizontalLayout rightLayout = new HorizontalLayout();
        docAccessData.accessToField(rightLayout, "liabilityEnd");
        createComponentBox("liabilityEnd", rightLayout, liabilityHorizontalLayout, Alignment.MIDDLE_RIGHT);
        rightLayout.addStyleName("right");
        rightLayout.setWidth("100%");

        Label liabilityEndLabel = new Label("<b>" + getMessage("liabilityEnd") + "</b>", Label.CONTENT_XHTML);
        liabilityEndLabel.setStyleName("caption-light-text");
        liabilityEndLabel.addStyleName("right");
        liabilityEndLabel.setWidth("-1px");
        rightLayout.addComponent(liabilityEndLabel);

        Property liabilityEndProperty = beanItem.getItemProperty("liabilityEnd");
        liabilityEndProperty.setReadOnly(true);
        DateField liabilityEndField = new DateField(liabilityEndProperty);
        liabilityEndField.setWidth("-1px");
        liabilityEndField.setDateFormat("dd.MM.yyyy");
        liabilityEndField.addStyleName("caption-light-text");
        rightLayout.addComponent(liabilityEndField);

        // Boxed only after both halves and their fields have been added.
        createComponentBox("liabilityCssLayout", liabilityCssLayout);
    }

    protected void initAmount() {
        // Amount row: amount with currency, an optional VAT-inclusive marker, VAT rate and VAT
        // amount. Each is a disabled NativeButton, which shows text without acting on taps.
        VerticalComponentGroup amountInfo = new VerticalComponentGroup();
        // A local variable that shadows the outHorizontalLayout field, so this row goes into
        // amountInfo and not into the header.
        HorizontalLayout outHorizontalLayout = new HorizontalLayout();
        amountInfo.setHeight("40px");
        outHorizontalLayout.setWidth("100%");
        createComponentBox("outHorizontalLayout", outHorizontalLayout, amountInfo);

        Property amountProperty = beanItem.getItemProperty("amount");
        BigDecimal amountPropertyValue = (BigDecimal) amountProperty.getValue();
        String amount = "";
        if (amountPropertyValue != null) {
            // Rounded half up to two places, then grouped. For example, 1234567.565 becomes
            // 1234567.57 and formats as "1,234,567.57" under an English locale, since
            // DecimalFormat takes its separators from the default locale.
            amountPropertyValue = amountPropertyValue.setScale(2, BigDecimal.ROUND_HALF_UP);
            DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
            amount = decimalFormat.format(amountPropertyValue);
            Property currencyProperty = beanItem.getItemProperty("currency");
            currencyProperty.setReadOnly(true);
            Currency currencyPropertyValue = (Currency) currencyProperty.getValue();
            // The currency code is appended only when both amount and currency are set. A missing
            // amount leaves just the caption.
            if (currencyPropertyValue != null)
                amount += " " + currencyPropertyValue.getCode();
        }
        final NativeButton amountNativeButton = new NativeButton(getMessage("amount") + " " + amount);
        amountNativeButton.setEnabled(false);
        amountNativeButton.addStyleName(FROM_BUTTON_STYLE_ID);
        amountNativeButton.addStyleName("field");
        CssLayout amountLayout = new CssLayout();
        amountLayout.addComponent(amountNativeButton);
        docAccessData.accessToField(amountLayout, "amount");
        createComponentBox("amount", amountLayout, outHorizontalLayout);


        Property vatInclusiveProperty = beanItem.getItemProperty("vatInclusive");
        vatInclusiveProperty.setReadOnly(true);
        vatInclusiveProperty.setReadOnly(true);
        Boolean vatInclusive = (Boolean) vatInclusiveProperty.getValue();
        // The VAT-inclusive button appears only for a true value; null and false add nothing.
        if (vatInclusive != null && vatInclusive) {
            final NativeButton vatInclusiveNativeButton = new NativeButton(getMessage("vatInclusive"));
            vatInclusiveNativeButton.setEnabled(false);
            vatInclusiveNativeButton.addStyleName(FROM_BUTTON_STYLE_ID);
            vatInclusiveNativeButton.addStyleName("field");
            CssLayout vatInclusiveLayout = new CssLayout();
            vatInclusiveLayout.addComponent(vatInclusiveNativeButton);
            docAccessData.accessToField(vatInclusiveLayout, "vatInclusive");
            createComponentBox("vatInclusive", vatInclusiveLayout, outHorizontalLayout);
        }

        Property vatRateProperty = beanItem.getItemProperty("vatRate");
        vatRateProperty.setReadOnly(true);
        BigDecimal vatRateValue = (BigDecimal) vatRateProperty.getValue();
        String vatRate = "";
        if (vatRateValue != null) {
            // The rate uses toString without grouping, so a rate of 20 becomes "20.00".
            vatRateValue = vatRateValue.setScale(2, BigDecimal.ROUND_HALF_UP);
            vatRate = vatRateValue.toString();
        }
        final NativeButton vatRateNativeButton = new NativeButton(getMessage("vatRate") + " " + vatRate);
        vatRateNativeButton.setEnabled(false);
        vatRateNativeButton.addStyleName(FROM_BUTTON_STYLE_ID);
        vatRateNativeButton.addStyleName("field");
        CssLayout vatRateLayout = new CssLayout();
        vatRateLayout.addComponent(vatRateNativeButton);
        docAccessData.accessToField(vatRateLayout, "vatRate");
        createComponentBox("vatRate", vatRateLayout, outHorizontalLayout);

        Property vatAmountProperty = beanItem.getItemProperty("vatAmount");
        vatAmountProperty.setReadOnly(true);
        BigDecimal vatAmountValue = (BigDecimal) vatAmountProperty.getValue();
        String vatAmount = "";
        if (vatAmountValue != null) {
            vatAmountValue = vatAmountValue.setScale(2, BigDecimal.ROUND_HALF_UP);
            // Same rounding and pattern as the amount, but without a currency.
            DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
            vatAmount = decimalFormat.format(vatAmountValue);
        }
        final NativeButton vatAmountNativeButton = new NativeButton(getMessage("vatAmount") + " " + vatAmount);
        vatAmountNativeButton.setEnabled(false);
        vatAmountNativeButton.addStyleName(FROM_BUTTON_STYLE_ID);
        vatAmountNativeButton.addStyleName("field");
        CssLayout vatAmountLayout = new CssLayout();
        vatAmountLayout.addComponent(vatAmountNativeButton);
        docAccessData.accessToField(vatAmountLayout, "vatAmount");
        createComponentBox("vatAmount", vatAmountLayout, outHorizontalLayout);

        // amountInfo is boxed only after all its buttons are added.
        createComponentBox("amountInfo", amountInfo);
    }

    //Contractor
    protected void initContractorField() {
        // The contractor is shown by name, or empty when null. The field is added straight to
        // mainGroup rather than through createComponentBox.
        final Property contractorProperty = beanItem.getItemProperty("contractor");
        Property propertyFormatter = new MobilePropertyFormatter(contractorProperty, Contractor.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Contractor) value).getName() : "";
            }
        };
        AbstractLayout abstractLayout = componentFactory.createNativeButtonField("contractor", propertyFormatter);
        docAccessData.accessToField(abstractLayout, "contractor");
        mainGroup.addComponent(abstractLayout);
    }

    //ContactPerson
    protected void initContactPersonField() {
        final Property contactPersonProperty = beanItem.getItemProperty("contactPerson");
        // Shows the contact person's name; when that is empty, the last name and first name are
        // joined with "&nbsp". A null value gives an empty string.
        Property propertyFormatter = new MobilePropertyFormatter(contactPersonProperty, ContactPerson.class) {
            @Override
            public String format(Object value) {
                ContactPerson contactPerson = (ContactPerson) value;
                return value != null ? (StringUtils.isNotEmpty(contactPerson.getName()) ? contactPerson.getName() :
                        (contactPerson.getLastName() + "&nbsp" + contactPerson.getFirstName())) : "";
            }
        };
        AbstractLayout abstractLayout = componentFactory.createNativeButtonField("contactPerson", propertyFormatter);
        docAccessData.accessToField(abstractLayout, "contactPerson");
        createComponentBox("contactPerson", abstractLayout, (AbstractLayout) getComponentsGroup("contactPerson"));
    }

    //Owner
    protected void initOwnerField() {
        // The owner is shown by employee name, or empty when null.
        createFieldByProperty("owner", new MobilePropertyFormatter(beanItem.getItemProperty("owner"), Employee.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Employee) value).getName() : "";
            }
        }, (AbstractLayout) getComponentsGroup("owner"));
    }

    //Department
    protected void initDepartmentField() {
        // The department is shown by name, or empty when null.
        createFieldByProperty("department", new MobilePropertyFormatter(beanItem.getItemProperty("department"), Department.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Department) value).getName() : "";
            }
        }, (AbstractLayout) getComponentsGroup("department"));
    }

    //ParentCard
    protected void initParentCardField() {
        // The parent card is shown by its Card description, or empty when null. The box's layout
        // is kept so the access switch can follow its visibility.
        ComponentBox parentCardFieldBox = createFieldByProperty("parentCard", new MobilePropertyFormatter(beanItem.getItemProperty("parentCard"), Doc.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Card) value).getDescription() : "";
            }
        }, mainGroup);
        parentCardLayout = parentCardFieldBox.getCurrentLayout();
    }

    //ParentCardAccess
    protected void initParentCardAccessField() {
        //если не настроен параметр, то выходим из метода
        if (!MobileAppConfigHelper.getParentCardVisible())
            return;

        // This row is built only when MobileAppConfigHelper.getParentCardVisible() is true.
        HorizontalLayout checkBoxHL = new HorizontalLayout();
        checkBoxHL.setHeight("40px");
        checkBoxHL.setWidth("100%");

        Label parentCardAccessLabel = new Label("<b>" + getMessage("parentCardAccess") + "</b>", Label.CONTENT_XHTML);
        parentCardAccessLabel.setSizeUndefined();
        checkBoxHL.addComponent(parentCardAccessLabel);
        checkBoxHL.setComponentAlignment(parentCardAccessLabel, Alignment.MIDDLE_LEFT);

        Switch parentCardAccess = new Switch(null, beanItem.getItemProperty("parentCardAccess"));
        // The switch is bound to parentCardAccess but disabled, so it only shows the value.
        parentCardAccess.setEnabled(false);
        checkBoxHL.addComponent(parentCardAccess);
        checkBoxHL.setComponentAlignment(parentCardAccess, Alignment.MIDDLE_RIGHT);

        docAccessData.accessToField(checkBoxHL, "parentCardAccess");

        // Hidden whenever the parent card field is hidden, so the switch does not appear without
        // its card. parentCardLayout has to be set before this point.
        if (!parentCardLayout.isVisible())
            checkBoxHL.setVisible(false);
        createComponentBox("parentCardAccess", checkBoxHL, mainGroup);
    }

    //DocCategory
    protected void initDocCategoryField() {
        // The document category is shown by name, or empty when null, in mainGroup.
        createFieldByProperty("docCategory", new MobilePropertyFormatter(beanItem.getItemProperty("docCategory"), DocCategory.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((DocCategory) value).getName() : "";
            }
        }, mainGroup);
    }
}
