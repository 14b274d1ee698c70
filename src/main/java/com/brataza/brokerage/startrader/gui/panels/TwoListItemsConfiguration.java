/*
 * Generic editor panel that splits config items between a left list of unconfigured items, kept
 * sorted by name, and a right list of configured items in an order the user chooses.
 * setConfiguration splits the items of an ItemsConfigurationObject into the two lists and builds
 * the layout on its first call. Buttons and double-clicks move selected items between the lists
 * through moveItem, and the up and down actions reorder only the right list. getConfiguration
 * flags each item by its side and writes the right items, followed by the left ones, back into the
 * same object. ReorderAction's moveSelected is a template: the base class moves items down and
 * MoveUpAction overrides the hooks to move them up.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.ItemsConfigurationObject;
import com.brataza.brokerage.startrader.gui.FloatLayout;
import com.brataza.brokerage.startrader.gui.controls.SimpleList;
import com.brataza.brokerage.startrader.gui.controls.SimpleSelectionListModel;
import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Basis fuer alle Fenster, welche einen 2-List-Pattern verwenden.
 */
public class TwoListItemsConfiguration<T extends ConfigItem>
 extends JPanel 
 implements ConfigurationEditor {
 
 	/**
 	 * An item that is null or has no name is ordered before the other item, and o1 is checked
 	 * first. Otherwise names are compared with String.compareTo, so the order is case-sensitive
 	 * and uppercase letters come before lowercase.
 	 */
 	Comparator<T> nameComparator = new Comparator<T>() {
 		public int compare(T o1, T o2) {
 			if(o1==null || o1.getConfigItemName()==null) {
 				return -1;
 			} else if(o2==null || o2.getConfigItemName()==null) {
 				return 1;
 			} else {
 				return o1.getConfigItemName().compareTo(o2.getConfigItemName());                
 			}      
 		}    
 	};

 	/**
 	 * Direction flags compared only against DOWN in shiftIndices: a hook returning DOWN shifts
 	 * selections by +1, and any other value shifts them by -1.
 	 */
 	protected static boolean DOWN = false;
 	protected static boolean UP = true;
 	
 	
 	/**
 	 * Double-clicking an unconfigured item moves the selection to the right, subject to the same
 	 * canBeConfigured check as the button.
 	 */
 	protected SimpleList leftList = new SimpleList(new SimpleSelectionListModel()) {
 		protected void onDoubleClick(MouseEvent e) { toRight(); }
 	};
 	
 	protected SimpleList rightList = new SimpleList(new SimpleSelectionListModel()) {
 		protected void onDoubleClick(MouseEvent e) { toLeft(); }
 	};
 	
 	protected Insets insets = new Insets(5, 5, 5, 5);
 	/**
 	 * Guards jbInit so components are laid out once, even if setConfiguration is called
 	 * repeatedly.
 	 */
 	protected boolean isInitialised = false;
 	/**
 	 * Set by setConfiguration and returned by getConfiguration, so setConfiguration must be called
 	 * before getConfiguration.
 	 */
 	private ItemsConfigurationObject<T> configObject;
 	private int configType;
 	
 	
 	/**
 	 * Both actions reorder only rightList: the up action through MoveUpAction's overrides, the
 	 * down action through the base ReorderAction.
 	 */
 	protected Action upAction = new MoveUpAction(this);
 	protected Action downAction = new ReorderAction();
 	
 	protected TwoListItemsConfiguration(int configType) {
 		this.configType=configType;
 	}

 	
 	public Insets getInsets() {
 		return insets;
 	}
 	
 	// --- Configuration interface ------------------------------------------------
 	public Configuration getConfiguration(String configNativeName) {
 		// The order written back is the right items as displayed, then the left items, so the
 		// user's ordering of configured items is kept and unconfigured items follow.
 		Collection rightItems = rightList.getItems();
 		Collection leftItems  = leftList.getItems();
 		
 		for(ConfigItem col : (Collection<ConfigItem>)rightItems) {
 			col.setIsConfigured(true);
 		}
  	 		
 		for(ConfigItem col : (Collection<ConfigItem>)leftItems) {
 			col.setIsConfigured(false);
 		}
 		
 		rightItems.addAll(leftItems);
 		configObject.setConfigItems(rightItems);
 		return configObject;
 	}
 	
 	public void setConfiguration(Configuration config, String configNativeName) {
 		// The configuration must be an ItemsConfigurationObject, otherwise this cast throws
 		// ClassCastException.
 		configObject = (ItemsConfigurationObject<T>) config;
  	 		
 		List<T> configuredItems = new ArrayList<T>(configObject.getConfigItems().size());
 		List<T> unconfiguredItems = new ArrayList<T>(configObject.getConfigItems().size());
 		
 		// Configured items keep their stored order because the right list shows the user's order.
 		// Only the unconfigured items are sorted by name.
 		for(T col : configObject.getConfigItems()) {
 			if(col.isItemConfigured()) {
 				configuredItems.add(col);
 			} else {
 				unconfiguredItems.add(col);
 			}
 		}
 		
 		Collections.sort(unconfiguredItems, nameComparator);
 		rightList.setItems(configuredItems);
 		leftList.setItems(unconfiguredItems);
 		
 		// Lists are filled before the first jbInit, so the scroll panes get lists that already
 		// hold their items.
 		if(!isInitialised) {
 			jbInit();
 			isInitialised = true;
 		}
 	}


 	protected Component createLeftTitle() {
 		String nls =  NLS.getNLS("ColumnConfigDlg.availableCols");
		JLabel tableHeader = new JLabel(nls);
		tableHeader.setPreferredSize(new Dimension(30, 16));
		return tableHeader;
 	}

 	protected Component createRightTitle() {
 		Dimension smallButtonDim = new Dimension(30,16);
 		JPanel rightTitle = new JPanel();
 		rightTitle.setLayout(new GridBagLayout());
 		rightTitle.setPreferredSize(smallButtonDim);
		JButton upButton = new JButton("_up_");
		upButton.setPreferredSize(smallButtonDim);
		// setAction copies the action's icon and tooltip onto the button, so setIcon and
		// setToolTipText must come after it or they would be overwritten.
		upButton.setAction(upAction);
		upButton.setIcon(GlobalConf.getImageIcon("Up16"));
		upButton.setToolTipText(NLS.getNLS("OrderableItemConfigPanel.oneLeft.tooltip")); 			
		
		JButton downButton = new JButton("_dn_");
		downButton.setPreferredSize(smallButtonDim);
		downButton.setAction(downAction);
		downButton.setIcon(GlobalConf.getImageIcon("Down16"));
		downButton.setToolTipText(NLS.getNLS("OrderableItemConfigPanel.oneRight.tooltip"));
		
		// The label takes all spare width (weight 1.0), while the two buttons at columns 1 and 2
		// keep their preferred size.
		rightTitle.add(new JLabel(NLS.getNLS("ColumnConfigDlg.visibleCols")),
						new GridBagConstraints(0,0,1,1,1.0,1.0, GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),5,5));
		rightTitle.add(upButton,
						new GridBagConstraints(1,0,1,1,0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),5,5));
		rightTitle.add(downButton,
						new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.BOTH,new Insets(0,0,0,0),5,5));
		return rightTitle;
	}

    protected Component createMiddleAreaForButtons() {
    	JPanel middleArea = new JPanel();
    	middleArea.setLayout(new FloatLayout());
    	JButton button = new JButton("_toRight_");
    	button.setAlignmentX((float).5);
    	button.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					toRight();
				}
			});
		button.setIcon(GlobalConf.getImageIcon("ToRight"));
		button.setToolTipText(NLS.getNLS("ColumnConfigDlg.toRight"));
		middleArea.add(button);
		JButton button2 = new JButton("_allToRight_");
		button2.setAlignmentX((float).5);
		button2.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// Selects every index, from 0 to size-1, and reuses toRight, so items that
					// cannot be configured still stay on the left.
					leftList.getSelectionModel().setSelectionInterval(0,leftList.getModel().getSize()-1);
					toRight();
				}
			});
		button2.setIcon(GlobalConf.getImageIcon("ToRightDouble"));
		button2.setToolTipText(NLS.getNLS("ColumnConfigDlg.allToRight"));
		middleArea.add(button2);
		
		
		// Empty labels separate the buttons that move items right from those that move items left.
		middleArea.add(new JLabel(" "));
		middleArea.add(new JLabel(" "));
		
		JButton button3 = new JButton("_toLeft_");
		button3.setAlignmentX((float).5);
		button3.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					toLeft();
				}
			});
			button3.setIcon(GlobalConf.getImageIcon("ToLeft"));
			button3.setToolTipText(NLS.getNLS("ColumnConfigDlg.toLeft"));																	  
			middleArea.add(button3);
		JButton button4 = new JButton("_allToLeft_");
		button4.setAlignmentX((float).5);
		button4.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					rightList.getSelectionModel().setSelectionInterval(0,rightList.getModel().getSize()-1);
					toLeft();
				}
			});
		button4.setIcon(GlobalConf.getImageIcon("ToLeftDouble"));
		button4.setToolTipText(NLS.getNLS("ColumnConfigDlg.allToLeft"));																	  
		middleArea.add(button4);
		return middleArea;
	}

	/**
	 * Three-column grid: left list, buttons, right list. The two scroll panes share extra width
	 * equally (0.5 each), and their tiny preferred size makes the grid weights, not the list
	 * contents, decide their size.
	 */
	protected void jbInit() {
    	this.setLayout(new GridBagLayout());
    	JScrollPane rightScroll = new JScrollPane();
    	JScrollPane leftScroll = new JScrollPane();
    	rightScroll.getViewport().add(rightList);
    	leftScroll.getViewport().add(leftList);
    	rightScroll.setPreferredSize(new Dimension(20,20));
    	leftScroll.setPreferredSize(new Dimension(20,20));
    	
    	add(createLeftTitle(),
    			new GridBagConstraints(0,0,1,1,0.0,0.0, GridBagConstraints.WEST,
    					GridBagConstraints.BOTH,new Insets(0,0,0,0),5,5));
    	add(createRightTitle(),
    			new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.EAST,
    					GridBagConstraints.BOTH,new Insets(0,0,0,0),5,5));

    	add(leftScroll,
    			new GridBagConstraints(0,1,1,1,0.5,1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(0,0,0,0),5,5));
    	add(createMiddleAreaForButtons(),
    			new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(5,5,5,5),5,5));
    	add(rightScroll,
    			new GridBagConstraints(2,1,1,1,0.5,1.0,GridBagConstraints.EAST, GridBagConstraints.BOTH,new Insets(0,0,0,0),5,5));
    }


	/**
	 * New items are appended to the end of the right list in selection order, because moveItem
	 * gets no comparator here.
	 */
	protected void toRight() {
		// jede nicht-mandantorische Spalte kann rechts eingetragen werden
		SimpleList from = leftList;
		
		
		for(Object o : from.getSelectedValues()) {
			ConfigItem col = (ConfigItem)o;
			// Items whose canBeConfigured is false stay on the left.
			if(col.canBeConfigured()) {
				// if non-mandatory, can be configured => configured !
				// (in allen aufrufenden Listen muss !mandatory = configured sein! )
				moveItem(leftList, (T) col, rightList, null);
			} 
		}
	}
	
	/**
	 * Every selected item moves, and the left list is re-sorted by name after each insert.
	 */
	protected void toLeft() {
		// jede Spalte kann nach links wandern: keine Ueberpruefung notwendig!
		SimpleList from = rightList;
		
		for(Object o : from.getSelectedValues()) {
			moveItem(rightList, (T) (ConfigItem) o, leftList, nameComparator);
		}
	}

	
	/**
	 * Rebuilds both lists and resets them via setItems instead of editing them in place. The item
	 * is removed by identity (!=), so a distinct but equal object stays. Callers pass an item from
	 * from's selection, so from is not empty and the initial capacities are not negative.
	 */
	private void moveItem(SimpleList from, T o, SimpleList to, Comparator<T> c) {
		// Spalte wird aus first-list entfernt
		Collection fromItems = from.getItems();
		List newFromItems = new ArrayList(fromItems.size() -1);
		for(ConfigItem col : (Collection<ConfigItem>) fromItems) {
			if(col != o) {
				newFromItems.add(col);
			}
		}
		from.setItems(newFromItems);
		
		// Spalte wird in second-list eingefuegt (auch sortiert, falls Parameter gesetzt)
		Collection toItems = to.getItems();
		List newToItems = new ArrayList(fromItems.size()-1);
		
		for(ConfigItem col : (Collection<ConfigItem>)toItems) {
			newToItems.add(col);
		}
		newToItems.add(o);
		// A null comparator keeps the moved item at the end; with nameComparator the whole target
		// list is re-sorted.
		if(c!=null) {
			Collections.sort(newToItems, c);
		}
		to.setItems(newToItems);
	}

 

