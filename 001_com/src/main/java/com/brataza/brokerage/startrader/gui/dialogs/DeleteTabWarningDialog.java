/*
 * Asks, before a tab is removed, whether its content should be deleted or docked out into its own
 * window, and records the answer for the caller. The constructor runs init, which loads each
 * control from the DeleteTabWarning attributes, wires the two buttons and preselects the dock-out
 * option. The OK and cancel listeners set a modal result of 1 or 2, store one of NONE, DELETE or
 * DOCK_OUT in choice, and hide the dialog. The caller reads getChoice after the dialog has been
 * shown and closed.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.ControlAttributes;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * Dialog which is displayed before a tab is deleted.
 * The user decides whether the visible content should be deleted or dock out
 * to its own window.
 */
public class DeleteTabWarningDialog extends CDialog {

  // holds the users decision which radiobutton was checked on
  int choice = 0;

  /**
   * These are the possible values of choice. NONE is also its starting value and what cancel
   * leaves behind.
   */
  public static final int NONE               = 0;
  public static final int DELETE             = 1;
  public static final int DOCK_OUT           = 2;

  private static final String TITLE          = NLS.getNLS("Tiles.TabbedTile.delete.dialog.title");
  private static final String MESSAGE        = NLS.getNLS("Tiles.TabbedTile.delete.dialog.message");
  private static final String DELETE_OPTION  = NLS.getNLS("Tiles.TabbedTile.delete.dialog.deleteOption");
  private static final String DOCKOUT_OPTION = NLS.getNLS("Tiles.TabbedTile.delete.dialog.dockOutOption");

  private static final String OK             = NLS.getNLS("GLOBAL.OK");
  private static final String CANCEL         = NLS.getNLS("GLOBAL.CANCEL");

  private JRadioButton delete   = new JRadioButton();
  private JRadioButton dockOut  = new JRadioButton();

  private ButtonGroup buttonGroup = new ButtonGroup();

  private JButton cancel          = new JButton();
  private JButton close           = new JButton();

  /**
   *
   * @param parent Frame
   */
  public DeleteTabWarningDialog(Frame parent) {
    // init runs once here. Calling it again would add every control and listener a second time.
    super(parent, TITLE);
    init();
  }

  public void init() {
    ControlAttributes atr = new ControlAttributes("DeleteTabWarning", "Dialog");
    // With a null layout nothing arranges the controls, so each one shows only with bounds that
    // are set explicitly.
    this.getContentPane().setLayout(null);
    atr.load(this);

    JLabel l1  = new JLabel();
    ImageIcon icon = ServiceConfiguration.getImageIcon("DeleteTab");
    l1.setText(MESSAGE);
    l1.setIcon(icon);
    atr.goToChild("text");
    atr.load(l1);

    cancel.setText(CANCEL);
    atr.goToNext("cancel");
    atr.load(cancel);
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cancel, or Escape through the key binding below, reports result 2 and NONE. The dialog
        // is only hidden, so it can be shown again with its state kept.
        setModalResult(2);
        choice=NONE;
        setVisible(false);
      }
    });

    close.setText(OK);
    atr.goToNext("close");
    atr.load(close);
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setModalResult(1);
        if (delete.isSelected()) choice =DELETE;
        else if (dockOut.isSelected()) choice =DOCK_OUT;
        else {
          setModalResult(2);
          choice=NONE;
        }
        setVisible(false);
      }
    });

    delete.setText(DELETE_OPTION);
    atr.goToNext("deleteContent");
    atr.load(delete);

    dockOut.setText(DOCKOUT_OPTION);
    atr.goToNext("dockOutContent");
    atr.load(dockOut);

    getContentPane().add(l1);
    getContentPane().add(close);
    getContentPane().add(cancel);
    getContentPane().add(dockOut);
    getContentPane().add(delete);
    // Grouping makes the two options exclusive. With dockOut preselected, pressing OK straight
    // away yields DOCK_OUT.
    buttonGroup.add(dockOut);
    buttonGroup.add(delete);
    dockOut.setSelected(true);
    this.setResizable(false);
    // Enter and Escape, pressed while any control in the dialog has focus, go through
    // ButtonFireAction to the OK and cancel buttons.
    this.getRootPane().registerKeyboardAction(new ButtonFireAction(close), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    this.getRootPane().registerKeyboardAction(new ButtonFireAction(cancel), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Returns NONE until OK or cancel has run. After the dialog is shown again it still holds the
   * previous answer until a button stores a new one.
   */
  public int getChoice(){
    return choice;
  }

}
