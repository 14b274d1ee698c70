package com.brataza.brokerage.startrader.gui.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class CPopup {

	// Owner frame used when no window ancestor can be found.
	static class FallbackFrame extends Frame {

	}

	static class PopupWindow extends JWindow {
		PopupWindow(Window parent) {
			super(parent);
			// Not focusable, so showing the popup leaves keyboard focus with the owner's window.
			setFocusableWindowState(false);
		}

		/**
		 * Paints directly, skipping the background clear that Container.update performs for
		 * heavyweight windows.
		 */
		public void update(Graphics g) {
			paint(g);
		}

		public void show() {
			// Packs after showing so the window takes its contents' preferred size once displayed.
			super.show();
			pack();
		}
	}

	/**
	 * Constructs a <code>PopupWindow</code> to manage the specified
	 * <code>Component</code>. The window will be initially invisible.
	 * <code>contents</code> will be added to the window (which by default has a
	 * <code>BorderLayout</code>).
	 * 
	 * @param component
	 *            the component used to derive the parent window
	 * @param contents
	 *            the Component to place in the window
	 * @param ownerX
	 *            the x screen coordinate; generally, the source's x coordinate
	 * @param ownerY
	 *            the y screen coordinate; generally, the source's (y + height)
	 *            coordinate
	 */
	public CPopup(Component component, Component contents, int ownerX, int ownerY) {
		// Null contents are refused here; a null owner component is allowed and gets a fallback
		// frame.
		if (contents == null)
			throw new IllegalArgumentException("Contents must be non-null");
		installContents(component, contents, ownerX, ownerY);
	}

	/**
	 * Shows the window at the desired position.
	 */
	public void show() {
		Component contents = getContents();
		if (contents != null) {
			contents.setVisible(true);
		}
	}

	/**
	 * Conceals the window.
	 */
	public void hide() {
		Component contents = getContents();
		if (contents instanceof JWindow) {
			contents.setVisible(false);
			((JWindow) contents).getContentPane().removeAll();
		}
		disposeWindow();
	}

	/**
	 * Disposes of the Window. You should never directly call this, rather
	 * {@link #hide} should be invoked.
	 */
	void disposeWindow() {
		Component contents = getContents();
		if (contents instanceof JWindow) {
			Window owner = ((Window) contents).getOwner();
			((Window) contents).dispose();
			if (owner instanceof FallbackFrame) {
				owner.dispose();
			}
			this.contents = null;
		}
	}

	/**
	 * Installs the appropriate Contents into the PopupWindow. Override this
	 * method to create and install a custom content.
	 */
	void installContents(Component owner, Component c, int x, int y) {
		// The window is created once; later calls only move it and add another component.
		if (getContents() == null) {
			contents = createWindow(owner);
		}

		if (getContents() instanceof JWindow) {
			JWindow w = (JWindow) getContents();
			w.setLocation(x, y);
			w.getContentPane().add(c, BorderLayout.CENTER);
			c.invalidate();
			// Adding components does not resize a window, so pack is needed after each install.
			packWindow();
		}
	}

	/**
	 * Fit the Window to the appropriate size. In general, this shoud be called
	 * everytime installContents is invoked.
	 */
	void packWindow() {
		Component contents = getContents();
		if (contents instanceof Window) {
			((Window) contents).pack();
		}
	}

	/**
	 * Returns the Window ancestor of component, or a fallback frame if there
	 * is none.
	 */
	private Window windowFor(Component component) {
		Window window = null;
		if (component instanceof Window) {
			window = (Window) component;
		} else if (component != null) {
			window = SwingUtilities.getWindowAncestor(component);
		}
		if (window == null) {
			// A JWindow needs an owner; without a window ancestor, a new frame that is never shown
			// serves.
			window = new FallbackFrame();
		}
		return window;
	}

	Component createWindow(Component owner) {
		return new PopupWindow(windowFor(owner));
	}

	/**
	 * Subclasses can override getContents to create the desired contents
	 * on-the-fly
	 */
	Component getContents() {
		return contents;
	}

	/**
	 * Holds the popup window from createWindow, not the component passed in as contents.
	 */
	private Component contents;
}
