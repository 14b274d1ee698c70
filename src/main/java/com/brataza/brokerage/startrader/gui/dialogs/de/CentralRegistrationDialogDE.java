/*
 * Shows an information dialog with Cancel next to OK and, when the constructor flag is set, a
 * checkbox to the left of the buttons. Cancel goes through closeDialog and writes nothing. OK
 * first stores the inverted checkbox state under the user setting realtimequotedialog.display,
 * saves the configuration, and then runs the inherited OK handling.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.dialogs.InformationDialog;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Information dialog with an added Cancel button and, when available, a checkbox controlling
 * whether it is shown again.
 */
public class CentralRegistrationDialogDE extends InformationDialog {

    CancelButton btnCancel = new CancelButton();

    JCheckBox checkBox = new JCheckBox();

    boolean isCRAvailabel = true;

    public CentralRegistrationDialogDE(Object window , boolean isCRAvailabel) {
        super(window);
        // The flag must be assigned before initLayout, which reads it to choose the panel layout.
        this.isCRAvailabel = isCRAvailabel;
        initLayout();
    }

    private void initLayout() {
        // The checkbox appears only when isCRAvailabel is set. Otherwise the button panel is
        // centred alone.
        if(isCRAvailabel){
            checkBox.setText(NLS.getNLS("realtimequotedialog.checkbox"));
            btPanel.add(checkBox, BorderLayout.WEST);
            btPanel.add(okPanel, BorderLayout.EAST);
        }else{
            btPanel.add(okPanel, BorderLayout.CENTER);
        }

        btnCancel.setText(NLS.getNLS("GLOBAL.CANCEL"));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog(e);
            }
        });

        registerGlobalStandards(null, btnCancel);
        okPanel.add(btnCancel, null);
        btOK.requestFocus();
    }

    @Override
    protected void btOK_actionPerformed(ActionEvent event) {
        // A ticked box stores false. When the checkbox was never added it stays unticked, so true
        // is stored.
        OSGiServices.get(IUserConfiguration.class).setBoolean("realtimequotedialog.display", !checkBox.isSelected());
        OSGiServices.get(IUserConfiguration.class).saveBackup();
        OSGiServices.get(IUserConfiguration.class).saveContent();
        // The inherited OK handling runs only after both saves have returned.
        super.btOK_actionPerformed(event);
    }
}
