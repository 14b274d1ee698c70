/*
 * Wraps a TableSetupPanel that edits a table configuration in a fixed-size dialog with OK and
 * Cancel. OK keeps the edits, while Cancel resets the panel to the original configuration passed
 * in. After either button, every registered FontListener receives the panel's current
 * configuration object. Listeners therefore see the edited values after OK and the values after
 * the reset after Cancel.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.FontListener;
import com.brataza.brokerage.startrader.gui.panels.TableSetupPanel;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JPanel;

public class TableSetupDialog extends CDialog implements ActionListener {
    private JButton okButton;
    private JButton cancelButton;
    private TableSetupPanel setupPanel;
    /**
     * Held only for closeDialog, which resets the panel to it.
     */
    private ConfigurationKeeper originalConfig;
    /**
     * A raw list of FontListener objects; duplicates are kept, and each registration is notified
     * separately.
     */
    private LinkedList fontListeners = new LinkedList();

    /**
     * Einziger Konstruktor.
     *
     * @param root  Die Komponente, an die sich der Dialog koppelt.
     * @param config Die Tabellenkonfiguration, die bearbeitet wird.
     * @param orig Die ursprüngliche Konfiguration, auf die beim Abbrechen zurückgesetzt wird.
     * @param prefName Name, der an das <code>TableSetupPanel</code> übergeben wird.
     *
     */
    public TableSetupDialog(final Component root, final ConfigurationKeeper config, final ConfigurationKeeper orig,
            final String prefName) {
        super(root, NLS.getNLS("table.configuration.dialog.title"));
        setupPanel = new TableSetupPanel(root, config, prefName);
        originalConfig = orig;
        buildUi();
    }

    private void buildUi() {
        getContentPane().add(setupPanel);
        okButton = new JButton(NLS.getNLS("GLOBAL.OK"));
        cancelButton = new JButton(NLS.getNLS("GLOBAL.CANCEL"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel panel = new JPanel();
        panel.add(okButton);
        panel.add(cancelButton);
        registerGlobalStandards(okButton, cancelButton);
        getContentPane().add(panel, BorderLayout.SOUTH);
        pack();
        // pack runs first, so the fixed size is the packed preferred size.
        setResizable(false);

    }

    /**
     * The Cancel button also uses this method; resetting with originalConfig discards the edits,
     * and the result becomes MR_CANCEL.
     */
    @Override
    protected void closeDialog(final Object value) {
        setupPanel.reset(originalConfig); // mit original zurücksetzen
        setModalResult(MR_CANCEL);
        setVisible(false);
    }

    /**
     * Loads another configuration into the same dialog and informs the font listeners at once.
     */
    public void reset(final ConfigurationKeeper config, final String prefName) {
        setupPanel.reset(config, prefName);
        fontChanged(setupPanel.getConfigObject());
    }

    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == okButton) {
            setModalResult(MR_OK);
            setVisible(false);
            fontChanged(setupPanel.getConfigObject());
        } else if (e.getSource() == cancelButton) {
            closeDialog(e);
            fontChanged(setupPanel.getConfigObject());
        }
    }

    /**
     * A listener that throws ends the loop silently, so listeners after it in the list are not
     * notified.
     */
    public void fontChanged(ConfigurationKeeper config) {
        try {
            Iterator iter = fontListeners.iterator();
            while (iter.hasNext()) {
                FontListener listener = (FontListener) iter.next();
                listener.fontChanged(config);
            }
        } catch (Exception e) {
        }
    }

    public void addFontListener(FontListener fontListener) {
        fontListeners.add(fontListener);
    }

    /**
     * LinkedList.remove drops only the first occurrence of a listener that was added more than
     * once.
     */
    public void removeFontListener(FontListener fontListener) {
        fontListeners.remove(fontListener);
    }
}
