package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * A compact color chooser: a palette of color swatches, optionally with a button that opens the
 * full color dialog for any other color. Each chosen color is passed to the color listeners.
 */
public class ColorChooser extends JPanel {

	/**
	 * Receives every color chosen.
	 */
	public interface Listener {
		public void colorChanged(Color color);
	}

	/**
	 * The palette, row by row: grays, then the primary and secondary colors in dark, normal and
	 * light shades.
	 */
	protected static final Color[] PALETTE = new Color[] {
		Color.white, new Color(224, 224, 224), Color.lightGray, Color.gray, Color.darkGray, Color.black,
		new Color(128, 0, 0), new Color(128, 128, 0), new Color(0, 128, 0), new Color(0, 128, 128), new Color(0, 0, 128), new Color(128, 0, 128),
		Color.red, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta,
		new Color(255, 128, 128), new Color(255, 255, 128), new Color(128, 255, 128), new Color(128, 255, 255), new Color(128, 128, 255), new Color(255, 128, 255),
		Color.orange, Color.pink, new Color(255, 204, 153), new Color(204, 255, 204), new Color(204, 229, 255), new Color(229, 204, 255)
	};

	private List listeners = new LinkedList();

	private Color color = Color.black;

	/**
	 * @param withOtherColors true adds a button that opens the full color dialog
	 */
	public ColorChooser(boolean withOtherColors) {
		super(new BorderLayout(0, 2));
		JPanel palette = new JPanel(new GridLayout(0, 6, 2, 2));
		for (int i = 0; i < PALETTE.length; i++) {
			palette.add(createSwatch(PALETTE[i]));
		}
		add(palette, BorderLayout.CENTER);

		if (withOtherColors) {
			JButton other = new JButton(NLS.getNLS("GLOBAL.COLOR"));
			other.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color chosen = JColorChooser.showDialog(ColorChooser.this, NLS.getNLS("GLOBAL.COLOR"), color);
					if (chosen != null) {
						chooseColor(chosen);
					}
				}
			});
			add(other, BorderLayout.SOUTH);
		}
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	private JButton createSwatch(final Color swatchColor) {
		JButton swatch = new JButton();
		swatch.setBackground(swatchColor);
		swatch.setPreferredSize(new Dimension(14, 14));
		swatch.setBorder(BorderFactory.createLineBorder(Color.black));
		swatch.setFocusPainted(false);
		swatch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseColor(swatchColor);
			}
		});
		return swatch;
	}

	/**
	 * Sets the current color without notifying the listeners.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Takes the color as current and passes it to the listeners.
	 */
	protected void chooseColor(Color chosen) {
		color = chosen;
		Iterator it = new LinkedList(listeners).iterator();
		while (it.hasNext()) {
			((Listener) it.next()).colorChanged(chosen);
		}
	}

	public void addColorListener(Listener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeColorListener(Listener listener) {
		listeners.remove(listener);
	}
}
