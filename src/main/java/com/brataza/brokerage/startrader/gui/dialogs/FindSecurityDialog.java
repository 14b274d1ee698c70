/*
 * An abstract dialog for searching securities and choosing one of the results. Subclasses supply
 * the criteria panel, the search itself and an optional paging panel; this class wires up the
 * search button, the Enter and Escape shortcuts, a results table that displays the model through a
 * SortModelMapper, and the OK and Cancel buttons. A search first clears the model and disables the
 * buttons while the subclass search runs. When the table is still empty afterwards and the search
 * did not return 2, a not-found message is shown. Results arrive through setFindSecurityResults,
 * and accept maps the selected view row back to the model to set result and the OK modal result.
 * Label, field and table fonts are read and written through a ConfigurationKeeper.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParameters;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.FoundSecurities;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.gui.actions.StopAction;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.TitleBar;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.OperationResult;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.brokerage.startrader.gui.panels.SecuritySearchPanel;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.model.SearchSecuritiesTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.SearchSecuritiesTableModelFactory;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.brokerage.startrader.util.config.FontConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CancelTriggerEvent;
import com.brataza.service.com.backend.requests.CancelTriggerListener;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 *
 * dispaly dialog to find security
 *
  */
public abstract class FindSecurityDialog extends CDialog implements CancelTriggerListener, OperationResult, FontConfigurable {

    private static Logger logger = Logger.getLogger(FindSecurityDialog.class.getName());

    protected JPanel basePanel = new JPanel();
    protected SecuritySearchPanel searchPanel = null;
    protected JPanel resultsPanel = new JPanel();
    protected JPanel buttonsPanel = new JPanel();
    /**
     * This placeholder is replaced in init by the search panel's own button before any listener is
     * attached, so the wiring applies to the button the panel displays.
     */
    protected CButton searchButton = new CButton();
    protected JButton pbOk = new OKButton();
    protected JButton pbCancel = new CancelButton();

    protected JScrollPane tableScrollPane = new JScrollPane();
    protected JTable resultsTable = new StartraderTable();

    /**
     * if we get no result, we need visible message
     */
    protected JLabel noResultLabel = new JLabel();

    protected SearchSecuritiesTableModel tableModel;
    protected SortModelMapper sortMapper;
    protected SortConfiguration sortConf;

    /**
     * current selected value
     */
    protected FindSecurityResult result = null;
    /**
     * This stays null when the single-argument constructor is used; initTableModel then passes
     * null to the table model factory.
     */
    protected FindSecurityParameters parameters = null;

    /**
     * the component to receive the focus first
     */
    protected Component focusComponent = null;

    /**
     * Lists the font settings handled by getConfiguration and assignConfiguration; the table's
     * fonts are included only while "TableFont" is listed here.
     */
    public static String[] FONT_ATTRIBUTES = { "LableFont", "FieldFont", "TableFont" };

    /**
     *
     * shortcut accept dialog
     */
    protected Action okAction = new AbstractAction() {
        /**
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            FindSecurityDialog.this.accept();
        }
    };

    /**
     *
     * short cut to cancel dialog
     */
    protected Action cancelAction = new AbstractAction() {
        /**
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    };

    /**
     *
     * searh button listener
     */
    protected ApplicationAction searchButtonAction = new NoScopedAction() {
        protected int applicationActionPerformed(ActionEvent e) throws ClassifiedException {
            setActionParent(getContentPane());
            try {
                // Search and Cancel are disabled for the whole run and re-enabled in the finally
                // block, even when search throws. OK stays disabled here; setFindSecurityResults
                // is what enables it again.
                setCommonButtonsEnabled(false);
                pbOk.setEnabled(false);
                // The model is cleared before searching so that the row count checked afterwards
                // reflects only this search.
                tableModel.clear();
                int result = search(getCancelTrigger());
                // The not-found message appears only when the table has no rows and search
                // returned something other than 2. For example, an empty table after a return
                // value of 1 shows the message; an empty table after a return value of 2 does not.
                showSecurityNotFoundMessage(getTableModel().getRowCount() < 1 && result != 2);

            }
            catch (ClassifiedException ex) {
                throw ex;
            }
            finally {
                setCommonButtonsEnabled(true);
            }

            return 1;
        }

        public int getExecutionMode() {
            return 2;
        }
    };

    /**
     * runs search action if user pressed enter in form.
     */
    protected Action searchOnEnterKeyPressedAction = new NoScopedAction() {
        /**
         * @param e ActionEvent
         */
        protected int applicationActionPerformed(ActionEvent e) {
            // Enter pressed while a combo box popup is open does nothing here, so confirming a
            // choice in the popup does not also start a search.
            if (!((e.getSource() instanceof JComboBox) && ((JComboBox) e.getSource()).isPopupVisible())) {
                searchButton.doClick();
            }
            return 1;
        }
    };

    protected void setCommonButtonsEnabled(boolean b) {
        searchButton.setEnabled(b);
        pbCancel.setEnabled(b);
    }

    /**
     * basic constructor.
     * initializes buttons, tables...
     */
    public FindSecurityDialog(FindSecurityParameters parameter, Object caller) {

        // Exceptions from init and initDialog are logged rather than thrown, so a failed build
        // still produces a dialog object, possibly only partly laid out.
        super(caller, NLS.getNLS("FindSecurityDialog.DIALOG_TITLE"));
        this.parameters = parameter;
        try {
            init();
            initDialog();
        }
        catch (Exception e) {
            logger.log(1, e);
        }
    }

    public FindSecurityDialog(Object caller) {
        this(null, caller);
    }

    protected void initTableModel() {
        tableModel = SearchSecuritiesTableModelFactory.getInstance().getModel(parameters == null ? null : parameters.get(105));
        sortMapper = new SortModelMapper(tableModel);
        sortConf = new SortConfiguration(0);
        // The table displays the sort mapper rather than the model, so a view row index can differ
        // from its model index; accept converts between them.
        sortMapper.setSortConfiguration(sortConf);
        resultsTable.setModel(sortMapper);
    }

    protected void init() throws Exception {
        pbOk.addActionListener(okAction);
        pbOk.setEnabled(false);
        pbCancel.addActionListener(cancelAction);
        initTableModel();
        resultsTable.addMouseListener(
            new java.awt.event.MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    resultsTable_mouseClicked(e);
                }
            });

        // Enter on the table accepts the selected row and Escape cancels. The Escape binding on
        // basePanel applies anywhere in the focused window.
        resultsTable.registerKeyboardAction(okAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        resultsTable.registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        basePanel.registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        resultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));

