/*
 * Abstract base for one order entry form inside an OrderEntryPanel. It holds the form's
 * OrderDisplaySet, its buttons, the add action and an OrderEntryHelper, all of which subclasses
 * fill in, typically from init() through the createDisplaySet and createOrderEntryHelper
 * factories. Incoming orders and attributes pass through it to the display set or the helper, and
 * executing an order fires the execute button's action. Subclasses decide the form type, its name
 * and how the panel is built.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderEntryHelper;
import com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.extensions.gui.components.GroupPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public abstract class OrderEntryFormular
extends TransparentPanel
implements OrderEditorFormular {

    /**
     * Form type constants; this class never reads them itself, since getType is left to
     * subclasses.
     */
    public static final int FORMULAR_NORMAL = 1;
    public static final int FORMULAR_TARGET_STOP = 2;
    public static final int FORMULAR_CONDITIONAL = 3;
    public static final int FORMULAR_OCO = 4;

    protected CButton pbToPredefined;
    protected CButton pbExec;
    protected CButton pbOrderReset;
    protected CButton pbHelp;
    protected OpenOrderAddAction orderAddAction = null;

    protected Border border;

    /**
     * Stays null until a subclass assigns it; getOrderDisplaySet, setOrderImpl and
     * createOrderEntryHelper all read this field.
     */
    protected OrderDisplaySet orderDisplaySet = null;

    protected OrderEntryPanel parent;

    protected OrderEntryHelper orderEntryHelper;

    protected Hashtable modifier = new Hashtable();

    public OrderDisplaySet getOrderDisplaySet() {
        return orderDisplaySet;
    }

    /**
     *
     * Konstruktor
     *
     * @param parent Parent OrderEntryPanel
     */
    public OrderEntryFormular(OrderEntryPanel parent) {
        this.parent = parent;
    }

    /**
     * Passes the current orderDisplaySet field, so the display set must be assigned before this is
     * called, or the helper receives null.
     */
    protected OrderEntryHelper createOrderEntryHelper() {
        return OrderEntryHelper.createOrderEntryHelper(parent,
                orderDisplaySet,
                this);
    }

    /**
     * Initialisierung
     */
    protected abstract void init();

    protected OrderDisplaySet createDisplaySet(){
            return new OrderDisplaySet();
    }

    /**
     * Runs the execute button's action directly with the given source, id 0 and an empty command;
     * pbExec and its action must already be set.
     */
    public void orderAddActionExecute(Object source) {
        pbExec.getAction().actionPerformed(new ActionEvent(source, 0, ""));
    }

    /**
     * gebe die ExecuteOrderAddAction zurueck
     *
     * @return OpenOrderAddAction die ExecuteOrderAddAction
     */
    public OpenOrderAddAction getOpenOrderAddAction() {
        return orderAddAction;
    }

    /**
     * aktualisiere den Orderbetrag
     *
     * @param amount double
     */
    @SuppressWarnings("unused")
    public void updateOrderAmount(double amount) {
                // ignore
    }

    /**
     * bereite Panel vor
     *
     * @param attributes OrderAttributes
     * @param orderSource Quelle der Order
     * @param orderAction Order-Typ
     * @return boolean boolean
     */
    public boolean setOrderAttributes(OrderAttributes attributes,
                                  IOrderActionSource orderSource,
                                  IOrderActionCodeKeeper orderAction) {
        // Delegates entirely to the helper, so orderEntryHelper must be created before this is
        // called.
        return orderEntryHelper.setOrderAttributes(
            attributes, orderSource, orderAction);
    }

    @SuppressWarnings({ "unused" })
    protected boolean setOrderImpl(BaseOrder order) {
        // Setting the initial order makes the display set read it into its fields; the result is
        // always true.
        getOrderDisplaySet().setInitialOrder(order);
        return true;
    }

    public void configChanged(ConfigurationChangedEvent event) {
        ;
    }

    public OrderEntryPanel getOrderEntryPanel() {
        return parent;
    }

    public GroupPanel createGroupPanel() {
        GroupPanel panel = new GroupPanel();
        panel.setHeaderVisible(false);
        // Five-pixel empty margin on every side; non-opaque so the surrounding background shows
        // through.
        panel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        panel.setOpaque(false);
        return panel;
    }

    public abstract int getType();

    public void save() {

    }

    public void load() {

    }

    public abstract String getName();

    /**
     * setze alle QuoteComponenten zurueck
     */
    public void clearQuotes() {
         // Throws unless a subclass overrides it.
         throw new RuntimeException("not implemented");
    }

    /**
     * erzeuge OTC-Panel
     *
     * @return das resultierende Panel
     */
    public OTCQuotePanel getOTCPanel() {
         throw new RuntimeException("not implemented");
    }

    public CButton getPbToPredefined() {
        return pbToPredefined;
    }

    public CButton getPbExec() {
        return pbExec;
    }

    public CButton getPbOrderReset() {
        return pbOrderReset;
    }

    public CButton getPbHelp() {
        return pbHelp;
    }

    public OpenOrderAddAction getOrderAddAction() {
        return orderAddAction;
    }

    public OrderEntryHelper getOrderEntryHelper() {
        return orderEntryHelper;
    }

    /**
     * Same form code for every subclass that does not override this.
     */
    public String getOrderFormCode() {
        return "G1";
    }

}
