package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.controls.CSValueDocument;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.controls.EnumerationComboBox;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.brokerage.startrader.gui.core.de.pro.AnzahlValuePanelDEPRO;
import com.brataza.brokerage.startrader.gui.core.de.pro.LimitValuePanelDEPRO;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetControllerImpl;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.panels.de.OrderDisplaySetControllerImplDE;
import com.brataza.brokerage.startrader.gui.tables.de.pro.OrderHistoryTableDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

/**
 * DEPRO controller for the order display set. It supplies its own editors for indexes 3, 4, 293,
 * 359, 360 and 384, and the history table for index 14. It reads and writes index 360 directly. It
 * also keeps the values offered for index 6 in line with indexes 8, 391 and 392.
 */
public class OrderDisplaySetControllerImplDEPRO extends
        OrderDisplaySetControllerImplDE {

    private static Logger logger = Logger
            .getLogger(OrderDisplaySetControllerImplDEPRO.class.getName());

    /**
     * Combo box values of index 6 which are only offered for ETR trading lines
     */
    private String[] hiddenValues = new String[]{"K", //$NON-NLS-1$
            "O", "I", "C"}; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

    /**
     * Combo box values of index 6 which stay visible for non-ETR trading lines
     */
    private String[] visibleValues = new String[]{"K"}; //$NON-NLS-1$


    /**
     * Creates the component for the given order index of the display set.
     * Editable fields get a value panel or text field with a document listener
     * attached, non-editable fields get a label. Other indexes are delegated to
     * the super class.
     *
     * @param index      The order index for which the component should be created
     * @param editable   If <code>true</code> a modifiable field will be returned,
     *                   otherwise a label component (display only).
     * @param set        The display set of the order
     * @param editObject Edit object passed on to the super class
     * @return The new created component
     */
    @Override
    public JComponent createComponent(int index, boolean editable, DisplaySet set, Object editObject) {
        JComponent component = null;
        // Indexes 3, 293 and 360 share the quantity panel, and 4 and 384 share the limit panel.
        // Every editable case needs set to be an OrderDisplaySet. Each registers a listener under
        // its own index, so edits are reported to the display set as that index.
        switch (index) {
            case 3:
                if (editable) {
                    TextEditWithButton field = new AnzahlValuePanelDEPRO((OrderDisplaySet) set);
                    // Assumes the panel's text document is a CSValueDocument. Any other document
                    // type fails here with a ClassCastException.
                    CSValueDocument doc = (CSValueDocument) field.getTextComponentDocument();
                    doc.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, set));
                    component = field;
                } else {
                    component = getJLabel();
                }
                break;
            case 4:
                if (editable) {
                    TextEditWithButton field = new LimitValuePanelDEPRO((OrderDisplaySet) set, index, true, false);
                    CSValueDocument doc = (CSValueDocument) field.getTextComponentDocument();
                    doc.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, set));
                    component = field;
                } else {
                    component = getJLabel();
                }
                break;
            case 359:
                if (editable) {
                    JTextComponent field = new FocusSelectTextField();
                    // The factory provides the CSValue object for this index, and DocumentFactory
                    // derives the document, and so the input rules, from it.
                    ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
                    field.setDocument(DocumentFactory.createDocument(factory.getCSValueObject(index)));
                    // Reads back the document just set. The cast holds only if DocumentFactory
                    // returned a CSValueDocument.
                    CSValueDocument csDoc = (CSValueDocument) field.getDocument();
                    csDoc.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, set));
                    component = field;
                } else {
                    component = getJLabel();
                }
                break;
            case 360:
                if (editable) {
                    TextEditWithButton field = new AnzahlValuePanelDEPRO((OrderDisplaySet) set);
                    CSValueDocument doc = (CSValueDocument) field.getTextComponentDocument();
                    doc.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, set));
                    component = field;
                } else {
                    component = getJLabel();
                }
                break;
            case 293:
                if (editable) {
                    TextEditWithButton field = new AnzahlValuePanelDEPRO((OrderDisplaySet) set);
                    CSValueDocument doc = (CSValueDocument) field.getTextComponentDocument();
                    doc.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, set));
                    component = field;
                } else {
                    component = getJLabel();
                }
                break;
            case 384:
                if (editable) {
                    TextEditWithButton field = new LimitValuePanelDEPRO((OrderDisplaySet) set, index, true, false);
                    CSValueDocument doc = (CSValueDocument) field.getTextComponentDocument();
                    doc.addCSValueDocumentChangeListener(new OrderDisplaySetControllerImpl.DisplaySetDocumentListener(index, set));
                    component = field;
                } else {
                    component = getJLabel();
                }
                break;
            case 14:
                // The history table is created the same way whether editable or not, and gets no
                // document listener.
                component = new OrderHistoryTableDEPRO();
                break;
            default:
                component = super.createComponent(index, editable, set,
                        editObject);
                break;
        }

        return component;
    }

    /**
     * Returns the value to be displayed in the component of the given order
     * index. Index 360 is read from its editable text field, other indexes are
     * delegated to the super class.
     *
     * @param set   The display set of the order
     * @param index The order index of the component
     * @return The value to be displayed.
     * @throws OrderException
     */
    @Override
    protected String readImpl(DisplaySet set, int index) throws OrderException {
        String value = null;
        JComponent component = set.getComponentIfExist(index);
        // For index 360 this initial-order value is the result when the field is not editable. It
        // is null if the order has no value or a null value there.
        CSValue csValue = set.getInitialOrder().get(index);
        if (csValue != null && !csValue.isNull())
            value = csValue.getLocalizedValue();
        boolean edit = set.isEditable(index);
        switch (index) {
            case 360:
                if (edit)
                    value = ((ITextField) component).getTextValue();
                break;
            default:
                value = super.readImpl(set, index);
                break;
        }
        return value;
    }

    /**
     * Writes the value into the component of the given order index. Index 360
     * is written into its text field, other indexes are delegated to the super
     * class.
     *
     * @param set       The display set
     * @param index     The order index
     * @param cs        The CSValue of the value which should be written
     * @param component The component created for the value
     * @param functionKey The value to write
     * @param configuredFieldsIteration Flag passed on to the super class
     * @throws OrderException
     */
    @Override
    protected void writeImpl(DisplaySet set, int index, ICSValue cs,
                             JComponent component, String functionKey, boolean configuredFieldsIteration)
            throws OrderException {
        switch (index) {
            case 360:
                ((ITextField) component).setTextValue(functionKey);
                break;

            default:
                super.writeImpl(set, index, cs, component, functionKey, configuredFieldsIteration);
                break;
        }
    }

    /**
     * Method is called to indicate change in the state of a value integrated in
     * the component set and the corresponding order.
     * <p>
     * Changes of index 8 or 392 update the offered values of index 6, changes
     * of index 293 select the value of index 392 when iceberg auto choose is
     * configured.
     *
     * @param changedComponents Event with indication which order value was changed
     */
    @Override
    public void stateChanged(ChangeEvent changedComponents) {
        // The base handling runs first, so the DEPRO adjustments below act on the state it leaves.
        super.stateChanged(changedComponents);

        OrderDisplaySetChangedEvent event = (OrderDisplaySetChangedEvent) changedComponents;
        DisplaySet set = (DisplaySet) event.getSource();
        if (set == null) {
            return;
        }

        switch (event.getChangedComponentIndex()) {
            case 8:
                if (event.isValueChanged()) {
                    // A read-only index 6 has its offered values left untouched.
                    if (set.isEditable(6))
                        applyOrderTypeVisibility(event, set, event.getNewValue());
                }
                break;

            case 392:
                if (event.isValueChanged()) {
                    if (set.isEditable(6))
                        applyOrderTypeVisibility(event, set, set.getCSValue(8).getSystemValue());
                }
                break;

            case 293:
                if (event.isValueChanged()) {
                    // Only trading line display sets carry an iceberg configuration.
                    if (event.getSource() instanceof TradingLinePanel.TradingLineOrderDisplaySet) {
                        TradingLinePanel panel = ((TradingLinePanel.TradingLineOrderDisplaySet) event.getSource()).getTradingLinePanel();
                        // Runs only with auto choose configured and the 392 component enabled;
                        // otherwise 392 is left as is.
                        if (panel.getIcebergConfiguration().isIcebergAutoChoose() && set.isComponentEnable(392)) {


                            CSValue quantityValue = set.getCSValue(293);

                            CSValue trigger = set.getCSValue(392);

                            // empty or zero quantity: reset "E" to "M", otherwise force "E"
                            if (!(!CSValueHelper.checkForEmpty(quantityValue) && !"0".equals(quantityValue.getSystemValue()))) {

                                if (!CSValueHelper.checkForEmpty(trigger) && "E".equals(trigger.getSystemValue())) {

                                    try {
                                        JComboBox elem = (JComboBox) set.getComponent(392);
                                        // The CSValue is set first so the combo can then be
                                        // selected by the matching localized label.
                                        trigger.setValue("M");
                                        elem.setSelectedItem(trigger.getLocalizedValue());
                                    } catch (CSValueException e) {
                                        // On failure the combo keeps its previous selection.
                                        logger.log(1, e);
                                    }
                                }
                            } else if (!"E".equals(trigger.getSystemValue())) {
                                try {
                                    JComboBox elem = (JComboBox) set.getComponent(392);
                                    trigger.setValue("E");
                                    elem.setSelectedItem(trigger.getLocalizedValue());
                                } catch (CSValueException e) {
                                    logger.log(1, e);
                                }
                            }


                        }
                    }
                }
                break;


            default:
        }
    }

    /**
     * Adjusts which values of index 6 are offered, where item is the system value of index 8. ETR
     * with index 391 set to "E" hides all four values and forces "N". ETR alone offers all four.
     * Any other value leaves only "K" of the four and resets anything but "N" to "K". Component 6
     * must be an EnumerationComboBox.
     */
    private void applyOrderTypeVisibility(OrderDisplaySetChangedEvent event, DisplaySet set, String item) {
        EnumerationComboBox tifBox = null;
        Object constraintObj = null;

        try {
            tifBox = (EnumerationComboBox) set.getComponent(6);
            // Remembered before the visibility changes and reselected at the end of the method.
            constraintObj = tifBox.getSelectedItem();

            // ETR with index 391 set to "E": hide the values and force "N"
            if ("ETR".equals(item) //$NON-NLS-1$
                    && "E".equals(set.getValue(391))) { //$NON-NLS-1$

                tifBox.setVisibleByValues(hiddenValues, false, event.getChangeType());
                CSValue tifVal = set.getCSValue(6);
                tifVal.setValue("N"); //$NON-NLS-1$
                set.write(6, tifVal);

            } else if ("ETR".equals(item)) { //$NON-NLS-1$
                // ETR: offer all values
                tifBox.setVisibleByValues(hiddenValues, true, event.getChangeType());

            } else {
                // Change visibility of fields
                tifBox.setVisibleByValues(hiddenValues, false, event.getChangeType());
                // Order matters: all four are hidden first, then "K" is shown again, so "K" is the
                // only one of them left visible.
                tifBox.setVisibleByValues(visibleValues, true, event.getChangeType());

                // any value other than "N" is reset to "K"
                if (!"N".equals(set.getCSValue(6).getSystemValue())) {
                    CSValue tifVal = set.getCSValue(6);
                    tifVal.setValue("K"); //$NON-NLS-1$
                    set.write(6, tifVal);
                }
            }

            // set back enumeration combo box
            tifBox.setSelectedItem(constraintObj);
        } catch (CSValueException exc) {
            // An exception skips the remaining steps, including the reselection of the remembered
            // item.
            logger.log(1, exc);
        }
    }


}
