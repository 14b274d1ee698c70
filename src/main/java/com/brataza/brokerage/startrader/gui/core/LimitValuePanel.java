/*
 * Text field with a button whose menu offers limit prices. The menu holds the entered price plus
 * upper and lower limits derived from the configured absolute or percentage steps, rounded to the
 * price's precision and sorted highest first. When the field is editable and the display set has
 * this index, the refresh button is enabled only while the text is non-empty.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderEditorDefaultsConfiguration;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LimitValuePanel extends TextEditWithButton{

	protected OrderDisplaySet orderDisplaySet;
	protected int index;
	
	/**
	 * Negates the natural order, so a sort puts the highest price first. Its equals always returns
	 * false.
	 */
	@SuppressWarnings("rawtypes")
	public static final Comparator comparator = new Comparator(){
		public int compare(Object o1, Object o2){
			return ((Comparable)o1).compareTo(o2) * -1;
		}

		public boolean equals(Object obj){
			return false;
		}
	};
	private LimitValuePanel(OrderDisplaySet orderDisplaySet, int ix, boolean editable) {
		this(orderDisplaySet, ix, editable, true);
	}

	/**
	 * When the panel is editable, tfEdit is cast to JTextField and sized to 8 columns. The
	 * document listener is attached only if the display set has the given index.
	 */
	public LimitValuePanel(OrderDisplaySet orderDisplaySet, int ix, boolean editable, boolean updateButton) {
		super(orderDisplaySet, ix, editable,updateButton);
		this.orderDisplaySet = orderDisplaySet;
		index = ix;
		if (editable) {
			//assuming TextField
			((JTextField)tfEdit).setColumns(8);
			
			if(orderDisplaySet.isExist(ix)){
				tfEdit.getDocument().addDocumentListener(new DocumentListener(){
					public void changedUpdate(DocumentEvent e){
						
					}
					public void insertUpdate(DocumentEvent e){
						setRefreshButtonEnabled(tfEdit.getText().length() > 0);
					}
					public void removeUpdate(DocumentEvent e){
						setRefreshButtonEnabled(tfEdit.getText().length() > 0);
					}
				});
			}
		}
	}
	
	private LimitValuePanel(OrderDisplaySet orderDisplaySet, int ix) {
		this(orderDisplaySet, ix, true);
	}

	protected OrderEditorDefaultsConfiguration getOrderEditorDefaults() {
		return orderDisplaySet.getOrderEditorDefaults();
	}
	public void prepareMenu() {
		// Parses the current text as a CSValue for this field index. Any exception from here on
		// ends the method silently, leaving the menu unbuilt.
		content = new ArrayList();
		try {
			CSValue csValue = 
					OSGiServices.get(ICSValueFactory.class).getCSValueObject(
							index, tfEdit.getText(), true
					);

			CSValue buyPrice = csValue;

			double nBuyPrice = buyPrice.toDouble();
			
			// The entered value itself appears in the menu only when the text is non-empty.
			if(!tfEdit.getText().equals( "" )){
				content.add(csValue);
			}
				OrderEditorDefaultsConfiguration orderEditorDefaults = getOrderEditorDefaults();
				boolean isAbsolute = orderEditorDefaults.isLimitAbsolute();
				// Uses at least 2 fraction digits, for example: "12.345" gives 3 digits, so the
				// factor is 1000.
				long precisionFactor = (long) Math.pow(10d, extractFractionDigits(null, buyPrice));

				double lastUpperLimit = 0d;
				double lastLowerLimit = 0d;
				String[] lim = null;
				if (isAbsolute) {
					lim = orderEditorDefaults.getLimitAbs();
				} else {
					lim = orderEditorDefaults.getLimitPc();
				}
				
				for (int i = 0; i < lim.length; i++) {
					String value = lim[i];
					if (value != null && value.trim().length() > 0){
						try{
							csValue = (CSValue)csValue.cloneObject();
							csValue.setValue( value );
							double diff = csValue.toDouble();
							// Example: a price of 40 with a percentage step of 2.5 gives 41 and
							// 39. With an absolute step of 2.5 it gives 42.5 and 37.5.
							double upperLimit = isAbsolute ? nBuyPrice + diff : nBuyPrice + ((nBuyPrice*diff)/100d);
							double lowerLimit = isAbsolute ? nBuyPrice - diff : nBuyPrice - ((nBuyPrice*diff)/100d);
							// Rounds to the price's precision. For example, 100.0049 with factor
							// 100 becomes round(10000.49) = 10000, which is 100.0.
							upperLimit = new Long(Math.round(upperLimit*precisionFactor)).doubleValue() / precisionFactor;
							lowerLimit = new Long(Math.round(lowerLimit*precisionFactor)).doubleValue() / precisionFactor;

							//limit upper and lower to 9.999999999E6
							if(upperLimit > 0d  && 
							   upperLimit < 9.999999999E6 && 
							   upperLimit != lastUpperLimit){
								// Reached only for a positive limit below 9,999,999.999 that
								// differs from the previous step's upper limit.
								csValue = (CSValue)csValue.cloneObject();
								csValue.setValue( Double.toString(upperLimit) );
								content.add(csValue);
							}
							if(lowerLimit > 0d && 
							   lowerLimit < 9.999999999E6 && 
							   lowerLimit != lastLowerLimit){
								csValue = (CSValue)csValue.cloneObject();
								csValue.setValue( Double.toString(lowerLimit) );
								content.add(csValue);
							}
							// The values are compared only with the immediately preceding step, so
							// equal limits from non-adjacent steps can still both be added.
							lastLowerLimit = lowerLimit;
							lastUpperLimit = upperLimit;								
						} catch(Exception e){ //skip invalid value
						}
					}
				}
			Collections.sort(content, comparator);
			rebuildFromContent(nBuyPrice);
		} catch ( Exception e ) {
		}		
	}
	
	/**
	 * Receives the parsed price; here it only rebuilds the menu from content.
	 */
	protected void rebuildFromContent(double nBuyPrice){
		rebuildMenu();
	}
	
	/**
	 * The first parameter is not used. The result is the larger of 2 and the number of digits
	 * after '.' in the system value: "1.5" gives 2, "0.0001" gives 4, and an empty value gives 2.
	 */
	protected int extractFractionDigits(CSValue nullValue, CSValue csValue) {
		int fractionDigits = 2;
		if (!CSValueHelper.checkForEmpty(csValue)) {
			String post = csValue.getSystemValue();
			if (post.indexOf('.') != -1) {
				fractionDigits = Math.max(fractionDigits, post.substring(post.indexOf('.') + 1).length());          
			}
		}
		return fractionDigits;
	}
}
