/*
 * Builds an input row that pairs a text field with an arrow button opening a popup list of values,
 * and writes the chosen value back into the field. The constructor picks one of four layouts
 * depending on whether the row is editable and has a label. Only the editable path creates the
 * field, its document, the button and the key handling (via init). The popup is filled from
 * content by populate and shown by setMenuVisible, which asks getLineNumber which entry to
 * preselect. Mouse actions and Enter both end in valueSelected; DocumentAdapter forwards every
 * Document call to a wrapped document.
 */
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

public class TextEditWithButtonNew extends TransparentPanelWithEditor implements Composite, ITextField, ChangeListener, Images
{

  /**
   * Only assigned on the editable paths, so it stays null for a non-editable row.
   */
  FieldWithButton fieldWithButton;
  protected JLabel label;
  protected JButton button;
  protected TEWBPopup popup = null;

  /**
   * Entries that are StockExchangeContainer become submenus; any other object becomes an item
   * labelled by its toString. While null or empty, getLineNumber returns 0; populate iterates it
   * without a null check, so it must be set before rebuildMenu.
   */
  protected ArrayList content = null;

  protected boolean expandable = false;

  /**
   * Each row gives column fractions in the order children are added: label 30%, an empty 0%
   * column, editor 67%. The without-label arrays give the single editor the full width.
   */
  public static float[][] editableWithLabelPerc =
  { { .3f, 0f, 0.67f } };
  public static float[][] uneditableWithLabelPerc =
  { { .3f, 0f, 0.67f } };
  public static float[][] uneditableWithoutLabelPerc =
  { { 1.00f } };
  public static float[][] editableWithoutLabelPerc =
  { { 1.00f } };

  public TextEditWithButtonNew(DisplaySet dset, int i)
  {
    this(dset, i, true);
  }
  
  public TextEditWithButtonNew(DisplaySet dset, int i, boolean editable)
  {
    this(dset, i, editable, true);
  }

  /**
   * With a null dset and editable false, no branch runs: tfEdit and button stay unset and nothing
   * is added to the panel.
   */
  public TextEditWithButtonNew(DisplaySet dset, int i, boolean editable, boolean withLabel)
  {
    super();
    setFocusable(false);
    setOpaque(false);
    popup = new TEWBPopup(this);
    if (dset != null)
    {
      if (withLabel)
      {
        label = dset.getLabel(i);
        // Fallback so label is never null after construction, which getLabel and
        // getOrderComponent(0) rely on.
        if (label == null) label = new JLabel();
        add(label);
      }
      else
      {
        // An unadded label keeps getLabel non-null even when no label is shown.
        label = new JLabel();
      }
      label.setOpaque(false);
      if (editable == false)
      {
        // Not editable: a label from the order display set controller takes the place of the text field,
        // no button is created.
        tfEdit
            = OSGiServices.get(OrderDisplaySetController.class).getJLabel();
        float[][] usedLayoutArray = withLabel ? uneditableWithLabelPerc : uneditableWithoutLabelPerc;
        setLayout(new PercentageLayout(usedLayoutArray));
        add(tfEdit);
      }
      else
      {
        // Both the field and its document are derived from the same index i; the document wraps
        // the CSValue object that the factory returns for i.
        tfEdit = createTextField(i);
        tfEdit.setDocument(createDocument(i));
        float[][] usedLayoutArray = withLabel ? editableWithLabelPerc : editableWithoutLabelPerc;
        setLayout(new PercentageLayout(usedLayoutArray));
        // Must run before setButton below, because init is what creates button.
        init();
        fieldWithButton = new FieldWithButton();
        fieldWithButton.setEditor(tfEdit);
        fieldWithButton.setButton(button);
        add(fieldWithButton);
      }
    }
    else
    {
      label = new JLabel();
      if (editable)
      {
        tfEdit = createTextField(i);
        tfEdit.setDocument(createDocument(i));
        // Without a display set, no label is shown and the field fills the centre of a
        // BorderLayout.
        setLayout(new BorderLayout());
        init();
        fieldWithButton = new FieldWithButton();
        fieldWithButton.setEditor(tfEdit);
        fieldWithButton.setButton(button);
        add(fieldWithButton, BorderLayout.CENTER);
      }
    }
  }

