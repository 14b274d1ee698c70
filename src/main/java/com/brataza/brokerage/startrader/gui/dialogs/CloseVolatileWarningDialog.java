/*
 * Warns before a volatile window is closed and offers a don't-show-again checkbox. init builds one
 * illustrated label, the cancel and close buttons and the checkbox from the DeleteVolatileWarning
 * attributes. It binds Enter to close and Escape to cancel. Both buttons go through closeDialog,
 * which saves the checkbox only on close and then disposes the dialog.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.ControlAttributes;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Warning dialog shown before a volatile window is closed. The user can
 * choose not to see this warning again.
 */

public class CloseVolatileWarningDialog extends CDialog {

  private static String title = NLS.getNLS("dialog.warning.volatile.close.title");

  private JCheckBox checkbox = new JCheckBox();
  private JButton cancel = new JButton();
  private JButton close = new JButton();

  /**
   * @param parent Frame
   */
  public CloseVolatileWarningDialog(Frame parent) {
    super(parent, title);
    init();
  }

  public void init() {
    ControlAttributes atr = new ControlAttributes("DeleteVolatileWarning","Dialog");
    // With a null layout nothing positions the controls, so each needs explicitly set bounds.
    this.getContentPane().setLayout(null);
    atr.load(this);
    JLabel l1  = new JLabel();
    ImageIcon icon = ServiceConfiguration.getImageIcon("DeleteWindowIcon");

    l1.setText(NLS.getNLS("dialog.warning.volatile.close.text"));
    l1.setIcon(icon);
    atr.goToChild("text");
    atr.load(l1);
    cancel.setText(NLS.getNLS("dialog.warning.volatile.close.cancel"));
    atr.goToNext("cancel");
    atr.load(cancel);
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeDialog(2);
      }
    });
    close.setText(NLS.getNLS("dialog.warning.volatile.close.close"));
    atr.goToNext("close");
    atr.load(close);
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeDialog(1);
      }
    });

    checkbox.setText(NLS.getNLS("dialog.warning.volatile.close.dontShowAgain"));
    atr.goToNext("dontShowAgain");
    atr.load(checkbox);
    getContentPane().add(l1);
    getContentPane().add(close);
    getContentPane().add(cancel);
    getContentPane().add(checkbox);
    this.setResizable(false);
    // Enter and Escape reach the close and cancel buttons from any focused control in the dialog.
    this.getRootPane().registerKeyboardAction(new ButtonFireAction(close), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    this.getRootPane().registerKeyboardAction(new ButtonFireAction(cancel), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Mode 1 (close) writes the preference, while mode 2 (cancel) leaves it unchanged. For example,
   * ticking the box and then cancelling stores nothing. Unlike the standard warning's
   * setVisible(false), dispose releases the window's native resources.
   */
  protected void closeDialog(int mode) {
    // check for show again
    if(mode!=2){
      setShowAgain();
    }
    setModalResult(mode);
    this.dispose();
  }

  void setShowAgain() {
    // Stores false when the box is ticked and true when it is clear.
    OSGiServices.get(IUserConfiguration.class).setShowCloseVolatileWarning(!checkbox.isSelected());
  }

}
