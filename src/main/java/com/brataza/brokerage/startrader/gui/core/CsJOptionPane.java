package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.winterface.CsWInterface;

import java.awt.Component;
import java.awt.HeadlessException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Option pane of the client. Its dialogs behave like those of JOptionPane, but the pane inside is
 * a CsJOptionPane, so listeners can tell it apart, and while a pinned (always on top) frame is
 * shown the dialog is put on top as well, so it never opens hidden behind that frame.
 */
public class CsJOptionPane extends JOptionPane {

    protected CsJOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options,
        Object initialValue) {
        super(message, messageType, optionType, icon, options, initialValue);
    }

    public static void showMessageDialog(Component parentComponent, Object message) throws HeadlessException {
        showMessageDialog(parentComponent, message, UIManager.getString("OptionPane.messageDialogTitle"),
            INFORMATION_MESSAGE);
    }

    public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType)
        throws HeadlessException {
        showOptionDialog(parentComponent, message, title, DEFAULT_OPTION, messageType, null, null, null);
    }

    public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType)
        throws HeadlessException {
        return showConfirmDialog(parentComponent, message, title, optionType, QUESTION_MESSAGE);
    }

    public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType,
        int messageType) throws HeadlessException {
        return showOptionDialog(parentComponent, message, title, optionType, messageType, null, null, null);
    }

    /**
     * @return the index of the chosen option; without options the chosen option constant
     *         (YES_OPTION, NO_OPTION, ...); CLOSED_OPTION when the dialog was closed
     */
    public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType,
        int messageType, Icon icon, Object[] options, Object initialValue) throws HeadlessException {
        CsJOptionPane pane = new CsJOptionPane(message, messageType, optionType, icon, options, initialValue);
        pane.setInitialValue(initialValue);
        showPane(pane, parentComponent, title);

        Object selectedValue = pane.getValue();
        if (selectedValue == null) {
            return CLOSED_OPTION;
        }
        if (options == null) {
            return (selectedValue instanceof Integer) ? ((Integer) selectedValue).intValue() : CLOSED_OPTION;
        }
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(selectedValue)) {
                return i;
            }
        }
        return CLOSED_OPTION;
    }

    /**
     * @return the text entered or the value selected, or null when the input was cancelled
     */
    public static Object showInputDialog(Component parentComponent, Object message, String title, int messageType,
        Icon icon, Object[] selectionValues, Object initialSelectionValue) throws HeadlessException {
        CsJOptionPane pane = new CsJOptionPane(message, messageType, OK_CANCEL_OPTION, icon, null, null);
        pane.setWantsInput(true);
        pane.setSelectionValues(selectionValues);
        pane.setInitialSelectionValue(initialSelectionValue);
        showPane(pane, parentComponent, title);

        Object value = pane.getInputValue();
        return value == UNINITIALIZED_VALUE ? null : value;
    }

    /**
     * Shows the pane in a modal dialog, on the event thread, and returns once the dialog is closed.
     */
    private static void showPane(CsJOptionPane pane, Component parentComponent, String title) {
        pane.setComponentOrientation((parentComponent == null ? getRootFrame() : parentComponent)
            .getComponentOrientation());
        JDialog dialog = pane.createDialog(parentComponent, title);
        pane.selectInitialValue();
        if (Desk.isOnTopFrameExists()) {
            CsWInterface.setOnTop(dialog);
        }
        if (SwingUtilities.isEventDispatchThread()) {
            dialog.setVisible(true);
        } else {
            // Shown on the event thread: shown from another thread, an answer given as the dialog
            // appears is reset by the pane's own showing, or hides it before its modal loop starts
            // and leaves the asking thread waiting for good.
            try {
                SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
        dialog.dispose();
    }
}