  protected Document createDocument(int i)
  {
    return DocumentFactory.createDocument(OSGiServices.get(ICSValueFactory.class).getCSValueObject(i));
  }

  protected JTextField createTextField(int i)
  {
    return InputFieldFactory.createInputField(i);
  }

  /**
   * The subclass routes setText to the tooltip, so no text ever appears beside the icon. It turns
   * direct setToolTipText calls into no-ops and keeps the button out of focus traversal, so Tab
   * moves from field to field.
   */
  protected JButton createButton(Icon icon)
  {
    return new JButton(icon) {
      public void setText(String text)
      {
        super.setToolTipText(text);
      }

      public void setToolTipText(String text)
      {}
      
      public boolean isFocusTraversable()
      {
        return false;
      }
    };
  }

  protected Icon getIcon()
  {
    return ATIconFactory.createArrowIcon(5);
  }

  protected void init()
  {
    // While the popup is open, every key goes to popup.keyPress: true consumes it, false closes
    // the popup and lets the key reach the field. While it is closed, Up or Down opens it and
    // hands focus back to the field so typing continues there.
    KeyAdapter keyAdapter = new KeyAdapter() {
      public void keyPressed(KeyEvent e)
      {
        if (popup != null && popup.isVisible())
        {
          if (!popup.keyPress(e))
          {
            setMenuVisible(false);
          }
          else
          {
            e.consume();
          }
        }
        else if ((e.getKeyCode() == KeyEvent.VK_DOWN) || (e.getKeyCode() == KeyEvent.VK_UP))
        {
          setMenuVisible(true);
          tfEdit.requestFocus();
          e.consume();
        }
      }
    };

    tfEdit.addKeyListener(keyAdapter);
    button = createButton(getIcon());
    button.setMargin(new java.awt.Insets(0, 0, 0, 0));
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        setMenuVisible(true);
        tfEdit.requestFocus();
      }
    });
  }

  public void setExpandable(boolean v)
  {
    expandable = v;
  }

  /**
   * Returns its argument unchanged here; subclasses may override it.
   */
  protected String expand(String s)
  {
    return s;

  }

  /**
   * @see JComponent#setEnabled
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    if (tfEdit != null) tfEdit.setEnabled(enabled);
    if (button != null) button.setEnabled(enabled);
  }

  public void prepareMenu()
  {}

  /**
   * Only the key matters: Backspace or Delete gives true whatever txt is.
   */
  public boolean ignoreExpansion(String txt, KeyEvent keyEvent)
  {
    int key = keyEvent.getKeyCode();
    return ((key == KeyEvent.VK_BACK_SPACE) || (key == KeyEvent.VK_DELETE));
  }

  /**
   * Case-sensitive exact match on listEntry.toString(); a null listEntry throws.
   */
  public boolean textEqualsListEntry(String text, Object listEntry)
  {
    return listEntry.toString().equals(text);
  }

  protected void rebuildMenu()
  {
    popup.populate();
  }

  /**
   * Finds the preselected popup index by comparing the field text with the top-level popup items
   * only, not submenu children. Example: with five items and text equal to the third item's text,
   * it returns 2; with empty or unmatched text, it returns 5 / 2 = 2, the middle entry.
   */
  int getLineNumber()
  {
    if (content == null || content.size() == 0) return 0;

    String txt = getEdit().getText();

    Component[] mi = popup.getComponents();
    if ("".equals(txt)) return (mi.length / 2);

    for (int i = 0; i < mi.length; i++)
    {
      if (textEqualsListEntry(txt, ((JMenuItem) mi[i]).getText())) { return i; }
    }

    return (mi.length / 2);
  }

  public void setMenuVisible(boolean visible)
  {
    if (visible) // to show the menu!
    {
      // An empty hook that runs before every show, so subclasses can adjust the menu first.
      prepareMenu();
      popup.showMenu(getLineNumber());
    }
    else
    {
      popup.setVisible(false);
    }
  }

  public boolean isPopupVisible()
  {
    return popup != null ? (popup.isVisible()) : false;
  }

  public void stateChanged(ChangeEvent e)
  {}

  /**
   * CSValue objects contribute their localized input value; anything else contributes toString, so
   * a null selection throws.
   */
  public void valueSelected(Object selected)
  {
    if (selected instanceof CSValue)
      setTextValue(((CSValue) selected).getLocalizedInputValue());
    else
      setTextValue(selected.toString());
  }

  public void setRefreshButtonEnabled(boolean enabled){
	  button.setEnabled(enabled);
  }
  
  public JLabel getLabel()
  {
    return label;
  }

  public JButton getButton()
  {
    return button;
  }

  /**
   * Indices match countOrderComponents: 0 label, 1 field, 2 button; any other index throws. On a
   * non-editable row the button slot returns null.
   */
  public JComponent getOrderComponent(int count) throws ArrayIndexOutOfBoundsException
  {
    if (count == 0) return label;
    if (count == 1) return tfEdit;
    if (count == 2) return button;
    throw new ArrayIndexOutOfBoundsException();
  }

  public Document getTextComponentDocument()
  {
    return tfEdit.getDocument();
  }

  public int countOrderComponents()
  {
    return 3;
  }

  public void setSelectOnFocus(boolean v)
  {
    // Has an effect only when the field created for this row is a FocusSelectTextField.
    if (tfEdit instanceof FocusSelectTextField) ((FocusSelectTextField) tfEdit).selectOnFocus(v);
  }

  /**
   * The menu shows v.toString(), but the original object is kept, so a click passes it to
   * valueSelected (CSValue values included).
   */
  protected class TEWBAction extends AbstractAction
  {
    Object value;

    public TEWBAction(Object v)
    {
      super(v.toString());
      value = v;
    }

    public void actionPerformed(ActionEvent e)
    {
      valueSelected(value);
    }
  }

  protected class TEWBPopup extends ShowPopupMenu
  {

    /**
     * Reused on every show: slot 0 is the popup itself and slot 1 the preselected top-level item.
     */
    private MenuElement[] selectionPath = new MenuElement[2];
    private TextEditWithButtonNew owner;

    public TEWBPopup(TextEditWithButtonNew owner)
    {
      super();
      this.owner = owner;
    }

    /**
     * Elements that are StockExchangeContainer become submenus. Leaves are wrapped as strings, so
     * their selection always reaches valueSelected as text.
     */
    JMenu createSubMenu(List<StockExchangeEntry> menuElements, String subMenuName)
    {
      JMenu menu = new JMenu(subMenuName);
      Iterator it = menuElements.iterator();
      while (it.hasNext())
      {
        Object element = it.next();
        if (element instanceof StockExchangeContainer)
        {
          StockExchangeContainer seEntry = (StockExchangeContainer) element;
          // Recursion lets containers nest to any depth. Leaves below the top level are passed as
          // strings, so a CSValue there reaches valueSelected as plain text.
          JMenu subMenu = createSubMenu(seEntry.getChildren(), seEntry.getName());
          menu.add(subMenu);
        }
        else
        {
          menu.add(new JMenuItem(new TEWBAction(element.toString())));
        }
      }
      return menu;
    }

    void populate()
    {
      // Clearing first keeps repeated rebuilds from duplicating entries.
      removeAll();
      Iterator it = content.iterator();
      while (it.hasNext())
      {
        Object obj = it.next();
        if (obj instanceof StockExchangeContainer)
        {
          StockExchangeContainer seEntry = (StockExchangeContainer) obj;
          JMenu menu = createSubMenu(seEntry.getChildren(), seEntry.getName());
          add(menu);
        }
        else
        {
          add(new JMenuItem(new TEWBAction(obj)));
        }
      }
    }

    public void showMenu(int line)
    {
      // Leaving early on an empty popup keeps getComponent(line) below from failing.
      if (getComponentCount() == 0) return;
      JComponent comp = owner.getEdit();
      int px = (int) comp.getAlignmentX() + comp.getWidth();
      int py = (int) comp.getAlignmentY() - 22 * line;
      Point o = comp.getLocationOnScreen();
      Dimension bound = Toolkit.getDefaultToolkit().getScreenSize();

      // If the field sits closer to the screen top than the upward shift, py is limited to -(o.y -
      // 25), which keeps the popup's top on screen.
      if (o.y < (py < 0 ? -py : py))
      {
        py = -(o.y - 25);
      }

      // When the popup would run past the right screen edge, it is moved left by its own width.
      show(comp, px - (o.x + px + this.getWidth() - bound.width < 0 ? 0 : this.getWidth()), py);
      selectionPath[0] = this;
      selectionPath[1] = (MenuElement) getComponent(line);
      super.setSelectionPath(selectionPath);
      // Setting the path on the popup and on the shared MenuSelectionManager makes keyboard
      // navigation start at the preselected entry.
      MenuSelectionManager.defaultManager().setSelectedPath(selectionPath);
    }

    protected void escapePress()
    {
      owner.getEdit().requestFocus();
    }

    protected void enterPress()
    {
      MenuElement[] tmp = MenuSelectionManager.defaultManager().getSelectedPath();
      // For a plain item the selected entry is taken directly; for a submenu, only its direct
      // children are checked and the armed one is selected.
      if (!(tmp[1] instanceof JMenu))
      {
        selectItem((JMenuItem) tmp[1]);
      }
      else
      {
        JMenu menu = (JMenu) tmp[1];
        Component[] comps = menu.getMenuComponents();
        for (int i = 0; i < comps.length; i++)
        {
          if (comps[i] != null && ((JMenuItem) comps[i]).isArmed()) selectItem((JMenuItem) comps[i]);
        }
      }
    }

    void selectItem(JMenuItem mi)
    {
      // Passes the item text rather than the underlying object, so Enter never takes the CSValue
      // branch of valueSelected.
      String text = mi.getText();
      owner.valueSelected(text);
    }
  }

  /**
   * Forwards every call unchanged to parent; a subclass can override single methods to filter
   * inserts or removals while listeners and positions stay on the wrapped document.
   */
  protected class DocumentAdapter implements Document
  {
    protected Document parent;

    protected DocumentAdapter(Document parent)
    {
      this.parent = parent;
    }

    public int getLength()
    {
      return parent.getLength();
    }

    public void addDocumentListener(DocumentListener listener)
    {
      parent.addDocumentListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener)
    {
      parent.removeDocumentListener(listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener)
    {
      parent.addUndoableEditListener(listener);
    }

    public void removeUndoableEditListener(UndoableEditListener listener)
    {
      parent.removeUndoableEditListener(listener);
    }

    public Object getProperty(Object key)
    {
      return parent.getProperty(key);
    }

    public void putProperty(Object key, Object value)
    {
      parent.putProperty(key, value);
    }

    public void remove(int offs, int len) throws BadLocationException
    {
      parent.remove(offs, len);
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
      parent.insertString(offs, str, a);
    }

    public String getText(int offset, int length) throws BadLocationException
    {
      return parent.getText(offset, length);
    }

    public void getText(int offset, int length, Segment txt) throws BadLocationException
    {
      parent.getText(offset, length, txt);
    }

    public Position getStartPosition()
    {
      return parent.getStartPosition();
    }

    public Position getEndPosition()
    {
      return parent.getEndPosition();
    }

    public Position createPosition(int offs) throws BadLocationException
    {
      return parent.createPosition(offs);
    }

    public Element[] getRootElements()
    {
      return parent.getRootElements();
    }

    public Element getDefaultRootElement()
    {
      return parent.getDefaultRootElement();
    }

    public void render(Runnable r)
    {
      parent.render(r);
    }

  }
}
