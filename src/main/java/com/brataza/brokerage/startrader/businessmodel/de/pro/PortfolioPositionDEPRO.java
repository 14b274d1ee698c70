/*
 * Keeps a German pro portfolio position and derives its realtime profit and loss each time a new
 * realtime quote is set. setRealtimeQuote calls calculatePositionValues, which turns the last
 * price and effective amount into a euro position value and compares it with the cost value. Three
 * security amount types form a static set shared by all instances. copyPushValuesFrom merges only
 * those keys, while copyNotNullValuesFrom copies everything but keeps this position's stock
 * exchange id and comment.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.de.ExchangeRateDE;
import com.brataza.brokerage.startrader.businessmodel.de.PortfolioPositionDE;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IPortfolioPositionDEPRO;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSLastPrice;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityScheduledAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityTotalAmountDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossPercentRealtimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossRealtimeDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.service.data.IDataKeeper;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;

/**
 * Names the two realtime profit-and-loss value types that calculatePositionValues stores and the
 * two getters read back.
 */
@AllowedFields({ICSProfitAndLossRealtimeDEPRO.class, ICSProfitAndLossPercentRealtimeDEPRO.class})
public class PortfolioPositionDEPRO extends PortfolioPositionDE implements IPortfolioPositionDEPRO {

	private static Logger logger = Logger.getLogger(PortfolioPositionDEPRO.class.getName());

	// CSValues which got pushed
	private static final HashSet<Class<?>> pushValueClasses = new HashSet<Class<?>>();

	// The set is static, so every construction re-adds the same three classes; HashSet keeps one
	// copy of each, and isPushValue finds none of them until the first position has been built.
	public PortfolioPositionDEPRO(ICSDepotNo depotNo) {
		super(depotNo);

		pushValueClasses.add(ICSSecurityScheduledAmountDE.class);
		pushValueClasses.add(ICSSecurityEffectiveAmountDE.class);
		pushValueClasses.add(ICSSecurityTotalAmountDE.class);
	}

	@Override
	protected void setRealtimeQuote() {
		// The superclass must store the new quote first, because calculatePositionValues reads it
		// back through getRealtimeQuote.
		super.setRealtimeQuote();
		calculatePositionValues();
	}

