package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;
import com.extensions.gui.components.GroupPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This is the standard filter configuration dialog.
 */
public class TableFilterConfigurator extends CDialog implements FilterConfigurator {
	/**
	 * Two rows of type and value, joined by AND or OR, turned into one filter.
	 */
	static Logger logger = Logger.getLogger(TableFilterConfigurator.class.getName());

	private Filter resultFilter = null;

	GroupPanel mainPanel;

	JPanel buttonPanel = new JPanel();

	OKButton okButton = new OKButton();

	CancelButton cancelButton = new CancelButton();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	JComboBox typeFirst = new JComboBox();

	JComboBox valueFirst = new JComboBox();

	JRadioButton andButton = new JRadioButton();

	JRadioButton orButton = new JRadioButton();

	JComboBox typeSecond = new JComboBox();

	JComboBox valueSecond = new JComboBox();

	ButtonGroup buttonGroup1 = new ButtonGroup();

	int column = -1;

	String columnName = null;

	FilterModel filterable = null;

	/**
	 * Constructur initialising the new filter and setting the title caption.
	 * 
	 * @param frame the parent window
	 * @param filterable the FilterModel
	 */
	public TableFilterConfigurator(Component frame, FilterModel filterable) {
		// If building fails, the error is logged and the dialog is still initialised.
		super(frame, NLS.getNLS("TableFilterConfigurator.DIALOG_TITLE"));
		this.filterable = filterable;

		try {
			buildComponents();
		} catch (Exception e) {
			logger.log(1, e);
		}
		super.initDialog();
	}

	/**
	 * Sets the column to be filtered.
	 * 
	 * @param column int
	 * @param columnName String
	 */
	public void setColumn(int column, String columnName) {
		this.column = column;
		this.columnName = columnName;

		mainPanel.setName(columnName);
		mainPanel.setAnimated(false);
		mainPanel.setHeaderVisible(true);
		mainPanel.setMoreButtonActive(false);
		// The order matters. The type options must exist before loadFilter selects one; the
		// compare types are only added when the column supports comparison, and an index past the
		// list makes JComboBox throw. createValues clears the editors, so loadFilter must run
		// after it.
		fillTypeOptions();
		createValues();
		loadFilter();
		pack();
	}

	private void selectLogicButton(LogicFilter selectedFilter) {
		// Any logic filter other than AndFilter selects OR.
		if (selectedFilter instanceof AndFilter) {
			andButton.setSelected(true);
		} else {
			// here one could also test: instanceof OrFilter
			orButton.setSelected(true);
		}
	}

	/**
	 * Maps a filter to its type combo index: 0 none, 1 pattern, compare type + 1 otherwise
	 * (CompareFilter type 3 gives 4). Other filter kinds map to 0.
	 */
	private int getFilterType(Filter filter) {
		int index = 0;

		if (filter instanceof PatternFilter) {
			index = 1;
		} else if (filter instanceof CompareFilter) {
			index = ((CompareFilter) filter).getType() + 1;
		}

		return index;
	}

	/**
	 * Tries to find one or two filters for the column. If none is found, an empty dialog is shown.
	 */
	public void loadFilter() {
		if (filterable != null) {
			showFilter(filterable.getFilter(column));
		}
	}

	private void showFilter(Filter filter) {
		Filter filter1 = null;
		Filter filter2 = null;
		// Only one level is unpacked. A plain filter fills the first row, and the AND/OR buttons
		// keep their previous state.
		if (filter instanceof LogicFilter) {
			LogicFilter logicFilter = (LogicFilter) filter;
			filter1 = logicFilter.getFirst();
			filter2 = logicFilter.getSecond();
			selectLogicButton(logicFilter);
		} else {
			filter1 = filter;
		}

		if (filter1 != null) {
			typeFirst.setSelectedIndex(getFilterType(filter1));
			valueFirst.getEditor().setItem(filter1.getArgument());
		} else {
			typeFirst.setSelectedIndex(0);
			valueFirst.setSelectedIndex(-1);
		}
		if (filter2 != null) {
			typeSecond.setSelectedIndex(getFilterType(filter2));
			valueSecond.getEditor().setItem(filter2.getArgument());
		} else {
			typeSecond.setSelectedIndex(0);
			valueSecond.setSelectedIndex(-1);
		}
	}

	/**
	 * Adds an option to both type list boxes.
	 * 
	 * @param option String
	 */
	private void addTypeOption(String option) {
		typeFirst.addItem(option);
		typeSecond.addItem(option);
	}

	/**
	 * Fills the type list boxes with the available filter types.
	 */
	private void fillTypeOptions() {
		typeFirst.removeAllItems();
		typeSecond.removeAllItems();
		addTypeOption(NLS.getNLS("filter.nofilter"));
		addTypeOption(NLS.getNLS("filter.pattern"));
		if ((filterable != null) && filterable.isComparisonSupported(column)) {
			addTypeOption(NLS.getNLS("filter.comparable.equals"));
			addTypeOption(NLS.getNLS("filter.comparable.greater"));
			addTypeOption(NLS.getNLS("filter.comparable.lower"));
			addTypeOption(NLS.getNLS("filter.comparable.greaterequals"));
			addTypeOption(NLS.getNLS("filter.comparable.lowerequals"));
			addTypeOption(NLS.getNLS("filter.comparable.notequals"));
		}
	}

