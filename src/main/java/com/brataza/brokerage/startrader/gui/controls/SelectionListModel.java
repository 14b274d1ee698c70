package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;

import java.util.Collection;

import javax.swing.ListModel;

/**
 * Since this list model is used for {@link SelectionList}s, 
 * the data are considered as a collections of {@linkplain ConfigItem}s.
 * <p>
 * Feel free to subclass or implementing your own one.
 * 
 * @see SimpleSelectionListModel
 */
public interface SelectionListModel extends ListModel {

	/** Adds a new data item */
	public void add(ConfigItem info);

	/** Returns the number of data items */
	public int getSize();

	/** Returns the data item at the given position */
	public Object getElementAt(int index);

	/** Returns all items in this model */
	public Collection getItems();

	/** Clears the list */
	public void clear();
}
