/*
 * Serves the alert ticker rows as one shared Swing table model built from the alert manager's
 * triggered-alert history. Construction registers the model as an observer of the alert manager
 * and loads the current history, and each notification rebuilds the whole row list and fires a
 * full data change. Cell values come from each row entry's own getValue, and the row getters turn
 * a failed lookup into null, -1 or false. The configure and remove actions branch on the entry's
 * alert source, sending source 0 to the alert configuration panel or alert manager and source 1 to
 * the chart entry and its panel.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.chart.AbstractChartPanel;
import com.brataza.brokerage.startrader.gui.panels.chart.IChartAlertEntryImpl;
import com.brataza.brokerage.startrader.gui.tables.AlertConfigurationTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEntry;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.push.alerts.IChartAlertEntry;
import com.brataza.service.bm.marketdata.push.alerts.ITriggeredAlertEventsHistory;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassResolver;
import com.brataza.util.InsertionVector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for the alert ticker. The alert ticker shows the triggered alert events and
 * chart alerts.
 */
public class AlertTickerTableModel extends AbstractTableModel implements Observer,
		IAnchorTableModel {
	Logger logger = Logger.getLogger(AlertTickerTableModel.class.getName());

	public static CSValue QUOTE_ALERT_TYPE = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(
			125, "Q", false);

	/**
	 * The length of this array sets the column count, and each index is the column number passed
	 * to an entry's getValue; the direction key is used for both column 5 and column 11.
	 */
	public static final String COLUMN_KEYS[] = {
			"alertticker.time", //				0 - Time
			"alertticker.securitycode", 	//	1 - Code
			"alertticker.stockexchangeid", 	//	2 - Stock exchange
			"alertticker.securityname", 	//	3 - Name
			"alertticker.limit", 			//	4 - Limit
			"alertticker.direction", 		//	5 - Compare
			"alertticker.trigger", 			//	6 - Trigger
			"alertticker.ordertype", 		//	7 - Order type
			"alertticker.commentary", 		//	8 - Comment
			"alertticker.configuration", 	//	9 - Configure
			"alertticker.alertremove", 		//	10 - Remove
			"alertticker.direction", 		//	11 - Direction
			"alertticker.alerttype", 		//	12 - Alert Type 
			"alertticker.mnemonic", 		//	13 - Mnemonic
			"alertticker.mnemonicUS" 		//	14 - Mnemonic US
	};

	/**
	 * Replaced as a whole by setAlertEntries on each update and never edited in place; row indexes
	 * point straight into it.
	 */
	InsertionVector alertEntries = new InsertionVector();
	HashMap entryCache = new HashMap();
	private static AlertTickerTableModel instance = null;

	/**
	 * Creates the model on the first call; later calls return that same object.
	 */
	public static AlertTickerTableModel getInstance() {
		if (instance == null) {
			instance = new AlertTickerTableModel();
		}

		return instance;
	}

	private AlertTickerTableModel() {
		// Assigned before registering and loading, so a getInstance call reached during that work
		// returns this object instead of building another.
		instance = this;
		OSGiServices.get(IAlertManager.class).addObserver(this);
		// Fills the rows from the current history at once rather than waiting for the first
		// notification.
		loadTriggeredAlerts();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Any failure, such as a row index past the end after the list shrank, yields null instead
		// of an exception to the table.
		try {
			IAlertEntry entry = (IAlertEntry) alertEntries.get(rowIndex);
			if (entry == null) {
				return null;
			}

			return entry.getValue(columnIndex);
		} catch (Exception ex) {
		}
		return null;
	}

	public int getRowCount() {
		return alertEntries.size();
	}

	public int getColumnCount() {
		return COLUMN_KEYS.length;
	}

	/**
	 * The same monitor that setAlertEntries synchronizes on, so code holding it never sees a
	 * rebuild midway.
	 */
	public Object getLock() {
		return this;
	}

	public Object getAnchor(int atrow) {
		try {
			return (alertEntries.get(atrow));
		} catch (Exception ex) {
			logger.log(1, ex);
		}
		return null;
	}

	public Object[] getAlertAttributes(int row) {
		try {
			IAlertEntry entry = (IAlertEntry) alertEntries.get(row);
			return entry.getAttributes();
		} catch (Exception ex) {

		}
		return null;
	}

	public int getAlertSource(int row) {
		try {
			IAlertEntry entry = (IAlertEntry) alertEntries.get(row);
			return entry.getAlertSource();
		} catch (Exception ex) {
		}

		// -1 marks a row that could not be read, distinct from the sources 0 and 1 handled below.
		return -1;
	}

	public IQuoteKey getQuoteKey(int row) {
		try {
			IAlertEntry entry = (IAlertEntry) alertEntries.get(row);
			return entry.getQuoteKey();
		} catch (Exception ex) {
		}

		return null;
	}

	public boolean isIndexSecurityType(int row) {
		try {
			IAlertEntry entry = (IAlertEntry) alertEntries.get(row);
			return entry.isIndexSecurityType();
		} catch (Exception ex) {
		}
		return false;
	}

	private void loadTriggeredAlerts() {
		update((Observable) OSGiServices.get(IAlertManager.class).getTriggeredAlertEvents(), null);
	}

	public void update(Observable observable, Object obj) {
		// The observable must be the triggered alert history; any other notifier would fail the
		// cast.
		setAlertEntries((ITriggeredAlertEventsHistory) observable);
	}

	public synchronized void setAlertEntries(ITriggeredAlertEventsHistory list) {
		// Builds the new list before swapping it in, then reports every row changed, since rows
		// may have been added, removed or reordered.
		alertEntries = buildAlertEntries(list);
		fireTableDataChanged();
	}

	private InsertionVector buildAlertEntries(ITriggeredAlertEventsHistory list) {
		// Sized to the history; items of any other type are skipped, so the result may be shorter.
		InsertionVector v = new InsertionVector(list.getSize());

		for (Iterator iter = list.getIterator(); iter.hasNext();) {
			Object alert = iter.next();
			if (alert instanceof IAlertEvent) {
				// Alert events are wrapped into row entries by the alert manager; chart alert
				// entries are already rows and are added as they are.
				v.add(OSGiServices.get(IAlertManager.class).createATAlertEntry((IAlertEvent) alert));
			} else if (alert instanceof IChartAlertEntry) {
				v.add(alert);
			}
		}
		return v;
	}

	public void showConfiguration(int row) {
		IAlertEntry entry = (IAlertEntry) alertEntries.get(row);

		// Source 0 opens the alert configuration panel, showing it if hidden, selects the alert by
		// quote key and attribute 11, then brings the panel to front; nothing happens if the panel
		// is not found.
		if (entry.getAlertSource() == 0) {
			AlertConfigurationTable at = (AlertConfigurationTable) OSGiServices.get(IPanelManager.class).getPanelByClass(ClassResolver.getClass("com.brataza.brokerage.startrader.gui.tables.AlertConfigurationTable"));

			if (at != null) {
				if (!at.isPanelVisible()) {
					OSGiServices.get(IPanelManager.class).setPanelVisibility(at, true);
				}
				at.selectTableEntry(entry.getQuoteKey(), (Integer) entry.getAttributes()[11]);
				OSGiServices.get(IPanelManager.class).toFront(at);
			}
		} else if (entry.getAlertSource() == 1 && entry instanceof IChartAlertEntryImpl) {
			BasePanel panel = ((IChartAlertEntryImpl) entry).getPanel();
			if (panel instanceof AbstractChartPanel) {
				((AbstractChartPanel) panel).scrollToAlertEntry(entry);
			}
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 7 is always editable; column 9, for example, is editable only when its cell
		// value's system value is "1", so a "0" leaves it read-only.
		return columnIndex == 7 // order type
				|| (columnIndex == 9 && "1".equals(((CSValue) getValueAt(rowIndex, columnIndex)).getSystemValue())) // configuration, only if the cell value is "1"
				|| (columnIndex == 10 && "1".equals(((CSValue) getValueAt(rowIndex, columnIndex)).getSystemValue())); // removal, only if the cell value is "1"
	}

	/**
	 * Returns the same instance; if the string is rejected, the value stays as it was.
	 */
	private static CSValue withValue(CSValue val, String str) {
		try {
			val.setValue(str);
		} catch (CSValueException cve) {
			// ignore
		}
		return val;
	}

	public void removeAlert(int row) {
		IAlertEntry alertEntry = (IAlertEntry) alertEntries.get(row);

		// Removes no row itself; the rows change only when the alert manager notifies and the list
		// is rebuilt. Sources other than 0 and 1 do nothing.
		switch (alertEntry.getAlertSource()) {
		case 0:
			Object[] alertKey = getAlertAttributes(row);
			IQuoteKey securityKey = getQuoteKey(row);

			// Closes the alert by quote key and attribute 11, the same pair used to select it in
			// showConfiguration.
			OSGiServices.get(IAlertManager.class).closeAlert(this, securityKey, (Integer) alertKey[11]);
			break;

		case 1:
			alertEntry.remove();
			break;
		}
	}

}
