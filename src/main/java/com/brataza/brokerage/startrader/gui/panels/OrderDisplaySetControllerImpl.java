/*
 * Builds, fills and reads the Swing components of an order entry screen, keyed by integer order
 * field indexes. createComponent picks an editor or a read-only TextDisplay per index, and for
 * most editable indexes hooks the component's CSValueDocument to a DisplaySetDocumentListener, so
 * each edit reaches the DisplaySet as fireChange with source 0. readOrder copies a clone of the
 * DisplaySet's initial order into its components in the order given by
 * DisplaySetDependenceResolver, passing each value through write, writeImpl and then fireChange
 * with source 2. read and readImpl go the other way, preferring the component's text over the
 * order's value for editable fields. The nested callbacks feed security lookup results back into
 * the order and the code fields, and the dependency array built once in the constructor is reused
 * by every readOrder call.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestDataSource;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.controls.AbstractSecurityCodeEditor;
import com.brataza.brokerage.startrader.gui.controls.CSValueDocument;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.controls.SecurityCodeEditor;
import com.brataza.brokerage.startrader.gui.core.AnzahlValuePanel;
import com.brataza.brokerage.startrader.gui.core.CSValueDocumentChangeListener;
import com.brataza.brokerage.startrader.gui.core.CodeSearchCallback;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.LimitValuePanel;
import com.brataza.brokerage.startrader.gui.core.OneTimeKeyPanel;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedListener;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.DrawTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.osgi.framework.BundleContext;

/**
 * Implementierung für die Order-Bildschirmmasken
 *
 */
