/*
 * Represents an instrument identifier made of a security code (with its code type) and a stock
 * exchange, as the market-data layer's IQuoteKey. Keys are compared and hashed by code and
 * exchange together. The same two parts drive validation, emptiness checks, second-level
 * availability and XML mapping. An error value can be attached and read back, and a missing code
 * type can be guessed later. Whether the code type is proprietary is cached until
 * checkAndGuessType replaces the code.
 */
package com.brataza.brokerage.startrader.quotekey;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyTransferable;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.clientcore.csvalues.ICSIsTradable;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.ISecurityCodeFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.HashMap;

public class QuoteKey implements IQuoteKey {
	static Logger logger = Logger.getLogger(QuoteKey.class.getName());
	/**
	 * Loaded once when the class initialises, so the configuration service must be available by
	 * then; has2ndLevel only tests whether a key is present.
	 */
	private static HashMap validStockIds = OSGiServices
			.get(IConfigurationService.class)
			.getSubKeys("push.secondLevel.validStockIds");

	/**
	 * Cache for isPropriarity, where null means not yet computed. It is reset when
	 * checkAndGuessType replaces the code.
	 */
	protected Boolean isPropriaty = null;
	/**
	 * Nullable: has2ndLevel, isEmpty and hashCode check it for null, while getStockExchangeId does
	 * not.
	 */
	protected ICSStockExchangeId iCSStockExchange;

	protected ICSQuoteKeyError quoteKeyError;
	protected ICSIsTradable isTradable;
	private ISecurityCode code;

