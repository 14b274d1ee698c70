/*
 * Imports a semicolon-separated text file into the active watchlist table. The action finds the
 * enclosing Frame and opens a file chooser in the configured import directory under the STARTDIR
 * system property. Each non-empty line is parsed into a first-level descriptor. If none parse, an
 * error message names the file. Otherwise a confirm dialog shows the line counts and, on OK,
 * inserts the descriptors at row 0, first clearing the table when option 2 is chosen. The three
 * counters are reset by each loadDescriptors call and read afterwards for that dialog.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.WatchlistImportConfirmDialog;
import com.brataza.brokerage.startrader.gui.dialogs.WatchlistImportDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

public class WatchlistTableImportAction extends ScopedAction {
    private int linesRead = 0;
    private int validLinesCount = 0;
    private int errorLinesCount = 0;
    
    public int applicationActionPerformed(ActionEvent e, IBasePanel panel) throws Exception {
        if (panel instanceof WatchlistTable) {
            Component wnd;
            wnd = panel.getComponent();
            
            // The loop starts at the component's parent and climbs until it reaches a Frame, which
            // becomes the parent of both dialogs.
            do {
                wnd = wnd.getParent();
            } while (!(wnd instanceof Frame));

            this.setActionParent(wnd);

            WatchlistTable tbl = (WatchlistTable)panel;
            
            // A refused index state change or a read-only table returns 3 before any dialog opens.
            if (tbl.isIndexList() && !tbl.changeIndexState())
                return 3;
            if (!tbl.isEditable())
                return 3;

            WatchlistTableModel wChange = tbl.getWatchlistTableModel();

            // The path is plain string concatenation, so any separator between STARTDIR and the
            // configured directory must come from one of the two values.
            File fl = new File(System.getProperty("STARTDIR")
                            + OSGiServices.get(IConfigurationService.class)
                                    .getString("application.watchlist_import_directory"));
            WatchlistImportDialog dlg = new WatchlistImportDialog();

            dlg.setCurrentDirectory(fl);
            int ret = dlg.showOpenDialog(wnd);

            if (ret == JFileChooser.APPROVE_OPTION) {
                Collection unCoded = this.loadDescriptors(dlg.getSelectedFile()
                        .getAbsoluteFile());

                if (unCoded.isEmpty()){
                    Object[] args = new Object[] { dlg.getSelectedFile().getAbsolutePath() };
                    OSGiServices.get(UIService.class).getMessageHandler().showError(NLS.getNLS("watchlist.import.error.no.entries.in.file", args), ClassifiedException.SYSTEM_ERROR, wnd);
                }
                else {
                    WatchlistImportConfirmDialog dlgConfirm = new WatchlistImportConfirmDialog(wnd);
                    dlgConfirm.setLinesReaded(linesRead);
                    dlgConfirm.setErrorLinesCount(errorLinesCount);
                    dlgConfirm.setFileName(dlg.getSelectedFile().getAbsolutePath());
    
                    dlgConfirm.show();
                    
                    dlgConfirm.dispose();
                    
                    if (dlgConfirm.getModalResult() == CDialog.MR_OK) {
                        // Option 2 replaces the watchlist contents; any other confirmed option
                        // keeps existing rows and puts the imported ones in front of them.
                        if (dlgConfirm.getSelectedOption() == 2)
                            wChange.removeAllRows();
                        wChange.insertFirstLevelDescriptors(unCoded, 0);
                    }
                }
            }

            // Every path in this method returns 1, including a cancelled chooser and a file with
            // no valid entries.
            return 1;
        }

        return 1;
    }

    /**
     * Counts non-empty lines only. For a file with one valid line, one empty line and one
     * unparsable line, linesRead is 2, validLinesCount 1 and errorLinesCount 1. The reader is
     * closed in finally even when reading throws.
     */
    private Collection loadDescriptors(File file) throws Exception {
        this.linesRead = 0;
        this.validLinesCount = 0;
        this.errorLinesCount = 0;
        
        String line = null;
        BufferedReader reader = null;
        Collection res = new ArrayList();
        IFirstLevelDescriptor desc = null;
        reader = new BufferedReader(new FileReader(file));

        try {
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0)
                    continue;
                
                this.linesRead++;
                
                desc = parseDescriptor(line);
                if (desc == null)
                    this.errorLinesCount++;
                else {
                    this.validLinesCount++;
                    res.add(desc);
                }
            }
        }
        finally {
            reader.close();
        }

        return res;
    }
    
    /**
     * Splits at the first semicolon: "ABC;G1" gives security code "ABC" and group name "G1". A
     * line without a semicolon makes substring throw, leaving both null, so null is returned.
     * Factory failures also give null.
     */
    public static IQuoteKey parseQuoteKey(String line) {
        String securityCode = null;
        String groupName    = null;
        IQuoteKey qk = null;

        try {
            securityCode = line.substring(0,line.indexOf(';'));
            groupName = line.substring(line.indexOf(';')+1,line.length());
        }
        catch (Exception e) {
        }
        
        if ((groupName != null) && (securityCode != null))
            try {
                qk = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(securityCode,null,groupName);
            }
            catch (Exception e) {
            }
        else {
            qk = null;
        }
        
        return qk;
    }
    
    /**
     * Reads an optional state column (CLOSED, OPEN, PROGRESS or INACTIVE) followed by the values
     * kept in code, isin, groupName and wkn. Example: "OPEN;ABC;X1;G1;W1" sets open true, code
     * "ABC", isin "X1", groupName "G1" and wkn "W1". When trailing fields are missing, nextToken
     * throws and the exception is swallowed, leaving the later variables null. Only a null code
     * stops a descriptor from being built.
     */
    public static IFirstLevelDescriptor parseDescriptor(String line) {
        String code = null;
        String groupName = null;
        String isin = null;
        String wkn = null;
        boolean open = false;
        
        IFirstLevelDescriptor desc = null;

        try {
            // StringTokenizer skips empty fields, so each empty field gets a blank placeholder.
            // The loop is needed because one replaceAll pass turns ";;;" into "; ;;", and a second
            // pass gives "; ; ;". A leading empty field gets one as well.
            if (line.startsWith(";"))
                line = " " + line;
            while (line.indexOf(";;") > -1) {
                line = line.replaceAll(";;", "; ;");
            }
            StringTokenizer tokens = new StringTokenizer(line, ";");
            
            String first = tokens.nextToken();
            
            // A blank first field, including the placeholder given to a leading empty field,
            // rejects the line.
            if ((first == null) || (first.trim().length() == 0))
                return null;
            
            // Only the exact uppercase "OPEN" marks the descriptor open; the other states are just
            // skipped.
            open = first.equals("OPEN");
            
            // an optional leading state column precedes the code
            if (first.equals("CLOSED") || first.equals("OPEN") || first.equals("PROGRESS") || first.equals("INACTIVE"))
                code = tokens.nextToken();
            else
                code = first;
            
            isin = tokens.nextToken();

            groupName = tokens.nextToken();

            wkn = tokens.nextToken();

        }
        catch (Exception e) {
        }
        
        try {
            // Any exception from the factory, verify or descriptor creation gives null, which
            // loadDescriptors counts as an error line.
            if (code != null) {
                IQuoteKey key = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(code, null, isin);
                key.verify();
                desc = OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(key, open, groupName, wkn);
            }
        }
        catch (Exception e) {
            desc = null;
        }
        
        return desc;
    }
    
    public boolean canPerform() {
        IBasePanel panel = this.getProcessedPanel();
        if (panel instanceof WatchlistTable) {
        } else {
            return false;
        }

        // The action is disabled while the model is still loading and for panels other than
        // watchlist tables.
        boolean result = !((WatchlistTable)panel).getWatchlistTableModel().isLoading();

        return result && super.canPerform();
    }

}
