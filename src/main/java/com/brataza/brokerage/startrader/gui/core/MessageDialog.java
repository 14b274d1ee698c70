package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class is used to display information messages to the user.  It displays a message and a detailed message if provided.
 */

public class MessageDialog extends CDialog
{

	static Logger logger = Logger.getLogger(com.brataza.brokerage.startrader.gui.core.MessageDialog.class.getName());


	private String moreInfo;
	private String errorMessage;
	/**
	 * Starts true because init toggles it once, so the details open collapsed.
	 */
	private boolean moreInfoOpen = true;
	private ImageIcon errorPict = null;

	//just controls for this class
	BorderLayout	borderLayout1 = new BorderLayout();

	JPanel			jPanel1 = new JPanel();
	BorderLayout	borderLayout2 = new BorderLayout();
	JLabel			imageIcon = new JLabel();
	JPanel			buttonPanel = new JPanel();
	JButton			moreButton = new JButton();
	JButton			okButton = new JButton();

    JTextPane        description = new JTextPane();

	JPanel			southernPanel = new JPanel();
	JTextArea		moreInfoArea = new JTextArea();
	BorderLayout	borderLayout3 = new BorderLayout();
	JScrollPane		scrollPane = new JScrollPane();

    Border          border1 = BorderFactory.createEmptyBorder(10,10,10,10);

	/**
	 * A constructor
	 * @param	parent to this component
	 * @param	title    the dialog title
	 * @param   errorString   the error message
	 * @param   more    the detailed message, or null
	 */

	public MessageDialog(Component parent, String title, String errorString, String more)
	{
		super(parent, title);
		// Only needs the two messages; the parent is not used by init.
		init(parent, errorString, more);

	}

	public void setLeftIcon(String iconName)
	{
	    errorPict = ServiceConfiguration.getImageIcon(iconName);
	    imageIcon.setIcon(errorPict);

	}

	/**
	 * initialize the dialog with error message and more info text
	 * @param parent
	 * @param errorString
	 * @param more
	 */
	private void init(Component parent, String errorString, String more)
	{
	    try
        {
            // This local variable shadows the field; the standard error icon is shown until
            // setLeftIcon replaces it.
            Icon errorPict = UIManager.getIcon("OptionPane.errorIcon");
	        imageIcon.setIcon(errorPict);
			// Both texts must be set before jbInit, which reads them to choose content type and
			// layout.
			setErrorMessage(errorString);
			setMoreInfo(more);
			jbInit();
			pack();
			// Collapses the details (see moreInfoOpen) and packs again at the smaller size.
			moreButton_actionPerformed(null);
			Tool.centerOnScreen(this);
		}
		catch (Exception ex)
		{
			logger.log(1, ex);
		}
	}

