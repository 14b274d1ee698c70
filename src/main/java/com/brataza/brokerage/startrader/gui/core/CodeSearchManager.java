package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParameters;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.FoundSecurities;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.StopAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.FindSecurityDialog;
import com.brataza.brokerage.startrader.gui.statusbar.IStatusBar;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CancelTriggerEvent;
import com.brataza.service.com.backend.requests.CancelTriggerListener;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.util.Vector;

/**
 * CodeSearchManager
 *
 * A Manager class to run code searches and to provide
 * the dialog logic for showing a FindSecurityDialog in order to find a codesearch match.
 *
 */
public class CodeSearchManager {

    private static Logger logger = Logger.getLogger(CodeSearchManager.class.getName());
    public static final int ANY_RESULT = 0;
    public static final int SHOW_DIALOG = 1;
    public static final int ZERO_RESULT = 2;
    /**
     * Shared instance, created lazily on the first getCodeSearchManager call.
     */
    protected static CodeSearchManager instance = null;

    public static CodeSearchManager getCodeSearchManager() {
        if (instance == null) {
            instance = new CodeSearchManager();
        }
        return (instance);
    }

    /**
     * request a security search with the specified parameters.
     *
     * This method immediately returns but starts a thread for getting the search results.
     * If a cancel trigger is given, it is registered with the stop action.
     *
     * the result is forwarded through the callback.
     *
     * @param source The associated source widget for which the dialog is launched
     * @param param The search parameters for the search
     * @param multiResultStrategy The strategy for handling multiple results
     * @param cancelTrigger A cancel trigger for the search or null if the search should not be canceled
     * @param callback A callback for receiving the code search result and for being informed when the search start, end or is canceled.
     *
     *
     */
    public synchronized void requestSecuritySearch(Object source, FindSecurityParameters param, int multiResultStrategy,
            boolean showDialogOnNull, CancelTrigger cancelTrigger, CodeSearchCallback callback) {
        // The thread registers with the cancel trigger in its constructor, before start, so an
        // early cancel is still seen.
        SearchThread searchThread = new SearchThread(source, param, multiResultStrategy, showDialogOnNull, cancelTrigger, callback);
        // Lets the stop action fire the trigger. run detaches it again after a completed search.
        if (cancelTrigger != null) {
            StopAction stopAction = (StopAction) OSGiServices.get(IActionManager.class).getActionByName(
                    "StopAction");
            if (stopAction != null) {
                stopAction.setTrigger(cancelTrigger);
            }
        }
        searchThread.start();
    }

    /**
     * search for a security with the specified search parameter.
     *
     *
     * This method blocks until a result is found. A dialog may be displayed so the user can choose
     * between different results. If the user cancels the search in the dialog,
     * search throws a {@link CodeSearchInterruptedException}.
     *
     * @param param The search parameters for the search
     * @param source The associated source widget for which the dialog is launched
     * @param cancelTrigger A cancel trigger for the search or null if the search should not be canceled
     * @param multiResultStrategy The strategy for handling multiple results. search() may show a dialog to the user
     *        so he may choose the SecurityExchange he's interested in.
     * @return The FindSecurityResult, containing the search terms
     *
     */
    public FindSecurityResult search(ApplicationAction app, CancelTrigger cancelTrigger, Object source,
            FindSecurityParameters param, int multiResultStrategy, boolean showDialogOnNull) throws ClassifiedException,
            CodeSearchInterruptedException, CSValueException {
        FindSecurityResult result = null;
        FoundSecurities foundSecurities = BusinessModel.getInstance().findSecurities(param, null, cancelTrigger);
        Vector securityList = foundSecurities.getSecurityList();
        // error code 8: the result list was limited
        if (8L == foundSecurities.getErrorCode()) {
            // A limited and empty result shows an error and returns null without any dialog.
            if ((securityList == null) || (securityList.size() == 0)) {
                OSGiServices.get(UIService.class).getMessageHandler().showError(
                        NLS.getNLS("FindSecurityDialog.LimitedResultWarningEnterCompleteCode"), ClassifiedException.SYSTEM_ERROR,
                        (source instanceof Component) ? (Component) source : null);
                return null;
            } else {
                // Compares the first hit's security class with the requested one to pick the
                // warning text.
                if (((FindSecurityResult) securityList.get(0)).getSecurityClass().getSystemValue().equals(
                        param.getSecurityClass().getSystemValue())) {
                OSGiServices.get(UIService.class).getMessageHandler().showError(NLS.getNLS("FindSecurityDialog.LimitedResultWarning"),
                        ClassifiedException.SYSTEM_ERROR, (source instanceof Component) ? (Component) source : null);
                } else {
                    OSGiServices.get(UIService.class).getMessageHandler().showError(
                            NLS.getNLS("FindSecurityDialog.LimitedResultWarningWrongClass"), ClassifiedException.SYSTEM_ERROR,
                            (source instanceof Component) ? (Component) source : null);
                }
            }
        }
        // A null list leaves result null.
        if (securityList != null) {
            switch (securityList.size()) {
            case 0: {
                // No hits: the dialog opens only if showDialogOnNull, and it gets no prefilled
                // results.
                if (showDialogOnNull) {
                    result = CodeSearchManager.this.showDialog(app, source, param, null);
                } else {
                return (null);
                }
                break;
            }
            case 1: {
                // A single hit whose exchange id has an error is handled like several hits, so the
                // strategy decides.
                if (((FindSecurityResult) securityList.firstElement()).getStockExchangeId().hasError()) {
                    return resolveResult(app, source, param, foundSecurities, multiResultStrategy);
                } else {
                // the found security is precisely what the user was looking for
                return ((FindSecurityResult) securityList.firstElement());
                }
            }
            default: {
                return resolveResult(app, source, param, foundSecurities, multiResultStrategy);
            }
            }
        }
        return (result);
    }

