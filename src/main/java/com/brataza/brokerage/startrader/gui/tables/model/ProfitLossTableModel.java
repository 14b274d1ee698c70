/*
 * Abstract base for profit-and-loss table models built on ObserverTableModel. Each instance
 * registers the shared mediator, whose refresh source is 1024 and whose data is null, and then
 * runs an initial update. One instance is resolved lazily through ClassResolver, and column
 * mapping returns -1 until a subclass overrides it.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.util.ClassResolver;

/**
 *
 * Abstract Table Model providing methods for P&amp;L evaluation.
 *
 */
public abstract class ProfitLossTableModel extends ObserverTableModel implements ColumnToIndexMapperInterface, IAnchorTableModel
{
	private static ProfitLossTableModel instance = null;

	// ****************************************************************************
	//  Constants
	// ****************************************************************************

    public final static ObserverMediator PROFITLOSS_MEDIATOR = new ObserverMediator()
    {
        // This refresh source id is what tells this mediator apart when it is registered.
        public int getRefreshSource()
        {
            return 1024;
        }

		@Override
		public Object getData()
		{
			// The mediator carries no payload; subclasses supply the rows themselves.
			return null;
		}
    };

	// ****************************************************************************
	//  Properties
	// ****************************************************************************

	/**
	 * Singleton Get for ProfitLossTableModel
	 *
	 * @return ProfitLossTableModel (singleton)
	 */
	public static ProfitLossTableModel getInstance()
	{
		// Created on the first call through ClassResolver and reused by every later call.
		if (instance == null)
		{
			instance = ClassResolver.getObject(ProfitLossTableModel.class);
		}
		return instance;
	}

	public Object getLock()
	{
		// Callers lock on the model instance itself.
		return this;
	}

	// ****************************************************************************
	//  Constructor
	// ****************************************************************************

	/**
	 * Constructor registers ProfitLossTableModel as observer
	 */
	public ProfitLossTableModel()
	{
		super();
		registerData(PROFITLOSS_MEDIATOR);
		// Runs an initial refresh with no source and no data, so the rows are filled before any
		// notification arrives.
		this.update(null, null);
	}

	// ****************************************************************************
	//  Other Methods
	// ****************************************************************************

	public int mapColumnToIndex(int modelColumn)
	{
		// Returns -1 for every column until a subclass overrides the mapping.
		return -1;
	}
}
