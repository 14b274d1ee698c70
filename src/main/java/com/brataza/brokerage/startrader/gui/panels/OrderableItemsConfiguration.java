package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.controls.SelectionListModel;
import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.TableConfigObjectStruct;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.DefaultListModel;

public class OrderableItemsConfiguration extends ItemsConfiguration
{
	public OrderableItemsConfiguration(int mode)
	{
		super(new OrdListModel(),mode);
	}

	protected SelectionListModel createListModel()
	{
			return new OrdListModel();
	}

	/**
	 * Rebuilds the display order from each item's left-neighbour link. Items with neighbour -1 are
	 * put at the front, several of them in reverse order of arrival.
	 */
	public void setItems(Collection orderables)
	{
		LinkedList orderedItems = new LinkedList();
		List unorderedItems = new LinkedList();

		// Alle Items, die nicht von einem Nachbarn abhaengig sind, werden am Anfang der aktuellen Orderreihe eingeordnet
		// Die Reihe sieht so aus:
		//
		// Item Nr  | linker Nachbar
		// ---------|---------------------
		//   0      |    -1
		//   2      |     0
		//   1      |     2
		//   3      |     2
		// ---------|---------------------
		//
		// Die Infos "linker Nachbar" ist (Model-Position) des linken Nachbars. Existiert er nicht (Position = -1), so muss das Element am
		// Anfang der Liste dargestellt werden

		for(final BaseTable.ColumnConfigItem item: (Collection<BaseTable.ColumnConfigItem>) orderables)
		{
			final TableConfigObjectStruct tcos = item.getTableConfigObjectStruct();
			if(tcos.getModelIndexOfLeftNeightbour()==-1)
			{
				orderedItems.add(0,item);
			}
			else
			{
				unorderedItems.add(item);
			}
		}

		// The limit of size + 1 bounds the retry passes when a neighbour is never found.
		if(unorderedItems.size()>0)
			arrangeItemsAfterNeighbours(unorderedItems, orderedItems, unorderedItems.size()+1);

				//Kontrollliste aufbauen
		int n = -1;
		// Rewrites the links from the final order: the first item gets -1, every other item the
		// model index of its predecessor.
		for(final BaseTable.ColumnConfigItem item: (LinkedList<BaseTable.ColumnConfigItem>) orderedItems)
		{
			final TableConfigObjectStruct tcos = item.getTableConfigObjectStruct();
			tcos.setModelIndexOfLeftNeightbour(n);
			n = tcos.getModelIndex();
		}

		super.setItems(orderedItems);
	}

	private void arrangeItemsAfterNeighbours(Collection unorderedItems, LinkedList orderedItems,final int loopControl)
	{
		// Out of passes: the remaining items are appended in their current order.
		if(loopControl<=-1)
		{
			orderedItems.addAll(unorderedItems);
			return;
		}

		// Elemente, deren linker Nachbar noch nicht eingeordnet ist, werden in einer Kontrollliste gesammelt
		// und im naechsten Durchlauf erneut eingeordnet
		final List controleList = new LinkedList();
			
		for(final Iterator i = unorderedItems.iterator(); i.hasNext();)
		{
			final BaseTable.ColumnConfigItem item = (BaseTable.ColumnConfigItem) i.next();
			final TableConfigObjectStruct tcos = item.getTableConfigObjectStruct();
			// An item is appended at the end when nothing is placed yet or its neighbour is -2.
			boolean setNow = (orderedItems.size() == 0)?true:(tcos.getModelIndexOfLeftNeightbour()==-2)?true:false;

			if(!setNow)
			{
				boolean next = false;
				// j.add inserts right after the neighbour, so a later item with the same neighbour
				// lands before an earlier one. For the table above the result is 0, 2, 3, 1.
				for(final ListIterator j = orderedItems.listIterator(); j.hasNext();)
				{
					// Wenn das naechste Element referenziert wird
					// muessen die Elemente auf der richtigen Position eingesetzt werden
					BaseTable.ColumnConfigItem nextItem = (BaseTable.ColumnConfigItem) j.next();

					if(nextItem.getTableConfigObjectStruct().getModelIndex()
						 == tcos.getModelIndexOfLeftNeightbour())
					{
						j.add(item);
						next = true;
						break;
					}
				}
							
				// Neighbour not placed yet; retried in the next pass.
				if (!next)
					controleList.add(item);
			}
			else
			{
				orderedItems.add(item);
			}
		}
		if(controleList.size()>0)
			arrangeItemsAfterNeighbours(controleList,orderedItems,loopControl-1);
	}
						
