package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * This component visualizes the market depth. Every element symbolizes one level. Level 1 is visualized by the two
 * elements in the center. All levels up to Level 2 will be concatinatet around Level 1.
 * 
 * <p><table width=100% border=1>
 * <tr><td><b>Id</b></td><td><b>Description</b></td></tr>
 * <tr><td>configuration.pressureBar.DISPLAY_FIRST_LEVEL     </td><td>Boolean: display a first level pressure bar</td></tr>
 * <tr><td>configuration.pressureBar.SHOW_SEPARATOR          </td><td>Boolean: display a separator between level 1 entries</td></tr>
 * <tr><td>configuration.pressureBar.SHOW_BORDER             </td><td>Boolean: display a border around each level</td></tr>
 * </table>
 */
public abstract class PressureBar extends JPanel implements ConfigurationChangedListener {

	private static Logger logger = Logger.getLogger(PressureBar.class.getName());

	/**
	 * Read once when the class loads and shared by every bar. A later configuration change never
	 * reaches these three flags, only the colors.
	 */
	private static final boolean displayFirstLevel = OSGiServices.get(IConfigurationService.class)
	    .getBoolean("configuration.pressureBar.DISPLAY_FIRST_LEVEL");

	private static final boolean showSeparator = OSGiServices.get(IConfigurationService.class)
	    .getBoolean("configuration.pressureBar.SHOW_SEPARATOR");

	private static final boolean showBorder = OSGiServices.get(IConfigurationService.class)
	    .getBoolean("configuration.pressureBar.SHOW_BORDER");

	/** Pressure detected for a given level (Level one = pressures[pressures.length/2 -1] and [pressure.length/2]) (Data) */
	private double[] pressures = null;

	/** Bars colors (GUI) */
	private Color[] barColors = null;

	/** The beginning of a level in pixel for the graphics component (GUI) */
	private int[] barOffsets = null;

	/** Tooltip texts for the corresponding depth bars */
	private String[] tooltips = null;

	/** Number of levels found in the last calculation */
	private int levelCount = 0;

	/** Border color for the level boxes and the out border */
	private Color borderColor = Colors.NEUTRAL_GRAY;

	protected abstract ISecondLevel getSecondLevel();

	protected abstract IFirstLevel getFirstLevel();

	/**
	 * Creates a pressure bar
	 */
	public PressureBar() {
		setMinimumSize(new Dimension(50, 15));
		setMaximumSize(new Dimension(99999, 100));
		// Registering lets Swing ask getToolTipText(MouseEvent) on hover even though no fixed
		// tooltip text is set.
		ToolTipManager.sharedInstance().registerComponent(this);
		OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
	}

	/**
	 * The first level counts only when DISPLAY_FIRST_LEVEL is on, the first level exists and its
	 * error holder reports no error.
	 */
	private boolean isFirstLevelValid() {
		return displayFirstLevel && getFirstLevel() != null && getFirstLevel().getFirstLevelOnvistaErrors() != null
		    && !getFirstLevel().getFirstLevelOnvistaErrors().hasError();
	}

	private boolean isSecondLevelValid() {
		return getSecondLevel() != null && CSValueHelper.checkForEmpty(getSecondLevel().getSecondLevelOnvistaErrors());
	}

	public void setBorderColor(Color color) {
		this.borderColor = color;
	}

	/**
	 * Recalculates the size of the boxes (pixel and percentage)
	 */
	protected void recalc() {

		int valCount = 0;

		if (isFirstLevelValid())
			valCount = 1;

		if (isSecondLevelValid())
			valCount += getSecondLevel().getValidOrderBookEntriesNum();

		if (valCount < 0)
			logger.log(1, "valCount: " + valCount);

		// One bid slot and one ask slot per level. Example: a valid first level plus 3 order book
		// entries gives valCount 4 and 8 slots, bids in 0..3 and asks in 4..7.
		this.pressures = new double[valCount * 2];
		this.tooltips = new String[valCount * 2];

		recalcPercentage();

	}

