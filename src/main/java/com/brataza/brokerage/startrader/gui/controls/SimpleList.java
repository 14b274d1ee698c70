package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A list of {@link ConfigItem}s with convenient data accessors.
 * <p>
 * Feel free to subclass this list.
 * 
 * @see SelectionList
 * @see ColumnListRenderer for creating cell renderers
 */
public class SimpleList extends JList{

	//
	// Creation
	//

	/**
	 * Creates a {@link SimpleList} with the given model
	 */
	public SimpleList(SelectionListModel model) {
		super(model);
		// createCellRenderer is called from this constructor, so an override runs before the
		// subclass's own fields are initialized.
		setCellRenderer(createCellRenderer());

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				if (e.getClickCount() == 2) {
					// Only an exact double click counts, and only if no other listener consumed
					// it.
					if (!e.isConsumed())
						onDoubleClick(e);
				}

			}
		});

	}

	/**
	 * setItems builds each new model through this; override it to use another model type.
	 */
	protected SelectionListModel createListModel() {
		return new SimpleSelectionListModel();
	}

	/**
	 * Returns the {@link ConfigItem} at the given position.
	 */
	public ConfigItem getSelectionListInfo(int index) {
		return (ConfigItem) getModel().getElementAt(index);
	}

	//
	// Data manipulation
	/**
	 * Adds a new data item. {@link ConfigItem}.
	 */
	public ConfigItem add(ConfigItem item) {
		((SelectionListModel) getModel()).add(item);
		repaint();
		return item;
	}

	/**
	 * Returns the number of elements in the model which equals to the size of the list
	 */
	public int getElementsCount() {
		return getModel().getSize();
	}

	/**
	 * Returns the element (which is a {@link ConfigItem}) at the given position.
	 */
	public ConfigItem getElementAt(int ind) {
		return (ConfigItem) getModel().getElementAt(ind);
	}

	/** Returns all items in this model */
	public Collection getItems() {
		return ((SelectionListModel) getModel()).getItems();
	}

	/** Clears the list */
	public void clear() {
		((SelectionListModel) getModel()).clear();
		repaint();
	}

	public void setItems(Collection codes) {
		SelectionListModel model = createListModel();
		Iterator iter = codes.iterator();
		while (iter.hasNext()) {
			model.add((ConfigItem) iter.next());
		}
		// Replaces the model instead of refilling the current one.
		setModel(model);
		// adapt visible rows
		int rows = getElementsCount();
		if (rows < 8)
			rows = 8;
		if (rows > 20)
			rows = 20;
		setVisibleRowCount(rows);
	}

	//
	// Event handling
	//

	protected ListCellRenderer createCellRenderer() {
		return new SimpleListCellRenderer();
	}

	protected void onDoubleClick(MouseEvent e) {
		// inheritors may override this method to act on another way
	}

}
