/*
 * Builds a mobile list of the current card's attachments, where each entry is a two-column row
 * holding a file-type icon button and a caption with the file name, type, size and, where
 * relevant, a version button. The constructor reads the card from the transaction parameters and
 * then calls initView. initView asks MobileService to group the attachments into a tree and
 * renders each root node into one shared group field. A root that has children gets a toggle
 * listener that shows or hides a separate, initially hidden group holding its child versions.
 * Clicking any icon or caption sends observers the file descriptor and related values as download
 * parameters.
 */
package com.telsaria.mobile.web.ui.attachment;

import com.telsaria.bali.datastruct.Node;
import com.telsaria.bali.datastruct.Tree;
import com.telsaria.cuba.core.entity.FileDescriptor;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.service.MobileService;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.components.AbstractCssLayout;
import com.telsaria.workflow.core.entity.Attachment;
import com.telsaria.workflow.core.entity.AttachmentType;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardAttachment;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.event.LayoutEvents;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;

import java.util.Arrays;
import java.util.List;

/**
 * Shows attachments of the current card.
 */
public class AttachmentView extends AbstractCssLayout {

    /**
     * The grid puts the file icon button in column 0 and the caption layout in column 1.
     */
    private final static int COLUMNS_COUNT = 2;
    /**
     * Mode flag for child version rows: their caption shows the version number and their grid is
     * inserted at the top of its group.
     */
    private final static int SHOW_VERSION = 1;
    /**
     * Mode flag for root and single-attachment rows, whose grids are appended to the end of their
     * group.
     */
    private final static int HIDE_VERSION = 10;
    /**
     * Vaadin treats a -1px size as undefined, so the component sizes itself to its content.
     */
    private final static String UNDEFINED = "-1px";
    private final static String FULL_SIZE = "100%";
    private final static String FILE_ADD_STYLE = "file";
    private final static String VERSION_ATTACHMENT_STYLE = "version-attachment";
    private final static String FILE_BUTTON_WIDTH = "60px";
    private final static String ATTACHMENT_VIEW_ADD_STYLE = "attachment-view";

    // constants of cuba file descriptor file extension
    private final static String PDF_EXT = "pdf";
    /**
     * getAttachmentStyle checks these lists against the lower-cased extension, so every entry must
     * be lower case to match.
     */
    private final static List<String> EXT_WORD_LIST = Arrays.asList(new String[]{"doc", "docx", "djvu", "odt", "txt"});
    private final static List<String> EXT_PIC_LIST = Arrays.asList(new String[]{"png", "jpg", "jpeg", "gif", "tiff"});
    private final static List<String> EXT_EXCEL_LIST = Arrays.asList(new String[]{"xlt", "xls", "xlsx", "ods", "sxc"});

    // css style constants
    private final static String PDF_ADD_STYLE = "pdf";
    private final static String WORD_ADD_STYLE = "word";
    private final static String PICT_ADD_STYLE = "pict";
    private final static String EXCEL_ADD_STYLE = "excel";
    //default style
    private final static String DEF_ATTACH_ADD_STYLE = "def-attach";

    /**
     * Set in the constructor before initView runs, because initView returns early and renders
     * nothing when it is null.
     */
    private Card currentCard;
    /**
     * Created only when the card has at least one attachment, and filled by addAttachmentComponent
     * for each root node.
     */
    private VerticalComponentGroup cardAttachmentVerticalComponentGroup;
    
    public static final List<String> ANDROID_ATTACHMENT_ACTIONS_KEYS = Arrays.asList(
            "androidDownloadAction",
            "versions",
            "cancel"
    );
    public static final List<String> IOS_ATTACHMENT_ACTIONS_KEYS = Arrays.asList(
            "iOSOpenSameTabAction",
            "versions",
            "cancel"
    );

    /**
     * The card must be assigned before initView is called; the view is emptied first, then filled,
     * then sized to full width and content height.
     */
    public AttachmentView(TransactionParameters param) {
        super(param);
        currentCard = (Card) param.get("reloadTask");
        removeAllComponents();
        initView(param);
        setHeight(UNDEFINED);
        setWidth(FULL_SIZE);
    }

