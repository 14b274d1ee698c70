package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.BasePanel;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Apple only supports 1 button mice. However advanced users may prefer multi button mices which Java correctly detects.
 * For usability reasons the Middle Button action should also be triggered by mac users. To do so they have to press the "cmd"
 * key at the same time they push the remaining mouse button.
 * 
 * On Mac Web Start this might be tricky. The mouse buttons are correctly detected if any Frame in the application has
 * a Component with focus. If, e.g., only a JDialog has the focus, the mouse events will not be fired.
 * TODO: caputure all (main window) events even if a JDialog has focus.
 */
public class MiddleButtonMenuActionForMac extends MiddleButtonMenuAction implements KeyListener {
	/**
	 * The toolkit's menu shortcut modifier, the "cmd" key on Mac.
	 */
	private static final int menuShortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

	private boolean modifierKeyDown = false;

	public MiddleButtonMenuActionForMac(BasePanel basePanel) {
		super(basePanel);
	}

	/**
	 * Returns null when the source is not a table; reselectRows then does nothing.
	 */
	private int[] captureSelectedRows(MouseEvent e) {
		if (e.getSource() instanceof JTable) {
			return ((JTable) e.getSource()).getSelectedRows();
		} else {
			return null;
		}
	}

	/**
	 * The saved rows are added back. The row that showPopup selected stays selected too.
	 */
	private void reselectRows(MouseEvent e, int[] selectedRows) {
		if (selectedRows != null && e.getSource() instanceof JTable) {
			JTable table = (JTable) e.getSource();
			for (int i : selectedRows) {
				table.addRowSelectionInterval(i, i);
			}
		}
	}

	/**
	 * a left-button event is treated like a middle-button event if the key is pressed at the same time
	 * 
	 * @see com.brataza.brokerage.startrader.gui.actions.MiddleButtonMenuAction#checkPopupConditions(java.awt.event.MouseEvent)
	 */
	@Override
	protected boolean checkPopupConditions(MouseEvent e) {
		// With the modifier held, the release of the left button opens the menu.
		if (modifierKeyDown && (e.getButton() == MouseEvent.BUTTON1)) {
			return (e.getID() == MouseEvent.MOUSE_RELEASED);
		} else {
			return super.checkPopupConditions(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The same modifier-plus-left-button case as in checkPopupConditions. Other events go to
		// the normal handling.
		if (modifierKeyDown && (e.getButton() == MouseEvent.BUTTON1)) {
			//	showPopup selects row at mouse position. save selection before starting context menu routine and restore it after that...
			int[] selectedRows = captureSelectedRows(e);
			showPopup(e);
			reselectRows(e, selectedRows);
			if (modifierKeyDown) {
				//	Hack for Mac only: showPopup(e) enters an internal event loop (e.g. returns not before the menu is closed). In spite of this
				//	'keyReleased' is not called before the menu is closed. So the flag 'modifierKeyDown' is not reset...
				//	We need to reset this flag here...
				modifierKeyDown = false;
			}
		} else {
			super.mouseReleased(e);
		}
	}

	public void keyPressed(KeyEvent e) {
		// An exact match: "cmd" combined with another modifier does not set the flag.
		if (e.getModifiers() == menuShortcutMask) {
			modifierKeyDown = true;
		}
	}

	public void keyReleased(KeyEvent e) {
		// A release after which the shortcut modifier is no longer held clears the flag; mouseReleased also
		// clears it after showing the menu.
		if ((e.getModifiers() & menuShortcutMask) == 0) {
			modifierKeyDown = false;
		}
	}

	public void keyTyped(KeyEvent e) {
		//	suppress....
	}

}
