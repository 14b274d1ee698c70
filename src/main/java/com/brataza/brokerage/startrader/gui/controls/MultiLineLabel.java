package com.brataza.brokerage.startrader.gui.controls;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Stands for a JLabel having multi-line value. Each line of the text,
 * separated by line break characters, is painted in its own physical line.
 * The label prevents lines painted outside the bounds saying ellipsis
 * mark "..." in the end of the line.
 */
public class MultiLineLabel extends JLabel {
    /**
     * Bytes to draw ellipsis mark
     */
    final static byte ellipsisBytes[] = {'.', '.', '.'};
    /**
     * Bytes to draw an empty string
     */
    final static byte emptyBytes[] = {};

    /**
     * Holds an array of byte array of line values
     */
    ArrayList lines = new ArrayList();

    /**
     * Sets text into the label. The text is split into lines at the
     * line break characters.
     *
     * @param text text to set
     */
    public void setText(String text) {
        // Splits at \n, for example "a\nb" into ["a","b"] and "\n\n" into ["",""]. A trailing \n
        // adds no line, "" gives no lines, and null gives one empty line. Bytes use the platform
        // default charset.
        lines = new ArrayList();
        if (text != null) {
            int pos = 0, newPos;
            while ((newPos = text.indexOf("\n", pos)) > -1) {
                lines.add(text.substring(pos, newPos).getBytes());
                pos = newPos + 1;
            }
            if (pos < text.length()) {
                lines.add(text.substring(pos).getBytes());
            }
        }
        else {
            lines.add(emptyBytes);
        }
        super.setText(text);
    }

    /**
     * Gets a text of the label. Line break chars replaced by space
     *
     * @return text of the label
     */
    public String toString() {
        // Newlines become spaces, so the text reads as one line.
        String text = getText();
        return text == null ? "" : text.replace('\n', ' ');
    }

    /**
     * Gets the label size based on the text size and the font.
     *
     * @return the label preferred size
     */
    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        FontMetrics metrics = getFontMetrics(getFont());
        // hack to give enough space to show all characters
        preferredSize.height = lines.size() * metrics.getHeight() + 1;
        return preferredSize;
    }

    /**
     * Paints the label's background and contents. It prevents painting
     * characters outside the label and draws an ellipsis mark
     * "..." respecting the label text alignment. Multi-line
     * text is painted line by line, each line fully shown or ellipsised.
     *
     * @param graphics the graphics context to paint in
     */
    protected void paintComponent(Graphics graphics) {
        Font font = getFont();
        graphics.setColor(getBackground());
        Dimension size = getSize();
        graphics.fillRect(0, 0, size.width, size.height);
        graphics.setFont(font);
        graphics.setColor(getForeground());
        FontMetrics metrics = getFontMetrics(font);
        int hAlignment = getHorizontalAlignment();
        for (int i = 0; i < lines.size(); i++) {
            // A 3 px inset on each side explains the +6 in the width below.
            int xCoord = 3;
            byte[] bytes = (byte[]) lines.get(i);
            char[] chars = new String(bytes).toCharArray();
            int bytesWidth = metrics.charsWidth(chars, 0, chars.length) + 6;
            // line too wide: cut it and append an ellipsis mark
            if (bytesWidth > size.width) {
                // The ellipsis width is added, then characters are dropped from the end until the
                // line fits or none are left. For example, width 100, text plus padding 120, and
                // ellipsis 9 give 129 before trimming.
                int endIndex = chars.length - 1;
                int ellipsisSize = 0;
                ellipsisSize = metrics.bytesWidth(ellipsisBytes, 0, ellipsisBytes.length);
                bytesWidth += ellipsisSize;
                do {
                    bytesWidth -= metrics.charWidth(chars[endIndex--]);
                }
                while (endIndex > -1 && bytesWidth > size.width);
                // If every character was dropped, only the ellipsis is drawn, at x = 3.
                if (endIndex > -1) {
                    switch (hAlignment) {
                        case SwingConstants.LEFT:
                            break;
                        case SwingConstants.CENTER:
                            // For example, width 100 and bytesWidth 80 give x = 3 + 10 = 13.
                            xCoord += (size.width - bytesWidth) / 2;
                            break;
                        case SwingConstants.RIGHT:
                            xCoord += size.width - bytesWidth;
                            break;
                        case SwingConstants.LEADING:
                            break;
                        // LEADING and TRAILING get no offset and draw like LEFT.
                        case SwingConstants.TRAILING:
                    }
                    graphics.drawString(new String(chars, 0, endIndex + 1), xCoord,
                            metrics.getAscent() + metrics.getHeight() * i);
                    // bytesWidth still includes the 6 px padding and the ellipsis, so the ellipsis
                    // starts 3 px after the trimmed text.
                    xCoord += bytesWidth - 3 - ellipsisSize;
                }
                graphics.drawBytes(ellipsisBytes, 0, 3, xCoord,
                        metrics.getAscent() + metrics.getHeight() * i);

            }
            else {
                switch (hAlignment) {
                    case SwingConstants.LEFT:
                        break;
                    case SwingConstants.CENTER:
                        xCoord += (size.width - bytesWidth) / 2;
                        break;
                    case SwingConstants.RIGHT:
                        xCoord += size.width - bytesWidth;
                        break;
                    case SwingConstants.LEADING:
                        break;
                    case SwingConstants.TRAILING:
                }
                graphics.drawString(new String(bytes, 0, bytes.length), xCoord,
                        metrics.getAscent() + metrics.getHeight() * i);

            }
        }
    }
}
