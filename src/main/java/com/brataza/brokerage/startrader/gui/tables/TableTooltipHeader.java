/*
 * Column header that keeps tooltip texts per model column index and falls back to the tooltip of
 * the header renderer when none is set. It also suppresses column dragging for a press that is a
 * popup trigger and restores the earlier setting on release.
 */
package com.brataza.brokerage.startrader.gui.tables;

import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class TableTooltipHeader extends JTableHeader
{
	Hashtable	tooltips = new Hashtable();
	boolean reorderingAllowedSaved = false;

	public TableTooltipHeader(TableColumnModel cm) {
		super(cm);
	}

	// disable column drag while a popup trigger is pressed, restore it on release.
	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
		{
		  // Saved on every press, so the matching release restores whatever setting was in place
		  // before the press.
		  reorderingAllowedSaved = getReorderingAllowed();
			if (e.isPopupTrigger())
			{
				setReorderingAllowed(false);
			}
		}
		else if (e.getID() == MouseEvent.MOUSE_RELEASED)
		{
			setReorderingAllowed(reorderingAllowedSaved);
		}

		super.processMouseEvent(e);
	}

	public void removeAllToolTips()
	{
		tooltips.clear();
	}

  public String getToolTipText(int columnIndex)
	{
		return (String) tooltips.get(new Integer(columnIndex));
	}

	public String getToolTipText(MouseEvent e)
	{
		java.awt.Point p = e.getPoint();
		int index = columnAtPoint(p);
		// Tooltips are stored by model index, so converting the view column keeps them attached to
		// a column after it is dragged elsewhere.
		int realIndex = getTable().convertColumnIndexToModel(index);
		String s = "";
		try
		{
			s = ( String ) tooltips.get(new Integer(realIndex));
		}
		catch (java.lang.NullPointerException ex)
		{
		}
		// An empty stored text counts as missing.
		if ((s == null || s.length() < 1))
		  s = super.getToolTipText(e);	// Das holt sich das Tooltip des zugeordneten renderers
		return s;
	}

	public void setToolTipText(int columnIndex, String t)
	{
		tooltips.put(new Integer(columnIndex), t);
	}

}
