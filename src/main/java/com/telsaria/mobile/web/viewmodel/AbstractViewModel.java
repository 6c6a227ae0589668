/*
 * Base view model for the mobile web client. It routes events from views to navigation, dialogs,
 * entity reloading, task creation and file download. setParameters must run first, because it
 * stores the mediator that the execute branches reach through managerMediator. initView then
 * builds the subclass's view and registers this model as its observer. execute dispatches on the
 * "id" parameter, and most branches end by handing a new ViewModelParam to the mediator or by
 * navigating the "EntityManager" navigation manager. initCollectionEntity prepares paged
 * collections and getNextPage reads them, both through the shared pagedIterator field. Attachments
 * are fetched over HTTP, buffered in memory and offered to the browser as a Vaadin StreamResource.
 */
package com.telsaria.mobile.web.viewmodel;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.chile.core.model.Session;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.entity.FileDescriptor;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.global.UserSession;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.command.Command;
import com.telsaria.mobile.web.command.TaskCreator;
import com.telsaria.mobile.web.mainview.DialogView;
import com.telsaria.mobile.web.pattern.abstractfactory.ViewModelSwitchFactoryService;
import com.telsaria.mobile.web.pattern.mediator.AbstractMediator;
import com.telsaria.mobile.web.pattern.observer.Subscriber;
import com.telsaria.mobile.web.repository.CollectionEntityRepository;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.mobile.web.transaction.AbstractTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.ui.actions.DefaultActionCollection;
import com.telsaria.mobile.web.ui.attachment.AttachmentChoiceView;
import com.telsaria.mobile.web.ui.attachment.AttachmentView;
import com.telsaria.mobile.web.ui.choice.ChoiceView;
import com.telsaria.mobile.web.ui.choice.SelectInCollectionView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.mobile.web.ui.task.PagedIterator;
import com.telsaria.thesis.core.entity.AbstractTask;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.core.entity.TaskPattern;
import com.telsaria.thesis.gui.app.TaskResolution;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.terminal.ExternalResource;
import com.vaadin.terminal.StreamResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Subclasses supply the view through createView and, for clients that are not smartphones, the
 * action collection for a card through initActions.
 */
public abstract class AbstractViewModel extends ObserverViewModel {
    private static final String EXIT_CAPTION = "exit";
    private static final String EXIT_MESSAGE_MSG = "exit.message";
    /**
     * getDownloadUrl appends these pieces in order: the session id after "s=", the file id after
     * "&f=", then the fixed "&a=true".
     */
    private static final String APP_DISPATCH_DOWNLOAD_S = "app/dispatch/download?s=";
    private static final String F_PARAM_ID = "&f=";
    private static final String A_PARAM_EQ_TRUE = "&a=true";
    private static final String EDIT_VIEW_ID = "edit";
    /**
     * checkResponse returns this value for HTTP 200, and onAttachmentSelect treats any other
     * result text as a missing file.
     */
    private static final String FILE_EXIST = "ok";
    private static final String FILE_NOT_FOUND_MESSAGE = "fileNotFound.message";
    private static final String REQUEST_FAILED_HTTP_STATUS = "Request failed. HttpStatus = ";
    private static final String ACCESS_DENIED_MSG = "accessDenied";
    public static final String ID = "id";

    protected Log log = LogFactory.getLog(getClass());
    /**
     * Set by initView or setCurrentView; callView and getCurrentView dereference it, so one of
     * those must have run.
     */
    protected AbstractNavigationView currentView;
    /**
     * Only initCollectionEntityFromStr assigns this, so getNextPage and the template branch of
     * execute depend on that call happening first.
     */
    protected PagedIterator pagedIterator;

    private static final String TASK_PATTERN = "TaskPattern";

    public static final String META_CLASS_NAME = "%metaClassName";
    /**
     * The META_CLASS_NAME placeholder is replaced with the entity name, so a name "X" gives
     * "select d from X d".
     */
    private static final String SELECT_D_FROM = "select d from %metaClassName d";
    private static final String EMPTY_TASK_PATTERN_COLLECTION_MSG = "emptyTaskPatternCollectionMsg";
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private Component previousView;
    protected String msgPackage;

    protected TransactionParameters transactionParameters;

