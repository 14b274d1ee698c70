/*
 * A file chooser that places itself inside a lazily created CDialog instead of using the standard
 * JFileChooser window, and starts with an XML extension filter. showSaveDialog creates or reuses
 * that dialog, resets the stored result to cancel, centres and shows the dialog, and disposes of
 * it once show returns. The approve and cancel overrides record which button ended the selection
 * and hide the dialog. After an approval, the full path is assembled from the current directory
 * and the selected file name and stored in fname, where getFullFilename reads it.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ExportImportDialog extends JFileChooser {

    /**
     * full filename to save an load
     */
    protected String fname = "";

    private CDialog dialog = null;

    private String title = null;

    /**
     * The result is reset to CANCEL_OPTION before each showing, so a close that passes through
     * neither button reports cancel.
     */
    private int selectionResult = JFileChooser.CANCEL_OPTION;

    public ExportImportDialog(String title) {

        this.title = title;

        this.setApproveButtonText(NLS.getNLS("GLOBAL." + "OK")); //$NON-NLS-1$ //$NON-NLS-2$
        this.setApproveButtonToolTipText(NLS.getNLS("filechooser.savebutton.tooltip")); //$NON-NLS-1$

        addFileFilter();
    }

    protected void addFileFilter() {
    	
    	FileNameExtensionFilter myFilter = new FileNameExtensionFilter(NLS.getNLS("importconfiguration.dialog.filter.xml"), "xml");
    	
        addChoosableFileFilter(myFilter);
        setFileFilter(myFilter);
    }

    public void cancelSelection() {
        super.cancelSelection();
        selectionResult = JFileChooser.CANCEL_OPTION;
        hideDialog();
    }

    public void approveSelection() {
        super.approveSelection();
        selectionResult = JFileChooser.APPROVE_OPTION;
        hideDialog();
    }

    public void setName(String name) {
        try {
            // Any exception from building the File or selecting it is swallowed, so an unusable
            // name is silently ignored.
            setSelectedFile(new File(name));
        }
        catch (Exception e) {
        }
    }

    private void hideDialog() {
        // The dialog is hidden only when this chooser sits inside the CDialog it created itself,
        // so a chooser embedded in some other window never hides that window.
        CDialog parent = (CDialog) SwingUtilities.getAncestorOfClass(CDialog.class, this);
        if (parent != null && parent == dialog) {
            dialog.setVisible(false);
        }
    }

    int getSelectionResult() {
        return selectionResult;
    }

    private CDialog getOrCreateDialog(Component parent) {
        if (dialog == null) {
            // A parent that is not a Frame, such as a Dialog, falls back to a CDialog created
            // without a Frame owner.
            if ((parent != null) && (parent instanceof Frame)) {
                dialog = new CDialog((Frame) parent);
            } else {
                dialog = new CDialog();
            }
            dialog.setTitle(title);
            dialog.getContentPane().add(this);
            dialog.pack();
        }
        return dialog;
    }

    /**
     * @return Returns the fname.
     */
    public String getFullFilename() {
        return fname;
    }

    public int showSaveDialog(Component parent) {
        CDialog dialog = getOrCreateDialog(parent);
        selectionResult = JFileChooser.CANCEL_OPTION;
        if (parent != null) {
            dialog.setCaller((Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent));
        }
        Desk.centerScreen(dialog);
        dialog.show();
        dialog.dispose();
        int result = getSelectionResult();
        if (result == JFileChooser.APPROVE_OPTION) {
            fname = getCurrentDirectory().toString();
            // Example: for current directory C:\data and selected file report.xml, a '/' is
            // appended, giving C:\data/report.xml; a directory that already ends in '\' or '/' is
            // used as it is.
            if ((fname.charAt(fname.length() - 1) != '\\') && (fname.charAt(fname.length() - 1) != '/')) {
                /* last char of current dir NOT '\' and NOT '/'  so add it at end of current dir */
                fname = fname + "/"; //$NON-NLS-1$
            }
            fname = fname + getSelectedFile().getName();
        }
        return result;
    }
}
