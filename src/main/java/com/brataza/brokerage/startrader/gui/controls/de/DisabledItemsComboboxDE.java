/*
 * Fills an account combo box with the clearing accounts of the contract groups and shows them as
 * label items, drawing disabled items in the combo box's disabled colours. initComboBox builds the
 * items, fills accountsList alongside them, installs an AutoCompleteComboBoxModelDE and sets the
 * renderer. getSelectedAccount maps the selected label back to an account by comparing entry
 * texts.
 */
package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.brokerage.startrader.gui.controls.AccountComboBox;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.TradingDE;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public abstract class DisabledItemsComboboxDE extends AccountComboBox
{
	private static Logger logger = Logger.getLogger(DisabledItemsComboboxDE.class.getName());
	public static final String TYPE_DIVIDER = " - ";

	public DisabledItemsComboboxDE()
	{
		this(true);
	}

	protected DisabledItemsComboboxDE(boolean init)
	{
		// With false nothing is built here; a subclass then calls initComboBox itself. The build
		// calls overridable methods, and a subclass's field initializers have not run yet while
		// this constructor executes.
		if (init)
			initComboBox();
	}

	protected Vector<JLabel> initComboBox()
	{
		// The items are built before the model is replaced, and they are returned so that a caller
		// can reuse the same vector.
		Vector<JLabel> comboBoxItems = buildComboBoxValues();
		setModel(new AutoCompleteComboBoxModelDE());

		fillComboBox(comboBoxItems);
		setRenderer(new DisabledItemsRenderer());

		return comboBoxItems;
	}

	@Override
	protected JLabel convertAccountToComboBoxEntry(IAccount tAccount)
	{
		// The entry string serves both as the item's fixed value and as its first label text; the
		// item starts enabled.
		return new AccountComboBoxItem(getComboBoxEntryString(tAccount));
	}

	@Override
	protected String getComboBoxEntryString(IAccount tAccount)
	{
		// A title "Main" with number "12345" gives "Main - 12345"; without a title the result is
		// just "12345".
		String result = tAccount.getTitle() != null ? tAccount.getTitle().getSystemValue() + " - " : "";
		result += tAccount.getNumber().getSystemValue();
		return result;
	}

	public IAccount getSelectedAccount()
	{
		// The selection must be an AccountComboBoxItem. The first account whose entry text equals
		// its text is returned.
		AccountComboBoxItem item = (DisabledItemsComboboxDE.AccountComboBoxItem) getSelectedItem();
		// Returns null when no account text matches. A null selection fails at item.getValue().
		for (IAccount acc : (Vector<IAccount>) (Vector) accountsList)
		{
			if (item.getValue().equals(getComboBoxEntryString(acc)))
				return acc;
		}
		return null;
	}

	protected Vector<JLabel> buildComboBoxValues()
	{
		Vector<JLabel> comboBoxItems = new Vector<JLabel>();

		IAccount tClearingAccount = null;
		// The initial clearing account is fetched once and only decides which account goes first.
		tClearingAccount = OSGiServices.get(ICustomerService.class).getInitialClearingAccount();

		List<IContractGroup> contractGroups = (List<IContractGroup>) (List) OSGiServices
		        .get(ICustomerService.class).getContractGroupsFor(TradingDE.F);
		// Groups without a clearing account are skipped. accountsList and comboBoxItems stay
		// index-aligned because both get an insert at 0 or both get an append. For accounts A, B
		// (initial) and C the order is B, A, C. Repeated accounts are not filtered out.
		for (IContractGroup g : contractGroups)
		{
			IAccountDE acc = ((IContractGroupDE) g).getClearingAccount();
			if (acc != null)
			{
				if (acc.equals(tClearingAccount))
				{
					// put the initial clearing account at the start of the list
					accountsList.insertElementAt(acc, 0);
					comboBoxItems.insertElementAt(convertAccountToComboBoxEntry(acc), 0);
				}
				else
				{
					accountsList.add(acc);
					comboBoxItems.add(convertAccountToComboBoxEntry(acc));
				}
			}
		}

		return comboBoxItems;
	}

	/**
	 * Defines the item renderer in the list, showing disabled items in the
	 * disabled colors of the combo box.
	 */
	protected class DisabledItemsRenderer extends BasicComboBoxRenderer
	{

		/*
		 * (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int,
		 *      boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
		        boolean isSelected, boolean cellHasFocus)
		{
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// A disabled item keeps its disabled colours even when it is selected. Any non-null
			// value must be an AccountComboBoxItem.
			if (value != null && !((AccountComboBoxItem) value).isEnabled())
			{
				setBackground(UIManager.getColor("ComboBox.disabledBackground")); //$NON-NLS-1$
				setForeground(UIManager.getColor("ComboBox.disabledForeground")); //$NON-NLS-1$
			}
			setFont(list.getFont());
			// toString yields the current label text, so the view shows that text and not the
			// stored value.
			setText((value == null) ? "" : value.toString());
			return this;
		}
	}

	/**
	 * value holds the original entry string while the label text may change. The enabled flag is
	 * kept apart from JLabel's own state, and the renderer reads it through isEnabled.
	 */
	protected class AccountComboBoxItem extends JLabel
	{
		String value;
		boolean enabled;

		public AccountComboBoxItem(String theString)
		{
			this(theString, true);
		}

		public AccountComboBoxItem(String theString, boolean enabled)
		{
			super(theString);
			value = theString;
			this.enabled = enabled;
		}

		public String getValue()
		{
			return value;
		}

		@Override
		public String toString()
		{
			return getText();
		}

		@Override
		public boolean isEnabled()
		{
			return enabled;
		}

		@Override
		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}
	}
}
