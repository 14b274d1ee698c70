package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.brokerage.startrader.util.config.UserConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirConstants;
import com.brataza.service.ui.UIService;
import com.brataza.util.Tool;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Zeigt einen Wizard an, der hilft, die <code>user.xml</code> von ActiveTrader zu finden.
 */
public class SearchUserPropertyDialog extends CDialog {
    private static Logger logger = Logger.getLogger(SearchUserPropertyDialog.class.getName());
    /**
     * Set to true by the AutomaticSearch constructor and to false by stop(). The search thread
     * checks it at every directory, so clearing it ends the walk.
     */
    public boolean working;
    JPanel mainPanel = new JPanel();
    JPanel btnPanel = new JPanel();
    JButton btnManually = new JButton();
    JButton btnAutomatic = new JButton();
    JButton btnNext = new JButton();
    JPanel contextPanel = new JPanel();
    JLabel lbCurrentDir = new JLabel();
    JPanel infoPanel = new JPanel();
    JLabel description = new JLabel();
    BorderLayout borderLayout = new BorderLayout();
    DefaultListModel listModel = new DefaultListModel();
    JList list = new JList(listModel);
    /**
     * Holds the most recently started search thread. Each new automatic search replaces it.
     */
    AutomaticSearch as = null;
    JComboBox driveSelect = new JComboBox();
    JScrollPane jScrollPane1 = new JScrollPane();
    JButton btnSkip = new JButton();

    /**
     * Hält den Pfad der gewählten Datei bereit.
     * Oder <code>null</code>, falls nichts gewählt wurde.
     */
    public String resultFile = null;

    /**
     * Konstruktor ohne Elternfenster, nicht modal.
     */
    public SearchUserPropertyDialog() {
        // The flag passed here is false, but jbInit() calls setModal(true), so this dialog still
        // ends up modal.
        this(null, NLS.getNLS("first.start.title"), false);
    }

    /**
     * Konstruktor zum Instanziieren.
     * @param frame Das Elternfenster des Dialogs.
     * @param name  Eine Beschriftung, die im Titelbalken des Dialogs erscheint.
     * @param modal Ob der Dialog modal ist.
     */
    public SearchUserPropertyDialog(Frame frame, String name, boolean modal) {
        super(frame, name, modal);
        try {
            // pack() must run before centering, because centering uses the packed size.
            jbInit();
            pack();
            Tool.centerOnScreen(this);
        } catch (Exception exception) {
            // A failure while building the UI is only logged. The dialog object is still created.
            logger.log(1, exception);
        }
    }

