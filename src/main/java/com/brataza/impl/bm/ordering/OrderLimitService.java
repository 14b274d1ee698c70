/*
 * Rounds and checks order limit prices against step sizes configured per stock exchange in
 * ILimitConfigurationService under the "configuration.joinOrder" key. getStepValue is the shared
 * core that the three public limit methods call, and a zero step from it means no rule applied.
 * getAdaptedLimit snaps the price to the step and rebuilds the value through ICSValueFactory,
 * while validateLimitDigits and validateOrderLimit only report whether the price already fits.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.ordering.ILimitAdjustment;
import com.brataza.service.bm.ordering.ILimitConfigurationService;
import com.brataza.service.bm.ordering.IOrderLimitService;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.math.BigDecimal;

import org.osgi.framework.BundleContext;

public class OrderLimitService extends AbstractOSGiService implements
		IOrderLimitService, IApplicationSettingsListener {

	Logger logger = Logger.getLogger(OrderLimitService.class.getName());
	/**
	 * Filled by loadService; before that the lookup in getStepValue throws, the exception is
	 * caught, and every step is zero.
	 */
	private ILimitConfigurationService limitConfiguration = null;

	@Override
	protected void initService(BundleContext context) {

		this.setRequiredServices(new Class<?>[] { IAccountService.class });
		this.setRequiredServices(new Class<?>[] { ILimitConfigurationService.class });
		this.setProvidedServices(new Class<?>[] { IOrderLimitService.class });
	}

	@Override
	protected void loadService() {

		super.loadService();

		OSGiServices
				.get(IApplicationSettingsService.class).addListener(this,
				new Class<?>[] { ILoginInfo.class });
		limitConfiguration = OSGiServices
				.get(ILimitConfigurationService.class);
	}

	@Override
	public IBigDecCSValue getAdaptedLimit(IBigDecCSValue limit,
			ICSStockExchangeId stockExchange) {

		// A zero step means no rule matched, so the limit is returned unchanged.
		BigDecimal stepval = this.getStepValue(limit, stockExchange);
		if (stepval.signum() == 0)
			return limit;
		BigDecimal oneEuro = limit.getValue().setScale(4,BigDecimal.ROUND_HALF_UP);
		// With step 0.05, 10.07 leaves 0.02, which is below 0.025, so it falls to 10.05; 10.08
		// leaves 0.03 and rises to 10.10; a remainder of exactly half rounds up.
		BigDecimal r = oneEuro.remainder(stepval);

		// round to the nearest multiple of the step value
		if (r.compareTo(stepval.divide(new BigDecimal(2))) < 0) {

			oneEuro = oneEuro.subtract(r);
		} else {
			oneEuro = oneEuro.add(stepval.subtract(r));
		}

		// recreate the value through the interface whose simple name contains the implementation's simple name
		Class limitClass = limit.getClass();
		Class[] classList = limitClass.getInterfaces();
		String limitString = limitClass.getName();
		String limitSplit[] = limitString.split("\\.");
		// If no interface matches, the limit stays unrounded; if several match, the last one wins.
		for (int i = 0; i < classList.length; i++) {
			String temp = classList[i].getName();

			String tempSplit[] = temp.split("\\.");
			if (tempSplit[tempSplit.length - 1]
					.contains(limitSplit[limitSplit.length - 1]))
				limit = OSGiServices
						.get(ICSValueFactory.class).get(classList[i], oneEuro);

		}

		return limit;
	}

	/**
	 * Rows are tried in order and the first match returns its step; no match, a null list or any
	 * exception gives zero.
	 */
	private BigDecimal getStepValue(IBigDecCSValue limit,
			ICSStockExchangeId stockExchange) {

		BigDecimal oneEuro = limit.getValue().setScale(3,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal stepval = new BigDecimal(0);

		try {
			ILimitAdjustment[] listLimitAdjustments = limitConfiguration
					.findLimitAdjustment(stockExchange,
							"configuration.joinOrder");
			String limitValue = limit.getLocalizedValue();
			// Counts the digits after '.' in the localized text, e.g. "12.345" gives 3; without a
			// '.' the count stays 2.
			int fractions = 2;
			if (limitValue.indexOf('.') != -1)
				fractions = limitValue.substring(limitValue.indexOf('.')+1).length();

			if (listLimitAdjustments != null)
				for (int i = 0; i < listLimitAdjustments.length; i++) {
					BigDecimal minimumLimit = (BigDecimal) listLimitAdjustments[i]	.getLimitMinValue().getValue();
					BigDecimal maximumLimit = (BigDecimal) listLimitAdjustments[i].getLimitMaxValue().getValue();
					// A row with no maximum matches any price. Zero minimum and maximum select by
					// typed fraction digits within inclusive bounds. Otherwise the price must lie
					// in [minimum, maximum), with a zero maximum meaning no upper bound, e.g. 1 to
					// 10 takes 9.999 but not 10.000.
					if (maximumLimit == null)
						return (BigDecimal) listLimitAdjustments[i].getStepValue()	.getValue();
					else if (minimumLimit == null && maximumLimit == null||minimumLimit.doubleValue() == 0 && maximumLimit.doubleValue() == 0)
					{
						
						if (fractions >= listLimitAdjustments[i].getMinFractionDigits()
								&& fractions <= listLimitAdjustments[i].getMaxFractionDigits())
							return (BigDecimal) listLimitAdjustments[i].getStepValue().getValue();
					}
					
					else if (oneEuro.compareTo(minimumLimit) >= 0&& ((maximumLimit.doubleValue() != 0&& oneEuro.compareTo(maximumLimit) == -1)||(maximumLimit.doubleValue() == 0)))
						return (BigDecimal) listLimitAdjustments[i].getStepValue()	.getValue();
				}
		} catch (Exception e) {
			// The failure is logged at level 5 and the zero step is then returned.
			logger.log(5, e);
		}

		return stepval;
	}

	/**
	 * Valid when the limit's plain string has no more digits after '.' than the step's, e.g. step
	 * 0.05 accepts 10.1 and 10.05 but rejects 10.125; a zero step prints as "0", so only limits
	 * without a '.' pass.
	 */
	@Override
	public boolean validateLimitDigits(IBigDecCSValue limit,
			ICSStockExchangeId stockExchange) {

		
		boolean digitsValid=false;
		String temp= getStepValue(limit, stockExchange).toString();
		int fractions = temp.indexOf(".") == -1 ? 0 : temp.substring(temp.indexOf(".")+1,temp.length()).length();
		temp= limit.getValue().toString();
		int limitDigit= temp.indexOf(".") == -1 ? 0 : temp.substring(temp.indexOf(".")+1,temp.length()).length();
		if(limitDigit<=fractions)
			digitsValid=true;
		return digitsValid;
	}
	
	/**
	 * True only if the digit check passes, the step is nonzero and the limit at three decimals
	 * divides by it exactly: 10.05 with step 0.05 passes, while 10.07 leaves 0.02 and fails.
	 */
	@Override
	public boolean validateOrderLimit(IBigDecCSValue limit,
			ICSStockExchangeId stockExchange) {

		boolean isclean = false;
		if(validateLimitDigits(limit, stockExchange))
		{
		BigDecimal stepval = getStepValue(limit, stockExchange);

		BigDecimal oneEuro = limit.getValue().setScale(3,BigDecimal.ROUND_HALF_UP);
		if (stepval.signum() == 0)
			return false;
		BigDecimal r = oneEuro.remainder(stepval);

		if (r.compareTo(BigDecimal.ZERO) == 0) {
			isclean = true;
		
		}}
		return isclean;
	}

	/**
	 * Called for the ILoginInfo settings changes registered in loadService; the change is ignored.
	 */
	public void valueChanged(Class<?> valueID, Object loginInfo) throws Exception {

		
	}
}
