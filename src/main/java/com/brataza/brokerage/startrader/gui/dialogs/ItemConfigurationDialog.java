/*
 * Shows a dialog in which the user ticks items of a Configurable in an ItemsConfiguration list box
 * and applies the choice. The constructor builds the layout in jbInit, then hands the Configurable
 * to the list box and packs the window to fit it. All and None change the selection of every entry
 * at once. OK writes the selection back through applyChanges and hides the dialog, while the close
 * button only calls closeDialog and applies nothing. Subclasses can put a caption above the list
 * by overriding getSubTitle.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.SimpleSelectionListModel;
import com.brataza.brokerage.startrader.gui.core.Configurable;
import com.brataza.brokerage.startrader.gui.panels.ItemsConfiguration;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class ItemConfigurationDialog extends CDialog
{
    JPanel mainPanel = new JPanel();
    JPanel OkCancelPanel = new JPanel();
    protected JButton pbOk = new OKButton();
    protected JButton pbCancel = new CancelButton();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JScrollPane spListBox = new JScrollPane();
    ItemsConfiguration listBox = new ItemsConfiguration(new SimpleSelectionListModel(), 0);
    BorderLayout borderLayout1 = new BorderLayout();
    JButton pbNone = new JButton();
    JButton pbAll = new JButton();

    /**
     * Builds the controls only; the list box gets no Configurable until setConfigurable is called.
     */
    public ItemConfigurationDialog()
    {
        jbInit();
    }

    public ItemConfigurationDialog(Configurable configurable, Component component, String title)
    {
        super(component, NLS.getNLS("TableColumnConfigDialog.DIALOG_TITLE"));
        jbInit();
        setConfigurable(configurable);
    }

    void jbInit()
    {
        mainPanel.setLayout(borderLayout1);

        pbOk.setText(NLS.getNLS("GLOBAL.OK"));
        pbCancel.setText(NLS.getNLS("GLOBAL.CLOSE"));
        pbNone.setText(NLS.getNLS("GLOBAL.NONE"));
        pbNone.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                listBox.setSelected(false);
            }
        });

        pbAll.setText(NLS.getNLS("GLOBAL.ALL"));
        pbAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                listBox.setSelected(true);
            }
        });

        // getSubTitle is reached from the constructor, so an override runs before a subclass's own
        // field initializers and must not rely on those fields. A null result leaves the NORTH
        // area empty.
        String subTitle = getSubTitle();
        if (subTitle != null)
        {
            JLabel subTitleLabel = new JLabel();
            subTitleLabel.setBorder(new TitledBorder(""));
            subTitleLabel.setText(subTitle);
            getContentPane().add(subTitleLabel, BorderLayout.NORTH);
        }

        getContentPane().add(mainPanel);
        // Liste mit den auswaehlbaren Tabellenspalten
        mainPanel.add(spListBox, BorderLayout.CENTER);
        spListBox.getViewport().add(listBox);
        // Ok Cancel Button
        mainPanel.add(OkCancelPanel, BorderLayout.SOUTH);
        OkCancelPanel.add(pbAll, null);
        OkCancelPanel.add(pbNone, null);
        OkCancelPanel.add(pbOk, null);
        OkCancelPanel.add(pbCancel, null);

        pbOk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                confirmDialog();
            }
        });
        pbCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeDialog(e);
            }
        });

        registerGlobalStandards(pbOk, pbCancel);
    }

    /** to override */
    protected String getSubTitle()
    {
        return null;
    }

    /**
     * pack runs after the list box has received the Configurable, so the window size follows the
     * new content. Calling this again with another Configurable resizes the dialog.
     */
    public void setConfigurable(Configurable configurable)
    {
        listBox.setConfigurable(configurable);
        pack();
    }

    void confirmDialog()
    {
        // Changes are applied before the dialog is hidden. It is only hidden, not disposed, so the
        // same instance can be shown again.
        listBox.applyChanges();
        setVisible(false);
    }
}
