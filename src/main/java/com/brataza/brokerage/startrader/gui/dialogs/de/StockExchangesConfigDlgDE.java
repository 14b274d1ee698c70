/*
 * Modal dialog for editing two tables of stock exchange entries: a flat copy of the default list
 * with one row per id, and a copy of the user-defined list. All edits go to clones made in the
 * constructor, and the caller's lists are written to only in the OK handler. On OK, the numeric
 * ids changed in the default copies are copied back into the original default entries by id
 * lookup, including entries nested in containers. The target list is then refilled with the edited
 * user-defined copies, and the German stock exchange service is notified. Selection listeners keep
 * at most one table selected and enable or disable the edit and delete buttons.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeContainer;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeEntry;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeInfo;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeInfoDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.tables.model.de.StockExchangesTableModelDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StockExchangesConfigDlgDE extends CDialog {
  private static Logger LOG = Logger.getLogger (StockExchangesConfigDlgDE.class.getName ());

  /**
   * Original default list, which may contain containers; its leaf entries receive the edited
   * numeric ids on OK.
   */
  private List<StockExchangeEntry> sourceList;
  /**
   * Caller's user-defined list; on OK it is cleared and refilled in place, so the caller sees the
   * result through the same list object.
   */
  private List<StockExchangeEntry> targetList;
  /**
   * Flat, de-duplicated clones shown in the default table; list indexes equal table rows.
   */
  private List<StockExchangeEntry> currentDefaultList;
  /**
   * Clones shown in the user-defined table; add, edit and delete change only this list until OK.
   */
  private List<StockExchangeEntry> currentUserDefinedList;
  /**
   * Maps the system value of a StockExchangeId to the one clone kept for that id; filled by
   * copyUniqueDefaults and read on OK.
   */
  private Hashtable<String, StockExchangeEntry> defaultEntriesById;

  StockExchangesTableModelDE defaultStockExchangesTableModel;
  StockExchangesTableModelDE userDefinedStockExchangesTableModel;
  JPanel topPanel = new JPanel();
  JLabel lDefStocks = new JLabel();
  JPanel defaultTablePanel = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  static JTable defaultStockExchangesTable;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel middlePanel = new JPanel();
  JLabel lUserDefinedStocks = new JLabel();
  JPanel userDefinedTablePanel = new JPanel();
  JScrollPane jScrollPane2 = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  JTable userDefinedStocksTable;
  JPanel buttonsPanel = new JPanel();
  JButton pbOk = new OKButton();
  JButton pbCancel = new CancelButton();
  JPanel defaultButtonsPanel = new JPanel();
  JButton defaultStocksEditButton = new JButton();
  JPanel userDefinedStocksButtonsPanel = new JPanel();
  JButton userDefinedEditButton = new JButton();
  JButton userDefinedAddButton = new JButton();
  JButton userDefinedDeleteButton = new JButton();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();

  /** Modale Gui zum ändern der aktuellen Liste mit den angezeigten Börseninformationen des Anlegers.
   * @param parent The parent gui
   * @param targetList Liste der benutzerdefinierten Einträge, die beim Bestätigen mit OK ersetzt wird */
  public StockExchangesConfigDlgDE (Object parent, List<StockExchangeEntry> sourceList, List<StockExchangeEntry> targetList) {
    super(parent, NLS.getNLS("dialog.stockexchange.change.title"));
    setModal (true);
    this.sourceList = sourceList;
    this.targetList = targetList;
    // Must exist before copyUniqueDefaults runs, because that method fills it.
    defaultEntriesById = new Hashtable<String, StockExchangeEntry>();
    // The copies are built before jbInit, because the table models are created on these very
    // lists.
    currentDefaultList = copyUniqueDefaults(sourceList);
    currentUserDefinedList = copyEntries(targetList);
    // A failure while building the layout is only logged, and pack and centering are skipped.
    try {
      jbInit ();
      pack ();
      Desk.centerScreen(this);
    } catch (Exception ex) {
      LOG.log (1, ex);
    }
  }

  void jbInit ()
    throws Exception {
    // Each model wraps the list object itself, so list changes appear after fireTableDataChanged.
    defaultStockExchangesTableModel = new StockExchangesTableModelDE(currentDefaultList);
    defaultStockExchangesTable = new JTable(defaultStockExchangesTableModel);
    userDefinedStockExchangesTableModel = new StockExchangesTableModelDE(currentUserDefinedList);
    userDefinedStocksTable = new JTable(userDefinedStockExchangesTableModel);

    // When this table gets a row, the other table's selection is cleared, so only one table shows
    // a selection; the other listener then sees row -1 and does not clear back.
    ListSelectionListener defaultListener = new ListSelectionListener() {
      public void valueChanged (ListSelectionEvent e) {
        updateButtonStates();
        if (defaultStockExchangesTable.getSelectedRow() > -1)
          userDefinedStocksTable.clearSelection();
      }
    };
    ListSelectionListener userDefinedListener = new ListSelectionListener() {
      public void valueChanged (ListSelectionEvent e) {
        updateButtonStates();
        if (userDefinedStocksTable.getSelectedRow() > -1)
          defaultStockExchangesTable.clearSelection();
      }
    };
    defaultStockExchangesTable.getSelectionModel().addListSelectionListener(defaultListener);
    userDefinedStocksTable.getSelectionModel().addListSelectionListener(userDefinedListener);

    getContentPane().setLayout(verticalFlowLayout1);
    // Single selection lets getSelectedRow identify exactly the entry to edit or delete.
    defaultStockExchangesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
    defaultStockExchangesTable.getTableHeader().setReorderingAllowed(false);
    userDefinedStocksTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    userDefinedStocksTable.getTableHeader().setReorderingAllowed(false );

    defaultStockExchangesTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked (MouseEvent e) {
        defaultStockExchangesTable_mouseClicked (e);
      }
    });
    defaultStockExchangesTable.addKeyListener(new KeyAdapter() {
      public void keyPressed (KeyEvent e) {
        defaultStockExchangesTable_keyPressed (e);
      }
    });
    lDefStocks.setText(NLS.getNLS("dialog.stockexchanges.config.default.table"));
    defaultTablePanel.setPreferredSize(new Dimension(390, 200));
    defaultTablePanel.setLayout(borderLayout1);
    jScrollPane1.setPreferredSize(new Dimension(0, 200));
    lUserDefinedStocks.setText(NLS.getNLS("dialog.stockexchanges.config.userdefined.table"));
    userDefinedTablePanel.setLayout(borderLayout2);
    jScrollPane2.setPreferredSize(new Dimension(4, 100));
    pbOk.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        pbOk_actionPerformed (e);
      }
    });
    pbCancel.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        closeDialog (e);
      }
    });
    defaultStocksEditButton.setText(NLS.getNLS("GLOBAL.EDIT"));
    defaultStocksEditButton.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        defaultStocksEditButton_actionPerformed (e);
      }
    });
    userDefinedEditButton.setText(NLS.getNLS("GLOBAL.EDIT"));
    userDefinedEditButton.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        userDefinedEditButton_actionPerformed (e);
      }
    });
    userDefinedAddButton.setText(NLS.getNLS("GLOBAL.ADD"));
    userDefinedAddButton.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        userDefinedAddButton_actionPerformed (e);
      }
    });
    userDefinedDeleteButton.setText(NLS.getNLS("GLOBAL.DELETE"));
    userDefinedDeleteButton.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        userDefinedDeleteButton_actionPerformed (e);
      }
    });
    topPanel.setLayout(borderLayout3);
    middlePanel.setLayout(borderLayout4);
    userDefinedStocksTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked (MouseEvent e) {
        userDefinedStocksTable_mouseClicked (e);
      }
    });
    userDefinedStocksTable.addKeyListener(new KeyAdapter() {
      public void keyPressed (KeyEvent e) {
        userDefinedStocksTable_keyPressed (e);
      }
    });
    getContentPane().add(topPanel, null);
    topPanel.add(lDefStocks, BorderLayout.CENTER);
    getContentPane().add(defaultTablePanel, null);
    defaultTablePanel.add(jScrollPane1, BorderLayout.CENTER);
    getContentPane().add(defaultButtonsPanel, null);
    getContentPane().add(middlePanel, null);
    jScrollPane1.getViewport().add(defaultStockExchangesTable, null);
    middlePanel.add(lUserDefinedStocks, BorderLayout.CENTER);
    getContentPane().add(userDefinedTablePanel, null);
    userDefinedTablePanel.add(jScrollPane2, BorderLayout.CENTER);
    getContentPane().add(userDefinedStocksButtonsPanel, null);
    getContentPane().add(buttonsPanel, null);
    jScrollPane2.getViewport().add(userDefinedStocksTable, null);
    buttonsPanel.add(pbOk, null);
    buttonsPanel.add(pbCancel, null);
    defaultButtonsPanel.add(defaultStocksEditButton, null);
    userDefinedStocksButtonsPanel.add(userDefinedEditButton, null);
    userDefinedStocksButtonsPanel.add(userDefinedAddButton, null);
    userDefinedStocksButtonsPanel.add(userDefinedDeleteButton, null);
    registerGlobalStandards(pbOk, pbCancel);
    // Preselects the first default row, and its listener enables the default edit button; on an
    // empty default list JTable rejects row 0 with IllegalArgumentException, which the constructor
    // catches and logs.
    defaultStockExchangesTable.setRowSelectionInterval(0, 0);
    defaultStockExchangesTable.requestFocus();
  }

  /**
   * Defaults are written back first, then the target list's contents are replaced, then listeners
   * of the service are told to reload, and only then is the dialog hidden.
   */
  void pbOk_actionPerformed (ActionEvent e) {
    defaultStockExchangesModify(sourceList);
    targetList.clear();
    targetList.addAll(currentUserDefinedList);
    OSGiServices.get(StockExchangeServiceDE.class).fireDataChanged();
    hide();
  }

  // Überträgt die in den bearbeiteten Kopien geänderte stockExchangeNumId zurück in die originalen Einträge
  // der Liste (auch innerhalb von Börsencontainern). Die Kopie wird dabei über die StockExchangeId gefunden.
  void defaultStockExchangesModify (List<StockExchangeEntry> list) {
    // Walks containers recursively; each leaf finds its edited clone by id and takes over its
    // numeric id. If two originals share an id, say both inside different containers, only one
    // clone was shown, and both originals receive that clone's numeric id. A leaf whose id is not
    // in the index gets null from the lookup and fails with a NullPointerException, so the list
    // must match the one indexed in the constructor.
    Object entry = null, clone = null;
    for( Iterator<StockExchangeEntry> i = list.iterator(); i.hasNext(); ) {
      entry = i.next();
      if (entry instanceof StockExchangeContainer)
        defaultStockExchangesModify(((StockExchangeContainer)entry).getChildren());
      else {
        StockExchangeInfoDE newEntry = (StockExchangeInfoDE)entry;
        StockExchangeInfoDE modelEntry = (StockExchangeInfoDE)defaultEntriesById.get( newEntry.getStockExchangeId ().getSystemValue() );
        newEntry.getStockExchangeNumId().copyFrom( modelEntry.getStockExchangeNumId() );
      }
    }
  }

  /**
   * A double click opens the edit dialog for the selected default row.
   */
  void defaultStockExchangesTable_mouseClicked (MouseEvent e) {
    if (e.getClickCount () == 2)
      editSelectedDefaultEntry ();
  }

  /**
   * Enter edits; Escape clicks the cancel button, so it takes the same path as pressing Cancel.
   */
  void defaultStockExchangesTable_keyPressed (KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      editSelectedDefaultEntry ();
      e.consume();
    }
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      pbCancel.doClick ();
      e.consume();
    }
  }

  /** @param sourceList die originale Liste der Default-Börsen */
  public void setDefaultStockExchangesList (List<StockExchangeEntry> sourceList) {
    this.sourceList = sourceList;
  }

  /** @return die originale Liste der Default-Börsen */
  public List<StockExchangeEntry> getDefaultStockExchangesList () {
    return sourceList;
  }

  // Löst die Container auf und legt je StockExchangeId nur eine Kopie an, die auch im Index abgelegt wird.
  private List<StockExchangeEntry> copyUniqueDefaults(List<StockExchangeEntry> list) {
    Object entry = null;
    StockExchangeInfo newEntry = null;
    List<StockExchangeEntry> newList = new ArrayList<StockExchangeEntry>();
    for( Iterator<StockExchangeEntry> i = list.iterator(); i.hasNext(); ) {
      entry = i.next();
      if (entry instanceof StockExchangeContainer)
        newList.addAll(copyUniqueDefaults(((StockExchangeContainer)entry).getChildren()));
      else {
        newEntry = ((StockExchangeInfo)entry).clone();
        if (!defaultEntriesById.containsKey(newEntry.getStockExchangeId().getSystemValue())) {
          newList.add( newEntry );
          defaultEntriesById.put( newEntry.getStockExchangeId().getSystemValue(), newEntry );
        }
      }
    } // for
    return newList;
  }

  /**
   * Clones entries one by one without flattening containers or removing duplicates.
   */
  private List<StockExchangeEntry> copyEntries(List<StockExchangeEntry> list) {
    List<StockExchangeEntry> newList = new ArrayList<StockExchangeEntry>();
    for( Iterator<StockExchangeEntry> i = list.iterator(); i.hasNext(); ) {
      newList.add( i.next().clone() );
    }
    return newList;
  }

  void defaultStocksEditButton_actionPerformed (ActionEvent e) {
    editSelectedDefaultEntry ();
  }

  /**
   * Edits the selected clone in place and keeps whatever the change dialog left in it, without
   * checking a modal result. The true flag marks a default entry.
   */
  private void editSelectedDefaultEntry () {
    int row = defaultStockExchangesTable.getSelectedRow ();
    // Row -1 means nothing is selected, and the size check guards the get call.
    if (row > -1 && currentDefaultList.size () > 0) {
      StockExchangeInfoDE entry = (StockExchangeInfoDE) currentDefaultList.get (row);
      StockExchangeChangeDialogDE changeDlg = new StockExchangeChangeDialogDE (this, entry, true);
      changeDlg.show ();
      changeDlg.dispose ();
      // fireTableDataChanged clears the JTable selection, so the same row is selected again
      // afterwards.
      refreshDefaultTable();
      defaultStockExchangesTable.setRowSelectionInterval(row, row);
      defaultStockExchangesTable.requestFocus ();
    }
  }

  /**
   * Deletes only if the warning dialog returns true, but the table is refreshed and reselected in
   * either case.
   */
  private void deleteSelectedUserDefined () {
    int row = userDefinedStocksTable.getSelectedRow ();
    int size = currentUserDefinedList.size ();
    if (row > -1 && size > 0) {
      if (OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog
        (NLS.getNLS("dialog.stockexchanges.config.delete.warning"), this))
        currentUserDefinedList.remove (row);
      refreshUserDefinedTable();
      size = currentUserDefinedList.size ();
      // Clamps the reselected row to the new end, e.g. with 3 rows and row 2 deleted, size 2 makes
      // row 1 selected. If the list is now empty nothing is selected, and the listener disables
      // edit and delete.
      if (size > 0) {
        if (row > size - 1)
          row = size - 1;
        userDefinedStocksTable.setRowSelectionInterval(row, row);
      }
      userDefinedStocksTable.requestFocus ();
    }
  }

  private void editSelectedUserDefined () {
    int row = userDefinedStocksTable.getSelectedRow ();
    if (row > -1 && currentUserDefinedList.size () > 0) {
      StockExchangeInfoDE entry = (StockExchangeInfoDE) currentUserDefinedList.get (row);
      StockExchangeChangeDialogDE changeDlg = new StockExchangeChangeDialogDE (this, entry, false);
      changeDlg.show ();
      changeDlg.dispose ();
      refreshUserDefinedTable();
      userDefinedStocksTable.setRowSelectionInterval(row, row);
      userDefinedStocksTable.requestFocus ();
    }
  }

  /**
   * Creates a fresh entry through the service and inserts it only when the change dialog ends with
   * MR_OK.
   */
  private void addUserDefined () {
    int row = userDefinedStocksTable.getSelectedRow ();
    StockExchangeInfoDE entry = OSGiServices.get(StockExchangeServiceDE.class).createStockExchangeInfo();
    StockExchangeChangeDialogDE changeDlg = new StockExchangeChangeDialogDE (this, entry, false);
    changeDlg.show ();
    changeDlg.dispose ();
    if (changeDlg.getModalResult() == CDialog.MR_OK) {
      // Inserts just below the selected row, e.g. selected row 1 puts the entry at index 2, which
      // is then selected; with no selection it is appended and left unselected.
      if (row > -1)
        currentUserDefinedList.add(row + 1, entry);
      else
        currentUserDefinedList.add(entry);
      refreshUserDefinedTable();
      if (row > -1)
        userDefinedStocksTable.setRowSelectionInterval(row + 1, row + 1);
      userDefinedStocksTable.requestFocus ();
    }
  }

  void userDefinedAddButton_actionPerformed(ActionEvent e) {
    addUserDefined();
  }

  void userDefinedEditButton_actionPerformed(ActionEvent e) {
    editSelectedUserDefined ();
  }

  void userDefinedDeleteButton_actionPerformed(ActionEvent e) {
    deleteSelectedUserDefined ();
  }

  /**
   * fireTableDataChanged makes the table re-read the row count and clears the selection, so
   * callers restore it.
   */
  private void refreshDefaultTable () {
    defaultStockExchangesTable.repaint ();
    defaultStockExchangesTableModel.fireTableDataChanged ();
  }

  private void refreshUserDefinedTable() {
    userDefinedStocksTable.repaint ();
    userDefinedStockExchangesTableModel.fireTableDataChanged ();
  }

  void userDefinedStocksTable_mouseClicked (MouseEvent e) {
    if (e.getClickCount () == 2)
      editSelectedUserDefined ();
  }

  /**
   * Enter edits, Delete removes after confirmation, Insert adds, and Escape acts like the cancel
   * button.
   */
  void userDefinedStocksTable_keyPressed (KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      editSelectedUserDefined ();
      e.consume();
    }
    else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
      deleteSelectedUserDefined ();
      e.consume();
    }
    else if (e.getKeyCode() == KeyEvent.VK_INSERT) {
      addUserDefined ();
      e.consume();
    }
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      pbCancel.doClick ();
      e.consume();
    }
  }

  /** @return direkter Zugriff auf die bearbeitete Kopie der Defaultliste */
  public List<StockExchangeEntry> getCurrentDefaultStockExchangesList () {
    return currentDefaultList;
  }

  /** @return direkter Zugriff auf die bearbeitete Kopie der UserDefinedList */
  public List<StockExchangeEntry> getCurrentUserDefinedStockExchangesList () {
    return currentUserDefinedList;
  }

  /**
   * The add button is never disabled here, since adding needs no selection; edit and delete need a
   * selected row in their own table.
   */
  private void updateButtonStates () {
    int row1 = defaultStockExchangesTable.getSelectedRow();
    int row2 = userDefinedStocksTable.getSelectedRow();
    defaultStocksEditButton.setEnabled(row1 > -1);
    userDefinedEditButton.setEnabled(row2 > -1);
    userDefinedDeleteButton.setEnabled(row2 > -1);
  }

}
