package com.brataza.util;

import java.awt.Color;

/**
 * String helpers: colours as "#RRGGBB" or "r,g,b" strings, line breaking for dialog texts and mnemonic
 * markers ('&amp;' before the mnemonic character, "&amp;&amp;" for a literal '&amp;').
 */
public final class StrUtil {

	private static final char MNEMONIC_MARKER = '&';

	private StrUtil() {
	}

	/**
	 * Parses a colour string: "#RRGGBB" (or "0xRRGGBB") or "red,green,blue" (decimal, 0 to 255).
	 *
	 * @return the colour, or null for null or another text (e.g. the name of a colour key)
	 */
	public static Color stringToColor(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		try {
			if (s.startsWith("#") || s.startsWith("0x") || s.startsWith("0X")) {
				return Color.decode(s);
			}
			String[] rgb = s.split(",");
			if (rgb.length == 3) {
				return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
						Integer.parseInt(rgb[2].trim()));
			}
		} catch (IllegalArgumentException e) {
			// no colour (NumberFormatException included)
		}
		return null;
	}

	/**
	 * @return the colour as "#RRGGBB" (upper case hex digits), or null for null
	 */
	public static String colorToString(Color color) {
		if (color == null) {
			return null;
		}
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Breaks a text into lines of at most the given length, at blanks where possible; words longer
	 * than a line are cut. Existing line breaks are kept.
	 *
	 * @return the text with '\n' between the lines (null for null)
	 */
	public static String breakupLine(String text, int maxLength) {
		if (text == null || maxLength <= 0) {
			return text;
		}
		StringBuilder result = new StringBuilder();
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			if (p > 0) {
				result.append('\n');
			}
			int lineLength = 0;
			for (String word : paragraphs[p].split(" ")) {
				while (word.length() > maxLength) {
					if (lineLength > 0) {
						result.append('\n');
					}
					result.append(word, 0, maxLength);
					word = word.substring(maxLength);
					lineLength = maxLength;
				}
				if (lineLength > 0 && lineLength + 1 + word.length() > maxLength) {
					result.append('\n');
					lineLength = 0;
				} else if (lineLength > 0) {
					result.append(' ');
					lineLength++;
				}
				result.append(word);
				lineLength += word.length();
			}
		}
		return result.toString();
	}

	/**
	 * @return the character after the first single mnemonic marker '&amp;', or 0 if there is none
	 */
	public static char getMnemonicChar(String caption) {
		if (caption == null) {
			return 0;
		}
		for (int i = 0; i < caption.length() - 1; i++) {
			if (caption.charAt(i) == MNEMONIC_MARKER) {
				if (caption.charAt(i + 1) != MNEMONIC_MARKER) {
					return caption.charAt(i + 1);
				}
				i++;
			}
		}
		return 0;
	}

	/**
	 * @return the caption without mnemonic markers ("&amp;&amp;" becomes "&amp;")
	 */
	public static String stripMnemonicChar(String caption) {
		if (caption == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(caption.length());
		for (int i = 0; i < caption.length(); i++) {
			char c = caption.charAt(i);
			if (c == MNEMONIC_MARKER && i < caption.length() - 1) {
				i++;
				c = caption.charAt(i);
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
