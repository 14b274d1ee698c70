/*
 * A modal dialog that saves the watchlist of a WatchlistTable as a named user template. The name
 * field starts with the table's title. Save rejects names reserved for predefined lists, asks
 * before reusing the title of an existing template, writes the template through the table,
 * refreshes the personal watchlist menu and stores the configuration part in the backend. Enter
 * triggers Save and Escape triggers Cancel. Save is enabled only while the field is non-empty
 * after a keystroke.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.menus.IndexWatchlistTableSubMenu;
import com.brataza.brokerage.startrader.gui.menus.StartraderMenuBar;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WatchlistSaveAsDialog
    extends CDialog
{
    private static Logger log = Logger
            .getLogger(WatchlistSaveAsDialog.class.getName());

    JLabel jLabel1 = new JLabel();

    TitledBorder titledBorder1;
    JLabel lSaveAs = new JLabel();
    JTextField name = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();
    JButton ok = new OKButton();
    JButton cancel = new CancelButton();

    /**
     * Must be non-null: its title prefills the name field and save writes the template through it.
     */
    private WatchlistTable table;

    /**
     * 
     * @param table
     *            not null!
     */
    public WatchlistSaveAsDialog(WatchlistTable table)
    {
        super(table, NLS.getNLS("watchlist.template.rename.title"));
        this.table = table;
        try
        {
            this.initComponents();
            // Runs only if initComponents succeeded; otherwise the field stays empty.
            name.setText(table.getTitle());
        }
        catch (Exception e)
        {
            log.log(1, e);
        }

        // Called outside the try block, so it runs even when building the components failed.
        initDialog();

        // Caps the width at 450 pixels while keeping the height, e.g. a dialog 600 pixels wide is
        // narrowed to 450.
        if (getWidth() > 450)
        {
            setSize(450, getHeight());
        }
    }

    private void initComponents() throws Exception
    {
        jLabel1.setBorder(new TitledBorder(""));
        jLabel1.setPreferredSize(new Dimension(12, 50));
        jLabel1.setText(NLS.getNLS("watchlist.template.rename.description"));
        jLabel1.setVerticalAlignment(SwingConstants.TOP);
        getContentPane().setLayout(gridBagLayout1);
        lSaveAs.setText(NLS.getNLS("watchlist.template.saveas"));

        jPanel1.setBorder(null);
        jPanel1.setDebugGraphicsOptions(0);
        ok.setText(NLS.getNLS("GLOBAL.SAVE"));
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                save(e);
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                closeDialog(e);
            }
        });

        name.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                name_keyReleased(e);
            }
        });

        // Grid layout: the description spans both columns in row 0, the caption and name field
        // share row 1, and the buttons sit in column 1 of row 3.
        getContentPane().add(lSaveAs, new GridBagConstraints(0, 1, 1, 2, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 5, 0, 5), 0, 0));
        // weightx 1.0 gives the field all extra horizontal space, and ipadx 284 widens it beyond
        // its preferred width.
        getContentPane().add(name, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 5, 10, 5), 284, 0));
        getContentPane().add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.0,
                1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 339, 1));
        getContentPane().add(jPanel1, new GridBagConstraints(1, 3, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(5, 5, 5, 5), 0, 0));
        jPanel1.add(ok, null);
        jPanel1.add(cancel, null);

        // Bound on the root pane for any focused descendant, so Enter pressed inside the name
        // field also triggers Save.
        this.getRootPane().registerKeyboardAction(new ButtonFireAction(this.ok),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        this.getRootPane().registerKeyboardAction(new ButtonFireAction(this.cancel),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    void save(ActionEvent e)
    {
        // The reserved-name check comes first, so a denied name never reaches the overwrite prompt
        // or the writes below.
        if (IndexWatchlistTableSubMenu.isReservedForPredefined(name.getText()))
        {
            CsJOptionPane.showMessageDialog(this, NLS
                    .getNLS("watchlist.template.denied"));
            return;
        }

        // Root of the user watchlist templates. Only its Element children are compared by their
        // TITLE attribute; other node types are skipped.
        Element root = OSGiServices.get(IUserConfiguration.class)
                .generateName("configuration.templates.user.watchlists");

        // Über Einträge gehen
        for (int c = 0; c < root.getChildNodes().getLength(); c++)
        {

            Node node = root.getChildNodes().item(c);

            if (node instanceof Element)
            {

                Element templateElement = (Element) node;
                String title = templateElement.getAttribute("TITLE");

                // Bei gleichem Namen nachfragen, ob überschrieben werden soll
                if (name.getText().equals(title))
                {
                    // Any answer but YES_OPTION aborts. YES continues the loop, and a second
                    // template with the same title would prompt again.
                    if (CsJOptionPane.showConfirmDialog(this, NLS
                            .getNLS("watchlist.template.owerwrite"), NLS
                                    .getNLS("watchlist.template.owerwrite.title"),
                                                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    {
                        return;
                    }
                }
            }
        }

        // All steps below happen only after every matching title was confirmed. Returning early
        // leaves the dialog open with no result set.
        String name2 = this.name.getText();

        table.writeAsTemplate(name2);

        // Runs after the template is written and before the backend save.
        StartraderMenuBar.updatePersonalWatchListMenu();

        // schreibe in Backend
        IUserConfiguration userConfiguration = OSGiServices.get(IUserConfiguration.class);
        userConfiguration.savePart("configuration.templates.user.watchlists", null,
                                   null, true);

        // MR_OK is set only on this successful path, before the dialog is disposed.
        setModalResult(MR_OK);

        this.dispose();

    }

    void name_keyReleased(KeyEvent e)
    {
        // Re-evaluated on every key release; e.g. deleting the last character disables Save, and
        // typing one enables it again.
        ok.setEnabled(name.getText().length() > 0);
    }
}
