/*
 * Shows a modal, undecorated message-of-the-day window whose body is a read-only editor pane
 * holding HTML or plain text. Instances come from getInstance, which asks ClassResolver for an
 * object built through the protected constructors. Those delegate to the private constructor,
 * which lays out the title strip, the scrollable text and the OK button. Callers pass content to
 * setInformation, which installs a link-coloured HTML kit before loading the text, and then call
 * show, which makes OK the default button. Activated links open in an external browser unless they
 * point at the page already loaded.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.DrawTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.text.html.StyleSheet;

/**
 * message board with the opportunity to show latest news to the user
 * 
 * 
 */
public class DayMessageDialog extends CDialog
{
	/**
	 * Assigned in the constructor before jbInit runs, so exceptions thrown while building the
	 * layout can be logged.
	 */
	Logger       logger;
	
	protected JPanel   jmainPanel 			= new JPanel();
	protected JPanel   infoPanel 			= new JPanel();
	protected JScrollPane jScrollPane    = new JScrollPane();
	protected JPanel   imagePanel    		= new JPanel();
	protected JLabel messageL             = new JLabel();
	/**
	 * Returning false keeps the text pane out of focus traversal, which leaves the OK button as
	 * the place for keyboard focus.
	 */
	protected JEditorPane textL             = new JEditorPane(){
		 public boolean isFocusTraversable() {
		        return false;
		    }
	};
	protected JPanel   btPanel    		= new JPanel();
	protected JPanel   buttonPanel   		= new JPanel();	
	protected JPanel   confirmPanel  		= new JPanel();	 
	protected OKButton btOK                 = new OKButton();
	/**
	 * Static, so the last text and content type passed to setInformation are shared by every
	 * instance of the class.
	 */
	protected static String msgoftheday 		= null;
	protected static String mycontentType 	= null;		//contentType of the editorpane
	
	
	private DayMessageDialog(Frame frame, String title, boolean modal) 
	{
		super(frame, title, modal);	
		logger  = Logger.getLogger(DayMessageDialog.class.getName());
		try 
		{
			jbInit();
			pack();
		} 
		catch (Exception ex) 
		{
			logger.log(1, ex);
		}
	}
	
	public static DayMessageDialog getInstance(Frame frame)
    {
        // The Class array must match a constructor signature. This one matches the protected Frame
        // constructor, which uses the configured application title and a modal dialog.
        return (DayMessageDialog) ClassResolver.getInstance(DayMessageDialog.class, new Object [] { frame }, new Class [] { Frame.class });
    }

    public static DayMessageDialog getInstance(Frame frame, boolean modal)
    {  
        // The flag is boxed because the matching protected constructor declares a Boolean
        // parameter, not a boolean.
        return (DayMessageDialog) ClassResolver.getInstance(DayMessageDialog.class, new Object [] { frame, new Boolean(modal) }, new Class [] { Frame.class, Boolean.class } );
    }  
    
    protected DayMessageDialog(Frame frame) 
    {
        this(frame, OSGiServices.get(IConfigurationService.class).getString("application.title"), true);        
    }

    protected DayMessageDialog(Frame frame, Boolean modal) 
    {
        this(frame, OSGiServices.get(IConfigurationService.class).getString("application.title"), modal.booleanValue());        
    }
	
