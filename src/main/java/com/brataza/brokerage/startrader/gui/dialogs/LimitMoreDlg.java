/*
 * Lets the user edit ten step widths, either as absolute values or as percentages, with the mode
 * chosen by two grouped radio buttons. The setters fill the step values and mode flags; the
 * getters return what the setters or a successful OK stored. Each absolute and percentage field
 * pair sits in one grid row, and clicking a radio button enables only the fields of the selected
 * mode. OK parses the selected mode's ten fields into CSValue objects and hides the dialog only if
 * all of them parse.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class LimitMoreDlg extends CDialog
{

    Logger logger = Logger.getLogger(LimitMoreDlg.class.getName());

    /**
     * Sets the size of all six step arrays and the number of grid rows; valid step indexes run
     * from 0 to 9.
     */
    private static final int STEP_COUNT = 10;
    JPanel mainPanel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel infoPanel = new JPanel();
    JPanel btnPanel = new JPanel();
    OKButton btnOK = new OKButton();
    CancelButton btnCancel = new CancelButton();
    JRadioButton absoluteButton = new JRadioButton();
    JRadioButton percentageButton = new JRadioButton();

    JLabel[] stepsLabelsAbs = new JLabel[STEP_COUNT];
    JTextField[] stepFieldsAbs = new JTextField[STEP_COUNT];
    CSValue[] stepsAbs = new CSValue[STEP_COUNT];
    JLabel[] stepsLabelsRel = new JLabel[STEP_COUNT];
    JTextField[] stepFieldsRel = new JTextField[STEP_COUNT];
    CSValue[] stepsRel = new CSValue[STEP_COUNT];

    ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * These flags follow the radio buttons only as of the last setter call or successful OK.
     * Clicking a radio button does not change them, so after a cancel they keep the previous mode.
     */
    private boolean absolute;
    private boolean percentage;

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /** Die Konstruktion der Dialogobjekte erfolgt
     * wahlweise modal
     */
    public LimitMoreDlg(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        // If any setup step throws, the exception is logged and both pack and centring are
        // skipped, leaving the dialog partly built.
        try
        {
            initComponents();
            pack();
            Tool.centerOnScreen(this);
        }
        catch (Exception ex)
        {
            logger.log(1, ex);
        }

    }

    public int getSteps()
    {
        return STEP_COUNT;
    }

    /** Schaltet Defaultbutton fest und atkiviert ihn*/
    public void show()
    {
        // A failure while setting the default button, the focus or showing is logged instead of
        // being thrown to the caller.
        try
        {
            // Defaultbutton festlegen
            this.getRootPane().setDefaultButton(btnOK);
            btnOK.requestFocus();
            super.show();
        }
        catch (Exception ex)
        {
            logger.log(1, ex);
        }

    }

    /** Setzt den absoluten Abstand eines Schritts */
    public void setStepAbs(int number, CSValue value)
    {
        // number must be 0 to 9, or the array access throws. stepsAbs keeps the CSValue object,
        // while the field shows its localized text.
        stepsAbs[number] = value;
        stepFieldsAbs[number].setText(value.getLocalizedValue());
    }

    public CSValue getStepAbs(int number)
    {
        return stepsAbs[number];
    }

    /** Setzt den prozentualen Abstand eines Schritts */
    public void setStepRel(int number, CSValue value)
    {
        // Same index rule as setStepAbs: number must be 0 to 9.
        stepsRel[number] = value;
        // lokalisieren
        stepFieldsRel[number].setText(value.getLocalizedValue());
    }

    public CSValue getStepRel(int number)
    {
        return stepsRel[number];
    }

    /** Setzt, ob absoluter Abstand angezeigt werden soll */
    public void setAbsolute(boolean absolute)
    {
        // setSelected does not fire the radio button's action listener, so the enabled state of
        // the fields is not updated here; setFieldsEnable has to be called separately.
        this.absolute = absolute;
        absoluteButton.setSelected(absolute);
    }

    /** Liefert, ob absoluter Abstand angezeigt werden soll */
    public boolean getAbsolute()
    {
        return absolute;
    }

    /** Setzt, ob prozentuale Angabe erfolgen soll */
    public void setPercentage(boolean percentage)
    {
        this.percentage = percentage;
        percentageButton.setSelected(percentage);
    }

    /** Liefert, ob prozentuale Angabe erfolgen soll */
    public boolean getPercentage()
    {
        return percentage;
    }

    /** initialisiert die Steuerelemente */
    private void initComponents() throws Exception
    {
        mainPanel.setLayout(borderLayout1);
        infoPanel.setLayout(gridBagLayout1);
        // Preselects absolute mode. Without it the group would start with neither button selected,
        // and OK would take the percentage branch.
        absoluteButton.setSelected(true);
        absoluteButton.setText(NLS.getNLS("dialog.more.absolute"));
        absoluteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                absoluteButton_actionPerformed(e);
            }
        });
        percentageButton.setText(NLS.getNLS("dialog.more.percentage"));
        percentageButton.setActionCommand("percentageButton");
        percentageButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                percentageButton_actionPerformed(e);
            }
        });

        String baseStep = NLS.getNLS("dialog.more.step") + " ";
        for (int i = 0; i < STEP_COUNT; i++)
        {
            // Labels count from 1 while the arrays count from 0; for i = 0 the label reads the
            // localized step word followed by 1.
            stepsLabelsAbs[i] = new JLabel(baseStep + (i + 1));
            stepsLabelsRel[i] = new JLabel(baseStep + (i + 1));

            // Only the absolute fields get a document from DocumentFactory. The percentage fields
            // keep a plain document, so their text is checked only when OK parses it.
            stepFieldsRel[i] = new JTextField();

            stepFieldsAbs[i] = new JTextField();

            stepFieldsAbs[i].setDocument(DocumentFactory.createDocument(
                    OSGiServices.get(ICSValueFactory.class)
                    .getCSValueObject(384)));

            stepFieldsAbs[i].setMinimumSize(new Dimension(70, 21));
            stepFieldsAbs[i].setPreferredSize(new Dimension(70, 21));

            // Grid columns are 0 for the absolute label, 1 for the absolute field, 2 for the
            // percentage label and 3 for the percentage field. Using row i + 1 keeps row 0 free
            // for the radio buttons, and weightx 1.0 gives the fields the extra width.
            infoPanel.add(stepFieldsAbs[i], new GridBagConstraints(1, i + 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(16, 22, 0, 10), 21, 0));
            infoPanel.add(stepsLabelsAbs[i], new GridBagConstraints(0, i + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(28, 29, 0, 0), 0, 0));
            infoPanel.add(stepsLabelsRel[i], new GridBagConstraints(2, i + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(28, 30, 0, 0), 0, 0));
            infoPanel.add(stepFieldsRel[i], new GridBagConstraints(3, i + 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(26, 21, 0, 45), 86, 0));
        }

        btnCancel.setText(NLS.getNLS("GLOBAL.CANCEL"));
        btnCancel.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                LimitMoreDlg.this.closeDialog(e);
            }
        });
        btnOK.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                btnOK_actionPerformed(e);
            }
        });
        registerGlobalStandards(btnOK, btnCancel);

        this.setResizable(false);

        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        mainPanel.add(infoPanel, BorderLayout.CENTER);

        infoPanel.add(absoluteButton, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 30, 0, 0), 0, 0));
        infoPanel.add(percentageButton, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 30, 0, 0), 0, 0));
        // This empty label sits in row 100, below step rows 1 to 10. Its top inset of 20 adds a
        // margin under the last step row.
        infoPanel.add(new JLabel(), new GridBagConstraints(0, 100, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));

        mainPanel.add(btnPanel, BorderLayout.SOUTH);
        btnPanel.add(btnOK, null);
        btnPanel.add(btnCancel, null);
        btnOK.setDefaultCapable(true);
        // Grouping makes the two radio buttons exclusive, so selecting one deselects the other.
        buttonGroup.add(absoluteButton);
        buttonGroup.add(percentageButton);
    }

    /** uebernimmt die eingegebenen Schrittweiten und schliesst den Dialog */
    protected void btnOK_actionPerformed(ActionEvent e)
    {
        try
        {
            // Only the selected mode's set is parsed; the other array keeps its previous values.
            // If one field fails, no step and no flag is replaced and the dialog stays open.
            CSValue[] parsed = new CSValue[STEP_COUNT];
            // The mode is taken from the button state at the moment OK is pressed, not from the
            // absolute flag.
            if (absoluteButton.isSelected())
            {
                for (int i = 0; i < STEP_COUNT; i++)
                {
                    parsed[i] = OSGiServices.get(ICSValueFactory.class)
                .getCSValueObject(384,
                                stepFieldsAbs[i].getText(),
                                true);
                }
                System.arraycopy(parsed, 0, stepsAbs, 0, STEP_COUNT);
                // Both flags are read from the buttons, so after a successful OK they match the
                // radio selection as it was when OK was pressed.
                absolute = absoluteButton.isSelected();
                percentage = percentageButton.isSelected();
            }
            else
            {
                for (int i = 0; i < STEP_COUNT; i++)
                {
                    parsed[i] = OSGiServices.get(ICSValueFactory.class)
                    .getCSValueObject(384, stepFieldsRel[i].getText(), true);
                }
                System.arraycopy(parsed, 0, stepsRel, 0, STEP_COUNT);
                absolute = absoluteButton.isSelected();
                percentage = percentageButton.isSelected();
            }
        }
        catch (CSValueException ex)
        {
            // The failing field is not marked. The user only sees that the dialog did not close.
            logger.log(5, ex);
            return;
        }

        this.setVisible(false);
    }

    /**
     * Each mode's ten fields are switched independently; passing false for both disables all
     * twenty fields.
     */
    public void setFieldsEnable(boolean absolute, boolean percentage)
    {
        for (int i = 0; i < STEP_COUNT; i++)
        {
            stepFieldsAbs[i].setEnabled(absolute);
            stepFieldsRel[i].setEnabled(percentage);
        }
    }

    void percentageButton_actionPerformed(ActionEvent e)
    {
        // Both buttons are read so that the fields of the mode just deselected are disabled as
        // well; the absolute handler below does the same work.
        setFieldsEnable(absoluteButton.isSelected(), percentageButton.isSelected());
        repaint();
    }

    void absoluteButton_actionPerformed(ActionEvent e)
    {
        setFieldsEnable(absoluteButton.isSelected(), percentageButton.isSelected());
        repaint();
    }
}
