package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityParameters;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.List;

/**
 * Base class for the specific security search panels.
 */
public abstract class SecuritySearchPanel extends TransparentPanel 
	implements IOrderActionSource
{
	
	/**
	 * Button to start the search for securities.
	 */
	protected CButton searchButton = null;
	
	/**
	 * searchButton stays null until setSearchButton is called, so getSearchButton can return null.
	 */
	public SecuritySearchPanel() {
		super();
	}
	
	public CButton getSearchButton() {
		return searchButton;
	}
	
	/**
	 * Returns the security class value for the specified type.
	 */
	public CSValue getSecurityClass(String type) {
	    return OSGiServices.get(ICSValueFactory.class).
	    		getCSValueObjectWithoutException(105, type, false);
	}
	
	/**
	 * Returns a completed {@link FindSecurityParameters} object according
	 * to the panel's current content. 
	 */
	public abstract FindSecurityParameters getFindSecurityParameters();

	/**
	 * Sets the {@link FindSecurityParameters} to use. The components
	 * in this panel are adjusted to display the settings specified 
	 * by the parameter.
	 */
	public void setFindSecurityParameters(FindSecurityParameters parameters) {
	};
	
	/**
	 * Indicates the currently chosen search term. To initialize the 
	 * content correctly with the proper type of term, {@link #setFindSecurityParameters}
	 * should be called beforehand.
	 */
	public abstract void setSearchTerm(String searchTerm);
	
	/**
	 * Returns the currently chosen search term. 
	 */
	public abstract String getSearchTerm();	
	
	/**
	 * Only stores the button; no listener is attached here.
	 */
	public void setSearchButton(CButton searchButton) {
		this.searchButton = searchButton;
	}
	
	/**
	 * If a search result is already selected, this should display the 
	 * search term.
	 */
	public void displaySelectedSecurity() {
	}
	
	/**
	 * Returns a List of Components for which the pressed Enter key should 
	 * trigger an event to start the search for securities.
	 */
	public List getComponentsForSearchOnEnter() {
		// The default returns null rather than an empty list, so callers must check before
		// iterating.
		return null;
	}
	
	/**
	 * Checks whether a given security class is tradeable with this panel's parameters.
	 * The default implementation always returns true.
	 */
	public boolean isSecurityClassTradeable(CSValue securityClass) {
		return true;
	}

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.IOrderActionSource#getOrderSourceCode()
	 */
	public String getOrderSourceCode() {
		// Every subclass reports this same fixed source code unless it overrides the method.
		return "16"; 
	}

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.IOrderActionSource#getOrderAttributes()
	 */
	public OrderAttributes getOrderAttributes() throws OrderException {
		// By default there are no order attributes: callers get null, not an exception.
		return null; 
	}
}