public class OrderDisplaySetControllerImpl extends AbstractOSGiService
    implements OrderDisplaySetChangedListener, ChangeTypes,
               OrderDisplaySetController {

    /**
     * Shared by the nested static classes as well; each catch block in this file logs through it
     * with level 1.
     */
    private static Logger logger =
        Logger.getLogger(OrderDisplaySetControllerImpl.class.getName());

    /**
     * Field indexes that constrain the write order in readOrder; filled once in the constructor
     * and returned as is by getDependencies.
     */
    private int[] dependencies = null;

    /**
     * createDependencies is overridable and runs inside this constructor, so an override in a
     * subclass runs before that subclass's own field initializers and must not rely on them; the
     * array is then checked for cycles at once.
     */
    public OrderDisplaySetControllerImpl() {
        super();
        dependencies = createDependencies();
        // Abhaengigkeiten der Komponenten untereinander bekannt machen (Reihenfolge beim readOrder)
        DisplaySetDependenceResolver.checkCycling(dependencies);
    }

    /**
     * Tells the OSGi base class which services must be present before this one is usable and under
     * which interface this object is offered.
     */
    protected void initService(BundleContext context) {
        setRequiredServices(new Class[] { ICSValueFactory.class,
                                          IConfigurationService.class });
        setProvidedServices(new Class[] { OrderDisplaySetController.class });
    }

    /**
     * Erzeugt ein Label anhand der übergebenen Informationen
     *
     * @param name      Anzeigename
     * @param tiptext   Tooltip-Text
     * @return  Label-Komponente
     */
    @Override
    public JLabel createLabel(String name, String tiptext) {
        JLabel retval = new JLabel(name);

        // A null tooltip is not set at all, so the label keeps its default of having none.
        if (tiptext != null) {
            retval.setToolTipText(tiptext);
        }

        retval.setVerticalTextPosition(SwingConstants.CENTER);

        return retval;
    }

    /**
     * Behavior für Orderinhalte. Zugehöriges controller-Interface: {@link com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController}
     *
     * @param index Orderinhaltsschlüssel
     *
     * @return   Label-Komponente
     */
    @Override
    public JLabel createLabel(int index) {
        // Name and tooltip both come from OrderIndexMap for the same index, so one index always
        // yields a matching pair.
        return createLabel(OrderIndexMap.getMemberName(index),
                           OrderIndexMap.getMemberToolTip(index));
    }

    /**
     * Behavior für DisplaySet Inhalte. Zugehöriges controller-Interface: {@link com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController}
     *
     * Erzeugt die Komponente zum Index. Gibt für unbekannte Indizes eine
     * Instanz von {@link TextDisplay} zurück.
     *
     * @param index         Orderinhaltsschlüssel
     * @param editable      Handelt es sich um Komponenten, in denen eine Eingabe erfolgen muss?
     * @param displaySet    Gruppe von GUI-Komponenten, für die ein Namensbereich besteht
     * @param options       Darstellungs-Optionen
     *
     * @return  GUI-Komponente
     *
     */
    @Override
    public JComponent createComponent(int index, boolean editable,
                                      DisplaySet displaySet, Object options) {
        JComponent retval = null;

        // Cases 3, 17 and 385 to 388 wire their editable component to a
        // DisplaySetDocumentListener, so each edit calls fireChange(index, text, 0); the editable
        // 119 field and the 392 combo box get no listener here. Read-only requests and unknown
        // indexes get a new TextDisplay from getJLabel.
        switch (index) {
            case 3: {

                if (editable) {

                    // The casts to OrderDisplaySet here and in the panel cases below mean these
                    // indexes work only when the display set is an OrderDisplaySet; any other
                    // DisplaySet fails with a ClassCastException.
                    AnzahlValuePanel avPanel = new AnzahlValuePanel((OrderDisplaySet) displaySet);
                    CSValueDocument csvdoc = (CSValueDocument) avPanel.getTextComponentDocument();
                    csvdoc.addCSValueDocumentChangeListener(new DisplaySetDocumentListener(index, displaySet));
                    retval = avPanel;
                } else {
                    retval = getJLabel();
                }

                break;
            }

            case 11:

                // The panel is obtained through ClassResolver.getObject with the display set and
                // true, matched against a constructor taking a MobileTanRequestDataSource and a
                // boolean; index 377 below uses the same call with false.
                OneTimeKeyPanel keyPanel =
                    ClassResolver.getObject(OneTimeKeyPanel.class,
                                                              new Object[] { (OrderDisplaySet) displaySet,
                                                                             new Boolean(true) },
                                                              new Class[] { MobileTanRequestDataSource.class,
                                                                            boolean.class });

                // When the session uses a session TAN, edits in this panel are not reported to the
                // display set; readImpl then keeps the order's value for index 11 and writeImpl
                // returns without writing, so the field is neither read nor written.
                if (!(OSGiServices.get(Session.class).isSessionTanUsed())) {
                    ((CSValueDocument) keyPanel.getTextComponentDocument()).addCSValueDocumentChangeListener(new DisplaySetDocumentListener(index,
                                                                                                                                            displaySet));
                }

                retval = keyPanel;

                break;

            case 377:
                // Same panel type as index 11 but built with false and wired to the listener
                // whatever the session TAN setting is.
                OneTimeKeyPanel keyPanel2 =
                    ClassResolver.getObject(OneTimeKeyPanel.class,
                                                              new Object[] { (OrderDisplaySet) displaySet,
                                                                             new Boolean(false) },
                                                              new Class[] { MobileTanRequestDataSource.class,
                                                                            boolean.class });
                ((CSValueDocument) keyPanel2.getTextComponentDocument()).addCSValueDocumentChangeListener(new DisplaySetDocumentListener(index,
                                                                                                                                         displaySet));

                retval = keyPanel2;

                break;

            case 17: {

                if (editable) {
                    JTextComponent textField = new FocusSelectTextField();
                    // The text field gets a CSValueDocument that DocumentFactory builds from the
                    // CSValue object the factory returns for index 17, replacing the field's
                    // default document before the listener is attached.
                    textField.setDocument(DocumentFactory.createDocument(OSGiServices.get(ICSValueFactory.class)
                                                                         .getCSValueObject(index)));

                    CSValueDocument csvdoc = (CSValueDocument) textField.getDocument();
                    csvdoc.addCSValueDocumentChangeListener(new DisplaySetDocumentListener(index,
                                                                                           displaySet));
                    retval = textField;
                } else {
                    retval = getJLabel();
                }

                break;
            }

            case 392:

                if (editable) {

                    // The combo box receives the display set itself; readImpl reads its selected
                    // item as text and writeImpl selects an item by text.
                    OrderModelComboBox oModel = new OrderModelComboBox(displaySet);

                    retval = oModel;
                } else {
                    retval = getJLabel();
                }

                break;

            case 385: {

                if (editable) {

                    // Indexes 385 to 388 share this exact LimitValuePanel setup with the flags
                    // true and false; only the index passed to the panel and to its listener
                    // differs between them.
                    LimitValuePanel lvPanel = new LimitValuePanel((OrderDisplaySet) displaySet,
                                                                  index,
                                                                  true, false);
                    CSValueDocument csvdoc = (CSValueDocument) lvPanel.getTextComponentDocument();
                    csvdoc.addCSValueDocumentChangeListener(new DisplaySetDocumentListener(index,
                                                                                           displaySet));
                    retval = lvPanel;
                } else {
                    retval = getJLabel();
                }

                break;
            }

            case 386: {

                if (editable) {

                    LimitValuePanel evPanel = new LimitValuePanel((OrderDisplaySet) displaySet,
                                                                  index,
                                                                  true, false);
                    CSValueDocument csvdoc = (CSValueDocument) evPanel.getTextComponentDocument();
                    csvdoc.addCSValueDocumentChangeListener(new DisplaySetDocumentListener(index,
                                                                                           displaySet));
                    retval = evPanel;
                } else {
                    retval = getJLabel();
                }

                break;
            }

            case 387: {

                if (editable) {

                    LimitValuePanel epPanel = new LimitValuePanel((OrderDisplaySet) displaySet,
                                                                  index,
                                                                  true, false);
                    CSValueDocument csvdoc = (CSValueDocument) epPanel.getTextComponentDocument();
                    csvdoc.addCSValueDocumentChangeListener(new DisplaySetDocumentListener(index,
                                                                                           displaySet));
                    retval = epPanel;
                } else {
                    retval = getJLabel();
                }

                break;
            }

            case 388: {

                if (editable) {

                    LimitValuePanel epzPanel = new LimitValuePanel((OrderDisplaySet) displaySet,
                                                                   index,
                                                                   true, false);
                    CSValueDocument csvdoc = (CSValueDocument) epzPanel.getTextComponentDocument();
                    csvdoc.addCSValueDocumentChangeListener(new DisplaySetDocumentListener(index,
                                                                                           displaySet));
                    retval = epzPanel;
                } else {
                    retval = getJLabel();
                }

                break;
            }

            case 383:
                // Index 383 gets a read-only TextDisplay whatever editable says; writeImpl writes
                // nothing into it, and adjustOrderModel changes 383 only in the order.
                retval = getJLabel();

                break;
            case 119:
                if (editable) {
                    // An editable 119 field keeps its default document, so readImpl and writeImpl
                    // handle it through their default branches as plain text.
                    retval = new FocusSelectTextField();
                } else {
                    retval = getJLabel();
                }
                break;
            default:
                retval = getJLabel();
        }

        return retval;
    }

    /**
     * Liest den angezeigten Inhalt der Komponente zum Index
     *
     * @param displaySet    Gruppe von GUI-Komponenten
     * @param index         Orderinhaltsschlüssel
     * @return  Inhalt der Komponente
     */
    protected String readImpl(DisplaySet displaySet,
                              int index) throws OrderException {
        String retval = null;
        // May be null when no component exists; the editable cases below cast it without a check,
        // so an index that is editable must have its component created first.
        JComponent component = displaySet.getComponentIfExist(index);
        CSValue icsValue = displaySet.getInitialOrder().get(index);

        // The order's value is the fallback result: null for an absent or null value, toString for
        // date values, the localized text for all others. Editable components replace it in the
        // switch below.
        if ((icsValue == null) || icsValue.isNull()) {
            retval = null;
        } else {
            if (icsValue instanceof IDateCSValue) {
                retval = ((IDateCSValue) icsValue).toString();
            } else {
                retval = icsValue.getLocalizedValue();
            }
        }

        boolean editable = displaySet.isEditable(index);

        // Cases 3, 7 and 385 to 388 read through ITextField.getTextValue, while the default branch
        // reads raw JTextComponent text; a read-only component in any of these cases leaves the
        // order's value as the result.
        switch (index) {
            case 3:
            case 7:

                if (editable) {

                    retval = ((ITextField) component).getTextValue();
                }

                break;

            case 11:

                if (editable) {

                    if (!OSGiServices.get(Session.class).isSessionTanUsed()) {
                        retval = ((ITextField) component).getTextValue();
                    }
                }

                break;

            case 392:

                // The combo box's selection is used only when it holds items; an empty one keeps
                // the order's value. A read-only component is read as a text component.
                if (editable) {
                    // getSelectedItem is called only when the box has items, so an empty box
                    // neither throws here nor changes the result.
                    if (((JComboBox) component).getItemCount() > 0) {
                        retval = ((JComboBox) component).getSelectedItem().toString();
                    }
                } else {
                    if (component != null) {
                        retval = ((JTextComponent) component).getText();
                    }
                }

                break;

            case 385:

                if (editable) {

                    retval = ((ITextField) component).getTextValue();
                }

                break;

            case 386:

                if (editable) {

                    retval = ((ITextField) component).getTextValue();
                }

                break;

            case 387:

                if (editable) {

                    retval = ((ITextField) component).getTextValue();
                }

                break;

            case 388:

                if (editable) {

                    retval = ((ITextField) component).getTextValue();
                }

                break;

            default:

                // For other editable indexes the component must be a JTextComponent; a
                // ClassCastException is logged with the index and rethrown, so the caller still
                // sees it.
                if (editable) {

                    try {
                        retval = ((JTextComponent) component).getText();
                    } catch (ClassCastException ex) {
                        logger.log(1, "Index: " +
                                   index, ex);
                        throw ex;
                    }
                }
        }

        return retval;
    }

    protected void writeImpl(DisplaySet displaySet, int index, ICSValue value,
                             JComponent component, String self,
                             boolean editable) throws OrderException {
        // self is the text prepared by write(): the localized input value when editable, the
        // localized display value when read-only, or an empty string for a missing or null value.
        // Each case either writes it as is or recomputes it from value.
        String writeIn = self;

        switch (index) {
            case 11:

                // With a session TAN the field is left untouched, in line with createComponent and
                // readImpl for index 11.
                if (OSGiServices.get(Session.class).isSessionTanUsed()) {
                    return;
                }

                ((ITextField) component).setTextValue(writeIn);

                break;
            case 7:
                ((ITextField) component).setTextValue(writeIn);

                break;
            case 3:

                // A null value keeps self. For an editable field, an input value starting with a
                // minus sign is written without its first character, as self equals that input
                // value when called from write(): "-150" becomes "150"; a null input value writes
                // null. A read-only field shows the localized display value, sign included.
                if (value != null) {
                    if (editable) {
                        String s = value.getLocalizedInputValue();

                        if ((s != null) && s.startsWith("-")) {
                            writeIn = writeIn.substring(1);
                        } else {
                            writeIn = s;
                        }
                    } else {
                        writeIn = value.getLocalizedValue();
                    }
                }

                ((ITextField) component).setTextValue(writeIn);

                break;

            case 385:

                if (value != null) {
                    // The condition reduces to "not null, or not editable": an editable field with
                    // a null value keeps the empty self and is cleared, while a read-only field
                    // shows the localized form of the value even when it is null.
                    if (!value.isNull() || (value.isNull() && !editable)) {
                        writeIn = value.getLocalizedValue();
                    }
                }

                ((ITextField) component).setTextValue(writeIn);

                break;
            case 386:

                if (value != null) {
                    if (!value.isNull() || (value.isNull() && !editable)) {
                        writeIn = value.getLocalizedValue();
                    }
                }

                ((ITextField) component).setTextValue(writeIn);

                break;
            case 387:

                if (value != null) {
                    if (!value.isNull() || (value.isNull() && !editable)) {
                        writeIn = value.getLocalizedValue();
                    }
                }

                ((ITextField) component).setTextValue(writeIn);

                break;
            case 388:

                if (value != null) {
                    if (!value.isNull() || (value.isNull() && !editable)) {
                        writeIn = value.getLocalizedValue();
                    }
                }

                ((ITextField) component).setTextValue(writeIn);

                break;
            case 383: {

                // nichts schreiben
                break;
            }

            case 392:

                // An editable 392 component is the OrderModelComboBox from createComponent and
                // gets its item selected by the text; a read-only one is the TextDisplay from
                // getJLabel and gets the text directly.
                if (editable) {
                    ((OrderModelComboBox) component).setSelectedItem(writeIn);
                } else {
                    ((JTextComponent) component).setText(writeIn);
                }

                break;

            default:

                // Mirrors the default branch of readImpl: the component must be a JTextComponent,
                // and a failed cast is logged with the index and rethrown.
                try {
                    ((JTextComponent) component).setText(writeIn);
                } catch (ClassCastException ex) {
                    logger.log(1, "Index: " +
                               index, ex);
                    throw ex;
                }
        }
    }

    @Override
    public JTextComponent getJLabel() {
        // Each call creates a new TextDisplay; createComponent uses it for every read-only
        // component and for unknown indexes.
        return new TextDisplay();
    }

    @Override
    public JTextComponent getJLabel(int index, DisplaySet displaySet) {
        TextDisplay retval = new TextDisplay();
        ICSValueFactory cSVFac = OSGiServices.get(ICSValueFactory.class);
        // Unlike getJLabel(), this variant backs the TextDisplay with a CSValueDocument built on
        // the factory's CSValue object for the index.
        retval.setDocument(new CSValueDocument(cSVFac.getCSValueObject(index)));

        return retval;
    }

    protected boolean isDefined(CSValue value) {
        // True only for a non-null CSValue that holds a value.
        return ((value != null) && !value.isNull());
    }

    /**
     * Liest den Wert der Komponente über die Hilfsmethode
     * <code>readImpl</code>.
     *
     * @param displaySet    Gruppe von GUI-Komponenten
     * @param index         Orderinhaltsschlüssel
     *
     * @return Inhalt der Komponente
     * @throws OrderException
     */
    @Override
    public String read(DisplaySet displaySet,
                       int index) throws OrderException {
        String retval = null;

        // Returns readImpl's result unchanged: the component's text for editable indexes it
        // handles, otherwise the order's value.
        retval = readImpl(displaySet, index);

        return retval;
    }

    /**
     * Zugehöriges controller-Interface: {@link com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController}
     * <p>
     * Schreibt einen CSValue in die Komponente und meldet die Änderung.
     * </p>
     *
     * @param displaySet    Gruppe von GUI-Komponenten
     * @param index         Orderinhaltsschlüssel
     * @param obj           zu schreibender Wert
     * @param source        Art der Änderung
     *
     * @return true, wenn eine Komponente zum Index gefunden wurde
     */
    @Override
    public boolean write(DisplaySet displaySet, int index, ICSValue obj,
                         int source) throws OrderException {
        // findComponent gives null when the set has no component for the index; then nothing is
        // written, no change is fired and false is returned.
        JComponent c = displaySet.findComponent(index);

        if (c != null) {
            write(displaySet, c, index, obj);
            // The component is filled before the change is fired, so listeners see the new text in
            // place. The fired value is the localized display value, or null for a missing or null
            // value, tagged with the caller's source.
            displaySet.fireChange(index, ((obj == null) || obj.isNull()) ? null : obj.getLocalizedValue(),
                                  source);

            return true;
        }

        return false;
    }

    @Override
    public void write(DisplaySet displaySet, JComponent component, int index,
                      ICSValue value) throws OrderException {
        // The empty string, not null, is the default, so a missing or null value clears the
        // component in every branch that writes self unchanged.
        String write = "";
        boolean editable = displaySet.isEditable(index);

        if ((value != null) && !value.isNull()) {
            // Editable components get the input form of the value, read-only ones its display
            // form; writeImpl may still replace this per index.
            write = editable ? value.getLocalizedInputValue()
                             : value.getLocalizedValue();
        }

        writeImpl(displaySet, index, value, component, write, editable);
    }

    @Override
    public void stateChanged(ChangeEvent arg0) {
    }

    /**
     *
     * Liest Ordereigenschaften
     *
     * @param displaySet    Gruppe von GUI-Komponenten
     *
     * @return Kopie des Auftrags
     */
    @Override
    public BaseOrder getOrder(DisplaySet displaySet)
                       throws OrderException {
        BaseOrder retval = null;

        try {
            // Returns whatever cloneOrder yields for the initial order; any failure is logged and
            // rethrown as an OrderException with USER_ERROR and the original message.
            retval = displaySet.getInitialOrder().cloneOrder();
        } catch (Exception ex) {
            logger.log(1, ex);
            throw new OrderException(OrderException.USER_ERROR, ex.getMessage());
        }

        return retval;
    }

    /**
     * Liest die Inhalte eines Bildschirms
     *
     * @param displaySet    Gruppe von GUI-Komponenten
     */
    @Override
    public void readOrder(DisplaySet displaySet)
                   throws OrderException {
        try {
            BaseOrder initalOrder = displaySet.getInitialOrder();
            // Values written below come from this clone, while the membership check and the
            // reference object use the initial order itself.
            BaseOrder clone = initalOrder.cloneOrder().breakReferrence(); // unabhängige Arbeitskopie

            // Saved before any write and set back on the initial order at the end of a run that
            // did not throw.
            IDepotPosition refPos =
                initalOrder.getReferenceObject(IDepotPosition.class);

            // A fresh resolver per call, fed with the array built in the constructor, so the write
            // order follows those dependencies.
            DisplaySetDependenceResolver resolver = new DisplaySetDependenceResolver(getDependencies());
            Enumeration keys = displaySet.getComponentsKeys();

            while (keys.hasMoreElements()) {
                Integer key = (Integer) keys.nextElement();
                int index = key.intValue();

                try {
                    // Only indexes that have a component and are contained in the initial order
                    // are queued, plus 392 whenever it has a component, because its value is
                    // derived from the whole order when written. A failing check is logged and
                    // that key is skipped.
                    if (initalOrder.contains(index)) {
                        resolver.add(key);
                    } else {
                        if (index == 392) {
                            resolver.add(key);
                        }
                    }
                } catch (Exception ex) {
                    logger.log(1, ex);
                }
            }

            int index = 0;
            try {
                // Every write below fires its change with source 2, unlike the 0 used by the
                // document and action listeners and the 1 used after a code search.
                displaySet.startSynchronizedCopy();
                for (Iterator iter = resolver.iterator(); iter.hasNext();) {

                    try {
                        // index lives outside the loop so the catch can log which index failed; a
                        // failing index is logged and the loop carries on with the next one.
                        index = ((Integer) iter.next()).intValue();

                        if (index == 392) {
                            // GuiMapper derives a CSValue for 392 from the whole clone; it is then
                            // modified with the clone's value at index 0 before being written like
                            // any other value.
                            CSValue ot =
                                OSGiServices.get(GuiMapper.class).mapToOrderModelGuiCSValue(clone);
                            ot.modify(clone.get(0));
                            write(displaySet, index, ot,
                                  2);
                        } else {
                            write(displaySet, index, clone.get(index),
                                  2);
                        }

                    } catch (Exception ex) {
                        logger.log(1, "Index: " +
                                   index, ex);
                    }
                }

            } finally {
                //Nicht zulassen, dass exceptions die synchronisazaion storen!
                displaySet.stopSynchronizedCopy();
            }

            if (displaySet instanceof OrderDisplaySet) {
                OrderDisplaySet orderDisplaySet = (OrderDisplaySet) displaySet;

                // Subgroups of an OrderDisplaySet are read recursively from the last to the first,
                // each against its own initial order, once this set's writes and its copy mode are
                // finished.
                for (int i = orderDisplaySet.getSubGroupsCount() - 1; i > -1; i--) {
                    readOrder(orderDisplaySet.getSubGroup(i));
                }
            }

            // History and messages are applied only after all components, subgroups included, have
            // been written.
            setHistory(displaySet, initalOrder.getHistory());
            setMessages(displaySet, initalOrder);
            initalOrder.setReferenceObject(refPos);
        } catch (Exception ex) {
            // Any exception escaping the steps above is logged and not rethrown, so callers do not
            // see a failure, and in that case the reference object is not set back.
            logger.log(1, ex);
        }
    }

    @Override
    public void setHistory(DisplaySet displaySet, History history) {
    }

    @Override
    public void setMessages(DisplaySet displaySet, BaseOrder order) {
    }

    /**
     * Prüft aktuelle Eingaben
     *
     * @return immer true
     */
    @Override
    public boolean checkCurrentInput(DisplaySet displaySet, BaseOrder order,
                                     boolean epilog,
                                     String[] history) {
        boolean retval = true;

        return retval;
    }

    @Override
    public int[] createDependencies() {
        // An empty array places no constraint on readOrder's write order; an override changes both
        // the cycle check in the constructor and the resolver in readOrder.
        return new int[] {};
    }

    @Override
    public int[] getDependencies() {
        return dependencies;
    }

    protected CodeSearchCallback createSecurityCodeFoundCallback(DisplaySet target,
                                                                 AbstractSecurityCodeEditor source) {
        // The returned callback, on a completed search, fires index 56 on the target set and
        // requests security info for the found code.
        return new SecurityCodeFoundCallback(target, source);
    }

    @Override
    public ISecurityInfoCallback createSecurityNameSetter(DisplaySet target) {
        return new SecurityNameSetter(target);
    }

    @Override
    public void adjustOrderModel(DisplaySet displaySet,
                                        String limitQuotation,
                                        String stopLimitQuotation,
                                        String trailingLimitTolerance) {
        // Reads the current text of index 383 from the display set and lets GuiMapper choose a
        // model from it and the three given values; a null result leaves the order unchanged. Only
        // the initial order is updated here, not the component.
        String oldModel = displaySet.getValue(383);
        String model = OSGiServices.get(GuiMapper.class).switchOrderModel(oldModel,
                                                                                        limitQuotation,
                                                                                        stopLimitQuotation,
                                                                                        trailingLimitTolerance);

        if (model != null) {
            displaySet.getInitialOrder().setValue(383,
                                                  model);
        }
    }

    protected void checkAndSetFocus(final DisplaySet displaySet) {
        if (displaySet.shouldFocusBeChecked()) {
            // invokeLater runs the check later on the Swing event dispatch thread. The first
            // component in key order that has focus is taken; if it is disabled, focus moves to
            // componentToBeFocussedInstead, and if none has focus the default component gets it. A
            // focused enabled component is left alone.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Integer foundFocus = null;
                    for (final Enumeration it = displaySet.getComponentsKeys();
                         it.hasMoreElements();) {
                        Integer key = (Integer) it.nextElement();
                        Component comp = displaySet.getComponent(key.intValue());

                        if (comp.hasFocus()) {
                            foundFocus = key;
                            break;
                        }
                    }

                    if (foundFocus != null) {
                        Component qualifiedFocus = displaySet.getComponent(foundFocus.intValue());

                        if (!displaySet.isComponentEnable(foundFocus)) {
                            qualifiedFocus = componentToBeFocussedInstead(foundFocus.intValue(), displaySet);
                            qualifiedFocus.requestFocus();
                        }
                    } else {
                        getDefaultFocus(displaySet).requestFocus();
                    }
                }
            });
        }
    }

    protected Component componentToBeFocussedInstead(int index,
                                                     DisplaySet displaySet) {
        Component qualifiedFocus = null;
        // Only index 293 has its own replacement, component 384 when that is enabled; any other
        // index, a disabled 384 or an invisible replacement falls back to getDefaultFocus.
        switch (index) {
            case 293:

                if (displaySet.isComponentEnable(384)) {
                    qualifiedFocus = displaySet.getComponent(384);
                }

                break;
        }

        if ((qualifiedFocus == null) || !qualifiedFocus.isVisible()) {
            qualifiedFocus = getDefaultFocus(displaySet);
        }
        return qualifiedFocus;
    }

    protected JComponent getDefaultFocus(DisplaySet displaySet) {
        // Target used by checkAndSetFocus when nothing has focus and by
        // componentToBeFocussedInstead as the fallback.
        return displaySet.getComponent(3);
    }

    @Override
    public void adaptBuySellButton(ICSValue buySell, JButton button) {

        // The system value picks one of five background and label pairs from the user
        // configuration and NLS; any other value resets to the look-and-feel button background and
        // the OpenOrderAddAction text. The match is exact and case-sensitive, and the system value
        // must not be null, since equals is called on it.
        if (buySell.getSystemValue().equals("B")) {
            button.setBackground(OSGiServices.get(IUserConfiguration.class)
                              .getBuyColor());
            button.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderBuyAction"));
        } else if (buySell.getSystemValue().equals("SC")) {
            button.setBackground(OSGiServices.get(IUserConfiguration.class)
                              .getShortCoverColor());
            button.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderShortCoverAction"));
        } else if (buySell.getSystemValue().equals("ST")) {
            button.setBackground(OSGiServices.get(IUserConfiguration.class)
                              .getShortSellColor());
            button.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderShortSellAction"));
        } else if (buySell.getSystemValue().equals("S")) {
            button.setBackground(OSGiServices.get(IUserConfiguration.class)
                              .getSellColor());
            button.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderSellAction"));
        } else if (buySell.getSystemValue().equals("K")) {
            button.setBackground(OSGiServices.get(IUserConfiguration.class)
                              .getIpoColor());
            button.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderIpoAction"));
        } else {
            button.setBackground(UIManager.getColor("Button.background"));
            button.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction"));
        }

        // In every branch the foreground is computed by DrawTools.getContrastColor from the
        // background just set.
        button.setForeground(DrawTools.getContrastColor(button.getBackground()));
    }

    protected abstract static class ControllerChangeListener
        implements ChangeListener {
    }

    /**
     * Copies a received SecurityInfo into the display set: the name into 19, the SYMBOL code into
     * 265 and the national symbol into 56, each set in the initial order and then in the matching
     * component.
     */
    public static class SecurityNameSetter implements ISecurityInfoCallback {

        DisplaySet displaySet;

        public SecurityNameSetter(DisplaySet displaySet) {
            this.displaySet = displaySet;
        }

        @Override
        public void securityInfoReceived(SecurityInfo securityInfo) {

            if (displaySet != null) {
                SecurityCodeEditor nCodeEditor = null;
                // Component 19 must be a TextDisplay; when it is absent nothing happens at all,
                // not even the order updates.
                TextDisplay wpTextDisplay = (TextDisplay) displaySet.getComponent(19);

                JComponent oldCodesField = displaySet.getComponent(265);
                JComponent newCodesField = displaySet.getComponent(56);

                boolean newCodesActive = false;

                // The 56 editor counts only when it is a SecurityCodeEditor; otherwise a national
                // symbol is still stored in the order, but no editor is updated.
                if ((newCodesField != null) &&
                    (newCodesField instanceof SecurityCodeEditor)) {
                    newCodesActive = true;
                    nCodeEditor =
                            (SecurityCodeEditor) displaySet.getComponent(56);
                }

                if (wpTextDisplay != null) {

                    String securityName = null;

                    String id = null;
                    String nationalSymbol = null;

                    try {
                        // A null SecurityInfo keeps only the editor's text as national symbol; if
                        // that editor is missing, the resulting exception is logged and the name
                        // falls back to the default below. Otherwise the national symbol comes
                        // from the info when it has a localized value, else from the editor's
                        // text.
                        if (securityInfo == null) {
                            nationalSymbol = nCodeEditor.getTextValue();
                        } else {
                            securityName =
                                    securityInfo.get(19) == null ? null : securityInfo.getLocalizedValue(19);

                            id = securityInfo.getSecurityCodeValue("SYMBOL");

                            if (securityInfo.getNationalSymbol() != null &&
                                securityInfo.getNationalSymbol().getLocalizedValue() !=
                                null) {
                                nationalSymbol =
                                        securityInfo.getNationalSymbol().getLocalizedValue();
                            } else if (nCodeEditor != null &&
                                       nCodeEditor.getTextValue() != null) {
                                nationalSymbol = nCodeEditor.getTextValue();
                            }
                        }
                    } catch (Exception ex) {
                        logger.log(1, ex);
                    }

                    // A missing name is replaced by the CSValue factory's default value for index
                    // 19.
                    if (securityName == null) {
                        securityName =
                                OSGiServices.get(ICSValueFactory.class).getDefaultValue(19);
                    }

                    try {
                        // The name is written first, so a later failure still leaves it in the
                        // order; id and national symbol overwrite only when non-null, and an
                        // exception skips every remaining step.
                        displaySet.getInitialOrder().setValue(19,
                                                              securityName);

                        if (id != null) {
                            displaySet.getInitialOrder().setValue(265,
                                                                  id);
                        }

                        if (nationalSymbol != null) {
                            displaySet.getInitialOrder().setValue(56,
                                                                  nationalSymbol);
                        }

                        wpTextDisplay.setText(securityName);

                        // The 265 component is updated only when it is a SecurityCodeEditor; a
                        // missing or different component is skipped.
                        if ((id != null) && (oldCodesField instanceof SecurityCodeEditor)) {
                            ((SecurityCodeEditor) oldCodesField).setTextValue(id);
                        }

                        if ((nationalSymbol != null) && newCodesActive) {
                            nCodeEditor.setTextValue(nationalSymbol);
                        }

                    } catch (Exception ex) {
                        logger.log(1, ex);

                    }

                }

            }
        }
    }


    /**
     * Search callback bound to one display set and the editor that started the search; start and
     * cancel leave both untouched.
     */
    public static class SecurityCodeFoundCallback implements CodeSearchCallback {
        DisplaySet displaySet;
        AbstractSecurityCodeEditor editor;

        public SecurityCodeFoundCallback(DisplaySet targetDisplaySet,
                                         AbstractSecurityCodeEditor sourceComponent) {
            this.displaySet = targetDisplaySet;
            this.editor = sourceComponent;
        }

        @Override
        public void codeSearchStarted() {
        }

        @Override
        public void codeSearchCompleted(FindSecurityResult findSecurityResult) {
            // All three must be non-null, otherwise the result is dropped. The new code is first
            // fired as a change of index 56 with source 1, then a security info request is made
            // whose answer goes to a new SecurityNameSetter for the same set.
            if ((displaySet != null) && (editor != null) &&
                (findSecurityResult != null)) {
                FindSecurityResult securityResult = findSecurityResult;
                displaySet.fireChange(56,
                                      securityResult.getSecurityCode().toString(),
                                      1);

                ISecurityInfoCallback secCallback =
                    new SecurityNameSetter(displaySet);

                // The security data is built from the system values of the found code and of its
                // code type, with null as third argument.
                OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(securityResult.getSecurityCode()
                                                                                                                                                                 .getSystemValue(),
                                                                                                                                                                 securityResult.getSecurityCodeType()
                                                                                                                                                                               .getSystemValue(),
                                                                                                                                                                 null),
                                                                                                           secCallback,
                                                                                                           6);
            }
        }

        @Override
        public void codeSearchCanceled(Exception ex) {
        }
    }


    /**
     * Forwards each document change of one field to its display set as fireChange(index, full
     * text, 0).
     */
    protected static class DisplaySetDocumentListener
        implements CSValueDocumentChangeListener {
        int index;
        DisplaySet set;

        public DisplaySetDocumentListener(int index, DisplaySet set) {
            super();
            this.set = set;
            this.index = index;
        }

        @Override
        public void documentChanged(DocumentEvent e) {
            Document doc = e.getDocument();
            String text = null;

            // If reading the text fails, text stays null and the change is still fired, with null
            // as its value.
            try {
                text = doc.getText(0, doc.getLength());
            } catch (BadLocationException ex) {
            }

            // A listener made with a null set ignores every change.
            if (set != null) {
                set.fireChange(index, text, 0);
            }
        }
    }


    /**
     * Same forwarding as DisplaySetDocumentListener, triggered by an action event with source 0.
     */
    protected static class DisplaySetActionListener implements ActionListener {
        int index;
        DisplaySet set;

        public DisplaySetActionListener(int index, DisplaySet set) {
            super();
            this.set = set;
            this.index = index;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            String text = null;
            // The event source must be a Component, since it is cast before the type checks; an
            // ITextField reports getTextValue, another JTextComponent its raw text, and any other
            // component reports null.
            Component textComp = (Component) evt.getSource();

            if (evt.getSource() instanceof ITextField) {
                text = ((ITextField) textComp).getTextValue();
            } else if (textComp instanceof JTextComponent) {
                text = ((JTextComponent) textComp).getText();
            }

            if (set != null) {
                set.fireChange(index, text,
                               0);
            }
        }
    } //DisplaySetActionListener
}
