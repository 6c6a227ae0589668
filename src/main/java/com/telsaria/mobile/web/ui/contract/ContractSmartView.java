/*
 * Renders a read-only smartphone detail screen for one contract card. initView casts the inherited
 * entity to Contract, runs the parent and bean item setup, builds the layouts, then fills them.
 * First comes a header block with kind, state and current actors. Then come field boxes for
 * organization, comment, department, contractor, amounts, owner, payment conditions, parent card
 * and category. Each field reads a property of the shared beanItem, usually through a
 * MobilePropertyFormatter that turns an entity or date into text. It then goes through
 * docAccessData.accessToField before it is placed, so taskInfoLayout and docAccessData must exist
 * before initContent runs.
 */
package com.telsaria.mobile.web.ui.contract;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.abstractsmartphoneview.SmartphoneEntityView;
import com.telsaria.mobile.web.ui.document.MobileDocAccessData;
import com.telsaria.thesis.core.app.CardService;
import com.telsaria.thesis.core.entity.ContactPerson;
import com.telsaria.thesis.core.entity.Contract;
import com.telsaria.thesis.core.entity.Contractor;
import com.telsaria.thesis.core.entity.Currency;
import com.telsaria.thesis.core.entity.Department;
import com.telsaria.thesis.core.entity.DocCategory;
import com.telsaria.thesis.core.entity.Employee;
import com.telsaria.thesis.core.entity.Organization;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.data.util.MobilePropertyFormatter;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class ContractSmartView extends SmartphoneEntityView {

    private Contract currentContract;
    protected VerticalLayout taskInfoLayout;
    protected MobileDocAccessData docAccessData;

    @Override
    public void initView(TransactionParameters param) {
        // This throws ClassCastException if the inherited entity is not a Contract. It runs before
        // the parent initialisation, so any call to getCurrentCard made during that step already
        // sees the contract.
        currentContract = (Contract) currentEntity;
        super.initView(param);
        super.initBeanItem();
        // Every field method passes its component through docAccessData.accessToField, so this
        // cast has to happen before initContent.
        docAccessData = (MobileDocAccessData) getAccessData();
        // createLayouts creates taskInfoLayout through initInfoLayout. Running initContent first
        // would make the three header label methods add rows to a null layout.
        createLayouts();
        initContent();
        composite();
    }

    protected void initCaption() {
        setCaption(getMessage("Contract"));
    }

    protected void createLayouts() {
        // The basis layout becomes the view content before the description, actions and info
        // sections are initialised.
        layout = componentFactory.createBasisLayout();
        setContent(layout);
        componentFactory.initBasisStyle(this);
        initDescriptionLayout();
        initActionsFrame();
        initInfoLayout();
    }

    /**
     * The three label methods write into taskInfoLayout. The field methods place their components
     * through createComponentBox or createFieldByProperty.
     */
    protected void initContent() {
        initCaption();
        initDescription();
        initAttachmentLayout();
        addDocKindLabel();
        addStateLabel();
        addCurrentActorsLabel();
        initOrganization();
        initComment();
        initDepartment();
        initContractorLayout();
        initAmount();
        initOwner();
        initPaymentConditions();
        initParentCard();
        initDocCategory();
    }

    protected void initPaymentConditions() {
        Property property = beanItem.getItemProperty("paymentConditions");
        // A read-only property rejects setValue, so the expanding text display cannot change the
        // contract's payment conditions.
        property.setReadOnly(true);
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("paymentConditions", property);
        docAccessData.accessToField(expandingTextLayout, "paymentConditions");
        createComponentBox("paymentConditions", expandingTextLayout);
    }

    /**
     * Uses the same read-only expanding text pattern as initPaymentConditions, applied to the
     * comment property.
     */
    protected void initComment() {
        Property property = beanItem.getItemProperty("comment");
        property.setReadOnly(true);
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("comment", property);
        docAccessData.accessToField(expandingTextLayout, "comment");
        createComponentBox("comment", expandingTextLayout);
    }


    /**
     * Returns the contract captured in initView, so this is null until initView has run.
     */
    @Override
    protected Card getCurrentCard() {
        return currentContract;
    }

    /**
     * Builds the header text from a number and a date. Registered contracts use regNo and regDate,
     * and others use number and date. Each part is appended only when its value is non-null.
     */
    @Override
    protected String getCardDescription() {
        Object numberPropertyValue;
        StringBuilder numberAndDate = new StringBuilder();
        if (currentContract.getRegistered()) {
            Property numberProperty = beanItem.getItemProperty("regNo");
            numberPropertyValue = numberProperty.getValue();
        } else {
            Property numberProperty = beanItem.getItemProperty("number");
            numberPropertyValue = numberProperty.getValue();
        }
        if (numberPropertyValue != null) {
            // The separator has no trailing semicolon, unlike the "&nbsp;" in addDocKindLabel, so
            // how it looks depends on the browser's lenient entity parsing.
            numberAndDate.append(getMessage("number")).append("&nbsp").append(numberPropertyValue);
        }

        Property dateProperty;
        String dateFormat;
        if (currentContract.getRegistered()) {
            dateProperty = beanItem.getItemProperty("regDate");
        } else {
            dateProperty = beanItem.getItemProperty("date");
        }
        Object creationDatePropertyValue = dateProperty.getValue();
        // With a number of 17 and a date set, the result is the number message, &nbsp, 17, then
        // &nbsp, the at message, &nbsp and the date. With only a date, the text starts with &nbsp
        // because nothing precedes it. With neither value, it is empty.
        if (creationDatePropertyValue != null) {
            // This gives a two-digit year, unlike the dd.MM.yyyy used for the liability dates. The
            // formatter is local to this call and uses the default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
            // The date property must hold a java.util.Date, or this cast throws.
            dateFormat = formatter.format((Date) dateProperty.getValue());
            numberAndDate.append("&nbsp").append(getMessage("at")).append("&nbsp").append(dateFormat);
        }
        String description = numberAndDate.toString();
        return StringUtils.isNotEmpty(description) ? description : "";
    }

    @Override
    protected void initInfoLayout() {
        // Creates the taskInfoLayout field that the doc kind, state and current actors rows are
        // appended to later. It sits inside a full-width CssLayout styled task-info, registered as
        // the infoLayout box.
        CssLayout infoLayout = new CssLayout();
        taskInfoLayout = new VerticalLayout();
        taskInfoLayout.setMargin(true);
        infoLayout.addStyleName("task-info");
        infoLayout.addComponent(taskInfoLayout);
        infoLayout.setWidth("100%");
        createComponentBox("infoLayout", infoLayout);
    }

    protected void addDocKindLabel() {
        // Each header row pairs an XHTML caption label with a plain-text value label. The row
        // joins taskInfoLayout only when the value is present; otherwise it is built and dropped.
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        Label docKindLabel = new Label(getMessage("docKind") + "&nbsp;", Label.CONTENT_XHTML);
        docKindLabel.addStyleName("task-info");
        horizontalLayout.addComponent(docKindLabel);
        // Requires the contract to have a doc kind, because getName is called on it directly.
        String docKind = currentContract.getDocKind().getName();
        if (StringUtils.isNotEmpty(docKind)) {
            Label docKindValueLabel = new Label(docKind);
            horizontalLayout.addComponent(docKindValueLabel);
            taskInfoLayout.addComponent(horizontalLayout);
        }
    }

    protected void addStateLabel() {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        Label stateLabel = new Label(getMessage("state") + "&nbsp", Label.CONTENT_XHTML);
        stateLabel.addStyleName("task-info");
        horizontalLayout.addComponent(stateLabel);
        Property stateProperty = beanItem.getItemProperty("state");
        // Whether the row appears depends on the raw state property, but the text shown comes from
        // getLocState on the contract.
        if (stateProperty.getValue() != null) {
            String stateValue = currentContract.getLocState();
            Label stateValueLabel = new Label(stateValue);
            horizontalLayout.addComponent(stateValueLabel);
            taskInfoLayout.addComponent(horizontalLayout);
        }
    }

    protected void addCurrentActorsLabel() {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        Label currentActorsLabel = new Label(getMessage("currentActors") + "&nbsp", Label.CONTENT_XHTML);
        currentActorsLabel.addStyleName("task-info");
        // Looks up the card service bean by name on every call. The caption label is attached only
        // inside the branch below, so when there are no current actors nothing from this row
        // reaches the layout.
        CardService cardService = AppBeans.get("docflow_CardService");
        String currentActorsString = cardService.getCurrentActorsNameOrLogin(currentContract);
        if (StringUtils.isNotEmpty(currentActorsString)) {
            Label currentActorsValueLabel = new Label(currentActorsString);
            horizontalLayout.addComponent(currentActorsLabel);
            horizontalLayout.addComponent(currentActorsValueLabel);
            taskInfoLayout.addComponent(horizontalLayout);
        }
    }

    protected void initOrganization() {
        // Shows the organization's name, or empty text when none is set. createFieldByProperty
        // receives the formatter rather than the raw property.
        createFieldByProperty(
                "organization",
                new MobilePropertyFormatter(beanItem.getItemProperty("organization"), Organization.class) {
                    @Override
                    public String format(Object value) {
                        return (value != null ? ((Organization) value).getName() : "");
                    }
                }
        );
    }

    protected void initDepartment() {
        // Uses the same formatter pattern as initOrganization, applied to the department's name.
        createFieldByProperty(
                "department",
                new MobilePropertyFormatter(beanItem.getItemProperty("department"), Department.class) {
                    @Override
                    public String format(Object value) {
                        return (value != null ? ((Department) value).getName() : "");
                    }
                }
        );
    }

    protected void initContractorLayout() {
        // Contractor and contact person share one VerticalComponentGroup. The group is registered
        // as its own box first, and then each field is passed to createComponentBox together with
        // it.
        VerticalComponentGroup verticalComponentGroupIn = new VerticalComponentGroup();
        createComponentBox("verticalComponentGroupIn", verticalComponentGroupIn);

        Property property = beanItem.getItemProperty("contractor");
        Property propertyFormatter = new MobilePropertyFormatter(property, Contractor.class) {
            @Override
            public String format(Object value) {
                // A null contractor is shown as empty text rather than failing the cast.
                return (value != null ? ((Contractor) value).getName() : "");
            }
        };
        AbstractLayout abstractLayout = componentFactory.createNativeButtonFieldIn("contractor", propertyFormatter);
        docAccessData.accessToField(abstractLayout, "contractor");
        createComponentBox("contractor", abstractLayout, verticalComponentGroupIn);
        Property contactPersonProperty = beanItem.getItemProperty("contactPerson");
        Property contactPersonPropertyFormatter = new MobilePropertyFormatter(contactPersonProperty, ContactPerson.class) {
            @Override
            public String format(Object value) {
                // A null contact person is shown as empty text in the same way.
                return (value != null ? ((ContactPerson) value).getName() : "");
            }
        };
        AbstractLayout contactPersonAbstractLayout = componentFactory.createNativeButtonFieldIn("contactPerson", contactPersonPropertyFormatter);
        docAccessData.accessToField(contactPersonAbstractLayout, "contactPerson");
        createComponentBox("contactPerson", contactPersonAbstractLayout, verticalComponentGroupIn);
    }

    protected void initAmount() {
        // amountCssLayout is registered as a box holding horizontalLayout. Amount, VAT rate and
        // VAT amount are then placed side by side in that row, each read-only and passed through
        // accessToField.
        CssLayout amountCssLayout = new CssLayout();
        amountCssLayout.setWidth("100%");
        amountCssLayout.setMargin(true);
        amountCssLayout.addStyleName("amount");
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setWidth("100%");
        horizontalLayout.setSpacing(true);
        createComponentBox("amountCssLayoutEx", horizontalLayout, amountCssLayout);
        createComponentBox("amountCssLayout", amountCssLayout);
        getValueFromBigDecimal();
        // Only the amount field receives the currency code. An empty code is passed when the
        // contract has no currency.
        String currency = getCurrency();
        Property amountProperty = beanItem.getItemProperty("amount");
        amountProperty.setReadOnly(true);
        AbstractField amountLayout = componentFactory.createAmount("amount", amountProperty, currency);
        docAccessData.accessToField(amountLayout, "amount");
        createComponentBox("amount", amountLayout, horizontalLayout);
        Property vatRateProperty = beanItem.getItemProperty("vatRate");
        vatRateProperty.setReadOnly(true);
        AbstractField vatRateLayout = componentFactory.createAmount("vatRate", vatRateProperty);
        docAccessData.accessToField(vatRateLayout, "vatRate");
        createComponentBox("vatRate", vatRateLayout, horizontalLayout);
        Property vatAmountProperty = beanItem.getItemProperty("vatAmount");
        vatAmountProperty.setReadOnly(true);
        AbstractField vatAmountLayout = componentFactory.createAmount("vatAmount", vatAmountProperty);
        docAccessData.accessToField(vatAmountLayout, "vatAmount");
        createComponentBox("vatAmount", vatAmountLayout, horizontalLayout);
    }

    /**
     * Rounds the amount to two places, half-up, and returns it as a string. For example, 1234.5
     * becomes 1234.50 and 2.345 becomes 2.35. A null amount gives an empty string, and a
     * non-BigDecimal value would fail the cast.
     */
    protected String getValueFromBigDecimal() {
        Property amountProperty = beanItem.getItemProperty("amount");
        BigDecimal amountPropertyValue = (BigDecimal) amountProperty.getValue();
        String amount = "";
        if (amountPropertyValue != null) {
            amountPropertyValue = amountPropertyValue.setScale(2, BigDecimal.ROUND_HALF_UP);
            amount = amountPropertyValue.toString();
        }
        return amount;
    }

    /**
     * Returns the currency's code, or an empty string when none is set.
     */
    protected String getCurrency() {
        Property currencyProperty = beanItem.getItemProperty("currency");
        Currency currencyPropertyValue = (Currency) currencyProperty.getValue();
        return (currencyPropertyValue != null ? currencyPropertyValue.getCode() : "");
    }

    protected void initOwner() {
        // Owner and the liability start and end dates share one component group registered as
        // ownercomponentGroup. The date fields go through createFieldByProperty with that group.
        VerticalComponentGroup componentGroup = new VerticalComponentGroup();
        createComponentBox("ownercomponentGroup", componentGroup);
        Property ownerProperty = beanItem.getItemProperty("owner");
        Property propertyFormatter = new MobilePropertyFormatter(ownerProperty, Employee.class) {
            @Override
            public String format(Object value) {
                return (value != null ? ((Employee) value).getName() : "");
            }
        };
        AbstractLayout ownerAbstractLayout = componentFactory.createNativeButtonFieldIn("owner", propertyFormatter);
        docAccessData.accessToField(ownerAbstractLayout, "owner");
        createComponentBox("owner", ownerAbstractLayout, componentGroup);
        Property liabilityStartProperty = beanItem.getItemProperty("liabilityStart");
        MobilePropertyFormatter liabilityStartPropertyFormatter = new MobilePropertyFormatter(liabilityStartProperty, Date.class) {
            @Override
            public String format(Object value) {
                if (value != null) {
                    Date date = (Date) value;
                    // A new formatter is made on every format call with a four-digit year. A null
                    // date shows as empty text.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
                    return simpleDateFormat.format(date);
                } else {
                    return "";
                }
            }
        };
        createFieldByProperty("liabilityStart", liabilityStartPropertyFormatter, componentGroup);
        Property liabilityEndProperty = beanItem.getItemProperty("liabilityEnd");
        MobilePropertyFormatter liabilityEndPropertyFormatter = new MobilePropertyFormatter(liabilityEndProperty, Date.class) {
            @Override
            public String format(Object value) {
                if (value != null) {
                    Date date = (Date) value;
                    // Formats the liability end date the same way as the start date, with a
                    // four-digit year and empty text for null.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
                    return simpleDateFormat.format(date);
                } else {
                    return "";
                }
            }
        };
        createFieldByProperty("liabilityEnd", liabilityEndPropertyFormatter, componentGroup);
    }

    protected void initParentCard() {
        // Always builds the parent card reference field. When
        // MobileAppConfigHelper.getParentCardVisible() is true, it also adds a bold caption with a
        // checkbox bound to parentCardAccess.
        VerticalComponentGroup verticalLayout = new VerticalComponentGroup();
        // Vaadin's argument order is top, right, bottom, left, so the group gets vertical margins
        // only and the field below gets only a bottom margin.
        verticalLayout.setMargin(true, false, true, false);
        verticalLayout.addStyleName("switch-info");
        Property property = beanItem.getItemProperty("parentCard");
        Property propertyFormatter = new MobilePropertyFormatter(property, Card.class) {
            @Override
            public String format(Object value) {
                // The parent card is shown by its description, or as empty text when there is
                // none.
                return (value != null ? ((Card) value).getDescription() : "");
            }
        };
        AbstractLayout abstractLayout = componentFactory.createNativeButtonField("parentCard", propertyFormatter);
        docAccessData.accessToField(abstractLayout, "parentCard");
        abstractLayout.setMargin(false, false, true, false);
        verticalLayout.addComponent(abstractLayout);

        if (MobileAppConfigHelper.getParentCardVisible()) {
            HorizontalLayout checkBoxHL = new HorizontalLayout();
            checkBoxHL.setWidth("100%");
            Label parentCardAccessLabel = new Label("<b>" + getMessage("parentCardAccess") + "</b>", Label.CONTENT_XHTML);
            parentCardAccessLabel.addStyleName("task-info");
            // An undefined size lets the label take only its text width, so the checkbox can sit
            // at the right edge of the full-width row.
            parentCardAccessLabel.setSizeUndefined();
            checkBoxHL.addComponent(parentCardAccessLabel);
            checkBoxHL.setComponentAlignment(parentCardAccessLabel, Alignment.MIDDLE_LEFT);

            Property parentCardAccessProperty = beanItem.getItemProperty("parentCardAccess");
            CheckBox parentCardAccess = new CheckBox(null, parentCardAccessProperty);
            // Disabled, so the checkbox mirrors parentCardAccess without letting the user toggle
            // it.
            parentCardAccess.setEnabled(false);
            checkBoxHL.addComponent(parentCardAccess);
            checkBoxHL.setComponentAlignment(parentCardAccess, Alignment.BOTTOM_RIGHT);

            docAccessData.accessToField(checkBoxHL, "parentCardAccess");

            // Once accessToField has run on both components, the checkbox follows the field: if
            // the parent card field is not visible, the checkbox is hidden too.
            if (!abstractLayout.isVisible()) {
                checkBoxHL.setVisible(false);
            }

            verticalLayout.addComponent(checkBoxHL);

            // Hides the whole group when nothing in it is visible. This check exists only inside
            // the config branch, so with the flag off the group stays visible whatever the field's
            // state.
            if (!abstractLayout.isVisible() && !checkBoxHL.isVisible()) {
                verticalLayout.setVisible(false);
            }
        }

        createComponentBox("parentCard", verticalLayout);
    }

    /**
     * Shows the document category's name, or empty text when none is set, using the same formatter
     * pattern as the other reference fields.
     */
    protected void initDocCategory() {
        createFieldByProperty(
                "docCategory",
                new MobilePropertyFormatter(beanItem.getItemProperty("docCategory"), DocCategory.class) {
                    @Override
                    public String format(Object value) {
                        return (value != null ? ((DocCategory) value).getName() : "");
                    }
                }
        );
    }
}
