package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Action that captures real MouseClicks on a table and closes up popupmenu.
 * <br>
 * The popup menu of the table is hidden if the event comes from a JTable
 * and the table has a popup menu.
 */
public class MenuCloseAction extends AbstractAction {

    BaseTable table;
    
    public MenuCloseAction(BaseTable table){
       this.table = table;
    }
      
    /**
     * Acts only on events from a JTable whose popup menu exists; other sources are ignored.
     */
    public void actionPerformed(ActionEvent arg0) {
      if (arg0.getSource() instanceof JTable && table.getPopupMenu()!=null){
        table.getPopupMenu().setVisible(false);         
      }
    }

}
