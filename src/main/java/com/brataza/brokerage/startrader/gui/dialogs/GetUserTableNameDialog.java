/*
 * Asks the user for a table name and an optional keyboard shortcut, for a new table or to change
 * an existing one. The shortcut field does not take typed text: its key listener turns each key
 * press into an IStroke and shows that instead. Pressing OK runs pbOk_actionPerformed, which
 * checks the name against existing panels and the shortcut against the IActionManager service.
 * Only when both checks pass are tableName stored and the dialog hidden; otherwise a warning is
 * shown. Callers read getTableName and getShortCut after the dialog closes, using the modal result
 * to tell OK from cancel.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.IStroke;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class GetUserTableNameDialog extends CDialog {

    static Logger logger = Logger.getLogger(GetUserTableNameDialog.class.getName());
    JPanel mainPanel = new JPanel();
    JPanel btnPanel = new JPanel();
    JPanel basePanel = new JPanel();
    JPanel titelPanel = new JPanel();
    OKButton pbOk = new OKButton();
    CancelButton pbCancel = new CancelButton();
    Border border;

    JTextField tableNameField = new JTextField();
    JLabel tableNameLabel = new JLabel();

    JTextField shortCutField = new JTextField();
    JLabel shortCutLabel = new JLabel();

    JLabel dialogTitel = new JLabel();
    String dialogMessage;
    /**
     * This is the current shortcut, and null means none. It starts as the stroke passed in and is
     * replaced by each accepted key press in the shortcut field.
     */
    IStroke shortCut;
    /**
     * tableName is set only when OK passes validation, so it stays null on a fresh dialog and
     * after cancel. The name passed in goes to oldTableName instead.
     */
    String tableName;
    Class tableClass;

    /**
     * These hold the values passed in, so OK accepts an unchanged name or shortcut even though it
     * already exists or is already registered.
     */
    IStroke oldShortCut;
    String oldTableName;


    /**
     *  Constructor for the getUserTableNameDialog object
     *
     */
    public GetUserTableNameDialog(Component parent, String dialogTitel, Class actTableClass, String dialogMessage) {

        // This constructor is for a new table, with no name or shortcut to prefill. Any existing
        // panel name or registered shortcut is therefore refused.
        this(parent, dialogTitel, dialogMessage, null, actTableClass, null);
    }


    /**
     *  Constructor for the getUserTableNameDialog object
     *
     */
    public GetUserTableNameDialog(Component parent, String dialogTitel, String dialogMessage, String actTableName, Class actTableClass, IStroke actStroke) {

        super(getOptimalParent(parent), dialogTitel);

        oldTableName = actTableName;
        oldShortCut = actStroke;

        this.shortCut = actStroke;
        this.tableClass = actTableClass;
        // A failure while building the dialog is only logged, and the constructor still returns a
        // possibly partly built dialog.
        try {
            this.dialogMessage = dialogMessage;
            jbInit();
            setDefaultSize();
            Tool.centerOnScreen(this);
        }
        catch (Exception e) {
            logger.log(1, e);
        }
    }


    /**
     * setChangeMode
     *
     * @param mode boolean
     */
    public void setChangeMode(boolean mode) {
        // true disables the name field so only the shortcut can change, and moves focus to the
        // shortcut field; false enables the name field again. The gray disabled text color is set
        // either way.
        tableNameField.setEnabled(!mode);
        tableNameField.setDisabledTextColor(Colors.NEUTRAL_GRAY);
        if (mode) {
            shortCutField.requestFocusInWindow();
        }
    }


    private void jbInit() throws Exception {
        border = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        basePanel.setLayout(new BorderLayout());
        setResizable(false);
        dialogTitel.setBorder(border);
        dialogTitel.setText(dialogMessage);
        dialogTitel.setFont(new Font("Dialog", Font.BOLD, 13));
        // Fixes the message height at 30 pixels while keeping its preferred width.
        dialogTitel.setPreferredSize(new Dimension(dialogTitel.getPreferredSize().width, 30));

        titelPanel.setLayout(new BorderLayout());
        titelPanel.add(getTitleBar(), BorderLayout.NORTH);
        titelPanel.add(dialogTitel, BorderLayout.CENTER);

        mainPanel.setBorder(border);
        mainPanel.setLayout(new GridBagLayout());

        tableNameField.setPreferredSize(new Dimension(200, 20));
        // Selecting the prefilled name lets the first typed character replace it.
        if (oldTableName != null) {
            tableNameField.setText(oldTableName);
            tableNameField.selectAll();
        }
        tableNameLabel.setText(NLS.getNLS("watchlist.usertablename.label"));
        shortCutLabel.setText(NLS.getNLS("watchlist.usertablename.shortcut"));
        shortCutField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                shortCutField_keyPressed(e);
            }
        });
        shortCutField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                shortCutField_focusGained(e);
            }


            public void focusLost(FocusEvent e) {
                shortCutField_focusLost(e);
            }
        });
        if (oldShortCut != null) {
            shortCutField.setText(oldShortCut.toString());
        }

        // The fields sit in a two-by-two grid with 5-pixel insets. Labels go in column 0, anchored
        // west, and fields go in column 1, stretched horizontally.
        mainPanel.add(tableNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(tableNameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(shortCutLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(shortCutField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        getContentPane().add(basePanel, null);
        basePanel.add(titelPanel, BorderLayout.NORTH);
        basePanel.add(mainPanel, BorderLayout.CENTER);
        basePanel.add(btnPanel, BorderLayout.SOUTH);
        btnPanel.add(pbOk, null);
        btnPanel.add(pbCancel, null);

        registerGlobalStandards(pbOk, pbCancel);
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
        // Making OK the root pane's default button lets Enter trigger it. shortCutField_keyPressed
        // skips Enter, so that key never becomes a shortcut.
        getRootPane().setDefaultButton(pbOk);
        pbOk.requestFocus();
    }


    /**
     * Setter for property tableName.
     *
     * @param tableName New value of property tableName.
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }


    /**
     * Getter for property tableName.
     *
     * @return Value of property tableName.
     */
    public String getTableName() {
        return tableName;
    }


    /**
     * Setter for property shortCut.
     *
     * @param shortCut New value of property shortCut.
     */
    public void setShortCut(IStroke shortCut) {
        this.shortCut = shortCut;
    }


    /**
     * Getter for property shortCut.
     *
     * @return Value of property shortCut.
     */
    public IStroke getShortCut() {
        return shortCut;
    }


    @Override
	protected void closeDialog(Object event) {
        // On cancel the result is MR_CANCEL and the dialog is hidden, but shortCut may already
        // hold a stroke pressed before cancelling. Callers should therefore check the modal result
        // before reading it.
        setModalResult(MR_CANCEL);
        setVisible(false);
    }


    /**
     * Validates the entered name and shortcut; closes the dialog when both are
     * acceptable, otherwise shows a warning.
     */
    void pbOk_actionPerformed(ActionEvent e) {
        // MR_OK is set before validation. A failed check keeps MR_OK unless the warning dialog
        // returns false.
        setModalResult(MR_OK);
        String message = "";
        // The trimmed text is what gets validated and stored, and this local variable hides the
        // tableName field.
        String tableName = tableNameField.getText().trim();
        if (!("".equals(tableName))) {
            // A changed name is refused if a panel with that name already exists, while the
            // unchanged old name passes. The comparison is exact, so a change in case alone still
            // queries the panel manager.
            if (!(tableName.equals(oldTableName)) && OSGiServices.get(IPanelManager.class).doesPanelNameExist(tableName)) {
                message = NLS.getNLS("watchlist.usertablename.rename.warning");
            } else {
                // No shortcut at all, whether none was passed in or Backspace cleared it, is
                // accepted without further checks.
                IStroke shortCut = getShortCut();
                if (shortCut != null) {
                    if ((OSGiServices.get(IActionManager.class).isKeyInRange(shortCut))) {
                        // A stroke in range is accepted when it is the old shortcut or not yet
                        // registered, and is not a system key. For example, re-entering the old
                        // shortcut skips the registered check, but it is still refused if it is a
                        // system key.
                        if (((shortCut.equals(oldShortCut)) || (!(isAlreadySet(shortCut)))) && !(OSGiServices.get(IActionManager.class).isSystemKey(shortCut))) {
                            setTableName(tableName);
                            setVisible(false);
                        } else {
                            // A refused stroke gets the reserved-key message if it is a system
                            // key. Otherwise it gets the conflict message, naming in brackets the
                            // action that already uses it.
                            if (OSGiServices.get(IActionManager.class).isSystemKey(shortCut)) {
                                message = NLS.getNLS("GlobalPrefsDlg.KeyStroke.Reserved");
                            } else {
                                message = NLS.getNLS("GlobalPrefsDlg.Conflict", new Object[]{"[" + OSGiServices.get(IActionManager.class).getActionDescription(shortCut) + "]"});
                            }
                        }
                    } else {
                        message = NLS.getNLS("GlobalPrefsDlg.UseKeys");
                    }
                } else {
                    setTableName(tableName);
                    this.setVisible(false);
                }
            }
        } else {
            message = NLS.getNLS("watchlist.usertablename.rename.warning.emptyname");

        }
        // An empty message means the dialog has already closed. Otherwise the warning is shown: if
        // showWarningDialog returns false the dialog closes as cancelled, and otherwise it stays
        // open for another try.
        if (message.length() > 0) {
            if (!OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(message, this)) {
                setModalResult(MR_CANCEL);
                setVisible(false);

            }
        }
    }


    /**
     * Takes the pressed key combination as shortcut; backspace clears it,
     * enter is ignored.
     */
    void shortCutField_keyPressed(KeyEvent e) {
        // Enter is skipped, and Backspace clears both the text and the shortcut. Any other key
        // replaces the text with the stroke's string form and makes that stroke the shortcut.
        shortCutField.setCaretPosition(0);
        IStroke st = new IStroke(e);

        if (st.getKey() != KeyEvent.VK_ENTER) {
            if (st.getKey() == KeyEvent.VK_BACK_SPACE) {
                shortCutField.setText("");
                setShortCut(null);
            } else {
                shortCutField.setText(st.toString());
                setShortCut(st);
            }
        }
    }


    boolean isAlreadySet(IStroke st) {
        // True when IActionManager already has this stroke registered. The caller exempts the old
        // shortcut before asking.
        return (OSGiServices.get(IActionManager.class).isRegisteredKeycode(st));
    }

    void shortCutField_focusGained(FocusEvent e) {
        // The field is read-only while focused, so key presses cannot insert characters and only
        // shortCutField_keyPressed sets its text. It becomes editable again on focus loss.
        shortCutField.setEditable(false);
        shortCutField.setBackground(Color.white);
    }


    void shortCutField_focusLost(FocusEvent e) {
        shortCutField.setEditable(true);
    }
}
