/*
 * A security code editor that runs a combined quick search on Enter and, on focus loss, requests
 * security info for the typed code. It registers itself as the search callback, re-enables its
 * controls when a search ends, and forwards each callback to an optional delegate. Its security
 * info trigger compares the text at focus gain with the text at focus loss and, when they differ,
 * runs the lookup on a separate thread. When the code type cannot be guessed, that thread starts a
 * quick search and waits on the editor's monitor until searchRunning is cleared.
 */
package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParametersImpl;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.SearchType;
import com.brataza.brokerage.startrader.gui.controls.SecurityCodeEditor;
import com.brataza.brokerage.startrader.gui.core.CodeSearchCallback;
import com.brataza.brokerage.startrader.gui.core.CodeSearchManager;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.com.backend.requests.CancelTriggerImpl;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * This Component can be used to get System SecurityCodes. It consists of a TextEditor for displaying/editing and a Button and/ or Hotkey
 * which starts a SecurityCodeSearch<br>
 * <br>
 * It also has two important MetaInformations: <br>
 * 1. if the SecurityEditor is editable or not<br>
 * 2. what types of search shall be initiated<br>
 * <br>
 * By default the SecurityCodeEditor is editable
 * 
 * @see FindSecurityParametersImpl
 * 
 */

public class SecurityCodeEditorDE extends SecurityCodeEditor {
   
    private static Logger logger = Logger.getLogger(SecurityCodeEditorDE.class.getName());

    /**
     * A WKN captured from a search result; when set, the focus-loss lookup requests info by this
     * WKN instead of the typed text. Starting or canceling a search and finishing a lookup all
     * clear it.
     */
    protected String rescuedWKN = null;
	
	public SecurityCodeEditorDE() {
		this(true, 3, "CONFIG");
	}
	