	/**
	 * this method calculates the following values:
	 * ProfitLossRealtime, ProfitLossPercentRealtime
	 * 
	 * This all depends on the last price and the effective amount (which may be 0)
	 * taking into account the unit note and the exchange rates
	 */
	protected void calculatePositionValues() {
		try{
		final String quotationCurrency = getQuotationCurrencyAsString();
		final ICSBlockedPositionDE blockedPos = getBlockedPosition();
		final ICSValue realtimeQuote = getRealtimeQuote();
		// Nothing is recalculated unless the quote is present and error-free, the blocked position
		// is not 56, and both the effective amount and the cost value are present and not null;
		// otherwise earlier results stay unchanged.
		if (null != realtimeQuote && !realtimeQuote.hasError()) {
			if (!"56".equals(blockedPos.getSystemValue())) {
				if (null != getSecurityEffectiveAmount() && !getSecurityEffectiveAmount().isNull()) {
					if (null != getCostValue() && !getCostValue().isNull()) {
				// EUR or other currency? if other then exchange to EUR
				 double positionValue = ((ICSLastPrice)realtimeQuote).toDouble() * getSecurityEffectiveAmount().toDouble();
				if (!"EUR".equals(quotationCurrency)) {
					ExchangeRateDE exchangeRatePro = CurrencyRateManager.getExchangeRate(quotationCurrency);
					if (null != exchangeRatePro) {
						// Converts to euro by dividing by the rate's value, so with a rate of
						// 1.25, 1250 becomes 1000; without a rate the method returns early and
						// neither profit value is updated.
						positionValue = positionValue / exchangeRatePro.get(283).toDouble();
					} else {
						return;
					}
				}
				// adapt the position value to the unit note of the first level
				if (getFirstLevel() != null && getFirstLevel().getUnitNote() != null && !getFirstLevel().getUnitNote().isNull()) {
					// The unit-note adjustment runs after the currency conversion, on the euro
					// value.
					positionValue = adaptToUnitNote(positionValue, getFirstLevel().getUnitNote().getSystemValue());
				}
					// profit and loss
				final double profitloss = positionValue - getCostValue().toDouble();
				set(ICSProfitAndLossRealtimeDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSProfitAndLossRealtimeDEPRO.class, profitloss));
				
				// A zero cost value stores an empty percent value instead of dividing, since
				// double division by zero gives Infinity or NaN rather than an exception; for
				// example a value of 1000 against a cost of 800 gives 200 and 25 percent.
				if (getCostValue().toDouble() == 0) {
					set(ICSProfitAndLossPercentRealtimeDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSProfitAndLossPercentRealtimeDEPRO.class, (BigDecimal)null));
				} else {
					final double profitloss_percent = profitloss * 100 / getCostValue().toDouble();
					set(ICSProfitAndLossPercentRealtimeDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSProfitAndLossPercentRealtimeDEPRO.class, profitloss_percent));
				}
			} } }
			}  
		}catch (Exception e) {
			// Any failure, such as a null blocked position, is logged and swallowed, so callers of
			// setRealtimeQuote never see it.
			logger.log(1, e);
		}
	}

	@Override
	public ICSProfitAndLossRealtimeDEPRO getProfitLossRealtime() {
		return get(ICSProfitAndLossRealtimeDEPRO.class);
	}

	public ICSProfitAndLossPercentRealtimeDEPRO getProfitAndLossPercentRealtime() {
		return get(ICSProfitAndLossPercentRealtimeDEPRO.class);
	}

	// Decides which keys copyPushValuesFrom merges; only the three security amount types qualify.
	protected boolean isPushValue(Class<?> key) {
		return pushValueClasses.contains(key);
	}

	public ICSPositionValue getPositionValue() {
		return null;
	}

	@Override
	public void copyNotNullValuesFrom(IDataKeeper from) {
		// Captured before the superclass copy so they can be written back afterwards, even if they
		// were null.
		final ICSStockExchangeId stockExchangeId = this.getStockExchangeId();
		final ICSComment comment = this.getComment();
		
		super.copyNotNullValuesFrom(from);
		
		set(ICSStockExchangeId.class, stockExchangeId);
		set(ICSComment.class, comment);
	}
	
	/**
	 * copies values to this class from a given instance if they are new (pushValues)
	 *
	 * @param from
	 */
	@Override
	public void copyPushValuesFrom(IDataKeeper from) {
		// A key is merged only when it is a push value and both source and target hold a value, so
		// a value present on only one side leaves the target unchanged.
		Collection fromFields = from.getFields();

		if (null != fromFields) {
			for (Class<?> key : (Collection<Class<?>>) fromFields) {
				if (isPushValue(key)) {
					PushCSValue fromValue = (PushCSValue)from.get(key);
					PushCSValue toValue = (PushCSValue)get(key);

					if (null != fromValue && null != toValue) {
						final IGenericCSValueFac csValueFac = OSGiServices.get(IGenericCSValueFac.class);
						set((Class) key, csValueFac.getModified(fromValue, toValue));
					}
				}
			}
		}
	}
	
	@Override
	public boolean allAmountsZero() {
		final ICSSecurityScheduledAmountDE securityScheduledAmount = getSecurityScheduledAmount();
		final ICSSecurityEffectiveAmountDE securityEffectiveAmount = getSecurityEffectiveAmount();
		final ICSSecurityTotalAmountDE securityTotalAmount = getSecurityTotalAmount();
		// An amount counts as zero when CSValueHelper.checkForNull accepts it or its double is
		// exactly 0.0; for example scheduled null, effective 0 and total 0 give true, but a total
		// of 5 gives false.
		boolean allZero = (CSValueHelper.checkForNull(securityScheduledAmount) || (0.0 == securityScheduledAmount.toDouble())) 
				        && (CSValueHelper.checkForNull(securityEffectiveAmount) || (0.0 == securityEffectiveAmount.toDouble()))
				        && (CSValueHelper.checkForNull(securityTotalAmount)	|| (0.0 == securityTotalAmount.toDouble()));
		
		return allZero;
	}
}