	void jbInit() throws Exception
	{

		getContentPane().setLayout(borderLayout1);

		//set the background colour of this dialog
		getContentPane().setBackground(imageIcon.getBackground());

		jPanel1.setLayout(borderLayout2);
		borderLayout2.setVgap(0);

		imageIcon.setBorder(border1);

		moreButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moreButton_actionPerformed(e);
			}
		});

		okButton.setText("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButton_actionPerformed(e);
			}
		});

        description.setOpaque(false);
        description.setSelectionColor(Colors.BASIC_LIGHT);

        description.addHyperlinkListener(new HyperlinkListener () {

            public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e)
            {
                // Reacts only to clicks, not to hover enter or exit events.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
        	        // let browser show the url
        	        BrowserControl.displayURL(e.getURL().toString(), null);
                }
            }
         });

        description.setEditable(false);

	    if (!errorMessage.startsWith("<html>") && !errorMessage.startsWith("<HTML>"))
	    {
			description.setContentType("text/plain");
	    }
	    else
	    {
	    	description.setContentType("text/html");
	    }
	    description.setText(errorMessage);
                                                                   
		southernPanel.setLayout(borderLayout3);

		// Without detail text the Details button is hidden, and the message panel takes the center
		// instead of the north.
		if (moreInfo != null)
		{
			moreInfoArea.setText(moreInfo);
		}
		else
			moreButton.setVisible(false);
		// The 4-pixel width keeps the details panel from widening the dialog, so pack takes the
		// width from the message panel; 100 is the height of the details area.
		southernPanel.setPreferredSize(new Dimension(4, 100));

		getContentPane().add(jPanel1, moreInfo == null ? BorderLayout.CENTER : BorderLayout.NORTH);
		jPanel1.add(imageIcon,BorderLayout.WEST);
		jPanel1.add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.add(okButton, null);
			buttonPanel.add(moreButton, null);
		jPanel1.add(description,BorderLayout.CENTER);

		if (moreInfo != null)
		{
			getContentPane().add(southernPanel, BorderLayout.CENTER);
			southernPanel.add(scrollPane, BorderLayout.CENTER);
			scrollPane.getViewport().add(moreInfoArea, null);
            moreInfoArea.setSelectionColor(Colors.BASIC_LIGHT);
		}
        // Enter fires OK from any focused component in the dialog.
        getRootPane().registerKeyboardAction(new ButtonFireAction(okButton), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        okButton.requestFocus();
	}

	/**
	 * sets the error message and embeds it in html if required
	 * @param s
	 */
	public void setErrorMessage(String s)
	{
		// Null or empty input gets placeholder text, which also keeps charAt below from reading
		// index -1.
		if (s == null || s.equals("")) s = "No message available";
		//strip off a trailing non-alphanumeric character
        char c = s.charAt(s.length()-1);
		// Drops exactly one trailing character that is not a letter or digit: "Done!!" becomes
		// "Done!".
		if (!Character.isLetterOrDigit(c)) s = s.substring(0, s.length() - 1);
        errorMessage = s;

        //only embed the message if html tags not already preceding
        if (!errorMessage.startsWith("<html>") &&
        	!errorMessage.startsWith("<HTML>"))
        {
            errorMessage = "<html><body>" +
                           errorMessage +
                           "</body></html>";
        }

        //html tags are case insensitive, so compare in lower case
        if (errorMessage.toLowerCase().startsWith("<html>"))
        {
            // substring(6) removes the six-character "<html>" tag and puts it back followed by a
            // stylesheet and an empty title: "<html><body>Hi</body></html>" becomes "<html><style
            // ...>...</style><title></title><body>Hi</body></html>".
            errorMessage =
                "<html><style rel=\"stylesheet\" type=\"text/css\">" +
                "body {font-family:Arial,Helvetica,Tahoma,sans-serif; }" +
                "</style>" +
                "<title></title>" +
                errorMessage.substring(6);
		}
	}

	/**
	 * Sets the more info
	 * @param s
	 */
	public void setMoreInfo(String s)
	{
	     moreInfo = s;
	}

	/**
	 * Toogles the detailed text in the lower panel
	 * @param e
	 */
	void moreButton_actionPerformed(ActionEvent e)
	{
		// The first call comes from init and sets this to false.
		moreInfoOpen = !moreInfoOpen;
		if (moreInfo != null)
		{
			// Freezes the current preferred sizes so that the toggle does not make later packs
			// resize the message area.
			description.setPreferredSize(description.getPreferredSize());
			southernPanel.setPreferredSize(southernPanel.getPreferredSize());
			moreButton.setText(NLS.getNLS(moreInfoOpen ? "dialog.no.details" : "dialog.details"));
			southernPanel.setVisible(moreInfoOpen);
			// Each toggle scrolls the details back to the top.
			scrollPane.getVerticalScrollBar().setValue(0);
		}
	    // Packs even without detail text so the dialog is sized in either case.
	    pack();
	    repaint();
	}

	/**
	 * User clicked OK
	 * @param e
	 */
	void okButton_actionPerformed(ActionEvent e)
	{
		// Only hides the dialog; it is not disposed here.
		setVisible(false);
	}
}
