/*
 * Callback interface that receives the Swing DocumentEvent when the text document of a value
 * changes.
 */
package com.brataza.brokerage.startrader.gui.core;

import java.util.EventListener;

import javax.swing.event.DocumentEvent;

public interface CSValueDocumentChangeListener extends EventListener {
    public void documentChanged(DocumentEvent e);
}