    private FindSecurityResult resolveResult(ApplicationAction app, Object source, FindSecurityParameters param,
            FoundSecurities searchResults, int multiResultStrategy) throws CodeSearchInterruptedException {
        // ZERO_RESULT and any unknown strategy yield null.
        switch (multiResultStrategy) {
        case ANY_RESULT:
            // Only reached with at least one entry, so firstElement has an element to return.
            return (FindSecurityResult) searchResults.getSecurityList().firstElement();
        case SHOW_DIALOG:
            return (showDialog(app, source, param, searchResults));
        case ZERO_RESULT:
            return (null);
        default:
            return (null);
        }
    }

    public FindSecurityResult showDialog(ApplicationAction app, Object source, FindSecurityParameters param, FoundSecurities results)
            throws CodeSearchInterruptedException {

        // With an application action, progress is stopped and long actions unblocked before the
        // dialog opens. SearchThread passes null, so its progress stays on.
        if (app != null) {
            ApplicationAction.stopProgress();
            ApplicationAction.setLongProgressActionsBlocked(false);
        }

        FindSecurityDialog dlg = (FindSecurityDialog) ClassResolver.getObject(ClassResolver.getConstructor(FindSecurityDialog.class,
                FindSecurityParameters.class, Object.class), new Object[] { param, source });
        dlg.setInitialSearchTerm(param.getSearchTerm());
        dlg.setSecurityClass(param.getSecurityClass());
        dlg.setFindSecurityResults(results);
        // Control returns here once the dialog is closed. Its modal result and result are read
        // after dispose.
        dlg.show();
        dlg.dispose();
        // modal result 2: the user canceled the dialog
        if (dlg.getModalResult() == CDialog.MR_CANCEL) {
            // A cancel in the dialog is reported as an exception, not as a null result.
            throw new CodeSearchInterruptedException(CodeSearchInterruptedException.CANCELED);
        }
        return (dlg.getResult());
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //class SearchThread
    //////////////////////////////////////////////////////////////////////////////////////
    private class SearchThread extends Thread implements CancelTriggerListener {

        Object source;
        FindSecurityParameters param;
        int multiResultStrategy;
        boolean showDialogOnNull;
        CancelTrigger cancelTrigger;
        CodeSearchCallback callback;
        public boolean canceled = false;

        SearchThread(Object source, FindSecurityParameters param, int multiResultStrategy, boolean showDialogOnNull,
                CancelTrigger cancelTrigger, CodeSearchCallback callback) {
            this.source = source;
            this.param = param;
            this.multiResultStrategy = multiResultStrategy;
            this.showDialogOnNull = showDialogOnNull;
            this.cancelTrigger = cancelTrigger;
            if (this.cancelTrigger != null) {
                this.cancelTrigger.addTriggerListener(this);
            }
            this.callback = callback;
        }

        public void cancelTriggerChanged(CancelTriggerEvent event) {
            // The listener removes itself on the first trigger change, so only that change counts.
            cancelTrigger.removeTriggerListener(this);
            if (event.getTrigger().isCanceled()) {
                // Set before the callback so run's catch does not report the cancel a second time.
                canceled = true;
                callback.codeSearchCanceled(new CodeSearchInterruptedException(CodeSearchInterruptedException.CANCELED));
            }
        }

        @Override
        public void run() {
            FindSecurityResult res = null;
            // Without a callback there is nobody to report to, so no search is run.
            if (callback == null) {
                return;
            }
            try {
                ApplicationAction.showProgress();
                callback.codeSearchStarted();
                param.setValue(56, param.getValue(244));
                res = search(null, cancelTrigger, source, param, multiResultStrategy, showDialogOnNull);
                callback.codeSearchCompleted(res);
                // The trigger is detached from this thread and the stop action only on this path.
                if (cancelTrigger != null) {
                    cancelTrigger.removeTriggerListener(this);
                    StopAction stopAction = (StopAction) OSGiServices.get(IActionManager.class).getActionByName(
                            "StopAction");
                    if (stopAction != null) {
                        stopAction.removeTrigger(cancelTrigger);
                    }
                }
            } catch (CanceledException e) {
                OSGiServices.get(IStatusBar.class).updateState();
            } catch (Exception e) {
                logger.log(1, e);
                // Failures after a cancel are only logged.
                if (!canceled) {
                    callback.codeSearchCanceled(e);
                    OSGiServices.get(IStatusBar.class).updateState();
                }
            } finally {
                // Progress is stopped on every path, including early failures.
                ApplicationAction.stopProgress();
            }

        }
    }
}
