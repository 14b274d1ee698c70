/*
 * Warns before standard windows are closed and lets the user turn the warning off. init lays out
 * two illustrated text labels, the cancel and close buttons and a don't-show-again checkbox, each
 * loaded from the CloseWarning attributes. Both buttons end in closeDialog. It first stores the
 * inverted checkbox state in the IUserConfiguration service, then sets modal result 1 for close or
 * 2 for cancel, and hides the dialog.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.ControlAttributes;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Warning dialog shown before standard windows are closed. The user can
 * choose not to see this warning again.
 */

public class CloseStandardWarningDialog extends CDialog {

    /**
     * The title is resolved once, when the class loads, so later changes in what NLS returns do
     * not reach it.
     */
    private static String title = NLS.getNLS("dialog.warning.standard.close.title");

    private JCheckBox checkbox = new JCheckBox();
    private JButton cancel = new JButton();
    private JButton close = new JButton();

    /**
     * @param parent Frame
     */
    public CloseStandardWarningDialog(Frame parent) {
        super(parent, title);
        init();
    }

    public void init() {
        ControlAttributes atr = new ControlAttributes("CloseWarning","Dialog");
        // With a null layout, each control keeps only the bounds it is given explicitly.
        this.getContentPane().setLayout(null);
        // The dialog's own attributes are loaded first, before navigating to the entries for its
        // child controls.
        atr.load(this);
        atr.goToChild("text2");
        JLabel l2 = new JLabel();
        ImageIcon icon = ServiceConfiguration.getImageIcon("ViewMenuDemo");
        l2.setText(NLS.getNLS("dialog.warning.standard.close.text2"));
        l2.setIcon(icon);
        atr.goToNext("text2");
        atr.load(l2);
        JLabel l3 = new JLabel();
        icon = ServiceConfiguration.getImageIcon("TileDockinDemo");
        l3.setText(NLS.getNLS("dialog.warning.standard.close.text3"));
        l3.setIcon(icon);
        atr.goToNext("text3");
        atr.load(l3);
        cancel.setText(NLS.getNLS("dialog.warning.standard.close.cancel"));
        atr.goToNext("cancel");
        atr.load(cancel);
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog(2);
            }
        });
        close.setText(NLS.getNLS("dialog.warning.standard.close.close"));
        atr.goToNext("close");
        atr.load(close);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog(1);
            }
        });

        checkbox.setText(NLS.getNLS("dialog.warning.standard.close.dontShowAgain"));
        atr.goToNext("dontShowAgain");
        atr.load(checkbox);
        getContentPane().add(l2);
        getContentPane().add(l3);
        getContentPane().add(close);
        getContentPane().add(cancel);
        getContentPane().add(checkbox);
        this.setResizable(false);
        // Enter fires close and Escape fires cancel while focus is anywhere inside the dialog.
        this.getRootPane().registerKeyboardAction(new ButtonFireAction(close), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        this.getRootPane().registerKeyboardAction(new ButtonFireAction(cancel), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    /**
     * This runs for both buttons, so the checkbox is stored even on cancel, unlike the volatile
     * warning dialog. The dialog is hidden rather than disposed and can be shown again.
     */
    protected void closeDialog(int mode) {
        setShowAgain();
        setModalResult(mode);
        this.setVisible(false);
    }

    void setShowAgain() {
        // The stored flag is the negation of the checkbox. If don't-show-again is ticked, either
        // button stores false; if it is left clear, either button stores true.
        OSGiServices.get(IUserConfiguration.class).setShowCloseStandardWarning(!checkbox.isSelected());
    }

}