    /**
     * Display attached files and their versions if any.
     * User can open or download a file.
     */
    @Override
    public void initView(TransactionParameters param) {
        addStyleName(ATTACHMENT_VIEW_ADD_STYLE);

        // With no card, the view only gets its style name and stays empty.
        if (currentCard == null) {
            return;
        }
        List<CardAttachment> attachments = currentCard.getAttachments();

        // A null or empty attachment list adds no group at all.
        if (attachments != null && !attachments.isEmpty()) {
            //Create ui component list
            cardAttachmentVerticalComponentGroup = new VerticalComponentGroup();
            cardAttachmentVerticalComponentGroup.setHeight(UNDEFINED);
            cardAttachmentVerticalComponentGroup.setWidth(FULL_SIZE);
            //Create list of attachment with childes and roots
            MobileService mobileService = (MobileService) AppBeans.get("mobile_MobileService");
            // The service turns the flat list into a tree; the view renders each root as a main
            // entry and that root's children as its version rows.
            Tree<Attachment> treeFromAttachmentTree = mobileService.createTreeFromAttachmentList(attachments);
            List<Node<Attachment>> rootNodes = treeFromAttachmentTree.getRootNodes();

            // Roots are rendered in the order the tree returns them, each one appending to the
            // shared group.
            for (Node<Attachment> rootNode : rootNodes) {
               addAttachmentComponent(rootNode);
            }

            addComponent(cardAttachmentVerticalComponentGroup);
        }
    }

    /**
     * A root with children becomes a caption row with a working version toggle, followed by a
     * hidden group of its children; a root without children becomes a single plain row.
     */
    private void addAttachmentComponent(Node<Attachment> rootNode) {
        int numberOfChildren = rootNode.getNumberOfChildren();
        Attachment cardAttachment = rootNode.getData();

        if (numberOfChildren > 0) {
            VerticalComponentGroup versionsVG = new VerticalComponentGroup();
            // One listener instance owns versionsVG, so the caption's version button and the row's
            // click parameters both point to the same group.
            ShowHideVersionsListener collapseListener = new ShowHideVersionsListener(versionsVG);
            AttachmentCaptionLayout attachmentCaptionLayout =
                    new AttachmentCaptionLayout(cardAttachment, collapseListener);
            attachmentCaptionLayout.setShowHideVersionsListener(collapseListener);
            // hasVersions is true here, so the click listeners for this root row carry the toggle
            // listener to observers.
            initAttachmentLayoutGrid(attachmentCaptionLayout, cardAttachmentVerticalComponentGroup, true,
                    collapseListener);

            versionsVG.addStyleName(VERSION_ATTACHMENT_STYLE);
            List<Node<Attachment>> rootNodeChildren = rootNode.getChildren();

            for (Node<Attachment> children : rootNodeChildren) {
                Attachment childrenCardAttachment = children.getData();
                // In SHOW_VERSION mode each child grid is inserted first, so children are shown in
                // reverse order; for example, children v1, v2, v3 display as v3, v2, v1.
                AttachmentCaptionLayout childrenAttachmentCaptionLayout =
                        new AttachmentCaptionLayout(childrenCardAttachment, SHOW_VERSION);
                initAttachmentLayoutGrid(childrenAttachmentCaptionLayout, versionsVG, false, null);
            }
            // The versions group is added directly after the root's row and starts hidden; the
            // first toggle click shows it.
            cardAttachmentVerticalComponentGroup.addComponent(versionsVG);
            versionsVG.setVisible(false);
        } else {
            // In HIDE_VERSION mode with no listener, the caption gets no version button.
            AttachmentCaptionLayout attachmentCaptionLayout =
                    new AttachmentCaptionLayout(cardAttachment, HIDE_VERSION);
            initAttachmentLayoutGrid(attachmentCaptionLayout, cardAttachmentVerticalComponentGroup, false, null);
        }
    }

