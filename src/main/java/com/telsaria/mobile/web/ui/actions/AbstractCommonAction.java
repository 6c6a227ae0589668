/*
 * Base view model that holds the shared action dialog, looks up localized messages and defines the
 * click-listener pattern used by action entries. Each listener stores the click event and checks
 * isInit. It then runs beforeClick, executeClick and afterClick in that order. afterClick removes
 * the window containing the clicked button from the application's main window. The two creation
 * listeners build TransactionParameters carrying an id and hand them to execute on the enclosing
 * view model.
 */
package com.telsaria.mobile.web.ui.actions;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.viewmodel.ObserverViewModel;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AbstractCommonAction extends ObserverViewModel {
    private static final String ACTIONS_EMPTY_MSG = "actions.emptyMsg";
    /**
     * Set by initActions or setDialog and read by showActions in subclasses.
     */
    protected IAction dialog;

    protected static Log log = LogFactory.getLog(AbstractActionCollections.class);

    protected static final String CREATE_TASK_ACTION = "CREATE_TASK_ACTION";
    protected static final String CREATE_TASK_FROM_TEMPLATE_ACTION = "CREATE_TASK_FROM_TEMPLATE_ACTION";

    public IAction getDialog() {
        return dialog;
    }

    public void setDialog(IAction dialog) {
        this.dialog = dialog;
    }

    protected String getMessage(String key) {
        // Uses the runtime class's package, so a subclass in another package reads keys from its
        // own message pack.
        return AppBeans.get(Messages.class).getMessage(this.getClass().getPackage().getName(), key);
    }

    public void onPropertyChanged() {
    }

    protected class CreateTaskClickListener extends AbstractActionClickListener {

        @Override
        public void executeClick() {
            TransactionParameters paramInit = new TransactionParameters();
            paramInit.put("id", "Create");
            // The id value selects what execute runs; the listener adds no other parameters.
            execute(paramInit);
        }
    }

    protected class CreateTaskFromTemplateClickListener extends AbstractActionClickListener {

        @Override
        public void executeClick() {
            TransactionParameters paramInit = new TransactionParameters();
            paramInit.put("id", "CREATE_TASK_FROM_TEMPLATE_ID");
            execute(paramInit);
        }
    }

    protected abstract class AbstractActionClickListener implements Button.ClickListener, ClickAction {

        private Button.ClickEvent event;

        public void buttonClick(Button.ClickEvent event) {
            // Stored before the isInit gate, so getEvent reflects the latest click even when the
            // hooks are skipped.
            this.event = event;
            // When isInit returns false, all three hooks are skipped; a subclass can override it
            // to veto a click.
            if (!isInit()) return;
            initClick();
        }

        public boolean isInit() {
            return true;
        }

        private void initClick() {
            beforeClick();
            // The order is fixed, so afterClick's window removal always comes after the action has
            // run.
            executeClick();
            afterClick();
        }

        public Button.ClickEvent getEvent() {
            return event;
        }

        public void executeClick() {
        }

        public void beforeClick() {
        }

        public void afterClick() {
            Button.ClickEvent clickEvent = getEvent();
            // ActionLayoutView forwards clicks with a null event; this return then skips the
            // window removal entirely.
            if (clickEvent == null) {
                return;
            }
            Component parent = clickEvent.getButton().getParent();
            // getApplication is null while the button is detached, so no window lookup is tried
            // then.
            if (parent != null && parent.getApplication() != null) {
                // The cast requires the application to be an AppMobile; any other application type
                // throws ClassCastException here.
                Window mainWindow = ((AppMobile) parent.getApplication()).getAppWindow();
                Window parentWindow = parent.getWindow();
                if (mainWindow != null && parentWindow != null) {
                    // Closes the subwindow that holds the button, for example the action popover,
                    // by removing it from the main window.
                    mainWindow.removeWindow(parentWindow);
                }
            }
        }
    }
}
