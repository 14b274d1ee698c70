/*
 * Builds the search part of a security lookup dialog: an uppercase name field, a search-type combo
 * (combined, symbol, text) and a share-class combo holding the localized class list plus an "all"
 * entry. search() checks the term, turns the chosen class into a CSValue (null value for "all"),
 * maps the type label to a SearchType, and runs BusinessModel.findSecurities. applyResults passes
 * results to the superclass and, after a search from this dialog, may switch the type combo to
 * text search. It also sets column widths for the inherited results table, and show() puts focus
 * on the name field.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParameters;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParametersImpl;
import com.brataza.brokerage.startrader.businessmodel.FoundSecurities;
import com.brataza.brokerage.startrader.businessmodel.SearchType;
import com.brataza.brokerage.startrader.businessmodel.de.FindSecurityResultDE;
import com.brataza.brokerage.startrader.gui.controls.CSValueDocument;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.dialogs.FindSecurityDialog;
import com.brataza.brokerage.startrader.gui.panels.SecuritySearchPanel;
import com.brataza.brokerage.startrader.gui.panels.de.SecuritySearchPanelDE;
import com.brataza.brokerage.startrader.gui.tables.renderer.NumberRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This class is used to search a security.
 */
public class FindSecurityDialogDE extends FindSecurityDialog {
	
	// Logger
	private static Logger LOG = Logger.getLogger(FindSecurityDialogDE.class.getName());

	// search types
	private static final String SEARCH_TYPE_COMBINED = NLS.getNLS("FindSecurityDialog.searchType.combined");	
	/**
	 * The type labels are localized strings, and getSelectedSearchType maps combo items back by
	 * equality against these same constants, so display and mapping cannot drift apart.
	 */
	private static final String SEARCH_TYPE_SYMBOL = NLS.getNLS("FindSecurityDialog.searchType.symbol");
	private static final String SEARCH_TYPE_TEXT = NLS.getNLS("FindSecurityDialog.searchType.text");
	
	/**
	 * Array order is combo order; a JComboBox built from an array selects its first item, so
	 * combined search is the default.
	 */
	private static final String [] SEARCH_TYPES = { SEARCH_TYPE_COMBINED, SEARCH_TYPE_SYMBOL, SEARCH_TYPE_TEXT};

	/**
	 * This localized label is appended to the class list and compared by equals in search() and
	 * setSecurityClass() to mean that no class is chosen.
	 */
	public static String SHARE_CLASS_ALL = NLS.getNLS("stock.classes.all");

	private static final long DEFAULT_FLAG = 1L;
	
	/**
	 * Number of rows the share-class dropdown shows before it scrolls.
	 */
	private static final int MAX_ROW_COUNT = 12;
	
	JTextField tfSearchName;
	JLabel wpNameLabel;
	
	JComboBox cbShareClass;
    
    JLabel lSearchType;
    JComboBox cbSearchType;
    
    JLabel lShareClass;
	
	/**
	 * @param searchParameter
	 * @param owner owner of this dialog
	 */
	public FindSecurityDialogDE(FindSecurityParameters searchParameter, Object owner) {
		super(searchParameter, owner);
    }
    
	public FindSecurityDialogDE(Object owner) {
		super(owner);
	}

	/**
	 * createSearchPanel
	 */
	protected SecuritySearchPanel createSearchPanel(FindSecurityParameters fParams) {

		SecuritySearchPanel panel = new SecuritySearchPanelDE();
		panel.setSearchButton(searchButton);
	    		
		tfSearchName = new FocusSelectTextField();

		// Every inserted chunk is uppercased before it is stored, so typing or pasting "sap" puts
		// "SAP" in the field and in the search term.
		CSValueDocument searchNameDocument = new CSValueDocument(19) {
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				super.insertString(offs, str.toUpperCase(), a);
			}
		};

		tfSearchName.setDocument(searchNameDocument);
		wpNameLabel = new JLabel();
		lSearchType = new JLabel();
		lShareClass = new JLabel();

		// Stored so that show() can request focus for the name field.
		focusComponent = tfSearchName;

		panel.setLayout(new GridBagLayout());		

	    
		// security classes (enumeration 105) plus the "all" entry
		@SuppressWarnings("unchecked")
		Vector<String> allClasses = (Vector<String>) OSGiServices.get(ICSValueFactory.class).getEnumerationValues(105).getLocalizedValuesArray().clone();		
		// The list is cloned first so that adding the "all" entry does not change the Vector the
		// factory returned; "all" ends up as the last item.
		allClasses.add(SHARE_CLASS_ALL);