    /**
     * Gets attachment data, creates Grid graphical component and adds into Vaadin VerticalComponentGroup
     * @param attachmentCaptionLayout attachment
     * @param verticalComponentGroup component
     * @param hasVersions has attachment a version
     * @param shListener listener which will show/hide versions
     */
    protected void initAttachmentLayoutGrid(AttachmentCaptionLayout attachmentCaptionLayout,
                                                VerticalComponentGroup verticalComponentGroup,
                                                boolean hasVersions, ShowHideVersionsListener shListener) {

        GridLayout attachmentGrid = new GridLayout();
        attachmentGrid.setColumns(COLUMNS_COUNT);
        attachmentGrid.setWidth(FULL_SIZE);

        Attachment cardAttachment = attachmentCaptionLayout.getCardAttachment();
        FileDescriptor fileDescriptor = cardAttachment.getFile();

        Button fileButton = new Button();
        // Two separate listener instances carry the same data, so a click on either the caption or
        // the icon button leads to the same onClick.
        attachmentCaptionLayout.addListener(new AttachmentClickListener(fileDescriptor, hasVersions, shListener, fileButton));
        fileButton.addListener(new AttachmentClickListener(fileDescriptor, hasVersions, shListener, fileButton));
        fileButton.addStyleName(FILE_ADD_STYLE);

        String fileDescriptorExtension = fileDescriptor.getExtension();
        // The extension only chooses an extra CSS style name for the button; the fixed 60px width
        // keeps the icons aligned from row to row.
        String attachmentStyle = getAttachmentStyle(fileDescriptorExtension);
        fileButton.addStyleName(attachmentStyle);
        fileButton.setWidth(FILE_BUTTON_WIDTH);
        attachmentGrid.addComponent(fileButton);

        attachmentGrid.addComponent(attachmentCaptionLayout);
        // Column 1 takes all remaining width, so the caption fills the row beside the fixed-width
        // icon.
        attachmentGrid.setColumnExpandRatio(1, 1f);

        int showVersion = attachmentCaptionLayout.getShowVersion();
        // Version rows are prepended and every other row is appended.
        if (SHOW_VERSION == showVersion) {
            verticalComponentGroup.addComponentAsFirst(attachmentGrid);
        } else {
            verticalComponentGroup.addComponent(attachmentGrid);
        }
    }

    /**
     * The match ignores case and is checked in order: pdf, then word, picture and spreadsheet
     * lists; for example "JPG" becomes "jpg" and maps to "pict", while "zip" falls through to
     * "def-attach".
     */
    private String getAttachmentStyle(String fileDescriptorExtension) {
        String extLowerCase = fileDescriptorExtension.toLowerCase();
        if (PDF_EXT.equals(extLowerCase)) {
            return PDF_ADD_STYLE;
        } else if (EXT_WORD_LIST.contains(extLowerCase)) {
            return WORD_ADD_STYLE;
        } else if (EXT_PIC_LIST.contains(extLowerCase)) {
            return PICT_ADD_STYLE;
        } else if (EXT_EXCEL_LIST.contains(extLowerCase)) {
            return EXCEL_ADD_STYLE;
        }
        return DEF_ATTACH_ADD_STYLE;
    }

    /**
     * Internal class - implements layout with type, name, size and attachment version
     */
    protected class AttachmentCaptionLayout extends CssLayout {
        private final static String STYLENAME = "message-button";
        private final static String FROM_ADD_STYLE = STYLENAME + "-from";
        private final static String TIME_ADD_STYLE = STYLENAME + "-time";
        private final static String THREE_POINTS_STRING = "...";
        private final static String LAYOUT_HEIGHT = "60px";
        protected final static String HEADER_HEIGHT_EM = "1.5em";
        // constants of localization code
        private final static String VERSIONS_MSG = "versions";
        // css style constants
        private final static String VERSION_STYLE = "version";
        //file size constants
        private final static String BYTES = "bytes";
        private final static String KILOBYTES = "kilobytes";
        private final static String MEGABYTES = "megabytes";
        private final static String GIGABYTES = "gigabytes";
        private final static int BYTE_CONSTANT = 1024;
        private final static String ATTACHMENT_TYPE_ADD_STYLE = "attachment-type";
        /**
         * The attachment whose file, type and version number this caption shows.
         */
        protected Attachment cardAttachment;

        /**
         * Both constructors overwrite this default with SHOW_VERSION or HIDE_VERSION.
         */
        private int showVersion = 0;
        protected ShowHideVersionsListener showHideVersionsListener;
        /**
         * Starts as the localized "versions" text; initVersionButton swaps it for the version
         * number in SHOW_VERSION mode or when the message is null.
         */
        private String versionCaption;

