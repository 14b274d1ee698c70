package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.panels.PatchlogTreePane;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Shows the patch log: the versions of the program on the left and what each one changed on the
 * right. Closing only hides the dialog, so it can be shown again.
 */
public class PatchlogDialog extends CDialog
{
    private JButton btOk = new JButton();

    public PatchlogDialog()
    {
        this(NLS.getNLS("patchlog.dialog.title"));
    }

    /**
     * @param title the dialog title
     */
    public PatchlogDialog(String title)
    {
        super((Frame) null, title, false);
        jbInit();
        pack();
    }

    private void jbInit()
    {
        btOk.setText(NLS.getNLS("GLOBAL.OK"));
        btOk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btOk);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(getTitleBar(), BorderLayout.NORTH);
        getContentPane().add(new PatchlogTreePane(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        registerGlobalStandards(btOk, btOk);
    }

    /**
     * The window's close button hides the dialog like OK does.
     */
    protected void closeDialog(Object event)
    {
        setModalResult(MR_CANCEL);
        setVisible(false);
    }
}