	/**
	 * It's protected for the QuoteKeyFactory
	 */
	protected QuoteKey() {

		try {

			quoteKeyError = OSGiServices
					.get(ICSValueFactory.class)
					.get(ICSQuoteKeyError.class);
			isTradable = OSGiServices
					.get(ICSValueFactory.class)
					.get(ICSIsTradable.class);
			iCSStockExchange = OSGiServices
					.get(ICSValueFactory.class)
					.get(ICSStockExchangeId.class);
			code = OSGiServices
					.get(ISecurityCodeFactory.class)
					.createEmptySecurityCode();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * It's protected for the QuoteKeyFactory
	 */
	protected QuoteKey(ISecurityCode code, ICSValue stockExchangeId) {
		// Runs the no-arg constructor first so the error and tradable values are created, then
		// replaces its empty code and exchange; a value that is not an ICSStockExchangeId fails
		// the cast with ClassCastException.
		this();
		this.iCSStockExchange = (ICSStockExchangeId) stockExchangeId;
		this.code = code;
	}

	/**
	 * Constructor for the QuoteKey, the Identifier of the Instrument
	 * 
	 * @param transferable
	 */
	protected QuoteKey(IQuoteKeyTransferable transferable) {
		// Unlike the other constructors, this one does not create the error or tradable values, so
		// hasError returns false for such keys until setExternalError is called.
		try {
			iCSStockExchange = OSGiServices
					.get(ICSValueFactory.class)
					.get(ICSStockExchangeId.class, transferable
							.getStockExchangeId());
			code = OSGiServices
					.get(ISecurityCodeFactory.class)
					.createSecurityCode(transferable.getSecurityCode(),
							transferable.getSecurityCodeType());

		} catch (Exception e) {
			logger.log(1, e);
			throw new RuntimeException(
					"Quotekey construtor for Transferable fails!");
		}
	}

	@Override
	public ICSValue getLocalizedSecurityCode() {
		// Proprietary codes are withheld and return null; other keys return the code's value
		// object.
		return isPropriarity() ? null : code.getSecurityCode();
	}

	public boolean isPropriarity() {
		// Computed on first call; a null or null-valued code type counts as not proprietary,
		// otherwise ATCodeTypes decides from the type's system value.
		if (isPropriaty == null) {
			ICSValue csValue = code.getSecurityCodeType();
			isPropriaty = new Boolean(
					csValue == null || csValue.isNull() ? false
							: OSGiServices
									.get(ATCodeTypes.class)
									.isPropriarityCodeType(csValue
											.getSystemValue()));
		}
		return isPropriaty.booleanValue();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		// Builds "code|exchange" from system values; a missing exchange contributes the text null,
		// so code 123 with no exchange hashes the string "123|null".
		String key = "" + code.getSecurityCode().getSystemValue() + "|"
				+ (iCSStockExchange == null ? null : iCSStockExchange.getSystemValue()); // WKN + BOERSE;

		key = key.intern();
		return key.hashCode();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof QuoteKey) {
			QuoteKey key = (QuoteKey) o;

			ICSSecurityCode thisSecCode = code.getSecurityCode();
			ICSSecurityCode keySecCode = key.getSecurityCodeObject().getSecurityCode();

			ICSStockExchangeId thisStockExch = getStockExchange();
			ICSStockExchangeId keyStockExch = key.getStockExchange();

			// Each part matches when both references are the same, both are null-valued, or both
			// are non-null, non-null-valued and equal; only QuoteKey instances can be equal.
			return (keySecCode == thisSecCode || (keySecCode != null && thisSecCode != null
					&& keySecCode.isNull() && thisSecCode.isNull())
					|| (keySecCode != null && thisSecCode != null
					&& !keySecCode.isNull() && !thisSecCode.isNull() && thisSecCode
					.equals(keySecCode)))
					&& (keyStockExch == thisStockExch
					|| (keyStockExch != null && thisStockExch != null
					&& keyStockExch.isNull() && thisStockExch.isNull())
					|| (keyStockExch != null && thisStockExch != null
					&& !thisStockExch.isNull() && !keyStockExch
					.isNull()) && thisStockExch.equals(keyStockExch));
		}
		return false;
	}

	@Override
	public IQuoteKey deepCopy() {
		return cloneQuoteKey();
	}

	public ICSQuoteKeyError createError(String entity, Exception cause) {

		// Builds the error from the cause and entity but does not attach it; use setExternalError
		// for that.
		ICSQuoteKeyError csQuoteKeyError = OSGiServices
						.get(ICSValueFactory.class)
						.get(ICSQuoteKeyError.class, cause, entity);

		return csQuoteKeyError;
	}

	@Override
	public void verify() throws QuoteKeyException {
		// The security code is checked first, so a key with both parts invalid reports the code
		// error.
		verifySecurityCode();
		verifyStockExchange();
	}

	/**
	 * Checks if the localized value of the provided {@link ICSValue} is empty.
	 *
	 * @param iCSValue
	 *            instance to check
	 * @return true if an empty value is detected
	 */
	private boolean isEmptyValue(ICSValue iCSValue) {
		// True only for an exactly empty localized text; whitespace counts as a value.
		return iCSValue.getLocalizedValue().equals("") ? true : false;

	}

	/**
	 * verifies the stock exchange.
	 *
	 * @throws QuoteKeyException
	 *             if empty stock exchange detected
	 */
	private void verifyStockExchange() throws QuoteKeyException {
		// Checks run only when CSValueHelper.checkForNull returns false for the exchange;
		// otherwise verification passes silently.
		if (!CSValueHelper.checkForNull(iCSStockExchange)) {
			if (isEmptyValue(iCSStockExchange)) {
				throw new QuoteKeyException(
						OSGiServices
								.get(ResourceManager.class).getLocalizedString(
								"error.push.stock.exchange.id.empty", new Object[0]));
			} else {
				try {
					iCSStockExchange.verify();
				} catch (CSValueException e) {
					// The value's own exception is dropped and replaced by the localized length
					// message.
					throw new QuoteKeyException(
							OSGiServices
									.get(ResourceManager.class).getLocalizedString(
									"WrongStockExchangeLength", new Object[0]));
				}
			}
		}
	}

	/**
	 * verifies the WKN.
	 *
	 * @throws QuoteKeyException
	 *             if empty WKN detected
	 */
	private void verifySecurityCode() throws QuoteKeyException {
		// Unlike the exchange, an unset or empty security code always fails verification.
		if (CSValueHelper.checkForNull(code.getSecurityCode())
				|| isEmptyValue(code.getSecurityCode())) {
			throw new QuoteKeyException(
					OSGiServices
							.get(ResourceManager.class).getLocalizedString(
							"error.push.code.empty", new Object[0]));
		} else {
			try {
				code.getSecurityCode().verify();
			} catch (CSValueException e) {
				throw new QuoteKeyException(
						OSGiServices
								.get(ResourceManager.class).getLocalizedString(
								"WrongWKNLength", new Object[0]));
			}
		}
	}

	@Override
	public IQuoteKey cloneQuoteKey() {
		// The copy refers to the same code and exchange objects as this key, and gets fresh error
		// values from the no-arg constructor, so an attached external error is not carried over.
		return new QuoteKey(getSecurityCodeObject(), getStockExchange());
	}

	@Override
	public boolean hasError() {
		return this.quoteKeyError != null && quoteKeyError.hasError();
	}

	@Override
	public ICSQuoteKeyError getExternalError() {
		return this.quoteKeyError;
	}

	@Override
	public void setExternalError(ICSQuoteKeyError csQuoteKeyError) {
		this.quoteKeyError = csQuoteKeyError;
	}

	@Override
	public boolean containsEmptyValues() {
		return CSValueHelper.checkForEmpty(code.getSecurityCode())
				|| CSValueHelper.checkForEmpty(iCSStockExchange);
	}

	@Override
	public boolean has2ndLevel(String marketcode) {
		// True only when the exchange is set, its system value is a key in validStockIds, and the
		// market code is not "IND"; a null marketcode passes the last test.
		return (iCSStockExchange != null && !iCSStockExchange.isNull() && validStockIds
		.get(iCSStockExchange.getSystemValue()) != null
        && !"IND".equals(marketcode));
	}

	@Override
	public ICSStockExchangeId getStockExchange() {
		return iCSStockExchange;
	}

	public boolean isEmpty() {
		// Both parts must be empty; a null exchange counts as empty.
		return code.isEmpty() && (iCSStockExchange == null || iCSStockExchange.isEmpty());
	}

	@Override
	public String getSecurityCodeType() {
		return code.getSecurityCodeType().getSystemValue();
	}

	@Override
	public String getSecurityCode() {
		return code.getSecurityCode().getSystemValue();
	}

	@Override
	public String getStockExchangeId() {
		return iCSStockExchange.getSystemValue();
	}

	@Override
	public void checkAndGuessType() {
		// Only acts when the type is empty; an existing type is never overwritten.
		if (CSValueHelper.checkForEmpty(code.getSecurityCodeType())) {
			try {
				ICSSecurityCode securityCode = code.getSecurityCode();
				String guessType = OSGiServices
						.get(ATCodeTypes.class)
						.guessSecurityCodeType(securityCode);

				ICSSecurityCodeType codeType = OSGiServices
						.get(ICSValueFactory.class)
						.get(
								ICSSecurityCodeType.class, guessType);
				// Assigned only after the guess and the type value both succeed, so a failure
				// leaves the old code in place.
				code = OSGiServices
						.get(ISecurityCodeFactory.class)
						.createSecurityCode(securityCode, codeType);
				// The proprietary flag depends on the code type, so the cache must be cleared
				// after the type changes.
				isPropriaty = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public ISecurityCode getSecurityCodeObject() {
		return code;
	}

}
