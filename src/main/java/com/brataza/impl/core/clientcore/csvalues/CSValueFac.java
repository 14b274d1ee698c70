/*
 * Keeps two static lookup tables of value-object prototypes and hands out clones of them. The
 * first table maps an integer index to a prototype; the second maps that prototype's concrete
 * class back to its index. Service loading calls loadService, which runs safeInit; safeInit
 * executes init on the AWT thread and rethrows a captured ValueNotSupportedException, which
 * loadService turns into a RuntimeException. init calls the base initialization and then
 * putICSValue once per index, while putPrototypes separately registers prototypes keyed by
 * interface through the inherited putCSValue. The int-keyed lookups either clone a prototype and
 * set a string on the copy, or delegate a conversion or default value to the shared prototype
 * itself; reflection over IndexMap's int fields turns an index back into a field name, and debug
 * with logValue logs each prototype's getters.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.whitelabel.IndexMap;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.clientcore.csvalues.ICSAccountBalance;
import com.brataza.service.clientcore.csvalues.ICSAccountCurrency;
import com.brataza.service.clientcore.csvalues.ICSAccountRole;
import com.brataza.service.clientcore.csvalues.ICSAccountingAmount;
import com.brataza.service.clientcore.csvalues.ICSAlertEntryConfiguration;
import com.brataza.service.clientcore.csvalues.ICSAlertEntryRemove;
import com.brataza.service.clientcore.csvalues.ICSAlertLimit;
import com.brataza.service.clientcore.csvalues.ICSAlertSoundName;
import com.brataza.service.clientcore.csvalues.ICSAlertState;
import com.brataza.service.clientcore.csvalues.ICSAlertType;
import com.brataza.service.clientcore.csvalues.ICSAnswerNewsTimeout;
import com.brataza.service.clientcore.csvalues.ICSAskParticipants;
import com.brataza.service.clientcore.csvalues.ICSAskPrice;
import com.brataza.service.clientcore.csvalues.ICSAskTime;
import com.brataza.service.clientcore.csvalues.ICSAskType;
import com.brataza.service.clientcore.csvalues.ICSAskVolume;
import com.brataza.service.clientcore.csvalues.ICSBaseAccountNo;
import com.brataza.service.clientcore.csvalues.ICSBidParticipants;
import com.brataza.service.clientcore.csvalues.ICSBidPrice;
import com.brataza.service.clientcore.csvalues.ICSBidTime;
import com.brataza.service.clientcore.csvalues.ICSBidType;
import com.brataza.service.clientcore.csvalues.ICSBidVolume;
import com.brataza.service.clientcore.csvalues.ICSBodyUrl;
import com.brataza.service.clientcore.csvalues.ICSBooleanValue;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSCnDiffAbs;
import com.brataza.service.clientcore.csvalues.ICSCnDiffRel;
import com.brataza.service.clientcore.csvalues.ICSCnDiffRelMonth;
import com.brataza.service.clientcore.csvalues.ICSCnDiffRelYear;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.clientcore.csvalues.ICSContractName;
import com.brataza.service.clientcore.csvalues.ICSCreditAmount;
import com.brataza.service.clientcore.csvalues.ICSCreditLimit;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSDateMonthHigh;
import com.brataza.service.clientcore.csvalues.ICSDateMonthLow;
import com.brataza.service.clientcore.csvalues.ICSDatePrev;
import com.brataza.service.clientcore.csvalues.ICSDateToday;
import com.brataza.service.clientcore.csvalues.ICSDateWeekHigh;
import com.brataza.service.clientcore.csvalues.ICSDateWeekLow;
import com.brataza.service.clientcore.csvalues.ICSDateYearHigh;
import com.brataza.service.clientcore.csvalues.ICSDateYearLow;
import com.brataza.service.clientcore.csvalues.ICSDebitAmount;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSDistanceAbs;
import com.brataza.service.clientcore.csvalues.ICSDistancePerc;
import com.brataza.service.clientcore.csvalues.ICSEventId;
import com.brataza.service.clientcore.csvalues.ICSGuiOrderSource;
import com.brataza.service.clientcore.csvalues.ICSHighPrice;
import com.brataza.service.clientcore.csvalues.ICSHighThreshold;
import com.brataza.service.clientcore.csvalues.ICSIdQuality;
import com.brataza.service.clientcore.csvalues.ICSIntOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteLastPrice;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteTime;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteVolume;
import com.brataza.service.clientcore.csvalues.ICSIsSuspended;
import com.brataza.service.clientcore.csvalues.ICSIsTradable;
import com.brataza.service.clientcore.csvalues.ICSLastAddendum;
import com.brataza.service.clientcore.csvalues.ICSLastPrice;
import com.brataza.service.clientcore.csvalues.ICSLastVolume;
import com.brataza.service.clientcore.csvalues.ICSLatestNewsUrl;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSLowPrice;
import com.brataza.service.clientcore.csvalues.ICSLowThreshold;
import com.brataza.service.clientcore.csvalues.ICSMemorySize;
import com.brataza.service.clientcore.csvalues.ICSMnemo;
import com.brataza.service.clientcore.csvalues.ICSMonthHighPrice;
import com.brataza.service.clientcore.csvalues.ICSMonthLowPrice;
import com.brataza.service.clientcore.csvalues.ICSNetAmount;
import com.brataza.service.clientcore.csvalues.ICSNewsSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSNewsUrl;
import com.brataza.service.clientcore.csvalues.ICSOneClickCancel;
import com.brataza.service.clientcore.csvalues.ICSOneClickTradingLimit;
import com.brataza.service.clientcore.csvalues.ICSOneClickTradingTick;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.clientcore.csvalues.ICSOpenPrice;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderCounter;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionDate;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionTime;
import com.brataza.service.clientcore.csvalues.ICSOrderLimitStep;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderModelGui;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderPushTime;
import com.brataza.service.clientcore.csvalues.ICSOrderSource;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate2;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityType;
import com.brataza.service.clientcore.csvalues.ICSPercentageTolerance;
import com.brataza.service.clientcore.csvalues.ICSPerformancePercentage;
import com.brataza.service.clientcore.csvalues.ICSPin;
import com.brataza.service.clientcore.csvalues.ICSPositionID;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.ICSPrevPrice;
import com.brataza.service.clientcore.csvalues.ICSPushedStockExchange;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSReceivePeriod;
import com.brataza.service.clientcore.csvalues.ICSReferenceId;
import com.brataza.service.clientcore.csvalues.ICSRelevanceDate;
import com.brataza.service.clientcore.csvalues.ICSSecondLevel;
import com.brataza.service.clientcore.csvalues.ICSSecondLevelDepth;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonic;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonicUS;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSSecurityTypeId;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.service.clientcore.csvalues.ICSSequenceId;
import com.brataza.service.clientcore.csvalues.ICSSessionTanStatus;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.ICSSimpleIntOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeIsOpen;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.ICSSubTitle;
import com.brataza.service.clientcore.csvalues.ICSTSLimit;
import com.brataza.service.clientcore.csvalues.ICSTickTolerance;
import com.brataza.service.clientcore.csvalues.ICSTimeEndeSuspension;
import com.brataza.service.clientcore.csvalues.ICSTimeLast;
import com.brataza.service.clientcore.csvalues.ICSTitle;
import com.brataza.service.clientcore.csvalues.ICSTitleId;
import com.brataza.service.clientcore.csvalues.ICSTodayMoney;
import com.brataza.service.clientcore.csvalues.ICSTodayNumTrades;
import com.brataza.service.clientcore.csvalues.ICSTodayVolume;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.clientcore.csvalues.ICSTransactionDate;
import com.brataza.service.clientcore.csvalues.ICSUnderlyingSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSUnderlyingSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSUnderlyingSecurityName;
import com.brataza.service.clientcore.csvalues.ICSUniversalLookupValue;
import com.brataza.service.clientcore.csvalues.ICSUpdateTime;
import com.brataza.service.clientcore.csvalues.ICSWeekHighPrice;
import com.brataza.service.clientcore.csvalues.ICSWeekLowPrice;
import com.brataza.service.clientcore.csvalues.ICSYearHighPrice;
import com.brataza.service.clientcore.csvalues.ICSYearLowPrice;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ContinuedInputChecker;
import com.brataza.service.core.clientcore.csvalues.ICSNameMapper;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.extensions.gui.utils.DrawTools2;
import com.extensions.gui.utils.NLS;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;

import org.osgi.framework.BundleContext;

/**
 * Fabrik für die (Wert-) Objekte.
 *
 */
