/*
 * A blue, link-styled label that, on a single click, closes the dialog the panel manager reports
 * as active and switches to the depot table panel, turning the cursor into a hand while hovered.
 * The anchor's href is empty, so the HTML only supplies the look of a link; the navigation is done
 * entirely by the mouse listener.
 */
package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.brokerage.startrader.gui.core.Cursors;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.DepotTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class ReturnToDepotViewLabelDE extends JLabel {

    public ReturnToDepotViewLabelDE() {
        init();
    }

    protected void init() {
        String str = NLS.getNLS("exit.question.return_to_depot");
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<HTML><A HREF='");
        strBuffer.append("'>").append(str).append("</A></HTML>");
        setForeground(Color.BLUE);
        setText(strBuffer.toString());

        this.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                ReturnToDepotViewLabelDE.this.setCursor(Cursors.HAND_CURSOR);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                ReturnToDepotViewLabelDE.this.setCursor(Cursors.DEFAULT_CURSOR);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a click count of exactly 1 acts, so the second click of a double click
                // (count 2) does not repeat the navigation.
                if (e.getClickCount() == 1) {
                    IPanelManager panelManager = OSGiServices.get(IPanelManager.class);
                    // parentDialog is null if not opened as a dialog
                    Window parentDialog = panelManager.getActiveDialog();
                    // A null or already hidden dialog is left alone; otherwise it is hidden and
                    // then disposed to release its native window resources.
                    if (parentDialog != null && parentDialog.isVisible()) {
                        parentDialog.setVisible(false);
                        parentDialog.dispose();

                    }
                    IBasePanel depotTable = panelManager.getPanelByClass(DepotTable.class);
                    OSGiServices.get(IPanelManager.class).activatePanel(depotTable);
                    OSGiServices.get(IPanelManager.class).toFront(depotTable.getComponent());
                    depotTable.getComponent().requestFocus();

                }
            }

        });
    }

}
