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
	protected static IEnumerationValues ORDER_MODEL_ETR_VALUES = null;
	protected static IEnumerationValues ORDER_MODEL_OTHER_VALUES = null;

	/**
	 * Fills the shared static order model lists from enumeration 392. The ETR list is used as
	 * returned; the list for other exchanges hides "F" and "I" and drops "E".
	 */
	@Override
	protected void loadService() {
		super.loadService();

		ORDER_MODEL_ETR_VALUES = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
				.getEnumerationValues(392);
		IEnumerationValues localIEnumerationValues = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
				.getEnumerationValues(392);
		// order models for exchanges other than ETR: "F" and "I" hidden, "E" removed
		List localArrayList = new ArrayList();
		int i;
		IEnumerationElement localIEnumerationElement;
		// With no enumeration the list stays empty, and the other-exchange list receives no
		// values.
		if (localIEnumerationValues != null)
			for (i = 0; i < localIEnumerationValues.size(); i++) {
				// Visibility and index are changed on the clone, not on the element returned by
				// getElement.
				localIEnumerationElement = localIEnumerationValues.getElement(i).clone();
				if ("F".equals(localIEnumerationElement.getValue()))
					localIEnumerationElement.setVisible(false);
				if ("I".equals(localIEnumerationElement.getValue()))
					localIEnumerationElement.setVisible(false);

				if ("E".equals(localIEnumerationElement.getValue()))
					continue;
				// Indices are renumbered to the list position because "E" is skipped. If "E" sat
				// at index 2, the next element gets index 2.
				localIEnumerationElement.changeIndex(localArrayList.size());
				localArrayList.add(localIEnumerationElement);
			}
		ORDER_MODEL_OTHER_VALUES = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
				.getEnumerationValues(392);
		ORDER_MODEL_OTHER_VALUES.setValues(localArrayList);
	}

	public int[] createDependencies() {
		return new int[] { 392, 6, 392, 293, 392, 385, 392, 387, 8, 124, 8, 392, 8, 384, 8, 77, 8, 6, 392, 6, 56, 19,
				384, 124, 124, 7, 0, 392, 8, 56, 8, 7, 7, 77 };
	}

	/**
	 * The boolean picks an editable control or a read-only label from getJLabel. Fields 12, 14,
	 * 19, 293 and 330 always get the same component; unlisted indices go to super.
	 */
	@Override
	public JComponent createComponent(int paramInt, boolean paramBoolean, DisplaySet paramDisplaySet, Object paramObject) {
		Object localObject = null;
		IEnumerationValues localIEnumerationValues;
		EnumerationComboBox localEnumerationComboBox;
		switch (paramInt) {
		case 0: // Auftragsart
			if (paramBoolean) {
				localIEnumerationValues = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
						.getEnumerationValues(paramInt);
				localEnumerationComboBox = new EnumerationComboBox(localIEnumerationValues);
				localEnumerationComboBox.setRenderer(new OrderTypeComboBoxRenderer());
				localEnumerationComboBox.setEditable(false);
				// The item listener is only added when a display set exists, unlike field 6 below.
				if (paramDisplaySet != null)
					localEnumerationComboBox.addItemListener(new DisplaySetItemListener(paramInt, paramDisplaySet));
				localObject = localEnumerationComboBox;
			} else {
				localObject = getJLabel();
			}
			break;
		case 6:
			if (paramBoolean) {
				localIEnumerationValues = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
						.getEnumerationValues(paramInt);
				localEnumerationComboBox = new PolicyAwareEnumComboBox(paramDisplaySet, localIEnumerationValues, paramInt);
				localEnumerationComboBox.setEditable(false);
				localEnumerationComboBox.addItemListener(new DisplaySetItemListener(paramInt, paramDisplaySet));
				localObject = localEnumerationComboBox;
			} else {
				localObject = getJLabel();
			}
			break;
		case 7: // Gültigkeitsdatum
			if (paramBoolean) {
				TextEditWithButton localTextEditWithButton = new DateEditor(paramDisplaySet, paramInt, true, false);
				((CSValueDocument) localTextEditWithButton.getTextComponentDocument())
						.addCSValueDocumentChangeListener(
								new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(paramInt, paramDisplaySet));
				// Requires an OrderDisplaySet; focus on the date edit goes to the same
				// validity-type plugin that hears field 77's combo.
				localTextEditWithButton.getEdit()
						.addFocusListener(((OrderDisplaySet) paramDisplaySet).getValidityTypePlugin());
				localObject = localTextEditWithButton;
			} else {
				localObject = getJLabel();
			}
			break;
		case 8: // Handelsplatz
		case 295: {
			// For fields 8 and 295 the uppercase document and its listener are built in read-only
			// mode too, but only attached to the editor.
			Document localDocument = DocumentFactory.createUppercaseDocument(((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
					.getCSValueObject(paramInt));
			((CSValueDocument) localDocument)
					.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(paramInt, paramDisplaySet));

			if (paramBoolean) {
				StockValuePanelDE localStockValuePanelDE = new StockValuePanelDE(paramDisplaySet, paramInt, true, false);
				// Key code 10 is Enter; mapping it to "none" removes the editor's own Enter
				// binding.
				localStockValuePanelDE.getEdit().getInputMap().put(KeyStroke.getKeyStroke(10, 0), "none");
				((JTextField) localStockValuePanelDE.getEdit())
						.addActionListener(new OrderDisplaySetControllerImpl.DisplaySetActionListener(paramInt, paramDisplaySet));
				localStockValuePanelDE.getEdit().setDocument(localDocument);
				localObject = localStockValuePanelDE;
			} else {
				localObject = getJLabel();
			}
			break;
		}
		case 9: // Konto
			if (paramBoolean) {
				FcaAccComboBoxDE localFcaAccComboBoxDE = new FcaAccComboBoxDE();
				localFcaAccComboBoxDE.setSelectedAccount(((IAccountServiceDE) OSGiServices.get(IAccountServiceDE.class))
						.getRootAccountDestination().getAccount());
				localFcaAccComboBoxDE.setBlockingMode(1);
				// The override only calls super, so it acts as a plain DisplaySetItemListener.
				localFcaAccComboBoxDE.addItemListener(new DisplaySetItemListener(paramInt, paramDisplaySet) {
					@Override
					public void itemStateChanged(ItemEvent paramAnonymousItemEvent) {
						super.itemStateChanged(paramAnonymousItemEvent);
					}
				});
				localObject = localFcaAccComboBoxDE;
			} else {
				localObject = getJLabel();
			}
			break;
		case 10: {
			JTextComponent localJTextComponent;
			if (paramBoolean) {
				localJTextComponent = new FocusSelectTextField();
				Document localDocument = DocumentFactory.createDocument(((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
						.getCSValueObject(10));
				((CSValueDocument) localDocument)
						.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(paramInt, paramDisplaySet));
				localJTextComponent.setDocument(localDocument);
			} else {
				localJTextComponent = getJLabel();
			}
			localObject = localJTextComponent;
			break;
		}
		case 12: // Datum
			localObject = new DateTimePanel();
			break;
		case 14: // OrderHistorie
			localObject = new OrderHistoryTableDE();
			break;
		case 18: {
			Document localDocument = DocumentFactory.createDocument(((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
					.getCSValueObject(paramInt));
			((CSValueDocument) localDocument)
					.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(paramInt, paramDisplaySet));
			// The same document goes into the text field or the label, so both modes show the
			// CSValue-backed text.
			if (paramBoolean) {
				localObject = new FocusSelectTextField();
			} else {
				localObject = getJLabel();
			}

			((JTextComponent) localObject).setDocument(localDocument);
			break;
		}
		case 19:
			// The tooltip repeats the text, so a cut-off value can still be read in full.
			localObject = new TextDisplay(false) {
				@Override
				public void setText(String paramAnonymousString) {
					super.setText(paramAnonymousString);
					setToolTipText(paramAnonymousString);
				}
			};
			break;
		case 56: // SecurityCode
			if (paramBoolean) {
				SecurityCodeEditorDE localSecurityCodeEditorDE = new SecurityCodeEditorDE(true, 3, "CONFIG");
				localSecurityCodeEditorDE.setSecurityInfoCallback(new OrderDisplaySetControllerImpl.SecurityNameSetter(paramDisplaySet));
				localSecurityCodeEditorDE
						.setCodeSearchCallback(new OrderDisplaySetControllerImpl.SecurityCodeFoundCallback(paramDisplaySet, localSecurityCodeEditorDE));
				((CSValueDocument) localSecurityCodeEditorDE.getTextField().getDocument())
						.addCSValueDocumentChangeListener(
								new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(paramInt, paramDisplaySet));
				localObject = localSecurityCodeEditorDE;
			} else {
				localObject = getJLabel();
			}
			break;
		case 77: // Gültigkeit
			if (paramBoolean) {
				localIEnumerationValues = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
						.getEnumerationValues(paramInt);
				localEnumerationComboBox = new ValidityEnumerationComboBoxDE(paramDisplaySet, localIEnumerationValues, paramInt);
				localEnumerationComboBox.setEditable(false);
				localEnumerationComboBox.addActionListener(((OrderDisplaySet) paramDisplaySet).getValidityTypePlugin());
				if (paramDisplaySet != null)
					localEnumerationComboBox.addItemListener(new DisplaySetItemListener(paramInt, paramDisplaySet));
				localObject = localEnumerationComboBox;
			} else {
				localObject = getJLabel();
			}
			break;
		case 124:
			if (paramBoolean) {
				localIEnumerationValues = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
						.getEnumerationValues(paramInt);
				localEnumerationComboBox = new PolicyAwareEnumComboBox(paramDisplaySet, localIEnumerationValues, paramInt);
				localEnumerationComboBox.setEditable(false);
				localObject = localEnumerationComboBox;
			} else {
				localObject = getJLabel();
			}
			break;
		case 265: // Symbol
			if (paramBoolean) {
				SymbolEditorDE localSymbolEditorDE = new SymbolEditorDE();
				localSymbolEditorDE.setSecurityInfoCallback(createSecurityNameSetter(paramDisplaySet));
				localSymbolEditorDE.setCodeSearchCallback(createSecurityCodeFoundCallback(paramDisplaySet, localSymbolEditorDE));
				((CSValueDocument) localSymbolEditorDE.getTextField().getDocument())
						.addCSValueDocumentChangeListener(
								new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(paramInt, paramDisplaySet));
				localObject = localSymbolEditorDE;
			} else {
				localObject = getJLabel();
			}
			break;
		case 293:
			localObject = getJLabel();
			break;
		case 330:
			localObject = new OrderMessagesTableDE();
			break;
		case 384: // Limit
			if (paramBoolean) {
				TextEditWithButton localTextEditWithButton = new LimitValuePanel((OrderDisplaySet) paramDisplaySet,
						paramInt, true, false);
				((CSValueDocument) localTextEditWithButton.getTextComponentDocument())
						.addCSValueDocumentChangeListener(
								new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(paramInt, paramDisplaySet));
				localObject = localTextEditWithButton;
			} else {
				localObject = getJLabel();
			}
			break;
		default:
			localObject = super.createComponent(paramInt, paramBoolean, paramDisplaySet, paramObject);
		}
		return (JComponent) localObject;
	}

	/**
	 * Starts from the initial order's localized value, or null if it is missing or null. Editable
	 * fields replace it with the component's content. When read-only, fields 77 and 124 take the
	 * component text if the component exists.
	 */
	@Override
	protected String readImpl(DisplaySet paramDisplaySet, int paramInt) throws OrderException {
		String str = null;
		JComponent localJComponent = paramDisplaySet.getComponentIfExist(paramInt);
		CSValue localCSValue = paramDisplaySet.getInitialOrder().get(paramInt);
		if ((localCSValue != null) && (!localCSValue.isNull())) {
			str = localCSValue.getLocalizedValue();
		}

		boolean bool = paramDisplaySet.isEditable(paramInt);
		switch (paramInt) {
		case 0: // Auftragsart
			if (bool) {
				str = ((JComboBox) localJComponent).getSelectedItem().toString();
			}
			break;
		case 6:
			if (bool) {
				str = ((JComboBox) localJComponent).getSelectedItem().toString();
			}
			break;
		case 8: // Handelsplatz
			if (bool) {
				str = ((StockValuePanelDE) localJComponent).getTextValue();
			}
			break;
		case 9: // Konto
			if (bool) {
				FcaAccComboBox localFcaAccComboBox = (FcaAccComboBox) paramDisplaySet.getComponent(paramInt);
				str = localFcaAccComboBox.getAccount().getNumber().getLocalizedValue();
			}
			break;
		case 18:
			if (bool) {
				JTextComponent localJTextComponent = (JTextComponent) localJComponent;
				str = localJTextComponent.getText();
			}
			break;
		case 19:
			if (bool) {
				str = ((ITextField) localJComponent).getTextValue();
			}
			break;
		case 56: // SecurityCode
		case 265: // Symbol
			if (bool) {
				str = ((SecurityCodeEditorDE) localJComponent).getTextValue();
			}
			break;
		case 77: // Gültigkeit
			if (bool) {
				// With an empty combo the initial order value is kept.
				if (((JComboBox) localJComponent).getItemCount() > 0) {
					str = ((JComboBox) localJComponent).getSelectedItem().toString();
				}
			} else if (localJComponent != null) {
				str = ((JTextComponent) localJComponent).getText();
			}
			break;
		case 124:
			if (bool) {
				str = ((JComboBox) localJComponent).getSelectedItem().toString();
			} else if (localJComponent != null) {
				str = ((JTextComponent) localJComponent).getText();
			}
			break;
		case 293:
			if (bool) {
				str = ((ITextField) localJComponent).getTextValue();
			}
			break;
		case 384: // Limit
			if (bool) {
				str = ((ITextField) localJComponent).getTextValue();
			}
			break;
		default:
			str = super.readImpl(paramDisplaySet, paramInt);
		}

		return str;
	}

	@Override
	protected void writeImpl(DisplaySet paramDisplaySet, int paramInt, ICSValue paramICSValue, JComponent paramJComponent,
			String paramString, boolean paramBoolean) throws OrderException {
		String str = null;
		CSValue localCSValue = null;
		switch (paramInt) {
		case 0: // Auftragsart
			// The system value is copied into a fresh field 0 CSValue only to pick the colour. If
			// copying fails, the trace is printed, the value stays null and no colour is applied.
			localCSValue = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class)).getCSValueObject(0);

			if (paramICSValue != null)
				try {
					localCSValue.setValue(paramICSValue.getSystemValue());
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			// If setSelectedItem did not select paramString, the combo falls back to its first
			// entry.
			if (paramBoolean) {
				((JComboBox) paramJComponent).setSelectedItem(paramString);
				if (!((JComboBox) paramJComponent).getSelectedItem().equals(paramString))
					((JComboBox) paramJComponent).setSelectedIndex(0);
			} else {
				((ITextField) paramJComponent).setTextValue(paramString);
				if (!localCSValue.isNull()) {
					// Buy, sell, short sell ("ST"), short cover ("SC", "FC") and "K" get their
					// configured colours. Other values keep the current background, but the
					// foreground is still recomputed for contrast.
					if (localCSValue.getSystemValue().equals("B")) {
						paramJComponent.setBackground(((IUserConfiguration) OSGiServices.get(IUserConfiguration.class)).getBuyColor());
					} else if (localCSValue.getSystemValue().equals("S")) {
						paramJComponent.setBackground(((IUserConfiguration) OSGiServices.get(IUserConfiguration.class)).getSellColor());
					} else if (localCSValue.getSystemValue().equals("ST")) {
						paramJComponent.setBackground(((IUserConfiguration) OSGiServices.get(IUserConfiguration.class)).getShortSellColor());
					} else if ((!localCSValue.getSystemValue().equals("SC")) && (!localCSValue.getSystemValue().equals("FC"))) {
						if (localCSValue.getSystemValue().equals("K"))
							paramJComponent.setBackground(((IUserConfiguration) OSGiServices.get(IUserConfiguration.class)).getIpoColor());
					} else {
						paramJComponent.setBackground(((IUserConfiguration) OSGiServices.get(IUserConfiguration.class)).getShortCoverColor());
					}
					paramJComponent.setForeground(
							BasePanel.isWhiteForegroudFromBackground(paramJComponent.getBackground())
									? Color.white
									: Color.black);
				}
			}

			break;
		case 6:
			if (paramBoolean)
				((JComboBox) paramJComponent).setSelectedItem(paramString);
			else
				((JTextComponent) paramJComponent).setText(paramString);
			break;
		case 8: // Handelsplatz
			((ITextField) paramJComponent).setTextValue(paramString);
			break;
		case 9: // Konto
			// If no account matches the value, nothing is written.
			IBaseAccount localIBaseAccount = ((IAccountService) OSGiServices.get(IAccountService.class))
					.getAccount(paramICSValue);
			if (localIBaseAccount != null)
				if (paramBoolean)
					((FcaAccComboBox) paramDisplaySet.getComponent(paramInt)).setSelectedAccount(localIBaseAccount);
				else
					((JTextComponent) paramDisplaySet.getComponent(paramInt))
							.setText(localIBaseAccount.getNumber().getSystemValue());
			break;
		case 12: // Datum
			// The time part defaults to field 15's default value. The initial order's field 15 is
			// used only when the value is not empty and field 15 is not null.
			String str2 = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
					.getDefaultValue(15);
			if ((paramICSValue != null) && (!paramICSValue.getLocalizedValue().equals(""))) {
				paramString = paramICSValue.getLocalizedValue();
				localCSValue = paramDisplaySet.getInitialOrder().get(15);
				if ((localCSValue != null) && (!localCSValue.isNull()))
					str2 = localCSValue.getLocalizedValue();
			}
			((DateTimePanel) paramJComponent).setDateTime(paramString, str2);
			break;
		case 18:
			// A null value clears the field to "".
			str = paramICSValue == null ? "" : paramICSValue.getLocalizedValue();
			((JTextComponent) paramJComponent).setText(str);
			break;
		case 19:
			((TextDisplay) paramJComponent).setText(paramString);
			break;
		case 56: // SecurityCode
			((ITextField) paramJComponent).setTextValue(paramString);
			break;
		// Handled here so field 57 never reaches super.writeImpl; nothing is written.
		case 57:
			break;
		case 77: // Gültigkeit
			if (paramBoolean)
				((JComboBox) paramJComponent).setSelectedItem(paramString);
			else
				((JTextComponent) paramJComponent).setText(paramString);
			break;
		case 124:
			if (paramBoolean)
				((JComboBox) paramJComponent).setSelectedItem(paramString);
			else
				((JTextComponent) paramJComponent).setText(paramString);
			break;
		case 265: // Symbol
			((ITextField) paramJComponent).setTextValue(paramString);
			break;
		case 293:
			((ITextField) paramJComponent).setTextValue(paramString);
			break;
		case 334:
			String str1 = "";
			// Shows date, a space and time. Without a value the given text gets a trailing space,
			// e.g. "x" becomes "x ".
			if ((paramICSValue != null) && (!paramICSValue.isNull()) && (!paramICSValue.getLocalizedValue().equals(""))) {
				paramString = paramICSValue.getLocalizedValue();
				str1 = ((ITimeCSValue) paramICSValue).getLocalizedTimeValue();
			}
			((JTextComponent) paramJComponent).setText(paramString + " " + str1);
			break;
		case 384: // Limit
			((ITextField) paramJComponent).setTextValue(paramString);
			break;
		default:
			super.writeImpl(paramDisplaySet, paramInt, paramICSValue, paramJComponent, paramString, paramBoolean);
		}
	}

	public void setHistory(DisplaySet paramDisplaySet, History paramHistory) {
		((OrderHistoryTableDE) paramDisplaySet.getComponent(14)).setHistory(paramHistory);
	}

	/**
	 * The messages table is optional; without it nothing happens.
	 */
	public void setMessages(DisplaySet paramDisplaySet, BaseOrder paramBaseOrder) {
		OrderMessagesTableDE localOrderMessagesTableDE = (OrderMessagesTableDE) paramDisplaySet.getComponentIfExist(330);
		if (localOrderMessagesTableDE != null)
			localOrderMessagesTableDE.setOrder(paramBaseOrder);
	}

	public void stateChanged(ChangeEvent paramChangeEvent) {
		OrderDisplaySetChangedEvent localOrderDisplaySetChangedEvent = (OrderDisplaySetChangedEvent) paramChangeEvent;
		DisplaySet localDisplaySet = (DisplaySet) localOrderDisplaySetChangedEvent.getSource();
		switch (localOrderDisplaySetChangedEvent.getChangedComponentIndex()) {
		case 0: { // Auftragsart
			if ((localDisplaySet == null) || localDisplaySet.isEditable(0)) {
				CSValue localCSValue1 = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
						.getCSValueObjectWithoutException(0, localOrderDisplaySetChangedEvent.getNewValue(), true);
				CSValue localCSValue2 = ((ICSValueFactory) OSGiServices.get(ICSValueFactory.class))
						.getCSValueObjectWithoutException(0, localOrderDisplaySetChangedEvent.getOldValue(), true);
				if (localDisplaySet != null) {
					StockValuePanelDE localStockValuePanelDE = null;
					if (localDisplaySet.isEditable(8))
						localStockValuePanelDE = (StockValuePanelDE) localDisplaySet.getComponent(8);

					String str1 = localCSValue1.getSystemValue();
					String str2 = localCSValue2.getSystemValue();
					// Switching to order type "K" clears the exchange text when the exchange is
					// editable. Entering or leaving "K" re-applies the order-type-dependent
					// enables; other switches leave them alone.
					boolean bool1 = str1.equals("K");
					boolean bool2 = str2.equals("K");
					if ((bool1) && (localStockValuePanelDE != null)) {
						localStockValuePanelDE.setTextValue("");
					}
					if ((bool1) || (bool2))
						setOrderTypeDependentEnables(bool1, localDisplaySet);
					// Failures from the order model combo are ignored so the stop-loss label is
					// still set.
					try {
						if (localDisplaySet.isEditable(392))
							((OrderModelComboBox) localDisplaySet.getComponent(392))
									.orderTypeChanged(localCSValue1);
					} catch (Exception localException) {
					}
				}
				String str3 = null;
				// When field 383 has no CSValue, null is passed and the label stays
				// "OrderLimit.StopLoss".
				if (localDisplaySet.getCSValue(383) != null)
					str3 = localDisplaySet.getValue(383);
				setStopLossLabel(localDisplaySet, str3,
						((OrderController) OSGiServices.get(OrderController.class)).isOrderTypeSell(localCSValue1));
			}
			// Re-fires the change as a field 124 event with the same old and new value and change
			// type 2. The 124 branch then refreshes order model visibility and in turn fires a 392
			// event, so a change of field 0 runs through 0, 124 and 392.
			stateChanged(new OrderDisplaySetChangedEvent(paramChangeEvent.getSource(), 124,
					localDisplaySet.getCSValue(124).getLocalizedValue(),
					localDisplaySet.getCSValue(124).getLocalizedValue(), 2));
			break;
		}
		case 8: { // Handelsplatz
			if ((localDisplaySet != null) && (localOrderDisplaySetChangedEvent.isValueChanged())) {
				String str4 = localOrderDisplaySetChangedEvent.getNewValue();
				// The order model list is swapped before any enable state is decided from it.
				changeLimitTypeOnStockExchangeChange(localOrderDisplaySetChangedEvent);
				// A disabled exchange skips the exchange-specific block and falls through to the
				// order type check and generic enables.
				if (!((StockExchangeServiceDE) OSGiServices.get(StockExchangeServiceDE.class)).isDisabledStockExchange(str4)) {
					boolean bool4 = ((StockExchangeServiceDE) OSGiServices.get(StockExchangeServiceDE.class)).isLongtermLimitStockExchange(str4);
					localDisplaySet.setComponentEnable(124, bool4);
					localDisplaySet.setComponentEnable(6, !((StockExchangeServiceDE) OSGiServices.get(StockExchangeServiceDE.class)).isOTCStockExchange(str4) && !"IPO".equals(str4));
					// Long-term-limit, OTC, "IPO" and "FDS" exchanges are finished by a synthetic
					// 392 event and return early, so the generic enables below do not run for
					// them.
					if (bool4 || ((StockExchangeServiceDE) OSGiServices.get(StockExchangeServiceDE.class)).isOTCStockExchange(str4)
							|| "IPO".equals(str4) || "FDS".equals(str4)) {
						if (bool4) {
							boolean bool5 = localDisplaySet.getCSValue(124).getSystemValue().equals("LIMIT_BASED");
							localDisplaySet.setComponentEnable(392, bool5);
							setValidityDateEnable(bool5, localDisplaySet);
						}
						stateChanged(new OrderDisplaySetChangedEvent(paramChangeEvent.getSource(), 392,
								localDisplaySet.getCSValue(392).getLocalizedValue(),
								localDisplaySet.getCSValue(392).getLocalizedValue(), 2));
						return;
					}
				}
				// Order type "K" keeps its own enables and returns before the generic ones.
				boolean bool3 = localDisplaySet.getCSValue(0).getSystemValue().equals("K");
				if (bool3) {
					setOrderTypeDependentEnables(bool3, localDisplaySet);
					return;
				}
				setValidityDateEnable(true, localDisplaySet);
				localDisplaySet.setComponentEnable(9, true);
				localDisplaySet.setComponentEnable(392, true);
				localDisplaySet.setComponentEnable(6, true);
			}
			break;
		}
		case 56: { // SecurityCode
			// A typed change (type 0) of the security code clears the symbol and the name field
			// 19. It also empties field 19 in the initial order, so readImpl does not bring the
			// old name back.
			if ((localOrderDisplaySetChangedEvent.getChangeType() == 0)
					&& !localOrderDisplaySetChangedEvent.getNewValue().equals(localOrderDisplaySetChangedEvent.getOldValue())) {
				ITextField localITextField3 = (ITextField) localDisplaySet.getComponent(265);
				if ((localITextField3 != null) && (localITextField3.getTextValue().length() > 0))
					localITextField3.setTextValue("");

				JTextField localJTextField3 = (JTextField) localDisplaySet.getComponent(19);
				if ((localJTextField3 != null) && (localJTextField3.getText().length() > 0)) {
					localJTextField3.setText("");
					localDisplaySet.getInitialOrder().setValue(19, "");
				}
			}
			break;
		}
		case 124: {
			String stockExchange = localDisplaySet.read(8);
			if (hasIisOrderModel(localDisplaySet)) {
				boolean orderModelEnabled = true;
				if (((StockExchangeServiceDE) OSGiServices.get(StockExchangeServiceDE.class)).isLongtermLimitStockExchange(stockExchange)) {
					// On long-term-limit exchanges, order model and validity are only usable when
					// field 124 is "LIMIT_BASED"; otherwise the order model is reset to its
					// default.
					boolean limitBased = localOrderDisplaySetChangedEvent.getValue().equals("LIMIT_BASED");
					localDisplaySet.setComponentEnable(392, limitBased);
					setValidityDateEnable(limitBased, localDisplaySet);
					if (!limitBased) {
						localDisplaySet.toDefault(392);
					}
					orderModelEnabled = limitBased;
				}

				if (localDisplaySet.isEditable(392)) {
					OrderModelComboBox modelBox = (OrderModelComboBox) localDisplaySet.getComponent(392);
					// For "OTC" with order type "B", only "SM" of the four models can show; the
					// other three are hidden.
					if ("OTC".equals(localDisplaySet.getCSValue(8).getSystemValue())
							&& "B".equals(localDisplaySet.getCSValue(0).getSystemValue())) {
						modelBox.setVisibleByValues(new String[] { "TSML-A", "TSML-R", "OSM" }, false);
						modelBox.setVisibleByValues(new String[] { "SM" }, orderModelEnabled);
					} else {
						modelBox.setVisibleByValues(new String[] { "TSML-A", "TSML-R", "OSM", "SM" }, orderModelEnabled);
					}
				}
			} else if (localDisplaySet.isEditable(392)) {
				OrderModelComboBox modelBox = (OrderModelComboBox) localDisplaySet.getComponent(392);
				modelBox.setVisibleByValues(new String[] { "TSML-A", "TSML-R", "OSM" }, false);
			}

			if (localDisplaySet.isEditable(392)) {
				((OrderModelComboBox) localDisplaySet.getComponent(392))
						.orderTypeChanged(localDisplaySet.getCSValue(0));
			}
			// Always ends with a synthetic 392 event so labels and limit enables follow the
			// current model.
			stateChanged(new OrderDisplaySetChangedEvent(paramChangeEvent.getSource(), 392,
					localDisplaySet.getCSValue(392).getLocalizedValue(),
					localDisplaySet.getCSValue(392).getLocalizedValue(), 2));
			break;
		}
		case 265: { // Symbol
			if ((localOrderDisplaySetChangedEvent.getChangeType() == 0)
					&& !localOrderDisplaySetChangedEvent.getNewValue().equals(localOrderDisplaySetChangedEvent.getOldValue())) {
				// Unlike the 56 branch, only the component text of field 19 is cleared here, not
				// the initial order.
				JTextField localJTextField5 = (JTextField) localDisplaySet.getComponent(19);
				if ((localJTextField5 != null) && (localJTextField5.getText().length() > 0))
					localJTextField5.setText("");
			}
			break;
		}
		case 392: { // Auftragsmodell
			String str5 = null;
			int j = 0;
			// The event was already cast at the top of stateChanged, so j is always its change
			// type.
			if ((paramChangeEvent instanceof OrderDisplaySetChangedEvent))
				j = ((OrderDisplaySetChangedEvent) paramChangeEvent).getChangeType();
			try {
				str5 = localOrderDisplaySetChangedEvent.getValue();
				if (localOrderDisplaySetChangedEvent.isValueChanged()) {
					if (str5 == null)
						str5 = "";
					setComponentsEnableOnOrderModelChange(localDisplaySet, str5, j);
				}
			} catch (Exception localException1) {
			}
			// Field 387's label is "OrderStopLimit.Absolut" only for "TSML-A"; every other model
			// gets "OrderStopLimit.Relative".
			String str6 = "OrderStopLimit.Relative";
			boolean bool6 = ((OrderController) OSGiServices.get(OrderController.class)).isOrderTypeSell(localDisplaySet.getCSValue(0));
			setStopLossLabel(localDisplaySet,
					((GuiMapper) OSGiServices.get(GuiMapper.class)).mapOrderModelGui(str5), bool6);
			if (str5.length() > 0) {
				if (str5.equals("TSML-R")) {
					str6 = "OrderStopLimit.Relative";
				} else if (str5.equals("TSML-A"))
					str6 = "OrderStopLimit.Absolut";
			}
			localDisplaySet.setLabelText(387, str6);
			localDisplaySet.setLabelText(384, "OrderLimit");
			break;
		}
		default:
			break;
		}
	}

	protected void setValidityDateEnable(boolean paramBoolean, DisplaySet paramDisplaySet) {
		paramDisplaySet.setComponentEnable(7, paramBoolean);
		paramDisplaySet.setComponentEnable(77, paramBoolean);
	}

	/**
	 * bool5 is true for an OTC exchange unless it is a long-term-limit exchange with field 124 at
	 * "LIMIT_BASED". bool3 enables 384 for models "F", "I", "E", "M" and "OSM" or on the "IPO"
	 * exchange, but never on "FDS". For example, model "M" on "FDS" leaves 384 disabled.
	 */
	protected void setComponentsEnableOnOrderModelChange(DisplaySet paramDisplaySet, String paramString, int paramInt) {
		try {
			String str = paramDisplaySet.read(8);
			boolean bool1 = ((StockExchangeServiceDE) OSGiServices.get(StockExchangeServiceDE.class)).isOTCStockExchange(str);
			boolean bool5 = bool1 && (!((StockExchangeServiceDE) OSGiServices.get(StockExchangeServiceDE.class)).isLongtermLimitStockExchange(str)
					|| !"LIMIT_BASED".equals(paramDisplaySet.getValue(124)));
			boolean bool2 = "IPO".equals(str);
			boolean bool7 = "FDS".equals(str);
			boolean bool3 = (paramString.equals("F")) || (paramString.equals("I")) || (paramString.equals("E")) || (paramString.equals("M")) || (paramString.equals("OSM")) || (bool2);
			bool3 = bool3 && !bool7;
			boolean bool4 = ((bool5) || (bool2) || (bool7)); // disabled for OTC, IPO and FDS
			boolean limitPossible = false;
			boolean bool6 = false;
			boolean bool8 = false;
			boolean bool9 = false;
			// Fields 385 to 388 can only be enabled outside "IPO", "FDS" and restricted OTC;
			// otherwise they stay false. Inside this block bool5 is always false, since bool4
			// includes it.
			if (!bool4) {
				limitPossible = (!bool5) && (isStopOrder(((GuiMapper) OSGiServices.get(GuiMapper.class))
								.mapOrderModelGui(paramString)));
				String exchange = paramDisplaySet.getCSValue(8).getSystemValue();
				// Field 386 is on for "SM" or "OSM" on "ETR" (only when field 8 is not null),
				// "TRG", "STU", "SCO" or "FRA", and for "SM" alone on "MUN", "OTC" or "BAA".
				bool6 = (!bool5) && (((((!CSValueHelper.checkForNull(paramDisplaySet.getCSValue(8))) && ("ETR".equals(exchange)))
						|| ("TRG".equals(exchange)) || ("STU".equals(exchange)) || ("SCO".equals(exchange))
						|| ("FRA".equals(exchange))) && ((paramString.equals("SM")) || (paramString.equals("OSM"))))
						|| (("MUN".equals(exchange)) || ("OTC".equals(exchange)) || ("BAA".equals(exchange))) && (paramString.equals("SM")));

				// Field 387 follows the two "TSML" models; field 388 additionally needs exchange
				// "TRG".
				bool8 = paramString.equals("TSML-A") || paramString.equals("TSML-R");
				bool9 = bool8 && "TRG".equals(exchange);
			}
			boolean bool10 = (shouldDrippingQtyBeEnabled(paramDisplaySet));
			setLimitFieldEnabled(384, bool3, paramInt, paramDisplaySet);
			setLimitFieldEnabled(385, limitPossible, paramInt, paramDisplaySet);
			setLimitFieldEnabled(386, bool6, paramInt, paramDisplaySet);
			setLimitFieldEnabled(387, bool8, paramInt, paramDisplaySet);
			setLimitFieldEnabled(388, bool9, paramInt, paramDisplaySet);
			setLimitFieldEnabled(293, bool10, paramInt, paramDisplaySet);
			// Validity and order model are off for "IPO", "FDS" and restricted OTC. Field 6 is off
			// for any OTC exchange, whatever field 124 holds.
			setValidityDateEnable((!bool2) && (!bool7) && (!bool5), paramDisplaySet);
			paramDisplaySet.setComponentEnable(392, ((!bool2) && (!bool7) && (!bool5)));
			paramDisplaySet.setComponentEnable(6, ((!bool2) && (!bool7) && (!bool1)));
		} catch (Exception localException) {
			paramDisplaySet.setComponentEnable(385, false);
			paramDisplaySet.setComponentEnable(386, false);
			paramDisplaySet.setComponentEnable(387, false);
			paramDisplaySet.setComponentEnable(293, false);
			paramDisplaySet.setComponentEnable(388, false);

		}

		// The focus check runs after both the normal path and the failure path.
		checkAndSetFocus(paramDisplaySet);
	}

	private boolean hasIisOrderModel(DisplaySet paramDisplaySet) {
		String str = paramDisplaySet.getValue(8);
		return ((OrderControllerDE) OSGiServices.get(OrderControllerDE.class))
				.hasAllIisOrderModels(str);
	}

	/**
	 * The label is "OrderLimit.StopBuy" only for a stop order that is not a sell but is a buy; all
	 * other cases keep "OrderLimit.StopLoss".
	 */
	protected void setStopLossLabel(DisplaySet paramDisplaySet, String paramString, boolean paramBoolean) {
		String str = "OrderLimit.StopLoss";
		if ((paramString != null) && (isStopOrder(paramString))) {
			if (paramBoolean) {
				str = "OrderLimit.StopLoss";
			} else if (((OrderController) OSGiServices.get(OrderController.class))
					.isOrderTypeBuy(paramDisplaySet.getCSValue(0)))
				str = "OrderLimit.StopBuy";
		}
		paramDisplaySet.setLabelText(385, str);
	}

	/**
	 * Disabling a field also clears its value, except for change type 2 or while a synchronized
	 * copy is running. So the synthetic refresh events fired inside this class disable fields
	 * without erasing what was entered. Enabling never clears anything. If clearing fails, the
	 * failure is ignored and the enable state is still set.
	 */
	protected void setLimitFieldEnabled(int paramInt1, boolean paramBoolean, int paramInt2,
			DisplaySet paramDisplaySet) {
		if ((!paramBoolean) && (paramInt2 != 2) && (!paramDisplaySet.isSynchronizedCopyRunning()))
			try {
				CSValue localCSValue = paramDisplaySet.getCSValue(paramInt1);
				localCSValue.setValue("");
				paramDisplaySet.write(paramInt1, localCSValue);
			} catch (Exception localException) {
			}
		paramDisplaySet.setComponentEnable(paramInt1, paramBoolean);
	}

	@Override
	public boolean isStopOrder(String paramString) {
		return (paramString.equals("SM")) || (paramString.equals("SL")) || (paramString.equals("OSM"))
				|| (paramString.equals("TSM")) || (paramString.equals("OSL")) || (paramString.equals("TSL"));
	}

	/**
	 * Swaps the order model list when the exchange changes. The selected item is read before
	 * setEnumeration and set again at the end, after the 124 refresh and the order type filter, so
	 * a model that is still offered stays selected. Failures are logged, and the list is left as
	 * far as it got.
	 */
	protected void changeLimitTypeOnStockExchangeChange(OrderDisplaySetChangedEvent paramOrderDisplaySetChangedEvent) {
		DisplaySet localDisplaySet = (DisplaySet) paramOrderDisplaySetChangedEvent.getSource();
		String str = paramOrderDisplaySetChangedEvent.getNewValue();
		try {
			if (localDisplaySet.isEditable(392)) {
				OrderModelComboBox localOrderModelComboBox = (OrderModelComboBox) localDisplaySet.getComponent(392);
				boolean bool = "ETR".equals(str);
				Object localObject = localOrderModelComboBox.getSelectedItem();
				// During a synchronized copy the change type is forced to 2, the same type the
				// synthetic events use.
				int i = localDisplaySet.isSynchronizedCopyRunning() ? 2 : paramOrderDisplaySetChangedEvent.getChangeType();
				if (bool)
					localOrderModelComboBox.setEnumeration(ORDER_MODEL_ETR_VALUES, i);
				else
					localOrderModelComboBox.setEnumeration(ORDER_MODEL_OTHER_VALUES, i);
				stateChanged(new OrderDisplaySetChangedEvent(paramOrderDisplaySetChangedEvent.getSource(),
						124,
						localDisplaySet.getCSValue(124).getLocalizedValue(),
						localDisplaySet.getCSValue(124).getLocalizedValue(), 2));

				CSValue localCSValue = localDisplaySet.getCSValue(0);
				if (localCSValue != null) {
					localOrderModelComboBox.orderTypeChanged(localCSValue);
				}
				localOrderModelComboBox.setSelectedItem(localObject);
			}
		} catch (Exception localException) {
			LOG.log(1, localException);
		}
	}

	/**
	 * True when field 391 is "E". For a trading line set with iceberg auto-choose and an enabled
	 * order model, the result depends only on the exchange: true on "ETR", where field 293 is
	 * cleared unless 391 is "E", and false elsewhere.
	 */
	protected boolean shouldDrippingQtyBeEnabled(DisplaySet paramDisplaySet) throws CSValueException {
		CSValue localCSValue1 = paramDisplaySet.getCSValue(391);
		boolean bool1 = (localCSValue1.getSystemValue() != null) && (localCSValue1.getSystemValue().equals("E"));

		if ((paramDisplaySet instanceof TradingLinePanel.TradingLineOrderDisplaySet)
				&& ((TradingLinePanel.TradingLineOrderDisplaySet) paramDisplaySet).getTradingLinePanel()
						.getIcebergConfiguration().isIcebergAutoChoose()
				&& paramDisplaySet.isComponentEnable(392)) {
			CSValue localCSValue2 = paramDisplaySet.getCSValue(8);
			if ((localCSValue2 != null) && ("ETR".equals(localCSValue2.getSystemValue()))) {
				if (!bool1)
					((AnzahlValuePanel) paramDisplaySet.getComponent(293)).setTextValue("");
				return true;
			}
			return false;
		}
		return bool1;
	}

	/**
	 * When the flag is set (order type "K"), the validity fields and fields 9, 6 and 8 are
	 * disabled; otherwise they are enabled. The limit field 384 is enabled either way.
	 */
	private void setOrderTypeDependentEnables(boolean paramBoolean, DisplaySet paramDisplaySet) {
		setValidityDateEnable(!paramBoolean, paramDisplaySet);
		paramDisplaySet.setComponentEnable(9, !paramBoolean);
		paramDisplaySet.setComponentEnable(6, !paramBoolean);
		paramDisplaySet.setComponentEnable(384, true);
		paramDisplaySet.setComponentEnable(8, !paramBoolean);
	}
}
