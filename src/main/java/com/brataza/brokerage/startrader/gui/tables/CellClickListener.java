/*
 * Mouse listener for a JTable that forwards left-button clicks landing on a cell to cellClicked,
 * together with the click count, the cell's row and column, and the table.
 */
package com.brataza.brokerage.startrader.gui.tables;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Delegiert ein Mouse Click an eine Table an eine cellClicked Methode
 * 
 *
 */
public abstract class CellClickListener extends MouseAdapter {


    @Override
	public void mouseClicked(MouseEvent e) {
        // Clicks with other buttons, from non-table sources, or outside any row or column are
        // ignored.
        if (e.getButton() != MouseEvent.BUTTON1) return;
        if (e.getSource() instanceof JTable) {
            JTable table = (JTable) e.getSource();
            Point p = e.getPoint();
            int row = table.rowAtPoint(p);
            if (row < 0) return;
            int col = table.columnAtPoint(p);
            if (col < 0) return;
            cellClicked(e.getClickCount(), row, col, table);
        }
	}
	
	public abstract void cellClicked(int clickCount, int row, int col, JTable table);

}
