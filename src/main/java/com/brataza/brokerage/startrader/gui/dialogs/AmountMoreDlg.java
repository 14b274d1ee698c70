/*
 * Dialog with ten text fields in which the user enters amount values, each labeled with a
 * localized prefix followed by 1 to 10. Callers push values in with setStep and read them back
 * with getStep. OK copies every field's text into the steps array before hiding, while Cancel only
 * hides. After a cancel, getStep therefore returns the last value set or accepted. Both buttons
 * only hide the dialog, so the same instance can be shown again.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AmountMoreDlg extends CDialog
{
  private static Logger     logger        = Logger.getLogger(AmountMoreDlg.class.getName());

  /**
   * STEP_COUNT sizes the three parallel arrays and the build loop, so valid step indices run from
   * 0 to 9.
   */
  private static final int  STEP_COUNT    = 10;

  JPanel                    mainPanel     = new JPanel();

  BorderLayout              borderLayout1 = new BorderLayout();

  JPanel                    infoPanel     = new JPanel();

  JPanel                    btnPanel      = new JPanel();

  OKButton                  btnOK         = new OKButton();

  CancelButton              btnCancel     = new CancelButton();

  JLabel[]                  stepLabels    = new JLabel[STEP_COUNT];

  String[]                  steps         = new String[STEP_COUNT];

  JTextField[]              stepFields    = new JTextField[STEP_COUNT];

  ButtonGroup               buttonGroup   = new ButtonGroup();

  JLabel                    absoluteLabel = new JLabel();

  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Construction of the Amount More Dialog
   */
  public AmountMoreDlg(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      buildLayout();
      pack();
      Tool.centerOnScreen(this);
    }
    catch (Exception e)
    {
      AmountMoreDlg.logger.log(1, e);
    }
  }

  /**
   * Creates a non-modal dialog without owner and with an empty title.
   */
  public AmountMoreDlg()
  {
    this(null, "", false);
  }

  /**
   * Writes both the stored value and the field, keeping the two in step; an index outside 0–9
   * throws ArrayIndexOutOfBoundsException.
   */
  public void setStep(int index, String step)
  {
    steps[index] = step;
    stepFields[index].setText(step);
  }

  public String getStep(int index)
  {
    return steps[index];
  }

  private void buildLayout() throws Exception
  {
    mainPanel.setLayout(borderLayout1);
    infoPanel.setLayout(gridBagLayout1);

    String label = NLS.getNLS("dialog.more.value") + " ";
    for (int i = 0; i < STEP_COUNT; i++)
    {
      stepLabels[i] = new JLabel(label + (i + 1));
      stepFields[i] = new JTextField();
      stepFields[i].setDocument(DocumentFactory.createDocument(4, 7));
      stepFields[i].setMaximumSize(new Dimension(70, 21));
      stepFields[i].setPreferredSize(new Dimension(70, 21));
      // Each field goes in column 1 and its label in column 0, at grid row i+1, because row 0
      // holds the header label above the fields.
      infoPanel.add(stepFields[i], new GridBagConstraints(1, i + 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(6, 34, 0, 130), 3, 0));
      infoPanel.add(stepLabels[i], new GridBagConstraints(0, i + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, new Insets(9, 90, 0, 0), 0, 0));
    }

    btnCancel.setText(NLS.getNLS("GLOBAL.CANCEL"));
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        closeDialog(e);
      }
    });

    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnOK_actionPerformed(e);
      }
    });
    registerGlobalStandards(btnOK, btnCancel);

    setResizable(false);

    absoluteLabel.setText(NLS.getNLS("dialog.more.absolute"));

    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    mainPanel.add(infoPanel, BorderLayout.CENTER);
    infoPanel.add(absoluteLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 100, 0));
    // The empty label at row 20 sits below the last step row (row 10) and adds bottom spacing
    // through its 20-pixel top inset; the empty rows in between take no height in GridBagLayout.
    infoPanel.add(new JLabel(), new GridBagConstraints(0, 20, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 100, 0));

    mainPanel.add(btnPanel, BorderLayout.SOUTH);

    btnPanel.add(btnOK, null);
    btnPanel.add(btnCancel, null);
    btnOK.setDefaultCapable(true);

  }

  /**
   * Closes the Amount More Dialog Box
   */
  @Override
  protected void closeDialog(Object o)
  {
    setVisible(false);
  }

  /**
   * Takes over the entered steps and hides the Amount More Dialog Box
   */
  protected void btnOK_actionPerformed(ActionEvent e)
  {
    // Going through setStep stores each field's text and writes the same text back into the field.
    for (int i = 0; i < STEP_COUNT; i++)
    {
      setStep(i, stepFields[i].getText());
    }
    
    setVisible(false);
  }

}
