package com.brataza.lib.gui.laf.core;

import com.brataza.lib.atcomponents.CheckBoxIcon;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.base.LAFElements;
import com.brataza.lib.gui.laf.base.LAFRepository;
import com.brataza.lib.gui.laf.components.ATFieldBorder;
import com.brataza.lib.gui.laf.components.ATFlatPainter;
import com.brataza.lib.gui.laf.components.ATProgressBorder;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The look and feel of the application: the Metal look and feel in the colours of an
 * {@link ATLookAndFeelColorsSet}, with the application's own combo box, table and button UIs and
 * the UI defaults that its components read (such as "TOOL_BAR_BACKGROUND" or
 * "Header.button.insets").
 * <p>
 * {@link #init(ATLookAndFeelColorsSet, String, String)} installs it; it must run before the first
 * window is created.
 * </p>
 */
public class ATLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(ATLookAndFeel.class);

	private static ATLookAndFeelColorsSet colorsSet = null;

	/**
	 * Installs the look and feel with the given colours. The progress icons are taken from the
	 * folder "images/&lt;company&gt;[/&lt;modification&gt;]/atlookandfeel" (lower case) of the class
	 * path. A failure is logged, and the previous look and feel stays.
	 *
	 * @param colors
	 *            the colours
	 * @param companyCode
	 *            the company code of the start parameters, for example "DE"
	 * @param modification
	 *            the modification of the start parameters, or null
	 */
	public static void init(ATLookAndFeelColorsSet colors, String companyCode, String modification) {
		colorsSet = colors;
		ATLookAndFeelOldConstants.apply(colors);
		if (companyCode != null) {
			String folder = "images/" + companyCode.toLowerCase();
			if (modification != null && modification.length() > 0) {
				folder += "/" + modification.toLowerCase();
			}
			ATProgressBorder.getInstance().changeIcons(folder + "/atlookandfeel");
		}
		try {
			MetalLookAndFeel.setCurrentTheme(new ATTheme(colors));
			UIManager.setLookAndFeel(new ATLookAndFeel());
		}
		catch (Exception e) {
			logger.log(1, "The look and feel cannot be installed", e);
		}
	}

	/**
	 * @return the colours given to init, or the default colours before it
	 */
	public static synchronized ATLookAndFeelColorsSet getATLookAndFeelColorSet() {
		if (colorsSet == null) {
			colorsSet = new ATLookAndFeelColorsSet(null);
		}
		return colorsSet;
	}

	@Override
	public String getName() {
		return "AT";
	}

	@Override
	public String getID() {
		return "AT";
	}

	@Override
	public String getDescription() {
		return "The look and feel of the trading client, based on Metal";
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return true;
	}

	@Override
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		table.put("ButtonUI", ATButtonUI.class.getName());
		table.put("ComboBoxUI", ATComboBoxUI.class.getName());
		table.put("TableUI", ATTableUI.class.getName());
	}

	@Override
	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);
		ATLookAndFeelColorsSet colors = getATLookAndFeelColorSet();

		table.put(LAFElements.PrimaryElementsColor.getKey(), new ColorUIResource(colors.PRIMARY_ELEMENTS_COLOR));
		table.put(LAFElements.SecondaryInactiveColor.getKey(), new ColorUIResource(colors.SECONDARY_INACTIVE_COLOR));
		table.put(LAFRepository.PrimaryActiveBorderColor.getKey(), new ColorUIResource(colors.PRIMARY_ACTIVE_BORDER_COLOR));
		table.put(LAFRepository.PrimaryActiveSelectedColor.getKey(), new ColorUIResource(colors.PRIMARY_ACTIVE_SELECTED_COLOR));

		table.put("TOOL_BAR_BACKGROUND", new ColorUIResource(colors.TOOL_BAR_BACKGROUND));
		table.put("TOOL_BAR_SELECTION_BACKGROUND", new ColorUIResource(colors.TOOL_BAR_SELECTION_BACKGROUND));
		table.put("UNDOCK_ICON_SELECTION_BACKGROUND", new ColorUIResource(colors.UNDOCK_ICON_SELECTION_BACKGROUND));
		table.put("MENU_SELECTION_UNDERLINE", new ColorUIResource(colors.MENU_SELECTION_UNDERLINE));
		table.put("TextField.activeBackground", new ColorUIResource(colors.TEXT_BACKGROUND));
		table.put("Label.textBackground", new ColorUIResource(colors.CONTROL_COLOR));
		table.put("Table.gridColor", new ColorUIResource(colors.GRID_COLOR));
		table.put("TileHeader.background", new ColorUIResource(colors.CONTROL_COLOR));
		table.put("TileHeader.selectionBackground", new ColorUIResource(colors.PRIMARY_ACTIVE_SELECTED_COLOR));

		table.put("Header.button.insets", new InsetsUIResource(2, 2, 2, 2));
		table.put("MenuBar.height", Integer.valueOf(22));
		table.put("Transparent.border", new BorderUIResource(new EmptyBorder(1, 1, 1, 1)));
		table.put("BasePanel.border", new BorderUIResource(new EmptyBorder(0, 0, 0, 0)));
		table.put("Tile.border", new BorderUIResource(new ATFieldBorder()));
		table.put("CheckBox.icon", CheckBoxIcon.INSTANCE);
	}

	/**
	 * Metal theme in the colours of the colour set.
	 */
	private static class ATTheme extends DefaultMetalTheme {
		private final ColorUIResource primary1;
		private final ColorUIResource primary2;
		private final ColorUIResource primary3;
		private final ColorUIResource secondary1;
		private final ColorUIResource secondary2;
		private final ColorUIResource secondary3;
		private final ColorUIResource controlText;
		private final ColorUIResource window;

		ATTheme(ATLookAndFeelColorsSet colors) {
			primary1 = new ColorUIResource(colors.PRIMARY_ACTIVE_BORDER_COLOR);
			primary2 = new ColorUIResource(colors.PRIMARY_ACTIVE_BORDER_COLOR);
			primary3 = new ColorUIResource(colors.PRIMARY_ACTIVE_SELECTED_COLOR);
			secondary1 = new ColorUIResource(colors.BORDER_COLOR);
			secondary2 = new ColorUIResource(colors.INACTIVE_BORDER_COLOR);
			secondary3 = new ColorUIResource(colors.CONTROL_COLOR);
			controlText = new ColorUIResource(colors.CONTROL_TEXT_COLOR);
			window = new ColorUIResource(colors.TEXT_BACKGROUND);
		}

		@Override
		public String getName() {
			return "AT";
		}

		@Override
		protected ColorUIResource getPrimary1() {
			return primary1;
		}

		@Override
		protected ColorUIResource getPrimary2() {
			return primary2;
		}

		@Override
		protected ColorUIResource getPrimary3() {
			return primary3;
		}

		@Override
		protected ColorUIResource getSecondary1() {
			return secondary1;
		}

		@Override
		protected ColorUIResource getSecondary2() {
			return secondary2;
		}

		@Override
		protected ColorUIResource getSecondary3() {
			return secondary3;
		}

		@Override
		public ColorUIResource getControlTextColor() {
			return controlText;
		}

		@Override
		public ColorUIResource getWindowBackground() {
			return window;
		}
	}

	/**
	 * Button UI that lets an {@link ATFlatPainter} in the client property "Painter" paint the
	 * background of an opaque button in place of the Metal background.
	 */
	public static class ATButtonUI extends MetalButtonUI {
		private static final ATButtonUI INSTANCE = new ATButtonUI();

		/**
		 * Swing factory method; all buttons share one instance.
		 */
		public static ComponentUI createUI(JComponent c) {
			return INSTANCE;
		}

		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void update(Graphics g, JComponent c) {
			Object painter = c.getClientProperty("Painter");
			if (painter instanceof ATFlatPainter && c instanceof AbstractButton) {
				if (c.isOpaque() && ((AbstractButton) c).isContentAreaFilled()) {
					((ATFlatPainter) painter).paint(g, c);
				}
				paint(g, c);
			}
			else {
				super.update(g, c);
			}
		}
	}
}
