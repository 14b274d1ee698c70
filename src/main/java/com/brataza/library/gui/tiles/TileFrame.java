package com.brataza.library.gui.tiles;

import com.extensions.gui.utils.FullScreenModeForMac;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * A frame showing a TileRoot as its content pane. The root is disposed when the frame is closed.
 */
public class TileFrame extends JFrame {
	/**
	 * Constructor
	 * 
	 * @param root
	 *            the root to show in this frame
	 */
	public TileFrame(final TileRoot root) {
		super();
		// The title is read once here; later changes to the root's title do not reach the frame.
		setTitle(createTitleFromRoot(root));
		// Bypasses the override, which would cast the frame's initial default content pane to
		// TileRoot and fail.
		super.setContentPane(root);
		enableFullScreenModeForMac();
		// windowClosed arrives only after the frame is disposed; hiding it leaves the root alive.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(final WindowEvent e) {
				disposeRoot();
			}
		});
	}

	/**
	 * @param root
	 *            the root shown in this frame
	 * @return the title to use on the root window in the top header.
	 */
	protected String createTitleFromRoot(final TileRoot root) {
		return root.getTitle();
	}

	/**
	 * Only accepts TileRoots; the current root is disposed before it is replaced.
	 * 
	 * @see javax.swing.JFrame#setContentPane(java.awt.Container)
	 */
	@Override
	public void setContentPane(final Container contentPane) {
		// Anything but a TileRoot is ignored silently; the current pane must already be a TileRoot
		// for the cast.
		if (contentPane instanceof TileRoot == true) {
			TileRoot d = ((TileRoot) getContentPane());
			d.dispose();
			super.setContentPane(contentPane);
		}
	}

	/**
	 * @param layout
	 *            the container to set as content of the root
	 */
	public void setContentTile(final TileContainer layout) {
		((TileRoot) getContentPane()).setContentTile(layout);
	}

	/**
	 * @return the root tile displayed in this frame
	 */
	public BaseTile getContentTile() {
		return ((TileRoot) getContentPane()).getContentTile();
	}

	/**
	 * Disposes the root shown in this frame.
	 */
	void disposeRoot() {
		((TileRoot) getContentPane()).dispose();
	}

	/**
	 * Enables the full screen mode for Mac on this frame.
	 */
	public void enableFullScreenModeForMac() {
		// Applied to every frame from the constructor.
		FullScreenModeForMac.enableFullScreenMode(this);
	}
}
