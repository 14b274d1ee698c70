/*
 * Checks an order against two kinds of price limit before it is placed: a maximum total value in
 * euro, and a maximum percentage gap between its limit and the last price from PriceCheckCourseDE.
 * validate drives both checks and uses getTotalPriceNew, getCurrency and getLimit to derive values
 * from numbered order fields. Thresholds come from the PriceCheckValidityControllerDEPRO service.
 * The course and currency fields carry state between these helpers within one validate call. A
 * failed check either throws OrderException or asks the user through a warning dialog.
 */
package com.brataza.brokerage.startrader.businessmodel.validators.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityController;
import com.brataza.brokerage.startrader.businessmodel.validators.de.PriceCheckCourseDE;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.push.utils.dom.DomHelper;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.text.NumberFormat;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class PriceCheckValidatorDEPRO implements IPriceCheckValidatorDEPRO {


	
	/**
	 * True when the percentage was set to a value other than the controller's default;
	 * getPercentagePriceCheckValue then returns percentageValue instead of the controller setting.
	 */
	private boolean localOverride = false;
	/**
	 * Locally set percentage, NaN until set, and read only while localOverride is true.
	 */
	private double percentageValue = Double.NaN;
	
	
	/**
	 * Price source opened lazily by getTotalPriceNew and shared with validate; it is closed and
	 * nulled when validate ends, so each call starts without one.
	 */
	private PriceCheckCourseDE course = null;
	
	/**
	 * Order currency cached for one validate call; most price types in getTotalPriceNew convert
	 * with whatever this field holds.
	 */
	private String currency = null;
	
	
	
	/**
	 * Single CS value instance that getCSPercentagePriceCheckValue overwrites and returns on every
	 * call.
	 */
	IBigDecCSValue csPercentageValue = (IBigDecCSValue)OSGiServices.get(ICSValueFactory.class).getCSValueObject(399);

	
	

	/**
	 * Returns true when no check fires; otherwise it throws OrderException or returns the user's
	 * dialog choice. It throws whenever bSilent is set or the percentage check is active in
	 * MODE_REJECT, so in that mode the total-value and missing-data checks also reject instead of
	 * asking. Synchronized because course and currency are instance fields shared with the
	 * helpers.
	 */
	public synchronized boolean validate(BaseOrder order, boolean bSilent) throws OrderException {
		boolean bOut = false;
		
		String sQuestion = "";
		
		try {
			
			double dVal = Double.NaN;
			
			PriceCheckValidityControllerDEPRO valCtrl = getController();
			
			
			// Total-value check runs only when the order direction matches the configured scope
			// and at least one of the two value limits is enabled.
			if (((isMatchOrderType(order, valCtrl.getMaximalValueScope()))
					&& ((valCtrl.isMaximalValueRejectionActive()) || (valCtrl.isMaximalValueConfirmationActive())))) {
				// Must be set before getTotalPriceNew, whose non-limit price types convert with
				// this field.
				currency = getCurrency(order);
				if (currency == null){
					if(bSilent || (valCtrl.isPercentageActive() && valCtrl.getPercentageMode() == PriceCheckValidityControllerDEPRO.MODE_REJECT)){
						throw new OrderException(NLS.getNLS("PriceCheck.no.currency")); //kein Courseobjekt ...
					}else{
						String [] aButtonText = new String[2];
				        aButtonText[0] = NLS.getNLS("PriceCheck.Ok");
				        aButtonText[1] = NLS.getNLS("GLOBAL.CANCEL");
				        
				        String shortMsg = NLS.getNLS("PriceCheck.no.currency");
				        String longMsg = NLS.getNLS("PriceCheck.Confirmation");
				        return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(shortMsg, longMsg, SwingUtilities.getWindowAncestor( OSGiServices.get(IPanelManager.class).getActivePanel().getComponent()), aButtonText);
					}
				}
				// Open quantity times price, in euro; NaN for an unknown price type or when no
				// market price is available.
				dVal = getTotalPriceNew(order);
				if(Double.isNaN(dVal)){
					if(bSilent || (valCtrl.isPercentageActive() && valCtrl.getPercentageMode() == PriceCheckValidityControllerDEPRO.MODE_REJECT)){
						throw new OrderException(NLS.getNLS("PriceCheck.no.value"));
					}else{
						String [] aButtonText = new String[2];
				        aButtonText[0] = NLS.getNLS("PriceCheck.Ok");
				        aButtonText[1] = NLS.getNLS("GLOBAL.CANCEL");
				        
				        String shortMsg = NLS.getNLS("PriceCheck.no.value");
				        String longMsg = NLS.getNLS("PriceCheck.Confirmation");
				        return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(shortMsg, longMsg, SwingUtilities.getWindowAncestor( OSGiServices.get(IPanelManager.class).getActivePanel().getComponent()), aButtonText);
					}
				}
						
				
				// Rejection is tested first, so an order over that limit throws even if the
				// confirmation limit would only ask; a total exactly equal to a limit passes.
				if ((valCtrl.isMaximalValueRejectionActive())
						&& (valCtrl.getMaximalValueRejection() < dVal)) {
					throw new OrderException(NLS.getNLS("PriceCheck.max.price.check", new Object[]{formatAmount(dVal),formatAmount(valCtrl.getMaximalValueRejection())}));
				}
				
				if ((valCtrl.isMaximalValueConfirmationActive())
						&& (valCtrl.getMaximalValueConfirmation() < dVal)) {
					// Message is collected rather than shown, so it can be joined with a
					// percentage message into one dialog.
					sQuestion = NLS.getNLS("PriceCheck.max.price.check", new Object[]{formatAmount(dVal),formatAmount(valCtrl.getMaximalValueConfirmation())}) + "\r\n";
					
				}
			}
			
			
			
			if ((valCtrl.isPercentageActive())
					&& (isMatchOrderType(order, valCtrl.getPecentageValueScope()))) {
				double dProzent = getPercentagePriceCheckValue();
				
				// Only price type L yields a limit; any other type gives NaN, which skips the
				// percentage check.
				double dLimit = getLimit(order);
				
				if ((!Double.isNaN(dProzent)) && (!Double.isNaN(dLimit))) {
				
					
					// Opens the course here when the total-value check did not run.
					if(course == null){
						dVal = this.getTotalPriceNew(order);
					}
					if((course == null)  || (!course.isReady())){
						if(bSilent || (valCtrl.isPercentageActive() && valCtrl.getPercentageMode() == PriceCheckValidityControllerDEPRO.MODE_REJECT)){
							throw new OrderException(NLS.getNLS("PriceCheck.timeout.course"));
						}else{
							String [] aButtonText = new String[2];
					        aButtonText[0] = NLS.getNLS("PriceCheck.Ok");
					        aButtonText[1] = NLS.getNLS("GLOBAL.CANCEL");
					        
					        String shortMsg = NLS.getNLS("PriceCheck.timeout.course");
					        String longMsg = NLS.getNLS("PriceCheck.Confirmation");
					        return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(shortMsg, longMsg, SwingUtilities.getWindowAncestor( OSGiServices.get(IPanelManager.class).getActivePanel().getComponent()), aButtonText);
						}
					}
						
					//Course älter als 3 Tage
					if(course.getLastCourseTimeinMsec() < System.currentTimeMillis() - 3*24*60*60*1000){
						// Reached when the last price is more than three days old, that is
						// 259,200,000 ms before now.
						if(bSilent || (valCtrl.isPercentageActive() && valCtrl.getPercentageMode() == PriceCheckValidityControllerDEPRO.MODE_REJECT)){
							throw new OrderException(NLS.getNLS("PriceCheck.too.old.course"));
						}else{
							String [] aButtonText = new String[2];
					        aButtonText[0] = NLS.getNLS("PriceCheck.Ok");
					        aButtonText[1] = NLS.getNLS("GLOBAL.CANCEL");
					        
					        String shortMsg = NLS.getNLS("PriceCheck.too.old.course");
					        String longMsg = NLS.getNLS("PriceCheck.Confirmation");
					        return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(shortMsg, longMsg, SwingUtilities.getWindowAncestor( OSGiServices.get(IPanelManager.class).getActivePanel().getComponent()), aButtonText);
						}
					}
					
					// The last price is in the course's default currency and the limit is in the
					// order currency, so both are converted to euro before comparing.
					double dCourse = course.getLastPriceValue();
					
					// Still unset when the total-value check was skipped.
					if(currency == null){
						currency = getCurrency(order);
					}
					if(currency == null){
						if(bSilent || (valCtrl.isPercentageActive() && valCtrl.getPercentageMode() == PriceCheckValidityControllerDEPRO.MODE_REJECT)){
							throw new OrderException(NLS.getNLS("PriceCheck.no.currency")); //kein Courseobjekt ...
						}else{
							String [] aButtonText = new String[2];
					        aButtonText[0] = NLS.getNLS("PriceCheck.Ok");
					        aButtonText[1] = NLS.getNLS("GLOBAL.CANCEL");
					        
					        String shortMsg = NLS.getNLS("PriceCheck.no.currency");
					        String longMsg = NLS.getNLS("PriceCheck.Confirmation");
					        return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(shortMsg, longMsg, SwingUtilities.getWindowAncestor( OSGiServices.get(IPanelManager.class).getActivePanel().getComponent()), aButtonText);
						}
					}
					
					
					double dLimitEuro = course.convertToEuro(dLimit,currency);
					double dCourseEuro = course.convertToEuro(dCourse,course.getDefaultCurrency());
									
					// A NaN from either conversion means no rate is available, and it is handled
					// like the other missing-data cases.
					if((Double.isNaN(dLimitEuro)) || (Double.isNaN(dCourseEuro))){
						if(bSilent || (valCtrl.isPercentageActive() && valCtrl.getPercentageMode() == PriceCheckValidityControllerDEPRO.MODE_REJECT)){
							throw new OrderException(NLS.getNLS("PriceCheck.no.converting"));
						}else{
							String [] aButtonText = new String[2];
					        aButtonText[0] = NLS.getNLS("PriceCheck.Ok");
					        aButtonText[1] = NLS.getNLS("GLOBAL.CANCEL");
					        
					        String shortMsg = NLS.getNLS("PriceCheck.no.converting");
					        String longMsg = NLS.getNLS("PriceCheck.Confirmation");
					        return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(shortMsg, longMsg, SwingUtilities.getWindowAncestor( OSGiServices.get(IPanelManager.class).getActivePanel().getComponent()), aButtonText);
						}
					}
					
					// A buy limit is flagged when it is at or above the last price raised by
					// dProzent percent, and a sell limit when it is at or below the last price
					// lowered by that percent. Example: last price 50 at 10 percent gives
					// thresholds 55 and 45, and a buy limit of 56 reports a gap of 56*100/50-100 =
					// 12.
					if ((isMatchOrderType(order, valCtrl.getPecentageValueScope())) && (isBuy(order)) && ((dLimitEuro >= dCourseEuro * (100 + dProzent) * 0.01))) {
						if(valCtrl.getPercentageMode() == PriceCheckValidityControllerDEPRO.MODE_REJECT){
							throw new OrderException(NLS.getNLS("PriceCheck.big.perc.diff", new Object[]{formatAmount((dLimitEuro * 100 / dCourseEuro) -100),formatAmount(dProzent)}));
						}else{
							// In dialog mode the text is appended to any total-value message.
							sQuestion = sQuestion + NLS.getNLS("PriceCheck.big.perc.diff", new Object[]{formatAmount((dLimitEuro * 100 / dCourseEuro) -100),formatAmount(dProzent)});
						}
					}else if ((isMatchOrderType(order, valCtrl.getPecentageValueScope())) && (!isBuy(order)) && ((dLimitEuro <= dCourseEuro * (100 - dProzent ) * 0.01))) {
						if(valCtrl.getPercentageMode() == PriceCheckValidityControllerDEPRO.MODE_REJECT){
							throw new OrderException(NLS.getNLS("PriceCheck.big.perc.diff", new Object[]{formatAmount(100 - ((dLimitEuro * 100 / dCourseEuro))),formatAmount(dProzent)}));
						}else{
							sQuestion = sQuestion + NLS.getNLS("PriceCheck.big.perc.diff", new Object[]{formatAmount(100 - ((dLimitEuro * 100 / dCourseEuro))),formatAmount(dProzent)});
						}
					}
				}
			}
		
			// All collected messages are handled together: thrown when silent or in reject mode,
			// otherwise shown with OK and cancel buttons whose result is returned.
			if (sQuestion.length() > 0) {
				if(bSilent || (valCtrl.isPercentageActive() && valCtrl.getPercentageMode() == PriceCheckValidityControllerDEPRO.MODE_REJECT)){
					throw new OrderException(sQuestion);
				}else{
					String [] aButtonText = new String[2];
			        aButtonText[0] = NLS.getNLS("PriceCheck.Ok");
			        aButtonText[1] = NLS.getNLS("GLOBAL.CANCEL");
			        
			        String shortMsg = sQuestion;
			        String longMsg = NLS.getNLS("PriceCheck.Confirmation");
			        return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(shortMsg, longMsg, SwingUtilities.getWindowAncestor( OSGiServices.get(IPanelManager.class).getActivePanel().getComponent()), aButtonText);
				}
			}else{
				bOut = true;
			}
		}finally{
			// Runs on every exit, including dialog returns and exceptions, so the course is closed
			// and no currency carries over into the next call.
			if(course != null){
				course.close();
				course = null;
			}
			currency = null;
		}
		return bOut;
	}

	/**
	 * Uses the default locale's number format for both amounts and percentages in messages.
	 */
	private String formatAmount(double dIn){
		NumberFormat nf = NumberFormat.getInstance();
		return nf.format(dIn);		
	}
	
	
	/**
	 * Takes the currency from field 37. When that is empty, it opens a temporary course for the
	 * preferred quote key and uses its default currency, or EUR if that is empty too. Returns null
	 * only when the temporary course is not ready, and the temporary course is closed in every
	 * case.
	 */
	protected String getCurrency(BaseOrder order){
		
		String currency = order.getValue(37);
		if ((currency == null) || (currency.length() == 0)) {
			PriceCheckCourseDE temporaryCourse = new PriceCheckCourseDE(order.getPreferedQuoteKey());
			try {
				if (temporaryCourse.isReady()) {
					currency = temporaryCourse.getDefaultCurrency();
					if ((currency == null) || (currency.length() == 0))
						currency = "EUR";
				} else {
					currency = null;
				}
			}finally{
				if(temporaryCourse != null){
				   temporaryCourse.close();
				}
			}
		}
		return currency;
	}
	
	/**
	 * Field 384 for price type L, NaN for every other type.
	 */
	protected double getLimit(BaseOrder order){
		
		double dLimit;
		String sPrType = order.get(383).getSystemValue();
		if ("L".equals(sPrType)) {
			dLimit = order.get(384).toDouble();
		} else {
			dLimit = Double.NaN;
		}
		return dLimit;
	}
	
	
	/**
	 * Creates the course on first use for the preferred quote key, then multiplies the open
	 * quantity by the relevant price converted to euro. Type L converts with the order currency
	 * and type M with the course default currency. All other types use the currency field as last
	 * set, and unknown types give NaN.
	 */
	protected double getTotalPriceNew(BaseOrder order) {
		
		

		if (course == null) {
			course = new PriceCheckCourseDE(order.getPreferedQuoteKey(),"ALL");
		}


		double dLimit = Double.NaN;
		
		String sPrType = order.get(383).getSystemValue();
		
		double dOrderQuantity = 0f;
		// When field 13 is 0 or equals field 358, quantity is field 3 minus field 17; otherwise it
		// is field 360 minus field 359. A NaN or failing subtrahend is ignored, leaving the
		// quantity unreduced.
		if(("0".equals(order.get(13).toString())) ||(order.get(13).toString().equals(order.get(358).toString()))){
			dOrderQuantity = order.get(3).toDouble();
			try{
				double dExecutedQuantity = order.get(17).toDouble();
				if(!Double.isNaN(dExecutedQuantity)){
					dOrderQuantity = dOrderQuantity - dExecutedQuantity;
				}
			}catch (Exception e) {
				// nix
			}
		}else{
			dOrderQuantity = order.get(360).toDouble();
			try{
				double dBlocked = order.get(359).toDouble();
				if(!Double.isNaN(dBlocked)){
					dOrderQuantity = dOrderQuantity - dBlocked;
				}
			}catch (Exception e) {
				// nix
			}
		}
		

		
		if ("L".equals(sPrType)) {
			// Also sets the shared currency field as a side effect.
			currency = getCurrency(order);
			dLimit = order.get(384).toDouble();
			
			return course.convertToEuro(dLimit, currency) * dOrderQuantity;
		} else if ("M".equals(sPrType)) {
			// A market order needs a ready course for its last price; without one the total is
			// NaN.
			if(!course.isReady()){
				return  Double.NaN;
			}else{
				dLimit = course.getLastPriceValue();
				return course.convertToEuro(dLimit, course.getDefaultCurrency()) * dOrderQuantity;
			}
						
		} else if ("SL".equals(sPrType)) {
			double dLim1 = order.get(385).toDouble();
			double dLim2 = order.get(386).toDouble();
			
			// Takes the larger of the two prices, so the total is an upper bound.
			double dLim = Math.max(dLim1,dLim2);
			
			return course.convertToEuro(dLim, currency) * dOrderQuantity;
		} else if ("SM".equals(sPrType)) {
			double dLim1 = order.get(385).toDouble();
			return course.convertToEuro(dLim1, currency) * dOrderQuantity;
		} else if ("OSL".equals(sPrType)) {
			// The buy side compares field 384 with 385, the sell side with 386.
			if (isBuy(order)) {
				double dLim = order.get(384).toDouble();
				double dLim1 = order.get(385).toDouble();

				dLim = Math.max(dLim, dLim1);

				return course.convertToEuro(dLim, currency) * dOrderQuantity;
			} else {
				double dLim = order.get(384).toDouble();
				double dLim1 = order.get(386).toDouble();

				dLim = Math.max(dLim, dLim1);

				return course.convertToEuro(dLim, currency) * dOrderQuantity;
			}
		} else if ("OSM".equals(sPrType)) {
			if (isBuy(order)) {
				double dLim1 = order.get(385).toDouble();
				return course.convertToEuro(dLim1, currency) * dOrderQuantity;
			} else {
				dLimit = order.get(384).toDouble();
				return course.convertToEuro(dLimit, currency) * dOrderQuantity;
			}
		} else if ("TSL".equals(sPrType)) {
			// Field 387 offsets field 385: as an absolute amount when field 389 is A, otherwise as
			// a percent. Buys are lowered and sells raised; for example 200 at 5 percent gives
			// round(200*95)*0.01 = 190 for a buy and 210 for a sell.
			dLimit = order.get(385).toDouble();
			if (isBuy(order)){
				if("A".equals(order.getValue(389))){
					dLimit = dLimit - order.get(387).toDouble();
				}else{
					dLimit = (float)Math.round(dLimit * (100 - order.get(387).toDouble() )) * 0.01f;
				}
			}else{
				if("A".equals(order.getValue(389))){
					dLimit = dLimit + order.get(387).toDouble();
				}else{
					dLimit =  (float)Math.round(dLimit * (100 + order.get(387).toDouble() )) * 0.01f;
				}
			}
			return course.convertToEuro(dLimit, currency) * dOrderQuantity;
		} else if ("TSM".equals(sPrType)) {
			dLimit = order.get(385).toDouble();
			return course.convertToEuro(dLimit, currency) * dOrderQuantity;
		} else {
			return Double.NaN;
		}
	}
	
	
	public boolean isEditable() {
		return true;
	}

	
	public boolean isLocalValue() {
		return this.localOverride;
	}

	
	/**
	 * BUY_SELL and any unknown scope value match every order.
	 */
	protected boolean isMatchOrderType(BaseOrder order, int nType) {
		
		switch (nType) {
		case PriceCheckValidityControllerDEPRO.BUY:
			return isBuy(order);
		case PriceCheckValidityControllerDEPRO.SELL:
			return !isBuy(order);
		case PriceCheckValidityControllerDEPRO.BUY_SELL:
			return true;
		}
		return true;
	}
	
	/**
	 * Direction field 0 counts as buy for B, SC and FC; anything else, null included, is treated
	 * as a sell.
	 */
	protected boolean isBuy(BaseOrder order) {
		String dir = order.getValue(0);
		return (("B".equals(dir)) || ("SC".equals(dir)) || ("FC".equals(dir)));
	}
	
	
	/**
	 * Writes the effective percentage, so a value inherited from the controller is persisted too.
	 */
	public void write(Element parent) {
		DomHelper.setAttribute(parent, "Value", getPercentagePriceCheckValue());
	}


	
	/**
	 * Falls back to the current effective value when the attribute is absent, and stores without
	 * notifying the controller.
	 */
	public void read(Element parent) {
		double dVal = getPercentagePriceCheckValue();
		dVal = DomHelper.getAttribute(parent, "Value", dVal);
		setPercentagePriceCheckValueDirect(dVal);
	}
	
	
	
	/**
	 * Refreshes the shared CS value from the effective percentage, writing NaN as an empty string;
	 * failures when setting are swallowed and the previous content is kept.
	 */
	public ICSValue getCSPercentagePriceCheckValue(){
		double dVal = this.getPercentagePriceCheckValue();
		
		try {
			if(Double.isNaN(dVal)){
				((CSValue)csPercentageValue).setValue("");
			}else{
				((CSValue)csPercentageValue).setValue(dVal);
			}
		} catch (Exception e) {
			//Nix ...
		}
		return csPercentageValue;
	}
	
	
	private void notifyValidatorChanged(){
		PriceCheckValidityController validator = OSGiServices.get(PriceCheckValidityController.class);
		validator.validatorChanged(this);
	}


	
	/**
	 * Marks the value as local only when it differs from the controller default, so setting
	 * exactly that default goes back to following the controller. NaN always compares unequal, so
	 * it becomes a local NaN, which skips the percentage check.
	 */
	public void setPercentagePriceCheckValueDirect(double dVal) {
		percentageValue = dVal;
		localOverride = (dVal != getController().getMaximalPercentageCourseDifference());
	}

	
	/**
	 * Same as the direct setter, but then reports the change to the PriceCheckValidityController
	 * service.
	 */
	public void setPercentagePriceCheckValue(double dVal) {
		setPercentagePriceCheckValueDirect(dVal);
		notifyValidatorChanged();
				
	}

	
	public double getPercentagePriceCheckValue() {
		// A local value wins; otherwise this returns the controller percentage when that check is
		// active, else NaN, which makes validate skip the percentage check.
		return (isLocalValue()) ? percentageValue : (getController().isPercentageActive() ? getController().getMaximalPercentageCourseDifference() : Double.NaN);
	}
	
	/**
	 * Looked up on each call rather than cached.
	 */
	private PriceCheckValidityControllerDEPRO getController(){
		return OSGiServices.get(PriceCheckValidityControllerDEPRO.class);
	}


	
}
