package com.brataza.lib.gui.laf.components;

import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.AbstractBorder;

/**
 * The progress display of the application: a border that shows an icon centred in each component
 * it was added to. At rest it shows the icon "Progress.png" of its icon folder; between
 * {@link #startProgress()} and {@link #stopProgress()} it cycles through "Progress-0.png",
 * "Progress-1.png", … of the same folder, one frame every 100 ms. A missing rest icon is replaced by
 * a blank icon.
 */
public class ATProgressBorder extends AbstractBorder {

	private static final Logger logger = Logger.getLogger(ATProgressBorder.class);

	/** The folder of the icons until changeIcons names another one. */
	private static final String DEFAULT_ICON_FOLDER = "images/atlookandfeel";

	private static final int BLANK_ICON_SIZE = 24;

	private static ATProgressBorder instance = null;

	private final ArrayList<JComponent> parents = new ArrayList<JComponent>();

	private Icon icon;
	private Icon[] frames = new Icon[0];
	private int frameIndex = 0;
	private boolean running = false;
	private final Timer timer;

	private ATProgressBorder() {
		timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextFrame();
			}
		});
		changeIcons(DEFAULT_ICON_FOLDER);
	}

	/**
	 * @return the one progress border of the application
	 */
	public static synchronized ATProgressBorder getInstance() {
		if (instance == null) {
			instance = new ATProgressBorder();
		}
		return instance;
	}

	/**
	 * Makes the progress border the border of the component, which from then on shows the progress.
	 */
	public static void addParent(JComponent parent) {
		ATProgressBorder border = getInstance();
		synchronized (border.parents) {
			border.parents.add(parent);
		}
		parent.setBorder(border);
	}

	/**
	 * Starts the animation in every component that shows the progress.
	 */
	public static void startProgress() {
		final ATProgressBorder border = getInstance();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				border.running = true;
				if (border.frames.length > 0) {
					border.timer.start();
				}
			}
		});
	}

	/**
	 * Stops the animation; the components show the rest icon again.
	 */
	public static void stopProgress() {
		final ATProgressBorder border = getInstance();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				border.running = false;
				border.timer.stop();
				border.frameIndex = 0;
				border.repaintParents();
			}
		});
	}

	/**
	 * Loads the rest icon and the animation frames from another folder of the class path, for
	 * example "images/fr/bc/atlookandfeel".
	 */
	public void changeIcons(String folder) {
		Icon restIcon = loadIcon(folder + "/Progress.png");
		ArrayList<Icon> list = new ArrayList<Icon>();
		for (Icon frame = loadIcon(folder + "/Progress-0.png"); frame != null; frame = loadIcon(folder + "/Progress-" + list.size() + ".png")) {
			list.add(frame);
		}
		if (restIcon == null) {
			logger.log(2, "No progress icon in " + folder + ", a blank icon is shown");
			restIcon = new ImageIcon(new BufferedImage(BLANK_ICON_SIZE, BLANK_ICON_SIZE, BufferedImage.TYPE_INT_ARGB));
		}
		icon = restIcon;
		frames = list.toArray(new Icon[list.size()]);
		frameIndex = 0;
		repaintParents();
	}

	/**
	 * @return the icon shown at rest
	 */
	public Icon getIcon() {
		return icon;
	}

	private static Icon loadIcon(String name) {
		URL url = ATProgressBorder.class.getClassLoader().getResource(name);
		return url == null ? null : new ImageIcon(url);
	}

	private void nextFrame() {
		if (frames.length > 0) {
			frameIndex = (frameIndex + 1) % frames.length;
		}
		repaintParents();
	}

	private void repaintParents() {
		synchronized (parents) {
			for (JComponent parent : parents) {
				parent.repaint();
			}
		}
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Icon shown = (running && frames.length > 0) ? frames[frameIndex % frames.length] : icon;
		shown.paintIcon(c, g, x + (width - shown.getIconWidth()) / 2, y + (height - shown.getIconHeight()) / 2);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(0, 0, 0, 0);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(0, 0, 0, 0);
		return insets;
	}
}
