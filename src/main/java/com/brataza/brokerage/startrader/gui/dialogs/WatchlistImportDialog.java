/*
 * A file chooser set up for importing watchlists. It applies a localized title and approve-button
 * text, then installs a filter that offers files with the csv extension. Any setup exception is
 * logged, and the chooser keeps whatever settings were applied before the failure.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import javax.swing.JFileChooser;

public class WatchlistImportDialog
    extends JFileChooser
{
    private static Logger log = Logger
            .getLogger(WatchlistImportDialog.class.getName());

    public WatchlistImportDialog()
    {
        super();
        try
        {
            this.initComponents();
        }
        catch (Exception e)
        {
            log.log(1, e);
        }
    }

    private void initComponents() throws Exception
    {
        this
                .setDialogTitle(NLS
                        .getNLS("com.brataza.brokerage.startrader.gui.dialogs.WatchlistImportConfirmDialog.DIALOG_TITLE"));
        this.setApproveButtonText(NLS.getNLS("watchlist.import.dialog.open.button"));
        FileChooserFileFilter filter = new FileChooserFileFilter();
        filter.addExtension("csv");
        filter.setDescription(NLS.getNLS("csv.files"));

        this.setFileFilter(filter);
    }

}
