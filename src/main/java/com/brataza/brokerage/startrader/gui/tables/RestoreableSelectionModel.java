package com.brataza.brokerage.startrader.gui.tables;

import javax.swing.ListSelectionModel;

/**
 * Selection model which can store the current selection state
 * so that it can be restored later.
 */
public interface RestoreableSelectionModel extends ListSelectionModel {

	/**
	 * If selection list is empty, return true
	 */
	public boolean isCleared();
	
	/**
	 * Stores the current selection state
	 */
	public void saveSelection();
	
	/**
	 * Delete the selection state
	 */
	public void clearSavedSelection();
	
	/**
	 * Returns array of the last selected rows.
	 */
	public int[] getSavedSelection();
	
	/**
	 * Increases the restore counter
	 */
	public void incRestoreCounter();
	
	/**
	 * Decreases the restore counter
	 */
	public void decRestoreCounter();
	
	
	/**
	 * Tells whether a restore is in progress, as tracked by the counter that incRestoreCounter and
	 * decRestoreCounter change.
	 */
	public boolean isDuringRestore();
	
	
}