    /**
     * Aufbau der Oberfläche
     * @throws Exception  Bei Fehlern beim Aufbau.
     */
    void jbInit() throws Exception {
        mainPanel.setLayout(new BorderLayout());
        btnManually.setText(NLS.getNLS("first.start.search.manually"));
        btnManually.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnManually_actionPerformed(e);
            }
        });
        btnAutomatic.setToolTipText("");
        btnAutomatic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAutomatic_actionPerformed(e);
            }
        });
        btnNext.setEnabled(false);
        btnNext.setText(NLS.getNLS("first.start.next"));
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNext_actionPerformed(e);
            }
        });
        contextPanel.setLayout(borderLayout);
        borderLayout.setHgap(5);
        borderLayout.setVgap(5);
        infoPanel.setLayout(new BorderLayout());
        description.setText(NLS.getNLS("first.start.info"));
        infoPanel.setMinimumSize(new Dimension(40, 120));
        infoPanel.setPreferredSize(new Dimension(44, 200));
        // This overrides the modal flag given to the constructor, so the dialog is always modal.
        this.setModal(true);
        // The drive combo takes the Next button's preferred height with a fixed width of 100.
        Dimension dimension = btnNext.getPreferredSize();
        dimension.width = 100;
        driveSelect.setPreferredSize(dimension);
        jScrollPane1.setPreferredSize(new Dimension(260, 260));
        list.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                list_valueChanged(e);
            }
        });
        btnSkip.setText(NLS.getNLS("first.start.skip"));
        btnSkip.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog(e);
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                list_mouseClicked(e);
            }
        });
        description.setHorizontalAlignment(SwingConstants.CENTER);
        description.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(mainPanel);
        mainPanel.add(btnPanel, BorderLayout.SOUTH);
        btnPanel.add(btnManually, null);
        btnPanel.add(btnAutomatic, null);
        // The drive selector is shown only when not on Linux. On Linux the search starts at the
        // user home directory instead (see run()).
        if (!Util.isLinuxOs()) {
            btnPanel.add(driveSelect, null);
        }
        btnPanel.add(btnNext, null);
        btnPanel.add(btnSkip, null);
        mainPanel.add(getTitleBar(), BorderLayout.NORTH);
        mainPanel.add(contextPanel, BorderLayout.CENTER);
        contextPanel.add(lbCurrentDir, BorderLayout.SOUTH);
        contextPanel.add(infoPanel, BorderLayout.CENTER);
        infoPanel.add(description, BorderLayout.NORTH);
        infoPanel.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(list, null);
        //überhaupt erst einmal alles abschalten...
        stop();
        //Security-Manager für das Ermitteln der Laufwerke vorübergehend entfernen
        SecurityManager sm = System.getSecurityManager();
        // If the installed manager forbids replacing it, the exception is ignored and the roots
        // are listed under that manager.
        try {
            System.setSecurityManager(null);
        } catch (Exception e) { //java: access denied
        }
        // File.listRoots() can return null when the roots cannot be determined. In that case the
        // combo stays empty.
        File[] roots = File.listRoots();
        String dir = System.getProperty("user.dir");
        if (roots != null) {
            for (int n = 0; n < roots.length; n++) {
                driveSelect.addItem(roots[n]);
                // A match means user.dir starts with this root, e.g. "C:\" for "C:\work\app". If
                // several roots match, the last one stays selected.
                if (dir.indexOf(roots[n].getAbsolutePath()) == 0) {
                    //auf Laufwerk des Arbeitsverzeichnisses setzen
                    driveSelect.setSelectedItem(roots[n]);
                }
            }
        }
        // Puts back the manager saved above, including null if none was installed.
        try {
            System.setSecurityManager(sm);
        } catch (Exception e) { //java: access denied
        }
        JOptionPane.getFrameForComponent(this).setIconImage(GlobalConf.getImageIcon("SmallLogo").getImage());
    }

    /**
     * Fügt eine gefundene Datei zur Liste in der Oberfläche hinzu; die erste wird gleich ausgewählt.
     * @param file Die Datei zum Hinzufügen.
     */
    protected void addFile(File file) {
        listModel.addElement(file);
        // Only the first file found is selected automatically. Later additions leave the user's
        // selection alone.
        if (listModel.getSize() == 1) {
            list.setSelectedIndex(0);
            isNext();
        }
    }

    /**
     * Schaltet "Next"-Button frei, falls Einträge vorhanden <u>und</u> etwas in der Liste ausgewählt ist.
     * @return <code>true</code>, falls eine Datei vorhanden <u>und</u> ausgewählt wurde.
     */
    protected boolean isNext() {
        // Next needs a non-empty list and a selection. An empty list or no selection disables it.
        boolean enabled = (listModel.getSize() > 0) && (list.getSelectedIndex() > -1);
        btnNext.setEnabled(enabled);
        return enabled;
    }

    /**
     * Beendet eine laufende Suche und setzt die Schaltflächen zurück.
     */
    protected void stop() {
        btnAutomatic.setText(NLS.getNLS("first.start.search.automatic"));
        btnManually.setEnabled(true);
        // isNext() at the end recomputes this, so Next stays enabled only if something is
        // selected.
        btnNext.setEnabled(true);
        driveSelect.setEnabled(true);
        lbCurrentDir.setText("");
        working = false;
        isNext();
    }

    /**
     * Schaltfläche startet Suche ("Start") bzw. stoppt sie (wenn schon angeschaltet)
     * @param e Nur Dummy-Parameter wegen AWT.
     */
    void btnAutomatic_actionPerformed(ActionEvent e) {
        // The same button starts the search and stops a running one.
        if (working) {
            stop();
        } else {
            // Earlier results are cleared before a new search; isNext() then disables Next.
            listModel.clear();
            isNext();
            btnAutomatic.setText(NLS.getNLS("first.start.stop"));
            btnManually.setEnabled(false);
            // The drive is locked while searching, because run() reads the selected drive from the
            // combo.
            driveSelect.setEnabled(false);
            as = new AutomaticSearch(this);
        }
    }

    /**
     * <code>next</code>-Schaltfläche: übernimmt die ausgewählte Datei in <code>resultFile</code>
     * und schließt den Dialog.
     * @param e Nur Dummy wegen AWT.
     */
    void btnNext_actionPerformed(ActionEvent e) {
        // This guard also protects the cast below when called from a double click with no
        // selection.
        if (isNext()) {
            // Ending a running search first means no more files are added after the result is
            // taken.
            stop();
            resultFile = ((File) list.getSelectedValue()).getAbsolutePath();
            setVisible(false);
        }
    }

    /**
     * <code>next</code>-Schaltfläche ein- oder ausschalten, abhängig von Auswahl des Nutzers in Liste!
     * @param e Nur Dummy wegen AWT.
     */
    void list_valueChanged(ListSelectionEvent e) {
        isNext();
    }

    /**
     * Stoppt die Suche und blendet den Dialog aus.
     * @param value wird nicht verwendet
     */
    @Override
    protected void closeDialog(Object value) {
        stop();
        setVisible(false);
    }

    /**
     * Lässt den Nutzer die Datei über einen Dateiauswahl-Dialog selbst wählen.
     * @param e Nur Dummy wegen AWT.
     */
    void btnManually_actionPerformed(ActionEvent e) {
        // Choosing manually ends any running automatic search.
        stop();
        JFileChooser jFileChooser = new JFileChooser();
        // Lets the chooser descend into application bundles on look and feels that honor this
        // property.
        jFileChooser.putClientProperty("JFileChooser.appBundleIsTraversable", "always");
        jFileChooser.setFileFilter(new AcceptXmlFileFilter());
        jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jFileChooser.setDialogTitle(NLS.getNLS("GLOBAL.OPEN"));
        try {
            // If the start folder under the user home cannot be set, this is only logged and the
            // chooser keeps its default directory.
            jFileChooser.setCurrentDirectory(new File(ATHomeDirConstants.USER_HOME, "activetrader"));
        } catch (Exception exception) {
            logger.log(1, exception);
        }
        if (jFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Only a file that passes the version check is accepted. It replaces the whole list
            // and is selected by addFile().
            if (UserConf.checkFileForVersion(jFileChooser.getSelectedFile())) {
                listModel.clear();
                addFile(jFileChooser.getSelectedFile());
            } else {
                OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError(
                        "first.start.get.properties.impossible", this);
            }
        }
    }

    /**
     * Doppelklick in der Liste wirkt wie ein Druck auf "Next".
     * @param e  Der MouseEvent.
     */
    void list_mouseClicked(MouseEvent e) {
        // Only a click count of exactly 2 acts as Next; a third click in the same sequence does
        // not.
        if (e.getClickCount() == 2) {
            // A null event is passed because the handler never reads it.
            btnNext_actionPerformed(null);
        }
    }

    /**
     * FileFilter, der Verzeichnisse und Dateien mit der Endung <code>.xml</code> zulässt.
     */
    class AcceptXmlFileFilter extends FileFilter {

        /**
         * Lässt Verzeichnisse und XML-Dateien zu.
         * @param f Das zu prüfende Datei-Objekt
         * @return <code>true</code>, falls Verzeichnis oder Endung ".xml" vorhanden.
         */
        public boolean accept(File f) {
            if (f != null) {
                if (f.isDirectory()) {
                    return true;
                }
                // The check is case-sensitive, so "user.XML" is not offered.
                if (f.getName().endsWith(".xml")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * @return "user.xml" immer.
         */
        public String getDescription() {
            return "user.xml";
        }
    } //class AcceptXmlFileFilter

    /**
     * Die automatische Suche (in eigenem Thread).
     */
    public class AutomaticSearch extends Thread {

        /**
         * Das Dialog-Objekt, in dem die Ergebnisse angezeigt werden.
         */
        private SearchUserPropertyDialog owningDialog;

        /**
         * Konstruktor; startet die Suche sofort.
         * @param dialog Das Dialog-Objekt, in dem die Ergebnisse angezeigt werden.
         */
        public AutomaticSearch(SearchUserPropertyDialog dialog) {
            // working is set before start(), so the new thread sees true at its first directory.
            // Creating the object starts the search.
            owningDialog = dialog;
            working = true;
            start();
        }

        /**
         * Prüft, ob die Datei nur eine Verknüpfung (symbolic link) ist.
         * @param file Die zu prüfende Datei.
         * @return <code>true</code>, wenn kanonischer und absoluter Pfad abweichen.
         */
        private boolean isSymbolicLink(File file) {
            try {
                // Any path whose canonical form differs from its absolute form counts as a link.
                // Skipping these prevents endless recursion through cyclic links. An I/O error
                // counts as "not a link".
                return (!file.getCanonicalPath().equals(file.getAbsolutePath()));
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Durchwühlt Festplatte auf der Suche nach <code>user.xml</code>. Kann dauern(!).
         * @param directory In welchem Verzeichnis beginnen?
         */
        public void findFile(final File directory) {
            // The label is updated on the event thread for every directory the search visits.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    owningDialog.lbCurrentDir.setText(directory.getAbsolutePath());
                }
            });
            // After stop(), every pending recursive call returns here without listing anything.
            if (working) {
                try {
                    // listFiles() returns null for unreadable entries. The resulting exception is
                    // caught below, and only this directory is skipped.
                    File[] files = directory.listFiles();
                    //erst Dateien...
                    for (int n = 0; n < files.length; n++) {
                        if (files[n].isFile()) {
                            String name = files[n].getName();
                            // The name must end with ".xml" and contain "user" anywhere,
                            // case-sensitively. For example, "myuser.xml" and "user_old.xml" both
                            // qualify.
                            if (name.endsWith(".xml") && (name.indexOf("user") >= 0)) {
                                if (UserConf.checkFileForVersion(files[n])) {
                                    final File found = files[n];
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            owningDialog.addFile(found);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    //...und nun Rekursion in möglicherweise dort vorkommende Verzeichnisse!
                    for (int n = 0; n < files.length; n++) {
                        if (files[n].isDirectory() && !isSymbolicLink(files[n])) {
                            findFile(files[n]);
                        }
                    }
                } catch (Exception exception) {
                    //nicht lesbare Verzeichnisse werden übergangen
                }
            }
        }

        /**
         * Startet die Suche nach <code>user.xml</code> Dateien.
         */
        @Override
        public void run() {
            // On Linux the search starts at the user home directory; elsewhere it starts at the
            // drive chosen in the combo.
            if (Util.isLinuxOs()) {
                findFile(new File(ATHomeDirConstants.USER_HOME));
            } else { //windows...
                findFile((File) owningDialog.driveSelect.getSelectedItem());
            }
            // Resets the buttons on the event thread when the walk ends by itself. After a manual
            // stop, this runs a second time.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    owningDialog.stop();
                }
            });
        }
    } //class AutomaticSearch

    public JComboBox getDriveSelect() {
        return driveSelect;
    }

    public JButton getBtnAutomatic() {
        return btnAutomatic;
    }

    public DefaultListModel getListModel() {
        return listModel;
    }

    public AutomaticSearch getAs() {
        return as;
    }
}
