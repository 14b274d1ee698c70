package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.exceptions.AccountChangeNotAllowedException;
import com.brataza.util.ClassifiedException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableCellEditor;

/**
 * Abstract account combo box that also serves as a table cell editor. Subclasses supply the entry
 * text. The selected index is looked up in accountsList, so accountsList must hold the accounts in
 * the same order as the combo entries.
 */
public abstract class FcaAccComboBox <T extends IBaseAccount> extends JComboBox implements TableCellEditor {

    private static Logger logger = Logger.getLogger(FcaAccComboBox.class.getName());

    /**
     * When set, the set-account action is run through the base action's
     * <code>actionPerformed</code>. Otherwise it is run directly and an action
     * that could block and be cancelled is rejected.
     */
    private static boolean syncLongProgressActions = true;

    /**
     * This is a static flag, so it switches the action execution path for every instance at once.
     */
    public static void setSyncLongProgressActions(boolean sync) {
        syncLongProgressActions = sync;
    }

    /**
     * Change event
     */
    protected transient ChangeEvent changeEvent = null;

    /**
     * Execution mode of the set-account action
     */
    protected int blockingMode;

    /**
     * Set when the selected account has changed and the change has not been
     * fired yet.
     */
    protected boolean isChanged = true;

    /**
     * List of displayed accounts
     */
    protected Vector<T> accountsList = new Vector<T>();

    /**
     * Current account
     */
    protected T currentAccount = null;

    /**
     * Previous account
     */
    protected T oldAccount = null;

    /**
     * Default constructor
     */
    public FcaAccComboBox() {
        super();
        init();
    }

    /**
     * Fills the list of displayed accounts
     *
     * @param labelList
     */
    protected void fillComboBox(Vector <JLabel> labelList) {
        for (int i = 0; i < labelList.size(); i++) {
            super.addItem(labelList.get(i));
        }
        // Both fields start at the same account, so oldAccount equals currentAccount until the
        // selection changes.
        currentAccount = getComboBoxAccount();
        oldAccount = getComboBoxAccount();
    }

    /**
     * Initializes the combo box after startup
     */
    protected void init() {
        // This matches the fallback value returned by getExecutionMode.
        this.blockingMode = 32;
        this.setEditable(false);
        this.setRenderer(new ToolTipRenderer());
        // The combo box fires this action on a selection, and the action passes the change to
        // fireChange.
        this.setAction(createSetAccountAction());
    }

    /**
     * Subclasses override this to supply a different set-account action.
     */
    protected Action createSetAccountAction() {
        return new BaseSetAccountAction();
    }

    /**
     * Selects the entry of the list whose account number equals the number of
     * the given account.
     *
     * @param account
     *          the account to select
     */
    public void setSelectedAccount(T account) {
        // Accounts match by number system value, not by identity. A null argument fails on
        // dereference, and null entries are skipped. There is no break, so with duplicates the
        // last match wins. If nothing matches, the selection is left unchanged.
        for (int i = 0; i < accountsList.size(); i++) {
            if ((accountsList.get(i) != null)
                    && (account.getNumber().getSystemValue().equals(accountsList.get(i).getNumber().getSystemValue())))
                this.setSelectedIndex(i);
        }
    }

    @SuppressWarnings("unchecked")
    protected T getComboBoxAccount() {
        try {
            // An index of -1 yields null. Any failure, such as an index beyond accountsList, is
            // logged and also yields null.
            return (getSelectedIndex() != -1) ? accountsList
                    .get(getSelectedIndex()) : null;
        } catch (Exception e) {
            logger.log(1, e);
        }
        return null;
    }

    protected JLabel convertAccountToComboBoxEntry(T account) {

        // toString returns the text, so the renderer and tool tip show the account label instead
        // of the JLabel description.
        return new JLabel(getComboBoxEntryString(account)) {
            @Override
            public String toString() {
                return this.getText();
            }
        };
    }

    /**
     * Returns the given accounts label.
     *
     * @param account
     *          the account to describe
     * @return <code>String</code> of the account's label
     */
    protected abstract String getComboBoxEntryString(T account);

    /**
     * Called by the set-account action when the selection changes; resets the
     * change flag.
     *
     * @param oldAccount
     *          the previously selected account
     * @param newAccount
     *          the newly selected account
     * @exception AccountChangeNotAllowedException
     *              exception is thrown when an account change is to be rejected
     */
    protected void fireChange(T oldAccount, T newAccount)
            throws AccountChangeNotAllowedException {
        // isChanged is read outside the lock and only written inside it.
        if (this.isChanged == true) {
            synchronized (this) {
                this.isChanged = false;
            }
        }
    }

