package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.Index;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.exceptions.IndexEntryException;
import com.brataza.service.bm.marketdata.exceptions.IndexQuoteKeyException;
import com.brataza.service.bm.marketdata.exceptions.NoSuchIndexException;
import com.brataza.service.bm.marketdata.push.IIndexManager;
import com.brataza.service.core.IConfigurationService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.PushException;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Adds a index watch list table
 * 
 */
public class AddIndexWatchlistTableAction extends AddWatchlistTableAction {

    /**
     * The index
     */
    private Index index;

    /** 
     * Whether failed index entries are reported to the user.
     */
    private boolean showIndexQuoteKeyError;

    /**
     * Constructor for AddIndexWatchlistTableAction.
     * @param index_ Index The index, the WatchList is based on.
     * @param replaceExisting_ boolean replace existing instance
     * @param sortconfiguration_ SortConfiguration The sort configuration the new WatchlistTable will use.
     */
    public AddIndexWatchlistTableAction(Index index_, boolean replaceExisting_, SortConfiguration sortconfiguration_) {
        super(replaceExisting_, sortconfiguration_);

        IConfigurationService config = OSGiServices.get(IConfigurationService.class);
        // Failed index entries are reported unless the configuration sets
        // application.showIndexQuoteKeyError to false.
        this.showIndexQuoteKeyError = config.getBoolean("application.showIndexQuoteKeyError", true);

        this.index = index_;
        // The index name becomes the action name without an NLS lookup. A null index fails here,
        // at construction.
        loadNameWithoutNls(index_.getName());
    }

    /**
     * Constructor for AddIndexWatchlistTableAction.
     * @param index_ Index The index, the WatchList is based on.
     */
    public AddIndexWatchlistTableAction(Index index_) {
        this(index_, false, null);
    }

    /** 
     * Creates the watch list table and fills it with the quote keys of the index.
     */
    protected int applicationActionPerformed(ActionEvent event) throws Exception {
        try {
            Collection quotekeys = null;

            IIndexManager indexManager = OSGiServices.get(IIndexManager.class);

            try {
                quotekeys = indexManager.getQuoteKeys(index);
            }
            catch (IndexEntryException e) {
                // A partial failure still yields the keys that did resolve. The action is aborted
                // with a system error only when no successful keys are available.
                quotekeys = e.getSuccessfulQuoteKeys();
                
                if (quotekeys == null) {
                    String errorMessage = NLS.getNLS("push.indexList.noindex.error", new Object[] { index.getName()});
                    throw new ClassifiedException(ClassifiedException.SYSTEM_ERROR, errorMessage);
                }
                else {
                    // With reporting off, the failed entries are dropped silently and the table is
                    // built from the successful keys.
                    if (showIndexQuoteKeyError) {
                        Collection indexQuoteKeyExceptionList = e.getIndexQuoteKeyExceptions();
                        int size = indexQuoteKeyExceptionList.size();

                        String errorHead = NLS.getNLS("push.indexList.indexEntries.error", new String[] { index.getName(), String.valueOf(size)});
                        JLabel error = new JLabel();
                        error.setText(errorHead);

                        JTextArea errorList = new JTextArea();
                        JScrollPane scrollP = new JScrollPane(errorList);

                        StringBuffer errorAsText = new StringBuffer();



                        // Each row is the localized code and stock exchange id, followed by the
                        // exception message and a newline. The two-element array is refilled for
                        // every entry.
                        String errorRow[] = new String[2];
                        for (Iterator iter = indexQuoteKeyExceptionList.iterator(); iter.hasNext();) {
                            IndexQuoteKeyException element = (IndexQuoteKeyException) iter.next();

                            errorRow[0] = element.getCode();
                            errorRow[1] = element.getStockExchangeId();

                            String row = NLS.getNLS("push.indexList.indexEntries.error.row", errorRow);

                            errorAsText.append(row);
                            errorAsText.append(element.getMessage());
                            errorAsText.append('\n');


                        }
                        errorList.setText(errorAsText.toString());
                        // The list sits in a fixed 100 x 100 scroll pane, so a long error list
                        // scrolls instead of enlarging the dialog.
                        scrollP.setPreferredSize(new Dimension(100, 100));

                        JPanel panel = new JPanel();
                        panel.setLayout(new BorderLayout(3, 3));
                        panel.add(error, BorderLayout.NORTH);
                        panel.add(scrollP, BorderLayout.SOUTH);

                        String title = NLS.getNLS("push.indexList.indexEntries.error.title");

                        // The error dialog is shown before the table is created. Afterwards the
                        // action continues with the keys that did resolve.
                        CsJOptionPane.showMessageDialog(userPanel, panel, title, JOptionPane.ERROR_MESSAGE);
                    }
                }

            }


            // The cast below requires userPanel to hold a WatchlistTable once the superclass call
            // returns.
            super.applicationActionPerformed(event);



            WatchlistTable watchListTable = (WatchlistTable) userPanel;
            WatchlistTableModel watchListModel = watchListTable.getWatchlistTableModel();
            if (watchListModel != null) {
                watchListModel.setListIndex(index.getId());
                // The list index is set before the keys are inserted at position 0. The table is
                // then re-sorted through its sort model.
                watchListModel.insertQuoteKeys(quotekeys, 0);

                watchListTable.getSortTableModel().sort();
            }



        }
        catch (NoSuchIndexException e) {
            // NoSuchIndexException and PushException are rethrown as system errors with a
            // localized message naming the index, keeping the original cause.
            String errorMessage = NLS.getNLS("push.indexList.noindex.error", new Object[] { index.getName()});
            throw new ClassifiedException(ClassifiedException.SYSTEM_ERROR, errorMessage, e);

        }
        catch (PushException e) {
            String errorMessage = NLS.getNLS("push.indexList.server.error", new Object[] { index.getName()});
            throw new ClassifiedException(ClassifiedException.SYSTEM_ERROR, errorMessage, e);
        }
        return 1;
    }

    /** 
     * Returns the default panel height, based on 20 displayed rows in the WatchList. (Needed to calculate the default tile size)
     */
    protected int getPanelHeight() {
        // Height is 20 rows plus 30 pixels. For example, a row height of 16 gives 16 * 20 + 30 =
        // 350. Without a JTable it falls back to 500.
        return ((BaseTable) userPanel).getTable() != null ? ((BaseTable) userPanel).getTable().getRowHeight() * 20 + 30 : 500;
    }

    /**
     * Indicator whether to show a dialog or not.
     * @return boolean If <code>true</code>, the dialog is shown, the dialog is not shown if this returns <code>false</code>.
     */
    public boolean showDialog() {
        return false;
    }

    /** 
     * Calculates the WatchList title from the index name and the sort configuration name and returns it.
     */
    protected String getPanelName() {
        // For example, index name "Alpha" and sort configuration "Gainers" give "Alpha Gainers"
        // before the uniqueness check. Without a sort configuration name, only the index name is
        // used.
        String title = this.index.getName();
        if (this.sortConfiguration != null && this.sortConfiguration.getName() != null) {
            title += " " + this.sortConfiguration.getName();
        }
        //check if title is a valid title for unique access
        title = OSGiServices.get(IPanelManager.class).getValidNameFromBase(title, null);
        return title;
    }

    /** Creates this WatchListTable via the static method */
    protected BasePanel createPanel() {
        // The table is created with no first argument, the index id and the unique panel name.
        return WatchlistTable.createWatchlistTable(null, index.getId(), panelName);
    }

}
