/*
 * Keeps the validity type combo box (component 77) and validity date editor (component 7) of an
 * order display set in line with the entered security (56) and market (8). The constructor
 * registers the plugin as a change listener, and stateChanged routes each field change to
 * onNewStockExchange, onNewSecurity or onValidityTypeChanged, while focus events catch edits of
 * the date field. updateValidityChoices shows only the combo entries the market's stock exchange
 * offers and refills validityByValue, which onValidityTypeChanged reads to copy a validity's date
 * into the editor. The inherited securityCode is set by onNewSecurity and read by
 * updateValidityChoices and stateChanged.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Validity;
import com.brataza.brokerage.startrader.businessmodel.ValidityImpl;
import com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.controls.DateEditor;
import com.brataza.brokerage.startrader.gui.controls.de.ValidityEnumerationComboBoxDE;
import com.brataza.brokerage.startrader.gui.core.de.GraphicalTradingConfigDE;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.util.config.de.SecurityInfoCache;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IEnumerationElement;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.awt.event.FocusEvent;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

@SuppressWarnings("serial")
public class OrderEditorValidityTypeOdsPluginDE extends BaseValidityTypeOdsPluginDE
{
	
	private static Logger	logger								= Logger.getLogger(OrderEditorValidityTypeOdsPluginDE.class.getName());
	
	/**
	 * Date editor text captured in focusGained and compared in focusLost; starting empty means a
	 * focus loss without a prior focus gain fires onValidityDateChanged whenever the field holds
	 * text.
	 */
	private String			focusedDateText						= ""; //$NON-NLS-1$
	
	// validities offered by the current stock exchange, keyed by their system value
	private LinkedHashMap<String, Validity>	validityByValue	= new LinkedHashMap<String, Validity>();
	
	/**
	 * Registering here makes stateChanged receive every field change of the display set for the
	 * plugin's lifetime.
	 */
	public OrderEditorValidityTypeOdsPluginDE(DisplaySet ods)
	{
		this.ods = ods;
		ods.addChangeListener(this);
	}
	
	/**
	 * Returns a key into the business model's validity map, not a system value. An OrderException
	 * while reading the order source is logged and leaves orderSource null, so the business model
	 * setting "validityDateType" is used instead.
	 */
	public String getDefaultValidityTypeFromConfig()
	{
		String orderSource = null;
		try
		{
			orderSource = ((OrderDisplaySet) ods).getOrder().getOrderActionPath().getOrderSource();
		}
		catch (OrderException e)
		{
			logger.log(1, e);
		}
		if ((orderSource != null) && orderSource.equals("13")) {
			return GraphicalTradingConfigDE.getInstance().getValidityDateType();
		}
		else
		{
			BusinessModelConfiguration config = OSGiServices.get(BusinessModelConfiguration.class);
			return (String) config.getValue("validityDateType");
		}
	}
	
	@Override
	public void onNewSecurity()
	{
		// get the new security id
		securityCode = getTextValueFromComponent(ods.getComponent(56));
		
		
		// Missing or empty code deactivates the validity type; updateValidityChoices still runs
		// below.
		if ((securityCode == null) || securityCode.isEmpty()) { //empty security code
			ods.setComponentActive(77, false);
		}
		else
		{
			if (triggerValidityDateRequestOnChanges()) {
				triggerRequestValidityDate();
			}
			else
			{ 	// no request wanted: deactivate the validity type
				ods.setComponentActive(77, false);
			}
		}
		
		// Runs in every branch, so the combo is rebuilt from whatever security info is already
		// cached for the new code.
		updateValidityChoices();
	}
	
	@Override
	public void onNewStockExchange()
	{
		updateValidityChoices();
	}
	
	/**
	 * Shows only the validity types offered by the selected stock exchange and keeps or resets the selection.
	 */
	private void updateValidityChoices()
	{
		String newStockExchangeKey = getTextValueFromComponent(ods.getComponent(8));
		JComponent comp = ods.getComponent(77);
		// Also returns when the component is null, since instanceof is false for null; the combo
		// then stays untouched.
		if (!((Object) comp instanceof ValidityEnumerationComboBoxDE)) {
			return;
		}
		ValidityEnumerationComboBoxDE validityComboBox = (ValidityEnumerationComboBoxDE) (Object) comp;
		SecurityInfo secInfo = SecurityInfoCache.getEntry(securityCode);
		// Without a market or cached security info nothing changes: entries, selection and active
		// state stay as they were.
		if (((newStockExchangeKey != null) && !newStockExchangeKey.isEmpty()) && (secInfo != null))
		{
			if (!secInfo.isNull(19))
			{
				ods.setComponentActive(77, true);
				DateEditor validityDateEditor = (DateEditor) ods.getComponent(7);
				
				IStockExchangeDE stockExchange = (IStockExchangeDE) secInfo.getStockExchange(getTextValueFromComponent(ods.getComponent(8)));
				
				// If the security has no exchange for this market, a synthesized one offering only
				// GTD dated today is used; it can still be null if creating it failed, and then
				// every entry ends up hidden.
				if (stockExchange == null) {
					stockExchange = createDefaultStockExchange();
				}
				validityByValue.clear();
				int size = validityComboBox.getEnumeration().size();
				
				String selectedValidityValue = null;
				// The selection is read before entries are hidden so it can be restored if the
				// market still offers it.
				int selectedIdx = validityComboBox.getSelectedIndex();
				if (selectedIdx >= 0)
				{
					selectedValidityValue = validityComboBox.getEnumeration().getValue(selectedIdx);
				}
				// Each entry is hidden first and shown again only if some validity of the exchange
				// has the same system value. Example: entries GTD, A, B with the exchange offering
				// GTD and B leave A hidden and the map holding GTD and B in combo order.
				for (int i = 0; i < size; i++)
				{
					String validityItemValue = validityComboBox.getEnumeration().getValue(i);
					if (validityComboBox.getEnumeration().isVisible(validityItemValue)) {
						validityComboBox.setVisibleByValue(validityItemValue, false);
					}
					
					if (stockExchange != null)
					{
						List<Validity> list = (List<Validity>) (List) stockExchange.getValidities();
						for (Validity validity : list)
						{
							if (validityComboBox.getEnumeration().getValue(i).equals(validity.getValidityType().getSystemValue()))
							{
								validityComboBox.setVisibleByValue(validity.getValidityType().getSystemValue(), true);
								// If the exchange lists two validities with the same system value,
								// the later one replaces the earlier in the map.
								validityByValue.put(validity.getValidityType().getSystemValue(), validity);
							}
						}
					}
				}
				// Also true when nothing was selected, because a null key is never put into the
				// map; the default is then applied.
				if (!validityByValue.containsKey(selectedValidityValue))
				{
					BusinessModelConfiguration config = OSGiServices.get(BusinessModelConfiguration.class);
					// A default that has no mapping or that the market does not offer falls back
					// to GTD, which is selected without checking that GTD is offered.
					String defaultValidityValue = config.getValidityMap().get(getDefaultValidityTypeFromConfig());
					if (!validityByValue.containsKey(defaultValidityValue)) {
						defaultValidityValue = "GTD";
					}
					validityComboBox.setSelectItemByValue(defaultValidityValue);
					
					// For GTD the editor text is left as is; any other default copies its
					// delivered date into the editor.
					if (!defaultValidityValue.equals("GTD"))
					{
						Validity defaultValidity = validityByValue.get(defaultValidityValue);
						if (defaultValidity != null)
						{
							validityDateEditor.setTextValue(defaultValidity.getValidityDate().getLocalizedInputValue());
						}
					}
					
				}
				else
				{
					validityComboBox.setSelectItemByValue(selectedValidityValue);
				}
				
			}
		}
	}
	
	/**
	 * Creates a stock exchange for the entered market that only offers a GTD validity dated today.
	 */
	private IStockExchangeDE createDefaultStockExchange()
	{
		// Key and name of the created exchange are both the market field text; the validity date
		// is the current time in milliseconds. A CSValueException is logged and yields null.
		IStockExchangeDE stockExchange = null;
		OSGiServices.get(StockExchangeServiceDE.class).createStockExchange();
		Validity defaultValidity = new ValidityImpl();
		String stockExchangeName2 = getTextValueFromComponent(ods.getComponent(8));
		String stockExchangeKey2 = stockExchangeName2;
		try
		{
			stockExchange = OSGiServices.get(StockExchangeServiceDE.class).createStockExchange(stockExchangeKey2, stockExchangeName2);
			defaultValidity.getValidityType().setValue("GTD");
			((CSValue) defaultValidity.getValidityDate()).setValue((new Date()).getTime());
			
			stockExchange.getValidities().add(defaultValidity);
		}
		catch (CSValueException e)
		{
			logger.log(1, e);
			stockExchange = null;
		}
		
		return stockExchange;
	}
	
	@Override
	public void onValidityDateDelivered(SecurityInfo secInfo, String marketName)
	{
		// When no security info is delivered, one is built from the market name carrying only the
		// default exchange (possibly a null entry if creating it failed) and handed to the base
		// class in place of null.
		if (secInfo == null)
		{
			ISecurityInfoManager securityInfoManager = OSGiServices.get(ISecurityInfoManager.class);
			SecurityInfo newsecinfo = securityInfoManager.createSecurityInfo(true);
			newsecinfo.setSecurityCode(marketName, OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(marketName));
			newsecinfo.setValue(19, marketName);
			
			List l = new LinkedList();
			l.add(createDefaultStockExchange());
			newsecinfo.setStockExchangesList(l);
			
			secInfo = newsecinfo;
		}
		super.onValidityDateDelivered(secInfo, marketName);
		
		// Refreshes the choices after the base class has processed the delivered data.
		updateValidityChoices();
	}
	
	@Override
	public void onValidityTypeChanged()
	{
		// The selected element's value is looked up in validityByValue, filled by the last
		// updateValidityChoices; for GTD or a value not in the map the date editor keeps its text.
		JComponent comp = ods.getComponent(77);
		if ((Object) comp instanceof ValidityEnumerationComboBoxDE)
		{
			ValidityEnumerationComboBoxDE validityComboBox = (ValidityEnumerationComboBoxDE) (Object) comp;
			DateEditor validityDateEditor = (DateEditor) ods.getComponent(7);
			if (validityDateEditor != null)
			{
				int selectedIdx = validityComboBox.getSelectedIndex();
				if (selectedIdx >= 0)
				{
					IEnumerationElement elem = validityComboBox.getEnumeration().getElement(selectedIdx);
					Validity validity = validityByValue.get(elem.getValue());
					if ((validity != null) && !(validity.getValidityType().getSystemValue().equals("GTD")))
					{
						validityDateEditor.setTextValue(validity.getValidityDate().getLocalizedInputValue());
					}
				}
			}
		}
		else
		{
			// Logged only; no date is set when the component is not the DE combo box.
			logger.log(4, "Not editable combobox for validity type"); //$NON-NLS-1$
		}
	}
	
	//**************************************************
	// implements ChangeListener
	//**************************************************
	
	/**
	 * Dispatches changes of the market, security code and validity type fields. Changes of the validity date are
	 * handled on focus loss.
	 */
	@Override
	public void stateChanged(ChangeEvent evt)
	{
		OrderDisplaySetChangedEvent event = (OrderDisplaySetChangedEvent) evt;
		// Routing depends only on the changed component index; changes of other fields are ignored
		// here.
		if (event.getChangedComponentIndex() == 8)
		{
			onNewStockExchange();
		}
		else if (event.getChangedComponentIndex() == 56)
		{
			// only fire if security really was changed, not only entered
			if ((securityCode == null) || !securityCode.equals(getTextValueFromComponent(ods.getComponent(56))))
			{
				onNewSecurity();
			}
		}
		else if (event.getChangedComponentIndex() != 7 && event.getChangedComponentIndex() == 77)
		{
			onValidityTypeChanged();
		}
	}
	


	//**************************************************
	// implements FocusListener 
	//**************************************************
	
	/**
	 * Remembers the content of the validity date field when it gains focus.
	 */
	@Override
	public void focusGained(FocusEvent e)
	{
		DateEditor validityDateEditor = (DateEditor) ods.getComponent(7);
		focusedDateText = validityDateEditor.getTextValue();
	}
	
	/**
	 * Fires onValidityDateChanged() when the validity date field loses focus with changed content.
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
		// Check for changes only
		DateEditor validityDateEditor = (DateEditor) ods.getComponent(7);
		// Unchanged text means no event, so merely tabbing through the date field does not trigger
		// onValidityDateChanged.
		if (focusedDateText.equals(validityDateEditor.getTextValue())) {
			return;
		}
		
		onValidityDateChanged();
	}
}
