/*
 * Moves the selected right-list items of the owning panel up one step by plugging into the
 * inherited moveSelected: any selection at index 0 blocks the move, and UP as the direction makes
 * shiftIndices subtract one.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;

import java.util.ArrayList;

/**
	* action to move selected items up
	*/
class MoveUpAction
	extends TwoListItemsConfiguration.ReorderAction {

    final TwoListItemsConfiguration owner;

    MoveUpAction(TwoListItemsConfiguration lbc) {
		lbc.super();
		owner = lbc;
    }
    protected ArrayList<ConfigItem> buildReordered(int[] indices) {
	ArrayList newitems =
	    new ArrayList(owner.rightList.getModel().getSize());
	int count = 0;
	for(int i=0;i<owner.rightList.getModel().getSize();i++) {
	    if((count<indices.length)&&(i==indices[count])) {
		// Each selected item is inserted in front of the last item added, so items A,B,C with
		// indices [1,2] give [B,C,A].
		newitems.add(newitems.size()-1,
				   owner.rightList.getElementAt(i));
		count++;
	    } else {
		newitems.add(owner.rightList.getElementAt(i));
	    }
	}
	return newitems;
    }
    protected boolean isAtEdge(int[] indices) {
	for(int i : indices) {
	    if(i==0) {
		return true;
	    }
	}
	return false;
    }
    protected boolean isMovingDown() {
	return TwoListItemsConfiguration.UP;
    }
}