    /**
     * Listener for the <code>JComboBox</code>' index switch.
     */
    @Override
    protected void selectedItemChanged() {

        // This compares by reference. The old account is recorded before being replaced, and both
        // are updated before super fires item events, so listeners calling getAccount see the new
        // account.
        if (currentAccount != getComboBoxAccount()) {
            oldAccount = currentAccount;
            currentAccount = getComboBoxAccount();
            synchronized (this) {
                this.isChanged = true;
            }
        }
        super.selectedItemChanged();
    }

    /**
     * Only enabled entries can be selected.
     */
    @Override
    public void setSelectedItem(Object anObject) {
        // Null and disabled entries are ignored and the selection stays unchanged. Entries must be
        // JLabels, or the cast fails.
        if (anObject != null) {
            if (((JLabel) anObject).isEnabled()) {
                super.setSelectedItem(anObject);
            }
        }
    }

    /**
     * Returns the currently selected account.
     *
     * @return the current account, <code>null</code> if nothing is selected
     *         yet
     */
    public T getAccount() {
        return this.currentAccount;
    }

    protected class BaseSetAccountAction extends NoScopedAction {

        protected int applicationActionPerformed(ActionEvent e)
                throws ClassifiedException {
            try {
                // This passes the outer oldAccount field. A rejected change surfaces as an
                // unchecked RuntimeException.
                fireChange(oldAccount, getComboBoxAccount());
                return 1;
            } catch (AccountChangeNotAllowedException ex) {
                throw new RuntimeException(ex);
            }
        }

        public int getExecutionMode() {
            if (FcaAccComboBox.this != null)
                return FcaAccComboBox.this.getBlockingMode();
            return 32;
        }

        public void actionPerformed(ActionEvent evt) {
            // When the flag is set, base handling applies. Otherwise the steps run inline, and a
            // blocking, cancelable action is rejected.
            if (syncLongProgressActions) {
                super.actionPerformed(evt);
            }
            else if (isExecutable()) {
                if (canBlock() && isCancelable()) {
                    throw new RuntimeException(
                            "cannot execute this action - because blocking not allowed!");
                }
                else {
                    if (actionConfirmed()) {
                        // The action group is notified before the action runs.
                        if (this.actionGroup != null) {
                            this.actionGroup.startAction(this);
                        }
                        if (runMultiThreaded()) {
                            startInternalActionPerformed(evt, canBlock());
                        }
                        else {
                            internalActionPerformed(evt);
                        }
                    }
                }
            }
        }
    }

    public void setBlockingMode(int blockingMode) {
        this.blockingMode = blockingMode;
    }

    public int getBlockingMode() {
        return this.blockingMode;
    }

    /**
     * Implementation of cell editor
     */
    public java.awt.Component getTableCellEditorComponent(JTable table,
                                                          Object value, boolean isSelected, int row, int column) {
        try {
            // The cast is unchecked. A value that is not an account clears the selection, and
            // then selects the value if it is one of the entries. Any failure is swallowed.
            if (value instanceof IBaseAccount) {
                setSelectedAccount((T) value);
            } else {
                super.setSelectedItem(null);
                setSelectedItem(value);
            }
        } catch (Exception e) {
        }
        return this;
    }

    public Object getCellEditorValue() {
        // The edited value is the selected entry label, not the account.
        return getSelectedItem();
    }

    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // Only a single click starts editing. Events that are not mouse events always do.
            return ((MouseEvent) anEvent).getClickCount() == 1;
        }
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // Dragging never selects the cell.
            return ((MouseEvent) anEvent).getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
    }

    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    public void addCellEditorListener(CellEditorListener l) {
        // Cell editor listeners share the combo's listenerList, keyed by class so they stay apart
        // from other listener types.
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }

    public CellEditorListener[] getCellEditorListeners() {
        return listenerList.getListeners(CellEditorListener.class);
    }

    protected void fireEditingStopped() {
        Object[] listeners = listenerList.getListenerList();
        // The array holds (class, listener) pairs. Walking back from the last pair notifies
        // listeners in reverse order of registration. One ChangeEvent is created lazily and then
        // reused.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
            }
        }
    }

    protected void fireEditingCanceled() {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
            }
        }
    }

    /**
     * Renderer that shows the entry's text as the list's tool tip.
     */
    protected class ToolTipRenderer extends BasicComboBoxRenderer {

        /**
         * Subclasses can change the shown text here. The tool tip still gets the full value.
         */
        protected String getString(String in) {
            return in;
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                                       int index, boolean isSelected, boolean cellHasFocus) {
            String s = getString((value == null) ? "" : value.toString());
            // The tool tip belongs to the whole list, so it holds the text of the cell rendered
            // last.
            list.setToolTipText((value != null) ? value.toString() : "");
            return super.getListCellRendererComponent(list, s, index, isSelected,
                    cellHasFocus);

        }
    }

}
