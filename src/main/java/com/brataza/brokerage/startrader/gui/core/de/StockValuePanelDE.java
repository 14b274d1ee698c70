/*
 * A drop-down text field for choosing a stock exchange. It takes its list of exchanges from
 * StockExchangeServiceDE and registers with that service, so stateChanged reloads the list when
 * the service fires an event. Typed text is stored in uppercase. When the user types at the end of
 * the text, replaceSelection calls expand to complete a short code to a matching exchange id and
 * selects the added tail. The popup builds a two-state HTML menu item for each exchange. The
 * constructor must set displaySet and index before loadContent runs, because loadContent checks
 * index.
 */
package com.brataza.brokerage.startrader.gui.core.de;

import com.brataza.brokerage.startrader.businessmodel.StockExchangeContainer;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeInfo;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeInfoDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.controls.CSValueDocument;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.DrawTools;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class StockValuePanelDE extends TextEditWithButton {

    private static Logger logger = Logger.getLogger(StockValuePanelDE.class.getName());

    /**
     * Item type passed to getStockExchangeItems on every reload; it stays at 1 in this class.
     */
    int type = 1;
    DisplaySet displaySet;
    /**
     * Field index given to the superclass; loadContent adds an extra "ALL" entry only when it is
     * 295.
     */
    int index;

    /**
     * Delegates with index 8 and a button.
     */
    public StockValuePanelDE(DisplaySet fieldLineSet, boolean isEditable) {
        this(fieldLineSet, 8, isEditable, true);
    }

    public StockValuePanelDE(DisplaySet displaySetInput, int index, boolean isEditable, boolean hasButton) {
        super(displaySetInput, index, isEditable, hasButton);

        this.displaySet = displaySetInput;
        this.index = index;
        this.setExpandable(true);
        // Registering here means each later service event reaches stateChanged; loadContent runs
        // after index is assigned because it checks for 295.
        OSGiServices.get(StockExchangeServiceDE.class).addStockExchangeDataListener(this);
        loadContent();

        // Under fire-change policy 3 the value is reported once, when focus leaves the field,
        // through fireChange with code 8 and the current text.
        if (displaySet != null && displaySet.getFireChangePolicy() == 3) {
            tfEdit.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    getDisplaySet().fireChange(8, getTextValue(), 0);
                }
            });
        }
    }

    /**
     * With true, returns a FocusSelectTextField whose document comes from createDocument, so text
     * entered there is also uppercased.
     */
    protected JTextField createTextField(boolean withFocusSelect) {
        JTextField tf;
        if (withFocusSelect) {
            tf = new FocusSelectTextField();
        } else {
            tf = null;
        }

        tf.setDocument(createDocument(8));
        return tf;

    }

    /**
     * Focusing and selecting everything means the first keystroke after a mouse activation
     * replaces the whole value.
     */
    public void activatedAsEditorByMouse(java.awt.event.MouseEvent ev) {
        JTextComponent c = getEdit();
        if (c != null) {
            c.requestFocus();
            c.selectAll();
        }
    }

    protected JTextField createTextField(int csTyp) {

        JTextField tf = new FocusSelectTextField() {

            // Completion runs only when the field is expandable and the selection ends at the end
            // of the text. Example: an exchange with id "ABC" and empty text; typing "A" gives
            // newText "A", expand returns "ABC", the whole text becomes "ABC", and "BC" (1..3)
            // stays selected so the next keystroke overwrites it.
            public void replaceSelection(String content) {

                if (StockValuePanelDE.this.expandable) {
                    String oldText = getText();
                    int start = getSelectionStart();
                    int end = getSelectionEnd();
                    if (oldText.length() == end) {
                        String newText = oldText.substring(0, start) + content + oldText.substring(end);

                        String exNew = StockValuePanelDE.this.expand(newText);
                        if (!newText.equals(exNew)) {
                            // The selection end is still at the end of the old text, so moving the
                            // start to 0 makes the replacement cover the whole old text.
                            this.setSelectionStart(0);

                            CSValueDocument doc = null;
                            try {
                                // suppress change notifications while the expanded text is inserted
                                if (displaySet != null && displaySet.getFireChangePolicy() == 3) {
                                    // Suspension applies only under policy 3 and only when the
                                    // expansion adds characters; the finally block turns
                                    // notifications back on even if the replacement throws.
                                    if (newText.length() < exNew.length()) {
                                        if (getDocument() instanceof CSValueDocument) {
                                            doc = (CSValueDocument) getDocument();
                                            doc.setNotificationSuspended(true);
                                        }
                                    }
                                }
                                super.replaceSelection(exNew);
                            } finally {
                                if (doc != null)
                                    doc.setNotificationSuspended(false);
                            }

                            // A completion that extends the typed prefix selects only the added
                            // part. A match on the number value, such as "12" expanding to "ABC",
                            // does not share the prefix, so the whole text is selected instead.
                            if (exNew.toUpperCase().startsWith(newText.toUpperCase()) || exNew.startsWith(newText)) {
                                tfEdit.setSelectionStart(newText.length());
                                tfEdit.setSelectionEnd(exNew.length());
                            } else {
                                tfEdit.selectAll();
                            }
                            return;
                        }
                    }
                }
                // Reached when the field is not expandable, when the edit is not at the end, or
                // when expand returned the text unchanged.
                super.replaceSelection(content);
            }
        };
        tf.setDocument(createDocument(8));
        return tf;

    }

    /**
     * The type argument is ignored, and every document is a CSValueDocument(8). Each string is
     * uppercased before it is inserted, so typed and pasted text are both stored in uppercase.
     */
    protected Document createDocument(int type) {

        return new CSValueDocument(8) {
            public void insertString(int offset, String str, javax.swing.text.AttributeSet a)
                    throws javax.swing.text.BadLocationException {

                super.insertString(offset, str.toUpperCase(), a);

            }
        };
    }

    public StockValuePanelDE() {
        this(null, true);
    }

    /**
     * Case-sensitive prefix test against the entry's toString; an empty input matches every entry.
     */
    public boolean textEqualsListEntry(String input, Object listEntry) {
        String listtext = listEntry.toString();
        return listtext.startsWith(input);
    }

    /**
     * The text becomes the first three characters of the selection's toString, so that string must
     * have at least three characters.
     */
    public void valueSelected(Object selection) {
        if (selection != null) {
            String input = selection.toString();
            setTextValue(input.substring(0, 3));
        }
    }

    /**
     * Only inputs of 1 to 3 characters are expanded; empty or longer input comes back unchanged.
     * The flattened list is searched in order, and the first exchange whose value 8 starts with
     * the uppercased input, or whose value 29 equals it, wins. Its value 8 is returned. When
     * nothing matches, the original input is returned, which tells replaceSelection to insert
     * normally.
     */
    protected String expand(String input) {
        String inputUC = input.toUpperCase();
        List flatList = flatten(content);
        if (inputUC.length() > 0 && inputUC.length() < 4) {
            Iterator itCur = flatList.iterator();
            while (itCur.hasNext()) {
                Object objCur = itCur.next();
                if (objCur != null && objCur instanceof StockExchangeInfo) {
                    StockExchangeInfo exchCur = (StockExchangeInfo) objCur;
                    String exchId = exchCur.getLocalizedValue(8);
                    String exchNum = exchCur.getLocalizedValue(29);

                    boolean bMatch = false;
                    if (exchId != null) {
                        bMatch = bMatch || exchId.startsWith(inputUC);
                    }
                    if (exchNum != null) {
                        bMatch = bMatch || exchNum.equals(inputUC);
                    }
                    if (bMatch)
                        return exchId;
                }
            }
        }
        return input;
    }

    void loadContent() {
        // Each call replaces content with what the service returns and then rebuilds the menu.
        content = OSGiServices.get(StockExchangeServiceDE.class).getStockExchangeItems(type);

        // If setting any value throws CSValueException, the error is logged and the partly filled
        // "ALL" entry is still appended.
        if (index == 295) {
            StockExchangeInfoDE all = OSGiServices.get(StockExchangeServiceDE.class).createStockExchangeInfo();
            try {
                all.getStockExchangeId().setValue("ALL");
                all.getStockExchangeOMSId().setValue("ALL");
                all.getStockExchangeName().setValue(NLS.getNLS("ProfitLoss.AllStockExchanges"));
                all.getStockExchangeNumId().setValue("99");
            } catch (CSValueException e) {
                logger.log(1, e);
            }
            content.add(all);
        }
        rebuildMenu();
    }

    protected TEWBPopup createPopup() {
        return new StockValuePopup(this);
    }

    /**
     * Events are accepted only when their source is the service instance itself; other sources are
     * ignored.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == OSGiServices.get(StockExchangeServiceDE.class)) {
            this.loadContent();
        }
    }

    /**
     * Recursively replaces each container with its children, depth first, keeping list order;
     * every other element, including null, is copied as is.
     */
    private List flatten(List contentToFlatten) {
        Iterator itContent = contentToFlatten.iterator();
        List result = new ArrayList();
        while (itContent.hasNext()) {
            Object objCur = itContent.next();
            if (objCur instanceof StockExchangeContainer) {
                result.addAll(flatten(((StockExchangeContainer) objCur).getChildren()));
            } else {
                result.add(objCur);
            }
        }
        return result;
    }

    public DisplaySet getDisplaySet() {
        return displaySet;
    }

    /**
     * The popup clears its items when hidden, and its own rebuildFromContent only clears. Items
     * are therefore built only in showMenu, through the superclass's rebuild, just before the menu
     * is shown.
     */
    private class StockValuePopup extends TEWBPopup {
        public StockValuePopup(TextEditWithButton master) {
            super(master);
        }

        public void setVisible(boolean visible) {
            if (!visible) {
                removeAll();
            }
            super.setVisible(visible);
        }

        protected void rebuildFromContent() {
            removeAll();
        }

        public void showMenu(int xPosition) {
            super.rebuildFromContent();
            super.showMenu(xPosition);
        }

        /**
         * Each entry must be a StockExchangeInfoDE. Values 8, 29 and 18 fill three table columns.
         * Two HTML views are built in advance, one in white for the armed state and one in black
         * and grey for the normal state. getText swaps the "html" client property to match isArmed
         * before returning, so the highlighted item is drawn in white.
         */
        protected JMenuItem createMenuItem(Object o) {
            StockExchangeInfoDE exch = (StockExchangeInfoDE) o;
            String exchId = exch.getLocalizedValue(8);
            String desc = exch.getLocalizedValue(29);
            String num = exch.getLocalizedValue(18);

            JMenuItem jmi = new JMenuItem(new TEWBAction(o)) {
                public String getText() {
                    if (isArmed()) {
                        this.putClientProperty("html", getClientProperty("Armed"));
                    } else {
                        this.putClientProperty("html", getClientProperty("Unarmed"));
                    }
                    return super.getText();
                }
            };

            String htmlNormal = "<html><table cellpadding=0 cellspacing=0 border=0><tr>" + "<td width=40><font color=black><b>" + exchId + "</b></font></td>" + "<td width=20><font size=-1 color=#606060>" + desc + "</font></td>" + "<td><font size=-1 color=#606060>" + num + "</font></td>" + "</tr></table>";
            String colorHexValue = DrawTools.encodeColor(Color.white);
            String htmlArmed = "<html><table cellpadding=0 cellspacing=0 border=0><tr>" + "<td width=40><font color=" + colorHexValue + "><b>" + exchId + "</b></font></td>" + "<td width=20><font size=-1 color=" + colorHexValue + ">" + desc + "</font></td>" + "<td><font size=-1 color=" + colorHexValue + ">" + num + "</font></td>" + "</tr></table>";

            jmi.putClientProperty("Armed", BasicHTML.createHTMLView(jmi, htmlArmed));
            jmi.putClientProperty("Unarmed", BasicHTML.createHTMLView(jmi, htmlNormal));

            return jmi;
        }
    }
}
