/*
 * Shows an order ticker table with two header checkboxes that switch prepush ticks and normal
 * ticks on or off in the table model. configureHeader wires each checkbox to the model, applies
 * its current state at once and adds it to the tile. Both states are written as XML text elements
 * named by the two tag constants and read back in loadAdditionalXML. In demo mode the table model
 * comes from the class resolver for OrderTickerTableModel, not from the base class.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.tables.OrderTickerTable;
import com.brataza.brokerage.startrader.gui.tables.model.OrderTickerTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.OrderTickerTableModelDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.core.IArgumentService;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Order ticker table for the DEPRO layout, with options
 * to show prepush ticks and normal ticks.
 */

public class OrderTickerTableDEPRO extends OrderTickerTable {
	
	/**
	 * Logger
	 */
	private static Logger logger = Logger.getLogger(OrderTickerTableDEPRO.class.getName());

	/**
	 * used columns to copy
	 */
	public final static int COPY_ATTRIBUTES[] = { 0, 56, 57, 19, 265, 8, 3, 384, 383, 391, 6, 124, 293, 385, 386, 387, 388, 389 };

	/**
	 * Both checkboxes start unselected until a saved state selects them.
	 */
	protected JCheckBox cbShowPrepushTick = new JCheckBox();
	protected JCheckBox cbShowNormalTick = new JCheckBox();


	/**
	 * Tag names used both when writing and when loading, so changing one breaks reading of earlier
	 * saved states.
	 */
	public final static String SHOW_PREPUSH_TICK = "showPrepushTick";
	public final static String SHOW_NORMAL_TICK = "showNormalTick";

	/**
	 * default constructor
	 */
	public OrderTickerTableDEPRO(String context) {
		super(context);
	}

	public int getDurationType() {
		return 1;
	}

	public int [] getCopyAttributes() {
		return COPY_ATTRIBUTES;
	}

	public void configureHeader(Tile tile) {
		super.configureHeader(tile);


		cbShowPrepushTick.setText(NLS.getNLS("OrderTickerTableDEPRO.SHOW_PREPUSH_TICKS_IN_ORDER_TICKER")); 
		cbShowPrepushTick.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				applyPrepushTicks(cbShowPrepushTick.isSelected());
			}
		});

		// The listener reacts only to later changes, so the current state is pushed to the model
		// once here. A ChangeListener also fires on rollover and press, so the model may get the
		// same value repeatedly.
		applyPrepushTicks(cbShowPrepushTick.isSelected());

		// add the checkbox to the tile header
		tile.add(cbShowPrepushTick);

		
		cbShowNormalTick.setText(NLS.getNLS("OrderTickerTableDEPRO.SHOW_NORMAL_TICKS_IN_ORDER_TICKER")); 

		cbShowNormalTick.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				applyNormalTicks(cbShowNormalTick.isSelected());
			}
		});

		applyNormalTicks(cbShowNormalTick.isSelected());

		// add the checkbox to the tile header
		tile.add(cbShowNormalTick);
		
		
	}

	/**
	 * Works only while the model returned by getOriginalTableModel is an
	 * OrderTickerTableModelDEPRO; otherwise the cast throws ClassCastException.
	 */
	private void applyPrepushTicks(boolean prepushOn){
		((OrderTickerTableModelDEPRO)getOriginalTableModel()).setPrepushTicks(prepushOn);
	}
	

    public TableModel createTableModel() {
    	if (OSGiServices.get(IArgumentService.class).isDemoMode()) {
			return (TableModel)ClassResolver.getObject(OrderTickerTableModel.class);
    	}
		return super.createTableModel();
    }
    
	private void applyNormalTicks(boolean normalOn){
		((OrderTickerTableModelDEPRO)getOriginalTableModel()).setNormalTicks(normalOn);
	}

	
	/**
	 * Returns exactly two elements, prepush first and normal second, each holding the text "true"
	 * or "false".
	 */
	protected Node[] writeAdditionalXMLTags(Element rootElement, Document doc) {
		Node[] retElem = new Node[2];

		String tagName=SHOW_PREPUSH_TICK;
		Element tagElement=doc.createElement(tagName);
		if (cbShowPrepushTick != null) {
		    String attrValue=(cbShowPrepushTick.isSelected() ?  "true" : "false");
			Node child = doc.createTextNode(attrValue);
			tagElement.appendChild(child);
		}
		
		retElem[0]=tagElement;
		
		tagName=SHOW_NORMAL_TICK;
		tagElement=doc.createElement(tagName);
		if (cbShowNormalTick != null) {
		    String attrValue=(cbShowNormalTick.isSelected() ?  "true" : "false");
			Node child = doc.createTextNode(attrValue);
			tagElement.appendChild(child);
		}
		
		retElem[1]=tagElement;
		
		return retElem;
	}

	
	/**
	 * A missing or empty element leaves that checkbox unchanged. Boolean parsing gives true only
	 * for "true", ignoring case, and false for any other text. Each tag is read in its own try, so
	 * a failure on one still lets the other load. setSelected fires the listeners, so the model
	 * follows once configureHeader has attached them.
	 */
	protected void loadAdditionalXML(Element rootElement) {	

		// get prepush tick info
		Element tagElement = DomHelper.getElementByTagName(rootElement, SHOW_PREPUSH_TICK);

		try {
			
			if (tagElement != null && tagElement.getFirstChild() != null) {
				
				String attrValue = tagElement.getFirstChild().getNodeValue();

				cbShowPrepushTick.setSelected((new Boolean(attrValue)).booleanValue());
			}
		} catch (Exception e) {
			logger.log(1, e);
		}

		try {
			// get normal tick info
			tagElement = DomHelper.getElementByTagName(rootElement, SHOW_NORMAL_TICK);
							
			if (tagElement != null && tagElement.getFirstChild() != null) {
				
				String attrValue = tagElement.getFirstChild().getNodeValue();

				cbShowNormalTick.setSelected((new Boolean(attrValue)).booleanValue());
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

}
