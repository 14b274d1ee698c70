/*
 * Dialog that lets the user pick a color with a JColorChooser and reports it as a string. The
 * constructor parses the initial color string, seeds the chooser when that yields a color, clears
 * the modified flag and restores saved dialog status. OK saves status and sets MR_OK, Cancel sets
 * MR_CANCEL, and both hide the dialog. Callers read the result through getColor, which converts
 * the chooser's current color, so it returns the last selection even after Cancel.
 */
package com.brataza.brokerage.startrader.gui.colorselector;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ColorSelectorDlg extends CDialog {
  private static Logger logger = Logger.getLogger(ColorSelectorDlg.class.getName());

  JPanel panelMain = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  OKButton pbOK = new OKButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel panelButtons = new JPanel();
  CancelButton pbCancel = new CancelButton();
  JPanel panelContent = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JColorChooser colorChooser = new JColorChooser();

  public ColorSelectorDlg(Object owner, String initialColor) {
    super(owner, NLS.getNLS("color.select.dialog.title"));
    try {
      initComponents();

      //-- Initialize color
      Color color = StrUtil.stringToColor(initialColor);
      // A null parse result leaves the chooser at its own default color instead of failing.
      if (color != null) colorChooser.setColor(color);

      setModified(false);
      restoreStatus();
    } catch (Exception e) {
      // Exceptions from building or seeding are logged and swallowed, so the dialog may open
      // incomplete.
      logger.log(1, e);
    }
  }

  private void initComponents() throws Exception {
    flowLayout1.setAlignment(FlowLayout.LEFT);
    panelContent.setLayout(borderLayout2);
    panelButtons.setLayout(flowLayout1);
    panelMain.setBorder(new EmptyBorder(12, 12, 11, 11));
    pbOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pbOK_actionPerformed(e);
      }
    });
    panelMain.setLayout(borderLayout1);
    pbCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pbCancel_actionPerformed(e);
      }
    });
    registerGlobalStandards(pbOK, pbCancel);
    panelMain.add(panelButtons, BorderLayout.SOUTH);
    // Title bar sits north and panelMain in the centre; inside panelMain the buttons go south and
    // the chooser fills the centre.
    this.getContentPane().add(getTitleBar(), BorderLayout.NORTH);
    this.getContentPane().add(panelMain, BorderLayout.CENTER);
    panelButtons.add(pbOK, null);
    panelButtons.add(pbCancel, null);
    panelMain.add(panelContent, BorderLayout.CENTER);
    panelContent.add(colorChooser, BorderLayout.CENTER);
  }


  public String getColor(){
    return StrUtil.colorToString(colorChooser.getColor());
  }

  /**
   * Only OK calls saveStatus; Cancel hides the dialog without saving status.
   */
  void pbOK_actionPerformed(ActionEvent e) {
    saveStatus();
    setModalResult(MR_OK);
    setVisible(false);
  }

  void pbCancel_actionPerformed(ActionEvent e) {
    setModalResult(MR_CANCEL);
    setVisible(false);
  }
}
