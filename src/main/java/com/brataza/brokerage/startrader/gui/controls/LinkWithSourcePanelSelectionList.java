package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * A quote key link source selection list class.
 * When quote key links are created from one page, the user can select
 * links of which other pages have to be included to the newly created
 * quote key link as well.
 */

public class LinkWithSourcePanelSelectionList extends JList {

	/**
	 * Creates an instance
	 */
    public LinkWithSourcePanelSelectionList() {
        // add and clear cast the model to this type, so replacing the model breaks them.
        super(new LinkWithSourcePanelSelectionListModel());
		initListeners();
    }

	/**
	 * Initializes listeners
	 */
	void initListeners() {

		// Add key listener
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Space toggles every selected enabled entry. Disabled entries keep their linked
				// state.
				if(event.getKeyCode() == KeyEvent.VK_SPACE) {
					Object objects[] = getSelectedValues();
					for(int i = 0; i < objects.length; i++) {
						QuoteKeyLinkSourceInfo info = (QuoteKeyLinkSourceInfo)objects[i];
						if(info.isEnabled())
							info.setLinked(!info.isLinked());
					}
					// The linked state lives in the info objects and the model is not notified, so
					// an explicit repaint is needed.
					repaint();
				}
			}
		});

		// Add mouse listener
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				// Toggles the entry of the row pressed; a press on an empty list does nothing.
				int index = locationToIndex(event.getPoint());
				if(index < 0)
					return;
				QuoteKeyLinkSourceInfo info = (QuoteKeyLinkSourceInfo)getModel().
						getElementAt(index);
				if(info.isEnabled())
					info.setLinked(!info.isLinked());
				repaint();
			}
		});

		// Set cell renderer
		setCellRenderer(new LinkSourcePanelListRenderer());

	}

	/**
	 * Gets a quote key link source info at the given index
	 * @param index the index of the quote key link being returned
	 * @return quote key link source info
	 */
	public QuoteKeyLinkSourceInfo getQuoteKeyLinkSourceInfo(int index) {
		// There is no range check, so an index outside the model fails just as in getElementAt.
		return (QuoteKeyLinkSourceInfo)getModel().getElementAt(index);
	}

	/**
	 * Adds a record to the list.
	 * @param selectable true if quote key link source can be choosen
	 * @param source quote key link source
	 * @param linked true if linked
	 * @return quote key link source info
	 */
	public QuoteKeyLinkSourceInfo add(boolean selectable, IQuoteKeyLinkSource source, boolean linked) {
		QuoteKeyLinkSourceInfo info = new QuoteKeyLinkSourceInfo(selectable, source, linked);
		((LinkWithSourcePanelSelectionListModel)getModel()).add(info);
		repaint();
		return info;
	}

	/**
	 * Gets a quote key link source info
	 * @return quote key link source info count
	 */
	public int getElementsCount() {
		return getModel().getSize();
	}

	/**
	 * @param index position of the link
	 * @return link at the index or null if no one
	 */
	public QuoteKeyLinkSourceInfo getElementAt(int index) {
        return (QuoteKeyLinkSourceInfo) getModel().getElementAt(index);
	}

	/**
	 * Sets whole list to selected or unserlected
	 * @param selected true if set as selected
	 */
	public void setSelected(boolean selected) {
		// Unlike the key and mouse toggles, this also changes disabled entries.
		for(int i = 0; i < getModel().getSize(); i++)
			((QuoteKeyLinkSourceInfo)getModel().getElementAt(i)).setLinked(selected);
		repaint();
	}

	/**
	 * Clears the list so that it will can filled with new entries
	 */
	public void clear() {
		((LinkWithSourcePanelSelectionListModel)getModel()).clear();
		repaint();
	}

}