	    this.cbShareClass = new JComboBox(allClasses);
	    cbShareClass.setMaximumRowCount(MAX_ROW_COUNT);
	    // Index 0 is the first real class, not "all", so a new dialog starts filtered by that
	    // class.
	    cbShareClass.setSelectedIndex(0);
	    
        // Enter pressed while the combo or one of its children has focus runs the same search
        // action as Enter in the name field.
        cbShareClass.registerKeyboardAction(searchOnEnterKeyPressedAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    cbShareClass.setEditable(false);
	    
	    this.cbSearchType = new JComboBox(SEARCH_TYPES);

		// --> add action listener for Enter-Key
		tfSearchName.addActionListener(searchOnEnterKeyPressedAction);
		
		wpNameLabel.setText(NLS.getNLS("FindSecurityDialog.SEARCH_NAME"));
		lSearchType.setText(NLS.getNLS("FindSecurityDialog.SEARCH_TYPE"));

		lShareClass.setDisplayedMnemonic('0');
		lShareClass.setText(NLS.getNLS("FindSecurityDialog.SHARE_CLASS"));

	    // Column 0 holds the labels, column 1 holds the inputs with weightx 1.0 so they take any
	    // extra width, and the search button sits in column 2 of the class row.
	    panel.add(tfSearchName,	           new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		panel.add(wpNameLabel,                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		
		
	    panel.add(lSearchType, 				   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
	    panel.add(cbSearchType, 			   new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
	    
	    panel.add(cbShareClass,	               new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
	    panel.add(lShareClass,			   	   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

	    // NONE keeps the search button at its natural size instead of stretching it.
	    panel.add(searchButton,		           new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));


	    return panel;
	}
    

    /**
     * Sets the initial value of the searchTerm
     * @param term initial value of the searchTerm
     */
    public void setInitialSearchTerm(String term)
	{
    	// Requires createSearchPanel to have run, because that is where tfSearchName is created.
    	tfSearchName.setText(term);
    }
	
    
    public void setSecurityClass(CSValue securityClass)
    {
    	// A null class selects "all"; otherwise the localized text is selected, and on this
    	// non-editable combo a text not in the list leaves the selection unchanged.
    	if (CSValueHelper.checkForNull(securityClass))
    	   cbShareClass.setSelectedItem(SHARE_CLASS_ALL);
    	else
    	   cbShareClass.setSelectedItem(securityClass.getLocalizedValue());
    }

	/**
	 * @return the search type selected in the combo box, or null
	 */
	private SearchType getSelectedSearchType() {
		
		// Returns null when nothing is selected or the text matches none of the three labels.
		String selectedSearchType = (String) cbSearchType.getSelectedItem();
		
		SearchType ret = null;

		if (selectedSearchType != null){
			if(selectedSearchType.equals(SEARCH_TYPE_COMBINED)){
				ret = SearchType.COMBINED_SEARCH;
			}
			else if(selectedSearchType.equals(SEARCH_TYPE_SYMBOL)){
				ret = SearchType.SYMBOL_SEARCH;
			}
			else if(selectedSearchType.equals(SEARCH_TYPE_TEXT)){
				ret = SearchType.TEXT_SEARCH;
			}
		}
		
		return ret;
	}
	
	/**
	 * Set the result of the last find security operation.
	 */
	@Override
	public void setFindSecurityResults(FoundSecurities foundSecurities) {
		// Passing false means results set from outside never change the search-type combo; only
		// search() passes true.
		applyResults(foundSecurities, false);
	}

	/**
	 * @param foundSecurities the found securities
	 * @param setNameAsType whether to switch to text search when the results were found by name
	 */
	private void applyResults(FoundSecurities foundSecurities, boolean setNameAsType){
		// The superclass gets the results first, so they are shown whether or not the type combo
		// changes.
		super.setFindSecurityResults (foundSecurities);
		
		Vector localFoundSecurities = foundSecurities.getSecurityList();
		
		// fuelle das Combo-Feld Search Type 
		if (setNameAsType && localFoundSecurities != null && localFoundSecurities.size() > 0){
			// Only the first result is checked, and it is cast to the DE result type to read its
			// search criteria.
			FindSecurityResultDE foundResult = (FindSecurityResultDE) localFoundSecurities.get(0);
			
			String systemValue = foundResult.getSearchCriteria().getSystemValue();
			
			// When the backend reports that it matched by "NAME", the combo switches to text
			// search so the next search uses that mode.
			if(systemValue != null && systemValue.equals("NAME")){
				cbSearchType.setSelectedItem(SEARCH_TYPE_TEXT);
			}
		}
	}
	
	
     /**
      * press on the search button
      * 
	 * @param cancelTrigger
	 * @return 1 on success, 2 on error
	 * @throws CanceledException
	 */
	public int search(CancelTrigger cancelTrigger) throws CanceledException {
		int ret;

		// Trimming makes a term of only spaces count as empty.
		String searchTerm = tfSearchName.getText().trim();

		// An empty term shows a user error and returns 2 without calling the backend.
		if (searchTerm.length() == 0)
		{
			UIService mgr = OSGiServices.get(UIService.class);
			mgr.getMessageHandler().showError(NLS.getNLS("error.search.wpname.empty"), ClassifiedException.USER_ERROR, this);
			
			ret = 2;
		}
		else {

			// A fresh class value is created for each search, so earlier searches leave nothing
			// behind.
			CSValue tmpSecurityClass = OSGiServices.get(ICSValueFactory.class).getCSValueObject(105);
			try {
				// "all" clears the value to null; any other item is turned back from its localized
				// text. A CSValueException is only logged, and the search goes on with whatever
				// value the object holds.
				if (cbShareClass.getSelectedItem().equals(SHARE_CLASS_ALL))
					tmpSecurityClass.setValue(null);
				else
					tmpSecurityClass.setLocalizedValue(cbShareClass.getSelectedItem().toString());
				
			} catch (CSValueException e) {
				LOG.log(1,e);
			}
			
			try {

				//Searchcriteria-combo
				// --> start find security operation
				BusinessModel bm = BusinessModel.getInstance();

				SearchType searchType;
				
				// This can be null when the combo text matches no known label, and it is passed on
				// unchanged.
				searchType = getSelectedSearchType();
				
				FindSecurityParameters fParams = new FindSecurityParametersImpl(searchTerm, tmpSecurityClass, searchType);
				FoundSecurities foundSecurities;
				
				// Runs with a null second argument and the caller's cancel trigger, so the caller
				// can stop a long search.
				foundSecurities = bm.findSecurities(fParams, null, cancelTrigger);
				
				applyResults(foundSecurities, true);
				
				ret = 1;
			} catch (Exception e) {
				// Every failure is logged; cancellation is rethrown so the caller can react to it,
				// and any other error is shown to the user and returns 2.
				LOG.log(1,e);
				
				if (e instanceof CanceledException)
					throw (CanceledException) e;
				else
					OSGiServices.get(UIService.class).getMessageHandler().showError(e, this);
				ret = 2;
			}
		}
		return ret;
	}

	/**
	 * Show dialog
	 */
	@Override
	public void show()  {
		// grab focus initially
		if (focusComponent != null) {
			// Focus is requested before super.show(), so the name field is focused when the dialog
			// appears.
			focusComponent.requestFocus();
		}
		// The search button is enabled again every time the dialog is shown.
		searchButton.setEnabled(true);
		
		super.show();
	}
	
	@Override
	protected void initTable() {
		// Runs after the superclass has built the table and needs at least six columns; the first
		// two get a number renderer.
		super.initTable();
		
		TableColumnModel allColumns = resultsTable.getColumnModel();
		
		TableColumn column = allColumns.getColumn(0);
		
		column.setPreferredWidth(20);
		column.setCellRenderer(new NumberRenderer());
		
		column = allColumns.getColumn(1);
		column.setPreferredWidth(40);		
		column.setCellRenderer(new NumberRenderer());

		column = allColumns.getColumn(2);
		column.setPreferredWidth(10);		

		column = allColumns.getColumn(3);
		column.setPreferredWidth(10);		

		column = allColumns.getColumn(4);
		// Preferred widths are relative, so column 4 (300 against 10 to 40 for the others) takes
		// most of the table width.
		column.setPreferredWidth(300);
		
		column = allColumns.getColumn(5);
		column.setPreferredWidth(20);
		
		// Repaints so the new widths and renderers show at once.
		resultsTable.repaint();
	}
}
