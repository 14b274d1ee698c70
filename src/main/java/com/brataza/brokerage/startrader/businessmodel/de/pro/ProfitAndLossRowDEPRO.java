/*
 * Represents one row of a profit-and-loss table. It is a DataSet whose slots are keyed by value
 * interface classes and hold security identifiers, buy and sell amounts, average prices, fees and
 * the computed profit figures. The owning ProfitAndLossDataDEPRO must be attached through
 * setPalData before pushes arrive, because repainting, row lookup, recalculation and display
 * conversion all go through it. Market data enters through pushInitialized and valueChanged, which
 * call receivedPush to store quotation, exchange and quotation currency. Those writes go through
 * the overridden set: a new quotation reruns recalc, a new quotation currency refreshes display
 * values, and a new editable exchange re-registers the quote listener.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.de.ExchangeRateDE;
import com.brataza.impl.data.DataSet;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossRowDEPRO;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationBuyDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationBuyDisplayDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationSellDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationSellDisplayDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDispPositionAmountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSEditableStockExchangeIdDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionCountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFeesDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMissingFeesCountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSNetPriceDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSNetPriceDisplayDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSNetValueDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPALDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPALNetDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPALNetPercentDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPALPercentDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountBuyDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountSellDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecuritySymbolDEPRO;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.util.nls.NLS;

public class ProfitAndLossRowDEPRO extends DataSet implements IProfitAndLossRowDEPRO
{
	private static Logger logger = Logger.getLogger(ProfitAndLossRowDEPRO.class.getName());
	
	/**
	 * These quote-key code-type values are passed to IQuoteKeyFactory by both getQuoteKey methods.
	 * They are built once when the class loads, so the ICSValueFactory service must already be
	 * registered by then.
	 */
	protected static final CSValue SECURITY_CODE_TYPE_WKN = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(57, "WKN", true);
	protected static final CSValue SECURITY_CODE_TYPE_ISIN = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(57, "ISIN", true);

	/**
	 * Stays null until pushInitialized receives an IFirstLevel view; valueChanged and hasError
	 * check for null, while receivedPush and getError assume it is set.
	 */
	protected IFirstLevel firstLevel = null;

	/**
	 * The owning table, attached by setPalData; it supplies exchange rates, currency checks, euro
	 * conversion and the row list used for repaint notifications.
	 */
	ProfitAndLossDataDEPRO profitAndLossData = null;

	/**
	 * True while the exchange comes from the user-configuration default rather than from a choice
	 * saved for this row key; initStockExchangeId and userChangedStockExchangeId maintain it.
	 */
	protected boolean defaultStockExchange = true;

	/**
	 * Gates the listener re-registration in set, so that storing the editable exchange before
	 * initStockExchangeId has finished only stores the value.
	 */
	protected boolean isStockeExchangeInitialized = false;

	/**
	 * Read by recalc; while true, the PAL cell shows the exchange-rate-missing message and the
	 * other three profit values are blanked.
	 */
	protected boolean isCurrencyExchangeRateMissing = false;

	public ProfitAndLossRowDEPRO()
	{
		super();
		// Every slot is filled with a factory default through the overridden set, so storing the
		// ICSQuotation entry already runs recalc during construction. If any factory call throws,
		// the remaining slots stay unset and the object is still created.
		try
		{
			set(ICSSecurityName.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class));
			set(ICSWknDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSWknDE.class));
			set(ICSSecurityIsin.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityIsin.class));
			set(ICSSecuritySymbolDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecuritySymbolDEPRO.class));
			set(ICSSecurityAmountBuyDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityAmountBuyDEPRO.class));
			set(ICSSecurityAmountSellDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityAmountSellDEPRO.class));
			set(ICSAverageQuotationBuyDisplayDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSAverageQuotationBuyDisplayDEPRO.class));
			set(ICSAverageQuotationSellDisplayDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSAverageQuotationSellDisplayDEPRO.class));
			set(ICSDispPositionAmountDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSDispPositionAmountDEPRO.class));
			set(ICSFeesDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSFeesDEPRO.class));
			set(ICSExecutionCountDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSExecutionCountDEPRO.class));
			set(ICSNetValueDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSNetValueDEPRO.class));
			set(ICSNetPriceDisplayDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSNetPriceDisplayDEPRO.class));
			set(ICSCurrency.class, OSGiServices.get(ICSValueFactory.class).get(ICSCurrency.class));
			set(ICSQuotationCurrency.class, OSGiServices.get(ICSValueFactory.class).get(ICSQuotationCurrency.class));
			set(ICSMissingFeesCountDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSMissingFeesCountDEPRO.class));
			set(ICSStockExchangeId.class, OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class));
			set(ICSEditableStockExchangeIdDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSEditableStockExchangeIdDEPRO.class));
			set(ICSQuotation.class, OSGiServices.get(ICSValueFactory.class).get(ICSQuotation.class));
			set(ICSPALDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSPALDEPRO.class));
			set(ICSPALPercentDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSPALPercentDEPRO.class));
			set(ICSPALNetDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSPALNetDEPRO.class));
			set(ICSPALNetPercentDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSPALNetPercentDEPRO.class));
			set(ICSUnitNoteDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSUnitNoteDE.class));
			set(ICSAverageQuotationBuyDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSAverageQuotationBuyDEPRO.class));
			set(ICSAverageQuotationSellDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSAverageQuotationSellDEPRO.class));
			set(ICSNetPriceDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSNetPriceDEPRO.class));
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}
	
	
	public ICSSecurityName getSecurityName()
	{
		return get(ICSSecurityName.class);
	}
	
	public ICSWknDE getWknDE()
	{
		return get(ICSWknDE.class);
	}
	
	public ICSSecurityIsin getSecurityIsin()
	{
		return get(ICSSecurityIsin.class);
	}
	
	public ICSSecuritySymbolDEPRO getSecuritySymbol()
	{
		return get(ICSSecuritySymbolDEPRO.class);
	}
	
	public ICSSecurityAmountBuyDEPRO getSecurityAmountBuy()
	{
		return get(ICSSecurityAmountBuyDEPRO.class);
	}
	
	public ICSSecurityAmountSellDEPRO getSecurityAmountSell()
	{
		return get(ICSSecurityAmountSellDEPRO.class);
	}
	
	public ICSAverageQuotationBuyDisplayDEPRO getAverageQuotationBuyDisplay()
	{
		return get(ICSAverageQuotationBuyDisplayDEPRO.class);
	}
	
	public ICSAverageQuotationSellDisplayDEPRO getAverageQuotationSellDisplay()
	{
		return get(ICSAverageQuotationSellDisplayDEPRO.class);
	}
	
	public ICSDispPositionAmountDEPRO getDispPositionAmount()
	{
		return get(ICSDispPositionAmountDEPRO.class);
	}
	
	public ICSFeesDEPRO getFees()
	{
		return get(ICSFeesDEPRO.class);
	}
	
	public ICSExecutionCountDEPRO getExecutionCount()
	{
		return get(ICSExecutionCountDEPRO.class);
	}
	
	public ICSNetValueDEPRO getNetValue()
	{
		return get(ICSNetValueDEPRO.class);
	}
	
	public ICSNetPriceDisplayDEPRO getNetPriceDisplay()
	{
		return get(ICSNetPriceDisplayDEPRO.class);
	}
	
	public ICSCurrency getCurrency()
	{
		return get(ICSCurrency.class);
	}
	
	public ICSQuotationCurrency getQuotationCurrency()
	{
		return get(ICSQuotationCurrency.class);
	}
	
	public ICSMissingFeesCountDEPRO getMissingFeesCount()
	{
		return get(ICSMissingFeesCountDEPRO.class);
	}
	
	public ICSStockExchangeId getStockExchangeId()
	{
		return get(ICSStockExchangeId.class);
	}
	
	public ICSEditableStockExchangeIdDEPRO getEditableStockExchangeId()
	{
		return get(ICSEditableStockExchangeIdDEPRO.class);
	}
	
	public ICSQuotation getQuotation()
	{
		return get(ICSQuotation.class);
	}
	
	public ICSPALDEPRO getPAL()
	{
		return get(ICSPALDEPRO.class);
	}
	
	public ICSPALPercentDEPRO getPALPercent()
	{
		return get(ICSPALPercentDEPRO.class);
	}
	
	public ICSPALNetDEPRO getPALNet()
	{
		return get(ICSPALNetDEPRO.class);
	}
	
	public ICSPALNetPercentDEPRO getPALNetPercent()
	{
		return get(ICSPALNetPercentDEPRO.class);
	}
	
	public ICSUnitNoteDE getUnitNote()
	{
		return get(ICSUnitNoteDE.class);
	}
	
	public ICSAverageQuotationBuyDEPRO getAverageQuotationBuy()
	{
		return get(ICSAverageQuotationBuyDEPRO.class);
	}
	
	public ICSAverageQuotationSellDEPRO getAverageQuotationSell()
	{
		return get(ICSAverageQuotationSellDEPRO.class);
	}

	public ICSNetPriceDEPRO getNetPrice()
	{
		return get(ICSNetPriceDEPRO.class);
	}

	/**
	 * Only an IFirstLevel argument replaces the stored view. With any other argument, an earlier
	 * view is kept and still gets a simulated push. That push carries a null event all the way to
	 * rowChangedByPush.
	 */
	public void pushInitialized(Object view)
	{		
		if(view instanceof IFirstLevel)
		{
			firstLevel = (IFirstLevel) view;
		}
		
		if(firstLevel != null)
		{
			// 	simulate a push event
			receivedPush(null);
		}
	}

	/**
	 * Only events whose action has the lowest bit set are handled; for example, action 3 is
	 * processed and action 2 is ignored.
	 */
	public void valueChanged(IPushEvent event)
	{
		if(firstLevel != null)
		{
			if((event.getAction() & 1) > 0)
			{
				receivedPush(event);
			}
		}
	}

	/**
	 * The ISIN is preferred and the WKN is used only when the ISIN is empty. This key indexes the
	 * per-row exchange choices in IDelegatingProfitLossDataDEPRO and appears in log lines.
	 */
	public String getRowKey()
	{
		if(CSValueHelper.checkForEmpty(this.getSecurityIsin()))
		{
			return ((ICSValue)this.getWknDE()).getSystemValue();
		}
		else
		{
			return ((ICSValue)this.getSecurityIsin()).getSystemValue();
		}
	}

	/**
	 * Callers guarantee that firstLevel is non-null. Storing the quotation runs recalc before this
	 * push's quotation currency is stored, so recalc sees the currency present at that moment.
	 * Storing the currency afterwards refreshes the display values. On a quote error, quotation,
	 * currency and exchange are cleared with empty values.
	 */
	protected void receivedPush(IPushEvent event)
	{
		if(!firstLevel.getFirstLevelOnvistaErrors().hasError())
		{
			PushCSValue lastQuote = firstLevel.getLastQuote();
			// The trend of the last quote is copied onto the new quotation only when the factory
			// returned a PushCSValue.
			ICSQuotation quotation = createCSValue(ICSQuotation.class, lastQuote.getSystemValue());
			setModificationForICSQuotation(quotation, lastQuote.getTrend());

	    	set(ICSQuotation.class, quotation);
	    	// The exchange id reported by the push is translated by the push session's stock ID
	    	// mapper before it is stored as ICSStockExchangeId.
	    	CSValue pushedStockExchange = firstLevel.getPushedStockExchange();
	    	set(ICSStockExchangeId.class, createCSValue(ICSStockExchangeId.class, OSGiServices.get(IPushSessionManager.class).getStockIDMapper().convertFromOnvista(pushedStockExchange.getSystemValue())));

            set(ICSQuotationCurrency.class, createCSValue(ICSQuotationCurrency.class, firstLevel.getCurrency().getSystemValue()));
            
            // A differing unit note is only logged; the row keeps the unit note it already holds,
            // and setDisplayValues and inEuro keep using that one.
            if((firstLevel.getUnitNote() != null) && (!firstLevel.getUnitNote().equals(this.getUnitNote())))
            {
            	logger.log(1, "unitNotes differ: UNIT_NOTE got from quote provider for '" + this.getRowKey() + "': '" + firstLevel.getUnitNote() + "' -> UNIT_NOTE got from execution for '" + this.getRowKey() + "':      '" + this.getUnitNote() + "'");
            }

	}
		else
		{
    		set(ICSQuotation.class, createCSValue(ICSQuotation.class, ""));
    		set(ICSQuotationCurrency.class, createCSValue(ICSQuotationCurrency.class, ""));
    		set(ICSStockExchangeId.class, createCSValue(ICSStockExchangeId.class, ""));
		}

		// Runs in both branches, so the table is notified even when the quote is in error; the
		// event may be null.
		triggerRepaint(event);
	}

	protected void triggerRepaint(IPushEvent event)
	{
		// Becomes -1 when the row is no longer in the table's list, and that value is passed on to
		// rowChangedByPush unchanged.
		int modelRow = this.getModelRow();
		profitAndLossData.rowChangedByPush(modelRow, event);
	}

	/**
	 * Only values that are both an ICSQuotation and a PushCSValue get the trend; any other value
	 * is left unchanged, and exceptions are logged rather than thrown.
	 */
	public void setModificationForICSQuotation(ICSValue value, int trend)
	{
		try
		{
			if(value instanceof ICSQuotation)
			{
				if(value instanceof PushCSValue)
				{
					((PushCSValue)value).setTrend(trend);
				}
			}
		}
		catch(Exception exc)
		{
			logger.log(1, exc);
		}
	}


	public int getModelRow()
	{
		// Performs a linear indexOf search over the table's rows, so the cost grows with the row
		// count; it returns -1 when the row is absent.
		return profitAndLossData.getRowsAsList().indexOf(this);
	}

	/**
	 * The value is stored first so that the follow-up steps read the new value. The branches are
	 * checked in order and only one runs. A quotation currency arriving while no table is attached
	 * skips display refresh and falls through to the later checks.
	 */
	@Override
	public <T, E extends T> void set(Class<T> cSValueInterface, E value)
	{
		super.set(cSValueInterface, value);
		if(ICSQuotationCurrency.class.isAssignableFrom(cSValueInterface) && profitAndLossData != null)
		{
			setDisplayValues();
		}
		else if(ICSQuotation.class.isAssignableFrom(cSValueInterface))
		{
			recalc();
		}
		else if(ICSEditableStockExchangeIdDEPRO.class.isAssignableFrom(cSValueInterface))
		{
			// Before initStockExchangeId completes, the editable exchange is only stored and no
			// listener is touched.
			if(isStockeExchangeInitialized)
			{
				// Detaches from the current view and registers with the clocked manager under a
				// key built from the exchange just stored. firstLevel itself is replaced only when
				// pushInitialized delivers the new view.
				if(firstLevel != null)
					firstLevel.removeFirstLevelListener(this);

				OSGiServices.get(IFirstLevelClockedManager.class).addFirstLevelListener(this.getQuoteKeyWithEditableStockExchange(), this);
			}
		}
	}
	
	/**
	 * Converts the stored averages and net price into display values. For example, an average buy
	 * price of 50 quoted in USD with a rate value of 0.9 and unit note "piece" displays 50 × 1 ×
	 * 0.9 = 45.
	 */
	protected void setDisplayValues()
	{
		double exchangeRateFactor = 1;
		double unitFactor = 1;
		
		// An empty quotation currency or EUR keeps the exchange factor at 1, so no rate lookup
		// happens.
		if(!CSValueHelper.checkForEmpty(this.getQuotationCurrency()))
		{
			String quotationCurrency = getQuotationCurrency().getSystemValue();
			if(!"EUR".equals(quotationCurrency))
			{
				ExchangeRateDE exchangeRate = profitAndLossData.getExchangeRate(quotationCurrency);
				// A rate carrying an error gives a factor of 0, so all three display values show
				// 0.
				if(exchangeRate.get(283).hasError())
				{
					exchangeRateFactor = 0;
				}
				else
				{
					exchangeRateFactor = exchangeRate.get(283).toDouble();
				}
			}
		}
		
		// Any unit note other than "piece" multiplies by 100; for example, 0.5 in EUR displays as
		// 50.
		if(!"piece".equals(this.getUnitNote().getSystemValue()))
		{
			unitFactor = 100;
		}

		set
		(
			ICSAverageQuotationBuyDisplayDEPRO.class, 
			createCSValue(ICSAverageQuotationBuyDisplayDEPRO.class, String.valueOf(toUnitNoteAndCurrency(getAverageQuotationBuy().toDouble(), unitFactor, exchangeRateFactor)))
		);
		
		set
		(
			ICSAverageQuotationSellDisplayDEPRO.class, 
			createCSValue(ICSAverageQuotationSellDisplayDEPRO.class, String.valueOf(toUnitNoteAndCurrency(getAverageQuotationSell().toDouble(), unitFactor, exchangeRateFactor)))
		);
		
		set
		(
			ICSNetPriceDisplayDEPRO.class,
			createCSValue(ICSNetPriceDisplayDEPRO.class, String.valueOf(toUnitNoteAndCurrency(getNetPrice().toDouble(), unitFactor, exchangeRateFactor)))
		);
	}
	
	/**
	 * This is a plain product, so the order of the factors does not change the result.
	 */
	protected static double toUnitNoteAndCurrency(double value, double unitFactor, double currencyFactor)
	{
		return value * unitFactor * currencyFactor;  
	}
	

	/**
	 * Storing the value first re-registers the quote listener when the row is already initialized.
	 * The choice is then saved under the row key, so initStockExchangeId finds it later and stops
	 * using the default.
	 */
	public void userChangedStockExchangeId(String newStockExchangeId)
	{
		set(ICSEditableStockExchangeIdDEPRO.class, createCSValue(ICSEditableStockExchangeIdDEPRO.class, newStockExchangeId));

		OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).setStockExchange(getRowKey(), newStockExchangeId);

		defaultStockExchange = false;
	}

	protected void initStockExchangeId()
	{
		// A saved per-row choice wins; a null or empty one falls back to the "gui" configuration
		// entry for ProfitLossStockexchange, with "ALL" as the default.
		String stockexchange = OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).getStockExchange(this.getRowKey());

    	defaultStockExchange = false;
    	
    	if(stockexchange == null || stockexchange.length() == 0)
    	{
	    	stockexchange = OSGiServices.get(IUserConfiguration.class).getBaseString("gui",
					"configuration" + "." + "ProfitLossStockexchange", "ALL");
	    	defaultStockExchange = true;
    	}
    	
		set(ICSEditableStockExchangeIdDEPRO.class, createCSValue(ICSEditableStockExchangeIdDEPRO.class, stockexchange));
		
		// Set only after the set call above, so the first initialization stores the exchange
		// without re-registering the listener; later calls do re-register.
		isStockeExchangeInitialized= true;
	}

	protected void recalc()
	{
		// A missing quotation or quotation currency blanks all four profit values.
		if(!CSValueHelper.checkForEmpty(getQuotation()) && !CSValueHelper.checkForEmpty(getQuotationCurrency()))
		{
			double eurRate = 0;
			double pal = 0;
			double palPercent = 0;
			double palNet = 0;
			double palNetPercent = 0;
			double dispPositionAmount = getDispPositionAmount().toDouble();
			double dispPositionBase = 0;
			double tmp = 0;
			
			// When the currency passes checkCurrency, the only reason to stop here is the
			// missing-rate flag, and PAL shows the localized message as an error value. Otherwise
			// PAL shows the system value of the table's getRate for that currency. The other
			// values are blanked and the computation is skipped.
			if(!profitAndLossData.checkCurrency(getQuotationCurrency()) || isCurrencyExchangeRateMissing())
			{
				if(profitAndLossData.checkCurrency(getQuotationCurrency()))
				{
					set(ICSPALDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSPALDEPRO.class, (Exception) null, NLS.getNLS("ProfitLoss.position.exchangeRateMissing")));
				}
				else
				{
					set(ICSPALDEPRO.class, createCSValue(ICSPALDEPRO.class, profitAndLossData.getRate(getQuotationCurrency()).getSystemValue()));
				}

				set(ICSPALPercentDEPRO.class, createCSValue(ICSPALPercentDEPRO.class, ""));
				set(ICSPALNetDEPRO.class, createCSValue(ICSPALNetDEPRO.class, ""));
				set(ICSPALNetPercentDEPRO.class, createCSValue(ICSPALNetPercentDEPRO.class, ""));
				
				return;
			}

			// Converts the current quotation to euro using the quotation currency and unit note
			// held by the table.
			eurRate = inEuro();
			// Sell proceeds minus buy cost plus the open position at the current price. For
			// example, buying 100 at 10, selling 60 at 12 with 40 still open and eurRate 11 gives
			// 720 − 1000 + 440 = 160; with fees of 5, palNet is 155.
			pal = (getSecurityAmountSell().toDouble() * getAverageQuotationSell().toDouble()) - (getSecurityAmountBuy().toDouble() * getAverageQuotationBuy().toDouble()) + (dispPositionAmount * eurRate);
			palNet = pal - getFees().toDouble();

			// A long or flat position uses the buy cost as its base and adds fees for the net
			// base. In the example, the base is 1000 and the net base 1005, so palPercent is 16
			// and palNetPercent is about 15.42.
			if(dispPositionAmount >= 0)
			{
                dispPositionBase = getSecurityAmountBuy().toDouble() * getAverageQuotationBuy().toDouble(); // the sum (double errors)
                tmp = dispPositionBase + getFees().toDouble();
            }
			else
			{
                // A short position uses the sell proceeds as its base and subtracts fees for the
                // net base, clamped at 0 so a negative net base is never used.
                dispPositionBase = getSecurityAmountSell().toDouble() * getAverageQuotationSell().toDouble(); // the sum (double errors)
                tmp = dispPositionBase - getFees().toDouble();
                if(tmp < 0)
                	tmp = 0;
            }

            // A zero base leaves the percentage at 0 instead of dividing by zero.
            if(dispPositionBase != 0)
            {
                palPercent = (pal * 100) / dispPositionBase;
            }
            
            // The same zero guard applies to the net base; a short position whose fees exceed its
            // proceeds is clamped to 0 and gets a net percentage of 0.
            if(tmp != 0)
            {
                palNetPercent = (palNet * 100) / tmp;
            }

            if(getPAL().hasError())
            {
            	set(ICSPALDEPRO.class, createCSValue(ICSPALDEPRO.class, null));
            }
            
            set(ICSPALDEPRO.class, createCSValue(ICSPALDEPRO.class, String.valueOf(pal)));
            set(ICSPALPercentDEPRO.class, createCSValue(ICSPALPercentDEPRO.class, String.valueOf(palPercent)));
            set(ICSPALNetDEPRO.class, createCSValue(ICSPALNetDEPRO.class, String.valueOf(palNet)));
            set(ICSPALNetPercentDEPRO.class, createCSValue(ICSPALNetPercentDEPRO.class, String.valueOf(palNetPercent)));
		}
		else
		{
			set(ICSPALDEPRO.class, createCSValue(ICSPALDEPRO.class, ""));
			set(ICSPALPercentDEPRO.class, createCSValue(ICSPALPercentDEPRO.class, ""));
			set(ICSPALNetDEPRO.class, createCSValue(ICSPALNetDEPRO.class, ""));
			set(ICSPALNetPercentDEPRO.class, createCSValue(ICSPALNetPercentDEPRO.class, ""));
		}	
	}
	

	
	/**
	 * The WKN is preferred here, unlike in getRowKey, and the result is null when both identifiers
	 * are empty. The editable exchange makes this the key the row subscribes with.
	 */
	@Override
	public IQuoteKey getQuoteKeyWithEditableStockExchange()
	{
		if(!CSValueHelper.checkForEmpty(this.getWknDE()))
		{
			return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(getWknDE(), SECURITY_CODE_TYPE_WKN, getEditableStockExchangeId());
		}
		else if(!CSValueHelper.checkForEmpty(this.getSecurityIsin()))
		{
			return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(getSecurityIsin(), SECURITY_CODE_TYPE_ISIN, getEditableStockExchangeId());
		}
		return null;
	}
	
	
	/**
	 * Same choice of identifier, but with the exchange reported by the last push, so the key
	 * matches what the row currently displays.
	 */
	public IQuoteKey getQuoteKeyWithDisplayStockExchange()
	{
		if(!CSValueHelper.checkForEmpty(this.getWknDE()))
		{
			return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(getWknDE(), SECURITY_CODE_TYPE_WKN, getStockExchangeId());
		}
		else if(!CSValueHelper.checkForEmpty(this.getSecurityIsin()))
		{
			return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(getSecurityIsin(), SECURITY_CODE_TYPE_ISIN, getStockExchangeId());
		}
		return null;
	}
	
	public boolean areFeesComplete()
	{
		// Returns true only when the missing-fees count is exactly 0.
		return getMissingFeesCount().toInt() == 0;	
	}

	protected void setPalData(IProfitAndLossDataDEPRO palData)
	{
    	// The argument must be a ProfitAndLossDataDEPRO; any other implementation raises
    	// ClassCastException.
    	this.profitAndLossData = (ProfitAndLossDataDEPRO) palData;
	}
	
	protected double inEuro()
	{
		// The result is the euro value that recalc adds for the open position.
		return profitAndLossData.inEuro(this.getQuotation(), getQuotationCurrency(), getUnitNote());
	}

	public boolean hasError()
	{
		// Returns false while no first-level view has been stored.
		return (firstLevel != null && firstLevel.getFirstLevelOnvistaErrors().hasError());
	}
	
	public ICSQuoteKeyError getError()
	{
		// Reads the current view's error, so it requires pushInitialized to have stored a view.
		return firstLevel.getFirstLevelOnvistaErrors();
	}

	public boolean isCurrencyExchangeRateMissing()
	{
		return isCurrencyExchangeRateMissing;
	}

	public void setCurrencyExchangeRateMissing(boolean isCurrencyExchangeRateMissing)
	{
		// The flag is only stored here; it takes effect on the next recalc, which runs when a
		// quotation is set.
		this.isCurrencyExchangeRateMissing = isCurrencyExchangeRateMissing;
	}
	
	/**
	 * Returns null when the factory throws, after printing the stack trace. Callers pass the
	 * result straight to set, so the affected slot then holds null.
	 */
	protected <T extends ICSValue> T createCSValue(Class<T> valueType, String rawValue)
	{
		try
		{
			ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);
			return valueFactory.get(valueType, rawValue);
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			return null;
		}
	}
}
