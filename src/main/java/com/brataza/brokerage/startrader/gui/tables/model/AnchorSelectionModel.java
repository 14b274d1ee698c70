package com.brataza.brokerage.startrader.gui.tables.model;

import java.util.HashSet;

import javax.swing.DefaultListSelectionModel;

/**
 * This class should be used in combination with an IAnchorTableModel. The selection is saved as
 * a set of anchors and restored by these anchors after the table has been updated.
 */
public class AnchorSelectionModel extends DefaultListSelectionModel {
	protected IAnchorTableModel tableModel;
	/**
	 * Selected rows are stored as anchors compared by equals and hashCode, so the selection
	 * follows the rows rather than their positions.
	 */
	HashSet<Object> savedAnchors = new HashSet<Object>();
	boolean restoring = false;

	// a set of threads which are currently updating the table
	HashSet<Thread> updatingThreads = new HashSet<Thread>();

	public AnchorSelectionModel(IAnchorTableModel tableModel) {
		this.tableModel = tableModel;
	}

	public AnchorSelectionModel() {
	}

	/**
	 * Registers the current thread as updating the table. Selection changes from this thread are
	 * ignored until restoreSelection is called by it.
	 */
	public void prepareForUpdate() {
		synchronized (updatingThreads) {
			updatingThreads.add(Thread.currentThread());
		}
	}

	/**
	 * @return the AnchorTableModel for this selection model
	 */
	protected IAnchorTableModel getAnchorTableModel() {
		return tableModel;
	}

	/**
	 * Blocked while restoring, so restore's own add and remove calls do not overwrite
	 * savedAnchors, and blocked for threads registered by prepareForUpdate.
	 */
	private boolean canChangeSelection() {
		synchronized (updatingThreads) {
			return !restoring && !updatingThreads.contains(Thread.currentThread());
		}
	}

	// ####################################################################
	// Here are methods from the DefaultListSelectionModel that are
	// overwritten to include the saving/restoring routine
	// ####################################################################

	/**
	 * Synchronizes with table and sets value of adjust in superClass.
	 */
	@Override
	public void setValueIsAdjusting(boolean isAdjusting) {
		if (canChangeSelection()) {
			IAnchorTableModel anchorTableModel = getAnchorTableModel();
			// The no-argument constructor leaves tableModel null, so getAnchorTableModel must be
			// overridden before any locking method runs.
			synchronized (anchorTableModel.getLock()) {
				super.setValueIsAdjusting(isAdjusting);
			}
		}
	}

	/**
	 * Overriden for checking whether selection can be changed before calling super implementation.
	 */
	@Override
	public void setAnchorSelectionIndex(int index) {
		if (canChangeSelection()) {
			super.setAnchorSelectionIndex(index);
		}
	}

	/**
	 * Overriden for checking whether selection can be changed before calling super implementation.
	 */
	@Override
	public void setLeadSelectionIndex(int index) {
		if (canChangeSelection()) {
			super.setLeadSelectionIndex(index);
		}
	}

	/**
	 * Clears the selection and saves it, if the selection can be changed.
	 */
	@Override
	public void clearSelection() {
		if (canChangeSelection()) {
			super.clearSelection();
			saveSelection();
		}
	}

	/**
	 * @see javax.swing.ListSelectionModel#addSelectionInterval(int, int)
	 */
	@Override
	public void addSelectionInterval(int index0, int index1) {
		// Saving here is unconditional, but saveSelection checks canChangeSelection itself, so
		// changes made during a restore or an update are not saved.
		super.addSelectionInterval(index0, index1);
		saveSelection();
	}

	/**
	 * @see javax.swing.ListSelectionModel#removeSelectionInterval(int, int)
	 */
	@Override
	public void removeSelectionInterval(int index0, int index1) {
		super.removeSelectionInterval(index0, index1);
		saveSelection();
	}

	/**
	 * @see javax.swing.ListSelectionModel#removeIndexInterval(int, int)
	 */
	@Override
	public void removeIndexInterval(int index0, int index1) {
		super.removeIndexInterval(index0, index1);
		saveSelection();
	}

	/**
	 * @see javax.swing.ListSelectionModel#setSelectionInterval(int, int)
	 */
	@Override
	public void setSelectionInterval(int index0, int index1) {
		super.setSelectionInterval(index0, index1);
		saveSelection();
	}

	/**
	 * No events are fired while the selection is being restored.
	 */
	@Override
	protected void fireValueChanged(int firstIndex, int lastIndex,
			boolean isAdjusting) {

		if (!restoring) {
			super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
		}
	}

	protected void saveSelection() {
		IAnchorTableModel anchorTableModel = getAnchorTableModel();
		synchronized (anchorTableModel.getLock()) {
			if (canChangeSelection()) {
				int min = getMinSelectionIndex();
				int max = getMaxSelectionIndex();
				savedAnchors.clear();

				// An empty selection leaves savedAnchors empty, so the next restore deselects
				// every row.
				if (min == -1 || max == -1)
					return;

				for (int i = min; i <= max; i++) {
					if (isSelectedIndex(i)) {
						// The anchor model may answer null for getAnchor(i) if i is
						// non-existing.
						Object anchor = anchorTableModel.getAnchor(i);
						if (anchor != null)
							savedAnchors.add(anchor);
					}

				}
			}
		}
	}

	public void restoreSelection() {
		IAnchorTableModel anchorTableModel = getAnchorTableModel();
		synchronized (anchorTableModel.getLock()) {
			synchronized (updatingThreads) {
				updatingThreads.remove(Thread.currentThread());
			}
			// While the value is adjusting, the thread is still unregistered but no rows are
			// reselected.
			if (getValueIsAdjusting())
				return;
			// Suppresses events and saving during the loop. The finally block resets the flag even
			// if the model throws.
			restoring = true;
			try {
				for (int i = 0; i < anchorTableModel.getRowCount(); i++) {
					Object anchor = anchorTableModel.getAnchor(i);

					if (anchor != null) {
						if (savedAnchors.contains(anchor)) {
							if (!isSelectedIndex(i))
								addSelectionInterval(i, i);
						} else {
							if (isSelectedIndex(i))
								removeSelectionInterval(i, i);
						}
					} else {
						// Rows without an anchor are always deselected.
						if (isSelectedIndex(i))
							removeSelectionInterval(i, i);
					}
				}
			} finally {
				restoring = false;
			}
		}
	}
}
