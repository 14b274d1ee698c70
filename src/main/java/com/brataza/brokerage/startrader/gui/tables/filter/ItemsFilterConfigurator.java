/*
 * Base for a dialog that edits a column's items filter through a selection list with All, None, OK
 * and Cancel buttons. Calling show or setColumn loads the column's current filter into
 * currentFilter, turning a pattern filter into an items filter by its argument. It then lets the
 * subclass fill the list through loadValues and packs the dialog. OK replaces currentFilter with
 * whatever createNewFilter returns, while Cancel sets it to null, so getFilter reports the outcome
 * after the dialog closes.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.gui.buttons.AllButton;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.NotAnyButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.SelectionList;
import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 * Abstract dialog for configuring a filter by choosing items from a selection list.
 * Subclasses provide the values to be shown and create the resulting filter.
 */
public abstract class ItemsFilterConfigurator extends CDialog implements FilterConfigurator {
	static Logger logger = Logger.getLogger(ItemsFilterConfigurator.class.getName());

	// panels

	JPanel buttonPanel = new JPanel();

	OKButton okButton = new OKButton();

	AllButton allButton = new AllButton();

	NotAnyButton notanyButton = new NotAnyButton();

	CancelButton cancelButton = new CancelButton();

	Border border1;

	ButtonGroup buttonGroup1 = new ButtonGroup();

	/**
	 * Stays -1 until setColumn runs; with a negative column loadCurrentFilter leaves currentFilter
	 * untouched.
	 */
	protected int column = -1;

	String columnName = null;

	/**
	 * Null after Cancel; if the column holds a filter that is neither an items nor a pattern
	 * filter, it keeps its previous value.
	 */
	protected Filter currentFilter = null;

	protected SelectionList selectionList = new SelectionList();

	protected JScrollPane scrollPane = new JScrollPane(selectionList);

	/**
	 * May be null, in which case no current filter is loaded.
	 */
	protected FilterModel filterable = null;

	public ItemsFilterConfigurator(Component frame, FilterModel filterable) {
		super(frame, NLS.getNLS("TableFilterConfigurator.DIALOG_TITLE"));
		this.filterable = filterable;

		// Build errors are only logged, so initDialog still runs and the dialog exists even if
		// some components failed.
		try {
			buildComponents();
		} catch (Exception e) {
			logger.log(1, e);
		}
		super.initDialog();
	}

	/**
	 * Sets the column to be filtered.
	 * @param column int.
	 * @param columnName String.
	 */
	public void setColumn(int column, String columnName) {
		this.column = column;
		this.columnName = columnName;

		// The filter is loaded first so currentFilter already holds the column's filter when the
		// subclass loads its values, and pack then sizes the dialog to the filled list.
		loadCurrentFilter();
		loadValues();
		pack();
	}

	private void loadCurrentFilter() {
		// take over the column's filter as an ItemsFilter, or start with an empty one
		if ((column >= 0) && (filterable != null)) {
			Filter filter = filterable.getFilter(column);
			try {
				if (filter != null) {
					if (filter instanceof ItemsFilter) {
						this.currentFilter = (ItemsFilter) filter;
					} else if (filter instanceof PatternFilter) {
						// A pattern argument such as "A:B" becomes an items filter with the two
						// values A and B, because ItemsFilter splits on ':'.
						this.currentFilter = new ItemsFilter(((PatternFilter) filter).getArgument());
					} else {
						logger.log(2, "unexpected filter - " + filter);
					}
				} else { // No filter present
					// An empty string gives no tokens, so this filter has no configured values and
					// accepts nothing.
					this.currentFilter = new ItemsFilter("");
				}
			} catch (Exception e) {
				logger.log(1, e);
			}
		}
	}

	// Subclasses must create a filter
	protected abstract Filter createNewFilter();

	// Subclasses must find their values
	protected abstract void loadValues();

	/**
	 * Opens the window, useing column numbers to show.
	 * @param column int.
	 */
	public void show(int column) {
		// The column number doubles as its display name, so column 3 is shown as "3".
		show(column, String.valueOf(column));
	}

	/**
	 * Opens the window, column names to show.
	 * @param column int.
	 * @param columnName String.
	 */
	public void show(int column, String columnName) {
		setColumn(column, columnName);
		setVisible(true);
	}

	public Filter getFilter() {
		return currentFilter;
	}

	private void buildComponents() throws Exception {
		border1 = Resources.getPixelBorder();

		// ok button

		okButton.setText(NLS.getNLS("GLOBAL.OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		cancelButton.setText(NLS.getNLS("GLOBAL.CANCEL"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		allButton.setText(NLS.getNLS("GLOBAL.ALL"));
		allButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				allButton_actionPerformed(e);
			}
		});
		notanyButton.setText(NLS.getNLS("GLOBAL.NONE"));
		notanyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				notanyButton_actionPerformed(e);
			}
		});

		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.getContentPane().add(scrollPane, java.awt.BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
		buttonPanel.add(allButton, null); // Select all items
		buttonPanel.add(notanyButton, null); // Clear all items
		buttonPanel.add(okButton, null); // Accept
		buttonPanel.add(cancelButton, null); // Reject

		registerGlobalStandards(okButton, cancelButton);
	}

	void okButton_actionPerformed(ActionEvent e) {
		// filter created by the subclass
		currentFilter = createNewFilter();
		setModalResult(MR_OK);
		setVisible(false);
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		// getFilter returns null after Cancel.
		currentFilter = null;
		setModalResult(MR_CANCEL);
		setVisible(false);
	}

	void allButton_actionPerformed(ActionEvent e) {
		// All and None only change the checked state of every list item and keep the dialog open;
		// nothing is stored until OK.
		setModalResult(MR_ALL);
		for (Iterator itr = selectionList.getItems().iterator(); itr.hasNext();) {
			ConfigItem item = (ConfigItem) itr.next();
			item.setIsConfigured(true);
		}
		selectionList.repaint();
		setVisible(true);
	}

	void notanyButton_actionPerformed(ActionEvent e) {
		setModalResult(MR_NONE);
		for (Iterator itr = selectionList.getItems().iterator(); itr.hasNext();) {
			ConfigItem item = (ConfigItem) itr.next();
			item.setIsConfigured(false);
		}
		selectionList.repaint();
		setVisible(true);
	}
}
