package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.chartdata.AbstractChartManager;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.panels.chart.MdalChartManager;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Asks for the name under which a chart is saved, and whether it is saved as a personal chart or
 * as a template. The names already saved of the chosen kind are offered; saving under one of them
 * needs a confirmation. Modal result 1 means save, 2 cancel.
 */
public class ChartSaveDialog extends CDialog
{
    /**
     * Kinds the dialog is opened with
     */
    public static final int CHART = 1;
    public static final int TEMPLATE = 2;

    private JComboBox name = new JComboBox();
    private JRadioButton rbChart = new JRadioButton();
    private JRadioButton rbTemplate = new JRadioButton();
    private JButton ok = new OKButton();
    private JButton cancel = new CancelButton();

    /**
     * @param suggestedName the name shown first
     * @param originalType CHART or TEMPLATE, the kind selected first
     */
    public ChartSaveDialog(String suggestedName, int originalType)
    {
        super((Frame) null, NLS.getNLS("chart.save.dialog.title"), true);
        jbInit();
        (originalType == TEMPLATE ? rbTemplate : rbChart).setSelected(true);
        fillNames();
        getNameEditor().setText(suggestedName == null ? "" : suggestedName);
        pack();
    }

    private void jbInit()
    {
        name.setEditable(true);
        rbChart.setText(NLS.getNLS("chart.save.type.chart"));
        rbTemplate.setText(NLS.getNLS("chart.save.type.template"));
        ButtonGroup group = new ButtonGroup();
        group.add(rbChart);
        group.add(rbTemplate);
        ActionListener typeListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fillNames();
            }
        };
        rbChart.addActionListener(typeListener);
        rbTemplate.addActionListener(typeListener);

        ok.setText(NLS.getNLS("GLOBAL.SAVE"));
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                save();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeDialog(e);
            }
        });
        // save is possible only with a name
        getNameEditor().getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                ok.setEnabled(getSaveName().length() > 0);
            }

            public void removeUpdate(DocumentEvent e)
            {
                ok.setEnabled(getSaveName().length() > 0);
            }

            public void changedUpdate(DocumentEvent e)
            {
            }
        });

        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new GridBagLayout());
        Insets insets = new Insets(5, 5, 5, 5);
        getContentPane().add(new JLabel(NLS.getNLS("chart.save.name")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        getContentPane().add(name, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 200, 0));
        getContentPane().add(rbChart, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        getContentPane().add(rbTemplate, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        getContentPane().add(buttons, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        registerGlobalStandards(ok, cancel);
    }

    private JTextComponent getNameEditor()
    {
        Component editor = name.getEditor().getEditorComponent();
        return (JTextComponent) editor;
    }

    /**
     * Offers the names saved for the selected kind and keeps the text typed so far.
     */
    private void fillNames()
    {
        String text = getNameEditor().getText();
        List<String> names = MdalChartManager.getInstance().getSavedNames(getChartType());
        name.setModel(new DefaultComboBoxModel(names.toArray()));
        getNameEditor().setText(text);
    }

    /**
     * A name that exists for the kind is only taken after the user agreed to overwrite it.
     */
    void save()
    {
        String saveName = getSaveName();
        if (saveName.length() == 0)
        {
            return;
        }
        if (MdalChartManager.getInstance().isIChartExist(getChartType(), saveName)
            && CsJOptionPane.showConfirmDialog(this, NLS.getNLS("chart.save.overwrite"),
                NLS.getNLS("chart.save.overwrite.title"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
            return;
        }
        setModalResult(MR_OK);
        dispose();
    }

    /**
     * @return the entered name without surrounding blanks
     */
    public String getSaveName()
    {
        return getNameEditor().getText().trim();
    }

    /**
     * @return AbstractChartManager.TEMPLATE_TYPE or AbstractChartManager.PERSONAL_CHART_TYPE, as
     *         chosen in the dialog
     */
    public int getChartType()
    {
        return rbTemplate.isSelected() ? AbstractChartManager.TEMPLATE_TYPE : AbstractChartManager.PERSONAL_CHART_TYPE;
    }
}
