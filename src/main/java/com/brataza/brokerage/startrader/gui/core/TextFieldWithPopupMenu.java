/*
 * Adds a Copy and Paste context menu to a text field; each constructor runs init to build it. The
 * menu opens on a popup-trigger mouse release. The field listens to its own menu and, just before
 * the menu becomes visible, walks its items so Copy is enabled only while text is selected.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.DefaultEditorKit;

/**
 * This text field provides a dynamic popup menu for a context dependent action.
 * The enabling and disabling will be done automatically by this object, when
 * it is made visible for example.
 * 
 */
public class TextFieldWithPopupMenu extends JTextField implements PopupMenuListener
{
  /**
   * Created with the field, so init can attach to it from any constructor.
   */
  private JPopupMenu popupMenu = new JPopupMenu();

  public TextFieldWithPopupMenu(String s)
  {
    super(s);
    init();
  }

  public TextFieldWithPopupMenu(int cols)
  {
    super(cols);
    init();
  }

  public TextFieldWithPopupMenu(String s, int cols)
  {
    super(s, cols);
    init();
  }

  public TextFieldWithPopupMenu()
  {
    super();
    init();
  }

  protected void init()
  {
    popupMenu.addPopupMenuListener(this);

    Action action = new CopyAction();
    // Names come from NLS keys. The accelerator shows the platform menu-shortcut modifier with C
    // (and with V for paste).
    action.putValue(Action.NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.CopyTextAction"));
    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit
        .getDefaultToolkit().getMenuShortcutKeyMask()));

    popupMenu.add(action);

    // Paste uses the stock editor-kit action, which preparePopup leaves untouched.
    action = new DefaultEditorKit.PasteAction();
    action.putValue(Action.NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.PasteTextAction"));
    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit
        .getDefaultToolkit().getMenuShortcutKeyMask()));

    popupMenu.add(action);

    addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e)
      {
        if (e.isPopupTrigger())
        {
          popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
      }
    });
  }

  public void popupMenuCanceled(PopupMenuEvent e)
  {}

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {}

  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
    Object o = e.getSource();
    if (o instanceof JPopupMenu)
    {
      preparePopup((JPopupMenu) o);
    }
  }

  /**
   * Recurses into nested popup menus and recomputes only CopyAction items; other actions keep
   * their own enabled state.
   */
  public void preparePopup(Container container)
  {
    int componentCount = container.getComponentCount();
    for (int i = 0; i < componentCount; i++)
    {
      Component component = container.getComponent(i);
      if (component instanceof JPopupMenu)
      {
        preparePopup((Container) component);
      }
      else if (component instanceof JMenuItem)
      {
        Action action = ((JMenuItem) component).getAction();
        if (action instanceof CopyAction)
        {
          ((CopyAction) action).setEnabled();
        }
      }
    }
  }

  /**
   * An inner, non-static class, so copy() and getSelectedText() act on the enclosing field.
   */
  public class CopyAction extends AbstractAction
  {

    public void actionPerformed(ActionEvent e)
    {
      copy();
    }

    public void setEnabled()
    {
      // An empty or null selection disables Copy; for example, selecting "12" enables it.
      String selectedText = getSelectedText();
      setEnabled(selectedText != null && selectedText.length() > 0);
    }
  }

}
