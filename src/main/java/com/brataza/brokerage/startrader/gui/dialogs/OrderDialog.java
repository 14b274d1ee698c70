package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.DefaultCancelAction;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.layout.OldSchoolFlowLayout;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.brokerage.startrader.util.config.FontConf;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog around an order panel, the base of the dialogs in which orders are entered,
 * changed, confirmed, deleted and shown. OK first checks the input: the display set must yield an
 * order that its checker accepts; otherwise the user sees why and the dialog stays open. Only then
 * does the dialog close with modal result 1, and the caller takes the order from
 * getOrderPanel().getDisplaySet(). Cancel and the window's close button end with result 2.
 */
public class OrderDialog extends CDialog implements FontConfigurable {

    /**
     * Fonts of the order panel that the user can configure
     */
    public static String[] FONT_ATTRIBUTES = { LABLE_FONT, FIELD_FONT };

    protected OrderPanel orderPanel;

    /**
     * Text shown with the order, or null
     */
    protected String message;

    protected JPanel mainPanel = new JPanel();
    protected JPanel buttonsPanel = new JPanel(new OldSchoolFlowLayout());

    /**
     * Asks the user to check the order before confirming it
     */
    protected JLabel confirm = new JLabel();

    protected JButton ok;
    protected JButton cancel;

    /**
     * Gets the focus when the dialog opens
     */
    protected Component focusedComponent = null;

    /**
     * @param orderPanel the panel with the order
     * @param parent the owner, or null
     * @param title NLS key of the title
     */
    public OrderDialog(OrderPanel orderPanel, Frame parent, String title) {
        this(orderPanel, parent, title, null);
    }

    /**
     * @param orderPanel the panel with the order
     * @param parent the owner, or null
     * @param title NLS key of the title
     * @param message text shown with the order, or null
     */
    public OrderDialog(OrderPanel orderPanel, Frame parent, String title, String message) {
        super(parent, "", true);
        this.orderPanel = orderPanel;
        this.message = message;
        loadTitle(title);

        ok = new JButton(createOKAction());
        ok.setText(NLS.getNLS("GLOBAL.OK"));
        cancel = new JButton(new DefaultCancelAction(this));
        cancel.setText(NLS.getNLS("GLOBAL.CANCEL"));
        confirm.setText(NLS.getNLS("order.dialog.confirm.text"));
        confirm.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

        jbInit();
        pack();

        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                if (focusedComponent != null) {
                    focusedComponent.requestFocusInWindow();
                }
            }
        });
    }

    /**
     * Sets the title from the NLS key.
     */
    protected void loadTitle(String titleKey) {
        setTitle(titleKey == null ? "" : NLS.getNLS(titleKey));
    }

    /**
     * Lays the dialog out: title bar, order panel, the confirmation text and the buttons.
     */
    protected void jbInit() {
        addButtons();

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(orderPanel, BorderLayout.CENTER);

        JPanel south = new JPanel(new BorderLayout());
        south.add(confirm, BorderLayout.NORTH);
        south.add(buttonsPanel, BorderLayout.SOUTH);

        getContentPane().add(south, BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(getTitleBar(), BorderLayout.NORTH);

        registerGlobalStandards(ok, cancel);
        focusedComponent = ok;
    }

    protected void addButtons() {
        buttonsPanel.add(ok, null);
        buttonsPanel.add(cancel, null);
    }

    /**
     * The action of the OK button; by default it checks the order and confirms the dialog.
     */
    protected Action createOKAction() {
        return new ConfirmOrderAction();
    }

    /**
     * Checks the input of the order panel.
     *
     * @return the order made from the input
     * @throws OrderException with the text for the user when the input gives no valid order
     */
    public BaseOrder checkOrder() throws OrderException {
        OrderDisplaySet displaySet = orderPanel.getDisplaySet();
        BaseOrder order = displaySet.getOrder();
        if (order == null) {
            throw new OrderException(OrderException.USER_ERROR, NLS.getNLS("error.orderentry.noorder"));
        }
        displaySet.verifyOrder(order);
        return order;
    }

    public OrderPanel getOrderPanel() {
        return orderPanel;
    }

    public void setFocusedOnShowComponent(Component component) {
        focusedComponent = component;
    }

    /**
     * The class under which the font configuration of the dialog is kept
     */
    protected Class getDialogClass() {
        return OrderDialog.class;
    }

    /**
     * Applies the configured fonts before the dialog appears.
     */
    public void show() {
        FontConfigurable conf = FontConf.getInstance().getConfigurable(getDialogClass());
        if (conf != null && conf != this) {
            assignConfiguration(conf.getConfiguration(0), 0);
        }
        super.show();
    }

    public String[] getFontAttributes() {
        return FONT_ATTRIBUTES;
    }

    /**
     * Only the font configuration (type 0) exists.
     */
    public ConfigurationKeeper getConfiguration(int configType) {
        return configType == 0 ? getFontConfiguration(FONT_ATTRIBUTES) : null;
    }

    public void assignConfiguration(ConfigurationKeeper configuration, int configType) {
        if (configType == 0 && configuration != null) {
            writeFontConfiguration(configuration, FONT_ATTRIBUTES);
        }
    }

    /**
     * Confirms the dialog once checkOrder accepts the input. An OrderException is shown to the
     * user by the action and keeps the dialog open.
     */
    protected class ConfirmOrderAction extends NoScopedAction {

        public ConfirmOrderAction() {
            super();
            setActionParent(OrderDialog.this);
        }

        protected int applicationActionPerformed(ActionEvent e) throws Exception {
            checkOrder();
            setModalResult(MR_OK);
            setVisible(false);
            dispose();
            return 1;
        }

        /**
         * Runs at once on the event thread, as it works on the dialog.
         */
        protected boolean runMultiThreaded() {
            return false;
        }
    }
}
