/*
 * A dialog that shows a message in a read-only JEditorPane, in HTML by default, with a single OK
 * button that closes it with MR_OK. setText replaces the content type and text, and on its first
 * call registers a hyperlink listener. Activated links that arrive as frame events are handed to
 * the HTML document; any other link opens in the external browser, unless it points at the page
 * already loaded in the pane.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 *
 * display dialog to show a message, by default in HTML format.
 */
public class InformationDialog extends CDialog {

    Logger logger = Logger.getLogger(InformationDialog.class.getName());

    protected JPanel jmainPanel = new JPanel();
    protected JPanel infoPanel = new JPanel();
    protected JPanel btPanel = new JPanel();
    protected OKButton btOK = new OKButton();
    protected JPanel okPanel = new JPanel();
    protected JScrollPane jScrollPane = new JScrollPane();
    /**
     * The editor is kept out of focus traversal so that keyboard focus stays on the OK button.
     */
    protected JEditorPane textL = new JEditorPane() {
        public boolean isFocusTraversable() {
            return false;
        }
    };

    protected GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * This flag keeps repeated setText calls from registering the hyperlink listener more than
     * once.
     */
    private boolean hyperlinkListenerAdded = false;

    public InformationDialog(Object caller) {
        super(caller, "");
        // Layout failures are logged rather than thrown; packing and centring happen before any
        // text has been set.
        try {
            layoutComponents();
            pack();
            Tool.centerOnScreen(this);
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

    private void layoutComponents() throws Exception {
        infoPanel.setLayout(new BorderLayout());
        jmainPanel.setLayout(new BorderLayout());
        jmainPanel.setMinimumSize(new Dimension(550, 304));
        jmainPanel.setPreferredSize(new Dimension(550, 304));
        jScrollPane.getViewport().setBackground(Color.white);
        jScrollPane.setAutoscrolls(true);
        jScrollPane.setMaximumSize(new Dimension(2147483647, 2147483647));
        btOK.setText(NLS.getNLS("GLOBAL.OK"));
        btOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btOK_actionPerformed(e);
            }
        });

        // register OK button to OK shortcuts, it's the only button
        registerGlobalStandards(btOK, null);

        // HTML as default setting
        textL.setContentType("text/html");
        textL.setCaretColor(Color.black);
        textL.setEditable(false);
        getContentPane().add(jmainPanel);
        jmainPanel.add(getTitleBar(), BorderLayout.NORTH);
        jmainPanel.add(infoPanel, BorderLayout.CENTER);
        infoPanel.add(jScrollPane, BorderLayout.CENTER);
        jScrollPane.getViewport().add(textL, null);
        getContentPane().add(btPanel, BorderLayout.SOUTH);
        btPanel.setLayout(new BorderLayout());

        okPanel.add(btOK, null);
        btPanel.add(okPanel);

        // Making OK the root pane's default button lets Enter close the dialog.
        getRootPane().setDefaultButton(btOK);
        btOK.requestFocus();
    }

    public void setText(String type, String txt) {
        // The content type is set before the text so the text is parsed with the new type, and
        // moving the caret to 0 scrolls the view back to the top.
        textL.setContentType(type);
        textL.setText(txt);
        textL.setCaretPosition(0);

        // add hypertext listener to be able to navigate on hypertext links
        if (!hyperlinkListenerAdded) {
            textL.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    textL_hyperlinkUpdate(e);
                }
            });
            hyperlinkListenerAdded = true;
        }
    }

    public void textL_hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

            textL = (JEditorPane) e.getSource();

            if (e instanceof HTMLFrameHyperlinkEvent) {
                HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
                HTMLDocument doc = (HTMLDocument) textL.getDocument();
                doc.processHTMLFrameHyperlinkEvent(evt);
            } else {
                try {
                    URL url = e.getURL();
                    // Example: after setText, getPage returns null, so every activated link opens
                    // in the browser. When a page is loaded, a link whose URL string equals that
                    // page's URL is ignored.
                    if ((textL.getPage() == null)
                        || (url.toString().compareTo(textL.getPage().toString()) != 0)) {

                        BrowserControl.displayURL(url.toString(), this);
                        btOK.requestFocus();
                    }
                } catch (Throwable t) {
                    // Any failure here, including a null URL, shows the help.can.not.browse
                    // message and is logged instead of propagating.
                    UIService uiService = OSGiServices.get(UIService.class);
                    uiService.getMessageHandler().showNLSMessage("help.can.not.browse", this);
                    logger.log(5, t);
                }
            }
        }
    }

    protected void btOK_actionPerformed(ActionEvent e) {
        // The modal result is set before the dialog is hidden, so a caller reading it after the
        // dialog closes sees MR_OK.
        setModalResult(MR_OK);
        setVisible(false);
    }


}
