/*
 * Builds, reads, writes and links the Swing widgets of an order display set, keyed by numeric
 * field index. createComponent picks a widget for each index and wires its listeners back to the
 * display set. readImpl and writeImpl later cast to those same widget types to move text between
 * widgets and CSValues, and hand unknown indices to the base class. stateChanged reacts to changes
 * of fields 0, 8, 56, 124, 265 and 392 by enabling, clearing and relabelling dependent fields,
 * partly by re-entering itself with synthetic events. loadService fills the two static order-model
 * enumerations that an exchange change swaps into the order-model combo, so it must have run
 * first.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.controls.CSValueDocument;
import com.brataza.brokerage.startrader.gui.controls.DateEditor;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.controls.EnumerationComboBox;
import com.brataza.brokerage.startrader.gui.controls.FcaAccComboBox;
import com.brataza.brokerage.startrader.gui.controls.PolicyAwareEnumComboBox;
import com.brataza.brokerage.startrader.gui.controls.de.FcaAccComboBoxDE;
import com.brataza.brokerage.startrader.gui.controls.de.SecurityCodeEditorDE;
import com.brataza.brokerage.startrader.gui.controls.de.SymbolEditorDE;
import com.brataza.brokerage.startrader.gui.controls.de.ValidityEnumerationComboBoxDE;
import com.brataza.brokerage.startrader.gui.core.AnzahlValuePanel;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.LimitValuePanel;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.brokerage.startrader.gui.panels.DisplaySetItemListener;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetControllerImpl;
import com.brataza.brokerage.startrader.gui.panels.OrderModelComboBox;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.tables.de.OrderHistoryTableDE;
import com.brataza.brokerage.startrader.gui.tables.de.OrderMessagesTableDE;
import com.brataza.brokerage.startrader.gui.tables.renderer.OrderTypeComboBoxRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IEnumerationElement;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class OrderDisplaySetControllerImplDE extends OrderDisplaySetControllerImpl
		implements OrderDisplaySetControllerDE {
	private static Logger LOG = Logger.getLogger(OrderDisplaySetControllerImplDE.class.getName());
	/**
	 * The full order-model enumeration (field 392), used when the exchange is "ETR". It is null
	 * until loadService runs, and changeLimitTypeOnStockExchangeChange installs it in the
	 * order-model combo.
	 */
	protected static IEnumerationValues ORDER_MODEL_ETR_VALUES = null;
	/**
	 * The filtered order-model enumeration for every exchange other than "ETR", built by
	 * loadService from the elements of enumeration 392.
	 */
	protected static IEnumerationValues ORDER_MODEL_OTHER_VALUES = null;

	@Override
	protected void loadService() {
		super.loadService();

		ORDER_MODEL_ETR_VALUES = OSGiServices.get(ICSValueFactory.class)
				.getEnumerationValues(392);
		// A second fetch of enumeration 392 supplies the elements to filter. Each element is
		// cloned before its visibility or index is changed, so those changes land on the copies.
		IEnumerationValues enumerationValues = OSGiServices.get(ICSValueFactory.class)
				.getEnumerationValues(392);
		// order models for exchanges other than ETR: "F" and "I" hidden, "E" removed
		List otherValues = new ArrayList();
		int i;
		IEnumerationElement element;
		// With a null enumeration the loop is skipped and setValues receives an empty list.
		if (enumerationValues != null)
			for (i = 0; i < enumerationValues.size(); i++) {
				element = enumerationValues.getElement(i).clone();
				if ("F".equals(element.getValue()))
					element.setVisible(false);
				if ("I".equals(element.getValue()))
					element.setVisible(false);

				if ("E".equals(element.getValue()))
					continue;
				// Indices are renumbered so they stay contiguous after "E" is dropped: for values
				// X, E, F at indices 0, 1, 2, X keeps 0 and F moves to 1.
				element.changeIndex(otherValues.size());
				otherValues.add(element);
			}
		ORDER_MODEL_OTHER_VALUES = OSGiServices.get(ICSValueFactory.class)
				.getEnumerationValues(392);
		ORDER_MODEL_OTHER_VALUES.setValues(otherValues);
	}

	/**
	 * Returns a fixed flat list of 34 field indices. Each of them is a field that this class
	 * builds, reads, writes or relabels, such as 392 for the order model and 8 for the exchange.
	 */
	public int[] createDependencies() {
		return new int[] { 392, 6, 392, 293, 392, 385, 392, 387, 8, 124, 8, 392, 8, 384, 8, 77, 8, 6, 392, 6, 56, 19,
				384, 124, 124, 7, 0, 392, 8, 56, 8, 7, 7, 77 };
	}

	/**
	 * An editable field gets an editor wired back to the display set through item, document or
	 * action listeners; a read-only field gets the label from getJLabel(). readImpl, writeImpl and
	 * stateChanged cast to exactly these widget types, so changing a widget type here means
	 * changing those casts too.
	 */
	@Override
	public JComponent createComponent(int index, boolean editable, DisplaySet displaySet, Object options) {
		Object component = null;
		IEnumerationValues enumerationValues;
		EnumerationComboBox comboBox;
		switch (index) {
		case 0: // Auftragsart
			if (editable) {
				enumerationValues = OSGiServices.get(ICSValueFactory.class)
						.getEnumerationValues(index);
				comboBox = new EnumerationComboBox(enumerationValues);
				comboBox.setRenderer(new OrderTypeComboBoxRenderer());
				comboBox.setEditable(false);
				// With a null display set the combo gets no item listener and reports no changes.
				if (displaySet != null)
					comboBox.addItemListener(new DisplaySetItemListener(index, displaySet));
				component = comboBox;
			} else {
				component = getJLabel();
			}
			break;
		case 6:
			if (editable) {
				enumerationValues = OSGiServices.get(ICSValueFactory.class)
						.getEnumerationValues(index);
				comboBox = new PolicyAwareEnumComboBox(displaySet, enumerationValues, index);
				comboBox.setEditable(false);
				comboBox.addItemListener(new DisplaySetItemListener(index, displaySet));
				component = comboBox;
			} else {
				component = getJLabel();
			}
			break;
		case 7: // Gültigkeitsdatum
			if (editable) {
				// Text changes go out through the editor's CSValueDocument and focus changes go to
				// the validity type plugin; the cast requires an OrderDisplaySet.
				TextEditWithButton editor = new DateEditor(displaySet, index, true, false);
				((CSValueDocument) editor.getTextComponentDocument())
						.addCSValueDocumentChangeListener(
								new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, displaySet));
				editor.getEdit()
						.addFocusListener(((OrderDisplaySet) displaySet).getValidityTypePlugin());
				component = editor;
			} else {
				component = getJLabel();
			}
			break;
		case 8: // Handelsplatz
		case 295: {
			// The uppercase document and its listener are created in both branches, but only the
			// editable panel installs the document.
			Document document = DocumentFactory.createUppercaseDocument(OSGiServices.get(ICSValueFactory.class)
					.getCSValueObject(index));
			((CSValueDocument) document)
					.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, displaySet));

			if (editable) {
				StockValuePanelDE stockValuePanel = new StockValuePanelDE(displaySet, index, true, false);
				// Enter is bound to the action key "none" in the field's focused input map, which
				// replaces the text field's own Enter binding.
				stockValuePanel.getEdit().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
				((JTextField) stockValuePanel.getEdit())
						.addActionListener(new OrderDisplaySetControllerImpl.DisplaySetActionListener(index, displaySet));
				stockValuePanel.getEdit().setDocument(document);
				component = stockValuePanel;
			} else {
				component = getJLabel();
			}
			break;
		}
		case 9: // Konto
			if (editable) {
				FcaAccComboBoxDE accountComboBox = new FcaAccComboBoxDE();
				// The combo starts on the account of the root account destination returned by the
				// account service.
				accountComboBox.setSelectedAccount(OSGiServices.get(IAccountServiceDE.class)
						.getRootAccountDestination().getAccount());
				accountComboBox.setBlockingMode(1);
				accountComboBox.addItemListener(new DisplaySetItemListener(index, displaySet) {
					@Override
					public void itemStateChanged(ItemEvent event) {
						super.itemStateChanged(event);
					}
				});
				component = accountComboBox;
			} else {
				component = getJLabel();
			}
			break;
		case 10: {
			JTextComponent textComponent;
			if (editable) {
				textComponent = new FocusSelectTextField();
				Document document = DocumentFactory.createDocument(OSGiServices.get(ICSValueFactory.class)
						.getCSValueObject(10));
				((CSValueDocument) document)
						.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, displaySet));
				textComponent.setDocument(document);
			} else {
				textComponent = getJLabel();
			}
			component = textComponent;
			break;
		}
		case 12: // Datum
			// A DateTimePanel is created whether or not the field is editable; writeImpl case 12
			// fills it with a date and a time.
			component = new DateTimePanel();
			break;
		case 14: // OrderHistorie
			// setHistory relies on index 14 holding this table.
			component = new OrderHistoryTableDE();
			break;
		case 18: {
			Document document = DocumentFactory.createDocument(OSGiServices.get(ICSValueFactory.class)
					.getCSValueObject(index));
			((CSValueDocument) document)
					.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, displaySet));
			// One document backs either the editor or the label, so the listener is attached in
			// both cases.
			if (editable) {
				component = new FocusSelectTextField();
			} else {
				component = getJLabel();
			}

			((JTextComponent) component).setDocument(document);
			break;
		}
		case 19:
			// The display copies its text into the tooltip, so text cut off by the layout can
			// still be read on hover.
			component = new TextDisplay(false) {
				@Override
				public void setText(String text) {
					super.setText(text);
					setToolTipText(text);
				}
			};
			break;
		case 56: // SecurityCode
			if (editable) {
				SecurityCodeEditorDE securityCodeEditor = new SecurityCodeEditorDE(true, 3, "CONFIG");
				// Security lookups fill the name through SecurityNameSetter and report found codes
				// through SecurityCodeFoundCallback.
				securityCodeEditor.setSecurityInfoCallback(new OrderDisplaySetControllerImpl.SecurityNameSetter(displaySet));
				securityCodeEditor
						.setCodeSearchCallback(new OrderDisplaySetControllerImpl.SecurityCodeFoundCallback(displaySet, securityCodeEditor));
				((CSValueDocument) securityCodeEditor.getTextField().getDocument())
						.addCSValueDocumentChangeListener(
								new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, displaySet));
				component = securityCodeEditor;
			} else {
				component = getJLabel();
			}
			break;
		case 77: // Gültigkeit
			if (editable) {
				enumerationValues = OSGiServices.get(ICSValueFactory.class)
						.getEnumerationValues(index);
				comboBox = new ValidityEnumerationComboBoxDE(displaySet, enumerationValues, index);
				comboBox.setEditable(false);
				// Selection actions go to the same validity type plugin that listens to focus on
				// the date editor of field 7.
				comboBox.addActionListener(((OrderDisplaySet) displaySet).getValidityTypePlugin());
				if (displaySet != null)
					comboBox.addItemListener(new DisplaySetItemListener(index, displaySet));
				component = comboBox;
			} else {
				component = getJLabel();
			}
			break;
		case 124:
			if (editable) {
				enumerationValues = OSGiServices.get(ICSValueFactory.class)
						.getEnumerationValues(index);
				// Unlike fields 0, 6 and 77, this combo gets no item listener here.
				comboBox = new PolicyAwareEnumComboBox(displaySet, enumerationValues, index);
				comboBox.setEditable(false);
				component = comboBox;
			} else {
				component = getJLabel();
			}
			break;
		case 265: // Symbol
			if (editable) {
				SymbolEditorDE symbolEditor = new SymbolEditorDE();
				symbolEditor.setSecurityInfoCallback(createSecurityNameSetter(displaySet));
				symbolEditor.setCodeSearchCallback(createSecurityCodeFoundCallback(displaySet, symbolEditor));
				((CSValueDocument) symbolEditor.getTextField().getDocument())
						.addCSValueDocumentChangeListener(
								new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, displaySet));
				component = symbolEditor;
			} else {
				component = getJLabel();
			}
			break;
		case 293:
			component = getJLabel();
			break;
		case 330:
			// setMessages looks this table up with getComponentIfExist, so a display set without
			// index 330 is also handled.
			component = new OrderMessagesTableDE();
			break;
		case 384: // Limit
			if (editable) {
				TextEditWithButton editor = new LimitValuePanel((OrderDisplaySet) displaySet,
						index, true, false);
				((CSValueDocument) editor.getTextComponentDocument())
						.addCSValueDocumentChangeListener(
								new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, displaySet));
				component = editor;
			} else {
				component = getJLabel();
			}
			break;
		default:
			component = super.createComponent(index, editable, displaySet, options);
		}
		return (JComponent) component;
	}

	/**
	 * The result starts as the initial order's localized value. It is replaced by the widget's
	 * value only when the field is editable, so a read-only field returns what the order held.
	 * Fields 77 and 124 differ: when read-only, they read the label text if a component exists.
	 * For example, a read-only field 8 with "ETR" in the initial order returns "ETR". A null
	 * initial value, or one whose isNull() is true, leaves null as the fallback.
	 */
	@Override
	protected String readImpl(DisplaySet displaySet, int index) throws OrderException {
		String str = null;
		JComponent component = displaySet.getComponentIfExist(index);
		CSValue initialValue = displaySet.getInitialOrder().get(index);
		if ((initialValue != null) && (!initialValue.isNull())) {
			str = initialValue.getLocalizedValue();
		}

		boolean editable = displaySet.isEditable(index);
		switch (index) {
		case 0: // Auftragsart
			if (editable) {
				str = ((JComboBox) component).getSelectedItem().toString();
			}
			break;
		case 6:
			if (editable) {
				str = ((JComboBox) component).getSelectedItem().toString();
			}
			break;
		case 8: // Handelsplatz
			if (editable) {
				str = ((StockValuePanelDE) component).getTextValue();
			}
			break;
		case 9: // Konto
			if (editable) {
				// Returns the localized account number, whereas the read-only branch of writeImpl
				// shows the system value.
				FcaAccComboBox accountComboBox = (FcaAccComboBox) displaySet.getComponent(index);
				str = accountComboBox.getAccount().getNumber().getLocalizedValue();
			}
			break;
		case 18:
			if (editable) {
				JTextComponent textComponent = (JTextComponent) component;
				str = textComponent.getText();
			}
			break;
		case 19:
			if (editable) {
				str = ((ITextField) component).getTextValue();
			}
			break;
		case 56: // SecurityCode
		case 265: // Symbol
			if (editable) {
				str = ((SecurityCodeEditorDE) component).getTextValue();
			}
			break;
		case 77: // Gültigkeit
			if (editable) {
				// An empty combo has no selected item, so this guard avoids calling toString on
				// null and keeps the initial-order value.
				if (((JComboBox) component).getItemCount() > 0) {
					str = ((JComboBox) component).getSelectedItem().toString();
				}
			} else if (component != null) {
				str = ((JTextComponent) component).getText();
			}
			break;
		case 124:
			if (editable) {
				str = ((JComboBox) component).getSelectedItem().toString();
			} else if (component != null) {
				str = ((JTextComponent) component).getText();
			}
			break;
		case 293:
			if (editable) {
				str = ((ITextField) component).getTextValue();
			}
			break;
		case 384: // Limit
			if (editable) {
				str = ((ITextField) component).getTextValue();
			}
			break;
		default:
			str = super.readImpl(displaySet, index);
		}

		return str;
	}

	/**
	 * Here text is the formatted form of value, and editable chooses between the editor branch and
	 * the label branch built by createComponent. Indices without a case go to the base class; case
	 * 57 exists only to keep that index from reaching it.
	 */
	@Override
	protected void writeImpl(DisplaySet displaySet, int index, ICSValue value, JComponent component,
			String text, boolean editable) throws OrderException {
		String str = null;
		CSValue csValue = null;
		switch (index) {
		case 0: // Auftragsart
			// This CSValue only decides the label colour below; a failure in setValue is printed
			// and otherwise ignored.
			csValue = OSGiServices.get(ICSValueFactory.class).getCSValueObject(0);

			if (value != null)
				try {
					csValue.setValue(value.getSystemValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
			// If setSelectedItem did not select the text, the combo falls back to its first
			// entry.
			if (editable) {
				((JComboBox) component).setSelectedItem(text);
				if (!((JComboBox) component).getSelectedItem().equals(text))
					((JComboBox) component).setSelectedIndex(0);
			} else {
				((ITextField) component).setTextValue(text);
				// The background is chosen by order-type code: "B" gets the buy colour, "S" sell,
				// "ST" short sell, "SC" or "FC" short cover, and "K" the IPO colour. Any other
				// code keeps the current background. The foreground then becomes white or black to
				// contrast with whatever background is in place.
				if (!csValue.isNull()) {
					if (csValue.getSystemValue().equals("B")) {
						component.setBackground(OSGiServices.get(IUserConfiguration.class).getBuyColor());
					} else if (csValue.getSystemValue().equals("S")) {
						component.setBackground(OSGiServices.get(IUserConfiguration.class).getSellColor());
					} else if (csValue.getSystemValue().equals("ST")) {
						component.setBackground(OSGiServices.get(IUserConfiguration.class).getShortSellColor());
					} else if ((!csValue.getSystemValue().equals("SC")) && (!csValue.getSystemValue().equals("FC"))) {
						if (csValue.getSystemValue().equals("K"))
							component.setBackground(OSGiServices.get(IUserConfiguration.class).getIpoColor());
					} else {
						component.setBackground(OSGiServices.get(IUserConfiguration.class).getShortCoverColor());
					}
					component.setForeground(
							BasePanel.isWhiteForegroudFromBackground(component.getBackground())
									? Color.white
									: Color.black);
				}
			}

			break;
		case 6:
			if (editable)
				((JComboBox) component).setSelectedItem(text);
			else
				((JTextComponent) component).setText(text);
			break;
		case 8: // Handelsplatz
			((ITextField) component).setTextValue(text);
			break;
		case 9: // Konto
			// When the account service finds no account for value, nothing is written; a read-only
			// field shows the system value of the account number.
			IBaseAccount account = OSGiServices.get(IAccountService.class)
					.getAccount(value);
			if (account != null)
				if (editable)
					((FcaAccComboBox) displaySet.getComponent(index)).setSelectedAccount(account);
				else
					((JTextComponent) displaySet.getComponent(index))
							.setText(account.getNumber().getSystemValue());
			break;
		case 12: // Datum
			// The time starts as the factory default of field 15. A non-empty value replaces text,
			// and if the initial order has field 15 set, that replaces the time. Otherwise the
			// incoming text is shown with the default time.
			String timeValue = OSGiServices.get(ICSValueFactory.class)
					.getDefaultValue(15);
			if ((value != null) && (!value.getLocalizedValue().equals(""))) {
				text = value.getLocalizedValue();
				csValue = displaySet.getInitialOrder().get(15);
				if ((csValue != null) && (!csValue.isNull()))
					timeValue = csValue.getLocalizedValue();
			}
			((DateTimePanel) component).setDateTime(text, timeValue);
			break;
		case 18:
			// The text parameter is ignored; the localized value is written, and a null value
			// becomes an empty string.
			str = value == null ? "" : value.getLocalizedValue();
			((JTextComponent) component).setText(str);
			break;
		case 19:
			((TextDisplay) component).setText(text);
			break;
		case 56: // SecurityCode
			((ITextField) component).setTextValue(text);
			break;
		case 57:
			break;
		case 77: // Gültigkeit
			if (editable)
				((JComboBox) component).setSelectedItem(text);
			else
				((JTextComponent) component).setText(text);
			break;
		case 124:
			if (editable)
				((JComboBox) component).setSelectedItem(text);
			else
				((JTextComponent) component).setText(text);
			break;
		case 265: // Symbol
			((ITextField) component).setTextValue(text);
			break;
		case 293:
			((ITextField) component).setTextValue(text);
			break;
		case 334:
			// Date and time are joined by a space. For a null or empty value the incoming text is
			// kept and timeText stays empty, so "abc" is shown as "abc " with a trailing space.
			String timeText = "";
			if ((value != null) && (!value.isNull()) && (!value.getLocalizedValue().equals(""))) {
				text = value.getLocalizedValue();
				timeText = ((ITimeCSValue) value).getLocalizedTimeValue();
			}
			((JTextComponent) component).setText(text + " " + timeText);
			break;
		case 384: // Limit
			((ITextField) component).setTextValue(text);
			break;
		default:
			super.writeImpl(displaySet, index, value, component, text, editable);
		}
	}

	/**
	 * Index 14 must hold the OrderHistoryTableDE built by createComponent, since the result is
	 * cast and used directly.
	 */
	public void setHistory(DisplaySet displaySet, History history) {
		((OrderHistoryTableDE) displaySet.getComponent(14)).setHistory(history);
	}

	public void setMessages(DisplaySet displaySet, BaseOrder order) {
		OrderMessagesTableDE messagesTable = (OrderMessagesTableDE) displaySet.getComponentIfExist(330);
		if (messagesTable != null)
			messagesTable.setOrder(order);
	}

	/**
	 * Dependent fields are enabled, disabled, cleared or relabelled according to the event's
	 * changed index. Several cases re-enter this method with a synthetic event for 124 or 392
	 * whose old and new values are both the field's current value and whose change type is 2.
	 * setLimitFieldEnabled treats type 2 as "do not clear". The chains are: 0 leads to 124, 124
	 * leads to 392, and 8 reaches 124 through changeLimitTypeOnStockExchangeChange and may reach
	 * 392 directly.
	 */
	public void stateChanged(ChangeEvent event) {
		OrderDisplaySetChangedEvent changedEvent = (OrderDisplaySetChangedEvent) event;
		DisplaySet displaySet = (DisplaySet) changedEvent.getSource();
		switch (changedEvent.getChangedComponentIndex()) {
		case 0: { // Auftragsart
			if ((displaySet == null) || displaySet.isEditable(0)) {
				CSValue newOrderType = OSGiServices.get(ICSValueFactory.class)
						.getCSValueObjectWithoutException(0, changedEvent.getNewValue(), true);
				CSValue oldOrderType = OSGiServices.get(ICSValueFactory.class)
						.getCSValueObjectWithoutException(0, changedEvent.getOldValue(), true);
				if (displaySet != null) {
					StockValuePanelDE stockValuePanel = null;
					if (displaySet.isEditable(8))
						stockValuePanel = (StockValuePanelDE) displaySet.getComponent(8);

					String newTypeValue = newOrderType.getSystemValue();
					String oldTypeValue = oldOrderType.getSystemValue();
					boolean newTypeIsK = newTypeValue.equals("K");
					boolean oldTypeIsK = oldTypeValue.equals("K");
					// Switching to "K" clears the exchange text. Enables are recomputed whenever
					// "K" is entered or left: for example, going from "K" to "B" calls
					// setOrderTypeDependentEnables(false), which re-enables validity, account, 6
					// and exchange.
					if ((newTypeIsK) && (stockValuePanel != null)) {
						stockValuePanel.setTextValue("");
					}
					if ((newTypeIsK) || (oldTypeIsK))
						setOrderTypeDependentEnables(newTypeIsK, displaySet);
					// Any failure while notifying the order-model combo is swallowed, so the
					// stop-loss label is still set.
					try {
						if (displaySet.isEditable(392))
							((OrderModelComboBox) displaySet.getComponent(392))
									.orderTypeChanged(newOrderType);
					} catch (Exception e) {
					}
				}
				// Field 383 supplies the model only when it has a CSValue; a null model keeps the
				// default stop-loss label.
				String orderModel = null;
				if (displaySet.getCSValue(383) != null)
					orderModel = displaySet.getValue(383);
				setStopLossLabel(displaySet, orderModel,
						OSGiServices.get(OrderController.class).isOrderTypeSell(newOrderType));
			}
			// Field 124 is re-evaluated with its current value so that order-model visibility
			// follows the new order type.
			stateChanged(new OrderDisplaySetChangedEvent(event.getSource(), 124,
					displaySet.getCSValue(124).getLocalizedValue(),
					displaySet.getCSValue(124).getLocalizedValue(), 2));
			break;
		}
		case 8: { // Handelsplatz
			// This runs only for a real value change with a display set present. The enumeration
			// swap comes first, so the order-model combo already fits the new exchange before any
			// enables are set.
			if ((displaySet != null) && (changedEvent.isValueChanged())) {
				String stockExchange = changedEvent.getNewValue();
				changeLimitTypeOnStockExchangeChange(changedEvent);
				if (!OSGiServices.get(StockExchangeServiceDE.class).isDisabledStockExchange(stockExchange)) {
					boolean longtermLimit = OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(stockExchange);
					// For an exchange the service does not report as disabled, 124 is enabled only
					// on long-term-limit exchanges, and 6 is disabled on OTC exchanges and on
					// "IPO".
					displaySet.setComponentEnable(124, longtermLimit);
					displaySet.setComponentEnable(6, !OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(stockExchange) && !"IPO".equals(stockExchange));
					// Long-term-limit, OTC, "IPO" and "FDS" exchanges leave the remaining enables
					// to the 392 handler and return. On a long-term-limit exchange, 392 and the
					// validity fields first follow whether 124 is "LIMIT_BASED".
					if (longtermLimit || OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(stockExchange)
							|| "IPO".equals(stockExchange) || "FDS".equals(stockExchange)) {
						if (longtermLimit) {
							boolean limitBased = displaySet.getCSValue(124).getSystemValue().equals("LIMIT_BASED");
							displaySet.setComponentEnable(392, limitBased);
							setValidityDateEnable(limitBased, displaySet);
						}
						stateChanged(new OrderDisplaySetChangedEvent(event.getSource(), 392,
								displaySet.getCSValue(392).getLocalizedValue(),
								displaySet.getCSValue(392).getLocalizedValue(), 2));
						return;
					}
				}
				// Disabled and ordinary exchanges end here. Order type "K" applies the K enables;
				// any other type enables validity, account, order model and 6.
				boolean typeIsK = displaySet.getCSValue(0).getSystemValue().equals("K");
				if (typeIsK) {
					setOrderTypeDependentEnables(typeIsK, displaySet);
					return;
				}
				setValidityDateEnable(true, displaySet);
				displaySet.setComponentEnable(9, true);
				displaySet.setComponentEnable(392, true);
				displaySet.setComponentEnable(6, true);
			}
			break;
		}
		case 56: { // SecurityCode
			// Only a type-0 change with a different value clears the symbol and the name. The name
			// is cleared in the initial order too, so readImpl's fallback cannot bring it back.
			if ((changedEvent.getChangeType() == 0)
					&& !changedEvent.getNewValue().equals(changedEvent.getOldValue())) {
				ITextField symbolField = (ITextField) displaySet.getComponent(265);
				if ((symbolField != null) && (symbolField.getTextValue().length() > 0))
					symbolField.setTextValue("");

				JTextField nameField = (JTextField) displaySet.getComponent(19);
				if ((nameField != null) && (nameField.getText().length() > 0)) {
					nameField.setText("");
					displaySet.getInitialOrder().setValue(19, "");
				}
			}
			break;
		}
		case 124: {
			String stockExchange = displaySet.read(8);
			// When hasIisOrderModel holds, TSML-A, TSML-R, OSM and SM are shown if the model is
			// enabled. On a long-term-limit exchange the model is enabled only when 124 is
			// "LIMIT_BASED"; if it is not, 392 is reset to its default. A buy ("B") on "OTC" hides
			// TSML-A, TSML-R and OSM and can show only SM.
			if (hasIisOrderModel(displaySet)) {
				boolean orderModelEnabled = true;
				if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(stockExchange)) {
					boolean limitBased = changedEvent.getValue().equals("LIMIT_BASED");
					displaySet.setComponentEnable(392, limitBased);
					setValidityDateEnable(limitBased, displaySet);
					if (!limitBased) {
						displaySet.toDefault(392);
					}
					orderModelEnabled = limitBased;
				}

				if (displaySet.isEditable(392)) {
					OrderModelComboBox modelBox = (OrderModelComboBox) displaySet.getComponent(392);
					if ("OTC".equals(displaySet.getCSValue(8).getSystemValue())
							&& "B".equals(displaySet.getCSValue(0).getSystemValue())) {
						modelBox.setVisibleByValues(new String[] { "TSML-A", "TSML-R", "OSM" }, false);
						modelBox.setVisibleByValues(new String[] { "SM" }, orderModelEnabled);
					} else {
						modelBox.setVisibleByValues(new String[] { "TSML-A", "TSML-R", "OSM", "SM" }, orderModelEnabled);
					}
				}
			} else if (displaySet.isEditable(392)) {
				OrderModelComboBox modelBox = (OrderModelComboBox) displaySet.getComponent(392);
				modelBox.setVisibleByValues(new String[] { "TSML-A", "TSML-R", "OSM" }, false);
			}

			if (displaySet.isEditable(392)) {
				((OrderModelComboBox) displaySet.getComponent(392))
						.orderTypeChanged(displaySet.getCSValue(0));
			}
			stateChanged(new OrderDisplaySetChangedEvent(event.getSource(), 392,
					displaySet.getCSValue(392).getLocalizedValue(),
					displaySet.getCSValue(392).getLocalizedValue(), 2));
			break;
		}
		case 265: { // Symbol
			if ((changedEvent.getChangeType() == 0)
					&& !changedEvent.getNewValue().equals(changedEvent.getOldValue())) {
				JTextField nameField = (JTextField) displaySet.getComponent(19);
				if ((nameField != null) && (nameField.getText().length() > 0))
					nameField.setText("");
			}
			break;
		}
		case 392: { // Auftragsmodell
			String orderModel = null;
			int changeType = 0;
			// The event was already cast at the top of stateChanged, so changeType is always its change
			// type.
			if ((event instanceof OrderDisplaySetChangedEvent))
				changeType = ((OrderDisplaySetChangedEvent) event).getChangeType();
			try {
				orderModel = changedEvent.getValue();
				// Enables are recomputed only on a value change, with a null model treated as
				// empty. Any exception is swallowed so the labels below are still set.
				if (changedEvent.isValueChanged()) {
					if (orderModel == null)
						orderModel = "";
					setComponentsEnableOnOrderModelChange(displaySet, orderModel, changeType);
				}
			} catch (Exception e) {
			}
			// The label of 387 is the absolute one for "TSML-A" and the relative one for any other
			// model; the label of 384 is reset to the plain limit label.
			String stopLimitLabel = "OrderStopLimit.Relative";
			boolean sell = OSGiServices.get(OrderController.class).isOrderTypeSell(displaySet.getCSValue(0));
			setStopLossLabel(displaySet,
					OSGiServices.get(GuiMapper.class).mapOrderModelGui(orderModel), sell);
			if (orderModel.length() > 0) {
				if (orderModel.equals("TSML-R")) {
					stopLimitLabel = "OrderStopLimit.Relative";
				} else if (orderModel.equals("TSML-A"))
					stopLimitLabel = "OrderStopLimit.Absolut";
			}
			displaySet.setLabelText(387, stopLimitLabel);
			displaySet.setLabelText(384, "OrderLimit");
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Fields 7 and 77 are enabled or disabled together.
	 */
	protected void setValidityDateEnable(boolean enable, DisplaySet displaySet) {
		displaySet.setComponentEnable(7, enable);
		displaySet.setComponentEnable(77, enable);
	}

	/**
	 * restrictedOtc is true for an OTC exchange unless it is a long-term-limit exchange with field 124 at
	 * "LIMIT_BASED". limitEnabled enables 384 for models "F", "I", "E", "M" and "OSM" or on the "IPO"
	 * exchange, but never on "FDS". For example, model "M" on "FDS" leaves 384 disabled.
	 */
	protected void setComponentsEnableOnOrderModelChange(DisplaySet displaySet, String orderModel, int changeType) {
		// One flag is computed for each of 384 to 388 and for 293, from the field-8 exchange and
		// the order model. Each flag is then applied through setLimitFieldEnabled, which also
		// clears a field being disabled unless changeType is 2.
		try {
			String str = displaySet.read(8);
			boolean otc = OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(str);
			boolean restrictedOtc = otc && (!OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(str)
					|| !"LIMIT_BASED".equals(displaySet.getValue(124)));
			boolean ipo = "IPO".equals(str);
			boolean fds = "FDS".equals(str);
			boolean limitEnabled = (orderModel.equals("F")) || (orderModel.equals("I")) || (orderModel.equals("E")) || (orderModel.equals("M")) || (orderModel.equals("OSM")) || (ipo);
			limitEnabled = limitEnabled && !fds;
			boolean limitsDisabled = ((restrictedOtc) || (ipo) || (fds)); // disabled for OTC, IPO and FDS
			boolean limitPossible = false;
			boolean stopLimitEnabled = false;
			boolean trailingDistanceEnabled = false;
			boolean trailingToleranceEnabled = false;
			// Fields 385 to 388 can only be enabled outside "IPO", "FDS" and restricted OTC;
			// otherwise they stay false. Inside this block restrictedOtc is always false, since limitsDisabled
			// includes it.
			if (!limitsDisabled) {
				// Worked case: model "SM" on "STU", with "STU" not reported as OTC. limitEnabled
				// is false because "SM" is not in its list. stopLimitEnabled is true from the STU
				// branch. Both trailing flags stay false. limitPossible depends on isStopOrder of
				// the GUI-mapped model.
				limitPossible = (!restrictedOtc) && (isStopOrder(OSGiServices.get(GuiMapper.class)
								.mapOrderModelGui(orderModel)));
				String exchange = displaySet.getCSValue(8).getSystemValue();
				// The null check on field 8 guards only the "ETR" test. ETR, TRG, STU, SCO and FRA
				// allow stop limits for SM and OSM; MUN, OTC and BAA allow them for SM only.
				stopLimitEnabled = (!restrictedOtc) && (((((!CSValueHelper.checkForNull(displaySet.getCSValue(8))) && ("ETR".equals(exchange)))
						|| ("TRG".equals(exchange)) || ("STU".equals(exchange)) || ("SCO".equals(exchange))
						|| ("FRA".equals(exchange))) && ((orderModel.equals("SM")) || (orderModel.equals("OSM"))))
						|| (("MUN".equals(exchange)) || ("OTC".equals(exchange)) || ("BAA".equals(exchange))) && (orderModel.equals("SM")));

				trailingDistanceEnabled = orderModel.equals("TSML-A") || orderModel.equals("TSML-R");
				trailingToleranceEnabled = trailingDistanceEnabled && "TRG".equals(exchange);
			}
			boolean drippingQtyEnabled = (shouldDrippingQtyBeEnabled(displaySet));
			setLimitFieldEnabled(384, limitEnabled, changeType, displaySet);
			setLimitFieldEnabled(385, limitPossible, changeType, displaySet);
			setLimitFieldEnabled(386, stopLimitEnabled, changeType, displaySet);
			setLimitFieldEnabled(387, trailingDistanceEnabled, changeType, displaySet);
			setLimitFieldEnabled(388, trailingToleranceEnabled, changeType, displaySet);
			setLimitFieldEnabled(293, drippingQtyEnabled, changeType, displaySet);
			// Validity and order model use restrictedOtc, but field 6 uses plain otc. So 6 stays
			// disabled on any OTC exchange, even a long-term-limit one with 124 at "LIMIT_BASED".
			setValidityDateEnable((!ipo) && (!fds) && (!restrictedOtc), displaySet);
			displaySet.setComponentEnable(392, ((!ipo) && (!fds) && (!restrictedOtc)));
			displaySet.setComponentEnable(6, ((!ipo) && (!fds) && (!otc)));
		} catch (Exception e) {
			// On any failure, 385 to 388 and 293 are disabled without being cleared; 384 and the
			// validity fields keep their state.
			displaySet.setComponentEnable(385, false);
			displaySet.setComponentEnable(386, false);
			displaySet.setComponentEnable(387, false);
			displaySet.setComponentEnable(293, false);
			displaySet.setComponentEnable(388, false);

		}

		// Focus is checked after every recomputation, whether it succeeded or failed.
		checkAndSetFocus(displaySet);
	}

	private boolean hasIisOrderModel(DisplaySet displaySet) {
		// The value of field 8 is taken with getValue, and OrderControllerDE decides whether that
		// exchange has all its Iis order models.
		String str = displaySet.getValue(8);
		return OSGiServices.get(OrderControllerDE.class)
				.hasAllIisOrderModels(str);
	}

	protected void setStopLossLabel(DisplaySet displaySet, String orderModel, boolean sell) {
		// Field 385 gets the stop-buy label only for a stop model when sell is false and the order
		// type is a buy. Every other case, a null model included, gets the stop-loss label.
		String str = "OrderLimit.StopLoss";
		if ((orderModel != null) && (isStopOrder(orderModel))) {
			if (sell) {
				str = "OrderLimit.StopLoss";
			} else if (OSGiServices.get(OrderController.class)
					.isOrderTypeBuy(displaySet.getCSValue(0)))
				str = "OrderLimit.StopBuy";
		}
		displaySet.setLabelText(385, str);
	}

	protected void setLimitFieldEnabled(int field, boolean enabled, int changeType,
			DisplaySet displaySet) {
		// A field being disabled is also cleared, except on change type 2 or during a synchronized
		// copy. For example, disabling 386 on a type-0 change writes an empty value, while on a
		// type-2 change it is only greyed out. Write failures are ignored, and the enable state is
		// still set.
		if ((!enabled) && (changeType != 2) && (!displaySet.isSynchronizedCopyRunning()))
			try {
				CSValue value = displaySet.getCSValue(field);
				value.setValue("");
				displaySet.write(field, value);
			} catch (Exception e) {
			}
		displaySet.setComponentEnable(field, enabled);
	}

	@Override
	public boolean isStopOrder(String orderModel) {
		// The stop models are SM, SL, OSM, TSM, OSL and TSL; TSML-A and TSML-R are not among them.
		return (orderModel.equals("SM")) || (orderModel.equals("SL")) || (orderModel.equals("OSM"))
				|| (orderModel.equals("TSM")) || (orderModel.equals("OSL")) || (orderModel.equals("TSL"));
	}

	protected void changeLimitTypeOnStockExchangeChange(OrderDisplaySetChangedEvent event) {
		DisplaySet displaySet = (DisplaySet) event.getSource();
		String str = event.getNewValue();
		try {
			// Only an editable 392 is changed. The current selection is saved, and the enumeration
			// is swapped to the ETR set or the filtered set. Then 124 and the order type are
			// re-applied, and finally the saved item is selected again.
			if (displaySet.isEditable(392)) {
				OrderModelComboBox modelBox = (OrderModelComboBox) displaySet.getComponent(392);
				boolean etr = "ETR".equals(str);
				Object selectedItem = modelBox.getSelectedItem();
				// During a synchronized copy the change type is forced to 2, matching
				// setLimitFieldEnabled's rule of not clearing values then.
				int changeType = displaySet.isSynchronizedCopyRunning() ? 2 : event.getChangeType();
				if (etr)
					modelBox.setEnumeration(ORDER_MODEL_ETR_VALUES, changeType);
				else
					modelBox.setEnumeration(ORDER_MODEL_OTHER_VALUES, changeType);
				stateChanged(new OrderDisplaySetChangedEvent(event.getSource(),
						124,
						displaySet.getCSValue(124).getLocalizedValue(),
						displaySet.getCSValue(124).getLocalizedValue(), 2));

				CSValue orderType = displaySet.getCSValue(0);
				if (orderType != null) {
					modelBox.orderTypeChanged(orderType);
				}
				modelBox.setSelectedItem(selectedItem);
			}
		} catch (Exception e) {
			// Failures are logged, and the combo stays in whatever state it had reached.
			LOG.log(1, e);
		}
	}

	protected boolean shouldDrippingQtyBeEnabled(DisplaySet displaySet) throws CSValueException {
		// Normally 293 may be enabled only when order supplement 391 is "E". In a trading-line
		// display set with iceberg auto-choose and 392 enabled, it is enabled on "ETR", with 293
		// cleared unless the supplement is "E", and disabled on any other exchange.
		CSValue orderSupplement = displaySet.getCSValue(391);
		boolean supplementIsE = (orderSupplement.getSystemValue() != null) && (orderSupplement.getSystemValue().equals("E"));

		if ((displaySet instanceof TradingLinePanel.TradingLineOrderDisplaySet)
				&& ((TradingLinePanel.TradingLineOrderDisplaySet) displaySet).getTradingLinePanel()
						.getIcebergConfiguration().isIcebergAutoChoose()
				&& displaySet.isComponentEnable(392)) {
			CSValue stockExchange = displaySet.getCSValue(8);
			if ((stockExchange != null) && ("ETR".equals(stockExchange.getSystemValue()))) {
				if (!supplementIsE)
					((AnzahlValuePanel) displaySet.getComponent(293)).setTextValue("");
				return true;
			}
			return false;
		}
		return supplementIsE;
	}

	/**
	 * When the flag is set (order type "K"), the validity fields and fields 9, 6 and 8 are
	 * disabled; otherwise they are enabled. The limit field 384 is enabled either way.
	 */
	private void setOrderTypeDependentEnables(boolean typeIsK, DisplaySet displaySet) {
		setValidityDateEnable(!typeIsK, displaySet);
		displaySet.setComponentEnable(9, !typeIsK);
		displaySet.setComponentEnable(6, !typeIsK);
		displaySet.setComponentEnable(384, true);
		displaySet.setComponentEnable(8, !typeIsK);
	}
}
