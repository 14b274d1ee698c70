/*
 * Shows a chart tool's current time period as read-only text and offers a popup menu of fixed
 * periods to switch to. adapt refreshes the text from the chart tool, and prepareMenu rebuilds the
 * popup, marking the entry that matches the current period with a checked item. Picking an entry
 * refreshes the text and calls setPeriod on the chart tool.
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

public class ChartPeriodPanel extends TextEditWithButton {
	ChartTool chartTool;

	public ChartPeriodPanel( ChartTool chartTool ) {
		super( null, 0 );
		this.chartTool = chartTool;
	}

	/**
	 * The field is neither editable nor focusable, so the period can only be changed through the
	 * popup menu.
	 */
	protected JTextField createTextField( int columns ) {
		JTextField tf = new FocusSelectTextField();
		tf.setPreferredSize( new Dimension(60, 18) );
		tf.setEditable( false );
		tf.setFocusable( false );
		return tf;
	}

	protected Document createDocument( int maxLength ) {
		return tfEdit.getDocument();
	}

	/**
	 * Matches by prefix, so an empty value matches every entry.
	 */
	public boolean textEqualsListEntry( String value, Object listEntry ) {
		return listEntry.toString().startsWith( value );
	}

	public void adapt() {
		DrawTools.invokeInAWT( new Runnable() {
			public void run() {
				setTextValue(
					convertToString(null, chartTool.getTimePeriodType(), chartTool.getTimePeriodSize(), chartTool.isIntraday())
				);
			}
		} );
	}

	public void setTextValue( String text ) {
		super.setTextValue( text );
	}

	/**
	 * A size of Integer.MAX_VALUE gets its own localized maximum label. Any other size uses the
	 * message for the type and passes a plural index computed from size minus one: size 1 gives 0,
	 * size 2 gives 1, size 15 gives 4, and size 11 gives 10, whose remainder 0 is mapped to 11.
	 * The prefix argument is not used.
	 */
	protected String convertToString( String prefix, int type, int size, boolean intraday ) {
		String text;
		if (size == Integer.MAX_VALUE) {
			text = NLS.getNLS( "Compression.Maximum" );
		}
		else {
			int pluralIndex = size - 1;
			if (pluralIndex > 0) {
				pluralIndex %= 10;
				if (pluralIndex == 0) pluralIndex = 11;
			}
			text = NLS.getNLS( "Compression.Name."+type, new Integer(size), pluralIndex );
		}
		return text;
	}

	protected TEWBPopup createPopup() {
		return new TimePeriodSubMenu( this );
	}

	public void prepareMenu() {
		((TimePeriodSubMenu) popup).validateMenu();
	}

	public class TimePeriodSubMenu extends TEWBPopup {
		public TimePeriodSubMenu( TextEditWithButton twb ) {
			super( twb );
		}

		/**
		 * A request to show is vetoed while the root chart component is not ready, and an
		 * exception from that check leaves the request as it was. Hiding clears the items, so
		 * validateMenu has to run again before the menu has entries.
		 */
		public void setVisible( boolean visible ) {
			try {
				if (chartTool != null) visible &= chartTool.getRootChartComponent().isReady();
			}
			catch (Exception e) {
			}

			if (!visible) {
				removeAll();
			}

			super.setVisible( visible );
		}

		/**
		 * Intraday entries come first, then a separator, then the others. Each entry goes through
		 * addPeriodItem, which may skip it.
		 */
		protected void validateMenu() {
			removeAll();

			addPeriodItem( 4, 1, true );
			addPeriodItem( 4, 2, true );
			addPeriodItem( 4, 6, true );
			addPeriodItem( 5, 1, true );
			addPeriodItem( 5, 3, true );
			addPeriodItem( 5, 5, true );
			addPeriodItem( 5, 7, true );
			addPeriodItem( 5, 10, true );
			addPeriodItem( 5, 15, true );
			addPeriodItem( 5, Integer.MAX_VALUE, true );
			addSeparator();
			addPeriodItem( 6, 1, false );
			addPeriodItem( 5, 15, false );
			addPeriodItem( 7, 1, false );
			addPeriodItem( 7, 3, false );
			addPeriodItem( 7, 6, false );
			addPeriodItem( 9, 1, false );
			addPeriodItem( 9, 3, false );
			addPeriodItem( 9, 5, false );
			addPeriodItem( 9, 10, false );
			addPeriodItem( 9, Integer.MAX_VALUE, false );
		}

		/**
		 * An entry is kept when it is non-intraday with a type below 5, when its size is
		 * Integer.MAX_VALUE, or when the intraday maximum size from ChartControllerManager is at
		 * least its size. With a maximum of 10, for example, (5, 15) is skipped while (5, 10) and
		 * (5, MAX_VALUE) are kept.
		 */
		private void addPeriodItem( int type, int size, boolean intraday ) {
			if ((!intraday && type < 5) ||
				size == Integer.MAX_VALUE ||
				ChartControllerManager.getIntradayTimePeriodMaximimSize() >= size
				) {
				add( createPeriodItem( null, type, size, intraday ) );
			}
		}

		/**
		 * Only an entry whose intraday flag, type and size all equal the chart tool's current
		 * period becomes a selected check box item; every other entry is a plain item.
		 */
		private JMenuItem createPeriodItem( String prefix, int type, int size, boolean intraday ) {
			JMenuItem mi = null;
			if (chartTool.isIntraday() == intraday &&
				chartTool.getTimePeriodType() == type &&
				chartTool.getTimePeriodSize() == size
				) {
				mi = new JCheckBoxMenuItem( new PeriodAction( prefix, type, size, intraday ) );
				mi.setSelected( true );
			}
			if (mi == null) {
				mi = new JMenuItem( new PeriodAction( prefix, type, size, intraday ) );
			}
			return mi;
		}

		private class PeriodAction extends AbstractAction {
			boolean intraday;
			int type, size;

			public PeriodAction( String prefix, int type, int size, boolean intraday ) {
				this.type = type;
				this.size = size;
				this.intraday = intraday;
				putValue( AbstractAction.NAME, convertToString( prefix, type, size, intraday ) );
			}

			public void actionPerformed( ActionEvent e ) {
				adapt();
				chartTool.setPeriod( intraday, type, size );
			}
		}
	}
}
