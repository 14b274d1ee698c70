package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model of a {@link SelectionList} that keeps its {@link ConfigItem}s in the order they
 * were added.
 */
public class SimpleSelectionListModel extends AbstractListModel implements SelectionListModel {

	private List items = new ArrayList();

	/** Appends the item at the end */
	public void add(ConfigItem info) {
		items.add(info);
		fireIntervalAdded(this, items.size() - 1, items.size() - 1);
	}

	public int getSize() {
		return items.size();
	}

	public Object getElementAt(int index) {
		return items.get(index);
	}

	/** Returns a copy of the items, in list order */
	public Collection getItems() {
		return new ArrayList(items);
	}

	public void clear() {
		int size = items.size();
		if (size > 0) {
			items.clear();
			fireIntervalRemoved(this, 0, size - 1);
		}
	}
}
