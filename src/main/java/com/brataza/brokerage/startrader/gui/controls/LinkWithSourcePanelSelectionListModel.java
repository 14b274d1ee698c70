package com.brataza.brokerage.startrader.gui.controls;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model of the {@link LinkWithSourcePanelSelectionList}: the {@link QuoteKeyLinkSourceInfo}s
 * of the link sources, in the order they were added.
 */
public class LinkWithSourcePanelSelectionListModel extends AbstractListModel {

	private List infos = new ArrayList();

	/** Appends the info at the end */
	public void add(QuoteKeyLinkSourceInfo info) {
		infos.add(info);
		fireIntervalAdded(this, infos.size() - 1, infos.size() - 1);
	}

	public int getSize() {
		return infos.size();
	}

	public Object getElementAt(int index) {
		return infos.get(index);
	}

	public void clear() {
		int size = infos.size();
		if (size > 0) {
			infos.clear();
			fireIntervalRemoved(this, 0, size - 1);
		}
	}
}
