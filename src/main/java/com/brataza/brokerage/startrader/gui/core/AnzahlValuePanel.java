/*
 * Combines an order-amount text field with a list button and a calculator button that opens an
 * amount-calculation popup. Typed text is parsed as a localized ICSOrderAmount through the
 * ICSValueFactory service. The drop-down list is built from the current amount plus the configured
 * default amounts, largest first. Text edits reach registered IFieldChangeListeners through a
 * delayed document listener. Because calculateAmountPopup is assigned only in init, the
 * display-set listener, changeInstrument and the key listener all depend on init having run.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.OrderEditorDefaultsConfiguration;
import com.brataza.brokerage.startrader.gui.core.helpers.DelayedDocumentListener;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.IDoubleField;
import com.brataza.module.glue.corefunctions.listeners.IFieldChangeListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.extensions.gui.components.FieldWithButtons;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AnzahlValuePanel extends TextEditWithButton implements IDoubleField {

    @Override
    public void setBorder(Border border) {
        super.setBorder(border);        
    }
    
    /**
     * May be null; then defaults come from the BusinessModelConfiguration service and no
     * display-set change listener is registered.
     */
    protected OrderDisplaySet orderDisplaySet;
    protected JButton calculateAmountButton;
    protected ICalculateAmountComponent calculateAmountPopup;
    /**
     * Holds the IFieldChangeListener registrations made through addFieldChangeListener and calls
     * each one with this panel as the changed field.
     */
    protected DelayedDocumentListener delayedDocumentListener = new DelayedDocumentListener() {
        public void documentChanged() {
            Object actions[] = listenerList.getListeners(IFieldChangeListener.class);
            if (actions == null || actions.length <= 0) return;          
            for (int i = 0; i < actions.length; i++) {
                ((IFieldChangeListener) actions[i]).fieldChanged(AnzahlValuePanel.this);
            }
        }
    };

    // Sorts values in descending order
    public static final Comparator internalComparator = new Comparator() {
        // Negates the CSValue natural order, so 500 compared with 100 gives a negative result and
        // 500 sorts before 100.
        public int compare(Object value1, Object value2) {
            return (((CSValue) value1).compareTo(value2)) * -1;
        }

        public boolean equals(Object object1) {
            return false; // Unimplemented!
        }
    };

    /**
     * Prefers the display set's defaults; without a display set it falls back to the order entry
     * defaults of the OSGi BusinessModelConfiguration.
     */
    protected OrderEditorDefaultsConfiguration getOrderEditorDefaults() {

        if (orderDisplaySet != null) {
            return orderDisplaySet.getOrderEditorDefaults();
        }

        BusinessModelConfiguration businessModelConfiguration =
                OSGiServices.get(BusinessModelConfiguration.class);

        return (OrderEditorDefaultsConfiguration) businessModelConfiguration.getOrderEntryDefaults();
    }

    public AnzahlValuePanel(OrderDisplaySet orderDisplaySet) {

        super(orderDisplaySet, 3, true, false);

        this.orderDisplaySet = orderDisplaySet;
        // Every document change of the text field goes through the delayed listener, which then
        // notifies the field-change listeners.
        getEdit().getDocument().addDocumentListener(delayedDocumentListener);

        ((JTextField) tfEdit).setColumns(8);

        if (this.orderDisplaySet != null) {
            this.orderDisplaySet.addChangeListener(createChangeListener());
        }
    }

    protected ChangeListener createChangeListener() {
        return new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                // The cast comes before the try, so this listener expects only
                // OrderDisplaySetChangedEvent instances from the display set.
                OrderDisplaySetChangedEvent orderDisplaySetChangedEvent = (OrderDisplaySetChangedEvent) changeEvent;
                int changedComponent = orderDisplaySetChangedEvent.getChangedComponentIndex();
                try {
                    // Component index 8 forwards the new value to the popup as the stock exchange
                    // type, and 56 forwards it as the security code; other indexes are ignored.
                    // Exceptions are printed and do not reach the display set.
                    switch (changedComponent) {
                        case 8:
                            calculateAmountPopup.stockExchangeTypeChanged(orderDisplaySetChangedEvent.getNewValue());
                            break;
                        case 56:
                            calculateAmountPopup.securityCodeChanged(orderDisplaySetChangedEvent.getNewValue());
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
    }
};
}

/**
 * A null instrument disables the calculator button. An instrument equal to the popup's current
 * quote key changes nothing. Otherwise the popup receives the security code first and then the
 * exchange id.
 */
