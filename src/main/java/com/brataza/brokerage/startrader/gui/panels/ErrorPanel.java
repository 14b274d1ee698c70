/*
 * Shows an error message as one centered label; the same string is passed to the superclass as the
 * title and into the label text, and the panel reports itself as not account related and as
 * closable without checks.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel to indicate errors
 */
public class ErrorPanel extends BasePanel {

   JLabel label = new JLabel();

   public ErrorPanel(String value) {
      super(value);
      initLayout();
      setErrorText(value);
   }

   public boolean isAccountRelated(){
      return false;
   }
   
   /**
    * Initializes the layout of this panel
    */
   protected void initLayout() {
      setLayout(new BorderLayout());
      label.setHorizontalAlignment(SwingConstants.CENTER);
      add(label, BorderLayout.CENTER);
      // The popup menu is an anonymous BaseMenu subclass that overrides nothing, so it gets only
      // the base menu's own behaviour.
      setPopupMenu(new BaseMenu(this) {
      });
   }

   /**
    * Returns this panel's closing type.
    */
   @Override
   public int getDurationType() {
      return 1;
   }

   @Override
   public boolean checkBeforeClose() {
      return true;
   }


   public void setErrorText(String value) {
      // The raw value is passed as the single argument of the "error.panel" NLS message.
      label.setText(NLS.getNLS("error.panel", new Object[] { value }));
   }
}
