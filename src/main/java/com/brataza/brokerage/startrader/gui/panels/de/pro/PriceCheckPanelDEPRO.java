/*
 * Shows a percentage price check value in a field and writes each edit to the price check
 * validator for the current quote key. setQuoteKey fetches that validator from the validity
 * controller and redraws; refreshData enables the field only while the controller's percentage
 * check is active and colours the value by whether the validator holds a local value.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.validators.de.pro.IPriceCheckValidatorDEPRO;
import com.brataza.brokerage.startrader.businessmodel.validators.de.pro.PriceCheckValidityControllerDEPRO;
import com.brataza.brokerage.startrader.gui.dialogs.de.pro.NumberTextField;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PriceCheckPanelDEPRO extends JPanel {

    /**
     * One row: a wide label cell, a small spacer and the input field.
     */
    float[][] layout = { { 0.675f, 0.005f, 0.31f } };

    private NumberTextField valueField = new NumberTextField(10, 3);
    private JLabel priceCheckLabel = new JLabel("Price check%");

    /**
     * Stays null until setQuoteKey is called; edits made before then are dropped.
     */
    IPriceCheckValidatorDEPRO validator;

    public PriceCheckPanelDEPRO() {
        super();

        setLayout(new PercentageLayout(layout));

        add(priceCheckLabel);
        add(valueField);
        // Only the release of Enter commits; other keys leave the validator unchanged until focus
        // is lost.
        valueField.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    priceCheckValueEdited();
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

        });

        // Losing focus also commits, so pressing Enter and then leaving the field writes the same
        // value twice.
        valueField.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                priceCheckValueEdited();
            }

            @Override
            public void focusGained(FocusEvent e) {
            }

        });
    }

    /**
     * Any exception from reading the field, such as unparsable text, stores NaN in the validator
     * rather than keeping the last value.
     */
    protected void priceCheckValueEdited() {
        try {
            if (validator != null) {
                validator.setPercentagePriceCheckValue(valueField.getValue());
            }
        } catch (Exception e) {
            if (validator != null) {
                validator.setPercentagePriceCheckValue(Double.NaN); // invalid or empty entry -> NaN
            }
        }
    }

    /**
     * The controller may return null for a key, and refreshData then shows NaN.
     */
    public void setQuoteKey(IQuoteKey key) {
        validator = OSGiServices.get(PriceCheckValidityControllerDEPRO.class)
                .getValidator(key);
        refreshData();
    }

    public IPriceCheckValidatorDEPRO getPriceCheckValidator() {
        return validator;
    }

    public void refreshData() {
        boolean showPriceCheck = getValidityController().isPercentageActive();
        // Inactive check: white text in a disabled field. Active with a validator: black for a
        // local value, gray otherwise. Active without a validator: black.
        Color fgColor = showPriceCheck ? Color.black : Color.white;

        if (validator == null) {
            valueField.setValue(Double.NaN);
        } else {
            valueField.setValue(validator.getPercentagePriceCheckValue());
            if (showPriceCheck) { // Lokaler Wert -> normale Schriftfarbe
                // Nicht-Lokaler Wert -> graue Schriftfarbe
                fgColor = validator.isLocalValue() ? Color.black : Color.gray;
            }
        }

        valueField.setEnabled(showPriceCheck);
        priceCheckLabel.setEnabled(showPriceCheck);

        valueField.setForeground(fgColor);
    }

    private PriceCheckValidityControllerDEPRO getValidityController() {
        return OSGiServices.get(PriceCheckValidityControllerDEPRO.class);
    }
}
