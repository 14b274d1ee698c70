/*
 * Provides a frame for SecurityInfoPanel settings, with an ArrayPanel in the centre and OK and
 * Cancel buttons below it. Because getContentPane is overridden to return that ArrayPanel,
 * whatever a caller adds to the content pane lands in componentsPanel. initLayout reaches the
 * dialog's real content pane through super. Each button stores its modal result and then hides the
 * dialog.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.panels.ArrayPanel;
import com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Konfigurations-Einstellungen für  <code>com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel</code>.
 */
public class SecurityInfoConfigDialog extends CDialog {
    private static Logger logger = Logger.getLogger(SecurityInfoConfigDialog.class.getName());

    /**
     * Layout-Manager für dieses Dialog-Fenster.
     */
    BorderLayout layout = new BorderLayout();

    /**
     * Hält die Schaltflächen OK und Abbrechen bereit.
     */
    JPanel btnPanel = new JPanel();

    /**
     * Nimmt die Komponenten des Dialogs auf.
     */
    ArrayPanel componentsPanel = new ArrayPanel();

    /**
     * <code>OK</code>-Schaltfläche.
     */
    JButton btnOK = new OKButton();

    /**
     * <code>Cancel</code>-Schaltfläche.
     */
    JButton btnCancel = new CancelButton();

    /**
     * Konstruktor.
     * @param configurable Das Panel, zu dem der Dialog gehört.
     */
    public SecurityInfoConfigDialog(SecurityInfoPanel configurable) {
        super(configurable, NLS.getNLS("SecurityInfoConfigDialog.titel"));
        try {
            // A failure while building is only logged, and the dialog then exists with whatever
            // parts were added before the exception.
            initLayout();
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

    /**
     * Inhalte werden im <code>componentsPanel</code> abgelegt.
     */
    @Override
    public Container getContentPane() {
        // Callers never see the real content pane, so adding here fills the centre area above the
        // buttons.
        return componentsPanel;
    }

    /**
     * Baut die Oberfläche auf.
     * @throws Exception bei Fehlern beim Aufbau.
     */
    private void initLayout() throws Exception {
        // super is required throughout this method, because calling the overridden getContentPane
        // would add componentsPanel into itself.
        super.getContentPane().setLayout(layout);
        super.getContentPane().add(btnPanel, BorderLayout.SOUTH);
        super.getContentPane().add(componentsPanel, BorderLayout.CENTER);
        btnPanel.add(btnOK, null);
        btnPanel.add(btnCancel, null);
        registerGlobalStandards(btnOK, btnCancel);
        btnOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The result is set before hiding, so it is already in place once the dialog is no
                // longer visible.
                setModalResult(MR_OK);
                setVisible(false);
            }
        });
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setModalResult(MR_CANCEL);
                setVisible(false);
            }
        });
    }
}
