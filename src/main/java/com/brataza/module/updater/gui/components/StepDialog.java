/*
 * Builds a wizard-style frame with a logo on the left, an HTML info pane, a work area supplied by
 * the caller, optional proxy controls, and Cancel and Next buttons. show() hides the splash
 * screen, packs and centres the frame, and, when modal is set, makes the calling thread wait on
 * the frame's monitor. hide() or dispose() wakes that thread through setModalFinished(). Next
 * disposes the frame, and dispose() then shows the splash screen again. Cancel, Escape and closing
 * the window all end the JVM with status -1.
 */
package com.brataza.module.updater.gui.components;

import com.brataza.module.updater.data.communication.CommunicationTools;
import com.brataza.module.updater.data.nls.UpdaterNLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * StepDialog
 * Wizard-style dialog showing an info text, a work area and the proxy settings
 * 
 * 
 */
public class StepDialog extends JFrame{
	
	
	/**
	 * When true, show() blocks its caller until setModalFinished() notifies it, so it must be set
	 * before show() is called.
	 */
	private boolean modal = false;
	

	private javax.swing.JLabel logoLabel = new JLabel();
	private JScrollPane infoScrollPane = new JScrollPane();
	private JTextPane infoPane = new JTextPane(){
       // Returning false for Enter and Escape leaves these keys unconsumed by the text pane, so
       // they reach the root pane's default button (Next) and the Escape binding on the content
       // pane.
       protected boolean processKeyBinding(KeyStroke keyStroke, KeyEvent e, int i, boolean b) {
            if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                return false;
            } else {
                return super.processKeyBinding(keyStroke, e, i, b);
            }
        }
    };
	private JPanel headerPanel = new JPanel();
	private JButton nextButton = new JButton();
	private JButton cancelButton = new JButton();
	private GridBagLayout gridLayout = new GridBagLayout();
	private Border etchedInnerBorder;
	private Border etchedOuterBorder;
	private javax.swing.JPanel separatorPanel = new JPanel(){
			public void paint(Graphics g)
			{
				// Painting at x -2 with width +3 and height 2 pushes the border's side edges out
				// of the panel, so only a thin etched horizontal line shows. etchedOuterBorder is
				// assigned in buildLayout(), before the first paint.
				etchedOuterBorder.paintBorder(this,g,-2,0,this.getWidth()+3,2);
			}
		};

	private Action cancelAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent arg0)
		{
			// This ends the whole JVM, not just this frame; every cancel path in this class comes
			// here.
			System.exit(-1);
		}
	};
	private javax.swing.JButton proxySettingsButton = new JButton();
	private javax.swing.JCheckBox useProxyCheckBox = new JCheckBox();
	private BorderLayout headerLayout = new BorderLayout();
	private JComponent workArea;
	private javax.swing.JLabel proxyLabel = new JLabel();
	private boolean proxyOptionsVisible=true;

	public StepDialog(javax.swing.JComponent workArea, boolean proxyOptionsVisible){
		this.workArea = workArea;
		this.proxyOptionsVisible = proxyOptionsVisible;
		try{
			buildLayout();
			// The frame has not been packed yet, so this centres an unsized window; show() centres
			// it again after pack().
			StepDialog.centerOnScreen(this);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void buildLayout() throws Exception{
		etchedInnerBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(3,3,3,3));
		etchedOuterBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(5,5,5,5));
		// get the version as a string to display in the title
		
		this.setTitle(UpdaterNLS.getNLS("update.title")+ " " + "8.0.0");
		this.getContentPane().setLayout(gridLayout);
		logoLabel.setBorder(null);
		infoPane.setEditable(false);
		// Setting the minimum, maximum and preferred sizes all to 115x254 keeps the logo column at
		// a fixed size under GridBagLayout.
		Dimension buttonArea = new Dimension(115, 254 );
		// set sizes 
		logoLabel.setMaximumSize(buttonArea);
		logoLabel.setMinimumSize(buttonArea);
		logoLabel.setPreferredSize(buttonArea);
		logoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		
		
		// Update the Dialog Icon from the Splash Screen.
		try {
			logoLabel.setIcon(new ImageIcon(StepDialog.class.getClassLoader().getResource("com/brataza/module/updater/gui/images/wizard.jpg")));
			// The window icon is taken from the splash screen's parent frame; a failure here is
			// only printed, so the layout still gets built.
			this.setIconImage(SplashScreen.getInstance().getLogoIcon());			
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		headerPanel.setBackground(new Color(255, 102, 0));
		this.setEnabled(true);
        infoPane.setContentType("text/html");
        infoPane.setSelectionColor(new java.awt.Color(255, 204, 153));
        proxySettingsButton.setAction(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				ProxyDalog d = new ProxyDalog(StepDialog.this);
				d.show();
			}});        
        proxySettingsButton.setText(UpdaterNLS.getNLS("proxy.settings"));
		useProxyCheckBox.setAction(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateProxyState();
			}});
		useProxyCheckBox.setText(UpdaterNLS.getNLS("proxy.throw.socks"));
		infoScrollPane.setMaximumSize(new Dimension(300, 300));
		infoScrollPane.setPreferredSize(new Dimension(1, 1));
		headerPanel.setLayout(headerLayout);
		infoScrollPane.getViewport().add(infoPane);
		cancelButton.setAction(cancelAction);
		nextButton.setAction(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}});
			
        ((JComponent) this.getContentPane()).registerKeyboardAction(new AbstractAction()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Escape (key code 27, condition 1 = when an ancestor of the focused component)
                // clicks Cancel, showing it pressed for 500 ms, which exits the JVM.
                if(actionevent.getSource() != cancelButton)
                {
                    cancelButton.doClick(500);
                }
            }
        }, KeyStroke.getKeyStroke(27, 0), 1);

		nextButton.setText(UpdaterNLS.getNLS("update.next"));
		cancelButton.setText(UpdaterNLS.getNLS("GLOBAL.CANCEL"));
		Dimension buttonSize = new Dimension(3, 2);
		separatorPanel.setMaximumSize(buttonSize);
		separatorPanel.setMinimumSize(buttonSize);
		separatorPanel.setPreferredSize(buttonSize);
		separatorPanel.setRequestFocusEnabled(true);
		infoScrollPane.setBorder(etchedInnerBorder);
		// Grid layout: the header spans three columns in row 0, and the logo takes column 0 across
		// rows 1 and 2. The info pane (row 1) and the work area (row 2, weight 0.5) take columns 1
		// and 2. The proxy checkbox and proxy button sit in row 3, the separator in row 4, and
		// Cancel on the left and Next on the right in row 5.
		this.getContentPane().add(headerPanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
					,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        headerPanel.add(proxyLabel, BorderLayout.EAST);
		this.getContentPane().add(logoLabel, new GridBagConstraints(0, 1, 1, 2, 0.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 4, 4));
		this.getContentPane().add(infoScrollPane, new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 5, 10), 300, 150));
		this.getContentPane().add(workArea, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.5
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 300, 35));
		this.getContentPane().add(separatorPanel, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
					,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
		this.getContentPane().add(cancelButton, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
					,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 0), 0, 0));
		this.getContentPane().add(nextButton, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0
					,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));
		this.getContentPane().add(proxySettingsButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.getContentPane().add(useProxyCheckBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		useProxyCheckBox.setVisible(proxyOptionsVisible);
		proxySettingsButton.setVisible(proxyOptionsVisible);
		
		if(proxyOptionsVisible) 
		{
			// The checkbox shows the stored proxy setting, and the settings button is usable only
			// while it is ticked.
			useProxyCheckBox.setSelected(CommunicationTools.isUseProxy());
			proxySettingsButton.setEnabled(useProxyCheckBox.isSelected());
		}
		
		infoPane.setBackground(infoScrollPane.getBackground());
		nextButton.setDefaultCapable(true);
		
		// With the info pane not consuming Enter, Enter anywhere in the frame triggers Next.
		this.getRootPane().setDefaultButton(nextButton);
		
		nextButton.requestFocus();
	}
	
	public void show()
	{
		// hide the splash screen while this dialog is shown
		SplashScreen.getInstance().hide();
		// Layout is redone so that changes to the work area are included in pack(); centring after
		// pack() uses the final size.
		this.invalidate();
		this.doLayout();
		this.pack();
		StepDialog.centerOnScreen(this);
		super.show();	
		// a modal dialog blocks the caller until it is closed (wait/notify)
		if(modal)
		{
			try
			{
				synchronized(this)
				{
					// A single wait() with no loop: the first notify from hide() or dispose()
					// returns control to the caller.
					this.wait();
				}
			}
			catch(Exception e)
			{e.printStackTrace();}
		}
	}
	
	
	/**
	 * The waiting caller is notified before the window is hidden.
	 */
	public void hide()
	{
		// release a caller waiting in show()
		setModalFinished();
		super.hide();
	}
    
	/**
	 * notify() wakes only one thread waiting in show(); if no thread is waiting, it does nothing.
	 */
	protected void setModalFinished()
	{
		try
		{
			synchronized(this)
			{
				this.notify();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    
    public void setModal(boolean modal)
    {
    	this.modal = modal;
    }
	
	public void dispose()
	{
		// Off the event thread the window is disposed on it: the request that Window.dispose posts
		// names the window and is dropped, its caller waiting for ever, while the event thread
		// disposes the window, as it does when Next releases the caller waiting in show().
		if (!EventQueue.isDispatchThread())
		{
			try
			{
				EventQueue.invokeAndWait(this::dispose);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return;
		}
		// Order: first release any caller blocked in show(), then free the window, then bring back
		// the splash screen. SplashScreen.show() displays it only if it has a splash image.
		setModalFinished();
		super.dispose();
		SplashScreen.getInstance().show();
	}
	
	/**
	 * Despite the parameter name, this shows or hides Next rather than enabling or disabling it.
	 */
	public void setNextButtonEnabled( boolean visible)
	{
		nextButton.setVisible( visible );
	}
	
	void updateProxyState(){
		// The proxy file is created before the new setting is stored; the settings button follows
		// the checkbox state.
		CommunicationTools.createProxyFile();
		proxySettingsButton.setEnabled(useProxyCheckBox.isSelected() );
		CommunicationTools.setUseProxy(useProxyCheckBox.isSelected());
	}
	
	public JComponent getWorkArea(){ return workArea; }
	
	public static void centerOnScreen( Window window)
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frame = window.getSize();
		// Example: a 1920x1080 screen and a 600x400 window give the location (660, 340). A window
		// larger than the screen gets negative coordinates.
		window.setLocation( (d.width - frame.width)/2, (d.height - frame.height)/2);
	}
	
	public void setInfoText(String text)
	{
		// The text is placed inside the body as is, so it may contain HTML markup, which the pane
		// renders.
		infoPane.setText("<html><body>" + text + "</body></html>" );
	}
	
	protected void processWindowEvent(WindowEvent e){
		// Closing the window runs cancelAction, which exits the JVM before super handles the
		// event.
		if( e.getID() == WindowEvent.WINDOW_CLOSING)
			cancelAction.actionPerformed(null);
		super.processWindowEvent(e);
	}

}
