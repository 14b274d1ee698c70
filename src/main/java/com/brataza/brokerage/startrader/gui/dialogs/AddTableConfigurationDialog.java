/*
 * Asks the user for a name and passes it to the owning table, which creates a new table
 * configuration under that name. On OK, handleOk sends the field text to baseTable; if the table
 * rejects it, showNameWarning picks a message and either keeps the dialog open or closes it. On
 * acceptance the modal result is set and the dialog is disposed. Cancel only closes.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class AddTableConfigurationDialog extends CDialog
{
  /**
   * The table that receives the new configuration; it is also passed to the superclass
   * constructor.
   */
  BaseTable baseTable;

  JButton pbOk = new JButton(NLS.getNLS("GLOBAL.OK"));

  JButton pbCancel = new JButton(NLS.getNLS("GLOBAL.CANCEL"));

  JTextField nameField = new JTextField();

  JPanel buttonPanel = new JPanel();

  JLabel subTitle = new JLabel();

  JPanel subTitlePanel = new JPanel();

  public AddTableConfigurationDialog(BaseTable aBaseTable)
  {
    super(aBaseTable, NLS.getNLS("table.configuration.add.dialog.title"));
    baseTable = aBaseTable;
    buildLayout();
  }

  private void buildLayout()
  {
    subTitle.setText(NLS.getNLS("table.configuration.add.dialog.subtitle"));
    // Added without a constraint, so in a BorderLayout content pane it takes the center, between
    // the subtitle and the buttons.
    getContentPane().add(nameField);
    buttonPanel.add(pbOk);
    buttonPanel.add(pbCancel);

    subTitlePanel.add(subTitle);
    // An empty title makes the border draw only a frame around the subtitle.
    subTitlePanel.setBorder(new TitledBorder(""));

    getContentPane().add(subTitlePanel, BorderLayout.NORTH);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    registerGlobalStandards(pbOk, pbCancel);
    
    pbOk.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        handleOk(e);
      }
    });
    
    pbCancel.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        closeDialog(e);
      }
    });
    
    initDialog();

  }

  private void showNameWarning(String name)
  {
    String warningMessage=null;
    // Null or empty names get the empty-name message. Any other rejected name gets the general
    // rename warning.
    if ((name == null) || (name.length() == 0))
    {
      warningMessage=NLS.getNLS("watchlist.usertablename.rename.warning.emptyname");
    }
    else
    {
      warningMessage=NLS.getNLS("watchlist.usertablename.rename.warning");
    }
    // If the user declines the warning, the whole dialog closes. Otherwise it stays open so the
    // name can be corrected.
    if (!OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(warningMessage, this))
    {
      closeDialog(null);
    }
  }

  private void handleOk(ActionEvent e)
  {
    // Not trimmed, so a name of only spaces counts as non-empty and gets the general warning if
    // rejected.
    String name = nameField.getText();

    // baseTable decides whether the name is accepted. Any rejection, empty or not, leads to the
    // warning instead of closing.
    if (!baseTable.addNewConfig(name))
    {
      showNameWarning(name);
    }
    else
    {
      // Modal result 1 is set only after a successful add. Cancel closes without setting it.
      setModalResult(MR_OK);
      this.dispose();
    }
  }
}