    /**
     * Pulls the mediator from "MANAGER_MEDIATOR" and the display name from "folderName"; the
     * mediator must be present because execute dereferences it in every branch that reaches the
     * navigation manager.
     */
    public void setParameters(TransactionParameters transactionParameters) {
        this.transactionParameters = transactionParameters;
        AbstractMediator abstractMediator = (AbstractMediator) transactionParameters.get("MANAGER_MEDIATOR");
        setManagerMediator(abstractMediator);
        // getMessage resolves keys against this base class's package string, whichever subclass is
        // running.
        setMsgPackage(AbstractViewModel.class.getPackage().toString());
        String displayName = (String) transactionParameters.get("folderName");
        setDisplayName(displayName);
    }

    /**
     * Registering as observer lets the view's events come back into execute; call after
     * setParameters so the mediator is already set.
     */
    public void initView() {
        currentView = createView();
        currentView.registerObserver(this);
    }

    protected abstract AbstractNavigationView createView();

    public void setCurrentView(AbstractNavigationView currentView) {
        this.currentView = currentView;
    }

    /**
     * Forwards the parameters to the current view unchanged.
     */
    public void callView(AbstractTransactionParameters abstractTransactionParameters) {
        currentView.setNewValue(abstractTransactionParameters);
    }

    public AbstractNavigationView getCurrentView() {
        return currentView;
    }

    /**
     * Looks text up through the Messages bean with msgPackage, which is only set after
     * setParameters or setMsgPackage.
     */
    protected String getMessage(String key) {
        return AppBeans.get(Messages.class).getMessage(msgPackage, key);
    }

    public String getMsgPackage() {
        return msgPackage;
    }

    public void setMsgPackage(String msgPackage) {
        this.msgPackage = msgPackage;
    }