/**
 * Inner class tied to a panel instance, which is why MoveUpAction calls lbc.super(). By default it
 * moves the selected right-list items down one step.
 */
class ReorderAction extends AbstractAction {
	public void actionPerformed(ActionEvent e) {
		moveSelected();
	}
	
	protected boolean isMovingDown() { return DOWN; }
	
	protected void moveSelected() {
		int[] indices = rightList.getSelectedIndices();
		
		// If any selected item is already at the edge, nothing moves, so a block of selected items
		// never moves only in part.
		if(indices.length==0) return;  // nichts selektiert
		if(isAtEdge(indices)) return;
		
		// buildReordered walks the indices with one ascending pointer, so they must be sorted
		// first.
		Arrays.sort(indices);
		ArrayList newitems = buildReordered(indices);
		// New indices are worked out from the old ones so that the selection follows the moved
		// items.
		int[] newIndices = shiftIndices(indices,	isMovingDown());										 
		rightList.setItems(newitems);
		rightList.setSelectedIndices(newIndices);
		// Scrolls so that the range from the first to the last moved item is visible.
		if(newIndices.length>0) rightList.scrollRectToVisible(rightList.getCellBounds(newIndices[0],newIndices[newIndices.length-1]));
	}
	
	/**
	 * Selected items are appended in order while moveOffset counts them down. The next unselected
	 * item is then inserted moveOffset places back, that is, before that run. Items A,B,C,D with
	 * indices [1,2] give [A,B,C], offset -2, and then D goes to index 1, giving [A,D,B,C].
	 */
	protected ArrayList<ConfigItem> buildReordered(int[] indices) {
		ArrayList newitems =
		  new ArrayList(rightList.getModel().getSize());
		int count = 0; 
		int moveOffset = 0;
		
		for(int i=0;i<rightList.getModel().getSize();i++) {
			if((count<indices.length)&&(i==indices[count])) {
				newitems.add(rightList.getElementAt(i));
				count++;
				moveOffset--;
			} else {
				if(moveOffset<0) {
					newitems.add(newitems.size()+moveOffset,rightList.getElementAt(i));
					moveOffset = 0;
				} else {
					newitems.add(rightList.getElementAt(i));   
				}
			}
		}
		return newitems;
	}
	
	/**
	 * Returns true if any selected index is the last one, because that item cannot move down.
	 */
	protected boolean isAtEdge(int[] indices) {
		for(int i : indices) {
			if((i+1)>=rightList.getModel().getSize()) {
				return true;
			}
		}
		return false;
	}
	
	/*
    -if order gets changed (= move up/down) all selections need to be adapted
    if order of list gets changed a move up or down is merely "switching item i with item i+-1
    as consequence exactly the same items are selected as before but they have switched positions
	*/
	private int[] shiftIndices(int[] indices, boolean moveDown) {
		// Example: indices [1,2] moving down become [2,3], and moving up they become [0,1].
		int[] shifted = new int[indices.length];
		for(int i=0;i<indices.length;i++) {
			// moving down shifts each index by +1, moving up by -1
			shifted[i] = indices[i] + ((moveDown==DOWN) ? +1 : -1);
		}			
		return shifted;
	}
}
}
