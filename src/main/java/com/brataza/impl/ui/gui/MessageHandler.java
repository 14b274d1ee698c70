/*
 * Shows status messages, warnings and errors to the user, mostly as modal option dialogs parented
 * to the nearest window above the given component. The error entry points route by
 * ClassifiedException classification into user, system or internal error dialogs, and unknown or
 * unclassified cases fall to the internal-error path. Dialog titles come from NLS keys, and each
 * NLS variant translates its message key first and then delegates to the plain variant. The
 * internal-error paths fall back to a fixed title and log instead of throwing when title lookup or
 * display fails. A static popup flag, shared by all callers, decides whether showMessage opens a
 * dialog in addition to the status-bar text.
 */
package com.brataza.impl.ui.gui;

import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.MessageDialog;
import com.brataza.brokerage.startrader.gui.statusbar.IMessageDisplay;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import interfaces.IMessageHandler;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class MessageHandler implements IMessageHandler {

    private static Logger LOGGER = Logger.getLogger(MessageHandler.class.getName());
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MessageHandler INSTANCE;
    public static Frame rootFrame;
    /**
     * Starts false, so showMessage writes only to the status bar until setShowPopupMessage(true)
     * is called.
     */
    public static boolean SHOW_POPUP_MESSAGE = false;

    private MessageHandler() {
    }

    /**
     * Lazily creates the handler on the first call, and every later call returns that same object.
     */
    public static MessageHandler getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new MessageHandler();
        }
        return INSTANCE;

    }

    /**
     * Walks up the parent chain and returns the first Window it finds, or null when the chain ends
     * without one. For example, a button in a panel inside a frame yields the frame. Frame and
     * Dialog are Window subclasses, so the Window test alone decides the result.
     */
    private Component findOwnerWindow(Component owner) {

        if (owner == null) {
            return owner;
        }
        if (!((owner instanceof Frame) || (owner instanceof Dialog) || (owner instanceof Window))) {
            return findOwnerWindow(owner.getParent());
        } else {
            return owner;
        }

    }

    @Override
    public boolean showPopupMessage() {
        return SHOW_POPUP_MESSAGE;
    }

    @Override
    public void setShowPopupMessage(final boolean flag) {
        SHOW_POPUP_MESSAGE = flag;
    }

    @Override
    public void showMessage(final String message, final Component owner) {
        // The status-bar display is looked up through OSGiServices on every call and always
        // receives the message. The dialog is added only when the popup flag is on.
        OSGiServices.get(IMessageDisplay.class).setMessage(message, true);
        if (showPopupMessage()) {
            CsJOptionPane.showMessageDialog(findOwnerWindow(owner), message,
                NLS.getNLS("message.type.message"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Override
    public void showNLSMessage(final String message, final Component owner) {
        showMessage(NLS.getNLS(message), owner);
    }

    @Override
    public void showUserError(final String message, final Component owner) {
        CsJOptionPane.showMessageDialog(findOwnerWindow(owner), new Object[] { message },
            NLS.getNLS("message.type.usererror"), JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public void showNLSUserError(final String message, final Component owner) {
        showUserError(NLS.getNLS(message), owner);
    }

    @Override
    public void showUserError(final Exception exception, final Component owner) {
        // Shows only the exception's getMessage text with no stack trace.
        showUserError(exception.getMessage(), owner);
    }

    @Override
    public void showSystemError(final String message, final Component owner) {
        CsJOptionPane.showMessageDialog(findOwnerWindow(owner), new Object[] { message },
            NLS.getNLS("message.type.systemerror"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The Object overload lets callers pass components or arrays as the message. A String argument
     * binds at compile time to the String overload above instead.
     */
    @Override
    public void showSystemError(final Object message, final Component owner) {
        CsJOptionPane.showMessageDialog(findOwnerWindow(owner), message, NLS.getNLS("message.type.systemerror"),
            JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns the index of the chosen option, with selectionValue as the initially selected
     * option.
     */
    @Override
    public int showSystemError(final Object message, final Object[] options, final Component owner,
        final Object selectionValue) {
        return CsJOptionPane.showOptionDialog(findOwnerWindow(owner), message, NLS.getNLS("message.type.systemerror"),
            JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, selectionValue);
    }

    @Override
    public void showNLSSystemError(final String message, final Component owner) {
        showSystemError(NLS.getNLS(message), owner);
    }

    @Override
    public void showSystemError(final Exception exception, final Component owner) {
        // Builds the text with composeExceptionMessage rather than getMessage, unlike the
        // user-error overload.
        showSystemError(ClassifiedException.composeExceptionMessage(exception), owner);
    }

    @Override
    public void showInternalError(final Exception e, final Component owner) {
        String title;
        // The title lookup is guarded, so a failing NLS lookup still produces a dialog with a
        // fixed English title.
        try {
            title = NLS.getNLS("message.type.internalerror");
        } catch (Exception ex) {
            title = "Internal Error";
        }
        try {
            showInternalErrorDialog(e, title, findOwnerWindow(owner));
        } catch (Exception ex) {
            logException(e, ex);
        }
    }

    @Override
    public void showInternalError(final String message, final Component owner) {
        String title;
        try {
            title = NLS.getNLS("message.type.internalerror");
        } catch (Exception ex) {
            title = "Internal Error";
        }
        try {
            CsJOptionPane.showMessageDialog(findOwnerWindow(owner), message, title, JOptionPane.ERROR_MESSAGE);
        } catch (Exception ex) {
            // Logs the message text with the display failure attached as the cause.
            logError(message, ex);
        }
    }

    @Override
    public void showNLSInternalError(final String message, final Component owner) {
        showInternalError(NLS.getNLS(message), owner);
    }

    @Override
    public void showError(final String message, final Integer classification, final Component owner) {
        // A null classification throws NullPointerException here. Any value other than the three
        // known ones is shown as an internal error.
        if (classification.equals(ClassifiedException.USER_ERROR)) {
            showUserError(message, owner);
        } else if (classification.equals(ClassifiedException.SYSTEM_ERROR)) {
            showSystemError(message, owner);
        } else if (classification.equals(ClassifiedException.INTERNAL_ERROR)) {
            showInternalError(message, owner);
        } else {
            showInternalError(message, owner);
        }
    }

    @Override
    public void showNLSError(final String message, final Integer classification, final Component owner) {
        showError(NLS.getNLS(message), classification, owner);
    }

    @Override
    public void showError(final Exception exception, final Component owner) {
        // Exceptions that are not ClassifiedException count as internal errors and so get the
        // stack-trace dialog. For example, an IllegalStateException goes through
        // showInternalError.
        final Integer classification =
            (exception instanceof ClassifiedException) ? ((ClassifiedException) exception).getClassification()
                : ClassifiedException.INTERNAL_ERROR;
        if (classification.equals(ClassifiedException.USER_ERROR)) {
            showUserError(exception, owner);
        } else if (classification.equals(ClassifiedException.SYSTEM_ERROR)) {
            showSystemError(exception, owner);
        } else if (classification.equals(ClassifiedException.INTERNAL_ERROR)) {
            showInternalError(exception, owner);
        } else {
            showInternalError(exception, owner);
        }
    }

    @Override
    public void showInformation(final String message, final Exception exception, final Component owner) {
        String stackTrace = null;
        // A trace is built only when an exception is given; with null, MessageDialog receives a
        // null trace.
        if (exception != null) {
            stackTrace = stackTraceOf(exception);
        }
        final String messageText = ClassifiedException.composeExceptionMessage(message);
        // Unlike the other methods, this passes the owner to MessageDialog as given, without
        // findOwnerWindow.
        final MessageDialog msgDialog = new MessageDialog(owner, "Info", messageText, stackTrace);
        msgDialog.setLeftIcon("Info");
        msgDialog.setVisible(true);
        msgDialog.dispose();
    }

    @Override
    public String getTitleFor(final Exception e) {
        String title;
        // Uses the same classification rule as showError(Exception): unclassified exceptions and
        // unknown codes get the internal-error title.
        final Integer classification =
            (e instanceof ClassifiedException) ? ((ClassifiedException) e).getClassification()
                : ClassifiedException.INTERNAL_ERROR;
        if (classification.equals(ClassifiedException.SYSTEM_ERROR)) {
            title = NLS.getNLS("message.type.systemerror");
        } else if (classification.equals(ClassifiedException.USER_ERROR)) {
            title = NLS.getNLS("message.type.usererror");
        } else {
            title = NLS.getNLS("message.type.internalerror");
        }
        return title;
    }

    /**
     * Shows the composed message together with the stack trace of the innermost original exception
     * in a MessageDialog, under the given title.
     */
    private void showInternalErrorDialog(final Exception exception, final String title, final Component owner) {
        Object[] options = null;
        String title_ = null;
        final String messageText = ClassifiedException.composeExceptionMessage(exception);
        final String stackTrace = stackTraceOf(exception);
        final MessageDialog msgDialog = new MessageDialog(owner, title, messageText, stackTrace);
        msgDialog.setVisible(true);
        msgDialog.dispose();
    }

    /**
     * Stops at the first exception that is not a ClassifiedException, or at one whose original is
     * null. For example, a ClassifiedException wrapping an IOException yields the IOException's
     * trace, while a ClassifiedException with no original yields its own trace.
     */
    private String stackTraceOf(final Exception exception) {
        // follow wrapped exceptions down to the innermost original one
        Exception iterator = exception;
        while (iterator instanceof ClassifiedException) {
            final Exception lastException = ((ClassifiedException) iterator).getOriginalException();
            if (lastException == null) {
                break;
            }
            iterator = lastException;
        }
        final ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // Autoflush makes each println inside printStackTrace flush into bs, so toString sees the
        // full trace without closing the writer.
        iterator.printStackTrace(new PrintWriter(bs, true));
        final String stackTrace = bs.toString();
        return stackTrace;
    }

    private void logError(final String message, final Exception ex) {
        LOGGER.log(1, message, ex);
    }

    private void logException(final Exception e, final Exception ex) {
        LOGGER.log(1, e);
    }

    @Override
    public boolean showWarningDialog(final Object message, final String title, final Component owner,
        final Object[] options) {
        boolean ret = false;
        // Returns true only when the option at index 0 is chosen, since OK_OPTION equals 0;
        // closing the dialog returns -1 and gives false. options must be non-empty because
        // options[0] is the preselected value.
        if (CsJOptionPane.showOptionDialog(findOwnerWindow(owner), message, title, JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE, null, options, options[0]) == JOptionPane.OK_OPTION) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean showWarningDialogWithDefaultSelection(final Object message, final String title, final Component owner,
        final Object[] options, final int defaultOption) {
        boolean ret = false;
        // defaultOption only chooses the preselected button, and the result is still true only for
        // index 0. For example, options {Yes, No} with defaultOption 1 preselects No, and choosing
        // No returns false. An out-of-range defaultOption throws ArrayIndexOutOfBoundsException.
        if (CsJOptionPane.showOptionDialog(findOwnerWindow(owner), message, title, JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE, null, options, options[defaultOption]) == JOptionPane.OK_OPTION) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean showWarningDialog(final Object message, final String title, final Component owner) {
        // OK sits at index 0, so choosing OK returns true and choosing Cancel returns false.
        return showWarningDialog(message, title, owner, new Object[] { NLS.getNLS("GLOBAL.OK"),
            NLS.getNLS("GLOBAL.CANCEL") });
    }

    @Override
    public boolean showWarningDialog(final String message, final Component owner) {
        // Uses the generic message title with the default OK and Cancel buttons.
        return showWarningDialog(message, NLS.getNLS("message.type.message"), owner);
    }

    @Override
    public boolean showWarningDialogWithoutCancel(final Object message, final String title, final Component owner) {
        // With the single OK option, the result is true when OK is pressed and false when the
        // dialog is closed.
        return showWarningDialog(message, title, owner, new Object[] { NLS.getNLS("GLOBAL.OK") });
    }

    @Override
    public void showInformationDialog(final String message, final Component owner) {
        CsJOptionPane.showMessageDialog(findOwnerWindow(owner), message, NLS.getNLS("message.type.message"),
            JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void showInformationDialog(final Object[] message, final Component owner) {
        CsJOptionPane.showMessageDialog(findOwnerWindow(owner), message, NLS.getNLS("message.type.message"),
            JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void showInformationDialog(final String message, final String title, final Component owner) {
        CsJOptionPane.showMessageDialog(findOwnerWindow(owner), message, title, JOptionPane.INFORMATION_MESSAGE);
    }

}