    /**
     * Runs the parent's handling first, then branches on the "id" parameter; an id matching no
     * branch has no further effect here.
     */
    public void execute(TransactionParameters transactionParameters) {
        super.execute(transactionParameters);
        String id = (String) transactionParameters.get(ID);
        if ("switch".equals(id)) {
            NavigationView view = (NavigationView) transactionParameters.get("view");
            if (view != null) {
                // Subscriber views get this model as observer so their later events reach execute.
                if (view instanceof Subscriber) {
                    ((Subscriber) view).registerObserver(this);
                }
                managerMediator.getNavigationManager("EntityManager").navigateTo(view);
            }
        } else if ("switchBackViewModel".equals(id)) {
            managerMediator.getNavigationManager("EntityManager").switchToCurrentView();
        } else if ("DOWNLOAD_FILE_PARAM_ID".equals(id)) {
            try {
                // An IOException from the download request is printed here and not passed on to
                // the caller.
                onAttachmentSelect(transactionParameters);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (EXIT_CAPTION.equals(id)) {
            String exitMsg = AppBeans.get(Messages.class).getMessage(AppMobile.class, EXIT_MESSAGE_MSG);
            String exitCaption = AppBeans.get(Messages.class).getMessage(AppMobile.class, EXIT_CAPTION);
            // The handler passed to the dialog logs the connection out, then opens the application
            // URL in the window, then closes the application.
            DialogView dialogView = new DialogView(exitCaption, exitMsg, DialogView.YES_NO,
                    new DialogView.ActionHandler() {
                        @Override
                        public void buttonClick(Button.ClickEvent event) {
                            AppMobile application = (AppMobile) managerMediator.getApplication();
                            application.getConnection().logout();
                            Window window = managerMediator.getNavigationManager("EntityManager").getWindow();
                            window.open(new ExternalResource(AppMobile.get().getURL()));
                            application.close();
                        }
                    });
            managerMediator.getNavigationManager("EntityManager").getWindow().addWindow(dialogView);
        } else if ("initDoc".equals(id)) {
            Entity currentEntity = (Entity) transactionParameters.get("initDoc");
            Command selectorCommand = (Command) transactionParameters.get("selectorEntity");
            // Reloads with the "edit" view; a null result only shows an access-denied notification
            // and opens nothing.
            Entity reloadEntity = reloadEntity(currentEntity);
            if (reloadEntity != null) {
                ViewModelSwitchFactoryService viewModelSwitchFactoryService = (ViewModelSwitchFactoryService)
                        AppBeans.get("mobile_ViewModelSwitchFactoryService");
                // The view model code is chosen from the entity's type, and the three navigation
                // flags are copied through so the opened card keeps its move-up, move-down and
                // disabled-navigation state.
                ViewModelParam newTransactionParameters =
                        new ViewModelParam(viewModelSwitchFactoryService.getViewModelCodeByEntity
                                (currentEntity));
                newTransactionParameters.put("reloadTask", reloadEntity);
                newTransactionParameters.put("selectorEntity", selectorCommand);
                newTransactionParameters.put("NavigationManager", "EntityManager");
                newTransactionParameters.put("HAS_NEXT_MOVE_UP", transactionParameters.get("HAS_NEXT_MOVE_UP"));
                newTransactionParameters.put("HAS_NEXT_MOVE_DOWN", transactionParameters.get("HAS_NEXT_MOVE_DOWN"));
                newTransactionParameters.put("DISABLE_NAVIGATION", transactionParameters.get("DISABLE_NAVIGATION"));
                managerMediator.initView(newTransactionParameters);
            } else {
                Window window = managerMediator.getNavigationManager("EntityManager").getWindow();
                window.showNotification(AppBeans.get(Messages.class).getMessage(AppMobile.class, ACCESS_DENIED_MSG),
                        Window.Notification.TYPE_HUMANIZED_MESSAGE);
            }

        } else if ("actions".equals(id)) {
            Card currentCard = (Card) transactionParameters.get("actions");
            Button.ClickEvent clickEvent = (Button.ClickEvent) transactionParameters.get("ClickEvent");
            initEntityActionCollection(currentCard, clickEvent);
        } else if ("Create".equals(id)) {
            TaskCreator taskCreatorBean = (TaskCreator) AppBeans.get("mobile_TaskCreator");
            Task newTask = taskCreatorBean.createTask();
            // With a parent card the new task becomes its child. Boolean.parseBoolean gives true
            // only for the string "true", ignoring case, and never for null; in that case the
            // casts require the parent card to be a Doc.
            if (transactionParameters.get("parentCard") != null){
                Card parentCard = (Card) transactionParameters.get("parentCard");
                newTask.setParentCard(parentCard);
                if (Boolean.parseBoolean((String) transactionParameters
                        .get("createSubCardResolution"))) {
                    TaskResolution taskResolution = AppBeans.get("thesis_TaskResolution");
                    newTask.setTaskName(taskResolution.getTaskName((Doc) parentCard, newTask));
                    newTask.setFullDescr(taskResolution.getTaskFullDesc((Doc) parentCard, newTask));
                }
            }
            initNewTask(newTask);
        } else if ("CREATE_TASK_FROM_TEMPLATE_ID".equals(id)) {
            // Loads page 1 of all TaskPattern entities; an empty page shows a notification in the
            // main window and stops.
            initCollectionEntity(TaskPattern.class);
            Collection<Entity> entityCollection = getNextPage(1);
            if (entityCollection.isEmpty()) {
                AbstractNavigationManager navigationManager = managerMediator.getNavigationManager("EntityManager");
                Window mainWindow = ((AppMobile)navigationManager.getApplication()).getAppWindow();
                mainWindow.showNotification(getMessage(EMPTY_TASK_PATTERN_COLLECTION_MSG));
                return;
            }
            TransactionParameters transactionCollParameters = new TransactionParameters();
            transactionCollParameters.put("entityCollection", entityCollection);
            transactionCollParameters.put("initView", "initView");
            // Tells the selection view whether more pages exist after page 1.
            transactionCollParameters.put("HAS_NEXT_PARAM_ID", pagedIterator.hasNext());
            transactionCollParameters.put("caption", TASK_PATTERN);

            SelectInCollectionView choiceUserView = new SelectInCollectionView();
            choiceUserView.setParams(transactionCollParameters);
            // The selection view reports its events back to this model, so they arrive in execute.
            choiceUserView.registerObserver(this);
            managerMediator.getNavigationManager("EntityManager").navigateTo(choiceUserView);
        } else if ("switchBack".equals(id)) {
            Entity taskPattern = (Entity) transactionParameters.get("currentEntity");
            // Only a TaskPattern is cloned into a new task; any other entity, or none, is ignored.
            if (taskPattern != null && taskPattern instanceof TaskPattern){
                TaskCreator taskCreatorBean = (TaskCreator) AppBeans.get("mobile_TaskCreator");
                Task filledTask = taskCreatorBean.cloneTask((AbstractTask) taskPattern);
                initNewTask(filledTask);
            }
        }
    }

    /**
     * Opens the editor for an unsaved task: the view model code comes from the task's type, and
     * the task travels under "reloadTask" the same way a reloaded entity does in the "initDoc"
     * branch.
     */
    private void initNewTask(Task newTask) {
        ViewModelSwitchFactoryService viewModelSwitchFactoryService = (ViewModelSwitchFactoryService)
                AppBeans.get("mobile_ViewModelSwitchFactoryService");
        ViewModelParam newTransactionParameters =
                new ViewModelParam(viewModelSwitchFactoryService.getViewModelCodeByEntity
                        (newTask));
        newTransactionParameters.put("reloadTask", newTask);
        newTransactionParameters.put("NavigationManager", "EntityManager");
        managerMediator.initView(newTransactionParameters);
    }

    /**
     * Resolves the class to its metadata name and delegates, so both entry points build the same
     * query.
     */
    protected void initCollectionEntity(Class currentClass) {
        Session session = AppBeans.get(Metadata.class).getSession();
        MetaClass metaClass = session.getClassNN(currentClass);
        String metaClassName = metaClass.getName();
        initCollectionEntityFromStr(metaClassName);
    }

    /**
     * Builds an unfiltered select over every instance of the named entity and wraps it in a
     * repository. It replaces pagedIterator, so earlier paging state is dropped.
     */
    protected void initCollectionEntityFromStr(String metaClassName) {
        Session session = AppBeans.get(Metadata.class).getSession();
        MetaClass metaClass = session.getClassNN(metaClassName);
        String queryString = SELECT_D_FROM.replace(META_CLASS_NAME, metaClassName);
        LoadContext loadContext = new LoadContext(metaClass);
        LoadContext.Query query = loadContext.setQueryString(queryString);
        CollectionEntityRepository collectionEntityRepository = new CollectionEntityRepository(query, metaClass);
        pagedIterator = new PagedIterator(collectionEntityRepository);
    }

    /**
     * Positions the iterator on the given page and returns that page; the raw cast expects the
     * iterator to yield a List.
     */
    protected List<Entity> getNextPage(int currentPage) {
        pagedIterator.setCurrentPage(currentPage);
        return (List) pagedIterator.next();
    }

    /**
     * Clients that are not smartphones get the subclass's actions for the card, and smartphones
     * get the default collection. Either way this model is set as decorator before the actions are
     * built from the click event.
     */
    protected void initEntityActionCollection(Card currentCard, Button.ClickEvent clickEvent) {
        AbstractActionCollections actionCollections;
        if (!managerMediator.isSmartphone()) {
            actionCollections = initActions(currentCard);
        } else {
            actionCollections = new DefaultActionCollection();
        }
        actionCollections.setViewModelDecorator(this);
        actionCollections.initActions(clickEvent);
    }

    protected abstract AbstractActionCollections initActions(Card currentCard);


    /**
     * Reloads through MobileDataSupplier with the "edit" view; execute treats a null result as
     * access denied.
     */
    public Entity reloadEntity(Entity currentEntity) {
        MobileDataSupplier dataSupplier = AppBeans.get(MobileDataSupplier.class);
        return dataSupplier.reload(currentEntity, EDIT_VIEW_ID);
    }

    /**
     * Expects "currentField" as the button that anchors a popup, "DOWNLOAD_FILE_PARAM_ID" as the
     * descriptor, and "has_versions" as a non-null Boolean, since it is unboxed.
     */
    protected void onAttachmentSelect(TransactionParameters transactionParameters) throws IOException {
        Button attButton = (Button) transactionParameters.get("currentField");
        FileDescriptor fileDescriptor = (FileDescriptor) transactionParameters.get("DOWNLOAD_FILE_PARAM_ID");
        final String downloadUrl = getDownloadUrl(fileDescriptor);
        boolean hasVersions = (boolean) transactionParameters.get("has_versions");
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(downloadUrl);
        // The file is fetched with a separate HTTP GET that carries the user session id in its
        // URL. A status other than 200 shows a file-not-found notification with the file name and
        // returns.
        HttpResponse response = httpClient.execute(httpGet);
        String result = checkResponse(response);
        log.info(result);
        AbstractNavigationManager navigationManager = managerMediator.getNavigationManager("EntityManager");
        if (!FILE_EXIST.equals(result)) {
            String fileName = fileDescriptor.getName();
            ((AppMobile) navigationManager.getApplication()).getAppWindow().showNotification(
                    AppBeans.get(Messages.class).formatMessage(AppMobile.class, FILE_NOT_FOUND_MESSAGE,
                            new Object[]{fileName}));
            return;
        }
        final HttpEntity entity = response.getEntity();
        if (entity != null) {
            try {
                final InputStream tmpInputStream = entity.getContent();
                // The body is read fully into memory so each getStream call can return a fresh
                // stream over the same bytes.
                final byte[] bufferedStream = IOUtils.toByteArray(tmpInputStream);
                StreamResource.StreamSource source = new StreamResource.StreamSource() {
                    public InputStream getStream() {
                        return new ByteArrayInputStream(bufferedStream);
                    }
                };
                boolean isMacOrIOS = MobileAppConfigHelper.isMacOrIOS();
                String undecodeFilename;
                // On Mac or iOS the name is a random UUID plus the descriptor's extension, such as
                // "<uuid>.pdf"; elsewhere the stored file name is kept.
                if (isMacOrIOS) {
                    UUID cacheKey = UUID.randomUUID();
                    String extension = fileDescriptor.getExtension();
                    undecodeFilename = cacheKey.toString() + "." + extension;
                } else {
                    undecodeFilename = fileDescriptor.getName();
                }
                // This plain encoding goes into the attachment parameters; for "My file (1).pdf"
                // it gives "My+file+%281%29.pdf".
                String filename = URLEncoder.encode(undecodeFilename, "UTF-8");
                //replace space to non-breakable space
                undecodeFilename = undecodeFilename.replace(" ", "\u00A0");
                String encode = URLEncoder.encode(undecodeFilename, "UTF-8");
                // The resource name keeps these five characters literal. For "My file (1).pdf" the
                // spaces become U+00A0, which encodes as %C2%A0, giving
                // "My%C2%A0file%C2%A0(1).pdf".
                encode = encode.replace("%21", "!")
                        .replace("%28", "(")
                        .replace("%29", ")")
                        .replace("%5B", "[")
                        .replace("%5D", "]");
                StreamResource resource = new
                        StreamResource(source, encode, AppMobile.get());

                Window currentWindow = navigationManager.getWindow();
                // Files with versions open a choice popup beside the button, using iOS or Android
                // action keys to match the platform; otherwise the resource opens directly in the
                // window.
                if (hasVersions) {
                    Object shListener = transactionParameters.get("show_hide_listener");
                    TransactionParameters attachmentParams = new TransactionParameters();
                    attachmentParams.put("resource", resource);
                    attachmentParams.put("filename", filename);
                    attachmentParams.put("current_window", currentWindow);
                    attachmentParams.put("has_versions", hasVersions);
                    attachmentParams.put("show_hide_listener", shListener);
                    attachmentParams.put("initView", "initView");
                    List<String> choiceVariants = isMacOrIOS ?
                            AttachmentView.IOS_ATTACHMENT_ACTIONS_KEYS :
                            AttachmentView.ANDROID_ATTACHMENT_ACTIONS_KEYS;
                    attachmentParams.put("entityCollection", choiceVariants);

                    ChoiceView attachmentActions = new AttachmentChoiceView(attachmentParams);
                    attachmentActions.showRelativeTo(attButton);
                } else {
                    currentWindow.open(resource);
                }
            } catch (IOException e) {
                // Failures while reading the body surface as unchecked exceptions and not as
                // notifications.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns the configured base URL plus "app/dispatch/download?s=", the session id, "&f=", the
     * file id and "&a=true".
     */
    protected String getDownloadUrl(FileDescriptor fd) {
        UserSessionSource userSessionSource = AppBeans.get(UserSessionSource.NAME);
        UserSession userSession = userSessionSource.getUserSession();
        UUID sessionId = userSession.getId();
        String fileId = fd.getId().toString();
        String url = APP_DISPATCH_DOWNLOAD_S + sessionId + F_PARAM_ID + fileId + A_PARAM_EQ_TRUE;
        return MobileAppConfigHelper.getDownloadConnectionUrl() + url;
    }

    /**
     * Returns FILE_EXIST for status 200; otherwise it returns the failure text plus the code, for
     * example "Request failed. HttpStatus = 404", which onAttachmentSelect logs.
     */
    private String checkResponse(HttpResponse response) {
        String resultText;
        int resultStatusCode = response.getStatusLine().getStatusCode();
        if (resultStatusCode == HttpStatus.SC_OK) {
            resultText = FILE_EXIST;
        }
        else {
            resultText = REQUEST_FAILED_HTTP_STATUS + response.getStatusLine().getStatusCode();
        }
        return resultText;
    }


    @Override
    public void onPropertyChanged() {
        //do nothing
    }

    public Component getPreviousView() {
        return this.previousView;
    }

    public void setPreviousView(Component previousView) {
        this.previousView = previousView;
    }
}
