package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.service.core.clientcore.csvalues.CSValue;

import javax.swing.JRadioButton;

/**
 * Ein CSVRadioButton ist ein JRadioButton mit der Eigenschaft, einen Wert zu
 * beinhalten, der im Konstruktor uebergeben wird.
 * 
 */
public class CSVRadioButton extends JRadioButton {

    private CSValue value = null;

    /**
     * Konstruktor, der eine Instanz der Klasse erzeugt. Die uebergebene
     * CSValue-Instanz wird dieser RadioButton-Instanz zugeordnet.
     * 
     * @param csvalue
     *            - uebergebene CSValue-Instanz
     */
    public CSVRadioButton(CSValue csvalue) {
	// csvalue must not be null; its localized value becomes the label once, at construction, and
	// getValue returns that same instance.
	super(csvalue.getLocalizedValue());
	this.value = csvalue;
    }

    public CSValue getValue() {
	return this.value;
    }
}
