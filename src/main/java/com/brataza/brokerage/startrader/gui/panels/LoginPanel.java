package com.brataza.brokerage.startrader.gui.panels;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.actions.ServletSimulationAction;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.brokerage.startrader.util.config.UserConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.components.ATSpecialButtonBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.data.communication.CommunicationTools;
import com.brataza.module.updater.gui.components.ProxyDalog;
import com.brataza.module.updater.gui.components.ProxyPanel;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.update.config.UpdateConf;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.DrawTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * LoginPanel is the login panel. This panel holds GUI componentes user may enter user id and PIN and click on login button. Panel also
 * provides some convenient logic like checking proxy settings.
 */

public class LoginPanel extends JPanel

{
	// variables

	static Logger logger = Logger.getLogger(LoginPanel.class.getName());

	/**
	 * getInstance returns whatever is stored here; nothing in this class assigns it.
	 */
	protected static LoginPanel instance = null;

	VerticalFlowLayout mainLayout = new VerticalFlowLayout();

	JCheckBox proxyCheckBox = new JCheckBox();

	JButton proxySettingsButton = new JButton();

	/**
	 * The proxy flag as it was when the panel was built. isChangedProxySettings compares the check
	 * box against this value.
	 */
	boolean initialUseProxy = UserConf.getUpdateInstance().useProxy();

	JPanel iconPanel = new JPanel();

	VerticalFlowLayout iconLayout = new VerticalFlowLayout();

	JLabel bannerLabel = new JLabel();

	protected JPanel pFields = new JPanel();

	JTextField userIdField = new JTextField();

	GridLayout fieldsLayout = new GridLayout();

	JPasswordField pinField = new JPasswordField()
	{

		@Override
		public void setText(String text)
		{
			// Puts the caret at the end of any text set from code, such as the demo PIN. The
			// argument must not be null, because length() is called on it.
			super.setText(text);

			setCaretPosition(text.length());
		}
	};

	protected JPanel pLabels = new JPanel();

	GridLayout labelsLayout = new GridLayout();

	JLabel pinLabel = new JLabel();

	JLabel userIdLabel = new JLabel();

	JPanel centerPanel = new JPanel();

	BorderLayout borderLayout = new BorderLayout();

	protected CButton pbLogin = new CButton();

	protected CButton pbCancel = new CButton();

	CButton helpButton = new CButton();

	ProxyPanel proxyPanel = new ProxyPanel();

	JPanel cancelPanel = new JPanel();

	JPanel buttonPanel = new JPanel();

	GridLayout buttonLayout = new GridLayout();

	JCheckBox sessionTanBox;

	JLabel sessionTanLabel;

	boolean dirty = false;

	public static LoginPanel getInstance()
	{
		return instance;
	}

	public CButton getButton()
	{
		return pbLogin;
	}

	// constructor

	public LoginPanel()
	{
		// Any exception from init is only logged, so the panel can end up partly built.
		try
		{
			// create and initialize login panel

			init();
		}
		catch (Exception e)
		{
			// log all exceptions

			logger.log(1, e);
		}
	}

	// do all that complicate swing magic here

