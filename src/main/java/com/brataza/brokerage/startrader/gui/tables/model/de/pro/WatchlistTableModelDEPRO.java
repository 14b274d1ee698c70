/*
 * Extends the watchlist table model with eleven extra column keys, and with first- and
 * second-level row entries that read merged market data, portfolio net values and percentage
 * price-check values. The overridden factory methods make first-level rows MappedFirstLevelEntry
 * objects and second-level rows MappedSecondLevelEntry objects. Both row managers come from the
 * clocked merge service. Each first-level entry registers itself on creation with the business
 * model, the root account destination and the depot's net-value push, and removes these in
 * unregister before the base class does. Pushes and error notices end in a cell-update event for
 * the portfolio net column.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.ErrorObserverHints;
import com.brataza.brokerage.startrader.businessmodel.validators.de.pro.IPriceCheckValidatorDEPRO;
import com.brataza.brokerage.startrader.businessmodel.validators.de.pro.PriceCheckValidityControllerDEPRO;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistPersistancy;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.PortfolioNetValueRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.de.pro.IDepotDEPRO;
import com.brataza.service.bm.account.de.pro.IPortfolioNetPushListener;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.push.de.pro.IFirstLevelMergeDEPRO;
import com.brataza.service.core.push.de.pro.IMarketDataMergeClockedServiceDEPRO;
import com.brataza.service.core.push.de.pro.ISecondLevelMergeDEPRO;
import com.brataza.util.InsertionVector;

import java.util.Observable;
import java.util.Observer;

public class WatchlistTableModelDEPRO extends WatchlistTableModel implements IAccountSourceListener<IAccount> {

	Logger logger = Logger.getLogger(WatchlistTableModelDEPRO.class.getName());
	/**
	 * Must match the number of keys the constructor appends after the base keys; a smaller value
	 * makes those writes run past the end of the array.
	 */
	private static final int EXTRA_COLUMN_COUNT = 11;

	/**
	 * Shared by all instances: its extra slots stay null until the first instance is constructed,
	 * and each later constructor writes the same keys again.
	 */
	public static final String[] COLUMN_KEYS = new String[WatchlistTableModel.COLUMN_KEYS.length + EXTRA_COLUMN_COUNT];
	/**
	 * Both placeholders come from the same factory call and get a PortfolioNetValueRenderer in the
	 * static block; resolvePortfolioNetValue returns one of them in place of a pushed value.
	 */
	public static final CSValue portfolioNetValueUpdateError = OSGiServices
			.get(ICSValueFactory.class).getCSValueObject(395);
	public static final CSValue portfolioNetValueNotInitialized = OSGiServices
			.get(ICSValueFactory.class).getCSValueObject(395);

	static {
		PortfolioNetValueRenderer renderer = new PortfolioNetValueRenderer();
		portfolioNetValueUpdateError.setCellRenderer(renderer);
		portfolioNetValueNotInitialized.setCellRenderer(renderer);
	}

	/**
	 * Each model creates its own account source; getAccount falls back to the default account
	 * while this source holds none.
	 */
	private IAccountSource<IAccount> accountSource = OSGiServices.get(IAccountService.class)
			.createAccountSource();

	// ####################################################################
	// Konstruktor
	// ####################################################################
	public WatchlistTableModelDEPRO() {
		// Copies the base keys first, so the extra keys land at indexes starting at the base key
		// count.
		for (int i = 0; i < WatchlistTableModel.COLUMN_KEYS.length; i++) {
			String columnKey = WatchlistTableModel.COLUMN_KEYS[i];
			COLUMN_KEYS[i] = columnKey;
		}
		// Erweiterem Table-Model mit DEPRO spezifischen Spalten
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length] = "watchlist.count.own_buy_orders";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 1] = "watchlist.count.own_sell_orders";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 2] = "watchlist.cumulative.bid";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 3] = "watchlist.cumulative.ask";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 4] = "watchlist.average.bid";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 5] = "watchlist.average.ask";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 6] = "watchlist.portfolio.net";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 7] = "watchlist.pricecheck.value";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 8] = "watchlist.indikativer.price";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 9] = "watchlist.indikativer.price.abs.diff";
		COLUMN_KEYS[WatchlistTableModel.COLUMN_KEYS.length + 10] = "watchlist.indikativer.price.rel.diff";
	}

	@Override
	protected WatchlistPersistancy createPersistanceDelegate() {
		// The anonymous delegate reads and writes this model's own lock, entries and list index,
		// so loading or saving works on the live model state.
		return new WatchlistPersistancyDEPRO() {
			@Override
			public Object getLock() {
				return WatchlistTableModelDEPRO.this.getLock();
			}

			@Override
			public InsertionVector getEntries() {
				return WatchlistTableModelDEPRO.this.entries;
			}

			@Override
			protected String getListIndex() {
				return WatchlistTableModelDEPRO.this.listIndex;
			}

			@Override
			protected void setListIndex(String listIndex) {
				WatchlistTableModelDEPRO.this.listIndex = listIndex;
			}

			@Override
			protected WatchlistTableModel getWatchlistTableModel() {
				return WatchlistTableModelDEPRO.this;
			}
		};
	}

	@Override
	public int getColumnCount() {
		// Counts base plus extra keys, so the view sees every column once the constructor has
		// filled the array.
		return COLUMN_KEYS.length;
	}

	// ####################################################################
	// MappedFirstLevelEntry
	// ####################################################################
	public class MappedFirstLevelEntry extends FirstLevelEntry implements IPortfolioNetPushListener, Observer,
			IAccountSourceListener<IAccountDE> {
		/**
		 * Set to true once registerListeners has run.
		 */
		private boolean portfolioSubscribed = false;
		private IPriceCheckValidatorDEPRO priceCheckValidator = null;
		/**
		 * Holds the last pushed effective amount; it is cleared on unsubscribe or on a quote key
		 * change, so the cell stays null until the next push.
		 */
		private ICSValue portfolioNetValue = null;
		private String wkn = null;
		/**
		 * Set by update on an error hint and cleared by any other notification; errorMessage keeps
		 * the old text even after the flag is cleared.
		 */
		private boolean hasError = false;
		private String errorMessage = null;

		// ####################################################################
		// Konstruktoren
		// ####################################################################

		public MappedFirstLevelEntry(IQuoteKey quoteKey, boolean init, String securityName, String securitySymbol,
				int index) {
			super(quoteKey, init, securityName, securitySymbol, index);
			registerListeners();
		}

		/**
		 * Copies the cached code, net value and error state but not the validator, which
		 * getPriceCheckValidator fetches again on first use; the clone then registers its own
		 * listeners and gets pushes on its own.
		 */
		public MappedFirstLevelEntry(MappedFirstLevelEntry clone) {
			super(clone);
			this.wkn = clone.wkn;
			this.portfolioNetValue = clone.portfolioNetValue;
			this.hasError = clone.hasError;
			this.errorMessage = clone.errorMessage;
			registerListeners();
		}

		/**
		 * Observes the business model, the root account destination and the depot push; unregister
		 * undoes these three registrations, so any registration added here needs a matching
		 * removal there.
		 */
		private void registerListeners() {
			BusinessModel.getInstance().addObserver(16, this);
			OSGiServices.get(IAccountServiceDEPRO.class).getRootAccountDestination()
					.addListener(this);
			subscribePortfolioPush(WatchlistTableModelDEPRO.this.getAccount());
			this.portfolioSubscribed = true;
		}

		// ####################################################################
		// Implementation of IAccountSourceListener
		// ####################################################################
		@Override
		public void accountChanged(IAccountSourceEvent<IAccountDE> event) {
			// Moves the push listener from the old account to the new one, then fires a full table
			// change because every row's net value may differ.
			IAccountDE oldValue = event.getOldAccount();
			IAccountDE newValue = event.getNewAccount();
			unsubscribePortfolioPush(oldValue);
			subscribePortfolioPush(newValue);
			fireTableDataChanged();
		}

		public IPriceCheckValidatorDEPRO getPriceCheckValidator() {
			// Fetched lazily on first use and replaced by setQuoteKey when the base class reports
			// a key change.
			if (priceCheckValidator == null) {
				priceCheckValidator = OSGiServices
						.get(PriceCheckValidityControllerDEPRO.class).getValidator(getQuoteKey());
			}
			return priceCheckValidator;
		}

		@Override
		public void update(Observable o, Object arg) {
			// The tooltip is set on a shared static placeholder, so every erroring row shows the
			// message of the last error reported by any entry.
			if (arg instanceof ErrorObserverHints) {
				this.hasError = true;
				this.errorMessage = ((ErrorObserverHints) arg).getErrorDescription();
				((PortfolioNetValueRenderer) portfolioNetValueUpdateError.getCellRenderer())
						.setTooltipMessage(portfolioNetValueUpdateError, errorMessage);
			} else {
				this.hasError = false;
			}
			refreshPortfolioNetCell();
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		// fires an update of the portfolio net cell (column 48) in this entry's row
		private void refreshPortfolioNetCell() {
			// A row index of -1 means the entry is not currently placed in a row; then only a log
			// line is written.
			int rowIndex = getFirstLevelRowIndex();
			if (rowIndex > -1) {
				fireTableCellUpdated(rowIndex, 48);
			} else {
				WatchlistTableModelDEPRO.this.logger.log(5, "rowIndex is <" + rowIndex + "> for portfolio net column");
			}
		}

		public void subscribePortfolioPush(IAccount account) {
			// The depot is always taken from the root account destination's account; a null depot
			// adds no listener, but the cell is still refreshed.
			IDepotDEPRO depot = (IDepotDEPRO) OSGiServices
					.get(IAccountServiceDEPRO.class).getRootAccountDestination().getAccount().getDepot();
			if (depot != null)
				depot.addPortfolioNetPushListener(this);
			refreshPortfolioNetCell();
		}

		public void unsubscribePortfolioPush(IAccount account) {
			// A null account means there is nothing to remove; the cached net value and code are
			// cleared in every case.
			IDepotDEPRO depot = account == null ? null : (IDepotDEPRO) ((IAccountDE) account).getDepot();
			if (depot != null)
				depot.removePortfolioNetPushListener(this);
			portfolioNetValue = null;
			wkn = null;
		}

		@Override
		protected void unregister(boolean fullUnregister) {
			// The listeners of registerListeners are removed before the base class unregisters the
			// entry.
			BusinessModel.getInstance().removeObservable(16, this);
			OSGiServices.get(IAccountServiceDEPRO.class).getRootAccountDestination()
					.removeListener(this);
			unsubscribePortfolioPush(WatchlistTableModelDEPRO.this.getAccount());
			super.unregister(fullUnregister);
		}

		public String getWkn() {
			// A null or empty cache is refilled from the quote key's security code; without a
			// quote key null is returned and the next call tries again.
			if (wkn == null || "".equals(wkn)) {
				IQuoteKey quoteKey = getQuoteKey();
				if (quoteKey != null) {
					wkn = quoteKey.getSecurityCode();
				}
			}
			return wkn;
		}

		@Override
		public void portfolioNetPushPerformed(ICSSecurityEffectiveAmountDE effectiveAmount) {
			// Stores the pushed amount, which resolvePortfolioNetValue returns only if there is no
			// error and the depot is initialized.
			this.portfolioNetValue = effectiveAmount;
			refreshPortfolioNetCell();
		}

		@Override
		protected boolean change(int column, Object value) {
			// Column 49 takes a percentage written with either decimal separator: "1,5" becomes
			// "1.5" and sets 1.5. An empty value fails to parse, sets NaN to clear the check and
			// still returns false; any other unparsable text leaves the validator unchanged.
			boolean ok = false;
			switch (column) {
			case 49:
				try {
					getPriceCheckValidator()
							.setPercentagePriceCheckValue(Double.parseDouble(String.valueOf(value).replace(',', '.')));
					ok = true;
				} catch (Exception e) {
					if (String.valueOf(value).length() == 0) {
						getPriceCheckValidator().setPercentagePriceCheckValue(Double.NaN);
					}

					ok = false;
				}
				break;
			default:
				ok = super.change(column, value);
			}
			return ok;
		}

		@Override
		public boolean setQuoteKey(IQuoteKey value) {
			// A non-null key other than the dummy key drops the cached code and net value and
			// re-subscribes, so pushes match the new security; the validator is replaced only when
			// the base class reports a change.
			boolean b = super.setQuoteKey(value);
			if ((value != null) && (!(OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey())
					.equals(value))) {
				this.wkn = null;
				this.portfolioNetValue = null;
				unsubscribePortfolioPush(WatchlistTableModelDEPRO.this.getAccount());
				subscribePortfolioPush(WatchlistTableModelDEPRO.this.getAccount());
			}
			if (b) {
				priceCheckValidator = OSGiServices
						.get(PriceCheckValidityControllerDEPRO.class).getValidator(getQuoteKey());
			}
			return b;
		}

		@Override
		public boolean isEditable(int column) {
			// Rows without a quote key are never editable.
			if (quoteKey == null)
				return false;

			switch (column) {
			// Column 35 is editable only while isPropriarity is false; column 49 also needs active
			// percentage checks and a non-empty security code.
			case 35:
				return !quoteKey.isPropriarity();
			case 49:
				return (getPriceCheckValidityController().isPercentageActive())
						&& ((this.quoteKey.getSecurityCode() != null) && (this.quoteKey.getSecurityCode().length() > 0));
			}

			return super.isEditable(column);
		}

		private PriceCheckValidityControllerDEPRO getPriceCheckValidityController() {
			return OSGiServices.get(PriceCheckValidityControllerDEPRO.class);
		}

		@Override
		public void pushInitialized(Object source) {
			super.pushInitialized(source);
			if (!portfolioSubscribed) {
				return;
			}
		}

		public boolean isDepotEmpty() {
			// Reads the account source directly, so unlike isDepotDataInitialized it has no
			// fallback to the default account.
			return ((IDepotDEPRO) accountSource.getAccount().getDepot()).isDepotEmpty();
		}

		public boolean isDepotDataInitialized() {
			// Uses getAccount, so it falls back to the default account; it is true once the
			// initial depot refresh has been performed.
			return ((IDepotDEPRO) WatchlistTableModelDEPRO.this.getAccount().getDepot()).isInitialDepotRefreshPerformed();
		}

		// ####################################################################
		// returns the portfolioNetValue represented as ICSValue if the depot is
		// up to date
		// otherwise returns an CSValue containing an appropriate message
		// ####################################################################
		private ICSValue resolvePortfolioNetValue() {
			// The order matters: an error wins over a depot that is not yet initialized, and only
			// after both checks the pushed value is returned, which may still be null.
			if (hasError)
				return portfolioNetValueUpdateError;
			if (!isDepotDataInitialized())
				return portfolioNetValueNotInitialized;
			else
				return this.portfolioNetValue;
		}

		@Override
		public ICSValue getValue(int column) {
			ICSValue ret = null;

			// Column 48 is handled before the switch so that the error and not-initialized
			// placeholders apply.
			if (column == 48) {
				return resolvePortfolioNetValue();
			}
			if (column == 49) {
				// Shows the validator's percentage only when percentage checks are active, the key
				// exists and isPropriarity is false; otherwise the cell is empty.
				if (getPriceCheckValidityController().isPercentageActive()) {
					ret = ((this.getQuoteKey() != null) && (!this.getQuoteKey().isPropriarity()))
							? this.getPriceCheckValidator().getCSPercentagePriceCheckValue()
							: null;
				} else {
					ret = null;
				}
			} else {
				switch (column) {
				// Columns 42 and 43 need merged first-level data; with any other first-level type
				// they stay null.
				case 42:
					ret = (firstLevel instanceof IFirstLevelMergeDEPRO)
							? ((IFirstLevelMergeDEPRO) firstLevel).getOwnBuyOrdersNumber()
							: null;
					break;
				case 43:
					ret = (firstLevel instanceof IFirstLevelMergeDEPRO)
							? ((IFirstLevelMergeDEPRO) firstLevel).getOwnSellOrdersNumber()
							: null;
					break;
				default:
					ret = super.getValue(column);
					break;
				}
			}

			return ret;
		}
	}

	// ####################################################################
	// MappedSecondLevelEntry
	// ####################################################################
	public class MappedSecondLevelEntry extends SecondLevelEntry {
		public MappedSecondLevelEntry(FirstLevelEntry parent, int secondLevelIndex) {
			super(parent, secondLevelIndex);
		}

		@Override
		public ICSValue getValue(int column) {
			ICSValue value = null;
			// Columns 3 to 6, 42 and 43 are read from merged second-level data at this row's level
			// index; other columns, or a second level that is not merged, fall back to the base
			// entry.
			if (this.parent.secondLevel instanceof ISecondLevelMergeDEPRO) {
				ISecondLevelMergeDEPRO secondLevel = (ISecondLevelMergeDEPRO) this.parent.secondLevel;
				switch (column) {
				case 3:
					value = secondLevel.getSecondLevelMergeValue(2, this.secondLevelIndex);
					break;
				case 4:
					value = secondLevel.getSecondLevelMergeValue(1, this.secondLevelIndex);
					break;
				case 5:
					value = secondLevel.getSecondLevelMergeValue(3, this.secondLevelIndex);
					break;
				case 6:
					value = secondLevel.getSecondLevelMergeValue(4, this.secondLevelIndex);
					break;
				case 42:
					value = secondLevel.getSecondLevelMergeValue(9, this.secondLevelIndex);
					break;
				case 43:
					value = secondLevel.getSecondLevelMergeValue(10, this.secondLevelIndex);
					break;
				default:
					value = super.getValue(column);
					break;
				}
			} else {
				value = super.getValue(column);
			}
			return value;
		}
	}

	protected IFirstLevelManager getFirstLevelManager() {
		// Both managers come from the same clocked merge service, which must implement both
		// interfaces or the casts fail.
		return ((IFirstLevelManager) OSGiServices.get(IMarketDataMergeClockedServiceDEPRO.class));
	}

	protected ISecondLevelManager getSecondLevelManager() {
		return ((ISecondLevelManager) OSGiServices.get(IMarketDataMergeClockedServiceDEPRO.class));
	}

	protected FirstLevelEntry createFirstLevelEntry(IQuoteKey quoteKey, boolean initialized, String securityName,
			String securitySymbol, int index) {
		return new MappedFirstLevelEntry(quoteKey, initialized, securityName, securitySymbol, index);
	}

	protected FirstLevelEntry createFirstLevelEntry(FirstLevelEntry clone) {
		// The clone must be a MappedFirstLevelEntry; any other FirstLevelEntry makes the cast
		// throw ClassCastException.
		return new MappedFirstLevelEntry((MappedFirstLevelEntry) clone);
	}

	protected SecondLevelEntry createSecondLevelEntry(FirstLevelEntry parent, int secondLevelIndex) {
		return new MappedSecondLevelEntry(parent, secondLevelIndex);
	}

	@Override
	public void accountChanged(IAccountSourceEvent<IAccount> event) {

	}

	public IAccount getAccount() {
		// Returns the source's account when one is set, otherwise the default account of the
		// customer's default contract group.
		if (accountSource != null && accountSource.getAccount() != null)
			return accountSource.getAccount();
		else {
			return OSGiServices.get(ICustomerService.class).getDefaultContractGroup()
					.getDefaultAccount();
		}
	}

}
