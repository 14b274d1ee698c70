package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This is a convenient subclass of {@link javax.swing.JList} which operates with {@link ConfigItem}.
 * It can be used to create a standard selection list where the user 
 * can select multiple items with the keyboard (<Space>) or mouse (<LeftMouse>).
 * Optionally from outside, you can invoke {@link #setSelected(boolean)} to (un)select all items in this list.
 * <p>
 * 
 * To use custom appearance or behavior in forms, it could be necessary to subclass this class.
 * The list cell renderer for example needs to be created with {@link #createCellRenderer()}. 
 * Therebye, you can customize the appearance of a cell through custom subclasses of {@link ColumnListRenderer}.
 * 
 * If you want to prevent the default binavior (for example not to allow to 
 * deselect a read-only data item) you can subclass this class and override the event handler.
 * To store item informations you add a {@link ConfigItem} to the list. 
 * Use {@link #add(ConfigItem)} for that.
 * 
 * @see SimpleList containing a list with a simplified model.
 * @see ConfigItem for implementing the data of a ListElement.
 */
public class SelectionList extends SimpleList {

	//
	// Creation
	//

	/**
	 * Creates a selection list with a {@link SimpleSelectionListModel}
	 */
	public SelectionList() {
		this(new SimpleSelectionListModel());
	}

	/**
	 * Creates a selection list with the given list model.
	 */
	public SelectionList(SelectionListModel model) {
		super(model);
		init();
	}

	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are
	 * initialized.
	 */
	protected void init() {
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Space toggles every selected item that can be configured; other items keep their
				// state.
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					Object[] values = getSelectedValues();
					for (int i = 0; i < values.length; i++) {
						ConfigItem li = (ConfigItem) values[i];
						if (li.canBeConfigured()) {
							li.setIsConfigured(!li.isItemConfigured());
						}
					}
					// Toggling changes the items, not the model, so the list is repainted
					// explicitly.
					repaint();
				}
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Toggles the item of the row pressed; a press on an empty list toggles nothing.
				int index = locationToIndex(e.getPoint());
				if (index < 0)
					return;
				ConfigItem li = (ConfigItem) getModel().getElementAt(index);
				if (li.canBeConfigured()) {
					li.setIsConfigured(!li.isItemConfigured());
				}
				repaint();
			}
		});
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.controls.SimpleList#createCellRenderer()
	 */
	protected ColumnListRenderer createCellRenderer() {
		return new ColumnListRenderer();
	}

	/**
	 * Sets the configured flag, not the list selection; items that cannot be configured are left
	 * as they are.
	 */
	public void setSelected(boolean bln) {
		ConfigItem li;
		for (int i = 0; i < getModel().getSize(); i++) {
			li = (ConfigItem) getModel().getElementAt(i);
			if (li.canBeConfigured()) {
				li.setIsConfigured(bln);
			}
		}
		repaint();
	}
}
