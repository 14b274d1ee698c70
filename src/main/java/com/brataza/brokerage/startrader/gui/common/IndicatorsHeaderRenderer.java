/*
 * Renders table cells as either header cells or value cells. A value whose text starts with "_"
 * becomes a header: the prefix is stripped, it gets the header font and a background darker than
 * the master component's. Other values use the plain text font and default colors. PushCSValue
 * cells are then recolored by attribute name and by their increase or decrease trend. Subclasses
 * can override alignment and whether selection colors are shown.
 */
package com.brataza.brokerage.startrader.gui.common;

import com.brataza.brokerage.startrader.businessmodel.DefaultHighlightColorConfiguration;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.panels.AuctionFields;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class IndicatorsHeaderRenderer extends DefaultTableCellRenderer {
	protected Font headerFont;
	protected Font textFont;
	protected Color darkerColor;
	protected boolean isAligned = true;
	protected boolean isBoldHeader = true;

	public static Color DEFAULT_BG = Colors.BRIGHT_GRAY; // Grau
	public static Color SELECTED_BG = Colors.ZEBRA_BACKGROUND_SELECTED; // Blau

	public IndicatorsHeaderRenderer(final JComponent master) {
		final Font oldFont = master.getFont();
		// Both fonts are one point smaller than the master component's font. headerFont is picked
		// only here, while isBoldHeader still holds its initial true, so calling setBoldHeader
		// later does not rebuild it.
		this.textFont = new Font(oldFont.getFamily(), Font.PLAIN, oldFont.getSize()-1);
		this.headerFont = this.isBoldHeader ?
				new Font(oldFont.getFamily(), Font.BOLD, oldFont.getSize()-1) :
				this.textFont;
		this.darkerColor = master.getBackground();
		// Each channel is lowered by 20, not going below 0, so (238,238,238) becomes (218,218,218).
		this.darkerColor = new Color(Math.max(0, this.darkerColor.getRed()-20), Math.max(0, this.darkerColor.getGreen()-20), Math.max(0, this.darkerColor.getBlue()-20));
	}

	public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		// A null cell is rendered as empty text, so the later toString calls always have an object
		// to work on.
		if(value == null)
			value = "";
		
		setEnabled(table.isEnabled());
		setHorizontalAlignment(getTableCellRendererComponentAlignment(value,row,column));

		// A leading underscore marks a header cell, and only the text after it is shown, so "_Bid"
		// displays as "Bid".
		if(value.toString().startsWith("_")) {
			setBackground(this.darkerColor);
			setForeground(Color.black);
			setFont(this.headerFont);
			setText(value.toString().substring(1));
		} else {
			setText(value.toString());
			setFont(this.textFont);
			// This class returns false here, so the else branch runs and selection colors appear
			// only in subclasses that override showTableSelection.
			if(showTableSelection()) {
				setBackground(isSelected ? SELECTED_BG : DEFAULT_BG);
				setForeground(isSelected ? Color.white : table.getForeground());
			} else {
				setBackground(DEFAULT_BG);
				setForeground(table.getForeground());
			}
		}

		// Records whether any push rule below set colors. If none did, the selection or default
		// colors are applied again, which replaces the header background for a PushCSValue whose
		// text starts with "_".
		boolean foundFlag = false;

		if( value instanceof PushCSValue ) {
			setFont(textFont);
			PushCSValue cell = (PushCSValue)value;

			if( cell.getPushDescriptor().getAttributeName().equals( "MESSAGE_MARKET_PHASE_DELIVERY"))  {
				setForeground(Color.RED);
				foundFlag = true;
			}
			// This runs after the delivery check, so an attribute that matches both ends up with
			// the auction color.
			if( AuctionFields.contains( cell.getPushDescriptor().getAttributeName()))  {
				setForeground(Colors.VIOLETT);
				foundFlag = true;
			}

			// Trend coloring comes last and overrides the attribute foregrounds above. A trend of
			// 0, or an expired or unchangeable value, leaves those colors in place.
			if(cell.getPushDescriptor().isChangable() && !cell.isExpired()) {
				if (	cell.getIncDecTrend() < 0 ) {
					setForeground(DefaultHighlightColorConfiguration.getInstance().getDecForegroundColor(false));
					setBackground(DefaultHighlightColorConfiguration.getInstance().getDecBackgroundColor(false));
					foundFlag = true;
				} else if ( cell.getIncDecTrend() > 0 ) { 
					setForeground(DefaultHighlightColorConfiguration.getInstance().getIncForegroundColor(false));
					setBackground(DefaultHighlightColorConfiguration.getInstance().getInBackgroundColor(false));
					foundFlag = true;
				}
			}
			if( !foundFlag ) {
				if(showTableSelection()) {
					setBackground(isSelected ? SELECTED_BG : DEFAULT_BG);
					setForeground(isSelected ? Color.white : table.getForeground());
				} else {
					setBackground(DEFAULT_BG);
					setForeground(table.getForeground());
				}
			}
		}

		return this;
	}

	/**
	 * @param isAligned the isAligned to set
	 */
	public void setAligned(final boolean isAligned) {
		this.isAligned = isAligned;
	}

	/**
	 * @param isBoldHeader the isBoldHeader to set
	 */
	public void setBoldHeader(final boolean isBoldHeader) {
		this.isBoldHeader = isBoldHeader;
	}

	protected boolean showTableSelection() {
		return false;
	}

	protected int getTableCellRendererComponentAlignment(final Object value, final int row, final int column) {
		if(value.toString().startsWith("_")) {
			// Header cells are left-aligned in column 0 for rows after the first, or everywhere
			// when isAligned is false. Otherwise they are centered, so row 0 in column 0 is
			// centered.
			return (column == 0 && row > 0)||!this.isAligned ? DefaultTableCellRenderer.LEFT : DefaultTableCellRenderer.CENTER;
		}
		// Non-header values are always right-aligned.
		return DefaultTableCellRenderer.RIGHT;
	}

	public void setHeaderFont(Font headerFont) {
		this.headerFont = headerFont;
	}

	public Font getHeaderFont() {
		return headerFont;
	}

	public void setTextFont(Font textFont) {
		this.textFont = textFont;
	}

	public Font getTextFont() {
		return textFont;
	}
}
