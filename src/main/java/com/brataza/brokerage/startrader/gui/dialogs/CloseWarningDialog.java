package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.layout.OldSchoolFlowLayout;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Warning shown before a window with content of its own is closed. Besides closing and
 * cancelling, the user can save the content first, and can choose not to see the warning again.
 * Modal result 1 means close and 2 means cancel; after saving, the result of the save decides.
 */
public abstract class CloseWarningDialog extends CDialog {

    protected JCheckBox checkbox = new JCheckBox();
    protected JButton save = new JButton();
    protected JButton close = new JButton();
    protected JButton cancel = new JButton();

    /**
     * @param owner the component whose window owns the dialog
     * @param title the dialog title
     */
    public CloseWarningDialog(Component owner, String title) {
        super(owner, title);
        init();
    }

    /**
     * Name of the image shown next to the text
     */
    public abstract String getIconReference();

    /**
     * The warning text
     */
    public abstract String getCloseText();

    /**
     * Stores whether the warning is to be shown again: a ticked checkbox turns it off.
     */
    public abstract void setShowAgain();

    /**
     * Saves the content of the window and then closes the dialog with the result of the save.
     */
    protected abstract void save();

    /**
     * Text above, then the checkbox, then the buttons save, close and cancel. Enter closes and
     * Escape cancels from anywhere in the dialog.
     */
    protected void init() {
        JLabel text = new JLabel(getCloseText(), ServiceConfiguration.getImageIcon(getIconReference()), JLabel.LEFT);
        text.setIconTextGap(10);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        checkbox.setText(NLS.getNLS("dialog.warning.close.dontShowAgain"));
        checkbox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        save.setText(NLS.getNLS("dialog.warning.close.save"));
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        close.setText(NLS.getNLS("dialog.warning.close.close"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog(1);
            }
        });
        cancel.setText(NLS.getNLS("dialog.warning.close.cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog(2);
            }
        });

        JPanel buttons = new JPanel(new OldSchoolFlowLayout());
        buttons.add(save);
        buttons.add(close);
        buttons.add(cancel);

        JPanel south = new JPanel(new BorderLayout());
        south.add(checkbox, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setResizable(false);
        pack();

        getRootPane().registerKeyboardAction(new ButtonFireAction(close), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getRootPane().registerKeyboardAction(new ButtonFireAction(cancel), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * A cancel leaves the stored choice unchanged; any other result stores the checkbox.
     */
    protected void closeDialog(int mode) {
        if (mode != 2) {
            setShowAgain();
        }
        setModalResult(mode);
        dispose();
    }
}
