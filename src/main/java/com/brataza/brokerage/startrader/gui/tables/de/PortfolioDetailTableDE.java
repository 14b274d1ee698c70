/*
 * Scrollable panel that shows a PortfolioDetailTableModelDE in a StartraderTable with a viewport
 * five rows high; getTable exposes the inner table to callers.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.model.de.PortfolioDetailTableModelDE;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PortfolioDetailTableDE extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTable table;

  public PortfolioDetailTableDE(PortfolioDetailTableModelDE model)
  {
    super();
		
	table = new StartraderTable(model);
	table.setModel(model);
	// Keeps the default viewport width and sets the height to five row heights.
	table.setPreferredScrollableViewportSize(
		new Dimension(
			table.getPreferredScrollableViewportSize().width,
			5*table.getRowHeight()));
			
	setLayout(new BorderLayout());		
	add(new JScrollPane(table), BorderLayout.CENTER);
  }

  public JTable getTable()
  {
    return table;
  }
}