public void changeInstrument(IQuoteKey instrument) {
    
    if (instrument == null) {
        getCalculateAmountButton().setEnabled(false);
        return;
    }
    
    if (instrument.equals(calculateAmountPopup.getQuoteKey())) return;
    
    calculateAmountPopup.securityCodeChanged(instrument.getSecurityCode());
    calculateAmountPopup.stockExchangeTypeChanged(instrument.getStockExchangeId());
    
    
}

    public JButton getCalculateAmountButton() {
        return calculateAmountButton;
    }

    /**
     * Resolves the constructor taking (TextEditWithButton, JButton) and passes this panel and the
     * calculator button, so calculateAmountButton must already exist.
     */
    protected CalculateAmountPopup createCalculateAmountPopup() {
        return (CalculateAmountPopup) ClassResolver.getObject(
                ClassResolver.getConstructor(CalculateAmountPopup.class, new Class[]{TextEditWithButton.class, JButton.class}), 
                new Object[]{this, calculateAmountButton});
    }

    /**
     * The list button and the calculator button sit side by side after the text field.
     */
    protected JComponent createFieldWithButton() {
        JComponent component =
                new FieldWithButtons(tfEdit, new AbstractButton[]{button, calculateAmountButton});

        return component;
    }

    protected KeyListener createKeyListener() {
        return new AmountPanelKeyListener();
    }

    public void setCalculateAmountButtonVisible(boolean visible) {
        calculateAmountButton.setVisible(visible);
    }

    protected void init() {

        super.init();
        // The button is created before the popup because createCalculateAmountPopup passes it to
        // the popup constructor.
        calculateAmountButton = createButton(GlobalConf.getImageIcon("Calculator"));
        calculateAmountButton.setMargin(new Insets(0, 0, 0, 0));

        calculateAmountButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calculateAmountPopup.setVisible(true);
            }
        });

        calculateAmountPopup = createCalculateAmountPopup();
    }

    /**
     * Any exception while parsing gives 0, so callers cannot tell unparsable text from a zero
     * amount.
     */
    public double getDouble() {
        try {
            return OSGiServices.get(ICSValueFactory.class).getLocalized(ICSOrderAmount.class, getTextValue()).toDouble();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Goes through the Double branch of valueSelected, which turns the number into an
     * ICSOrderAmount before setting the text.
     */
    public void setDouble(double value) {
        valueSelected(new Double(value));
    }

    public void clear() {
        valueSelected("");
    }

    public void addFieldChangeListener(IFieldChangeListener listener) {
        delayedDocumentListener.addListener(IFieldChangeListener.class, listener);
    }

    public void removeFieldChangeListener(IFieldChangeListener listener) {
        delayedDocumentListener.removeListener(IFieldChangeListener.class, listener);
    }

    /**
     * Unparsable input never matches; otherwise the parsed amount is compared with the entry by
     * equals.
     */
    public boolean textEqualsListEntry(String inputText, Object listEntry) {
        ICSOrderAmount currentOrderAmount;
        try {
            currentOrderAmount = OSGiServices.get(ICSValueFactory.class).getLocalized(ICSOrderAmount.class, inputText);
        } catch (Exception e) {
            // Can't parse number.
            return false;
        }
        return currentOrderAmount.equals(listEntry);

    }

    /**
     * If the text is not empty, the list starts with the current amount. Then comes each non-blank
     * configured default that differs from it, and the list is sorted descending. Example: text
     * 200 and defaults 100, 200, 500 give 200, 100, 500 (the second 200 is dropped), sorted to
     * 500, 200, 100. If parsing the text throws, content becomes an empty list.
     */
    public void prepareMenu() {

        ArrayList comboValues = new ArrayList();

        try {
            ICSOrderAmount currentOrderAmount = OSGiServices.get(ICSValueFactory.class).getLocalized(ICSOrderAmount.class, tfEdit.getText());

            double editDouble = currentOrderAmount.toDouble();
            if (!tfEdit.getText().equals(""))
                comboValues.add(currentOrderAmount);

            String[] parts = getOrderEditorDefaults().getAmount();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null && parts[i].trim().length() > 0) {
                    try {
                        // Cloning the current amount gives each default the same CSValue kind
                        // before its text value is set.
                        CSValue newValue = (CSValue) currentOrderAmount.cloneObject();
                        newValue.setValue(parts[i]);
                        if (!currentOrderAmount.equals(newValue))
                            comboValues.add(newValue);
                    } catch (Exception e) {
                    }
                }
            }

            Collections.sort(comboValues, internalComparator);

            content = comboValues;

            // The parsed current value is passed on; the base rebuildFromContent ignores it and
            // only rebuilds the menu.
            rebuildFromContent(editDouble);

        } catch (Exception e) {
            content = new ArrayList();
        }

    }

    protected void rebuildFromContent(double value) {
        rebuildMenu();
    }

    /**
     * A CSValue sets its localized input text. A Double is converted to an ICSOrderAmount, and any
     * other object is parsed from String.valueOf. Both conversions then recurse into the CSValue
     * branch. A failed conversion is swallowed and leaves the text unchanged.
     */
    public void valueSelected(Object selectedValue) {
        try {
            if (selectedValue instanceof CSValue) {
                setTextValue(((CSValue) selectedValue).getLocalizedInputValue());
            } else if (selectedValue instanceof Double) {
                valueSelected((ICSOrderAmount) OSGiServices.get(ICSValueFactory.class).get(ICSOrderAmount.class, ((Double) selectedValue).doubleValue()));
            } else {
                valueSelected((ICSOrderAmount) OSGiServices.get(ICSValueFactory.class).getLocalized(ICSOrderAmount.class, String.valueOf(selectedValue)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * While the popup is visible, Enter or Escape closes it and other keys are not passed on. When
     * it is hidden, the base text-field handling applies.
     */
    protected class AmountPanelKeyListener extends TextFieldKeyListener {

        protected AmountPanelKeyListener() {
            super();
        }

        public void keyPressed(KeyEvent kev) {
            if (calculateAmountPopup.isVisible()) {
                if (kev.getKeyCode() == KeyEvent.VK_ENTER ||
                        kev.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    calculateAmountPopup.setVisible(false);
                }
            } else {
                super.keyPressed(kev);
            }
        }
    }
}
