package com.brataza.brokerage.startrader.gui.menus;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * ShowPopupMenu, a popupMenu with some behaviour more
 */
public abstract class ShowPopupMenu extends JPopupMenu {
	// here an array of MenuElements is saved that contains the selected menu path
	private MenuElement[] selectedPath = new MenuElement[2];
	
	//
	// Shows the popup menu.
	//
	public void showMenu(JComponent component, int x, int y) {
		show(component, x, y);
	}

	/**
	 * Set the selection path. Both stored entries are set to the first
	 * element of the given path.
	 */
	protected void setSelectionPath(MenuElement[] newPath) {
		// newPath must hold at least one element, otherwise this throws
		// ArrayIndexOutOfBoundsException.
		selectedPath[0] = newPath[0];
		selectedPath[1] = newPath[0]; 
	}
	
	//
	// Clears the selection of the current menu.
	//
	void clearSelection() {
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	//
	// Handles some key stroke events.
	//
	public boolean keyPress(KeyEvent event) {
		// Enter and Escape are consumed, and the selection is cleared only after the subclass hook
		// has run, so the hook still sees the current selection.
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			event.consume();
			enterPress();
			clearSelection();
		} else if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			event.consume();
			escapePress();
			clearSelection();
		} else {
			// Other keys go to the default JPopupMenu handling, and the return value then depends
			// on whether that handling consumed them.
			super.processKeyEvent(event);
		}
		return event.isConsumed();
	}

	//
	// Abstract method which must be implemented by inherited classes.
	//
	abstract protected void enterPress();

	//
	// Abstract method which must be implemented by inherited classes.
	//
	abstract protected void escapePress();
}
