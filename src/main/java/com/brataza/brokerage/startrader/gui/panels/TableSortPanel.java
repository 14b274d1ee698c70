/*
 * Edits a SortConfigObject through DEFAULT_SORT stacked TableSortConfigurator rows and is shared
 * through getInstance. setConfiguration must come first: it stores the object and rebuilds the
 * rows from its SortConfiguration. After that, each row change and each getConfiguration call
 * rebuild a SortConfiguration from the rows and store it back into that same object.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.SortConfigObject;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.brokerage.startrader.gui.tables.sort.SortElement;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

/**
 * Panel, which visualises a table sort configuration.
 */
public class TableSortPanel extends JPanel implements ConfigurationEditor, ChangeListener
{

	/**
	 * Maximalanzahl von Sortierschlüsseln, die in einer Konfiguration enthalten sind.
	 */
	public static final int DEFAULT_SORT = 3;

	/**
	 * Anzahl der darzustellenden Konfigurationsobjekte.
	 */
	int configuratorCount = DEFAULT_SORT;

	/**
	 * Null until setConfiguration first calls populate.
	 */
	TableSortConfigurator[] configurators;

	JPanel configPanel;

	HashMap settings;

	private static TableSortPanel instance;

	/**
	 * Liefert die gemeinsame Instanz dieses Panels.
	 * 
	 */
	public static TableSortPanel getInstance()
	{
		if (instance == null)
		{
			instance = new TableSortPanel();
		}
		return instance;
	}

	private SortConfigObject configObject;

	/**
	 * Erzeugt und initialisiert ein Panel zur Anzeige der Tabellensortierung.
	 * 
	 */
	protected TableSortPanel()
	{
		this.initLayout();
	}

	/**
	 * Einlesen der Konfiguration.
	 * 
	 */
	private void populate(SortConfigObject configObject)
	{
		SortConfiguration sc = configObject.getConfigObject();
		// With no stored configuration, columns is -1, so every row starts on the empty entry.
		int columns = (sc == null ? -1 : sc.getColumnCount());
		// Previous rows are discarded each time a configuration is loaded.
		this.configPanel.removeAll();
		this.configurators = new TableSortConfigurator[this.configuratorCount];

		// Title text, not a key, is passed on: with 3 rows the titles run first, next, last,
		// because the switch to "last" happens after index 1.
		String titleKey = NLS.getNLS("dialog.sortconfiguration.first");
		for (int i = 0; i < this.configuratorCount; i++)
		{
			this.configurators[i] = new TableSortConfigurator(configObject.getConfigurableTable(), titleKey);
			this.configPanel.add(this.configurators[i]);
			// The listener is registered before preselection, so setSelectedColumn already calls
			// stateChanged; rows not yet created are still null, which getSortConfiguration skips.
			this.configurators[i].addSortConfiguratorListener(this);
			if (i < columns)
			{
				int column = sc.getColumn(i);
				// A negative stored column leaves that row on the empty entry.
				if (column >= 0)
				{
					this.configurators[i].setSelectedColumn(column);
					this.configurators[i].setAscent(sc.isAscent(i));
				}
			}
			if (i == this.configuratorCount - 2)
			{
				titleKey = NLS.getNLS("dialog.sortconfiguration.last");
			}
			else
			{
				titleKey = NLS.getNLS("dialog.sortconfiguration.next");
			}
		}
	}

	/**
	 * Initialisiert das Panel und seine Kindelemente
	 * 
	 */
	private void initLayout()
	{
		// One column with configuratorCount rows and 5-pixel gaps, one row per configurator.
		this.configPanel = new JPanel(new GridLayout(this.configuratorCount, 1, 5, 5));
		this.setLayout(new BorderLayout());
		this.add(this.configPanel, BorderLayout.CENTER);
	}

	/**
	 * Liefert die Einstellungen als SortConfiguration zurück.
	 * 
	 */
	public SortConfiguration getSortConfiguration()
	{
		if (this.configurators == null)
		{
			return null;
		}
		Vector sortElements = new Vector(this.configuratorCount);
		TableColumn column = null;
		boolean isSorted = false;
		for (int i = 0; i < this.configuratorCount; i++)
		{
			if (this.configurators[i] != null)
			{
				column = this.configurators[i].getSelectedColumn();
				// Rows on the empty entry are skipped, so rows (A, empty, B) give the elements [A,
				// B].
				if (column != null)
				{
					isSorted = true;
					sortElements.add(new SortElement(column.getModelIndex(), this.configurators[i].isUp()));
				}
			}
		}
		if (isSorted)
		{
			return new SortConfiguration(sortElements);
		}
		// With no row set, the shared UNSORTED value is returned instead of an empty
		// configuration.
		return SortConfiguration.UNSORTED;
	}

	/**
	 * Liefert ein Konfigurationsobjekt zurück.
	 * 
	 */
	public Configuration getConfiguration(String id)
	{
		// The id is ignored; the stored object itself is updated and returned.
		this.configObject.setConfigObject(this.getSortConfiguration());
		return this.configObject;
	}

	public void setConfiguration(Configuration conf, String id)
	{
		// conf must be a SortConfigObject, otherwise this throws ClassCastException.
		this.configObject = (SortConfigObject) conf;
		this.populate(this.configObject);
	}

	/**
	 * Called, if it's configuration changes.
	 * 
	 */
	public void stateChanged(ChangeEvent arg0)
	{
		this.configObject.setConfigObject(this.getSortConfiguration());
	}

}
