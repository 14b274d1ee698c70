/*
 * Reads limit-adjustment rules from two configuration sections, one for join orders and one for
 * one-click trading, and answers which adjustment array applies to a stock exchange. On load it
 * registers as a settings listener and parses each section into a list of LimitRules, each pairing
 * an array of LimitAdjustment objects with a list of exchange ids. Lookups walk the chosen list in
 * document order and return the first rule whose exchange list is null, empty or contains the
 * exchange. The rule lists stay null until loadService has run, so findLimitAdjustment needs that
 * call first.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.ordering.ILimitAdjustment;
import com.brataza.service.bm.ordering.ILimitConfigurationService;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LimitConfigurationService extends AbstractOSGiService implements ILimitConfigurationService, IApplicationSettingsListener {
	/**
	 * Filled by initRules in document order of the rule elements; null before loadService.
	 */
	protected ArrayList/*<LimitRules>*/ rulesJoinOrder;
	protected ArrayList/*<LimitRules>*/   rulesOneClickTrading;
	
	private static Logger LOGGER = Logger.getLogger(LimitConfigurationService.class.getName());
	private static final String RULE_NODE 			 = "rule";
	private static final String STOCK_EXCHANGES_NODE = "stockexchanges";
	private static final String LIMIT_ADJUSTMENT_NODE  = "limitAdjustment";
	private static final String LIMIT_MAX_VALUE_ATTRIBUTE = "limitMaxValue";
	private static final String LIMIT_MIN_VALUE_ATTRIBUTE = "limitMinValue";
	private static final String MAX_FRACTION_DIGITS_ATTRIBUTE = "maxFractionDigits";
	private static final String MIN_FRACTION_DIGITS_ATTRIBUTE = "minFractionDigits";
	private static final String NUM_ATTRIBUTE = "num";	
	
	@Override
	protected void initService(BundleContext context) {
		setRequiredServices(new Class[] { IAccountService.class });
		setProvidedServices(new Class[] { ILimitConfigurationService.class });
	}
	
	@Override
	protected void loadService(){
		super.loadService();
		// valueChanged below is empty, so settings changes do not reread the rules; they are read
		// once here.
		OSGiServices.get(IApplicationSettingsService.class).addListener(this, new Class[] {ILoginInfo.class} );
		initRules();
	}

	protected void initRules() {
		rulesJoinOrder = readLimitConfiguration("configuration.joinOrder");
		rulesOneClickTrading = readLimitConfiguration("configuration.oneClickTrading");
	}
	
	protected void setCSV(CSValue value, String rawValue) {
		try {
			value.setValue(rawValue);
		} catch (CSValueException e) {
			LOGGER.log(1, e);
		}		
	}	

	/**
	 * Expected shape: rule children, each with an optional stockexchanges element whose child
	 * elements carry an id, and an optional limitAdjustment element whose child elements carry
	 * limitMaxValue, limitMinValue, num and fraction-digit attributes and the step as text.
	 */
	protected static ArrayList readLimitConfiguration(String configPath) {
		ArrayList rulesResult = new ArrayList();
		
		Element element = OSGiServices.get(IConfigurationService.class).getBaseElement(configPath);
		
		// An empty list rather than null lets callers loop over it zero times.
		if(element == null){
			return rulesResult;
		}
		
		NodeList nodeListRules =  element.getChildNodes();
		if (nodeListRules != null) {
			for (int i = 0; i < nodeListRules.getLength(); i++) {
				// Children with other names, such as whitespace text nodes, are skipped.
				if (nodeListRules.item(i).getNodeName().equals(RULE_NODE)) {
					NodeList nodeListRule = nodeListRules.item(i).getChildNodes();
					// Both stay null when the rule lacks that child; a null exchange list makes
					// the rule match every exchange in isAllowed, and a null adjustment array is
					// handed to callers as is.
					ArrayList stockExchanges = null;
					ILimitAdjustment[] adjustments = null;
					for (int j = 0; j < nodeListRule.getLength(); j++) {
						if(nodeListRule.item(j).getNodeName().equals(STOCK_EXCHANGES_NODE)){
							// A second stockexchanges element in the same rule replaces the first
							// list.
							stockExchanges = new ArrayList();
							NodeList nodeListstockExchange = nodeListRule.item(j).getChildNodes();
							for (int k = 0; k < nodeListstockExchange.getLength(); k++) {
								Node node = nodeListstockExchange.item(k);
								if (node instanceof Element) {
									Element tmpElement = (Element) node;
									stockExchanges.add( tmpElement.getAttribute("id"));
								}
							}
						}else if(nodeListRule.item(j).getNodeName().equals(
										LIMIT_ADJUSTMENT_NODE)){
							NodeList nodeListAdjustment = nodeListRule.item(j).getChildNodes();
							int size = nodeListAdjustment.getLength();
							List adjustmentsTmp = new ArrayList(size);
							for (int k = 0; k < size; k++) {
								Node node = nodeListAdjustment.item(k);
								if (node instanceof Element) {
									Element ad = (Element)node;
									String maxValue = ad.getAttribute(LIMIT_MAX_VALUE_ATTRIBUTE);
									String minValue = ad.getAttribute(LIMIT_MIN_VALUE_ATTRIBUTE);
									// num is the list insertion index, so each must lie between 0
									// and the count already added: nums 0,1,2 keep document order,
									// 0 then 0 puts the second element first, and 1 as the first
									// entry throws IndexOutOfBoundsException; non-numeric text
									// throws NumberFormatException out of this method.
									int num = Integer.parseInt(ad.getAttribute(NUM_ATTRIBUTE));
									// The step text is the element's first child; an element with
									// no children makes getFirstChild return null and this line
									// throws.
									String value = ad.getFirstChild().getNodeValue();
									ILimitAdjustment adjustment = new LimitAdjustment(maxValue, minValue, value);
									String maxFractionDigits = ad.getAttribute(MAX_FRACTION_DIGITS_ATTRIBUTE);
									String minFractionDigits = ad.getAttribute(MIN_FRACTION_DIGITS_ATTRIBUTE);
									// Set after construction so these attributes override the
									// digit count derived from the step text.
									adjustment.setMaxFractionDigits(maxFractionDigits);
									adjustment.setMinFractionDigits(minFractionDigits) ;								
									adjustmentsTmp.add(num, adjustment);								
									
								}
							}
							// The array type is LimitAdjustment, which holds because only
							// LimitAdjustment objects are added above; another ILimitAdjustment
							// class would make toArray throw ArrayStoreException.
							adjustments = new LimitAdjustment[adjustmentsTmp.size()];
							adjustmentsTmp.toArray(adjustments);
						}
					}
					rulesResult.add(new LimitRules(adjustments, stockExchanges));					
				}
			}
		}
		return rulesResult;
	}

	/**
	 * configPath must be one of the two section names: any other value leaves rules null, the
	 * NullPointerException is logged and null returned. Null is also returned when no rule
	 * matches. Example: rules [{A}], [no list] and exchange B return the second rule's
	 * adjustments.
	 */
	public ILimitAdjustment[] findLimitAdjustment(ICSValue stockExchange, String configPath){
	
		ArrayList rules = null;
		if(configPath.equals("configuration.joinOrder")){
			rules = rulesJoinOrder;
		}else if(configPath.equals("configuration.oneClickTrading")){
			rules = rulesOneClickTrading;
		}
		
		try {
			for(int i = 0; i < rules.size(); i++){
				LimitRules currentRules = (LimitRules)rules.get(i);
				if(isAllowed(currentRules, stockExchange.getSystemValue())){
					return currentRules.getAdjustments();
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(1, e);
		}	
		return null;
	}



	/**
	 * A rule with a null or empty exchange list matches everything; since the first match wins,
	 * such a rule placed first hides all later ones.
	 */
	protected boolean isAllowed(LimitRules currentRules, String stockExchange) {
		return currentRules != null &&
				(currentRules.getStockExchangeIds() == null || currentRules.getStockExchangeIds().isEmpty() || currentRules.getStockExchangeIds().contains(stockExchange));
	}

	public void valueChanged(Class<?> type, Object value) throws Exception {
		//do nothing		
	}
	
	/**
	 * Holder for one parsed rule; either field may be null when the rule omits that child element.
	 */
	protected static class LimitRules{
		ILimitAdjustment[] adjustments = null;
		ArrayList stockExchangeIds = null;
		
		LimitRules(ILimitAdjustment[] adjustments, ArrayList stockExchangeIds){
			this.adjustments = adjustments;
			this.stockExchangeIds = stockExchangeIds;
		}
		
		ILimitAdjustment[] getAdjustments(){
			return adjustments;
		}
		
		ArrayList getStockExchangeIds(){
			return stockExchangeIds;
		}		
	}
	
}
