package com.brataza.brokerage.startrader.gui.tables.model;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Event class to notify the changing subline state of a Table Row
 *
 *
 */
public class SublinesChangedEvent extends TableModelEvent
{
	/** Constant indicating that a row was expaned */
	public final static int ROW_EXPANED = 0;

	/** Constant indicating that a row was collapsed */
	public static final int ROW_COLLAPSED = 1;

	/**
	 * Either ROW_EXPANED or ROW_COLLAPSED. Other values are stored unchecked.
	 */
	private int action;

	/**
	 * Number of sublines added on expand or removed on collapse.
	 */
	private int sublines;

	/**
	 * Constructor for this class
	 *
	 * @param source
	 *            Object that fired the event
	 * @param firstRow
	 *            first row that changed
	 * @param action
	 *            action constant (ROW_EXPANED, ROW_COLLAPSED)
	 * @param sublines
	 *            amount of sublines for this row
	 */
	public SublinesChangedEvent(TableModel source, int firstRow, int action,
			int sublines)
	{
		// A Swing update event for the single row firstRow.
		super(source, firstRow);
		this.action = action;
		this.sublines = sublines;
	}

	/**
	 * Returns the action performed on the line (@see ROW_EXPANED and
	 * ROW_COLLAPSED)
	 *
	 * @return action
	 */
	public int getAction()
	{
		return action;
	}

	/**
	 * Returns the amount of sublines created or deleted
	 *
	 * @return amount of sublines
	 */
	public int getSublines()
	{
		return this.sublines;
	}
}
