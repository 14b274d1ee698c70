/*
 * Keeps combo box entries in a Vector and a single selected object that need not be one of the
 * entries. Each change to the entries fires an interval event for the touched range, so an
 * attached list view can repaint. A change of selection fires a contents-changed event with both
 * indices set to -1.
 */
package com.brataza.brokerage.startrader.gui.controls.de;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class AutoCompleteComboBoxModelDE extends AbstractListModel implements MutableComboBoxModel, Serializable
{
	Vector items = new Vector();
	Object selectedObject;

	public void setSelectedItem(Object current)
	{
		// Fires only on a real change: equal values are ignored, so selecting the same item twice
		// sends one event, while null to non-null and non-null to null both count.
		if ((selectedObject != null && !selectedObject.equals(current))
		        || (selectedObject == null && current != null))
		{
			selectedObject = current;
			fireContentsChanged(this, -1, -1);
		}
	}

	public Object getSelectedItem()
	{
		return selectedObject;
	}

	public int getSize()
	{
		return items.size();
	}

	public Object getElementAt(int index)
	{
		if ((index >= 0) && (index < items.size()))
			return items.elementAt(index);
		else
			return null;
	}

	public int getIndexOf(Object anObject)
	{
		return items.indexOf(anObject);
	}

	public void addElement(Object anObject)
	{
		items.addElement(anObject);
		fireIntervalAdded(this, items.size() - 1, items.size() - 1);
		// Only the first non-null item added to an empty model with no selection becomes selected;
		// later additions leave the selection alone.
		if (items.size() == 1 && selectedObject == null && anObject != null)
		{
			setSelectedItem(anObject);
		}
	}

	public void insertElementAt(Object anObject, int index)
	{
		items.insertElementAt(anObject, index);
		fireIntervalAdded(this, index, index);
	}

	public void removeElementAt(int index)
	{
		// Checks identity, not equals. If the selected item is removed, the selection moves to the
		// next item at index 0 (or to null if it was the only item), else to the previous one; for
		// [A,B,C] with A selected, removing index 0 selects B.
		if (getElementAt(index) == selectedObject)
		{
			if (index == 0)
			{
				setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
			}
			else
			{
				setSelectedItem(getElementAt(index - 1));
			}
		}

		items.removeElementAt(index);

		fireIntervalRemoved(this, index, index);
	}

	public void removeElement(Object anObject)
	{
		int index = items.indexOf(anObject);
		if (index != -1)
		{
			removeElementAt(index);
		}
	}

	public void removeAllElements()
	{

		if (items.size() > 0)
		{
			// Bounds are taken before clearing so the event reports the old range; three items
			// give 0..2.
			int firstIndex = 0;
			int lastIndex = items.size() - 1;
			items.removeAllElements();
			selectedObject = null;
			fireIntervalRemoved(this, firstIndex, lastIndex);
		}
		else
		{
			selectedObject = null;
		}
	}

	/**
	 * Unlike addElement, this never changes the selection, even on an empty model.
	 */
	public void addElements(Collection<?> newItems)
	{
		int firstIndex = items.size();
		items.addAll(newItems);
		// Reports only the newly appended range as added, and nothing when none were added.
		if (items.size() > firstIndex)
		{
			fireIntervalAdded(this, firstIndex, items.size() - 1);
		}
	}
}