	/**
	 * Methode zum verschieben des Elements, das gerade selected ist, um eine Position hoch
	 */
	public void moveOneUp()
	{
		final int selindex = getSelectedIndex();
		// Nothing selected (-1) or already first.
		if(selindex<=0)
			return;

		final DefaultListModel model = (DefaultListModel) getModel();
		final Object o = model.getElementAt(selindex);
		Object br = model.getElementAt(selindex-1);
		model.set(selindex,br);
		model.set(selindex-1,o);

		finishMoving(selindex-1,model);
	}

	/**
	 * Methode zum verschieben des Elements, das gerade selected ist, um eine Position runter 
	 */
	public void moveOneDown()
	{
		final int selindex = getSelectedIndex();
		final DefaultListModel model = (DefaultListModel) getModel();
		if(selindex<0||selindex>=model.getSize()-1)
			return;

		Object o = model.getElementAt(selindex);
		Object br = model.getElementAt(selindex+1);
		model.set(selindex,br);
		model.set(selindex+1,o);
		finishMoving(selindex+1,model);
	}

	/**
	 * Methode zum verschieben des Elements, das gerade selected ist, ganz unten
	 */
	public void moveToBottom()
	{
		final int selindex = getSelectedIndex();
		final DefaultListModel model = (DefaultListModel) getModel();
		final int size = model.getSize();
		if(selindex<0||selindex>=size-1)
			return;

		final Object o = model.getElementAt(selindex);
		model.remove(selindex);
		// After remove the model is one shorter, so size - 1 is the new last position.
		model.add(size-1,o);
		finishMoving(size-1,model);
	}

	/**
	 * Methode zum verschieben des Elements, das gerade selected ist, ganz oben
	 */
	public void moveToTop()
	{
		final int selindex = getSelectedIndex();
		if(selindex<=0)
			return;
		final DefaultListModel model = (DefaultListModel) getModel();
		final Object o = model.getElementAt(selindex);
		model.remove(selindex);
		model.add(0,o);
		finishMoving(0,model);
	}
		
	/**
	 * Selects and scrolls to the moved item, then relinks every item to its new left neighbour.
	 */
	protected void finishMoving(final int newIndex,final DefaultListModel model)
	{
		setSelectedIndex(newIndex);
		ensureIndexIsVisible(newIndex);
		int modelLeftIndex = -1;
		for(int i = 0;i<model.getSize();i++)
		{
			final BaseTable.ColumnConfigItem item = (BaseTable.ColumnConfigItem) model.getElementAt(i);
			item.getTableConfigObjectStruct().setModelIndexOfLeftNeightbour(modelLeftIndex);
			modelLeftIndex = item.getTableConfigObjectStruct().getModelIndex();
		}
	}

	/**
	 * ListModel, das die Elemente in ihrer Reihenfolge haelt und als Collection liefert
	 */
	public static class OrdListModel extends DefaultListModel implements SelectionListModel
	{
		public void add(ConfigItem item)
		{
			add(getSize(),item);
		}

		public Collection getItems()
		{
			// Returns a fixed-size list over a snapshot array; later model changes are not
			// reflected.
			return Arrays.asList(toArray());
		}
	}
}
