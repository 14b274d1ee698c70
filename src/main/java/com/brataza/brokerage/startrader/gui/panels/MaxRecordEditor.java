package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Editor for the maximum number of records to be displayed in any customer data component.
 */

public class MaxRecordEditor extends JPanel

{
	// attributes

	static Logger logger = Logger.getLogger(MaxRecordEditor.class.getName());

	// border of this panel

	TitledBorder border;

	// layout for this panel.

	GridBagLayout layout = new GridBagLayout();

	// radio button for displaying 'all' records.

	JRadioButton allRecordsButton = new JRadioButton();

	// radio button that indicates the limit of records.

	JRadioButton limitRecordsButton = new JRadioButton();

	// text edit for limitting the records.

	JTextField maxRecordsField = new FocusSelectTextField();

	// help label displaying the word 'Entries'

	JLabel entriesLabel = new JLabel();

	// button group for the two buttons

	ButtonGroup group = new ButtonGroup();

	// last records displayed.

	int lastMaxRecords = -1;

	// constructor

	public MaxRecordEditor()
	{
		// Exceptions are only logged. If one is thrown before the border is created, setTitle will
		// fail on a null border.
		try
		{
			// initialize all components for this panel

			initComponents();
		}
		catch (Exception e)
		{
			// log all exceptions

			logger.log(1, e);
		}
	}

	/**
	 * this() must run first because setTitle needs the border that initComponents creates.
	 */
	public MaxRecordEditor(String title)
	{
		this();

		// set title to this max record editor

		setTitle(title);
	}

	public void setTitle(String title)
	{
		// assign new border title to this component

		border.setTitle(title);
	}

	// initialize all components for this editor

	private void initComponents() throws Exception
	{
		// create a document for records

		maxRecordsField.setDocument(DocumentFactory.createDocument(4, 4));

		// allRecordsButton: "all"

		allRecordsButton.setText(NLS.getNLS("GlobalPrefsDlg.ALL"));

		allRecordsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onAllRecordsSelected(e);
			}
		});

		// layout this panel

		setLayout(layout);

		// create titled border

		border = new TitledBorder(Resources.getPixelBorder());

		// assign border to panel

		setBorder(border);

		// set new limit button

		limitRecordsButton.setSelected(true);

		// set limit button text (MAX)

		limitRecordsButton.setText(NLS.getNLS("GlobalPrefsDlg.MAX"));

		// add listener to this button

		limitRecordsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onLimitSelected(e);
			}
		});

		// entries label: (Entries)

		entriesLabel.setText(NLS.getNLS("GlobalPrefsDlg.ENTRIES"));

		// set columns

		maxRecordsField.setColumns(6);

		// One row with four columns: all, max, number field, entries label.
		add(allRecordsButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		add(limitRecordsButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		add(maxRecordsField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		add(entriesLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		// Grouping makes the two radio buttons mutually exclusive.
		group.add(allRecordsButton);

		group.add(limitRecordsButton);
	}

	/**
	 * Set the max records.
	 */

	public void setMaxRecords(int maxRecords)
	{
		// remember last setting

		lastMaxRecords = maxRecords;

		// -1 means all records. The field is disabled, but its old text is kept.
		if (maxRecords == -1)
		{
			allRecordsButton.setSelected(true);

			maxRecordsField.setEnabled(false);
		}
		else
		{
			// Any value other than -1, negatives included, is shown as a limit.
			limitRecordsButton.setSelected(true);

			maxRecordsField.setEnabled(true);

			maxRecordsField.setText(Integer.toString(maxRecords));
		}
	}

	/**
	 * Get the max records.
	 */

	public int getMaxRecords()
	{
		// if button with limit is selected ...

		if (limitRecordsButton.isSelected())
		{
			// Text that is empty or not a number falls back to the last value set. For example,
			// last 50 and text "abc" returns 50. If setMaxRecords was never called, this gives -1,
			// meaning all.
			try
			{
				// return the limit of records

				return Integer.parseInt(maxRecordsField.getText());
			}
			catch (NumberFormatException e)
			{
				// but in error case return defaulted max records

				return lastMaxRecords;
			}
		}

		// return -1 ( all records)

		return -1;
	}

	/**
	 * The all records button was pressed.
	 */

	void onAllRecordsSelected(ActionEvent e)
	{
		// Only user clicks reach these handlers; setMaxRecords sets the enabled state itself.
		maxRecordsField.setEnabled(false);
	}

	/**
	 * The limit button was pressed.
	 */

	void onLimitSelected(ActionEvent e)
	{
		maxRecordsField.setEnabled(true);
	}
}
