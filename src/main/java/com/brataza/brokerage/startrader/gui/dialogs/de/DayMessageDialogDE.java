/*
 * Builds the message-of-the-day dialog in one of two layouts, chosen at construction. The
 * message-only layout shows msgoftheday in textL above the inherited button panel. The full layout
 * adds a read-only HTML disclaimer, a checkbox and a Close button, and keeps OK disabled until the
 * checkbox is ticked. Both the Close button and closing the window run the application's
 * ExitAction; if that fails, they log off and end the JVM. Links in the disclaimer load into their
 * target frame or open in an external browser.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.actions.ExitAction;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.dialogs.DayMessageDialog;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.DrawTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class DayMessageDialogDE extends DayMessageDialog {

	Logger logger = Logger.getLogger(DayMessageDialogDE.class.getName());

	protected CancelButton btnCancel = new CancelButton();

	protected JCheckBox checkBox = new JCheckBox();

	/**
	 * Overriding isFocusTraversable to return false keeps keyboard focus traversal from stopping
	 * on the disclaimer; init() makes it non-editable HTML.
	 */
	protected JEditorPane disclaimer = new JEditorPane() {
		public boolean isFocusTraversable() {
			return false;
		}
	};

	protected JScrollPane disclaimerScrollPane = new JScrollPane();

	/**
	 * Starts true and this class never reassigns it, so closeDialog always takes the exit path.
	 */
	private boolean exitOnClose = true;

	/************************************************************************************/
	/************************************************************************************/
	protected DayMessageDialogDE(Frame aParent) {
		// Always builds the full layout with disclaimer and checkbox; the one-argument getInstance
		// uses it.
		super(aParent);
		init();
	}
	/************************************************************************************/
	/************************************************************************************/
	public DayMessageDialogDE(Frame aParent, boolean _onlymsg) {
		super(aParent);
		// True gives the message-only layout without checkbox, disclaimer or Close button; false
		// gives the same layout as the protected constructor.
		if (_onlymsg) {
			initOnlyMsg();
		} else
			init();
	}
	/************************************************************************************/
	/************************************************************************************/
	public static DayMessageDialog getInstance(Frame aParent) {
		return new DayMessageDialogDE(aParent);
	}
	/************************************************************************************/
	/************************************************************************************/
	public static DayMessageDialog getInstance(Frame aParent,Boolean _onlymsg) {
		// The Boolean is unboxed here, so the flag must not be null.
		return new DayMessageDialogDE(aParent,_onlymsg.booleanValue());
	}
	/************************************************************************************/
	/************************************************************************************/
	void initOnlyMsg() {
		// The main panel is sized from the screen (see dialogSize) before pack(), so pack works
		// from that preferred size.
		jmainPanel.setPreferredSize(dialogSize());
		((BorderLayout) infoPanel.getLayout()).setVgap(5);
		infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

		// Any failure while loading the message is logged, and the dialog still gets its button
		// panel and is packed.
		try {
			colorChangerForLink(UIManager.getColor("MENU_SELECTION_UNDERLINE"), textL);
			textL.setContentType(mycontentType);
			textL.setText(msgoftheday);
			// Moving the caret to 0 scrolls the pane back to the start of the message after
			// setText.
			textL.setCaretPosition(0);
			// Plain text gets no horizontal scroll bar; other content types keep the default
			// policy.
			if (mycontentType.equals("text/plain"))
				jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		} catch (Exception ex) {
			logger.log(1,ex);
		}

		btPanel.add(buttonPanel, BorderLayout.CENTER);
		pack();

	}
	/************************************************************************************/
	/************************************************************************************/
	void init() {
		btnCancel.setText(NLS.getNLS("JobDialog.CLOSE"));

		// Close first asks the action registered as "ExitAction" to exit; if the lookup, the cast
		// or the exit throws, it logs off and calls System.exit(0), ignoring any further failure.
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				try {
					((ExitAction)OSGiServices.get(IActionManager.class).getActionByName(
					"ExitAction")).exit((ApplicationFrame) Desk.getAppFrame());
					logger.log(3,"AT CLOSED");
                }
                catch (Exception e) {
                	try {
                		BusinessModel.getInstance().logoff();
                		System.exit(0);
                	}
                	catch (Exception ex) {};
                }

			}
		});

		registerGlobalStandards(btOK, btnCancel);

		buttonPanel.add(btnCancel, null);

		checkBox.setText(NLS.getNLS("messageoftheday.checkbox"));
		// Every change of the checkbox state runs checkBox_stateChanged, which swaps the enabled
		// state of OK and Close.
		checkBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				checkBox_stateChanged(e);
			}
		});

		jmainPanel.setPreferredSize(dialogSize());
		((BorderLayout) infoPanel.getLayout()).setVgap(5);
		infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

		disclaimer.setEditable(false);
		disclaimer.setBackground(Colors.BRIGHT_GRAY);
		colorChangerForLink(UIManager.getColor("MENU_SELECTION_UNDERLINE"), textL);

		disclaimer.setContentType("text/html");

		// The disclaimer is the localized "messageoftheday.disclaimer" pattern, filled with the
		// configured user-guidelines value as its only argument.
		String text =
			NLS.getNLS(
				"messageoftheday.disclaimer",
				new Object[] { OSGiServices.get(IConfigurationService.class).getString(
				"application.messageoftheday.userguidelines")});

		disclaimer.setText(text);
		disclaimer.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent event) {
				handleHyperlink(event);
			}
		});
		// The disclaimer sits in its own scroll pane at the south of infoPanel, below the message.
		disclaimerScrollPane.getViewport().add(disclaimer);

		infoPanel.add(disclaimerScrollPane, BorderLayout.SOUTH);

		// OK starts disabled and becomes usable only once the checkbox is ticked.
		btOK.setEnabled(false);

		// The checkbox goes on the left of the bottom strip and the buttons on the right.
		btPanel.add(checkBox, BorderLayout.WEST);
		btPanel.add(buttonPanel, BorderLayout.EAST);

		pack();
	}
	/************************************************************************************/
	/************************************************************************************/
        private void handleHyperlink(HyperlinkEvent event) 
        {
        	// Only activations (clicks) are handled; entered and exited events are ignored.
        	if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
                {
        		// Links that target a frame are loaded into the disclaimer's own HTML document
        		// instead of a browser.
        		if (event instanceof HTMLFrameHyperlinkEvent) 
                        {
        			HTMLFrameHyperlinkEvent linkEvent = (HTMLFrameHyperlinkEvent)event;
        			HTMLDocument doc = (HTMLDocument)disclaimer.getDocument();
        			doc.processHTMLFrameHyperlinkEvent(linkEvent);
        		} 
                        else 
                        {
        			URL url = null;
        			try 
                                {
        				url = event.getURL();
        				// open links that do not point to the currently shown page in the external browser
        				if ((disclaimer.getPage() == null) || (url.toString().compareTo(textL.getPage().toString()) != 0))
        					BrowserControl.displayURL(url.toString(),this);
        			} 
                        catch (Throwable t) 
                        {
        				// Any error shows a localized message, with the URL appended when one was
        				// obtained, and logs both the URL and the throwable.
        				String message = NLS.getNLS("help.can.not.browse");
        				logger.log(2,"URL: " + url);
        				if (url != null)
        					message = message + " " + url.toString();
        				OSGiServices.get(UIService.class).getMessageHandler().showMessage(message,this);
        				logger.log(5,t);
        			}
        		}
        	}
        }
	/************************************************************************************/
	/************************************************************************************/
        private Dimension dialogSize() {
        	// Shrinks each dimension by the smaller of 20% of the width and 20% of the height; for
        	// 1920x1080 the margin is min(384, 216) = 216, giving 1704x864.
        	Rectangle screenSize = DrawTools.getScreenSize(getGraphicsConfiguration());
        	int margin = Math.min((int) (screenSize.width * 0.2), (int) (screenSize.height * 0.2));
        	return new Dimension(screenSize.width - margin, screenSize.height - margin);
        }
	/************************************************************************************/
	/************************************************************************************/
	protected void closeDialog(Object e) {
		// The dialog hides first, then leaves the application through the same ExitAction path and
		// fallback as the Close button.
		setVisible(false);
		if (exitOnClose)
			try {
				((ExitAction)OSGiServices.get(IActionManager.class).getActionByName(
				"ExitAction")).exit((ApplicationFrame) Desk.getAppFrame());
			} catch (Exception ex) {
				try {
					BusinessModel.getInstance().logoff();
					System.exit(0);
				} catch (Exception ex1) {
				};
			}
	}
	/************************************************************************************/
	/************************************************************************************/
	void checkBox_stateChanged(ChangeEvent e) {
		// Ticked enables OK and disables Close, unticked does the reverse, so exactly one of the
		// two is usable at a time.
		if (checkBox.isSelected()) {
			btOK.setEnabled(true);
			btnCancel.setEnabled(false);
		} else {
			btOK.setEnabled(false);
			btnCancel.setEnabled(true);
		}
	}
}
