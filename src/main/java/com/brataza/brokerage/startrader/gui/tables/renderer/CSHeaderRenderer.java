package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *         This class is used to define a header.
 */
public class CSHeaderRenderer extends DefaultTableCellRenderer {
	/**
	 * The cell value is taken as an NLS key, not as display text.
	 */
	protected String columnNameKey = null;

	protected FontMetrics metrics = null;

	protected Font font = null;

	public CSHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setOpaque(true);
		// Header font is one point smaller than the default label font.
		font = new Font(getFont().getFamily(), Font.PLAIN,
				getFont().getSize() - 1);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// The value must be a String key; any other type fails this cast.
		columnNameKey = ((String) value);
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		// paintComponent uses these metrics, so it relies on this method having run first.
		metrics = table.getTableHeader().getFontMetrics(font);
		setFont(font);
		setEnabled(table.isEnabled());
		setToolTipText(getHeaderText());

		return c;
	}

	public String getHeaderText() {
		// get the text for the column name
		return NLS.getNLS(columnNameKey);
	}

	/**
	 * Falls back to the full header text when the ".short" entry is missing or empty.
	 */
	public String getShortText() {
		String text = NLS.getNLS(columnNameKey + ".short");
		if (text == null || text.length() == 0)
			text = getHeaderText();
		return text;
	}

	/**
	 * Returns the full text if it fits in width, counting a 6 pixel margin. If not, the short text
	 * is used, and trailing characters are dropped until it fits or is empty. Example: width 50,
	 * short text 62 wide with margin: characters are removed until the total is at most 50.
	 */
	public String getText(int width, FontMetrics metrics) {
		String result = "";

		if (getHeaderText().length() != 0) {
			// get the characters of the column name
			char[] bytes = getHeaderText().toCharArray();

			int textWidth = metrics.charsWidth(bytes, 0, bytes.length) + 6;
			int end = bytes.length - 1;
			if (textWidth > width && getShortText().length() != 0) {
				bytes = getShortText().toCharArray();

				textWidth = metrics.charsWidth(bytes, 0, bytes.length) + 6;
				end = bytes.length - 1;
				// if the total width is greater than the specified width ...
				if (textWidth > width) {
					// find out how many characters fit into the column
					do {
						// Each character is measured and removed individually.
						textWidth -= metrics.charWidth(bytes[end--]);

					} while (end > -1 && textWidth > width);
				}
			}
			result = new String(bytes, 0, end + 1);
		}
		return result;
	}

	protected void paintComponent(Graphics g) {
		// get space available for text
		int currentWidth = getWidth();
		int width = getSize().width;
		char[] bytes = getText(currentWidth, getFontMetrics(font)).toCharArray();

		// get the total width of the column name
		int textWidth = metrics.charsWidth(bytes, 0, bytes.length);

		// get the vertical and horizontal offsets for the text
		int yPos = metrics.getAscent()
				+ ((getHeight() - metrics.getHeight()) >> 1);
		// Centres the text: width 100 and text 40 give x = 30.
		int xPos = (width - textWidth) >> 1;

		// get the column name as a String
		String s = new String(bytes, 0, bytes.length);

		// if the column is disabled draw the string with an offset to look
		// disabled
		if (!isEnabled()) {
			// A brighter copy is drawn offset by one pixel, with the darker text on top, so a
			// disabled header looks embossed.
			Color background = getBackground();
			g.setColor(background.brighter());
			g.drawString(s, xPos + 1, yPos + 1);
			g.setColor(background.darker());
		}

		g.drawString(s, xPos, yPos);
	}

	/**
	 * @param font
	 */
	public void setRendererFont(Font font) {
		this.font = font;
		setFont(font);
	}

	/**
	 * @return Returns the font.
	 */
	public Font getRendererFont() {
		return font;
	}

}
