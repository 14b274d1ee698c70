/*
 * Builds a PIN-change form on top of the base PIN/TAN dialog, with three password rows for the old
 * PIN, the new PIN and its confirmation on the inherited mainPanel. After construction,
 * initPinChangeDialog must be called before the dialog is shown, because only that call adds the
 * rows and repacks the window. On OK, the typed text is wrapped into value objects, checked for
 * format and then for equality, packed into a PinTanAdministration and passed to
 * BusinessModel.pinChange. A PinChangeException from that chain is shown to the user and the
 * dialog stays open.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinChangeException;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

public class PinChangeDialog extends PinTanAdministrationDialog {
  private static Logger logger = Logger.getLogger(PinChangeDialog.class.getName());


  JLabel oldPinLabel = new JLabel();
  protected JPasswordField oldPinField = new JPasswordField();
  JLabel newPin1Label = new JLabel();
  protected JPasswordField newPin1Field = new JPasswordField();
  JLabel newPin2Label = new JLabel();
  protected JPasswordField newPin2Field = new JPasswordField();

  /**
   * Copied into the message area only by initPinChangeDialog, so a change made after that call is
   * not displayed.
   */
  protected String dialogMessage = "";
  /**
   * Starts as the localized success text set in the constructor; setSuccessMessage can replace it
   * only with a non-empty string.
   */
  protected String successMessage = "";

  public PinChangeDialog(Object parent, String title) {
    this(parent, title, "");
  }

  public PinChangeDialog(Object parent, String title, String message) {
    super(parent, title);
    dialogMessage = message;
    // Replaces the font that the base initComponents set, which already ran inside super(parent,
    // title).
    dialogMessageArea.setFont(new Font("Dialog", Font.BOLD, 14));
    successMessage = NLS.getNLS("message.operation.pinchange.success");
  }

  /**
   * Without this call mainPanel holds no PIN rows, because the base constructor packed the dialog
   * before any rows existed.
   */
  public void initPinChangeDialog() {
    mainPanel.setBorder(border);
    dialogMessageArea.setText(dialogMessage);
    pbOk.setText(NLS.getNLS("PinChangeDialog.PinChangeButton"));

    // Each field's document comes from a fresh value object of type 22, the same type that getPin,
    // getNewPin1 and getNewPin2 later build from the typed text.
    oldPinField.setDocument(DocumentFactory.createDocument(OSGiServices.get( ICSValueFactory.class).getCSValueObject(22)));
    oldPinLabel.setText(NLS.getNLS("PinChangeDialog.oldPin"));
    newPin1Field.setDocument(DocumentFactory.createDocument( OSGiServices.get( ICSValueFactory.class).getCSValueObject(22)));
    newPin1Label.setText(NLS.getNLS("PinChangeDialog.newPin1"));
    newPin2Field.setDocument(DocumentFactory.createDocument( OSGiServices.get( ICSValueFactory.class).getCSValueObject(22)));
    newPin2Label.setText(NLS.getNLS("PinChangeDialog.newPin2"));

    // Labels go in grid column 0 and fields in column 1, one row per PIN; the ipadx of 60 on each
    // field adds 60 pixels to its minimum width.
    mainPanel.add(oldPinLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0
                                                      , GridBagConstraints.WEST, GridBagConstraints.
                                                      HORIZONTAL, new Insets(10, 10, 2, 5), 0, 0));
    mainPanel.add(oldPinField, new GridBagConstraints(1, 0, 1, 1, 0, 0
                                                      , GridBagConstraints.WEST, GridBagConstraints.
                                                      HORIZONTAL, new Insets(10, 5, 2, 10), 60, 0));

    mainPanel.add(newPin1Label, new GridBagConstraints(0, 1, 1, 1, 0, 0
                                                       , GridBagConstraints.WEST, GridBagConstraints.
                                                       HORIZONTAL, new Insets(2, 10, 2, 5), 0, 0));
    mainPanel.add(newPin1Field, new GridBagConstraints(1, 1, 1, 1, 0, 0
                                                       , GridBagConstraints.WEST, GridBagConstraints.
                                                       HORIZONTAL, new Insets(2, 5, 2, 10), 60, 0));

    mainPanel.add(newPin2Label, new GridBagConstraints(0, 2, 1, 1, 0, 0
                                                       , GridBagConstraints.WEST, GridBagConstraints.
                                                       HORIZONTAL, new Insets(2, 10, 2, 5), 0, 0));
    mainPanel.add(newPin2Field, new GridBagConstraints(1, 2, 1, 1, 0, 0
                                                       , GridBagConstraints.WEST, GridBagConstraints.
                                                       HORIZONTAL, new Insets(2, 5, 2, 10), 60, 0));
    this.getContentPane().setFocusCycleRoot(true);
    // The content pane becomes a focus cycle root whose policy accepts only text components, so
    // Tab moves through the PIN fields in container order and skips the buttons. The message area
    // is a text component, but it declares itself not focus-traversable, so it is also skipped.
    this.getContentPane().setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy() {
      protected boolean accept(Component aComponent) {
        if (aComponent instanceof JTextComponent)
          return super.accept(aComponent);
        else
          return false;
      }
    });
    // Packing again lets the window grow to fit the rows just added.
    pack();
    Tool.centerOnScreen(this);
  }

  /**
   * Reads the field again on every call and builds a new value object of type 22 from it, turning
   * the char array from getPassword into a String.
   */
  public CSValue getPin() throws CSValueException {
    return OSGiServices.get( ICSValueFactory.class).getCSValueObject(22,
         new String(oldPinField.getPassword()), true);
  }

  public CSValue getNewPin1() throws CSValueException {
    return OSGiServices.get( ICSValueFactory.class).getCSValueObject(22, new String(
         newPin1Field.getPassword()),
         true);
  }

  public CSValue getNewPin2() throws CSValueException {
    return OSGiServices.get( ICSValueFactory.class).getCSValueObject(22, new String(
         newPin2Field.getPassword()),
         true);
  }

  /**
   * Checks the entries in screen order and stops at the first failure, so the user sees one
   * message at a time. Any exception from building or verifying a value becomes a USER_ERROR with
   * its own localized text. Once both new-PIN checks have passed, newPin1 and newPin2 are
   * non-null, so the equality test can run safely.
   */
  protected void verifyPins() throws PinChangeException {
    CSValue pin = null, newPin1 = null, newPin2 = null;
    try {
      pin = getPin();
      pin.verify();
    }
    catch (Exception e) {
      throw new PinChangeException(PinChangeException.USER_ERROR
                                   , BusinessModel.getInstance().getLocalizedString("WrongOldPinLength"));
    }
    try {
      newPin1 = getNewPin1();
      newPin1.verify();
    }
    catch (Exception e) {
      throw new PinChangeException(PinChangeException.USER_ERROR
                                   , BusinessModel.getInstance().getLocalizedString("WrongNewPinLength"));

    }
    try {
      newPin2 = getNewPin2();
      newPin2.verify();
    }
    catch (Exception e) {
      throw new PinChangeException(PinChangeException.USER_ERROR
                                   , BusinessModel.getInstance().getLocalizedString("WrongConfirmPinLength"));
    }
    if (!newPin1.equals(newPin2)) {
      throw new PinChangeException(PinChangeException.USER_ERROR
                                   , BusinessModel.getInstance().getLocalizedString("PinNotEquals"));
    }
  }

  /**
   * Hook run by pbOk_actionPerformed before submitting; subclasses can override it to add checks,
   * and here it only delegates to verifyPins.
   */
  protected void verifyInputData() throws PinChangeException {
    verifyPins();
  }

  /**
   * Builds new value objects from the fields instead of reusing those from verifyPins. A failure
   * here is wrapped as a SYSTEM_ERROR that keeps its cause, while the same failure during
   * verification counts as a USER_ERROR.
   */
  protected PinTanAdministration createPinTanAdministrationObject() throws PinChangeException {
    PinTanAdministration tmpRet = new PinTanAdministration();

    try {
      tmpRet.setPin(getPin());
      tmpRet.setNewPin(getNewPin1());
    }
    catch (Exception e) {
      throw new PinChangeException(PinChangeException.SYSTEM_ERROR, e.getMessage(), e);
    }
    return tmpRet;
  }

  /**
   * Hook for subclasses; after the error is shown the dialog stays visible, so the input can be
   * corrected.
   */
  protected void handlePinChangeExceptionInpbOkActionPerformed(PinChangeException e) {
    OSGiServices.get( UIService.class).getMessageHandler().showError(e, this);
  }

  /**
   * The steps run in this order: record MR_OK, verify, build, submit, report success, hide. An
   * exception at any step skips setVisible(false), and the modal result is already MR_OK by then.
   */
  protected void pbOk_actionPerformed(ActionEvent e) {
    try {
      setModalResult(MR_OK);
      verifyInputData();

      PinTanAdministration pinTan = createPinTanAdministrationObject();
      BusinessModel.getInstance().pinChange(pinTan);

      // The short message is shown only outside restricted mode, but the information dialog on the
      // next statement appears in both modes.
      if (!BusinessModel.getInstance().isRestrictedMode()) {
        OSGiServices.get( UIService.class).getMessageHandler().showMessage(successMessage, this);
      }
      OSGiServices.get( UIService.class).getMessageHandler().showInformationDialog(successMessage, this);

      setVisible(false);
    }
    catch (PinChangeException ex) {
      handlePinChangeExceptionInpbOkActionPerformed(ex);
    }
    catch (ClassifiedException f) {
      // Other classified failures are only logged; the dialog stays open and the user gets no
      // message.
      logger.log(1, f);
    }
  }

  /**
   * A null or empty argument is ignored, so the current text, by default the localized one, is
   * kept.
   */
  public void setSuccessMessage(String message) {
    if ( ((message!=null) && message.length()>0) ) {
      successMessage = message;
    }
  }

  public String getSuccessMessage() {
    return successMessage;
  }

}
