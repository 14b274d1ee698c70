/*
 * A dialog for choosing an account and entering a one-time key (TAN) to activate CFD trading. OK
 * and Cancel set the modal result and hide the dialog; the caller then reads getSelectedAccount
 * and getTan. The dialog also acts as a MobileTanRequestDataSource: its display set forwards
 * requests for mobile TAN data to getMobileTanRequestData, which builds a LoginCFDParameterDE from
 * the account and TAN currently entered.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestDataSource;
import com.brataza.brokerage.startrader.businessmodel.de.LoginCFDParameterDE;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.de.SelectAccountComboBoxDE;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class CFDSelectAccountDialogDE extends CDialog implements MobileTanRequestDataSource {


    Logger logger = Logger.getLogger(CFDSelectAccountDialogDE.class.getName());
    protected JPanel titelPanel = new JPanel();
    protected JPanel mainPanel = new JPanel();
    protected JPanel btnPanel = new JPanel(new FlowLayout());
    protected JPanel basePanel = new JPanel();
    protected JPanel textPanel = new JPanel(new FlowLayout());
    protected OKButton pbOk = new OKButton();
    protected CancelButton pbCancel = new CancelButton();
    JLabel tanLabel = new JLabel();
    JLabel accountLabel = new JLabel();
    protected JComponent tanField;

    /**
     * The TAN component is created by this display set, so forwarding here lets a mobile TAN
     * request use the dialog's current account and TAN.
     */
    protected OrderDisplaySet displaySet = new OrderDisplaySet() {
        public Object getMobileTanRequestData() {
            return CFDSelectAccountDialogDE.this.getMobileTanRequestData();
        }
    };

    /**
     * Flags for displaySet.init; key 11 is marked I_EDITABLE, and initLayout passes them to init
     * before asking for any component.
     */
    private static final Hashtable displayFlags;

    static {
        displayFlags = new Hashtable();

        displayFlags.put(new Integer(11), OrderDisplaySet.I_EDITABLE);
    }

    /**
     * Not focus-traversable, so tabbing skips the read-only message text.
     */
    protected JEditorPane dialogMessageArea = new JEditorPane() {

        public boolean isFocusTraversable() {
            return false;
        }
    };

    protected GridBagLayout gridBagLayout = new GridBagLayout();
    protected Border border;
    protected List<IBaseAccount> accList = new ArrayList<IBaseAccount>();
    protected SelectAccountComboBoxDE accBox;

    /**
     * The given list replaces the default empty one. If layout, packing or centering throws, the
     * exception is logged, the remaining steps are skipped, and construction still completes.
     */
    public CFDSelectAccountDialogDE(Object objFrame, List<IBaseAccount> accList) {
        super(objFrame, "");
        this.accList = accList;

        try {
            initLayout();
            setMinimumSize(new Dimension(540, 184));
            Tool.pack(this);
            Tool.centerOnScreen(this);
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

    private void initLayout() throws java.lang.Exception {
        border = Resources.getPixelBorder();
        basePanel.setLayout(new BorderLayout());
        mainPanel.setLayout(new GridBagLayout());
        setResizable(false);
        titelPanel.setLayout(new BorderLayout());
        titelPanel.add(getTitleBar(), BorderLayout.NORTH);
        dialogMessageArea.setBackground(this.mainPanel.getBackground());
        dialogMessageArea.setEditable(false);
        dialogMessageArea.setFont(new Font("Dialog", Font.BOLD, 13));
        dialogMessageArea.setContentType("text/html");
        dialogMessageArea.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only activated links with a resolvable URL are opened, through BrowserControl;
                // hover events and null URLs are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    URL url = e.getURL();
                    if (url != null) {
                        BrowserControl.displayURL(url.toString(), CFDSelectAccountDialogDE.this);
                    }

                }
            }
        });
        textPanel.add(dialogMessageArea);
        titelPanel.add(textPanel, BorderLayout.SOUTH);
        this.getContentPane().add(basePanel, null);
        basePanel.add(titelPanel, BorderLayout.NORTH);
        basePanel.add(mainPanel, BorderLayout.CENTER);
        basePanel.add(btnPanel, BorderLayout.SOUTH);
        btnPanel.add(pbOk, null);
        btnPanel.add(pbCancel, null);
        this.registerGlobalStandards(pbOk, pbCancel);
        pbOk.setText(NLS.getNLS("CFD.selectaccount.dialog.activateButton"));
        pbOk.setToolTipText(NLS.getNLS("CFD.selectaccount.dialog.activateButton.tooltip"));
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
        mainPanel.setBorder(border);
        dialogMessageArea.setText(NLS.getNLS("CFD.selectaccount.dialog.text"));
        accBox = new SelectAccountComboBoxDE(this.accList);
        accountLabel.setText(NLS.getNLS("CFD.selectaccount.dialog.accountText"));
        // init has to run before getComponent(377) so the component is created with these flags.
        displaySet.init(displayFlags);
        try {
            // Component 377 is cast to OneTimeKeyPanelDE to set request type 1024; if anything in
            // this block fails, the exception is only logged.
            tanField = displaySet.getComponent(377);

            ((OneTimeKeyPanelDE) (Object) tanField).getRequestMobileTanAction().setRequestType(1024);
        } catch (Exception e) {
            logger.log(1, e);
        }
        tanLabel.setText(NLS.getNLS("CFD.selectaccount.dialog.tanText"));
        // Row 0 holds the account label and selector, and row 1 holds the TAN label and field.
        mainPanel.add(accountLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 20, 0));
        mainPanel.add(accBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 20, 0));
        mainPanel.add(tanLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 20, 0));
        mainPanel.add(tanField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 20, 0));
    }

    @Override
    protected void closeDialog(Object e) {
        // Sets MR_CANCEL before hiding so the caller can tell cancel apart from OK.
        this.setModalResult(MR_CANCEL);
        this.setVisible(false);
    }

    protected void pbOk_actionPerformed(ActionEvent e) {
        this.setModalResult(MR_OK);
        this.setVisible(false);
    }

    public IBaseAccount getSelectedAccount() {
        return accBox.geSelectedAccount();
    }

    /**
     * Converts the text of the TAN field into a localized one-time key. If the field is null or
     * the conversion throws, the error is logged and a key is built from an empty string, and that
     * fallback can still throw CSValueException.
     */
    public ICSValue getTan() throws CSValueException {
        try {
            if (tanField != null) {
                return OSGiServices.get(ICSValueFactory.class).getLocalized(ICSOneTimeKey.class, ((ITextField)tanField).getTextValue());
            }
        } catch (Exception e) {
            logger.log(1, e);
        }
        return OSGiServices.get(ICSValueFactory.class).getLocalized(ICSOneTimeKey.class, "");
    }

    /**
     * A new object is built on each call, with mode "EXEC", the current TAN and the selected
     * account's number. If any step throws, the later fields stay unset and the partly filled
     * object is still returned.
     */
    public java.lang.Object getMobileTanRequestData() {
        LoginCFDParameterDE loginCFDParameterDE = new LoginCFDParameterDE();
        try {
            loginCFDParameterDE.setServiceOperationMode("EXEC");
            loginCFDParameterDE.setTan(getTan());
            loginCFDParameterDE.setAccountNumber(getSelectedAccount().getNumber());
        } catch (Exception xcp) {
            logger.log(1, xcp);
        }
        return loginCFDParameterDE;
    }

}
