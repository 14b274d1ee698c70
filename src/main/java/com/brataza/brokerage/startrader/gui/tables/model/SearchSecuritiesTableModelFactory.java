/*
 * Hands out one factory instance, resolved lazily through ClassResolver, whose getModel returns
 * the SearchSecuritiesTableModel that ClassResolver supplies.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassResolver;

public class SearchSecuritiesTableModelFactory
{

    protected static SearchSecuritiesTableModelFactory instance;

    /**
     * Singelton-Get for SearchSecuritiesTableModelFactory
     *
     * @return Singleton instance of SearchSecuritiesTableModelFactory
     */
    public static SearchSecuritiesTableModelFactory getInstance()
    {
		if (instance == null)
		{
			instance = ClassResolver.getObject(SearchSecuritiesTableModelFactory.class);
        }
        return instance;
    }

	public SearchSecuritiesTableModel getModel(CSValue searchText)
	{
		// The model comes from ClassResolver, so the concrete subclass of the abstract model is
		// chosen there.
		SearchSecuritiesTableModel model = ClassResolver.getObject(SearchSecuritiesTableModel.class);
		return model;
    }
}