        /**
         * Used for version rows (SHOW_VERSION) and single rows (HIDE_VERSION); with no toggle
         * listener, a version button appears only in SHOW_VERSION mode.
         */
        protected AttachmentCaptionLayout(Attachment cardAttachment, int showVersion) {
            this.cardAttachment = cardAttachment;
            this.showVersion = showVersion;
            this.versionCaption = getMessage(VERSIONS_MSG);
            initLayout();
        }

        /**
         * The listener is stored before initLayout runs, so initVersionActionButton finds it and
         * wires the version button to toggle the versions group.
         */
        protected AttachmentCaptionLayout(Attachment cardAttachment, ShowHideVersionsListener collapseListener) {
            this.cardAttachment = cardAttachment;
            showHideVersionsListener = collapseListener;
            this.showVersion = HIDE_VERSION;
            this.versionCaption = getMessage(VERSIONS_MSG);
            initLayout();
        }

        /**
         * Components appear in the order they are added: name label, then type and size label,
         * then the optional version button.
         */
        private void initLayout() {
            setWidth(FULL_SIZE);
            setHeight(UNDEFINED);
            setStyleName(STYLENAME);
            FileDescriptor fileDescriptor = cardAttachment.getFile();
            initCardAttachmentName(fileDescriptor);
            initAttachmentTypeLabel(fileDescriptor);
            initVersionActionButton();
        }

        /*create message type and size label component */
        private void initAttachmentTypeLabel(FileDescriptor fileDescriptor) {
            AttachmentType attachType = cardAttachment.getAttachType();
            String attachTypeName = attachType.getName();
            // When the type has no name, its code is used as a localization key.
            if (attachTypeName == null) {
                String code = attachType.getCode();
                attachTypeName = getMessage(code);
            }
            StringBuilder typeAndSizeCaption = buildFileTypeAndSize(fileDescriptor);

            // The unit message is appended right after the rounded number, for example the type
            // name followed by " 3" and the megabytes message.
            Label attachTypeLabel = new Label(attachTypeName + typeAndSizeCaption.toString());
            attachTypeLabel.setHeight(HEADER_HEIGHT_EM);
            attachTypeLabel.setWidth(UNDEFINED);
            attachTypeLabel.addStyleName(ATTACHMENT_TYPE_ADD_STYLE);
            addComponent(attachTypeLabel);
        }

        /*Add show / hide version button*/
        private void initVersionActionButton() {
            // With a toggle listener the button shows the "versions" caption and toggles the
            // group; in SHOW_VERSION mode it only shows the version number and has no click
            // handler; otherwise no button is added.
            if (showHideVersionsListener != null) {
                Button versionButton = initVersionButton();
                versionButton.addListener(showHideVersionsListener);
            } else if (showVersion == SHOW_VERSION) {
                initVersionButton();
            }
        }

        private void initCardAttachmentName(FileDescriptor fileDescriptor) {
            String cardAttachmentName = fileDescriptor.getName();
            Label numberLabel = new Label(cardAttachmentName);
            numberLabel.setStyleName(FROM_ADD_STYLE);
            numberLabel.setWidth(FULL_SIZE);
            numberLabel.addStyleName("h2");
            addComponent(numberLabel);
        }

        /**
         * The size is divided by 1024 while it stays strictly above 1024, up to gigabytes; for
         * example 3,500,000 bytes becomes 3417.97 kilobytes, then 3.338 megabytes, and is rounded
         * to 3. Exactly 1024 bytes stays "1024 bytes", and sizes beyond 1024 gigabytes are still
         * shown in gigabytes.
         */
        private StringBuilder buildFileTypeAndSize(FileDescriptor fileDescriptor) {
            double fileDescriptorSize = fileDescriptor.getSize();
            String sizeType;
            sizeType = BYTES;
            if (moreThan1024(fileDescriptorSize)) {
                fileDescriptorSize = getSizeIn(fileDescriptorSize);
                sizeType = KILOBYTES;

                if (moreThan1024(fileDescriptorSize)) {
                    fileDescriptorSize = getSizeIn(fileDescriptorSize);
                    sizeType = MEGABYTES;

                    if (moreThan1024(fileDescriptorSize)) {
                        fileDescriptorSize = getSizeIn(fileDescriptorSize);
                        sizeType = GIGABYTES;
                    }
                }
            }

            String sizeTypeMsg = getMessage(sizeType);
            StringBuilder typeAndSizeCaption = new StringBuilder();
            // Math.round on a double returns a long, so the caption holds a whole number with no
            // decimals.
            typeAndSizeCaption.append(" ").append(Math.round(fileDescriptorSize)).append(sizeTypeMsg);
            return typeAndSizeCaption;
        }

