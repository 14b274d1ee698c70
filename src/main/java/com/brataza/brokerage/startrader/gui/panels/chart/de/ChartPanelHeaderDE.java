/*
 * Turns the two header fields, a security code and the exchange shown in the stock value panel,
 * into a quote key for the chart, and writes a key set from outside back into those fields.
 * Pressing Enter in the exchange field, a document change, or focus leaving the fields all run
 * updateValues. updateValues builds a key through the IQuoteKeyFactory service, verifies it, and
 * calls setQuoteKey, which fires a change only if the key differs. setQuoteKey raises
 * suppressUpdates and suspends document notifications while it rewrites the fields, so its own
 * writes do not loop back into updateValues. Both methods lock on the header instance.
 */
package com.brataza.brokerage.startrader.gui.panels.chart.de;

import com.brataza.brokerage.startrader.gui.controls.CSValueDocument;
import com.brataza.brokerage.startrader.gui.controls.de.SecurityCodeEditorDE;
import com.brataza.brokerage.startrader.gui.core.CSValueDocumentChangeListener;
import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.panels.chart.ChartPanelHeader;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.gui.widgets.IWidget;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

public class ChartPanelHeaderDE extends ChartPanelHeader implements CSValueDocumentChangeListener, FocusListener {
    
    /**
     * Raised only while setQuoteKey rewrites the fields; updateValues does nothing while it is
     * true.
     */
    boolean suppressUpdates = false;
    
    SecurityCodeEditorDE securityCodeEditor = new SecurityCodeEditorDE();
    
    StockValuePanelDE stockValuePanel = new StockValuePanelDE();
    
    public ChartPanelHeaderDE() {
        super();
        
        securityCodeEditor.setPreferredSize(new Dimension(100, 18));
        stockValuePanel.setPreferredSize(new Dimension(60, 18));
        
        // Both editors report focus to this header, so focusLost can commit whatever the user
        // typed.
        securityCodeEditor.getTextField().addFocusListener(this);
        stockValuePanel.getEdit().addFocusListener(this);
        
        // Only Enter in the exchange field commits at once; every other key waits for focus loss.
        stockValuePanel.getEdit().addKeyListener(new KeyListener() {
            
            @Override
            public void keyTyped(KeyEvent e) {
            }
            
            @Override
            public void keyReleased(KeyEvent e) {
            }
            
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    updateValues();
                }
            }
        });
        
    }
    
    /**
     * Puts the exchange panel first and then the code editor, both at the widget's left header
     * position.
     */
    public void addComponents(IWidget widget) {
        widget.addHeaderComponent(stockValuePanel, IWidget.Position.LEFT);
        widget.addHeaderComponent(securityCodeEditor, IWidget.Position.LEFT);
    }
    
    @Override
    public void focusLost(FocusEvent e) {
        // A null opposite component means focus went outside the application's windows, which
        // always commits. Otherwise it commits only when focus moves to a component with a
        // different parent, and not when that component sits inside a JDialog.
        if (e.getOppositeComponent() == null) {
            updateValues();
        } else if (e.getComponent().getParent() != e.getOppositeComponent().getParent()) {
            if (!(SwingUtilities.getWindowAncestor(e.getOppositeComponent()) instanceof JDialog)) updateValues();
        }
    }
    
    @Override
    public void focusGained(FocusEvent e) {
    }
    
    /**
     * Toggles only the two editors and does not call the superclass.
     */
    public void setEnabled(boolean b) {
        securityCodeEditor.setEnabled(b);
        stockValuePanel.setEnabled(b);
    }
    
    @Override
    public synchronized boolean setQuoteKey(IQuoteKey key) {
        // The fields are rewritten only when the superclass reports that the key really changed.
        boolean changed = super.setQuoteKey(key);
        if (changed) {
            // Raising the flag and suspending both documents stops the setTextValue calls below
            // from reaching documentChanged and building a key from half-written fields.
            suppressUpdates = true;
            ((CSValueDocument)securityCodeEditor.getTextField().getDocument()).setNotificationSuspended(true);
            ((CSValueDocument)stockValuePanel.getEdit().getDocument()).setNotificationSuspended(true);
            
            if (key == null) {
                stockValuePanel.setTextValue("");
                securityCodeEditor.setTextValue("");
            } else {
                stockValuePanel.setTextValue(key.getStockExchangeId());
                // Keys of code type ID_NOTATION still show their exchange, but the code field is
                // cleared.
                if ("ID_NOTATION".equals(key.getSecurityCodeType())) {
                    securityCodeEditor.setTextValue("");
                } else {
                    securityCodeEditor.setTextValue(key.getSecurityCode());
                }
            }
            
            ((CSValueDocument)securityCodeEditor.getTextField().getDocument()).setNotificationSuspended(false);
            ((CSValueDocument)stockValuePanel.getEdit().getDocument()).setNotificationSuspended(false);
            suppressUpdates = false;
        }
        return changed;
    }

    @Override
    public void documentChanged(DocumentEvent e) {
        updateValues();
    }

    protected void updateValues() {
        // Locks are taken in this fixed order: toolkit, component tree lock, then this header.
        // setQuoteKey is synchronized on the same header, so the reentrant call below does not
        // block.
        synchronized (Toolkit.getDefaultToolkit()) {
            synchronized (stockValuePanel.getTreeLock()) {
                synchronized (ChartPanelHeaderDE.this) {
                    if (!suppressUpdates) {
                        Object obj = null;
                        try {
                            // The factory gets the code text, null, and the exchange text. Any
                            // exception from the lookup, verify or setQuoteKey is swallowed, and
                            // no change is fired.
                            IQuoteKeyFactory quoteKeyFactory = OSGiServices.get(IQuoteKeyFactory.class);
                            IQuoteKey quoteKey= quoteKeyFactory.getQuoteKey(securityCodeEditor.getTextValue(), null, stockValuePanel.getTextValue());
                            quoteKey.verify();
                            // fireChange runs only when setQuoteKey reports a different key.
                            if (setQuoteKey(quoteKey)) {
                                fireChange();
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
    }
    
}
