/*
 * Scrollable panel that shows a HistoryTableModel in a StartraderTable without horizontal lines,
 * with a viewport five rows high. setHistory replaces the model's History and fires a data change
 * so the view redraws, and getHistory reads the History back from the same model.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.model.HistoryTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class HistoryTableDE extends JPanel
{
	private JTable table;

	public HistoryTableDE(HistoryTableModel model)
	{
		super();

		table = new StartraderTable(model);
		// Keeps the default viewport width but sets the height to five row heights, so the scroll
		// pane asks for room for five rows.
		table.setPreferredScrollableViewportSize(
			new Dimension(
				table.getPreferredScrollableViewportSize().width,
				5*table.getRowHeight()));
		table.setShowHorizontalLines(false);		

		setLayout(new BorderLayout());		
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setHistory(History history)
	{
		// This cast, like the one in getHistory, only works while the table's model is still a
		// HistoryTableModel.
		HistoryTableModel model = (HistoryTableModel) table.getModel();
		model.setHistory(history);
		model.fireTableDataChanged();
	}
	
	public History getHistory()
	{
		return ((HistoryTableModel)table.getModel()).getHistory();
	}
	
	public JTable getHistoryTable()
	{
		return table;
	}
	
	protected JTable getTable()
	{
		return table;
	}
}