	/**
	 * Fills the value lists with the unique values of the column, skipping values with errors.
	 */
	public void createValues() {
		// With no column or no model, the value lists keep their old items.
		if ((column >= 0) && (filterable != null)) {
			valueFirst.removeAllItems();
			valueSecond.removeAllItems();
			for (Object value : filterable.getUniqueValues(column)) {
				// Values with errors are left out of the suggestions.
				if (value instanceof ICSValue && ((ICSValue) value).hasError()) {
					continue;
				}
				String text = value.toString();
				valueFirst.addItem(text);
				valueSecond.addItem(text);
			}
			// Starts with nothing selected, so no value is picked for the user.
			valueFirst.setSelectedIndex(-1);
			valueSecond.setSelectedIndex(-1);
		}
	}

	/**
	 * Opens the window, useing column numbers to show.
	 * 
	 * @param column int
	 */
	public void show(int column) {
		show(column, String.valueOf(column));
	}

	/**
	 * Opens the window, column names to show.
	 * 
	 * @param column int
	 * @param columnName String
	 */
	public void show(int column, String columnName) {
		setColumn(column, columnName);
		setVisible(true);
	}

	/**
	 * Creates a filter for the selected type index. Returns null if no filter is selected.
	 * 
	 * @param compType int
	 * @param argument String
	 * @return PatternFilter|CompareFilter
	 * @throws CompareNotSupportedException
	 */
	private Filter createFilter(int compType, String argument) throws CompareNotSupportedException, ParseComparableException {
		// The inverse of getFilterType: index 2 to 7 gives compare type 1 to 6.
		switch (compType) {
			case 0:
				return null;
			case 1:
				return new PatternFilter(argument);
			case 2:
				return new CompareFilter(1, filterable.createConstant(argument, column));
			case 3:
				return new CompareFilter(2, filterable.createConstant(argument, column));
			case 4:
				return new CompareFilter(3, filterable.createConstant(argument, column));
			case 5:
				return new CompareFilter(4, filterable.createConstant(argument, column));
			case 6:
				return new CompareFilter(5, filterable.createConstant(argument, column));
			case 7:
				return new CompareFilter(6, filterable.createConstant(argument, column));
			default:
				return null;
		}
	}

	public Filter getFilter() {
		return resultFilter;
	}

	/**
	 * The outcome of the configurator. Pairs the two filters with AND or OR, if there are two. If there is one filter,
	 * return this one.
	 * 
	 * @throws ParseComparableException
	 * @return Filter<br>
	 *         No filter has been selected<br>
	 *         The filter 1<br>
	 *         The filter 2<br>
	 *         Logical functions AndFilter and OrFilter
	 */
	private Filter buildFilter() throws ParseComparableException, CompareNotSupportedException {
		// The editor item is read, so typed text counts. A null item becomes the text "null". An
		// exception from the first row stops the second row from being built.
		Filter filter1 = createFilter(typeFirst.getSelectedIndex(), String.valueOf(valueFirst.getEditor().getItem()));
		Filter filter2 = createFilter(typeSecond.getSelectedIndex(), String.valueOf(valueSecond.getEditor().getItem()));
		Filter resultFilter = null;

		// With only one row set, that row's filter is used and the AND/OR choice is ignored.
		if (filter1 == null) {
			resultFilter = filter2;
		} else if (filter2 == null) {
			resultFilter = filter1;
		} else {
			resultFilter = (andButton.isSelected()) ? (Filter) new AndFilter(filter1, filter2) : (Filter) new OrFilter(filter1,
					filter2);
		}
		if (resultFilter == null) {
			// Both rows set to "no filter" give a NoFilter, so after OK getFilter is never null.
			// null means cancel, or OK was never pressed.
			resultFilter = new NoFilter();
		}
		return resultFilter;
	}

	/**
	 * Construction of the window.
	 * 
	 * @throws Exception
	 */
	private void buildComponents() throws Exception {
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
		mainPanel = new GroupPanel();
		mainPanel.setLayout(gridBagLayout1);
		// AND is the default; the button group keeps the two choices exclusive.
		andButton.setSelected(true);
		andButton.setText(NLS.getNLS("TableFilterConfigurator.AND"));
		orButton.setText(NLS.getNLS("TableFilterConfigurator.OR"));
		// Editable, so a value not present in the column can be typed.
		valueFirst.setEditable(true);
		valueSecond.setEditable(true);
		this.getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
		mainPanel.add(typeFirst,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						5, 5, 5, 10), 0, 0));
		mainPanel.add(valueFirst,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						5, 10, 5, 5), 0, 0));
		mainPanel.add(andButton,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5,
						5, 10), 0, 0));
		mainPanel.add(orButton,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10,
						5, 5), 0, 0));
		mainPanel.add(typeSecond,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						5, 5, 5, 10), 0, 0));
		mainPanel.add(valueSecond,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						5, 10, 5, 5), 0, 0));
		this.getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		buttonGroup1.add(andButton);
		buttonGroup1.add(orButton);
		registerGlobalStandards(okButton, cancelButton);
	}

	void okButton_actionPerformed(ActionEvent e) {
		// If parsing fails, the dialog stays open, an error is shown, and resultFilter keeps its
		// previous value.
		try {
			resultFilter = buildFilter();
			setModalResult(MR_OK);
			setVisible(false);
		} catch (ParseComparableException pce) {
			OSGiServices.get(UIService.class).getMessageHandler().showUserError(
					NLS.getNLS("filter.configuration.cannotparse", new Object[] { this.columnName, pce.getArgument() }), this);
		} catch (CompareNotSupportedException cpe) {
			OSGiServices.get(UIService.class).getMessageHandler().showUserError(
					NLS.getNLS("filter.configuration.notcomparable", new Object[] { this.columnName }), this);
		}
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		// After cancel, getFilter returns null.
		resultFilter = null;
		setModalResult(MR_CANCEL);
		setVisible(false);
	}
}