        // createSearchPanel is called while the base constructor is still running, before any
        // subclass field initialisers have run, so a subclass implementation sees those fields at
        // their default values.
        searchPanel = createSearchPanel(parameters);
        //new border to show that its search panel
        searchPanel.setBorder(new TitledBorder(Resources.getPixelBorder(), "")); //$NON-NLS-1$
        if (searchPanel instanceof SecuritySearchPanel) {
            searchButton = searchPanel.getSearchButton();
        }
        searchButton.setText(NLS.getNLS("GLOBAL.SEARCH")); //$NON-NLS-1$
        searchButton.addActionListener(searchButtonAction);
        searchButton.setDefaultCapable(true);
        searchButton.setDefaultPanelButton(true);

        // Each non-null component listed by the panel gets Enter bound to an action that clicks
        // the search button; a null list means no such bindings are added.
        List componentsForSearchOnEnter = searchPanel.getComponentsForSearchOnEnter();
        if (componentsForSearchOnEnter != null) {
            Iterator searchOnEnterIt = componentsForSearchOnEnter.iterator();
            while (searchOnEnterIt.hasNext()) {
                JComponent searchOnEnterComp = (JComponent) searchOnEnterIt.next();
                if (searchOnEnterComp != null) {
                    searchOnEnterComp.registerKeyboardAction(searchOnEnterKeyPressedAction,
                                                             KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                }
            }
        }

        resultsPanel.setLayout(new BorderLayout());
        tableScrollPane.setPreferredSize(new Dimension(630, 350));

        // The close handler turns any close that did not come from accept into MR_CANCEL.
        addWindowListener(
            new java.awt.event.WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    this_windowClosed(e);
                }
            });

        resultsPanel.setPreferredSize(new Dimension(630, 350));
        tableScrollPane.getViewport().add(resultsTable, null);

        JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 2));
        noResultLabel.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()));
        infoPanel.add(noResultLabel);
        resultsPanel.add(infoPanel, BorderLayout.NORTH);

        resultsPanel.add(tableScrollPane, BorderLayout.CENTER);

        buttonsPanel.add(pbOk, null);
        buttonsPanel.add(pbCancel, null);

        // basePanel uses a vertical BoxLayout, which ignores these BorderLayout constraints. The
        // panels therefore stack in the order they are added: search, results, whatever
        // addPagingPanel adds, and then the buttons.
        basePanel.add(searchPanel, BorderLayout.NORTH);
        basePanel.add(resultsPanel, BorderLayout.CENTER);
        addPagingPanel();
        basePanel.add(buttonsPanel, BorderLayout.SOUTH);

        this.getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new TitleBar(), null);
        getContentPane().add(basePanel, BorderLayout.CENTER);

        // initTable is a hook for subclasses, called last, once the table, its model and the
        // layout all exist.
        initTable();
    }

    public SearchSecuritiesTableModel getTableModel() {
        return tableModel;
    }

    /**
     *
     * get table of dialog.
     * to configure it for derived classes.
     */
    public JTable getTable() {
        return resultsTable;
    }

    public void setFocusComponent(Component c) {
        this.focusComponent = c;
    }

    /**
     *
     * get component to focus first
     */
    public Component getFocusComponent() {
        return focusComponent;
    }

    public FindSecurityResult getResult() {
        return result;
    }

    /**
     * creates the panel holding the search criteria
     */
    abstract protected SecuritySearchPanel createSearchPanel(FindSecurityParameters p);

    /**
     *
     * overwrite it if you have pagebars
     */
    protected void addPagingPanel() {
    }

    /**
     * sets the initial search term
     */
    abstract public void setInitialSearchTerm(String s);

    /**
     * setSecurityClass
     */
    abstract public void setSecurityClass(CSValue csvSecurityClass);

    protected void clearAll() {
        result = null;
        // The model's result list is emptied in place, and the change is then fired so the table
        // redraws its rows.
        tableModel.getFindSecurityResults().clear();

        tableModel.fireTableDataChanged();
    }

    protected void cancel() {
        closeDialog(null);
    }

    protected void closeDialog(Object o) {
        setModalResult(MR_CANCEL);
        setVisible(false);
    }

    protected void accept() {
        // Example: if sorting places model row 3 at view row 0, selecting the top row maps to 3
        // and result becomes that security. With no row selected, result and visibility are left
        // unchanged and only the modal result is set.
        int row = resultsTable.getSelectedRow();
        if (row >= 0) {
            if (sortMapper != null) {
                row = sortMapper.mapToRealModelIndex(row);
            }
            result = tableModel.getSecurityResultAt(row);
            searchButton.setEnabled(true);

            setVisible(false);
        }
        setModalResult(MR_OK);
    }

    /**
     * @param e the MouseEvent
     */
    protected void resultsTable_mouseClicked(MouseEvent e) {
        // A double click accepts the row under the current selection, just as OK and Enter do.
        if (e.getClickCount() == 2) {
            accept();
        }
    }

    abstract protected int search(CancelTrigger cancelTrigger) throws ClassifiedException;

    /**
     * @param e the WindowEvent
     */
    void this_windowClosed(WindowEvent e) {
        // An MR_OK already set by accept is kept; any other modal result is turned into MR_CANCEL.
        if (getModalResult() != MR_OK) {
            setModalResult(MR_CANCEL);
        }
    }

    public void show() {
        // Focus moves to the table only when it holds more than one row. Fonts are applied on
        // every showing, before the dialog becomes visible.
        if (getTableModel().getRowCount() > 1) {
            resultsTable.requestFocus();
        }
        applyFontConfiguration();
        super.show();
    }

    private void applyFontConfiguration() {
        // The font settings stored for FindSecurityDialog are applied; when none are stored, the
        // current fonts stay as they are.
        FontConfigurable conf = FontConf.getInstance().getConfigurable(FindSecurityDialog.class);
        if (conf != null) {
            assignConfiguration(conf.getConfiguration(0), 0);
        }
    }

    protected void initTable() {
    }

    public void cancelTriggerChanged(CancelTriggerEvent event) {
        // Only a change value of 0 unblocks long-progress actions and removes the trigger from
        // StopAction, and the removal happens only if that action is registered.
        if (event.getChange() == 0) {
            ApplicationAction.setLongProgressActionsBlocked(false);
            StopAction stopAction = (StopAction) OSGiServices.get(IActionManager.class).getActionByName("StopAction");
            if (stopAction != null) {
                stopAction.removeTrigger(event.getTrigger());
            }
        }
    }

    public void setFindSecurityResults(FoundSecurities res) {
        this.tableModel.setFindSecurityResults(res == null ? null : res.getSecurityList());
        this.tableModel.fireTableDataChanged();

        // Any rows found mean the first row is selected, the table gets focus and OK is enabled.
        // With exactly one row, result is preset, so getResult returns that security even without
        // an accept; with several rows, result keeps its earlier value until accept is called.
        if (tableModel.getRowCount() > 0) {
            resultsTable.getSelectionModel().setSelectionInterval(0, 0);
            resultsTable.requestFocus();
            pbOk.setEnabled(true);
            if (tableModel.getRowCount() == 1) { // We have only one row, choose it
                result = tableModel.getSecurityResultAt(0);
            }
        } else {
            pbOk.setEnabled(false);
        }
        resultsTable.repaint();
    }

    protected void showSecurityNotFoundMessage(boolean b) {
        if (b) {
            UIService uiService = OSGiServices.get(UIService.class);
            // The error is shown through the UIService message handler, anchored to the dialog's
            // content pane.
            uiService.getMessageHandler().showNLSUserError("error.security.not.found", getContentPane());
        }
    }

    public String[] getFontAttributes() {
        return FONT_ATTRIBUTES;
    }

    public ConfigurationKeeper getConfiguration(int index) {
        visitComponents(searchPanel);
        ConfigurationKeeper result = super.getFontConfiguration(FONT_ATTRIBUTES);
        if (Arrays.asList(FONT_ATTRIBUTES).contains("TableFont")) {
            // The cast requires the table to be a StartraderTable; getTable returns resultsTable,
            // which is created as one.
            StartraderTable searchTable = (StartraderTable) getTable();
            searchTable.getFontConfiguration(result);
        }
        return result;
    }

    public void assignConfiguration(ConfigurationKeeper conf, int index) {
        visitComponents(searchPanel);
        // The dialog's own fonts are written from conf, and the index is passed only to the table.
        super.writeFontConfiguration(conf, FONT_ATTRIBUTES);
        if (Arrays.asList(FONT_ATTRIBUTES).contains("TableFont")) {
            StartraderTable searchTable = (StartraderTable) getTable();
            searchTable.assignConfiguration(conf, index);
        }
    }
}
