/*
 * Asks the user for the data-exchange password in a modal dialog centred on the screen. The
 * constructor builds a grid with a label and a password field above the OK and Cancel buttons. OK
 * copies the typed characters into the public keyPassword field and hides the dialog, while Cancel
 * only hides it. Callers read keyPassword after the modal show returns.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Dialog to request the password for the data exchange.
 * 
 * 
 */
public class DataExchangePasswordDialog extends CDialog
{
	private static Logger	logger			= Logger
													.getLogger(DataExchangePasswordDialog.class.getName());

	JPanel					panel1			= new JPanel();
	JLabel					lbPass			= new JLabel();
	JPasswordField			password		= new JPasswordField();
	OKButton				btnOk			= new OKButton();
	CancelButton			btnCancel		= new CancelButton();

	/**
	 * Stays null unless OK is pressed, so on a new dialog a null value after show returns means
	 * the user did not confirm.
	 */
	public String					keyPassword		= null;

	GridBagLayout			gridBagLayout1	= new GridBagLayout();

	public DataExchangePasswordDialog(Frame frame, String title, boolean modal)
	{

		super(frame, title, modal);

		try
		{
			jbInit();
			pack();
			Tool.centerOnScreen(this);

			// Makes Enter inside the dialog trigger OK instead of needing a click.
			getRootPane().setDefaultButton(btnOk);
			password.transferFocus();

		}
		catch (Exception ex)
		{
			logger.log(1, ex);
		}
	}

	public DataExchangePasswordDialog()
	{
		this(ApplicationFrame.getInstance(), NLS.getNLS("external.api.password.info"), true);
	}

	void jbInit() throws Exception
	{
		panel1.setLayout(gridBagLayout1);
		lbPass.setText(NLS.getNLS("external.api.password"));
		btnOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnOk_actionPerformed(e);
			}
		});
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeDialog(e);
			}
		});

		setResizable(false);
		this.getContentPane().add(panel1);

		// Row 0 holds the label and the field, which spans columns 1 and 2. Row 1 puts OK under
		// column 1 and Cancel under column 2. The field's internal padding of 161 keeps it wide.
		panel1.add(lbPass, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(9, 5, 0, 0), 8, 21));
		panel1.add(password, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(9, 0, 0, 10), 161, 0));

		panel1.add(btnCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 7, 10), 1, 0));

		panel1.add(btnOk, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(8, 28, 7, 0), 0, 0));

	}

	void btnOk_actionPerformed(ActionEvent e)
	{
		// Builds the String from the char array returned by the field.
		keyPassword = String.valueOf(password.getPassword());
		setVisible(false);
	}

	/**
	 * Only hides the dialog and leaves keyPassword unchanged, which is how Cancel differs from OK.
	 */
	protected void closeDialog(Object o)
	{
		this.setVisible(false);
	}
}
