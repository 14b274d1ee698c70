package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.StockExchangeContainer;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeEntry;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.controls.InputFieldFactory;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.menus.ShowPopupMenu;
import com.brataza.brokerage.startrader.gui.panels.Composite;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController;
import com.brataza.brokerage.startrader.gui.panels.TransparentPanelWithEditor;
import com.brataza.lib.gui.laf.core.ATIconFactory;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.extensions.gui.components.FieldWithButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;

/**
 * Diese Klasse repraesentiert ein Tool-Objekt bestehend aus einem Label, einem
 * Eingabefeld und einem Button. Der Button wird von allen textbasierten
 * Parameter-Controls gleich gehandhabt (Verhalten und Aussehen).
 */
public class TextEditWithButton extends TransparentPanelWithEditor implements
        Composite, ITextField, ChangeListener, Images {

    /**
     * Set only for editable fields; it combines tfEdit and button.
     */
    JComponent fieldWithButton;

    /* Das Label */
    protected JLabel label;

    /* Der Button */
    protected JButton button;

    /* Das Popup welches ueber den Button herausfaehrt */
    protected TEWBPopup popup = null;

    /* Die Eintraege des Popups */
    protected ArrayList content = null;

    /* Expandierbar? */
    protected boolean expandable = false;

    // Das verhaeltnis zw. Label, Edit, und Button bei Editierbaren Feldern nd Labels.
    public static float[][] editableWithLabelPerc = {{0.30f, 0.00f, 0.67f}};
    // Das verhaeltnis zw. Label, Edit, und Button bei nicht-Editierbaren Feldern und Labels.
    public static float[][] uneditableWithLabelPerc = {{0.30f, 0.00f, 0.67f}};

    /**
     * Without a label the single component takes the full width.
     */
    public static float[][] uneditableWithoutLabelPerc = {{1.00f}};

    public static float[][] editableWithoutLabelPerc = {{1.00f}};
    /*
     * Konstruktor fuer editierbare Textfelder mit Popup und Label
     *
     * @param parent Das DisplaySet, aus dem das Label geholt wird
     * @param itemNumber Nummer des entsprechenden Feldes im OrdermaskenTemplate
     */

    public TextEditWithButton(DisplaySet parent, int itemNumber) {
        this(parent, itemNumber, true);
    }

    public TextEditWithButton(DisplaySet parent, int itemNumber,
                              boolean editable) {
        this(parent, itemNumber, editable, true);
    }

    public TextEditWithButton(DisplaySet parent, int itemNumber,
                              boolean editable, boolean hasLabel) {
        // The panel itself takes no focus; the edit field does.
        setFocusable(false);
        setOpaque(false);
        // Das Popup schon im Konstruktor instanziieren
        popup = createPopup();

        if (parent != null) {
            if (hasLabel) {
                // Label aus DisplaySet holen.
                label = parent.getLabel(itemNumber);
                if (label == null) {
                    label = new JLabel();
                }
                // The label is only added to the panel when wanted. An empty label is still kept
                // otherwise, so getLabel() and getOrderComponent(0) never return null.
                add(label);
            } else {
                // Wenn gar kein Label erwuenscht wurde, trotzdem ein leeres anlegen.
                label = new JLabel();
            }
            // Label soll nicht opak gefuellt werden.
            label.setOpaque(false);

            // Je nachdem ob das Feld editierbar sein soll, ein Label oder ein
            // editierbares Textfeld mit Button hinzufuegen
            if (!editable) {
                // Read-only mode shows a label from the controller instead of a text field. init()
                // is not called here, so the button and key listener stay unset.
                tfEdit = OSGiServices.get(OrderDisplaySetController.class).getJLabel();

                // Prozent layout fr nicht-editierbare Felder.
                float[][] perc = hasLabel ? uneditableWithLabelPerc : uneditableWithoutLabelPerc;

                setLayout(new PercentageLayout(perc));
                // Das Edit hinzufuegen.
                add(tfEdit);
            } else { // editable

                // The document is set before init(). init() must run before
                // createFieldWithButton(), because it creates the button that is passed in.
                tfEdit = createTextField(itemNumber);

                tfEdit.setDocument(createDocument(itemNumber));

                // Prozent layout fr editierbare Felder.
                float[][] perc = hasLabel ? editableWithLabelPerc : editableWithoutLabelPerc;

                setLayout(new BorderLayout());

                init();

                fieldWithButton = createFieldWithButton();
                add(fieldWithButton, BorderLayout.CENTER);

            }
        }
        else {
            // default ohne Parent
            label = new JLabel();
            // Without a parent and not editable, no edit field, button or fieldWithButton is
            // created.
            if (editable) {
                tfEdit = createTextField(itemNumber);

                tfEdit.setDocument(createDocument(itemNumber));

                setLayout(new BorderLayout());

                init();

                fieldWithButton = createFieldWithButton();
                add(fieldWithButton, BorderLayout.CENTER);

            }

        }

    }


    protected JComponent createFieldWithButton() {
        return new FieldWithButton(tfEdit, button);
    }

    protected TEWBPopup createPopup() {
        return new TEWBPopup(this);
    }

    protected Document createDocument(int itemNumber) {
        ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);

        return DocumentFactory.createDocument(factory.getCSValueObject(itemNumber));
    }

    protected JTextField createTextField(int itemNumber) {

        return InputFieldFactory.createInputField(itemNumber);
    }


    protected JButton createButton(Icon icon) {
        // setText is turned into the tooltip, and setToolTipText itself does nothing, so a tooltip
        // can only be set through setText. The button is kept out of focus traversal.
        return new JButton(icon) {
            public void setText(String text) {
                super.setToolTipText(text);
            }

            public void setToolTipText(String text) {

            }

            public boolean isFocusTraversable() {
                return false;
            }
        };
    }

    protected Icon getIcon() {
        return ATIconFactory.createArrowIcon(5);
    }


    protected void init() {

        tfEdit.addKeyListener(createKeyListener());

        button = createButton(getIcon());
        button.setMargin(new Insets(0, 0, 0, 0));

        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Focus is requested before and after showing the menu so that typing keeps going
                // to the field.
                tfEdit.requestFocus();
                setMenuVisible(true);
                tfEdit.requestFocus();
            }
        });
    }

    protected KeyListener createKeyListener() {
        return new TextFieldKeyListener();
    }


    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }


    /**
     * Expandiert den eingebenen Wert (z.b. aus dem differenzierten Modus heraus)
     *
     * @param displayValue Ausgangstext
     * @return expandierter Text
     */
    protected String expand(String displayValue) {
        // The default returns the text unchanged; subclasses may expand it.
        return displayValue;
    }


    /**
     * fieldWithButton exists only when the field was built as editable.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (fieldWithButton != null) {
            fieldWithButton.setEnabled(enabled);
        }
    }

    /**
     * Prepares the menu for instant display (-> override)
     */
    public void prepareMenu() {

    }


    /**
     * Tests whether the pressed key removes content (Delete or Back Space)
     */
    public boolean ignoreExpansion(String currentValue, KeyEvent e) {

        // Only Backspace and Delete count as removing keys.
        return (e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
                e.getKeyCode() == KeyEvent.VK_DELETE);
    }


    /**
     * Tests if the given string equals a list entry
     */
    public boolean textEqualsListEntry(String currentText, Object listEntry) {
        // Exact, case-sensitive comparison with the entry's toString(). listEntry must not be
        // null.
        return (listEntry.toString().equals(currentText));
    }


    protected void rebuildMenu() {
        // Das komplette Menu neuaufbauen
        popup.rebuildFromContent();
    }

    int getLineNumber() {
        // No content gives line 0. An empty edit text or a text that matches no entry gives the
        // middle entry, e.g. 3 of 7. A match gives that entry's index.
        if (content == null || content.size() == 0) {
            return 0;
        }
        String editText = getEdit().getText();

        Component[] comps = popup.getComponents();

        if ("".equals(editText)) {
            return comps.length / 2;
        }

        for (int i = 0; i < comps.length; i++) {
            // Submenus are JMenus, which extend JMenuItem, so this cast also holds for them.
            if (textEqualsListEntry(editText, ((JMenuItem) comps[i]).getText())) {
                return i;
            }
        }

        return comps.length / 2;
    }


    /**
     * Shows/hides the popup menu associated to the wrapped component
     *
     * @param on <code>true</code> - show menu
     */

    public void setMenuVisible(boolean on) {
        if (on) {
            prepareMenu();
            popup.showMenu(getLineNumber());
        } else {
            popup.setVisible(false);
        }
    }


    /**
     * @return <code>true</code> wenn Menue sichtbar
     */

    public boolean isPopupVisible() {
        // With no popup this reports false.
        return (popup != null) ? popup.isVisible() : false;
    }


    public void stateChanged(ChangeEvent e) {
    }


    /**
     * Eine neue Value ist ausgewählt worden
     */
    public void valueSelected(Object menuValue) {
        // A CSValue is entered in its localized input form, anything else as toString(). menuValue
        // must not be null.
        if (menuValue instanceof CSValue) {
            setTextValue(((CSValue) menuValue).getLocalizedInputValue());
        }
        else {
            setTextValue(menuValue.toString());
        }
    }


    /**
     * Aktiviert oder deaktiviert den Button.
     *
     * @param enable <code>true</code> - Button aktivieren
     */
    public void setRefreshButtonEnabled(boolean enable) {
        button.setEnabled(enable);
    }


    /**
     * Liefert das Label
     */
    public JLabel getLabel() {
        return label;
    }


    /**
     * Liefert das Refresh-Button
     */
    public JButton getButton() {
        return button;
    }


