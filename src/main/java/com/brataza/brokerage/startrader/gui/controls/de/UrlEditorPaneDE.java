/*
 * A read-only HTML pane with the platform control background and a plain 13-point Dialog body
 * font. It listens to its own hyperlink events and opens activated links in the external browser
 * through BrowserControl.
 */
package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.brokerage.startrader.util.BrowserControl;

import java.awt.Font;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

public class UrlEditorPaneDE extends JEditorPane implements HyperlinkListener {

    /* --------------------------------------------------------------------------------------------------------------------------------------------
     * STATIC CONSTANTS
     * --------------------------------------------------------------------------------------------------------------------------------------------
     */
    /**
     * The Content Type used in this panel
     */
    private static final String CONTENT_TYPE = "text/html";

    /**
     * Defines the Font for body style
     */
    private static final Font FONT = new java.awt.Font("Dialog", 0, 13);
    
    /**
     * StyleRule
     */
    private static final String STYLE_RULE = "body { font-family: " + FONT.getFamily() + "; "
                                                 + "font-size: " + FONT.getSize() + " pt; }";

    /* --------------------------------------------------------------------------------------------------------------------------------------------
     * CONSTRUCTORS
     * --------------------------------------------------------------------------------------------------------------------------------------------
     */
    /**
     * Default CTOR
     */
    public UrlEditorPaneDE() {
        this("");
    }

    /**
     * Enhanced CTOR
     * 
     * @param text
     *            the HTML text to display
     */
    public UrlEditorPaneDE(String text) {
        // The content type is set together with the text, so the text is parsed as HTML;
        // STYLE_RULE resolves to body { font-family: Dialog; font-size: 13 pt; }.
        super(CONTENT_TYPE, text);
        setBackground(UIManager.getColor("control"));
        // JEditorPane fires hyperlink events only while not editable, so this is what makes the
        // links clickable.
        setEditable(false);
        // The rule is added only when the installed document is an HTMLDocument, which the
        // text/html content type normally provides.
        if (this.getDocument() instanceof HTMLDocument) {
            HTMLDocument htmldoc = (HTMLDocument) this.getDocument();
            htmldoc.getStyleSheet().addRule(STYLE_RULE);
        }
        addHyperlinkListener(this);
    }

    /* --------------------------------------------------------------------------------------------------------------------------------------------
     * HYPERLINK LISTENER
     * --------------------------------------------------------------------------------------------------------------------------------------------
     */
    @Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
        // Only activation, that is a click, opens a link; entered and exited events are ignored.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            URL url = event.getURL();
            // A link whose URL could not be formed reports null and is skipped.
            if (url != null) {
            	BrowserControl.displayURL(url.toString(), this);
            }
        }
    }
}