	/**
	 * recalculate only the box sizes, not the number of boxes (arrays)
	 */
	protected void recalcPercentage() {

		double whole = 0; // sum of ALL pressures

		int ind, ic = 0;

		boolean firstLevelValid = isFirstLevelValid();
		int levels = 0;

		// up till 1 level
		if (firstLevelValid) {
			// Level 1 takes the two center slots; with 8 slots these are 3 (bid) and 4 (ask).
			ind = pressures.length / 2 - 1;
			ic = pressures.length / 2 -0;

			pressures[ind] = volumeToDouble(getFirstLevel().getBidVolume());
			pressures[ic] = volumeToDouble(getFirstLevel().getAskVolume());

			setTooltip(ind, getFirstLevel().getBidVolume(), getFirstLevel().getBid());
			setTooltip(ic, getFirstLevel().getAskVolume(), getFirstLevel().getAsk());

			whole += pressures[ind] + pressures[ic];
			levels++;
		}

		// level 2
		if (isSecondLevelValid()) {
			for (int in = 0; in < pressures.length / 2 - (firstLevelValid ? 1 : 0); in++) {
				// get the array index... the negativ random accessed in-array (the top to the bottom...)
				ind = pressures.length/2 - (firstLevelValid ? 2 : 1) - in;
				ic = pressures.length/2 + (firstLevelValid ? 1 : 0) + in;
				// if all values are null, we have no depth data, so do nothing
				if (getSecondLevel().getOrderBookEntry(in).getBidVolume().isNull()) {
					// Slots past this entry keep their values, which are zero right after recalc.
					break;
				}

				pressures[ind] = volumeToDouble(getSecondLevel().getOrderBookEntry(in).getBidVolume());
				pressures[ic] = volumeToDouble(getSecondLevel().getOrderBookEntry(in).getAskVolume());

				setTooltip(ind, getSecondLevel().getOrderBookEntry(in).getBidVolume(), getSecondLevel().getOrderBookEntry(in)
				    .getBidPrice());
				setTooltip(ic, getSecondLevel().getOrderBookEntry(in).getAskVolume(), getSecondLevel().getOrderBookEntry(in)
				    .getAskPrice());

				whole += pressures[ind] + pressures[ic];
				levels++;
			}
		}

		// final: build percentage
		for (int i = 0; i < pressures.length; i++) {
			// Turns volumes into shares of the total that sum to 1. If every volume is zero or
			// missing, whole is 0 and every box gets an equal share.
			pressures[i] = whole > 0 ? pressures[i] / whole : 1.0d / pressures.length;
		}

		// renew colors if the number of levels changed
		if (levels != levelCount) {
			levelCount = levels;
			initColors();
		}

	}

	/**
	 * A missing or null-valued volume counts as zero.
	 */
	private double volumeToDouble(CSValue v) {
		if (v != null && !v.isNull())
			return v.toDouble();
		else
			return 0.0d;
	}

	private void setTooltip(int ind, CSValue volume, CSValue bid) {
		if (volume == null)
			tooltips[ind] = null;
		else {
			tooltips[ind] = "<html><b>&nbsp;" + volume + "</b> / " + bid + "</html>";
		}
	}