@Deprecated
public class CSValueFac extends BaseGenericCSValueFactory implements ICSValueFactory {
	/**
	 * Shared by every instance of the factory. Failures are logged at level 1; the debug output
	 * and rejected setter values are logged at level 5.
	 */
	private static Logger logger = Logger.getLogger(CSValueFac.class.getName());

	/**
	 * Container für die Prototypen der Wert-Objekte.
	 */
	private static Hashtable<Integer, ICSValue> csValues = new Hashtable<Integer, ICSValue>();

	/**
	 * IndexMap-index constants by the class of the registered {@link ICSValue}
	 * prototypes.
	 *
	 */
	private static Hashtable<Class<? extends ICSValue>, Integer> indexByClass = new Hashtable<Class<? extends ICSValue>, Integer>();

	// //////////////////////////////////////////////// System Tests Start

	final int INDEX_GET_DEFAULT_VALUE = 0;
	/**
	 * The INDEX_GET_ constants choose which getter logValue calls, and they also index VALUES.
	 * Because they are final ints initialised with constant expressions, they are constant
	 * variables, which lets logValue use them as case labels in its switch.
	 */
	final int INDEX_GET_VALUE = 1;
	final int INDEX_GET_LOCALIZED_INPUT_VALUE = 2;
	final int INDEX_GET_NAME = 3;
	final int INDEX_GET_SHORT_LOCALIZED_VALUE = 4;
	/**
	 * Label order must follow the INDEX_GET_ constants: entry 0 is printed for
	 * INDEX_GET_DEFAULT_VALUE and entry 4 for INDEX_GET_SHORT_LOCALIZED_VALUE. Reordering the
	 * array without the constants would put the wrong label in front of every debug line.
	 */
	final String[] VALUES = {" : getDefaultValue = ", " : getValue = ", " : getLocalizedInputValue = ", " : getName = ", " : getShortLocalizedValue = "};

	// //////////////////////////////////////////////// System Tests end

	/**
	 * Standard-Konstruktor.
	 */

	public CSValueFac() {
		// Registers the resource base path with NLS together with this class's own class loader,
		// so the lookup goes through the loader that can see the resources packaged with this
		// class.
		NLS.addPropertySource("com/brataza/impl/core/clientcore/CSValuesResources", this.getClass().getClassLoader());

	}

	/**
	 * Declares the three services that must be present before the service is loaded.
	 */
	protected void initService(BundleContext context) {
		setRequiredServices(new Class[] { IConfigurationService.class, IFormaterFactory.class, IUserConfiguration.class });
		// The factory is published under three interfaces, so callers of the value factory, the
		// generic factory and the name mapper all reach this same object and its static tables.
		setProvidedServices(new Class[] { ICSValueFactory.class, IGenericCSValueFac.class, ICSNameMapper.class });
	}

	/**
	 * The base loading runs first, and then safeInit fills the tables. Whatever safeInit throws is
	 * printed and rethrown as RuntimeException, with the original as cause, so the caller of
	 * loadService sees the failure.
	 */
	@Override
	protected void loadService() {
		super.loadService();
		try {
			safeInit();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("CSValueFactory could not be initialized!", e);
		}
	}

