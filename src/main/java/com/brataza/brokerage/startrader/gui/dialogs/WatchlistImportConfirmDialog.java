/*
 * A modal dialog that shows the name of a file being imported, how many entries were read and how
 * many had errors, and lets the user choose between appending the entries and overwriting the old
 * ones. The caller builds it, fills the three values through the setters, shows it, and then reads
 * the modal result and getSelectedOption. OK records MR_OK and only hides the window, so both
 * values stay readable afterwards. Cancel goes through the inherited closeDialog instead.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class WatchlistImportConfirmDialog
    extends CDialog
{
    /**
     * Receives any exception thrown while the constructor builds the components.
     */
    private static Logger log = Logger.getLogger(WatchlistImportConfirmDialog.class
            .getName());

    /**
     * Values returned by getSelectedOption; NO_SELECTED comes back only when neither radio button
     * is selected.
     */
    public static final int NO_SELECTED = 0;
    public static final int APPEND_ENTRIES = 1;
    public static final int OVERWRITE_ENTRIES = 2;

    JPanel mainPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    TitledBorder titledBorder1;
    ButtonGroup buttonGroup = new ButtonGroup();
    JPanel fileNamePanel = new JPanel();
    JLabel lFileName = new JLabel();
    JLabel lFileNameLabel = new JLabel();
    JPanel linesReadedPanel = new JPanel();
    JLabel lLinesReadedLabel = new JLabel();
    JLabel lErrorLinesLabel = new JLabel();
    JLabel lLinesReaded = new JLabel();
    JLabel lErrorLines = new JLabel();
    Border border1;
    JPanel radioGroupPanel = new JPanel();
    Border border2;
    JRadioButton rbAppendEntries = new JRadioButton();
    JRadioButton rbOverwriteEntries = new JRadioButton();
    JPanel buttonsPanel = new JPanel();
    JButton cancelButton = new CancelButton();
    JButton okButton = new OKButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    BorderLayout borderLayout1 = new BorderLayout();

    public WatchlistImportConfirmDialog(Object parent)
    {
        super(parent, NLS.getNLS("WatchlistImportConfirmDialog.DIALOG_TITLE"));

        try
        {
            // Components are built before initDialog runs. If initComponents throws, the exception
            // is logged, initDialog is skipped, and the constructor still returns the partly built
            // dialog.
            this.initComponents();
            initDialog();
        }
        catch (Exception e)
        {
            log.log(1, e);
        }
    }

    private void initComponents() throws Exception
    {
        // The empty title frames the file-name panel without a heading, while the other two panels
        // get localized headings.
        titledBorder1 = new TitledBorder(Resources.getPixelBorder(), "");
        border1 = new TitledBorder(Resources.getPixelBorder(), NLS
                .getNLS("watchlist.import.confirm.entriescount.title"));
        border2 = new TitledBorder(Resources.getPixelBorder(), NLS
                .getNLS("watchlist.import.confirm.optionen.title"));
        radioGroupPanel.setLayout(gridBagLayout3);
        rbOverwriteEntries.setText(NLS
                .getNLS("watchlist.import.confirm.old.entries.overwrite"));
        // Preselecting append means a user who only presses OK gets APPEND_ENTRIES from
        // getSelectedOption.
        rbAppendEntries.setSelected(true);
        rbAppendEntries.setText(NLS.getNLS("watchlist.import.confirm.entries.append"));
        mainPanel.setLayout(borderLayout1);
        this.getContentPane().setLayout(borderLayout2);
        lFileNameLabel.setText(NLS.getNLS("watchlist.import.confirm.file.name"));
        fileNamePanel.setLayout(gridBagLayout1);
        linesReadedPanel.setLayout(gridBagLayout2);
        lLinesReadedLabel.setText(NLS.getNLS("watchlist.import.confirm.all.entries.count"));
        lErrorLinesLabel.setText(NLS.getNLS("watchlist.import.confirm.error.entries.count"));
        buttonsPanel.setLayout(flowLayout1);
        // OK hides the dialog instead of disposing it, so the caller can still query the selection
        // after the modal show returns.
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                closeDialog(e);
            }
        });
        fileNamePanel.setBorder(titledBorder1);
        linesReadedPanel.setBorder(border1);
        radioGroupPanel.setBorder(border2);
        this.getContentPane().add(getTitleBar(), BorderLayout.NORTH);
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        // The label sits in row 0 and the file name in row 1 of the same column, so a long path
        // gets a line of its own.
        fileNamePanel.add(lFileNameLabel, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 0), 0, 0));
        fileNamePanel.add(lFileName, new GridBagConstraints(0, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(fileNamePanel, BorderLayout.NORTH);
        mainPanel.add(linesReadedPanel, BorderLayout.CENTER);
        // Two-column grid: captions in column 0 anchored west, numbers in column 1 anchored east.
        // Row 0 holds the read count and row 1 the error count.
        linesReadedPanel.add(lLinesReadedLabel, new GridBagConstraints(0, 0, 1,
                1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        linesReadedPanel.add(lLinesReaded, new GridBagConstraints(1, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        linesReadedPanel.add(lErrorLinesLabel, new GridBagConstraints(0, 1, 1,
                1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        linesReadedPanel.add(lErrorLines, new GridBagConstraints(1, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        // The overwrite option is added first, but gridy 1 places it below append in row 0; the
        // constraints, not the add order, decide the position.
        radioGroupPanel.add(rbOverwriteEntries, new GridBagConstraints(0, 1, 1,
                1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 5, 5, 5), 0, 0));
        radioGroupPanel.add(rbAppendEntries, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), 0, 0));
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
        buttonsPanel.add(okButton, null);
        buttonsPanel.add(cancelButton, null);
        mainPanel.add(radioGroupPanel, BorderLayout.EAST);
        // Being modal, setVisible(true) blocks the caller until OK or Cancel closes the window.
        this.setModal(true);
        // The shared group keeps at most one of the two options selected at a time.
        buttonGroup.add(rbAppendEntries);
        buttonGroup.add(rbOverwriteEntries);
        registerGlobalStandards(okButton, cancelButton);
        this.setResizable(false);
    }

    public void setFileName(String fileName)
    {
        // Each setter repacks because the dialog is not resizable, so pack is the only way its
        // size follows new label text such as a long file path.
        this.lFileName.setText(fileName);
        this.pack();
    }

    public void setLinesReaded(int linesReaded)
    {
        // The count is shown as plain decimal text, e.g. 120 becomes "120".
        this.lLinesReaded.setText(Integer.toString(linesReaded));
        this.pack();
    }

    public void setErrorLinesCount(int errorLinesCount)
    {
        this.lErrorLines.setText(Integer.toString(errorLinesCount));
        this.pack();
    }

    public int getSelectedOption()
    {

        // With the button group allowing one selection, at most one of the checks below matches;
        // if neither does, NO_SELECTED is returned.
        int selectedOption = NO_SELECTED;

        if (rbAppendEntries.isSelected())
        {
            selectedOption = APPEND_ENTRIES;
        }

        if (rbOverwriteEntries.isSelected())
        {
            selectedOption = OVERWRITE_ENTRIES;
        }
        return selectedOption;
    }

    void okButton_actionPerformed(ActionEvent e)
    {
        // MR_OK lets the caller tell a confirmation apart from a cancel.
        this.setModalResult(MR_OK);
        this.setVisible(false);
    }

}
