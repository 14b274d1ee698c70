package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.brokerage.startrader.gui.controls.AccountComboBox;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.exceptions.AccountChangeNotAllowedException;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Clearing account combo box. When titles are shown, it gets an editable, filtering
 * auto-completion editor.
 */
public class ClearingAccountComboBoxDE extends DisabledItemsComboboxDE
{
	private static Logger logger = Logger.getLogger(ClearingAccountComboBoxDE.class.getName());

	// indicates if titles of clearing accounts are shown by the combo box
	private boolean showTitle = false;

	/**
	 * True while the selection or editor text is set by code. The document reads it to tell these
	 * updates apart from typing.
	 */
	boolean settingItem = false;

	/**
	 * This Flag is set to <tt>true</tt> if a new account is selected
	 * through the combo box (popup click or enter key). It is reset to
	 * <tt>false</tt> once the set account action has fired the change.
	 */
	protected boolean newAccountIsSet = false;

	protected Object oldComboBoxItem = null;

	/**
	 * Shared by the popup click, the Enter key and SetClearingAccountAction, so their flag and
	 * selection updates do not interleave.
	 */
	private Object lock = new Object();

	/**
	 * Instantiates the class resolved from the cleaned name. It must have a constructor taking a
	 * single Boolean.
	 */
	public static ClearingAccountComboBoxDE create(boolean showTitle)
	{
		Class cls = ClassResolver.getClass(ClassResolver.getCleanClassName(ClearingAccountComboBoxDE.class
		        .getName()));
		return (ClearingAccountComboBoxDE) ClassResolver.getObject(cls, new Object[]
		{ showTitle }, new Class[]
		{ Boolean.class });
	}

	public ClearingAccountComboBoxDE(Boolean showTitle)
	{
		// Specify that the super class should not init the combo itself,
		// because an extended auto completion editor is needed here
		super(false);

		this.showTitle = showTitle;

		// Must run after showTitle is set, because getComboBoxEntryString reads it while the
		// entries are built.
		Vector<JLabel> comboBoxItems = initComboBox();

		// Without titles, the combo keeps the default editor and stays non-editable.
		if (showTitle)
		{
			// setup the combo editor
			setEditor(new ClearingComboBoxEditor(comboBoxItems, this));

			final JList list = getPopupList();
			// When the first accessible child is not a popup menu, no click handling is installed.
			if (list != null)
			{
				list.addMouseListener(new MouseAdapter()
				{
					@Override
					public void mousePressed(MouseEvent e)
					{
						synchronized (lock)
						{
							// Filtering may have set HTML highlight text on the labels. Restore
							// plain text before reading the clicked value.
							refreshLabels();
							Object obj = getPopupList().getSelectedValue();

							syncModelWithDataList();
							// Select the clicked value only if refilling the model left nothing
							// selected.
							if (getSelectedIndex() == -1)
								setSelectedItem(obj);

							// Marks the change as user-made, so SetClearingAccountAction fires it.
							newAccountIsSet = true;
						}
					}
				});
			}

			setEditable(true);
		}
	}