	/**
	 * The work runs inside a Runnable, which cannot throw the checked exception directly. The
	 * exception is therefore parked in a slot and rethrown here on the calling thread.
	 */
	protected void safeInit() throws ValueNotSupportedException {
		// An anonymous class may only read effectively final locals. A one-element array is final
		// itself, yet its slot can still be written from run(), which is how the exception gets
		// handed back.
		final ValueNotSupportedException[] failure = new ValueNotSupportedException[1];
		try {
			// initialization runs on the AWT thread; a ValueNotSupportedException is rethrown afterwards
			DrawTools2.invokeInAWTAndWait(new Runnable() {

				@Override
				public void run() {
					try {
						// Runs the complete init: the base init followed by every putICSValue
						// call. The check after invokeInAWTAndWait reads failure[0], so it relies
						// on run() having finished by then.
						CSValueFac.this.init();
					}
					catch (ValueNotSupportedException e) {
						// Only this checked type is kept for rethrowing. It is the one init
						// declares.
						failure[0] = e;
					}
					catch (Exception e) {
						// Any other exception is only printed, and safeInit then returns normally.
						// Because the tables are filled one putICSValue at a time, every entry
						// registered before the failing call stays in place.
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception e) {
			// Exceptions from the AWT dispatch itself are logged and printed but not rethrown.
			// Only the captured ValueNotSupportedException reaches loadService.
			logger.log(1, e);
			e.printStackTrace();
		}
		// A null slot means run() either succeeded or failed with something other than
		// ValueNotSupportedException. In both cases safeInit returns without an exception.
		if (failure[0] != null)
			throw failure[0];
	}

	/**
	 * Initialisiert die Container für alle Instanzmanipulatoren.<br>
	 *
	 * @throws ValueNotSupportedException => RuntimeExeption
	 */
	@Override
	protected void init() throws ValueNotSupportedException {
		// Base initialization runs first, then one prototype is registered per integer key. Each
		// key is what the int-taking lookups (getCSValueObject, getClass, toValue and the rest)
		// expect, and it is also what getIndex returns for that concrete class, for example 19 for
		// CSSecurityName. A repeated index would replace the earlier prototype in csValues, while
		// indexByClass would still map the earlier class to that index. Apart from such repeats,
		// the order of these calls does not affect lookups.
		super.init();
		putICSValue(new CSAccountRole(), 404);
		putICSValue(new CSBaseAccountNo(), 406);
		putICSValue(new CSPin(), 22);
		putICSValue(new CSSecurityCodeType(), 57);
		putICSValue(new CSSecurityCode(), 56);
		putICSValue(new CSOrderNumber(), 13);
		putICSValue(new CSSecurityName(), 19);
		putICSValue(new CSSecurityIsin(), 114);
		putICSValue(new CSSecurityMnemonic(), 265);
		putICSValue(new CSSecurityMnemonicUS(), 320);
		putICSValue(new CSOrderAmount(), 3);
		putICSValue(new CSOrderValidityType(), 77);
		putICSValue(new CSOrderValidityDate(), 7);
		putICSValue(new CSOrderValidityDate2(), 252);
		putICSValue(new CSIsTradable(), 253);
		putICSValue(new CSUnderlyingSecurityClass(), 257);
		putICSValue(new CSUnderlyingSecurityCode(), 254);
		putICSValue(new CSUnderlyingSecurityName(), 256);
		putICSValue(new CSStockExchangeName(), 18);
		putICSValue(new CSOrderType(), 0);
		putICSValue(new CSOrderExecutedAmount(), 17);
		putICSValue(new CSOrderExecutionQuote(), 60);
		putICSValue(new CSOrderExecutionStatus(), 1);
		putICSValue(new CSOrderExecutionDate(), 12);
		putICSValue(new CSOrderExecutionTime(), 15);
		putICSValue(new CSOrderCounter(), 20);
		putICSValue(new CSUniversalLookupValue(), 244);
		putICSValue(new CSQuoteKeyError(), 251);
		putICSValue(new CSStockExchangeIsOpen(), 342);
		putICSValue(new CSQuotation(), 23);
		putICSValue(new CSQuotationDate(), 35);
		putICSValue(new CSTransactionDate(), 33);
		putICSValue(new CSAccountingAmount(), 32);
		putICSValue(new CSDebitAmount(), 363);
		putICSValue(new CSCreditAmount(), 364);
		putICSValue(new CSNetAmount(), 365);
		putICSValue(new CSAccountCurrency(), 39);
		putICSValue(new CSAccountBalance(), 40);
		putICSValue(new CSCreditLimit(), 41);
		putICSValue(new CSDepotNo(), 36);
		putICSValue(new CSCurrency(), 37);
		putICSValue(new CSDepotBalance(), 38);
		putICSValue(new CSQuotationCurrency(), 27);
		putICSValue(new CSPositionValue(), 28);
		putICSValue(new CSSellPossible(), 58);
		putICSValue(new CSPositionID(), 59);
		putICSValue(new CSTitleId(), 65);
		putICSValue(new CSTitle(), 66);
		putICSValue(new CSSubTitle(), 121);
		putICSValue(new CSBodyUrl(), 67);
		putICSValue(new CSRelevanceDate(), 68);
		putICSValue(new CSNewsSecurityCode(), 69);
		putICSValue(new CSUpdateTime(), 70);
		putICSValue(new CSAnswerNewsTimeout(), 72);
		putICSValue(new CSNewsUrl(), 71);
		putICSValue(new CSReceivePeriod(), 123);
		putICSValue(new CSSecurityTypeId(), 108);
		putICSValue(new CSSecurityClass(), 105);
		putICSValue(new CSOneClickTradingLimit(), 109);
		putICSValue(new CSOneClickTradingTick(), 110);
		putICSValue(new CSTickTolerance(), 112);
		putICSValue(new CSPercentageTolerance(), 113);
		putICSValue(new CSOneClickCancel(), 111);
		putICSValue(new CSBooleanValue(), 115);
		putICSValue(new CSAlertLimit(), 116);
		putICSValue(new CSAlertType(), 125);
		putICSValue(new CSAlertSoundName(), 117);
		putICSValue(new CSOrderPushTime(), 118);
		putICSValue(new CSEventId(), 122);
		putICSValue(new CSComment(), 119);
		putICSValue(new CSOrderSource(), 120);
		putICSValue(new CSIntradayQuoteVolume(), 172);
		putICSValue(new CSIntradayQuoteLastPrice(), 173);
		putICSValue(new CSIntradayQuoteTime(), 174);
		putICSValue(new CSGuiOrderSource(), 212);
		putICSValue(new CSLastPrice(), 154);
		putICSValue(new CSShortSellPossible(), 345);
		putICSValue(new CSSecondLevelDepth(), 346);
		putICSValue(new CSMemorySize(), 382);
		putICSValue(new CSOrderModel(), 383);
		putICSValue(new CSLimitQuotation(), 384);
		putICSValue(new CSStopQuotation(), 385);
		putICSValue(new CSStopLimitQuotation(), 386);
		putICSValue(new CSTrailingDistance(), 387);
		putICSValue(new CSTrailingLimitTolerance(), 388);
		putICSValue(new CSTrailingNotation(), 389);
		putICSValue(new CSOrderSupplement(), 391);
		putICSValue(new CSOrderModelGui(), 392);
		putICSValue(new CSSecondLevel(), 396);
		putICSValue(new CSAlertState(), 397);
		putICSValue(new CSOneTimeKey(), 11);
		putICSValue(new CSSessionTanStatus(), 354);
		putICSValue(new CSOrderStatus(), 400);
		putICSValue(new CSLastVolume(), 155);
		putICSValue(new CSBidVolume(), 151);
		putICSValue(new CSAskVolume(), 153);
		putICSValue(new CSBidPrice(), 150);
		putICSValue(new CSBidType(), 171);
		putICSValue(new CSBidTime(), 276);
		putICSValue(new CSAskPrice(), 152);
		putICSValue(new CSAskType(), 170);
		putICSValue(new CSAskTime(), 275);
		putICSValue(new CSTimeLast(), 156);
		putICSValue(new CSTodayVolume(), 157);
		putICSValue(new CSCnDiffRel(), 158);
		putICSValue(new CSCnDiffRelMonth(), 412);
		putICSValue(new CSCnDiffRelYear(), 413);
		putICSValue(new CSPrevPrice(), 159);
		putICSValue(new CSOpenPrice(), 160);
		putICSValue(new CSLastAddendum(), 161);
		putICSValue(new CSHighPrice(), 162);
		putICSValue(new CSLowPrice(), 163);
		putICSValue(new CSDatePrev(), 164);
		putICSValue(new CSDateToday(), 165);
		putICSValue(new CSCnDiffAbs(), 166);
		putICSValue(new CSTodayNumTrades(), 167);
		putICSValue(new CSAskParticipants(), 168);
		putICSValue(new CSBidParticipants(), 169);
		putICSValue(new CSWeekHighPrice(), 175);
		putICSValue(new CSDateWeekHigh(), 176);
		putICSValue(new CSWeekLowPrice(), 177);
		putICSValue(new CSDateWeekLow(), 178);
		putICSValue(new CSMonthHighPrice(), 179);
		putICSValue(new CSDateMonthHigh(), 180);
		putICSValue(new CSMonthLowPrice(), 181);
		putICSValue(new CSDateMonthLow(), 182);
		putICSValue(new CSYearHighPrice(), 183);
		putICSValue(new CSDateYearHigh(), 184);
		putICSValue(new CSYearLowPrice(), 185);
		putICSValue(new CSDateYearLow(), 186);
		putICSValue(new CSTodayMoney(), 187);
		putICSValue(new CSPerformancePercentage(), 356);
		putICSValue(new CSPushedStockExchange(), 300);
		putICSValue(new CSIsSuspended(), 313);
		putICSValue(new CSLowThreshold(), 314);
		putICSValue(new CSHighThreshold(), 315);
		putICSValue(new CSTimeEndeSuspension(), 316);
		putICSValue(new CSIdQuality(), 341);
		putICSValue(new CSReferenceId(), 410);
		putICSValue(new CSSequenceId(), 411);

	}

	/**
	 * Fuellt die Protoype-Container mit Objekten.
	 *
	 * @throws ValueNotSupportedException => RuntimeExeption
	 */
	@Override
	protected void putPrototypes() throws ValueNotSupportedException {
		// Registers prototypes keyed by their interface through the inherited putCSValue, which is
		// separate from the integer table filled in init. Some classes appear only here and have
		// no putICSValue call, for example CSClearingAccount, CSLatestNewsUrl, CSContractName,
		// CSContractId, CSTSLimit, CSMnemo and CSAlertEntryRemove. For their classes getIndex
		// returns null, and no integer key reaches them through the int-keyed methods of this
		// class.
		putCSValue(ICSReferenceId.class, new CSReferenceId());
		putCSValue(ICSSequenceId.class, new CSSequenceId());
		putCSValue(ICSAccountRole.class, new CSAccountRole());
		putCSValue(ICSBaseAccountNo.class, new CSBaseAccountNo());

		// cum or non cum columns (at least those which are cumulative!)
		putCSValue(ICSBidPrice.class, new CSBidPrice());
		putCSValue(ICSAskPrice.class, new CSAskPrice());
		putCSValue(ICSBidVolume.class, new CSBidVolume());
		putCSValue(ICSAskVolume.class, new CSAskVolume());
		putCSValue(ICSBidTime.class, new CSBidTime());
		putCSValue(ICSAskTime.class, new CSAskTime());

		putCSValue(ICSTimeLast.class, new CSTimeLast());
		putCSValue(ICSTodayVolume.class, new CSTodayVolume());
		putCSValue(ICSCnDiffRel.class, new CSCnDiffRel());
		putCSValue(ICSCnDiffRelMonth.class, new CSCnDiffRelMonth());
		putCSValue(ICSCnDiffRelYear.class, new CSCnDiffRelYear());
		putCSValue(ICSCnDiffAbs.class, new CSCnDiffAbs());
		putCSValue(ICSLastVolume.class, new CSLastVolume());
		putCSValue(ICSPrevPrice.class, new CSPrevPrice());
		putCSValue(ICSAskParticipants.class, new CSAskParticipants());
		putCSValue(ICSBidParticipants.class, new CSBidParticipants());
		putCSValue(ICSOpenPrice.class, new CSOpenPrice());

		putCSValue(ICSLastAddendum.class, new CSLastAddendum());
		putCSValue(ICSHighPrice.class, new CSHighPrice());
		putCSValue(ICSLowPrice.class, new CSLowPrice());

		putCSValue(ICSDatePrev.class, new CSDatePrev());
		putCSValue(ICSDateToday.class, new CSDateToday());
		putCSValue(ICSTodayNumTrades.class, new CSTodayNumTrades());
		putCSValue(ICSWeekHighPrice.class, new CSWeekHighPrice());
		putCSValue(ICSWeekLowPrice.class, new CSWeekLowPrice());

		putCSValue(ICSDateWeekHigh.class, new CSDateWeekHigh());
		putCSValue(ICSDateWeekLow.class, new CSDateWeekLow());
		putCSValue(ICSMonthHighPrice.class, new CSMonthHighPrice());
		putCSValue(ICSMonthLowPrice.class, new CSMonthLowPrice());
		putCSValue(ICSDateMonthHigh.class, new CSDateMonthHigh());
		putCSValue(ICSDateMonthLow.class, new CSDateMonthLow());

		putCSValue(ICSYearHighPrice.class, new CSYearHighPrice());
		putCSValue(ICSYearLowPrice.class, new CSYearLowPrice());
		putCSValue(ICSDateYearHigh.class, new CSDateYearHigh());
		putCSValue(ICSDateYearLow.class, new CSDateYearLow());
		putCSValue(ICSTodayMoney.class, new CSTodayMoney());
		putCSValue(ICSPerformancePercentage.class, new CSPerformancePercentage());

		putCSValue(ICSPushedStockExchange.class, new CSPushedStockExchange());

		putCSValue(ICSIdQuality.class, new CSIdQuality());
		putCSValue(ICSIsSuspended.class, new CSIsSuspended());
		putCSValue(ICSLowThreshold.class, new CSLowThreshold());
		putCSValue(ICSHighThreshold.class, new CSHighThreshold());
		putCSValue(ICSTimeEndeSuspension.class, new CSTimeEndeSuspension());

		putCSValue(ICSPin.class, new CSPin());
		putCSValue(ICSClearingAccount.class, new CSClearingAccount());
		putCSValue(ICSSecurityCodeType.class, new CSSecurityCodeType());
		putCSValue(ICSSecurityCode.class, new CSSecurityCode());
		putCSValue(ICSOrderNumber.class, new CSOrderNumber());
		putCSValue(ICSSecurityName.class, new CSSecurityName());
		putCSValue(ICSSecurityIsin.class, new CSSecurityIsin());
		putCSValue(ICSOrderAmount.class, new CSOrderAmount());
		putCSValue(ICSOrderValidityType.class, new CSOrderValidityType());
		putCSValue(ICSOrderValidityDate.class, new CSOrderValidityDate());
		putCSValue(ICSOrderValidityDate2.class, new CSOrderValidityDate2());
		putCSValue(ICSIsTradable.class, new CSIsTradable());
		putCSValue(ICSUnderlyingSecurityClass.class, new CSUnderlyingSecurityClass());
		putCSValue(ICSUnderlyingSecurityCode.class, new CSUnderlyingSecurityCode());
		putCSValue(ICSUnderlyingSecurityName.class, new CSUnderlyingSecurityName());
		putCSValue(ICSStockExchangeName.class, new CSStockExchangeName());
		putCSValue(ICSOrderType.class, new CSOrderType());
		putCSValue(ICSOrderExecutedAmount.class, new CSOrderExecutedAmount());
		putCSValue(ICSOrderExecutionQuote.class, new CSOrderExecutionQuote());
		putCSValue(ICSOrderExecutionStatus.class, new CSOrderExecutionStatus());
		putCSValue(ICSOrderExecutionDate.class, new CSOrderExecutionDate());
		putCSValue(ICSOrderExecutionTime.class, new CSOrderExecutionTime());
		putCSValue(ICSOrderCounter.class, new CSOrderCounter());
		putCSValue(ICSUniversalLookupValue.class, new CSUniversalLookupValue());
		putCSValue(ICSQuoteKeyError.class, new CSQuoteKeyError());
		putCSValue(ICSStockExchangeIsOpen.class, new CSStockExchangeIsOpen());
		putCSValue(ICSQuotation.class, new CSQuotation());
		putCSValue(ICSQuotationDate.class, new CSQuotationDate());
		putCSValue(ICSTransactionDate.class, new CSTransactionDate());
		putCSValue(ICSAccountingAmount.class, new CSAccountingAmount());
		putCSValue(ICSDebitAmount.class, new CSDebitAmount());
		putCSValue(ICSCreditAmount.class, new CSCreditAmount());
		putCSValue(ICSNetAmount.class, new CSNetAmount());
		putCSValue(ICSAccountCurrency.class, new CSAccountCurrency());
		putCSValue(ICSAccountBalance.class, new CSAccountBalance());
		putCSValue(ICSCreditLimit.class, new CSCreditLimit());
		putCSValue(ICSDepotNo.class, new CSDepotNo());
		putCSValue(ICSCurrency.class, new CSCurrency());
		putCSValue(ICSDepotBalance.class, new CSDepotBalance());
		putCSValue(ICSQuotationCurrency.class, new CSQuotationCurrency());
		putCSValue(ICSPositionValue.class, new CSPositionValue());
		putCSValue(ICSSellPossible.class, new CSSellPossible());
		putCSValue(ICSPositionID.class, new CSPositionID());
		putCSValue(ICSTitleId.class, new CSTitleId());
		putCSValue(ICSTitle.class, new CSTitle());
		putCSValue(ICSSubTitle.class, new CSSubTitle());
		putCSValue(ICSBodyUrl.class, new CSBodyUrl());
		putCSValue(ICSRelevanceDate.class, new CSRelevanceDate());
		putCSValue(ICSNewsSecurityCode.class, new CSNewsSecurityCode());
		putCSValue(ICSUpdateTime.class, new CSUpdateTime());
		putCSValue(ICSAnswerNewsTimeout.class, new CSAnswerNewsTimeout());
		putCSValue(ICSNewsUrl.class, new CSNewsUrl());
		putCSValue(ICSLatestNewsUrl.class, new CSLatestNewsUrl());
		putCSValue(ICSReceivePeriod.class, new CSReceivePeriod());
		putCSValue(ICSSecurityTypeId.class, new CSSecurityTypeId());
		putCSValue(ICSSecurityClass.class, new CSSecurityClass());
		putCSValue(ICSOneClickTradingLimit.class, new CSOneClickTradingLimit());
		putCSValue(ICSOneClickTradingTick.class, new CSOneClickTradingTick());
		putCSValue(ICSTickTolerance.class, new CSTickTolerance());
		putCSValue(ICSPercentageTolerance.class, new CSPercentageTolerance());
		putCSValue(ICSOneClickCancel.class, new CSOneClickCancel());
		putCSValue(ICSBooleanValue.class, new CSBooleanValue());
		putCSValue(ICSAlertLimit.class, new CSAlertLimit());
		putCSValue(ICSAlertType.class, new CSAlertType());
		putCSValue(ICSAlertSoundName.class, new CSAlertSoundName());
		putCSValue(ICSOrderPushTime.class, new CSOrderPushTime());
		putCSValue(ICSEventId.class, new CSEventId());
		putCSValue(ICSComment.class, new CSComment());
		putCSValue(ICSOrderSource.class, new CSOrderSource());
		putCSValue(ICSIntradayQuoteVolume.class, new CSIntradayQuoteVolume());
		putCSValue(ICSIntradayQuoteLastPrice.class, new CSIntradayQuoteLastPrice());
		putCSValue(ICSIntradayQuoteTime.class, new CSIntradayQuoteTime());
		putCSValue(ICSGuiOrderSource.class, new CSGuiOrderSource());
		putCSValue(ICSLastPrice.class, new CSLastPrice());
		putCSValue(ICSShortSellPossible.class, new CSShortSellPossible());
		putCSValue(ICSSecondLevelDepth.class, new CSSecondLevelDepth());
		putCSValue(ICSMemorySize.class, new CSMemorySize());
		putCSValue(ICSOrderModel.class, new CSOrderModel());
		putCSValue(ICSLimitQuotation.class, new CSLimitQuotation());
		putCSValue(ICSStopQuotation.class, new CSStopQuotation());
		putCSValue(ICSStopLimitQuotation.class, new CSStopLimitQuotation());
		putCSValue(ICSTrailingDistance.class, new CSTrailingDistance());
		putCSValue(ICSTrailingLimitTolerance.class, new CSTrailingLimitTolerance());
		putCSValue(ICSTrailingNotation.class, new CSTrailingNotation());
		putCSValue(ICSOrderSupplement.class, new CSOrderSupplement());
		putCSValue(ICSOrderModelGui.class, new CSOrderModelGui());
		putCSValue(ICSSecondLevel.class, new CSSecondLevel());
		putCSValue(ICSAlertState.class, new CSAlertState());
		putCSValue(ICSOneTimeKey.class, new CSOneTimeKey());
		putCSValue(ICSSessionTanStatus.class, new CSSessionTanStatus());
		putCSValue(ICSOrderStatus.class, new CSOrderStatus());
		putCSValue(ICSContractName.class, new CSContractName());
		putCSValue(ICSContractId.class, new CSContractId());
		putCSValue(ICSBidType.class, new CSBidType());
		putCSValue(ICSAskType.class, new CSAskType());
		putCSValue(ICSTSLimit.class, new CSTSLimit());
		putCSValue(ICSMnemo.class, new CSMnemo());
		putCSValue(ICSDistancePerc.class, new CSDistancePerc());
		putCSValue(ICSDistanceAbs.class, new CSDistanceAbs());
		putCSValue(ICSSimpleIntOrderStatus.class, new CSSimpleIntOrderStatus());
		putCSValue(ICSIntOrderStatus.class, new CSIntOrderStatus());
		putCSValue(ICSOrderLimitStep.class, new CSOrderLimitStep());
		putCSValue(ICSSecurityMnemonic.class, new CSSecurityMnemonic());
		putCSValue(ICSSecurityMnemonicUS.class, new CSSecurityMnemonicUS());
		putCSValue(ICSAlertEntryConfiguration.class, new CSAlertEntryConfiguration());
		putCSValue(ICSAlertEntryRemove.class, new CSAlertEntryRemove());
	}

	/**
	 * Legt das übergebene CSValue-Element im Container ab.
	 *
	 * @param cSValue zu hinterlegende Referenz
	 * @param index Referenzierungsschlüssel.
	 */
	protected void putICSValue(ICSValue cSValue, int index) {
		// The same boxed key is stored in both tables: csValues maps it to the prototype, and
		// indexByClass maps the prototype's runtime class to it.
		Integer key = new Integer(index);
		csValues.put(key, cSValue);
		// The entry is keyed by the runtime class, not by the interface. After init,
		// getIndex(CSBidPrice.class) gives 150 while getIndex(ICSBidPrice.class) gives null.
		// Registering a second instance of the same class under another index would overwrite the
		// class's earlier index.
		indexByClass.put(cSValue.getClass(), key);
	}

	/**
	 * Hole eine CSValue Klasse.
	 *
	 * @param key für einen geladenen Elementtyp.
	 * @return den Klassen-Typ zum Schlüssel.
	 */
	public Class<? extends ICSValue> getClass(int key) {
		// This overload takes an int and is unrelated to Object.getClass(). It looks up the
		// prototype and reports its runtime class: key 56 yields CSSecurityCode after init, and an
		// unregistered key yields null. The catch block of getCSValueObject uses it to name the
		// failing key.
		CSValue value = (CSValue) csValues.get(new Integer(key));

		if (value == null) {
			return null;
		}
		else {
			return value.getClass();
		}
	}

	/**
	 * @see ICSValueFactory
	 */
	public Integer getIndex(Class<? extends ICSValue> clazz) {
		// Returns null for any class never passed through putICSValue, including interfaces and
		// the classes registered only in putPrototypes.
		return indexByClass.get(clazz);
	}

	/**
	 * Hole einen Input-Checker.
	 *
	 * @param key für einen InputChecker
	 * @return Referenz den InputChecker zum Schlüssel.
	 */
	public ContinuedInputChecker getInputChecker(int key) {
		// The checker is taken from the registered prototype itself, not from a clone. An
		// unregistered key gives null.
		CSValue value = (CSValue) csValues.get(new Integer(key));

		if (value == null) {
			return null;
		}
		else {
			return value.getContinuedInputChecker();
		}
	}

	/**
	 * Hole eine Aufzählung.
	 *
	 * @param key für einen geladenen Elementtyp
	 * @return Referenz des Schlüssels für die Aufzählung
	 */
	public IEnumerationValues getEnumerationValues(int key) {
		// instanceof is also false for null, so an unregistered key and a registered
		// non-enumeration value both return null.
		CSValue value = (CSValue) csValues.get(new Integer(key));

		if (value instanceof IEnumerationCSValue) {
			// The caller receives the result of cloneValues, not the enumeration object held by
			// the prototype.
			return ((IEnumerationCSValue) value).getEnumerationValues().cloneValues();
		}
		else {
			return null;
		}
	}

	/**
	 * Hole Objekt mit Wert.
	 *
	 * @param key für einen geladenen Elementtyp
	 * @param value ob der Klon auf den Standardwert gesetzt wird
	 * @return eine Instanz mit dem beinhalteten Objekt.
	 */
	public CSValue getCSValueObject(int key, boolean value) {
		// Returns null when the key is unregistered. Otherwise it returns the result of
		// cloneObject on the prototype. When value is true, toDefault is applied to that returned
		// object; when it is false, the object comes back as cloneObject produced it.
		CSValue csval = null;

		try {
			csval = (CSValue) csValues.get(new Integer(key));
			if (csval != null) {
				// Cloning comes before toDefault, so toDefault acts on the object handed to the
				// caller and not on the prototype that stays in csValues.
				csval = (CSValue) csval.cloneObject();
				if (value) {
					csval.toDefault();
				}
			}
		}
		catch (Exception ex) {
			// The log message names the value's class through getClass(int) for the same key.
			String keyStr = getClass(key).getName();
			logger.log(1, "Error creating CSValue index: " + key + ", name: " + keyStr, ex);
		}

		// Null when the key has no prototype.
		return csval;
	}

	public CSValue getCSValueObject(int key) {
		// Same as passing false: the object is not reset with toDefault.
		return getCSValueObject(key, false);
	}

	/**
	 * The key must be registered, because the looked-up prototype is used without a null check. A
	 * CSValueException from the chosen setter propagates to the caller, and the copy that was
	 * being filled is not returned.
	 */
	public CSValue getCSValueObject(int key, String value, boolean isLocalized) throws CSValueException {
		CSValue cSValue = (CSValue) csValues.get(new Integer(key));
		cSValue = (CSValue) cSValue.cloneObject();
		// True hands the string to setLocalizedValue and false to setValue, in both cases on the
		// copy only.
		if (isLocalized) {
			cSValue.setLocalizedValue(value);
		}
		else {
			cSValue.setValue(value);
		}
		return cSValue;
	}

	/**
	 * Uses the same lookup and clone as the throwing variant, so the key must be registered here
	 * too. No setter exception ever leaves this method: the copy is returned whether setting
	 * succeeded or not. A null value skips both setters, leaving the copy exactly as cloneObject
	 * returned it.
	 */
	public CSValue getCSValueObjectWithoutException(int key, String value, boolean isLocalized) {
		CSValue cSValue = (CSValue) csValues.get(new Integer(key));
		cSValue = (CSValue) cSValue.cloneObject();
		try {
			if (value != null) {
				if (isLocalized) {
					cSValue.setLocalizedValue(value);
				}
				else {
					cSValue.setValue(value);
				}
			}
		}
		catch (CSValueException csvex1) {
			// When the first setter rejects the string with CSValueException, a second attempt
			// passes it to setLocalizedValue. If that attempt also fails, the failure is logged
			// and the copy is returned as it stands.
			try {
				// fall back to interpreting the value as localized input
				cSValue.setLocalizedValue(value);
			}
			catch (Exception ex2) {
				logger.log(1, ex2);
			}
		}
		catch (Exception ex3) {
			// Any other exception from the first attempt is only logged. The copy is still
			// returned.
			logger.log(1, ex3);
		}

		return cSValue;
	}

	/**
	 * Hole Standardwert eines Objekt.
	 *
	 * @see ICSValueFactory
	 */
	public String getDefaultValue(int key) {
		// The default value is asked from the shared prototype, not from a clone. For an
		// unregistered key the cast yields null and the dereference throws NullPointerException
		// inside the try, so the failure is logged and the empty initial string is returned.
		String defVal = "";

		try {
			defVal = ((CSValue) csValues.get(new Integer(key))).getDefaultValue();
		}
		catch (Exception ex) {
			logger.log(1, ex);
		}

		return defVal;
	}

	/**
	 * Hole den übersetzten Wert vom Fachwert zum Server.
	 *
	 * @param key für einen geladenen Elementtyp
	 * @param value ist der Systemwert
	 */
	public String toLocalized(int key, String value) {
		// Converts through the shared prototype itself without cloning it. An unregistered key
		// gives null.
		CSValue csv = (CSValue) csValues.get(new Integer(key));

		if (csv == null) {
			return null;
		}
		return csv.toLocalized(value);
	}

	/**
	 * Hole den übersetzten System-Wert vom übergebenen Fachwert.
	 *
	 * @param key für einen geladenen Elementtyp
	 * @param value ist der Fachwert
	 */
	public String toValue(int key, String value) {
		// Converts through the shared prototype and returns null for an unregistered key.
		CSValue csv = (CSValue) csValues.get(new Integer(key));

		if (csv == null) {
			return null;
		}
		else if (value == null) {
			try {
				// For null input, the shared prototype's own value is set to null, any failure
				// from that is ignored, and null is returned without calling toValue.
				csv.setValue(null);
			}
			catch (Exception exg) {
				// ignored
			}
			return null;
		}
		else {
			// Non-null input is delegated unchanged to the prototype's toValue.
			return csv.toValue(value);
		}
	}

	// //////////////////////////////////////////////// System Tests Start

	/**
	 * Systemtest der getValue Methode in den CSValue Objekten.
	 */
	public void debug() {
		// Logs five getter results for every registered prototype, in this order: name, default
		// value, system value, localized input value, localized value.
		if (CSValueFac.csValues == null) {
			logger.log(5, "Hashtable == null");
			return;
		}

		// Iterates every registered index in Hashtable key order, which is unspecified, so the
		// debug lines are not sorted by index.
		for (Iterator<Integer> it = CSValueFac.csValues.keySet().iterator(); it.hasNext();) {
			Integer key = it.next();
			int index = key.intValue();
			CSValue cSValue = (CSValue) CSValueFac.csValues.get(key);
			if (cSValue == null) {
				logger.log(5, index + " : csvalue = null");
				continue;
			}

			// //////////////////  getName Start

			logValue(index, cSValue, INDEX_GET_NAME);

			// //////////////////  getName End

			// //////////////////  getDefaultValue Start

			logValue(index, cSValue, INDEX_GET_DEFAULT_VALUE);

			// //////////////////  getDefaultValue End

			// //////////////////  getValue Start

			logValue(index, cSValue, INDEX_GET_VALUE);

			// //////////////////  getValue End

			// //////////////////  getLocalizedInputValue Start

			logValue(index, cSValue, INDEX_GET_LOCALIZED_INPUT_VALUE);

			// //////////////////  getLocalizedInputValue End

			// //////////////////  getShortLocalizedValue Start

			logValue(index, cSValue, INDEX_GET_SHORT_LOCALIZED_VALUE);

			// //////////////////  getShortLocalizedValue End

		}
	}

	/**
	 * Hilfsmethode für debug().
	 *
	 * @param index für einen getnNames
	 * @param value ist eine Eigenschaft die abgefragt wird
	 * @param getter welche Methode in {@link CSValue} abgefragt wird
	 */
	private void logValue(int index, CSValue value, int getter) {
		// Calls the getter chosen by the getter code and logs index, label and result. A null
		// result is printed as the text null, with a leading space in the name case. For example,
		// index 19 with INDEX_GET_NAME logs "19 : getName = " followed by the prototype's name.
		// When a result is non-null, its getter is called twice: once for the test and once for
		// the text.
		try {
			switch (getter) {
				case INDEX_GET_DEFAULT_VALUE:
					logger.log(5, index + VALUES[INDEX_GET_DEFAULT_VALUE] + (value.getDefaultValue() == null ? "null" : value.getDefaultValue()));
					break;
				case INDEX_GET_VALUE:
					// The label says getValue, but the value printed comes from getSystemValue.
					logger.log(5, index + VALUES[INDEX_GET_VALUE] + (value.getSystemValue() == null ? "null" : value.getSystemValue()));
					break;
				case INDEX_GET_LOCALIZED_INPUT_VALUE:
					logger.log(5, index + VALUES[INDEX_GET_LOCALIZED_INPUT_VALUE] + (value.getLocalizedInputValue() == null ? "null" : value.getLocalizedInputValue()));
					break;
				case INDEX_GET_NAME:
					logger.log(5, index + VALUES[INDEX_GET_NAME] + (value.getName() == null ? " null" : value.getName()));
					break;
				case INDEX_GET_SHORT_LOCALIZED_VALUE:
					// The label says getShortLocalizedValue, but the value printed comes from
					// getLocalizedValue.
					logger.log(5, index + VALUES[INDEX_GET_SHORT_LOCALIZED_VALUE] + (value.getLocalizedValue() == null ? "null" : value.getLocalizedValue()));
					break;
				default:
					// Only codes outside 0 to 4 reach this branch, and it logs without calling any
					// getter.
					logger.log(5, index + " : UKNOWN INDEX");
			}
		}
		catch (Exception ex) {
			// An exception from any getter is logged at level 1, using the same label as the
			// normal line plus an unknown-value note.
			logger.log(1, index + VALUES[getter] + " : UKNOWN VALUE", ex);
		}
	}

	// //////////////////////////////////////////////// System Tests end

	/**
	 * Setzt einen aktuellen Rohwert innerhalb des übergebenen Wertobjektes.
	 *
	 * @param value welcher der Bearbeitung unterliegt.
	 * @param stringValue welcher zu setzen ist.
	 * @return true wenn setzen erfolgreich.
	 */
	public boolean setCSValueWithoutException(CSValue value, String stringValue, boolean isLocalized) {
		// Returns true once the chosen setter finishes. A CSValueException produces two log
		// entries, the exception and the rejected text, and the method returns false. Other
		// runtime exceptions are not caught here and reach the caller.
		try {
			if (isLocalized) {
				value.setLocalizedValue(stringValue);
			}
			else {
				value.setValue(stringValue);
			}
			return true;
		}
		catch (CSValueException csvex) {
			logger.log(5, csvex);
			logger.log(5, "cannot set value in csvalue " + value + ", " + value.getClass() + ", val: '" + stringValue + "'");
		}
		return false;
	}

	public String getFieldNameByIndex(int index) {
		String indexName = null;
		try {
			// Scans IndexMap's declared fields in the order reflection returns them, which is not
			// specified. The first field of primitive int type whose static value equals index
			// supplies the name. If two such fields share a value, either name may be returned.
			Field[] temp_fields = IndexMap.class.getDeclaredFields();
			for (int i = 0; i < temp_fields.length; i++) {
				// Integer.TYPE is int.class, so fields declared as Integer, or of any other type,
				// are skipped. getInt(null) reads the field as a static field.
				if (temp_fields[i].getType() == Integer.TYPE && (temp_fields[i].getInt(null) == index)) {
					indexName = temp_fields[i].getName();
					break;
				}
			}
		}
		catch (Exception ex) {
		}
		// Any reflection failure ends the search early. When no field matched, the fixed fallback
		// text is returned, so the result is never null.
		if (indexName == null)
			indexName = "unknow index";
		return indexName;
	}

	/**
	 * Turns the field name into a camel-case label: drop the last six characters, remove
	 * underscores, and capitalise each word. ABC_DEF_INDEX becomes ABC_DEF and then AbcDef. The
	 * twelve-character fallback "unknow index" is cut to "unknow" and returned as "Unknow".
	 */
	public String getAdaptedFieldNameByIndex(int index) {
		String name = getFieldNameByIndex(index);
		// getFieldNameByIndex never returns null, so this branch always runs.
		if (name != null) {
			// convert column names in order to exclude the trailing "_INDEX"
			String tempName = name.substring(0, name.length() - 6);

			String returnString = "";
			int len = tempName.length();
			boolean capitalize = true;

			// An underscore is dropped and marks the next kept character for upper case; every
			// other character is lowered. ABC_DEF is processed as A, b, c, then the underscore is
			// skipped, then D, e, f.
			for (int i = 0; i < len; i++) {
				char c = tempName.charAt(i);
				if (c == '_') {
					capitalize = true;
				}
				else {
					if (capitalize)
						c = Character.toUpperCase(c);
					else
						c = Character.toLowerCase(c);
					returnString += c;
					capitalize = false;
				}
			}
			name = returnString;
		}
		return name;
	}

	/**
	 * Always false for this factory, whatever was registered.
	 */
	public boolean hasCumulativeBidAskColumns() {
		return false;
	}

	/**
	 * Returns the copy from getCSValueObject(key, false) cast to PushCSValue. An unregistered key
	 * gives null, because casting null succeeds. A prototype that is not a PushCSValue causes a
	 * ClassCastException at the cast.
	 */
	@Deprecated
	public PushCSValue getPushCSValueObject(int key) {
		return (PushCSValue)getCSValueObject(key, false);
	}
}