//
// Implementierung von Composite
//

    public JComponent getOrderComponent(int i) throws ArrayIndexOutOfBoundsException {
        // The order 0 label, 1 edit, 2 button matches countOrderComponents().
        if (i == 0) {
            return label;
        } else if (i == 1) {
            return tfEdit;
        } else if (i == 2) {
            return button;
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }


    public Document getTextComponentDocument() {
        return (tfEdit.getDocument());
    }


    public int countOrderComponents() {
        return 3;
    }

    public void setSelectOnFocus(boolean value) {
        // Only a FocusSelectTextField supports this; any other edit ignores it.
        if (tfEdit instanceof FocusSelectTextField) {
            ((FocusSelectTextField) tfEdit).selectOnFocus(value);
        }
    }


    protected class TextFieldKeyListener extends KeyAdapter {


        /**
         * Bei sichtbarem Menu die Taste ans Popup weitergeben, sonst bei Pfeil hoch/runter Menu zeigen
         */
        public void keyPressed(KeyEvent e) {

            // While the menu is open, keys go to the popup first. A key it does not handle closes
            // the menu and still reaches the field. A handled key is consumed so the field does
            // not process it as well.
            if (popup != null && popup.isVisible()) {
                if (!popup.keyPress(e)) {
                    setMenuVisible(false);
                } else {
                    e.consume();
                }
                // Fokus zurueck ins Feld
                tfEdit.requestFocus();
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN ||
                    e.getKeyCode() == KeyEvent.VK_UP) {
                // Up and Down open the menu when it is hidden, and are consumed so the field does
                // not act on them.
                setMenuVisible(true);
                tfEdit.requestFocus();
                e.consume();
            }
        }


    }

    /**
     * Forwards every Document call to parent, so a subclass can override just the calls it wants
     * to change.
     */
    protected class DocumentAdapter implements Document {

        protected Document parent;

        protected DocumentAdapter(Document parent) {
            this.parent = parent;
        }


        public Element getDefaultRootElement() {
            return parent.getDefaultRootElement();
        }

        public Position getEndPosition() {
            return parent.getEndPosition();
        }

        public int getLength() {
            return parent.getLength();
        }

        public Object getProperty(Object key) {
            return parent.getProperty(key);
        }

        public Element[] getRootElements() {
            return parent.getRootElements();
        }

        public Position getStartPosition() {
            return parent.getStartPosition();
        }

        public String getText(int offset, int length)
                throws BadLocationException {
            return parent.getText(offset, length);
        }

        public void addDocumentListener(DocumentListener listener) {
            parent.addDocumentListener(listener);
        }

        public void addUndoableEditListener(UndoableEditListener listener) {
            parent.addUndoableEditListener(listener);
        }

        public Position createPosition(int offset) throws BadLocationException {
            return parent.createPosition(offset);
        }

        public void getText(int offset, int length, Segment txt)
                throws BadLocationException {
            parent.getText(offset, length, txt);
        }

        public void insertString(int offset, String str, AttributeSet a)
                throws BadLocationException {
            parent.insertString(offset, str, a);
        }

        public void putProperty(Object key, Object value) {
            parent.putProperty(key, value);
        }

        public void remove(int offset, int length) throws BadLocationException {
            parent.remove(offset, length);
        }

        public void removeDocumentListener(DocumentListener listener) {
            parent.removeDocumentListener(listener);
        }

        public void removeUndoableEditListener(UndoableEditListener listener) {
            parent.removeUndoableEditListener(listener);
        }

        public void render(Runnable r) {
            parent.render(r);
        }


    }


    /**
     * Implementierung des Popup-Menues im TextEditWithButton
     */
    protected class TEWBPopup extends ShowPopupMenu {

        /**
         * Reused on every show: popup first, then the preselected entry.
         */
        private MenuElement[] selectionPath = new MenuElement[2];
        private TextEditWithButton owner;

        public TEWBPopup(TextEditWithButton owner) {
            super();
            this.owner = owner;
        }


        /**
         * Generiert ein Sub-Menue
         *
         * @param items Eintraege des Sub-Menues
         * @param name  Name des Sub-Menues
         */

        JMenu createSubMenu(List<StockExchangeEntry> items, String name) {
            JMenu submenu = new JMenu(name);
            Iterator it = items.iterator();
            Object menuValue;

            while (it.hasNext()) {
                menuValue = it.next();
                // Nested entries of type StockExchangeContainer become submenus in turn; all others
                // become plain items.
                if (menuValue instanceof StockExchangeContainer) {
                    submenu.add(createSubMenu(((StockExchangeContainer) menuValue).getChildren(),
                            ((StockExchangeContainer) menuValue).getName()));
                } else {
                    JMenuItem mi = createMenuItem(menuValue);
                    submenu.add(mi);
                }
            }

            return submenu;
        }


        protected JMenuItem createMenuItem(Object menuValue) {
            return new JMenuItem(new TEWBAction(menuValue));
        }

        /**
         * Generiert das Menue anhand der im Popup-Objekt registrierten Auswahl-Param
         */

        protected void rebuildFromContent() {
            // Clears the old items first so repeated rebuilds do not duplicate entries. content
            // must be set before this is called.
            removeAll();
            // Eintraege in Menueintraege umwandeln
            Iterator it = content.iterator();
            Object menuValue;
            while (it.hasNext()) {
                menuValue = it.next();
                // Top-level containers become submenus built from their children; every other
                // entry becomes a plain item.
                if (menuValue instanceof StockExchangeContainer) {
                    add(createSubMenu(((StockExchangeContainer) menuValue).getChildren(),
                            ((StockExchangeContainer) menuValue).getName()));

                } else {
                    JMenuItem mi = createMenuItem(menuValue);
                    add(mi);
                }
            }
        }


        /**
         * Zeigt das Popup, Position wird relativ zum Edit-Feld ermittelt
         *
         * @param lineNumber Zeile, an welcher die Position des Menues ausgerichtet werden soll
         */

        public void showMenu(int lineNumber) {
            // This also guards getComponent(lineNumber) below, which needs at least one entry.
            if (getComponentCount() == 0) {
                return; // nichts anzuzeigen, kann aufgerufen werden, bevor content da ist
            }

            // The menu is placed relative to the edit field. The int cast of the alignment gives 0
            // for any alignment below 1.0, so yPos is usually -(25 * lineNumber) - 3: for line 2
            // that is -53, lifting the menu so the chosen entry (25 px per row) sits level with
            // the field.
            JComponent component = owner.getEdit();

            // Default-Position, ausgerichtet an der gewuenschten Zeile
            int yPos = ((int) component.getAlignmentY()) - (25 * lineNumber) - 3;
            int xPos = ((int) component.getAlignmentX()) + component.getWidth();

            Point containerLocation = component.getLocationOnScreen();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            // damit das menu nicht über den rand hinausragt:
            if (containerLocation.y < Math.abs(yPos)) {
                // If moving the menu up would push it past the top of the screen, it is clamped
                // instead. For a field at screen y 40 and yPos -53, yPos becomes -15, so the menu
                // starts at screen y 25.
                yPos = -(containerLocation.y - 25);
            }

            // The menu opens right of the field only if its right edge stays left of the screen
            // width; otherwise it is shifted left by its own width.
            if ((containerLocation.x + (xPos) + getWidth() - screenSize.width) < 0) {
                show(component, xPos - (0), yPos);
            } else {
                // Menue nach links verschieben, damit es nicht ueber den rechten Rand ragt
                show(component, xPos - (getWidth()), yPos);
            }
            // Preselects the entry at lineNumber, which must be below the component count.
            // getLineNumber() always returns such an index once the popup has entries. Both
            // JMenuItem and JMenu are MenuElements, so the cast holds for submenus too.
            selectionPath[0] = this;
            selectionPath[1] = (MenuElement) getComponent(lineNumber);
            super.setSelectionPath(selectionPath);
            MenuSelectionManager.defaultManager().setSelectedPath(selectionPath);
        }

        /**
         * Gibt den Fokus zurück zum Eingabefeld
         */

        protected void escapePress() {
            // Fokus an den Feldeditor
            owner.getEdit().requestFocus();
        }


        /**
         * Der aktuell ausgewählte Menueintrag wird eingetragen
         */

        protected void enterPress() {
            // Index 1 of the selected path is the top-level entry below this popup. If it is a
            // submenu, every armed direct child of it is selected.
            MenuElement[] fromSelectionManager = MenuSelectionManager.defaultManager().getSelectedPath();
            if (!(fromSelectionManager[1] instanceof JMenu)) {
                // einfacher direktzugriff
                selectMenuItem((JMenuItem) fromSelectionManager[1]);
            } else {
                Component[] subComps = ((JMenu) fromSelectionManager[1]).getMenuComponents();
                for (int i = 0; i < subComps.length; i++) {
                    if (subComps[i] != null && ((JMenuItem) subComps[i]).isArmed()) {
                        selectMenuItem((JMenuItem) subComps[i]);
                    }
                }
            }
        }


        /**
         * Only the item text is passed on, so valueSelected() takes its toString branch here. A
         * mouse click goes through TEWBAction instead, which passes the original object, so a
         * CSValue there yields its localized input value.
         */
        void selectMenuItem(JMenuItem jmi) {
            String selText = jmi.getText();
            owner.valueSelected(selText);
        }

    }

    /**
     * Interne Action-Klasse fuer TextEditWithButton
     */
    protected class TEWBAction extends AbstractAction {

        Object value;

        public TEWBAction(Object value) {
            // The menu text is value.toString(), so value must not be null.
            super(value.toString());
            this.value = value;
        }

        public void actionPerformed(ActionEvent e) {
            valueSelected(value);
            // Fokus zurueck ins Feld
            tfEdit.requestFocus();
        }
    }


}
