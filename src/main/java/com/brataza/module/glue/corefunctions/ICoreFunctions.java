package com.brataza.module.glue.corefunctions;

import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.widgets.IWidget;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Schnittstelle ueber die Kernfunktionen.
 *
 */
public interface ICoreFunctions {

    /**
     * @return Die Farbe die fuer Kaufen verwendet werden soll
     */
    public abstract Color getBuyColor();
    
    /**
     * @return Die Farbe die fuer Leerverkauf Kaufe verwendet werden soll
     */
    public Color getShortBuyColor();

    /**
     * @return Die Farbe die fuer Verkaufen verwendet werden soll
     */
    public abstract Color getSellColor();

    /**
     * @return Die Farbe die fuer Leerverkauf verkaufe verwendet werden soll
     */
    public Color getShortSellColor();

    /**
     * @param listener Listener der ueber Veraenderungen durch
     *            IConfigurationChangeEvent benachrichtigt werden will.
     */
    public abstract void addConfigurationChangeListener(IConfigurationChangeListener listener);

    /**
     * @param listener Listener der ueber Veraenderungen durch
     *            IConfigurationChangeEvent nichtmehr benachrichtigt werden will
     */
    public abstract void removeConfigurationChangeListener(IConfigurationChangeListener listener);

    /**
     * Erzeugt eine Komponente mit der angegebenen Anzahl an Zeilen.
     * @param numberOfRows Anzahl der Zeilen die angezeigt werden sollen
     * @return die Komponente die angezeigt werden soll
     */
    public abstract JComponent createComponent(int numberOfRows);

    /** Menue, welches zur Veraenderung von Orders verwendet wird.
     *
     * @param order Order, die angezeigt werden soll (liefert die Kontextsensitiven Entrys),
     * @param component Widget, zu dem das Menue gehoert
     * @return Menue das zur Veraenderung von Orders verwendet wird.
     */
    public JPopupMenu getOrderChangeMenu(IOrder order, IWidget component);
    
    /**
     * @param order order
     * @param widget the widget
     * @return the contextmenu
     */
    public JPopupMenu getOrderContextMenu(IOrder order, IWidget widget);

    /**
     * Gibt an ob die Graphischen - Funktionen im ichart fuer trading verwendet werden sollen.
     * @return Flag ob die GraphikFunktionen verwendet werden sollen
     */
    public boolean isGraphicalTradingEnabled();
    
    /**
     * @return Die defaultmenge die gehandelt werden soll
     */
    public ICSOrderAmount getGraphicalTradingDefaultAmount();
    
    /**
     * If true, the dialog to enter the amount when creating a new limit order will be displayed
     * @return displayOrderAddDialog
     */
    public boolean isDisplayOrderAddDialog();
    
    /**
     * If true, the dialog to enter the amount when modifying a limit order will be displayed
     * @return displayOrderChangeDialog
     */
    public boolean isDisplayOrderChangeDialog();

    /**
     * @return Die Liste an die eingestellten Boersenplaetze, welche in der AuswahlBox fuer die Ordererstellung genutzt werden koennen
     */
    public ArrayList<String> getGTOrderSelectorList();
    
    /**
     * @param amountField the component which displays an amount and holds an amount temporary
     * @param newInstrument the new Instrument that is selected
     */
    public void changeAmountFieldInstrument(JComponent amountField, ChartInstrument newInstrument);
}