	public SecurityCodeEditorDE(boolean editIfEnabled, int defaultSearchType, String symbolFilter) {
		// Chaining to the two-argument constructor means the filter is assigned only after the
		// base setup and the document listener are in place.
		this(editIfEnabled, defaultSearchType);
		this.symbolFilter = symbolFilter;
	}
	
	
	public SecurityCodeEditorDE(boolean editIfEnabled, int defaultSearchType) {
		super(editIfEnabled, defaultSearchType);
		// The editor is its own search callback, so every search outcome passes through
		// codeSearchCompleted or codeSearchCanceled here before reaching any delegate.
		codeSearchCallback = this;

		// Any insertion or removal of text cancels a running quick search and clears the
		// remembered focus-gain text, so the next focus loss treats the text as changed.
		this.tfSecurityCode.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent arg0) { }
			@Override
			public void insertUpdate(DocumentEvent arg0) {
				cancelQuickSearch();
			}
			@Override
			public void removeUpdate(DocumentEvent arg0) {
				cancelQuickSearch();
			}
		});
		
	}
	
	
	public void setCodeSearchCallback(CodeSearchCallback codeSearchCallback) {
	    // The given callback only becomes a delegate; codeSearchCallback stays this editor, so its
	    // own bookkeeping runs first.
	    delegateCallback = codeSearchCallback;
	}
	
	
    public void activatedAsEditorByMouse(MouseEvent e) {
		JTextComponent editComponent = this.getEdit();
		if (editComponent != null) {
			editComponent.requestFocus();
			editComponent.selectAll();
		}
    }	
    
    protected Collection getKeyStrokesForQuickSearch() {
		Collection<KeyStroke> keyStrokes = new LinkedList<KeyStroke>();
		keyStrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));   //RETURN-KEY
		return keyStrokes;
	}

    public void doQuickSearch() {
		if (codeSearchCallback == null) {
			return;
		} 
		// The controls stay disabled until codeSearchCompleted or codeSearchCanceled re-enables
		// them. A fresh cancel trigger per search lets cancelQuickSearch reach only the current
		// one.
		quickSearchAction.setEnabled(false);
		if (searchDialogButton != null) {
			searchDialogButton.setEnabled(false);
		}
		quickSearchCancelTrigger = new CancelTriggerImpl();
		SearchType searchType;
		searchType =  SearchType.COMBINED_SEARCH;
		searchType.setSymbolFilter(symbolFilter);

		FindSecurityParametersImpl findSecurityParameter = new FindSecurityParametersImpl(getTextValue(), null, searchType);
		CodeSearchManager.getCodeSearchManager().requestSecuritySearch(this, findSecurityParameter, 1, false,  quickSearchCancelTrigger, codeSearchCallback);
	}

	@Override
	public void codeSearchCanceled(Exception ex) {
		// The finally block makes finishSearch run even if the delegate throws; focus returns to
		// the field with its text selected so the user can correct the code and retry.
		try {
			quickSearchCancelTrigger = null;
			quickSearchAction.setEnabled(true);
			if (searchDialogButton != null) {
				searchDialogButton.setEnabled(true);
			}
			tfSecurityCode.requestFocus();
			tfSecurityCode.selectAll();
			if (delegateCallback != null) {
				delegateCallback.codeSearchCanceled(ex);
			}
			rescuedWKN = null;
		} finally {
			finishSearch();
		}
	}

	@Override
	public void codeSearchCompleted(FindSecurityResult result) {
		try {
			quickSearchCancelTrigger = null;
			quickSearchAction.setEnabled(true);
			if (searchDialogButton != null) {
				searchDialogButton.setEnabled(true);
			}
			// A result whose code CSValueHelper.checkForNull flags leaves the typed text
			// unchanged; focus moves on only when a result came back at all.
			if (result != null) {
				ICSSecurityCode secCode = result.getSecurityCode();
				if (!CSValueHelper.checkForNull(secCode)) {
					tfSecurityCode.setText(secCode.toString());
				}
			}
			tfSecurityCode.selectAll();
			if (result != null) {
				tfSecurityCode.transferFocus();
			}
			
			if (delegateCallback != null) {
				delegateCallback.codeSearchCompleted(result);
			}
		} finally {
			finishSearch();
		}
	}

	@Override
	public void codeSearchStarted() {
		super.codeSearchStarted();
		if (delegateCallback != null) {
			delegateCallback.codeSearchStarted();
		}
		// A new search discards any WKN captured by an earlier one.
		rescuedWKN = null;
	}
    
    ///////////////////////////////////////
	//Security Info mechanism
	///////////////////////////////////////
	@Override
    protected SecurityInfoTrigger createSecurityInfoTrigger() {
        // Supplying the DE trigger here is what lets cancelQuickSearch cast securityInfoTrigger to
        // SecurityInfoTriggerDE and reset its lastText.
        return new SecurityInfoTriggerDE();
    }
	
    public void cancelQuickSearch() {
        if (quickSearchCancelTrigger != null) {
            quickSearchCancelTrigger.cancel();
        }
        if ( securityInfoTrigger != null ) {
            ((SecurityInfoTriggerDE)securityInfoTrigger).lastText = null;
        }
    }

    protected class SecurityInfoTriggerDE extends SecurityInfoTrigger {

        /**
         * Trimmed text captured at focus gain; null means unknown, which makes the next focus loss
         * look the code up.
         */
        String lastText = null;

        protected SecurityInfoTriggerDE() {
            super();
        }

        @Override
        public void focusGained(FocusEvent e) {
            this.lastText =  getTextValue().trim();
            super.focusGained(e);
        }

        /* (non-Javadoc)
         * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
         */
        public void focusLost(FocusEvent e) {
            if ( searchRunning ) {
                return ;
            }

            // The lookup runs off the event dispatch thread because it may block in wait() until
            // the search callback releases it.
            new Thread() {

                @Override
                public void run() {
                    if ( securityInfoCallback == null ) {
                        return ;
                    }
                    String currentTextValue = getTextValue().trim();

                    // Example: focus gained with "ABC" and lost with "ABC" requests nothing. Lost
                    // with "" reports a null security info. Lost with "XYZ" starts the lookup.
                    if ( lastText == null || !lastText.equals(currentTextValue) ) {
                        if ( currentTextValue.length() > 0 ) {
                            try {
                                ICSValueFactory fac = OSGiServices.get(ICSValueFactory.class);
                                CSValue currentSymbol = fac.getCSValueObject(56);
                                currentSymbol.setLocalizedValue(currentTextValue);
                                String symbolType = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(currentSymbol.getSystemValue());
                                if ( symbolType == null ) {
                                    // value doesn't match a symbol type, we need to make a quick search to find possible SecurityCodes.
                                    try {
                                        // Marked as running before it starts, so a search that ends
                                        // before the wait below is not waited for.
                                        searchRunning = true;
                                        doQuickSearch();
                                        synchronized ( SecurityCodeEditorDE.this ) {
                                        	//the Object has to be released again, by the result or canceled-method
                                        	while ( searchRunning ) {
                                        		// The loop guards against spurious wakeups.
                                        		// searchRunning must be cleared and notify called on
                                        		// this editor, as SymbolEditorDE.codeSearchCompleted
                                        		// does, or this thread keeps waiting.
                                        		SecurityCodeEditorDE.this.wait();
                                        	}
                                        }
                                    } catch ( Exception ex ) {
                                       logger.log(1, ex);
                                    }
                                    // The text is read again because a completed search may have
                                    // replaced it with the found code; if the type still cannot be
                                    // guessed, SYMBOL is used.
                                    currentSymbol.setLocalizedValue(getTextValue());
                                    symbolType = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(currentSymbol.getSystemValue());
                                    if ( symbolType == null ) {
                                        //next default...
                                        symbolType = "SYMBOL";
                                    }
                                }

                               // A WKN captured by the search takes priority over the typed text.
                               if ( rescuedWKN != null && rescuedWKN.length() > 0 ) {
                                    OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(rescuedWKN, "WKN", null), securityInfoCallback, 7);
                                } else if ( symbolType != null && currentSymbol != null && !"".equals(currentSymbol.getSystemValue()) ) {
                                    OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(currentSymbol.getSystemValue(), symbolType, null), securityInfoCallback, 7);
                                }
                                // The finally block still runs before this return, clearing the
                                // captured WKN and calling finishSearch.
                                return;
                            } catch ( CSValueException csve ) {
                                // reported below as missing security info
                            } finally {
                                rescuedWKN = null;
                                finishSearch();
                            }
                        }
                        // Reached for empty text or after a CSValueException, telling the callback
                        // that no security info is available.
                        securityInfoCallback.securityInfoReceived(null);
                    }
                }

            }.start();
        }

    }
	
}
