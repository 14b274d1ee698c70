package com.brataza.lib.gui.laf.core;

import com.brataza.lib.data.logservice.Logger;

import java.awt.Color;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The colours of the look and feel, read from the configuration element "configuration.colors.ui".
 * Each child element of it names one colour by the field name and holds the colour as text, for
 * example {@code <BORDER_COLOR>#8C96A0</BORDER_COLOR>} (see {@link Color#decode(String)} for the
 * forms accepted). A colour that is missing or cannot be read keeps its default; a null element
 * gives the default set.
 */
public class ATLookAndFeelColorsSet {

	private static final Logger logger = Logger.getLogger(ATLookAndFeelColorsSet.class);

	/** Background of controls, panels and status bar fields. */
	public final Color CONTROL_COLOR;

	/** Text of controls. */
	public final Color CONTROL_TEXT_COLOR;

	/** Borders and frames of enabled elements. */
	public final Color BORDER_COLOR;

	/** Borders and frames of disabled elements. */
	public final Color INACTIVE_BORDER_COLOR;

	/** Grid lines of tables and separating lines. */
	public final Color GRID_COLOR;

	/** Title bar and toolbars. */
	public final Color PRIMARY_ELEMENTS_COLOR;

	/** Borders of active elements, such as the selected tile. */
	public final Color PRIMARY_ACTIVE_BORDER_COLOR;

	/** Background of selected elements. */
	public final Color PRIMARY_ACTIVE_SELECTED_COLOR;

	/** Background of secondary, inactive areas. */
	public final Color SECONDARY_INACTIVE_COLOR;

	/** Background of the status bar toolbars. */
	public final Color TOOL_BAR_BACKGROUND;

	/** Background of a toolbar button under the mouse. */
	public final Color TOOL_BAR_SELECTION_BACKGROUND;

	/** Background of a tile header button under the mouse. */
	public final Color UNDOCK_ICON_SELECTION_BACKGROUND;

	/** Underline of selected menus and links. */
	public final Color MENU_SELECTION_UNDERLINE;

	/** Background of editable text fields. */
	public final Color TEXT_BACKGROUND;

	/**
	 * Reads the colours of the given element.
	 *
	 * @param element
	 *            the element "configuration.colors.ui", or null for the default colours
	 */
	public ATLookAndFeelColorsSet(Element element) {
		HashMap<String, Color> colors = readColors(element);
		CONTROL_COLOR = get(colors, "CONTROL_COLOR", new Color(0xEEEEEE));
		CONTROL_TEXT_COLOR = get(colors, "CONTROL_TEXT_COLOR", Color.black);
		BORDER_COLOR = get(colors, "BORDER_COLOR", new Color(0x8C96A0));
		INACTIVE_BORDER_COLOR = get(colors, "INACTIVE_BORDER_COLOR", new Color(0xC0C4C8));
		GRID_COLOR = get(colors, "GRID_COLOR", new Color(0xD4D8DC));
		PRIMARY_ELEMENTS_COLOR = get(colors, "PRIMARY_ELEMENTS_COLOR", new Color(0x2B4C7E));
		PRIMARY_ACTIVE_BORDER_COLOR = get(colors, "PRIMARY_ACTIVE_BORDER_COLOR", new Color(0x3D6DB5));
		PRIMARY_ACTIVE_SELECTED_COLOR = get(colors, "PRIMARY_ACTIVE_SELECTED_COLOR", new Color(0xC5D7F0));
		SECONDARY_INACTIVE_COLOR = get(colors, "SECONDARY_INACTIVE_COLOR", new Color(0xF4F4F4));
		TOOL_BAR_BACKGROUND = get(colors, "TOOL_BAR_BACKGROUND", new Color(0xE4E8EE));
		TOOL_BAR_SELECTION_BACKGROUND = get(colors, "TOOL_BAR_SELECTION_BACKGROUND", new Color(0xC5D7F0));
		UNDOCK_ICON_SELECTION_BACKGROUND = get(colors, "UNDOCK_ICON_SELECTION_BACKGROUND", new Color(0xDCE6F5));
		MENU_SELECTION_UNDERLINE = get(colors, "MENU_SELECTION_UNDERLINE", new Color(0x3D6DB5));
		TEXT_BACKGROUND = get(colors, "TEXT_BACKGROUND", Color.white);
	}

	/**
	 * Collects the child elements that hold a readable colour, by their tag names.
	 */
	private static HashMap<String, Color> readColors(Element element) {
		HashMap<String, Color> colors = new HashMap<String, Color>();
		if (element == null) {
			return colors;
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				String text = node.getTextContent() == null ? "" : node.getTextContent().trim();
				try {
					colors.put(node.getNodeName(), Color.decode(text));
				}
				catch (NumberFormatException e) {
					logger.log(2, "Colour " + node.getNodeName() + " cannot be read: <" + text + ">");
				}
			}
		}
		return colors;
	}

	private static Color get(HashMap<String, Color> colors, String name, Color defaultColor) {
		Color color = colors.get(name);
		return color != null ? color : defaultColor;
	}
}