	@SuppressWarnings("serial")
	protected void init()
	{
		proxySettingsButton.setBorder(new ATSpecialButtonBorder());
		helpButton.setBorder(new ATSpecialButtonBorder());
		pbCancel.setBorder(new ATSpecialButtonBorder());
		pbLogin.setBorder(new ATSpecialButtonBorder());
		pbLogin.setBackground(DrawTools.mixColors(pbLogin.getBackground().darker(), Color.black, 40));
		pbLogin.setForeground(Color.white);
		pbLogin.putClientProperty("Button.Over.Correction", 15);

		// get banner from resources

		ImageIcon imageIcon = GlobalConf.getImageIcon("Activetraderbanner");

		// assign image to JLabel

		bannerLabel.setIcon(imageIcon);

		// set layouts to panels

		iconPanel.setLayout(iconLayout);

		// set initial value to proxyCheckBox

		proxyCheckBox.setSelected(initialUseProxy);

		// layout all panels

		cancelPanel.setLayout(buttonLayout);

		// cancelPanel and buttonPanel share one GridLayout, so the column and gap settings below
		// apply to both.
		buttonPanel.setLayout(buttonLayout);

		buttonLayout.setColumns(2);

		buttonLayout.setHgap(5);

		// panel for cancel and help

		helpButton.setAction(OSGiServices.get(IActionManager.class).getActionByName("HelpAction"));

		// setAction copies the action's icon onto the button. Clearing it afterwards leaves a
		// text-only button, so this call must stay after setAction.
		helpButton.setIcon(null);

		// add banner label to icon panel

		iconPanel.add(bannerLabel, null);

		// initialize labels

		// create label: "User Id"

		userIdLabel.setText(NLS.getNLS("UserId"));

		// create label "PIN"

		pinLabel.setText(NLS.getNLS("PIN"));

		// layout labels

		labelsLayout.setColumns(1);

		labelsLayout.setVgap(10);

		// Must equal the number of components in both pLabels and pFields, so that each label
		// lines up with its field. That is 4 rows, or 5 with the session TAN row.
		labelsLayout.setRows(getRowCount());

		pLabels.setLayout(labelsLayout);

		// The add order fixes the rows: user id, PIN, login/cancel+help, proxy box/proxy buttons.
		// pFields must be filled in the same order.
		pLabels.add(userIdLabel, null);

		pLabels.add(pinLabel, null);

		pLabels.add(pbLogin, null);

		pLabels.add(proxyCheckBox, null);

		// initialize edits

		userIdField.setDocument(DocumentFactory.createDocument(ICSValueFactory.class.cast(OSGiServices.get(ICSValueFactory.class)).getCSValueObject(
				74)));

		// getUserId and getPin parse with the same codes, 74 and 22, so change these calls
		// together with them.
		pinField.setDocument(DocumentFactory.createDocument(ICSValueFactory.class.cast(OSGiServices.get(ICSValueFactory.class)).getCSValueObject(
				22)));

		// Fill the UI with demo account settings

		if (IArgumentService.class.cast(OSGiServices.get(IArgumentService.class)).isDemoMode())
		{
			String account = IConfigurationService.class.cast(OSGiServices.get(IConfigurationService.class)).getString("demo.account");
			String pin = IConfigurationService.class.cast(OSGiServices.get(IConfigurationService.class)).getString("demo.pin");

			// The documents are installed before this text is set. Installing them afterwards
			// would replace the document and drop the demo values.
			userIdField.setText(account);
			pinField.setText(pin);
		}

		// layout fields

		fieldsLayout.setHgap(10);

		fieldsLayout.setVgap(10);

		fieldsLayout.setRows(getRowCount());

		fieldsLayout.setColumns(1);

		pFields.setLayout(fieldsLayout);

		pFields.add(userIdField, null);

		pFields.add(pinField, null);

		pFields.add(cancelPanel, null);
		cancelPanel.add(pbCancel, null);

		cancelPanel.add(helpButton, null);

		pFields.add(buttonPanel, null);

		// An unnamed action clears the button text, so setText must follow setAction, as it does
		// here.
		proxySettingsButton.setAction(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The panel must be inside a JFrame when this runs; any other window type makes
				// the cast fail.
				new ProxyDalog((JFrame) SwingUtilities.getWindowAncestor(LoginPanel.this)).show();
			}
		});

		proxySettingsButton.setText(NLS.getNLS("proxy.settings"));

		buttonPanel.add(proxySettingsButton, null);

		if (IAboAdministrationService.class.cast(OSGiServices.get(IAboAdministrationService.class)).isPushSimulationMode())
		{
			CButton pbLiveServlet = new CButton(new ServletSimulationAction());
			buttonPanel.add(pbLiveServlet, null);
		}
		else
		{
			// An empty filler keeps the second grid cell taken, so the proxy button does not
			// stretch over the whole row.
			buttonPanel.add(new JLabel(), null);
		}

		borderLayout.setHgap(40);
		borderLayout.setVgap(20);

		centerPanel.setLayout(borderLayout);

		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		centerPanel.add(pFields, BorderLayout.CENTER);
		centerPanel.add(pLabels, BorderLayout.WEST);

		setLayout(mainLayout);

		add(iconPanel, null);

		add(centerPanel);

		// Kept hidden but still added, because getHost, getPort, isSocks and
		// isChangedProxySettings read from it.
		proxyPanel.setVisible(false);

		add(proxyPanel);

		// Add some handlers to our form so that Enter and Escape do the same as clicking buttons.

		ButtonFireAction cancelAction = new ButtonFireAction(pbCancel);
		ButtonFireAction okAction = new ButtonFireAction(pbLogin);

		// With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, Escape and Enter work while any child of this
		// panel has focus.
		registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(okAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Together with the policy below, Tab cycles only inside this panel and skips the cancel,
		// help and proxy settings buttons.
		setFocusCycleRoot(true);

		setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy()
		{

			@Override
			protected boolean accept(Component component)
			{
				// only text fields, check boxes and the login button take part in focus traversal

				if (!(component instanceof JTextComponent) && !(component instanceof JCheckBox) && !component.equals(pbLogin))
					return false;
				// The base check still applies, so hidden, disabled or non-focusable components
				// are skipped.
				return super.accept(component);
			}

		});

		// setAction with an unnamed action clears the text, which is why setText comes on the
		// following line and not before.
		proxyCheckBox.setAction(new AbstractAction()
		{

			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				updateProxySettings();
			}
		});

		proxyCheckBox.setText(NLS.getNLS("proxy.throw.socks"));

		// Brings the button state and CommunicationTools in line with the initial flag without
		// saving anything. Only a user toggle saves, through updateProxySettings.
		proxySettingsButton.setEnabled(proxyCheckBox.isSelected());
		CommunicationTools.setUseProxy(proxyCheckBox.isSelected());

		// Session TAN support.

		if (isSessionTanEnabled())
		{
			sessionTanLabel = new JLabel();
			sessionTanLabel.setText(NLS.getNLS("sessiontan.marker"));
			sessionTanBox = new JCheckBox();
			sessionTanBox.setSelected(IUserConfiguration.class.cast(OSGiServices.get(IUserConfiguration.class)).isLoginWithSessionTan());
			sessionTanBox.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.panels.sessiontan"));

			// Index 2 places the session TAN row between the PIN row and the button row in both
			// columns. getRowCount already allows for this fifth row.
			pLabels.add(sessionTanLabel, 2);
			pFields.add(sessionTanBox, 2);
		}
	}

	/**
	 * Initialize the focus.
	 */

	public void initFocus()
	{
		// Has no effect until the panel is displayable in a window.
		userIdField.requestFocusInWindow();
	}

	/**
	 * Clear PIN & TAN fields.
	 */

	public void clearPinTanFields()
	{
		// Only the PIN is cleared, since this panel has no TAN field.
		pinField.setText("");
	}

	public void fillProxy()
	{
		// A Swing component has only one parent, so adding the check box here takes it out of
		// pLabels.
		pFields.add(proxyCheckBox, null);
	}

	/**
	 * This method clears PIN field.
	 */

	public void clearPin()
	{
		// clear PIN field by setting text to empty string

		pinField.setText("");
	}

	/**
	 * Get user id enteres by user.
	 * 
	 * @return CSValue that represent user id entered by user.
	 * @throws CSValueException
	 */

	public CSValue getUserId() throws CSValueException
	{
		// return text in UserId field.

		return ICSValueFactory.class.cast(OSGiServices.get(ICSValueFactory.class))
				.getCSValueObject(74, userIdField.getText(), true);
	}

	/**
	 * Get host entered.
	 */

	public String getHost()
	{
		return proxyPanel.edProxyHost.getText();
	}

	/**
	 * Get port entered.
	 */

	public String getPort()
	{
		return proxyPanel.edProxyPort.getText();
	}

	/**
	 * Is proxy not checked.
	 */

	public boolean isDirectConnection()
	{
		// Unchecked proxy box means a direct connection.
		return !proxyCheckBox.isSelected();
	}

	/**
	 * Is proxy changed.
	 */

	public boolean isChangedProxySettings()
	{
		// is proxy selected changed?

		return initialUseProxy != proxyCheckBox.isSelected() || proxyPanel.isChanged();
	}

	/**
	 * is sock selected
	 */

	public boolean isSocks()
	{
		return proxyPanel.isSocksConnection.isSelected();
	}

	/**
	 * Get pin entered by user.
	 */

	public CSValue getPin() throws CSValueException
	{
		// return text from PIN field.

		return ICSValueFactory.class.cast(OSGiServices.get(ICSValueFactory.class)).getCSValueObject(22,
				new String(pinField.getPassword()), true);
	}

	/**
	 * in case of failed login.
	 */

	public void loginFailed()
	{
		// if in demo mode set the pin

		if (IArgumentService.class.cast(OSGiServices.get(IArgumentService.class)).isDemoMode())
		{
			// In demo mode a failed login puts the demo PIN back instead of leaving the field
			// empty.
			pinField.setText(IConfigurationService.class.cast(OSGiServices.get(IConfigurationService.class)).getString("demo.pin"));
		}
		else
		{
			// clear pin field

			clearPin();
		}
	}

	/**
	 * Initialize the default button.
	 */

	public void initDefaultButton()
	{
		// Fails with an exception if the panel is not yet inside a JFrame.
		JFrame jf = (JFrame) SwingUtilities.getWindowAncestor(this);

		jf.getRootPane().setDefaultButton(pbLogin);
	}

	/**
	 * Set the start button action.
	 */

	public void setConfirmAction(Action action)
	{
		pbLogin.setAction(action);

		// Set after setAction, which would otherwise bring in the action's icon.
		pbLogin.setIcon(null);
	}

	/**
	 * Set the cancel button action.
	 */

	public void setCancelAction(Action action)
	{
		pbCancel.setAction(action);

		pbCancel.setIcon(null);
	}

	/**
	 * handling of internal events
	 */

	void handleEvent(java.awt.event.ActionEvent e)
	{
	}

	/**
	 * Get count of active rows on this panel.
	 */

	public int getRowCount()
	{
		// Keep in step with the rows added in init: 4 base rows plus the session TAN row.
		return isSessionTanEnabled() ? 5 : 4;
	}

	/**
	 * Every toggle is saved to UpdateConf at once and pushed to CommunicationTools.
	 */
	void updateProxySettings()
	{
		proxySettingsButton.setEnabled(proxyCheckBox.isSelected());
		
		CommunicationTools.setUseProxy(proxyCheckBox.isSelected());
		
		UpdateConf conf = UpdateConf.getUpdateInstance();
		
		// apply to UpdateConf's useProxy flag
		conf.setUseProxy(proxyCheckBox.isSelected());
		
		conf.saveContent();
	}

	public boolean isSessionTan()
	{
		// The check box exists only when session TAN is enabled; otherwise the answer is always
		// false.
		if (sessionTanBox != null)
		{
			return sessionTanBox.isSelected();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Session TAN is enabled unless the "BC" modification is active.
	 */

	private boolean isSessionTanEnabled()
	{
		return !ClassResolver.isModification("BC");
	}
}
