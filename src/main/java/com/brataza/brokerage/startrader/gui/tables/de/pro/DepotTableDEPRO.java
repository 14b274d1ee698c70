/*
 * Depot table that adds a realtime profit-and-loss sum, a push-state panel and a stock-exchange
 * editor to its header. Depot balance events update the balance and P/L fields. On selection
 * changes, valueChanged shows the exchange shared by all selected positions. Entering a value
 * writes it to column 10 of every selected row whose quote key has a different non-empty exchange.
 * The balance listener moves with account changes and is removed on close. Columns 407 and 408 get
 * their own name and tooltip keys.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.panels.PushDepotServiceStatePanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.de.DepotTableDE;
import com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.pro.DepotBalanceChangeEvent;
import com.brataza.service.bm.account.de.pro.IDepotDEPRO;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossRealtimeDEPRO;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DepotTableDEPRO extends DepotTableDE implements ListSelectionListener {

	/**
	 * Created lazily in configureHeader and only once, so repeated header setup does not add a
	 * second panel.
	 */
	private PushServiceStatePanel pushServiceStatePanel;

	/**
	 * Stays null until configureHeaderStockexchange runs, and valueChanged does nothing while it
	 * is null.
	 */
	protected ITextField stockExchangeHeaderComponent;
	protected TextDisplay tdProfitAndLostRealtimeSum = new TextDisplay();
	protected JLabel lProfitAndLostRealtimeSum = new JLabel();

	public DepotTableDEPRO(String resourceKey) {
		super(resourceKey);


		lProfitAndLostRealtimeSum.setText(NLS.getNLS("depot.profitAndLost.realtime.sum.label"));
		tdProfitAndLostRealtimeSum.setColumns(10);
		tdProfitAndLostRealtimeSum.setHorizontalAlignment(SwingConstants.RIGHT);
		// Keeps the preferred width and makes the field 2 pixels lower.
		tdProfitAndLostRealtimeSum.setPreferredSize(new Dimension((int) tdProfitAndLostRealtimeSum
				.getPreferredSize().getWidth(), (int) tdProfitAndLostRealtimeSum.getPreferredSize().getHeight() - 2));

		// Registers with the root account's depot, which must be an IDepotDEPRO for the cast to
		// succeed.
		IDepotDEPRO depot = (IDepotDEPRO) OSGiServices
				.get(IAccountServiceDE.class).getRootAccountDestination().getAccount().getDepot();
		if (depot != null) {
			depot.addDepotBalanceListener(this);
		}

		addCustomizedPushHighlights();

		this.getTable().getSelectionModel().addListSelectionListener(this);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Balance events update both header fields; any other change event goes to the base
		// handler.
		if ((Object) e instanceof DepotBalanceChangeEvent) {
			DepotBalanceChangeEvent event = (DepotBalanceChangeEvent) (Object) e;
			ICSDepotBalance balance = event.getBalance();
			// An empty balance shows no text. A negative one, for example -150.0, turns red and
			// anything else black.
			String text = CSValueHelper.checkForEmpty(balance) ? "" : balance.getLocalizedValue();
			tdDepot.setText(text);
			tdDepot.setForeground(balance != null && balance.toDouble() < 0 ? Color.red : Color.black);
			tdDepot.setSelectionEnd(0);

			ICSProfitAndLossRealtimeDEPRO pl = event.getProfitAndLoss();
			String textPL = CSValueHelper.checkForEmpty(pl) ? "" : pl.getLocalizedValue();
			tdProfitAndLostRealtimeSum.setText(textPL);
			// This color follows the sign of the profit/loss value.
			tdProfitAndLostRealtimeSum.setForeground(pl != null && pl.toDouble() < 0 ? Color.red
					: Color.black);
			tdProfitAndLostRealtimeSum.setSelectionEnd(0);
		}
		else
			super.stateChanged(e);
	}

	@Override
	public void configureHeader(Tile currentTile) {

		// Base header first, then the push panel, the P/L pair and the exchange editor.
		super.configureHeader(currentTile);

		if (pushServiceStatePanel == null) {
			IFrontEndPushManager pushManager = OSGiServices.get(IFrontEndPushManager.class);
			IFEPushState pushState = pushManager.getPushState();

			pushServiceStatePanel = new PushDepotServiceStatePanel(pushState);

			getRefreshPanel().add(pushServiceStatePanel);
		}

		// Unlike the push panel, the label and display are added on every call.
		currentTile.add(lProfitAndLostRealtimeSum);
		currentTile.add(tdProfitAndLostRealtimeSum, lProfitAndLostRealtimeSum);

		configureHeaderStockexchange(currentTile);
	}

	protected void configureHeaderStockexchange(Tile currentTile) {
		if (stockExchangeHeaderComponent == null) {
			// After the base selection handling, the chosen value is applied to the selected rows.
			// The field is read when a value is chosen, by which time it has been assigned below.
			StockValuePanelDE stockValuePanelDE = new StockValuePanelDE() {

				@Override
				public void valueSelected(Object value) {
					super.valueSelected(value);
					setStockexchangeForSelectedRows(stockExchangeHeaderComponent.getTextValue());
				}
			};
			stockValuePanelDE.getEdit().addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {
				}

				@Override
				public void keyReleased(KeyEvent e) {
				}

				@Override
				public void keyPressed(KeyEvent event) {
					// Only Enter applies the typed exchange; all other keys are ignored.
					if (event.getKeyCode() == KeyEvent.VK_ENTER)
						setStockexchangeForSelectedRows(stockExchangeHeaderComponent.getTextValue());
				}
			});
			stockExchangeHeaderComponent = stockValuePanelDE;
			Dimension preferredSize = stockValuePanelDE.getPreferredSize();
			// Fixes the width at 80 while keeping the preferred height.
			preferredSize.width = 80;
			stockValuePanelDE.setPreferredSize(preferredSize);
			// Starts disabled; valueChanged enables it only while more than one row is selected.
			stockValuePanelDE.setEnabled(false);
			addToRightHeader(stockValuePanelDE);
		}
	}

	/**
	 * View rows are mapped to model rows first, so sorting or filtering does not redirect writes.
	 * Rows are skipped when they lack a descriptor or quote key, have an empty exchange id, or
	 * already equal the value. Example: rows on X, Y and an empty id with value Y update only the
	 * X row. The value must not be null once a row reaches the comparison.
	 */
	public void setStockexchangeForSelectedRows(String stockExchange) {

		int[] selectedRows = getTable().getSelectedRows();
		TableModelMapper tableModelMapper = (TableModelMapper) getTableModel();
		DepotTableModel tableModel = (DepotTableModel) getOriginalTableModel();
		try {
			tableModel.setFireEventBlocked(true);
			for (int i = 0; i < selectedRows.length; i++) {
				IFirstLevelDescriptor firstLevelDescriptor = tableModel.getFirstLevelDescriptor(tableModelMapper
						.mapToRealModelIndex(selectedRows[i]));
				if (firstLevelDescriptor != null) {
					IQuoteKey qk = firstLevelDescriptor.getQuoteKey();
					if (qk != null) {
						qk = qk.cloneQuoteKey();
						if (qk.getStockExchangeId() != null && qk.getStockExchangeId().length() > 0
								&& !stockExchange.equals(qk.getStockExchangeId())) {
							tableModel.setValueAt(stockExchange, tableModelMapper.mapToRealModelIndex(selectedRows[i]),
									10);
						}
					}
				}
			}
		}
		finally {
			// Unblocked even when an exception is thrown, so the model never stays muted.
			tableModel.setFireEventBlocked(false);
		}
		// One data-changed event follows the whole batch; it is skipped if the loop throws.
		tableModel.fireTableDataChanged();
	}

	/**
	 * Example: positions on X and X show X. X and Y show an empty value and stop scanning. No
	 * selection, or only rows without a position, also shows an empty value. A single selected row
	 * shows its exchange but leaves the field disabled.
	 */
	@Override
	public void valueChanged(ListSelectionEvent event) {
		if (stockExchangeHeaderComponent == null)
			return;
		String stockExchangeValue = null;
		int[] selectedRows = getTable().getSelectedRows();
		TableModelMapper tableModelMapper = (TableModelMapper) getTableModel();
		DepotTableModel tableModel = (DepotTableModel) getOriginalTableModel();
		for (int i = 0; i < selectedRows.length; i++) {
			IDepotPosition depotPosition = tableModel.getDepotPositionAt(tableModelMapper
					.mapToRealModelIndex(selectedRows[i]));
			if (depotPosition == null)
				continue;
			ICSStockExchangeId stockExchangeId = depotPosition.getStockExchangeId();
			if (stockExchangeValue == null)
				stockExchangeValue = stockExchangeId.getSystemValue();
			else if (!stockExchangeValue.equals(stockExchangeId.getSystemValue())) {
				stockExchangeValue = "";
				break;
			}
		}
		if (stockExchangeValue == null)
			stockExchangeValue = "";
		final String commonStockExchange = stockExchangeValue;
		// The field is updated later on the Swing event thread, using the exchange and row count
		// computed here.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				((Component) stockExchangeHeaderComponent).setEnabled(selectedRows.length > 1);
				stockExchangeHeaderComponent.setTextValue(commonStockExchange);
			}
		});
	}

	public int getDurationType() {
		return 1;
	}

	@Override
	public void close() {
		super.close();
		// After the base close, the listener is removed from the depot of the table's current
		// account.
		IDepotDEPRO depot = (IDepotDEPRO) OSGiServices.get(IAccountService.class)
				.getDepot(getAccount());
		if (depot != null) {
			depot.removeDepotBalanceListener(this);
		}
	}

	@Override
	public void accountChanged(IAccountSourceEvent<IAccount> event) {
		super.accountChanged(event);

		IAccount oldAccount = event.getOldAccount();
		IAccount newAccount = event.getNewAccount();

		// The old account is dereferenced, so it must not be null; the listener moves from its
		// depot to the new account's.
		IDepotDEPRO depot = (IDepotDEPRO) (oldAccount).getDepot();
		if (depot != null) {
			depot.removeDepotBalanceListener(this);
		}

		depot = (IDepotDEPRO) (newAccount).getDepot();
		if (depot != null) {
			depot.addDepotBalanceListener(this);
		}
	}

	@Override
	public String getColumnNameNlsKey(int col) {
		String key = null;
		// Only 407 and 408 have local keys; every other column uses the base key.
		switch (col) {
			case 407:
				key = "Depot.position.profitLossRealtime";
				break;
			case 408:
				key = "Depot.position.profitLossPercentRealtime";
				break;
			default:
				key = super.getColumnNameNlsKey(col);
				break;
		}
		return key;
	}

	@Override
	public String getColumnToolTipNlsKey(int col) {
		String key = null;
		// Same split as the column names: 407 and 408 local, the rest from the base class.
		switch (col) {
			case 407:
				key = "Depot.position.profitLossRealtime.tooltip";
				break;
			case 408:
				key = "Depot.position.profitLossPercentRealtime.tooltip";
				break;
			default:
				key = super.getColumnToolTipNlsKey(col);
				break;
		}
		return key;
	}
}
