/*
 * Depot position that recomputes its own position value and realtime profit/loss whenever a
 * realtime quote is set. The value is the last price times the order amount, divided by an
 * exchange rate for non-EUR quotes and adapted to the unit note. The profit/loss and its percent
 * are measured against the cost value. The depot's balance is then recomputed so that the new
 * values appear in its totals.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.DepotPosition;
import com.brataza.brokerage.startrader.businessmodel.de.DepotPositionDE;
import com.brataza.brokerage.startrader.businessmodel.de.ExchangeRateDE;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.pro.IDepotDEPRO;
import com.brataza.service.bm.account.de.pro.IDepotPositionDEPRO;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSLastPrice;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossPercentRealtimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossRealtimeDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.math.BigDecimal;

@AllowedFields({ICSProfitAndLossRealtimeDEPRO.class, ICSProfitAndLossPercentRealtimeDEPRO.class})
public class DepotPositionDEPRO extends DepotPositionDE implements IDepotPositionDEPRO {

	private static Logger logger =  Logger.getLogger(DepotPositionDEPRO.class.getName());

	public static final String DEFAULT_CURRENCY = "EUR";
	

	public DepotPositionDEPRO(final ICSDepotNo icsDepotNumber) {
		super(icsDepotNumber);
	}

	public ICSProfitAndLossRealtimeDEPRO getProfitLossRealtime() {
		return get(ICSProfitAndLossRealtimeDEPRO.class);
	}

	public ICSProfitAndLossPercentRealtimeDEPRO getProfitAndLossPercentRealtime() {
		return get(ICSProfitAndLossPercentRealtimeDEPRO.class);
	}

	@Override
	protected void setRealtimeQuote() {
		// The base quote is set first, so getRealtimeQuote sees the new price. The depot balance
		// is recomputed last, so its sum includes this position's fresh profit/loss; getDepot may
		// return null, and then that step is skipped.
		super.setRealtimeQuote();

		calculateDepotPositionValues();
		IDepotDEPRO depot = (IDepotDEPRO)OSGiServices.get(IAccountService.class).getDepot(null);
        if (null != depot)
			depot.updateDepotBalance();
	}



	// Example: price 10 times amount 50 gives 500, and a USD rate of 1.25 turns that into 400. If
	// adaptToUnitNote returns 400 and the cost is 320, the profit/loss is 80 and the percent is
	// 25. Any exception is logged, and fields already written keep their new values.
	protected void calculateDepotPositionValues() {
		try {
			String quotationCurrency = getQuotationCurrencyAsString();
			ICSBlockedPositionDE icsBlockedPositionValue = getBlockedPosition();
			ICSValue realtime = getRealtimeQuote();
			// In these cases nothing is recalculated, and the previously stored values remain.
			if (realtime == null || realtime.hasError() || "56".equals(icsBlockedPositionValue.getSystemValue())) {
				return;
			}


			double value = ((ICSLastPrice) realtime).toDouble() * getOrderAmount().toDouble();

			if (!DEFAULT_CURRENCY.equals(quotationCurrency)) {
				
				ExchangeRateDE exchangeRate = CurrencyRateManager.getExchangeRate(quotationCurrency);
				if (null == exchangeRate) {
					// Without a rate the position is left unchanged rather than valued in the
					// wrong currency.
					return;
				}
				value = value / exchangeRate.get(283).toDouble();
			}

			String unit = (getUnitNote() == null || getUnitNote().isNull()) ? null : getUnitNote().getSystemValue();
			
			double calculatedPositionValue = adaptToUnitNote(value, unit);
			set(ICSPositionValue.class, OSGiServices.get(ICSValueFactory.class).get(ICSPositionValue.class, calculatedPositionValue) );
			
			if (getCostValue() != null && !getCostValue().isNull()) {
				
				double dRealtimeProfitLoss = calculatedPositionValue - getCostValue().toDouble();
				set(ICSProfitAndLossRealtimeDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSProfitAndLossRealtimeDEPRO.class, dRealtimeProfitLoss) );
				
				// A zero cost gets a percent value built from a null BigDecimal instead of
				// dividing by zero.
				if (getCostValue().toDouble() == 0.0)
					set(ICSProfitAndLossPercentRealtimeDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSProfitAndLossPercentRealtimeDEPRO.class, (BigDecimal) null )); 
				else {
					double dRealtimeProfitLossPercent = dRealtimeProfitLoss * 100 / getCostValue().toDouble();
					set(ICSProfitAndLossPercentRealtimeDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSProfitAndLossPercentRealtimeDEPRO.class, dRealtimeProfitLossPercent) );
				}
			}
		} catch (Exception ex) {
			logger.log(1,ex);
		}

	}

	@Override
	public DepotPosition cloneObject() {
		DepotPositionDEPRO position = new DepotPositionDEPRO(depotNo);
		position.copyFrom(this);
		return position;
	}
}
