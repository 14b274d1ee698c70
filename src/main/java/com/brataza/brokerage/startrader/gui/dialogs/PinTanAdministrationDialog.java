/*
 * Base dialog for PIN and TAN tasks: a title bar over a read-only message area, an empty
 * grid-layout mainPanel for subclasses to fill, and an OK/Cancel row. It also initializes an
 * OrderDisplaySet with the displayModes table and takes component 377 from it as the TAN input.
 * getTan turns that component's text into a one-time-key value. By default OK and Cancel each
 * record a modal result and hide the dialog; subclasses override pbOk_actionPerformed and
 * getMobileTanRequestData to change this.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestDataSource;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.brokerage.startrader.gui.layout.OldSchoolFlowLayout;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.Tool;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class PinTanAdministrationDialog extends CDialog implements MobileTanRequestDataSource {
  private static Logger logger = Logger.getLogger(PinTanAdministrationDialog.class.getName());
  protected JPanel titelPanel = new JPanel();
  protected JPanel mainPanel = new JPanel();
  protected JPanel btnPanel = new JPanel(new OldSchoolFlowLayout());
  protected JPanel basePanel = new JPanel();
  protected JPanel textPanel = new JPanel(new OldSchoolFlowLayout());
  protected OKButton pbOk = new OKButton();
  protected CancelButton pbCancel = new CancelButton();
  /**
   * Reporting false keeps the read-only message out of the tab order, including under the
   * text-only focus policy that PinChangeDialog installs.
   */
  protected JTextArea dialogMessageArea = new JTextArea() {
    public boolean isFocusTraversable() {
      return false;
    }
  };
  protected GridBagLayout gridBagLayout = new GridBagLayout();
  protected Border border;

  /**
   * Static, so every dialog shares it; it maps key 11 to OrderDisplaySet.I_EDITABLE and is passed
   * to each displaySet.init call.
   */
  private static final Hashtable displayModes = new Hashtable();

  static {
    displayModes.put(new Integer(11), OrderDisplaySet.I_EDITABLE);
  }


  /**
   * Stays null when the display set cannot supply component 377, and getTan then falls back to an
   * empty one-time key.
   */
  protected JComponent tanField;

  /**
   * Always reports the initial order as acceptable and forwards mobile-TAN request data to the
   * enclosing dialog, so a subclass override of getMobileTanRequestData also changes what this set
   * returns.
   */
  protected OrderDisplaySet displaySet = new OrderDisplaySet() {

    public boolean isInitialOrderOK() {
      return true;
    }

    public Object getMobileTanRequestData() {
      return PinTanAdministrationDialog.this.getMobileTanRequestData();
    }

  };


  /**
   * Layout errors are logged and not rethrown, so construction can finish with a partly built
   * dialog.
   */
  public PinTanAdministrationDialog(Object parent, String title) {
    super(parent, title);
    try {
      initComponents();
      pack();
      Tool.centerOnScreen(this);
    }
    catch (Exception e) {
      logger.log(1, e);
    }
  }

  /**
   * Runs from the constructor before subclass fields are initialized; the listeners call the
   * overridable methods only later, on button events, when those fields exist.
   */
  private void initComponents() throws Exception {
    border = Resources.getPixelBorder();
    basePanel.setLayout(new BorderLayout());
    mainPanel.setLayout(gridBagLayout);
    this.setResizable(false);

    titelPanel.setLayout(new BorderLayout());
    titelPanel.add(getTitleBar(), BorderLayout.NORTH);
    dialogMessageArea.setOpaque(false);
    dialogMessageArea.setEditable(false);
    dialogMessageArea.setFont(UIManager.getFont("TextArea.font"));
    textPanel.add(dialogMessageArea);
    titelPanel.add(textPanel, BorderLayout.SOUTH);

    this.getContentPane().add(basePanel, null);
    basePanel.add(titelPanel, BorderLayout.NORTH);
    basePanel.add(mainPanel, BorderLayout.CENTER);
    basePanel.add(btnPanel, BorderLayout.SOUTH);
    btnPanel.add(pbOk, null);
    btnPanel.add(pbCancel, null);
    registerGlobalStandards(pbOk, pbCancel);
    pbOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pbOk_actionPerformed(e);
      }
    });
    pbCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeDialog(e);
      }
    });

    // init must come before getComponent, because getComponent looks up component 377 in the modes
    // registered in displayModes.
    displaySet.init(displayModes);
    try {
      tanField = displaySet.getComponent(377);
    }
    catch (Exception ex) {
      logger.log(1, ex);
    }
  }

  protected void closeDialog(Object e) {
    setModalResult(MR_CANCEL);
    setVisible(false);
  }

  /**
   * By default this only records MR_OK and hides; PinChangeDialog overrides it to verify and
   * submit first.
   */
  protected void pbOk_actionPerformed(ActionEvent e) {
    setModalResult(MR_OK);
    setVisible(false);
  }

  public Object getMobileTanRequestData() {
    return null;
  }


  /**
   * Any failure while reading the field is logged and treated as no input, including a
   * ClassCastException when tanField is not an ITextField. The method then builds the one-time key
   * from an empty string, and only a CSValueException from that fallback call reaches the caller.
   */
  public ICSValue getTan() throws CSValueException {
    try {
      if (tanField != null) {
        return OSGiServices.get( ICSValueFactory.class).getLocalized(ICSOneTimeKey.class, ((ITextField)tanField).
             getTextValue());
      }
    }
    catch (Exception ex) {
      logger.log(1, ex);
    }
    return OSGiServices.get( ICSValueFactory.class).getLocalized(ICSOneTimeKey.class, "");
  }
}