        private boolean moreThan1024(double fileDescriptorSizeInBytes) {
            return fileDescriptorSizeInBytes > BYTE_CONSTANT;
        }

        private double getSizeIn(double fileDescriptorSizeInBytes) {
            return fileDescriptorSizeInBytes / BYTE_CONSTANT;
        }

        /**
         * Add show / hide version button
         * @return button
         */
        private Button initVersionButton() {
            // Version rows always show their own version number; other rows show the localized
            // "versions" text unless that text was null.
            if (versionCaption == null || showVersion == SHOW_VERSION) {
                Integer version = cardAttachment.getVersionNum();
                versionCaption = version.toString();
            }
            Button versionButton = new Button(versionCaption);
            versionButton.setWidth(UNDEFINED);
            versionButton.setStyleName("link");
            versionButton.addStyleName(VERSION_STYLE);
            addComponent(versionButton);
            return versionButton;
        }

        public Attachment getCardAttachment() {
            return cardAttachment;
        }

        public void setShowHideVersionsListener(ShowHideVersionsListener showHideVersionsListener) {
            this.showHideVersionsListener = showHideVersionsListener;
        }
        
        /**
         * Read by initAttachmentLayoutGrid to decide whether the row is inserted at the top of its
         * group or at the end.
         */
        public int getShowVersion () {
            return showVersion;
        }
    }

    /**
     * Internal class - shows/hides an attachment version depending on its current state.
     */
    public class ShowHideVersionsListener implements Button.ClickListener{
        /**
         * The group whose visibility each click flips; addAttachmentComponent hides it at first,
         * so the first click shows it.
         */
        protected VerticalComponentGroup versionAttachmentVerticalComponent;

        protected ShowHideVersionsListener(VerticalComponentGroup versionAttachmentVerticalComponent) {
            this.versionAttachmentVerticalComponent = versionAttachmentVerticalComponent;
        }
        
        @Override
        public void buttonClick(Button.ClickEvent event) {
            // Reads the current visibility and sets its opposite, so clicks alternate between
            // showing and hiding.
            boolean visible = versionAttachmentVerticalComponent.isVisible();
            versionAttachmentVerticalComponent.setVisible(!visible);
        }

        public VerticalComponentGroup getVerticalComponentGroup() {
            return versionAttachmentVerticalComponent;
        }
    }

    /**
     * Internal class - handles user click on an attachment.
     * Notifies observers with the file download parameters.
     */
    protected class AttachmentClickListener implements LayoutEvents.LayoutClickListener, Button.ClickListener {
        /**
         * All fields are fixed at construction, so each listener always reports the same file and
         * button.
         */
        protected FileDescriptor fileDescriptor ;
        protected Boolean hasVersions;
        protected ShowHideVersionsListener showHideVersionsListener;
        protected Button attachmentButton;

        public AttachmentClickListener(FileDescriptor fileDescriptor, boolean hasVersions,
                                       ShowHideVersionsListener showHideVersionsListener,
                                       Button attachmentButton) {
            this.fileDescriptor = fileDescriptor;
            this.hasVersions = hasVersions;
            this.showHideVersionsListener = showHideVersionsListener;
            this.attachmentButton = attachmentButton;
        }

        /**
         * Both layout clicks and button clicks go through onClick, so they send the same
         * parameters.
         */
        public void layoutClick(LayoutEvents.LayoutClickEvent event) {
            onClick();
        }

        @Override
        public void buttonClick(Button.ClickEvent event) {
            onClick();
        }

        /**
         * Builds a fresh parameter map on each click; "id" names the key under which the file
         * descriptor is stored, and the toggle listener is null for rows without versions.
         */
        protected void onClick() {
            TransactionParameters params = new TransactionParameters();
            params.put("id", "DOWNLOAD_FILE_PARAM_ID");
            params.put("DOWNLOAD_FILE_PARAM_ID", fileDescriptor);
            params.put("currentField", attachmentButton);
            params.put("has_versions", hasVersions);
            params.put("show_hide_listener", showHideVersionsListener);

            notifyObservers(params);
        }

    }
}