	/**
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {

		super.paintComponent(g);

		double last = 0;
		double w = getWidth() - 1; // -1 : border
		int sep = -1; // separator position in pixel (if not set)

		// Rebuilds the arrays from the current market data on every paint, so the slot count can
		// change here.
		recalc();

		// create colors on demand
		if (barColors == null || barColors.length != pressures.length) {
			initColors();
		}

		// all boxes (level 1a and 1b + level 2 + ...)
		for (int i = 0; i < pressures.length; i++) {
			// filled Box
			g.setColor(barColors[i]);
			// Offsets are running shares times width, truncated. Example: w = 99 and shares 0.25,
			// 0.25, 0.5 give offsets 0, 24 and 49.
			barOffsets[i] = (int) (last * w);
			// The extra pixel covers gaps left by truncating offsets and widths.
			g.fillRect(barOffsets[i], 0, (int) (pressures[i] * w) + 1, getHeight() - 1);
			// Box-Frontlines
			if (showBorder) {
				g.setColor(borderColor);
				g.drawRect(barOffsets[i], 0, (int) (pressures[i] * w) + 1, getHeight() - 1);
			}
			last += pressures[i]; 
			// The boundary after the last bid slot, between the level 1 bid and ask.
			if (showSeparator && i == pressures.length/2 -1) {
				sep = (int) (last * w);
			}
			if (sep != -1) {
				g.setColor(Color.BLACK);
				g.drawLine(sep, 0, sep, getHeight() - 1);
			}
			g.setColor(borderColor);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	} 

	/**
	 * Rebuilds the colors and repaints when the configuration changes.
	 */
	public void configChanged(ConfigurationChangedEvent event) {
		initColors();
		repaint();
	}

	/**
	 * build boxes with accordings colors
	 */
	protected void initColors() {
		// configChanged can call this before any recalc, when pressures is still null.
		if (pressures == null) {
			pressures = new double[0];
		}

		barOffsets = new int[pressures.length];
		Color sellColor = OSGiServices.get(IUserConfiguration.class).getSellPressureBarColor();
		Color buyColor = OSGiServices.get(IUserConfiguration.class).getBuyPressureBarColor();

		// Two parts configured color to five parts white gives a pale base. Example: a channel of
		// 0 becomes (0*2 + 255*5)/7 = 182.
		Color baseSellColor = blendColors(sellColor, Color.WHITE, 2, 5);
		Color baseBuyColor = blendColors(buyColor, Color.WHITE, 2, 5);
		Color[] array = new Color[pressures.length];
		
		// build color array
		int s = (pressures.length >> 1) - levelCount;
		for (int i = s; i < pressures.length >> 1; i++) {
			array[pressures.length-i-1] = blendColors(baseSellColor, sellColor, i - s, (pressures.length >> 1) - i);
			array[i] = blendColors(baseBuyColor, buyColor, i - s, (pressures.length >> 1) - i);
		}
		barColors = array;
	}

	/**
	 * Removes the listener added in the constructor; call it when the bar is discarded.
	 */
	public void close() {
		OSGiServices.get(IUserConfiguration.class).removeConfigurationChangedListener(this);
	}

	/**
	 * Blends two colors relatively to their share
	 * @param colorA color  A
	 * @param colorB  color B
	 * @param shareA share of a - if 0 the result is colorB
	 * @param shareB share of b
	 * @return blended color
	 */
	private static Color blendColors(Color colorA, Color colorB, int shareA, int shareB) {
		// A zero total share would divide by zero, so colorA is returned unchanged.
		if ((shareB + shareA) <= 0)
			return colorA;
		// Each channel is the share-weighted average, truncated by integer division.
		return new Color((colorA.getRed() * shareA + colorB.getRed() * shareB) / (shareB + shareA),
		    (colorA.getGreen() * shareA + colorB.getGreen() * shareB) / (shareB + shareA), (colorA.getBlue() * shareA + colorB
		        .getBlue()
		        * shareB)
		        / (shareB + shareA));
	}

	/**
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	public String getToolTipText(MouseEvent event) {

		Point mousePoint = event.getPoint();
		int higLev = 0; // start a position=0

		// Null until the first recalc.
		if (tooltips == null)
			return "";

		// finde die aktive HintergrundBox
		synchronized (this) {
			// Finds the first box starting at or right of the mouse, then steps back one; a point
			// left of every box gives box 0.
			while (higLev < barOffsets.length) {
				if (barOffsets[higLev] < mousePoint.x)
					higLev++;
				else
					break;
			}
			if (higLev != 0)
				higLev -= 1;
		}

		if (higLev < tooltips.length) {
			return tooltips[higLev];
		}

		return "";
	}

}