	protected void setPreviousSelectedAccount(final Object previousItem)
	{
		// Runs later on the event thread. The editor cast holds only when showTitle is true, and
		// previousItem must be non-null.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				((AutoTextFieldEditorComponent) editor.getEditorComponent()).setText(previousItem.toString());
				((AutoCompleteComboBoxModelDE) getModel()).setSelectedItem(previousItem);
			}
		});
	}

	protected Object getComboBoxItemForAccount(IAccount tAccount)
	{
		// The first entry whose text equals the account's entry text wins. A null account matches
		// nothing.
		for (Object obj : ((AutoTextFieldEditorComponent) getEditor().getEditorComponent()).getDataList())
		{
			if (obj == null)
				continue;

			if (tAccount != null && ((AccountComboBoxItem) obj).getValue().equals(getComboBoxEntryString(tAccount)))
				return obj;
		}
		return null;
	}

	private JList getPopupList()
	{
		// Expects the popup to be the combo's first accessible child.
		Accessible acc = getAccessibleContext().getAccessibleChild(0);
		if (acc instanceof JPopupMenu)
		{
			return ((BasicComboPopup) acc).getList();
		}
		return null;
	}

	@Override
	protected Action createSetAccountAction()
	{
		return new SetClearingAccountAction();
	}

	protected Vector<JLabel> buildComboBoxValues()
	{
		Vector<JLabel> res = super.buildComboBoxValues();

		// remember the current item for the refresh
		oldComboBoxItem = res.get(0);

		return res;
	}

	@Override
	protected String getComboBoxEntryString(IAccount tAccount)
	{
		String result = "";
		// For example, title "Main" and number "123" give "Main - 123". Without a title only "123"
		// is shown.
		if (showTitle)
			result += tAccount.getTitle() != null ? tAccount.getTitle().getSystemValue() + " - " : "";
		result += tAccount.getNumber().getSystemValue();
		return result;
	}

	// overwrite this method so we can identify which action is caused
	// by user interaction with the combo box and which action is caused
	// by the settings of the items
	@Override
	public void setSelectedItem(Object anObject)
	{
		settingItem = true;
		super.setSelectedItem(anObject);
		settingItem = false;
	}

	// restores the plain account texts of all data list labels
	private void refreshLabels()
	{
		try
		{
			List dataList = ((AutoTextFieldEditorComponent) ((ClearingComboBoxEditor) getEditor())
			        .getEditorComponent()).getDataList();
			for (int i = 0; i < dataList.size(); i++)
			{
				Object obj = dataList.get(i);
				if (obj != null)
					((JLabel) obj).setText(((AccountComboBoxItem) obj).getValue());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// refills the model with the full data list if it is currently filtered
	private void syncModelWithDataList()
	{
		List dataList = ((AutoTextFieldEditorComponent) ((ClearingComboBoxEditor) getEditor())
		        .getEditorComponent()).getDataList();
		// Size mismatch is the test for a filtered model. A filtered model with as many entries as
		// the full list is not refilled.
		if (getModel().getSize() != dataList.size())
		{
			AutoCompleteComboBoxModelDE aModel = (AutoCompleteComboBoxModelDE) getModel();
			aModel.removeAllElements();
			aModel.addElements(dataList);
		}
	}

	private class ClearingComboBoxEditor extends BasicComboBoxEditor
	{
		/**
		 * Returned by getItem while the editor text still equals its value.
		 */
		private Object lastItem;

		ClearingComboBoxEditor(List dataList, JComboBox cb)
		{
			editor = new AutoTextFieldEditorComponent(dataList, cb);
		}

		@Override
		public void setItem(Object item)
		{
			settingItem = true;
			if (item != null)
			{
				String accountName = (item instanceof AccountComboBoxItem) ? ((AccountComboBoxItem) item)
				        .getValue() : item.toString();
				editor.setText(accountName);
				lastItem = item;
			}
			else
			{
				editor.setText(""); //$NON-NLS-1$
			}
			settingItem = false;
		}

		@Override
		public Object getItem()
		{
			// Unchanged text returns the last item. Otherwise a static valueOf(String) on the
			// item's class is tried, and any failure returns the raw text.
			Object newValue = editor.getText();
			if (lastItem != null && !(lastItem instanceof String))
			{
				if (newValue.equals((lastItem instanceof AccountComboBoxItem) ? ((AccountComboBoxItem) lastItem)
				        .getValue() : lastItem.toString()))
					return lastItem;
				// The user has typed in a completely different value.
				// Try to make a new item of the same type as the last one.
				Class cls = lastItem.getClass();
				try
				{
					Method valueOfMethod = cls.getMethod("valueOf", //$NON-NLS-1$
					        new Class[]
					        { String.class });
					if (valueOfMethod != null)
					{
						newValue = valueOfMethod.invoke(lastItem, new Object[]
						{ editor.getText() });
					}
				}
				catch (Exception e)
				{
				}
			}
			return newValue;
		}

	}

	/**
	 * Implements AutoText field as an editor component only for an account combo box.
	 */
	public class AutoTextFieldEditorComponent extends JTextField
	{

		private List dataList;

		public AutoTextFieldEditorComponent(List dataList, JComboBox comboBoxHandle)
		{
			super();

			this.dataList = dataList;
			initialize();
		}

		private void initialize()
		{
			// The document filters the list on typing and completes the text on programmatic
			// inserts.
			setDocument(new AutoCompletionDocument());

			KeyAdapter keyListener = new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					switch (e.getKeyCode())
					{
						case KeyEvent.VK_ENTER:
							synchronized (lock)
							{
								refreshLabels();
								Object obj = getPopupList().getSelectedValue();

								syncModelWithDataList();
								if (getSelectedIndex() == -1)
									setSelectedItem(obj);

								newAccountIsSet = true;
							}
							break;
						case KeyEvent.VK_ESCAPE: // resets the combo box filter
							// Escape commits the current account's item, then restores the labels
							// and the full list.
							commitSelection();
							refreshLabels();
							syncModelWithDataList();
							break;
						case KeyEvent.VK_UP: // going thru the list
							if (isPopupVisible())
							{
								JList list = getPopupList();
								int listSize = list.getModel().getSize();
								// Wraps from the first entry to the last. Other positions are left
								// to the combo's own key handling.
								if (list != null && listSize != 0 && list.getSelectedIndex() == 0)
								{
									// consume the event, we handle now the
									// change of the index
									e.consume();
									setSelectedIndex(list.getModel().getSize() - 1);
								}
								// else the event will be passed to the combo
								// box select component
							}
							break;
						case KeyEvent.VK_DOWN: // going thru the list
							if (isPopupVisible())
							{
								JList list = getPopupList();
								int listSize = list.getModel().getSize();
								if (list != null && listSize != 0 && list.getSelectedIndex() == listSize - 1)
								{
									// consume the event, we handle now the
									// change of the index
									e.consume();
									setSelectedIndex(0);
								}
								// else the event will be passed to the combo
								// box select component
							}
							break;
						default:
							// Any other key opens the popup so filter results are visible. Only
							// when displayable, since a popup needs a shown component.
							if (isDisplayable() && !isPopupVisible())
								setPopupVisible(true);

							break;
					}
				}
			};
			FocusAdapter focusListener = new FocusAdapter()
			{
				@Override
				public void focusGained(FocusEvent e)
				{
					((AutoCompletionDocument) getDocument()).moveCaret(getText().length());
				}

				@Override
				public void focusLost(FocusEvent e)
				{

					setPopupVisible(false);
					// Text typed but not chosen is replaced by the current account's item when
					// focus leaves.
					commitSelection();
				}
			};

			this.addKeyListener(keyListener);
			this.addFocusListener(focusListener);
		}

		private void commitSelection()
		{
			setSelectedItem(findCurrentItem());
		}

		/**
		 * Gets the dataList for the text field.
		 *
		 * @return the list of data used for auto completion.
		 */
		public List getDataList()
		{
			return dataList;
		}

		/**
		 * Finds the item of the data list which belongs to the current account.
		 *
		 * @return the remembered old combo box item if set, otherwise the item
		 *         containing the number of the current (or old) account. Null if
		 *         there is no match.
		 */
		private Object findCurrentItem()
		{
			synchronized (lock)
			{
				// The remembered item takes precedence. Otherwise the current account is looked
				// up, falling back to the old one.
				if (oldComboBoxItem != null)
					return oldComboBoxItem;

				for (Object obj : dataList)
				{
					if (obj == null)
						continue;

					IAccount account = (currentAccount != null ? currentAccount : oldAccount);

					if (account != null && ((AccountComboBoxItem) obj).getValue().equals(getComboBoxEntryString(account)))
						return obj;
				}
				return null;
			}
		}

		/**
		 * Expands the given text using the data list for auto completion.
		 *
		 * @return the completed string. Null if there is no match.
		 */
		private String findPrefixMatch(String filterStr)
		{
			for (Object obj : dataList)
			{
				if (obj == null)
					continue;

				// Case-insensitive prefix match. The first entry in list order wins.
				if (((AccountComboBoxItem) obj).getValue().toUpperCase()
				        .startsWith(filterStr.toUpperCase()))
					return ((AccountComboBoxItem) obj).getValue();
			}
			return null;
		}

		private Vector<JLabel> filterItems(String filter)
		{
			Vector<JLabel> filteredList = new Vector<JLabel>();

			for (Object obj : dataList)
			{
				if (obj == null)
					continue;

				String itemText = ((AccountComboBoxItem) obj).getValue();

				// Items not containing the filter give null and are dropped. Matching labels keep
				// HTML text until refreshLabels.
				itemText = highlightMatch(itemText, filter);

				if (itemText != null)
				{
					((JLabel) obj).setText(itemText);
					filteredList.add((JLabel) obj);
				}
			}
			return filteredList;
		}

		private String highlightMatch(String itemText, String filter)
		{
			// An empty filter keeps every item with plain text. Example: "Main - 123" with filter
			// "in" gives "<html>Ma<b>in</b> - 123</html>".
			if ("".equals(filter))
				return itemText;

			String strLow = itemText.toLowerCase();
			String filterLow = filter.toLowerCase();

			if (strLow.contains(filterLow))
			{
				int index = strLow.indexOf(filterLow);

				String text = "<html>" + itemText.substring(0, index) + "<b>"
				        + itemText.substring(index, index + filter.length()) + "</b>"
				        + itemText.substring(index + filter.length()) + "</html>";
				return text;
			}
			else
			{
				return null;
			}
		}

		/**
		 * Document which connects the text field to the data list in order to give
		 * autocompletion and filter features to the text field.
		 */
		public class AutoCompletionDocument extends PlainDocument
		{
			@Override
			public void insertString(int offs, String str, AttributeSet a)
			        throws BadLocationException
			{
				if (str == null || "".equals(str))
				{
					return;
				}

				// Programmatic inserts replace the whole text with the matching entry, or else the
				// popup's selected entry, or "" if none is selected. With no popup list and no
				// match, nothing is inserted.
				if (settingItem)
				{
					String content = getText(0, offs);
					String current = findPrefixMatch(content + str);

					if (current == null) // no match found
					{
						JList list = getPopupList();
						if (list != null)
						{
							Object suggestEntry = list.getSelectedValue();
							current = (suggestEntry != null && suggestEntry instanceof AccountComboBoxItem) ?
							        ((AccountComboBoxItem) suggestEntry).getValue() : "";
						}
					}

					if (current != null)
					{
						replaceContent(current, a);
						// Leaves the whole completed text selected.
						moveCaret(0 + current.length());
					}

				}
				else
				{
					// insert the text into the document
					super.insertString(offs, str, a);
					// get a filter dependent selection list
					Vector<JLabel> itemsSelectedList = filterAndSelect(getText(0, getLength()));
					// select the first entry of the popup list
					if (itemsSelectedList != null && !itemsSelectedList.isEmpty())
					{
						JList list = getPopupList();

						if (list != null && list.getModel().getSize() != 0)
							list.setSelectedIndex(0);
					}
				}
			}

			private void replaceContent(String newContent, AttributeSet a)
			{
				try
				{
					// Calls super directly. The overridden remove ignores removals while
					// settingItem is true.
					super.remove(0, getLength());
					super.insertString(0, newContent, a);
				}
				catch (BadLocationException err)
				{
					throw new RuntimeException(err.toString());
				}
			}

			private void moveCaret(int position)
			{
				setCaretPosition(0);
				moveCaretPosition(position);
			}

			@Override
			public void remove(int offs, int len) throws BadLocationException
			{
				// just remove characters if not selecting a new item from the
				// auto completion popup list
				if (settingItem)
				{
					return;
				}

				// delete a section of the document
				super.remove(offs, len);
				// get a filter dependent selection list
				Vector<JLabel> itemsSelectedList = filterAndSelect(getText(0, getLength()));
				// select the first entry of the popup list
				if (itemsSelectedList != null && !itemsSelectedList.isEmpty())
				{
					JList list = getPopupList();

					if (list != null && list.getModel().getSize() != 0)
						list.setSelectedIndex(0);
				}
			}

			/**
			 * Runs the filter of the items depending the content of the editor
			 * and sets the filtered vector as the model of the combo box.
			 *
			 * @param text
			 */
			private Vector<JLabel> filterAndSelect(String text)
			{
				Vector<JLabel> itemsSelectedList = null;
				try
				{
					// start the filtering
					itemsSelectedList = filterItems(text);

					AutoCompleteComboBoxModelDE aModel = (AutoCompleteComboBoxModelDE) getModel();

					int count = aModel.getSize();

					// only one element in selected list and it is equal to
					// current
					// typed text
					if (itemsSelectedList.size() == 1
					        && ((AccountComboBoxItem) itemsSelectedList.get(0)).getValue()
					                .toLowerCase()
					                .equals(text.toLowerCase()))
					{
						refreshLabels();
						syncModelWithDataList();

						itemsSelectedList.clear();
						itemsSelectedList.addAll(dataList);
					}
					else if (itemsSelectedList != null && !itemsSelectedList.isEmpty())
					{
						// more than one element in selected list
						aModel.removeAllElements();
						aModel.addElements(itemsSelectedList);
					}
					else
					{
						// empty selected list
						aModel.removeAllElements();
					}

					// set the popup if size changed
					if (count != itemsSelectedList.size())
					{
						setPopupVisible(false);
						setPopupVisible(true);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return itemsSelectedList;
			}

		}
	}

	protected class SetClearingAccountAction extends SetAccountAction
	{
		protected SetClearingAccountAction()
		{
			super();
		}

		protected int applicationActionPerformed(ActionEvent e) throws ClassifiedException
		{
			try
			{
				synchronized (lock)
				{
					IAccount tNewAccount = getComboBoxAccount();

					// Fires only for user-made selections, and clears the flag first. Programmatic
					// changes fire nothing.
					if (newAccountIsSet && tNewAccount != null)
					{
						newAccountIsSet = false;

						fireChange(oldAccount, tNewAccount);

						// remember "old item" for refresh
						oldComboBoxItem = getComboBoxItemForAccount(tNewAccount);
					}
				}
			}
			catch (AccountChangeNotAllowedException err)
			{
				// The flag is already cleared, so a rejected change is not retried by the next
				// action.
				handleError(err);
			}

			// Always returns 1, whether or not a change was fired.
			return 1;
		}

	}

}
