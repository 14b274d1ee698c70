/*
 * Wraps a table's sort configuration as a Configuration so it can be copied, restored and written
 * back to the table. The configuration is read from the table's model, which must be a SortModel.
 * setConfigObject stores deep copies, so later edits to a supplied SortConfiguration do not reach
 * this object. write pushes the held configuration into the table through changeModelSort.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModel;

/**
 * Mit der Klasse werden die Konfigurationsobjekte f&uuml;r die in {@link BaseTable#CONFIGURATION_SORT} beschriebenen Werte angelegt. Alle
 * Tabellenmodels sollten von dieser Klasse ableiten, gegs. wird die Implementierung im {@link BaseTable} nicht funktionieren.
 */
public class SortConfigObject implements Configuration
{
	protected BaseTable configurableTable;
	protected SortConfiguration sortConfiguration;

	/**
	 * Leaves both fields null; getCopy uses this constructor and fills the fields directly.
	 */
	public SortConfigObject()
	{

	}

	public SortConfigObject(BaseTable table)
	{
		this.configurableTable = table;
		this.sortConfiguration = fetchSortConfiguration();
	}

	public Configuration getCopy()
	{
		SortConfigObject copy = new SortConfigObject();

		// Refreshes this object's own configuration from the table first, so the copy reflects the
		// model's current sort rather than the one captured at construction. The copy gets a deep
		// copy of that configuration but shares the same table.
		this.sortConfiguration = fetchSortConfiguration();
		copy.sortConfiguration = this.sortConfiguration.getDeepCopy();
		copy.configurableTable = this.configurableTable;
		return copy;
	}
	
	private SortConfiguration fetchSortConfiguration() {
		// The cast throws ClassCastException if the table model is not a SortModel.
		return ((SortModel)configurableTable.getTableModel()).getSortConfiguration();
	}

	public void setConfigObject(SortConfiguration configObject)
	{
		// A null configuration is ignored and the current one is kept.
		if (configObject == null)
			return;
			sortConfiguration = configObject.getDeepCopy();
	}

	public SortConfiguration getConfigObject()
	{
		return sortConfiguration;
	}

	public void readFromCopy(Configuration copy)
	{
		if (copy instanceof SortConfigObject)
		{
			setConfigObject(((SortConfigObject) copy).getConfigObject());
			this.configurableTable = ((SortConfigObject) copy).configurableTable;
		}
	}

	public String getConfigurationKey()
	{
		return "SortTableModel";
	}

	public BaseTable getConfigurableTable()
	{
		return this.configurableTable;
	}
	
	public void write() {
		getConfigurableTable().changeModelSort(getConfigObject());
	}
}
