/*
 * Shows a chart's current compression in a read-only text field with a popup button, and lets the
 * user pick a new compression from that popup. The text is built by convertToString from the
 * ChartTool's compression type and size. adapt refreshes it on the AWT thread. Each time
 * prepareMenu runs, the popup is rebuilt with an intraday or a daily list of entries, depending on
 * the chart. The entry that matches the current setting is shown as a selected check box. Choosing
 * an entry refreshes the text and calls setCompression on the ChartTool.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.service.gui.ichart.ChartTool;
import com.extensions.chart.gui.core.ChartControllerManager;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.NLS;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class ChartCompressionPanel extends TextEditWithButton
{
	/**
	 * The single source for both the displayed value and the menu state; nothing here caches the
	 * compression.
	 */
	ChartTool chartTool;
	
	public ChartCompressionPanel(ChartTool chartTool)
	{
		super(null, 0);
		this.chartTool = chartTool;
	}
	
	/**
	 * Not editable and not focusable, so its text changes only through adapt and the menu; its
	 * size is fixed at 80 by 18.
	 */
	protected JTextField createTextField(int charWidth)
    {
		JTextField tf = new FocusSelectTextField();
		tf.setPreferredSize(new Dimension(80, 18));
        tf.setEditable(false);
        tf.setFocusable(false);
        return tf;
    }
	    
    protected Document createDocument(int charWidth)
    {
        return tfEdit.getDocument();
    }

    /**
     * Matching is by prefix of the entry's toString; a null entry would throw a
     * NullPointerException.
     */
    public boolean textEqualsListEntry(String text, Object data)
    {
        return data.toString().startsWith(text);
    }
    
    /**
     * The runnable reads the ChartTool when it runs on the AWT thread, not when adapt is called.
     */
    public void adapt()
    {
		DrawTools.invokeInAWT(new Runnable()
		{
			public void run()
			{
				setTextValue(convertToString(null, chartTool.getCompressionType(), chartTool.getCompressionSize(), chartTool.isIntraday()));
			}
		});
    }
    
    
    public void setTextValue(String value)
    {
    	super.setTextValue(value);
    }

    
    /**
     * The incoming name is replaced in both branches. Integer.MAX_VALUE selects the maximum label.
     * Otherwise localCompression is (compression - 1) % 10 when compression - 1 is positive, with
     * 0 turned into 11. For example, 1 gives 0, 5 gives 4, 11 gives 11 and 15 gives 4. Both
     * numbers are then passed to the "Compression.Name." text for the type dim.
     */
    protected String convertToString(String name, int dim, int compression, boolean intraday)
    {
    	int localCompression;
    	
    	if (compression == Integer.MAX_VALUE)
    	{
    		name = NLS.getNLS("Compression.Maximum");
    	}
    	else
    	{
	    	// Kompression -1
	    	localCompression = compression - 1;
	    	if (localCompression > 0)
	    	{
	    		localCompression = localCompression % 10;
    	    	
    	    	if (localCompression == 0)
    	    		localCompression = 11;
	    	}
    	    	
	    	name = NLS.getNLS("Compression.Name." + dim, new Integer(compression), localCompression);
    	}

    	return name;
    }

	/**
	 * Returning a TimePeriodSubMenu is what makes the cast in prepareMenu hold.
	 */
	protected TEWBPopup createPopup()
	{
		return new TimePeriodSubMenu(this);
	}
	
	public void prepareMenu()
	{
		((TimePeriodSubMenu)popup).validateMenu();
	}
	
	public class TimePeriodSubMenu extends TEWBPopup
	{		
    	public TimePeriodSubMenu(TextEditWithButton tewb)
    	{
    		super(tewb);
    	}

	    /**
	     * The menu opens only when the chart's root component is ready; an exception during that
	     * check leaves the requested state unchanged. Hiding removes every entry, so validateMenu
	     * must run before the menu is shown again.
	     */
	    public void setVisible(boolean b)
	    {
	    	try{
	        	if (chartTool != null)
	        		b &= chartTool.getRootChartComponent().isReady();
	    	}catch(Exception e){}
	    	
	        if (!b)
	        	removeAll();

	        super.setVisible(b);
    	}

    	protected void validateMenu()
	    {
	    	// Clearing first keeps repeated calls from adding the same entries twice.
	    	removeAll();
	    	
	    	// Intraday periods (types 0 to 4), otherwise daily and longer periods (types 5 to 8)
	    	if (chartTool.isIntraday())
	    	{
    		addPeriodItem(0, 1, true);
	    	
    		addPeriodItem(2, 1, true);
    		addPeriodItem(2, 5, true);
    		addPeriodItem(2, 10, true);
    		addPeriodItem(2, 15, true);
    		addPeriodItem(2, 30, true);
	    	
    		addPeriodItem(3, 1, true);
    		addPeriodItem(3, 3, true);
    		addPeriodItem(3, 5, true);
    		addPeriodItem(3, 10, true);
    		addPeriodItem(3, 15, true);
    		addPeriodItem(3, 30, true);
    		
    		addPeriodItem(4, 1, true);
    		addPeriodItem(4, 2, true);
    		addPeriodItem(4, 3, true);
    		addPeriodItem(4, 4, true);
	    	}
	    	else
	    	{
	    		// The daily entries are listed in menu order, so entries of types 5, 6, 7 and 8
	    		// are interleaved here.
	    		addPeriodItem(5, 1, false);
	    		addPeriodItem(5, 3, false);
	    		addPeriodItem(5, 5, false);
	    		addPeriodItem(6, 1, false);
	    		addPeriodItem(5, 10, false);
	    		addPeriodItem(5, 15, false);
	    		addPeriodItem(7, 1, false);
	    		addPeriodItem(7, 2, false);
	    		addPeriodItem(8, 1, false);
	    		addPeriodItem(7, 6, false);
	    	}
	    }

		private void addPeriodItem(int tp, int compression, boolean intraday)
	{
	    	// An entry is added when it is non-intraday with a type below 5, when its compression
	    	// is Integer.MAX_VALUE, or when the intraday maximum size reaches its type. The daily
	    	// calls here all use types 5 to 8, so the first clause never holds for them. For
	    	// example, a maximum of 3 keeps the type-2 and type-3 entries and drops the type-4 and
	    	// daily ones.
	    	if (!intraday && tp < 5 || compression == Integer.MAX_VALUE || ChartControllerManager.getIntradayTimePeriodMaximimSize() >= tp)
	    		add(createPeriodItem(null, tp, compression, intraday));
	}

	private JMenuItem createPeriodItem(String name, int timePeriodType, int timePeriodSize, boolean intraday)
	{
		JMenuItem m = null;
	    	
	    	// An entry matches only when the intraday flag, the type and the size all agree with
	    	// the ChartTool's current values.
	    	if (chartTool.isIntraday() == intraday && chartTool.getCompressionType() == timePeriodType && chartTool.getCompressionSize() == timePeriodSize)
	    {
	    	m = new JCheckBoxMenuItem(new CompressionMenuAction(name, timePeriodType, timePeriodSize, intraday));
	    	    	
	    	m.setSelected(true);
	    }
	    	
	    	if (m == null)
	    	m = new JMenuItem(new CompressionMenuAction(name, timePeriodType, timePeriodSize, intraday));
	    	
	    	return m;
	}

	private class CompressionMenuAction extends AbstractAction
	{
		boolean intraday;
		int compressionType;
		int compressionSize;
		
		/**
		 * The label is fixed when the action is created, using the same formatting as the text
		 * field.
		 */
		public CompressionMenuAction(String name, int tp, int ds, boolean intraday)
		{
			compressionType = tp;
			compressionSize = ds;
			this.intraday = intraday;
			putValue("Name", convertToString(name, tp, ds, intraday));
		}
			
		/**
		 * The field is refreshed through adapt and the new compression is applied.
		 * ChartCompressionTool also calls adapt when a compression change event arrives.
		 */
		public void actionPerformed(ActionEvent e)
		{
			adapt();
			chartTool.setCompression(compressionType, compressionSize);
		}
	}
	    }
}
