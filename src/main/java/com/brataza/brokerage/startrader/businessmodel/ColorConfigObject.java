/*
 * Wraps a table's color column model as a Configuration that can be copied, restored from a copy
 * and written. getCopy refreshes the model from the table and deep-copies it, while readFromCopy
 * merges the copy's model into the current one and tells the table about the change.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class ColorConfigObject implements Configuration
{
	protected BaseTable configurableTable;
	protected BaseTableColorColumnModel colorConfiguration;

	public ColorConfigObject()
	{
	}

	public ColorConfigObject(BaseTable table)
	{
		configurableTable = table;
		colorConfiguration = fetchColorConfiguration();
	}

	private BaseTableColorColumnModel fetchColorConfiguration()
	{
		return configurableTable.getTable().getColumnColorModel();
	}

	public void setConfigObject(BaseTableColorColumnModel config)
	{
		// A null config is ignored; an existing model is updated in place through readDeeply, so
		// references to it keep pointing at the current colors, and otherwise the given model is
		// adopted.
		if (config == null)
			return;
		if (colorConfiguration != null)
			colorConfiguration.readDeeply(config);
		else
			colorConfiguration = config;
	}

	public BaseTableColorColumnModel getConfigObject()
	{
		return colorConfiguration;
	}

	public Configuration getCopy()
	{
		ColorConfigObject copy = new ColorConfigObject();
		// The live table model replaces the cached one first, so the copy reflects the table's
		// current colors; this needs configurableTable, which the no-argument constructor leaves
		// null.
		colorConfiguration = fetchColorConfiguration();
		copy.colorConfiguration = colorConfiguration.getDeepCopy();
		copy.configurableTable = configurableTable;
		return copy;
	}

	public void readFromCopy(Configuration copy)
	{
		if (copy instanceof ColorConfigObject)
		{
			BaseTableColorColumnModel param = ((ColorConfigObject) copy).getConfigObject();
			setConfigObject(param);
			// The table notified is the current one; only after that is the copy's table adopted.
			configurableTable.getTable().colorConfigurationChanged(param);
			configurableTable = ((ColorConfigObject) copy).configurableTable;
		}
	}

	public String getConfigurationKey()
	{
		return "TableColorColumnModel";
	}

	public BaseTable getConfigurableTable()
	{
		return configurableTable;
	}

	public void write()
	{
		colorConfiguration.write();
	}
}
