/*
 * Builds a small fixed-layout panel with a text label, a button that returns to the depot table
 * view, and a link that opens the session's risk-minimizing URL in the system browser. The button
 * delegates to activateDepotView. Unlike the label variant, activateDepotView finds its dialog by
 * walking up the component tree rather than asking the panel manager.
 */
package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.brokerage.startrader.gui.core.Cursors;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.DepotTable;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ReturnToDepotViewPanelDE extends JPanel {
    public ReturnToDepotViewPanelDE() {
        init();
    }

    protected void init() {
        // With a null layout every child needs explicit bounds, and the panel's own size must be
        // given by hand, which the preferred size of 310 by 75 at the end of init does.
        setLayout(null);

        JLabel label1 = new JLabel(NLS.getNLS("exit.question.return_to_depot"));
        label1.setFocusable(false);
        label1.setBounds(0, 0, 300, 20);
        CButton button = new CButton(NLS.getNLS("exit.question.return_to_depot_button"));
        button.setFocusable(false);
        button.setBounds(0, 25, 250, 22);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                activateDepotView();
            }
        });

        final JLabel link = new JLabel();
        link.setBounds(20, 55, 250, 22);
        String linkString = NLS.getNLS("exit.information.risk_minimize");
        // The URL goes into the href only so the text renders as a link; clicks are handled by the
        // mouse listener below, which reads the URL from the session again at click time.
        String s1 = "<HTML><BODY><A HREF=" + OSGiServices.get(SessionDE.class).getURLs().getRiskMinimizeUrl() + ">";
        String s2 = "</A></BODY></HTML>";
        link.setText(s1 + linkString + s2);

        link.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                link.setCursor(Cursors.HAND_CURSOR);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                link.setCursor(Cursors.DEFAULT_CURSOR);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // A single click opens the browser; the second click of a double click has count 2
                // and is ignored.
                if (e.getClickCount() == 1) {
                    BrowserControl.displayURL(OSGiServices.get(SessionDE.class).getURLs().getRiskMinimizeUrl(), ReturnToDepotViewPanelDE.this);
                }
            }
        });

        add(label1);

        add(link);
        add(button);
        setPreferredSize(new Dimension(310, 75));
    }

    /**
     * Hides and disposes the visible dialog it is shown in, then activates the depot table panel,
     * brings it to the front and gives it focus. Assumes a DepotTable panel is registered.
     */
    protected void activateDepotView() {
        IPanelManager panelManager = OSGiServices.get(IPanelManager.class);
        // the dialog it is shown in (the exit question); null if not opened as a dialog
        Window parentDialog = (Window) SwingUtilities.getAncestorOfClass(Dialog.class, this);
        // A null ancestor means the panel is not inside a dialog; then only the switch to the
        // depot view happens.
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
