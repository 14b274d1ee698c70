package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.core.CodeSearchCallback;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.brokerage.startrader.gui.dialogs.FindSecurityDialog;
import com.brataza.brokerage.startrader.gui.panels.Composite;
import com.brataza.brokerage.startrader.gui.panels.TransparentPanelWithEditor;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.gui.components.FieldWithButtons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Component that provides a code (e.g. ISIN, WKN, securities identification number etc.) editing field, supplied with
 * two buttons for QuickSearch and SearchDialog respectively.
 */
public abstract class AbstractSecurityCodeEditor
	extends TransparentPanelWithEditor
	implements Composite, ITextField, ActionListener {
	
	/**
	 * These are bit flags. ALL_BUTTONS equals 3, and any bitwise OR of them is a valid
	 * buttonConfiguration.
	 */
	public static final int NO_BUTTON = 0;
	public static final int SEARCH_DIALOG_BUTTON = 1;
	public static final int QUICK_SEARCH_BUTTON = 2;
	public static final int ALL_BUTTONS = SEARCH_DIALOG_BUTTON | QUICK_SEARCH_BUTTON;

	/**
	 * Icon for the search dialog button.
	 */
	public static final Icon SEARCH_DIALOG_ICON = GlobalConf.getImageIcon("SearchDialog");

	/**
	 * Icon for the quick search button.
	 */
	public static final Icon QUICK_SEARCH_ICON = GlobalConf.getImageIcon("Quicksearch");

	/**
	 * Input field for security codes.
	 */
	protected JTextField tfSecurityCode = null;

	/**
	 * Button that starts the search dialog for securities.
	 */
	protected JButton searchDialogButton = null;

	/**
	 * Button that starts the quick search.
	 */
	protected JButton quickSearchButton = null;

	/**
	 * Helper component that shows the text field with the buttons arranged inline after it.
	 */
	protected FieldWithButtons fieldWithButtons = null;

	/**
	 * If set to <code>true</code> a search is currently running, i.e. the search dialog is visible.
	 */
	protected boolean searchRunning = false;

	/**
	 * Action to perform a quick search.
	 */
	protected Action quickSearchAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			doQuickSearch();
		}
	};

	/**
	 * Used to trigger the retrieval of security information, if nonnull.
	 */
	protected FocusListener securityInfoTrigger = null;

	/**
	 * Any combination of the individual button constants, indicating which buttons to show.
	 */
	protected int buttonConfiguration;
	
	/**
	 * Controls whether code editing is enabled.
	 */
	protected boolean isEditable;
	
	/**
	 * Callback to handle found securities.
	 */
	protected CodeSearchCallback codeSearchCallback = null;
	
	/**
	 * If nonnull a callback that shall be fired when security information is available.
	 */
	protected ISecurityInfoCallback securityInfoCallback = null;

	/**
	 * Creates a default (editable, including all buttons) instance.
	 */
	public AbstractSecurityCodeEditor() {
		this(true, ALL_BUTTONS);
	}
	
	/**
	 * Creates and initializes the text editor.
	 */
	public AbstractSecurityCodeEditor(boolean isEditable, int buttonConfiguration) {
		setLayout(new BorderLayout());
		this.isEditable = isEditable;
		this.buttonConfiguration = buttonConfiguration;
		initComponents();
	}
	
	/**
	 * Initializes all UI components of the instance.
	 */
	private void initComponents() {
		// The read-only variant gets only a TextDisplay: no upper-casing document, no buttons and
		// no keystrokes. Both button fields stay null.
		if(!isEditable) {
			this.tfEdit = this.tfSecurityCode = new TextDisplay();
			add(tfSecurityCode);
			return;
		}
		tfEdit = tfSecurityCode = new FocusSelectTextField();
		this.tfSecurityCode.setDisabledTextColor(Color.black);
		// Every insert, whether typed or pasted, is upper-cased before it reaches the document
		// bound to getSecurityCodeIndex().
		CSValueDocument document = new CSValueDocument(getSecurityCodeIndex()) {
			public void insertString( int offs, String str, AttributeSet a ) throws BadLocationException {
				super.insertString(offs, str.toUpperCase(), a);
			}
		};
		this.tfSecurityCode.setDocument(document);

        // The button is created only when its flag bit is set in buttonConfiguration.
        if((buttonConfiguration & QUICK_SEARCH_BUTTON) > 0) {
		    this.quickSearchButton = new NonFocusableButton();
		    // The action must be set first. setAction copies the action's properties onto the
		    // button, which would override a tooltip or icon set before it.
		    this.quickSearchButton.setAction(this.quickSearchAction);
		    this.quickSearchButton.setToolTipText(NLS.getNLS("SecurityQuickSearchTooltip"));
		    this.quickSearchButton.setIcon(QUICK_SEARCH_ICON);
		    this.quickSearchButton.setMargin(new Insets(0, 0, 0, 0));
        }
        
        if((buttonConfiguration & SEARCH_DIALOG_BUTTON) > 0) {
		    this.searchDialogButton = new NonFocusableButton();
		    this.searchDialogButton.setToolTipText(NLS.getNLS("SecuritySearchDialogTooltip"));
		    this.searchDialogButton.setIcon(SEARCH_DIALOG_ICON);
		    this.searchDialogButton.setMargin(new Insets(0, 0, 0, 0));
		    // This button uses this class as its listener instead of an action. actionPerformed
		    // tells the sources apart.
		    this.searchDialogButton.addActionListener(this);
        }
	   
		// An entry is null for any button not enabled in buttonConfiguration.
		AbstractButton[] buttons = {quickSearchButton, searchDialogButton};

		this.fieldWithButtons = new FieldWithButtons(this.tfSecurityCode, buttons);
		add(this.fieldWithButtons);

		Collection col = getKeyStrokesForQuickSearch();
		if(col!=null && col.size()>0) {
			for(Iterator it = col.iterator(); it.hasNext();) {
				// Registered on this panel with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the keys
				// run the quick search while the text field has focus.
				this.registerKeyboardAction(this.quickSearchAction, (KeyStroke)it.next(), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			}
		}
	}

	public void setSelectOnFocus(boolean selectOnFocus) {
		// Only the editable variant holds a FocusSelectTextField, so the cast is done just for
		// that variant.
		if(isEditable)
			((FocusSelectTextField)this.tfEdit).selectOnFocus(selectOnFocus);
	}
	
	/**
	 * Returns <code>true</code> if the instance is capable of triggering the security info callback by focus changes.
	 */ 
	public boolean isFocusInfoTrigger() {
		return true;
	}
	
	/**
	 * Returns a collection of keystrokes (of type <code>KeyStroke</code>) to trigger the quick search function.
	 */
	protected Collection getKeyStrokesForQuickSearch() {
		// Subclasses may return keystrokes here. This is called from the constructor, so an
		// override cannot use its own instance fields yet.
		return null;
	}

	/**
	 * Returns the position of the security code in inner security forms. Overwritten by approriate subclasses.
	 */
	protected int getSecurityCodeIndex() {
	    // This is also called from the constructor, through initComponents, so an override must
	    // not depend on subclass fields.
	    return 19;
    }
	
	/**
	 * Returns the button for quick search.
	 */
	public JButton getQuickSearchButton() {
		return this.quickSearchButton;
	}
	
	/**
	 * Returns the button for the search dialog.
	 */
	public JButton getSearchDialogButton() {
		return this.searchDialogButton;
	}
	
	/**
	 * Returns the code editing text field.
	 */
	public JTextField getTextField() {
		return tfSecurityCode;
	}

	/**
	 * Implementation of the <code>Composite</code> interface.
	 */
	public JComponent getOrderComponent(int index) throws ArrayIndexOutOfBoundsException {
		// The order is the text field, then the quick search button, then the dialog button. A
		// button is only counted when it is configured. Any other index throws
		// ArrayIndexOutOfBoundsException.
		switch(index) {
	        case 0: return this.tfSecurityCode;
	        case 1:
	            switch(buttonConfiguration) {
	                case SEARCH_DIALOG_BUTTON:
	                    return this.searchDialogButton;
	                case ALL_BUTTONS:
	                case QUICK_SEARCH_BUTTON:
	                    return this.quickSearchButton;
	            }
		    case 2:
		        if(buttonConfiguration == ALL_BUTTONS)
	 	           return this.searchDialogButton;
		}
		
		throw new ArrayIndexOutOfBoundsException();
	}
	
	/**
	 * Implementation of the <code>Composite</code> interface.
	 */
	public int countOrderComponents() {
		if(!isEditable) return 1;
		switch(buttonConfiguration) {
		    case SEARCH_DIALOG_BUTTON:
		        return 2;
	        case QUICK_SEARCH_BUTTON:
	            return 2;
		    case ALL_BUTTONS:
			    return 3;
		}
		return 1;
	}
	
	/**
	 * Executes a quick search for securities.
	 */
	public abstract void doQuickSearch();

	/**
	 * Implementation of the <code>ActionListener</code> interface.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		// Events without a source are ignored.
		if(source == null) {
			return;
		}
		if(source == this.tfSecurityCode) {
			// Events from the text field start a quick search only while quickSearchAction is
			// enabled.
			if(this.quickSearchAction.isEnabled()) {
				this.quickSearchAction.actionPerformed(ae);
			}
		} else 
		if(source == this.searchDialogButton) {
			showSearchDialog();
		} 
	}	
	
	/**
	 * Notifies waiting threads for search process to terminate that search has finished.
	 */
	protected void finishSearch() {
		// The flag is cleared and notify is called under this monitor, so a thread waiting on this
		// instance sees false when it wakes. notify wakes only one waiting thread.
		synchronized(this) {
			this.searchRunning = false;
			this.notify();
		}
	}
	
	/**
	 * Marks a search as running.
	 */
	public void codeSearchStarted() {
		synchronized(this) {
			this.searchRunning = true;
		}
	}
	
	/**
	 * Prepares the search dialog for displaying it.
	 */
	protected void prepareSearchDialog(FindSecurityDialog dlg) {
		dlg.setInitialSearchTerm(this.tfSecurityCode.getText());
		dlg.setSecurityClass(null);
	}

	/**
	 * Creates a new instance of the <code>SecurityInfoTrigger</code> sublass.
	 */
	protected SecurityInfoTrigger createSecurityInfoTrigger() {
		return new SecurityInfoTrigger();
	}
	
	/**
	 * Shows the search dialog which is called when the user presses
	 * the button on the right side of the search input field.
	 */
	protected void showSearchDialog() {
		// The dialog class is resolved at runtime and given this editor as its single constructor
		// argument.
		FindSecurityDialog dlg = 
			(FindSecurityDialog) ClassResolver.getObject(
				ClassResolver.getConstructor(FindSecurityDialog.class, Object.class), new Object[] {this});
		// Because finishSearch sits in the finally block, searchRunning is cleared and a waiter is
		// woken even if preparing or showing the dialog throws.
		try {
			codeSearchStarted();
			prepareSearchDialog(dlg);
			dlg.show();
			dlg.dispose();
		} finally {
			finishSearch();
		}        
	  
		// The modal result is read after dispose. 1 means confirmed and 2 means cancelled. Any
		// other value does nothing.
		int result = dlg.getModalResult();
		if(result == 1) {
			searchDialogConfirmed(dlg);
		} else if(result == 2) {
			searchDialogCanceled(dlg);
		}
	} 

	/**
	 * Called when the user pressed the <i>Cancel</i> button in the search dialog.
	 */
	protected void searchDialogCanceled(FindSecurityDialog dialog) {
		tfSecurityCode.requestFocus();
	}
	
	/**
	 * Called when the user pressed the <i>OK</i> button in the search dialog.
	 */
	protected void searchDialogConfirmed(FindSecurityDialog dialog) {
		FindSecurityResult result = dialog.getResult();
		// Without a callback, a confirmed result is discarded.
		if(this.codeSearchCallback!=null) {
			this.codeSearchCallback.codeSearchCompleted(result);
		}
	}
	
	/**
	 * Implementation of the <code>ITextField</code> interface.
	 */
	public void setTextValue(String value) {
		this.tfSecurityCode.setText(value);		
	}

	/**
	 * Implementation of the <code>ITextField</code> interface.
	 */
	public String getTextValue() {
		String result = this.tfSecurityCode.getText();
		// A null text reads as "" and surrounding whitespace is stripped. Callers never get null.
		return result==null ? "" : result.trim();
	}
	
	/**
	 * Sets the callback for receiving security information, or <code>null</code>.
	 */
	public void setSecurityInfoCallback(ISecurityInfoCallback callback) {
		this.securityInfoCallback = callback;
		if(isFocusInfoTrigger()) {
			if(this.securityInfoTrigger==null) {
				// The trigger is created once and reused, so the add and remove calls below work
				// on the same listener instance.
				this.securityInfoTrigger = createSecurityInfoTrigger();
			}
			if(callback==null) {
				// A null callback detaches the trigger, so focus loss no longer starts a lookup.
				this.tfSecurityCode.removeFocusListener(this.securityInfoTrigger);
			} else {
				this.tfSecurityCode.removeFocusListener(this.securityInfoTrigger);
				this.tfSecurityCode.addFocusListener(this.securityInfoTrigger);
			}
		}
	}
	
	/**
	 * Use with caution: When called this method will obviously give the underlying
	 * code editing text field the focus, this can be sometimes confusing when used in
	 * a dialog or form! 
	 */
	public void requestFocus() {
		this.tfSecurityCode.requestFocus();
	}
	
	/**
	 * Overridden to provide that the code editing field and buttons are disabled as well.
	 */
	public void setEnabled(boolean active) {
		super.setEnabled(active);
		tfSecurityCode.setEnabled(active);
		// The background is set on every call: white when enabled and gray when disabled. Any
		// custom background is replaced.
		tfSecurityCode.setBackground( active ? Color.white : Colors.BRIGHT_GRAY );
		if(quickSearchButton != null) {
 	      quickSearchButton.setEnabled(active);
		}
		if(searchDialogButton != null) {
 	      searchDialogButton.setEnabled(active);
		}
	}
	
	/**
	 * Provides access to the underlying text field.
	 */
	public JTextField getCodeSearchEditor() {
		return this.tfSecurityCode;
	}
	
	/**
	 * Sets the callback that receives the result of a code search.
	 */
	public void setCodeSearchCallback(CodeSearchCallback callback) {
		this.codeSearchCallback = callback;
	}
	
	/**
	 * Implements a button that cannot have the focus, this should keep the focus for the edit fields.
	 */
	private class NonFocusableButton extends JButton {
		public boolean isFocusTraversable() {
			return false;
		}
	}
	
	/**
	 * Used to request security information when the focus of the code field is lost.
	 */
	public class SecurityInfoTrigger implements FocusListener {
		
		public void focusGained(FocusEvent fe) {
		}
		
		public void focusLost(FocusEvent fe) {
			// The callback is checked when focus is lost, since it may have changed since the
			// listener was added.
			if(AbstractSecurityCodeEditor.this.securityInfoCallback==null) {
				return;
			}
			String value = getTextValue();
			// An empty value after trimming skips the lookup, and the callback receives null.
			if(value.length()>0) {
				try {
					ICSValueFactory factory = 
						 OSGiServices.get(ICSValueFactory.class);					
					// The text is parsed into a CSValue. Its system value, not the localized text,
					// is used both to guess the code type and to make the request.
					CSValue csValue = factory.getCSValueObject(56);
					csValue.setLocalizedValue(value);
					String type = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(csValue.getSystemValue());
					OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(
						OSGiServices.get(ISecurityInfoManager.class).createSecurityData(csValue.getSystemValue(), type, null),
						AbstractSecurityCodeEditor.this.securityInfoCallback, 6);
					// After a request is sent, the result reaches the callback through the manager
					// and not through this method.
					return;
				} catch(CSValueException csve) {
					// ignore
				}
			}
			// This is reached for empty input, or when parsing threw CSValueException. Either way
			// the callback is told there is no security info.
			AbstractSecurityCodeEditor.this.securityInfoCallback.securityInfoReceived(null);
		}
	} // SecurityInfoTrigger
}
