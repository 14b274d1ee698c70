/*
 * TableModelEvent that also carries the IPushEvent that caused it. The two-argument constructor
 * reports the whole table as changed, and the three-argument one reports a single row.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.service.bm.marketdata.push.IPushEvent;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class PushTableModelEvent extends TableModelEvent
{
	IPushEvent pushEvent;
	
	public PushTableModelEvent(TableModel tableModel, IPushEvent pushEvent)
	{
		super(tableModel);
		this.pushEvent = pushEvent;
	}

	public PushTableModelEvent(TableModel tableModel, IPushEvent pushEvent, int row)
	{
		super(tableModel, row, row);
		this.pushEvent = pushEvent;
	}

	public IPushEvent getPushEvent()
	{
		return pushEvent;
	}
	
	public String toString()
	{
		// Prints only the first row, so a whole-table event shows row 0.
		return "PushTableModelEvent: " + source + ", Row: " + getFirstRow() + " , PushEvent: " + this.pushEvent; 
	}
}