	void jbInit() throws Exception 
	{
		imagePanel.setBackground(Colors.TITLE_BACKGROUND);
        imagePanel.setLayout(new BorderLayout());
        
        infoPanel.setLayout(new BorderLayout());
        jmainPanel.setLayout(new BorderLayout());
        jmainPanel.setPreferredSize(new Dimension(650, 304));
        jScrollPane.setAutoscrolls(true);
        
        // Style 1 is Font.BOLD. The title bar's info label gets the localized heading, and the
        // whole title bar is then placed in imagePanel at the top of the layout.
        getTitleBar().getInfo().setFont(new java.awt.Font("Dialog", 1, 18));
        getTitleBar().getInfo().setForeground(Colors.MOD_TITLE_FOREGROUND);
        getTitleBar().getInfo().setText(NLS.getNLS("messageoftheday.titlelabel"));
        imagePanel.add(this.getTitleBar(),BorderLayout.CENTER);
         
        textL.setEditable(false);
        textL.setFont(new Font("Serif",Font.PLAIN,20));
       
        this.getContentPane().add(jmainPanel);
        jmainPanel.add(imagePanel,BorderLayout.NORTH);
		jmainPanel.add(infoPanel,BorderLayout.CENTER);
		
        infoPanel.add(jScrollPane,BorderLayout.CENTER);
        jScrollPane.getViewport().add(textL,null);
        this.getContentPane().add(btPanel, BorderLayout.SOUTH);
        btOK.setText("OK");
		btOK.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {btOK_actionPerformed(e);}
		});
		
		registerGlobalStandards(btOK, null);
		
		buttonPanel.add(btOK, null);
		btPanel.setLayout(new BorderLayout());
		btPanel.setPreferredSize(new Dimension(5, 37));
		btOK.setDefaultCapable(true);
		this.setModal(true);
		
		// Link events in the text are routed to textL_hyperlinkUpdate.
		textL.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				textL_hyperlinkUpdate(e);
			}
		});		
		
	}
	
	@Override
	protected void initDialog()
	{
		// Always hide the System menu and the close button.
		setUndecorated(true);
		// The decoration settings are applied before the superclass initialisation. AWT rejects
		// setUndecorated once a window is displayable.
		getRootPane().setWindowDecorationStyle(JRootPane.WARNING_DIALOG);
		
		super.initDialog();
	}

    /* (non-Javadoc)
     * @see javax.swing.JDialog#show()
     */
    public void show() 
    {
      try 
      {      
        // The default button and the focus request are set on every show, just before the dialog
        // becomes visible, so Enter closes it through OK.
        getRootPane().setDefaultButton(btOK);
        btOK.requestFocus();
        super.show();            
      } 
      catch (Exception ex) 
      {
        logger.log(1, ex);
      }
    }    

	void btOK_actionPerformed(ActionEvent e) 
	{
	     setVisible(false);
	}
	
    /**
     * This method will center the window on its parent depending 
     * on its parent location and dimension
     * @param window the window wich should be centered on the parent component
     */
    public void centerOnScreen(Window window)
    {
        try
        {
            // Centres on the window that owns this dialog, not on the parent of the window
            // argument. Halves are taken with a right shift, so owner x=100 and width=800 give a
            // centre x of 500.
            Container parent = getParent();
            Window owner = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
            Rectangle bounds = owner.getBounds();
            Point center = new Point(bounds.x + (bounds.width >> 1), bounds.y + (bounds.height >> 1)); 
            Rectangle boundedRect = DrawTools.centerOnComponent(window.getBounds(), window, center);                    
            window.setLocation(boundedRect.x, boundedRect.y);            
        }
        catch(Exception ex)
        {
            // Any failure, such as having no owning window, falls back to centring on the screen.
            // For example, a 1920-pixel screen and a 650-pixel dialog give x = (1920-650)>>1 =
            // 635.
            Dimension dlgSize = window.getSize();
            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
    
            window.setLocation( (frmSize.width  - dlgSize.width) >> 1, (frmSize.height - dlgSize.height) >> 1 );
        }
    }

	/**
	 * loads the text into the HTML Document-Editorkit 
	 * @param cType - Type of the text
	 * @param text - the Text for the Editorpane
	 */
	public void setInformation(String cType, String text)
	{
		try
		{
			msgoftheday = text;
			mycontentType = cType;
			// The link colour comes from the look-and-feel defaults. If any step in this block
			// throws, the exception is logged and the remaining steps are skipped.
			Color linkcolor = UIManager.getColor("MENU_SELECTION_UNDERLINE"); 
			colorChangerForLink(linkcolor, textL);
			
			// The HTML kit is installed before setContentType. For text/html the kit already
			// matches the type and is kept, while any other type makes JEditorPane load a
			// different kit.
			textL.setContentType(mycontentType);
			textL.setText(msgoftheday);
			// Moving the caret to the start makes the view open at the top of the message.
			textL.setCaretPosition(0);
			// Plain text turns off the horizontal scroll bar.
			if (cType.equals("text/plain"))
			{
				jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			}
		}
		catch (Exception ex)
		{
			logger.log(1, ex);
		}
	}
	
	/**
	 * set the color of the font for links
	 * @param color the link color
	 * @param editorPane the pane that gets the new editor kit
	 */
	public void colorChangerForLink(Color color,JEditorPane editorPane)
	{
		// getRGB returns ARGB, so the hex string starts with the alpha byte, and substring(2)
		// drops it. For opaque red, 0xFFFF0000 gives ffff0000 and then ff0000.
		String hexFormat = Integer.toHexString(color.getRGB());
		String hex = hexFormat.substring(2,hexFormat.length());
		//build the hex format with the color
		String rule = "a {color: " + hex+ ";}" ; 
		//build our HTMLeditorkit anad our Stylesheet
		HTMLEditorKit kit =  new HTMLEditorKit();
		// The rule goes into the kit's style sheet, and the kit is then set on the pane, so
		// documents it creates pick up the link colour.
		StyleSheet sheet = kit.getStyleSheet();
		sheet.addRule(rule);
		//add it to our editor card
		editorPane.setEditorKit(kit);			
	}
	
    public void textL_hyperlinkUpdate(HyperlinkEvent e) 
    {

            // Only ACTIVATED events, which are clicks, are acted on. ENTERED and EXITED hover
            // events are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
            {
                textL = (JEditorPane)e.getSource();

                    // Links that target frames inside an HTML frameset are handled by the document
                    // itself instead of the browser.
                    if (e instanceof HTMLFrameHyperlinkEvent) 
                    {
                        HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
                        HTMLDocument doc1 = (HTMLDocument)textL.getDocument();
                        
                        System.out.println("The doc" + doc1);
                        doc1.processHTMLFrameHyperlinkEvent(evt);
                    } 
                    else 
                    {
                       try 
                       {                    	
                    	   URL urlPage = e.getURL();

                    	   // A link equal to the page already loaded in the pane does nothing. Any
                    	   // other link is passed to the external browser, including every link
                    	   // when no page is loaded.
                    	   if(textL.getPage() != null && urlPage.toString().compareTo(textL.getPage().toString()) == 0)
                    	   {
                    	       // le URL esistono e sono uguali
                    	   }
                    	   else
                    	   {
                    		   String address = urlPage.toString();                    		   
                    		   BrowserControl.displayURL(address, this);                    		   
                    	   }                    	   
                       }
                       catch (Throwable e2)
                       {
                           // Any Throwable raised while opening the link is logged and reported to
                           // the user with a localized message.
                           logger.log(5, e2);
                          OSGiServices.get(UIService.class).getMessageHandler().showNLSMessage("help.can.not.browse", this); 
                       }
                    }
            }
    }
}
