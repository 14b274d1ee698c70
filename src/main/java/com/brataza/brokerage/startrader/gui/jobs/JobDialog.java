/*
 * Shows a JobTable above an HTML message pane and lets the user start, stop and close the
 * execution of the table's jobs. In synchronous mode, which both shorter constructors choose, the
 * dialog itself is the Runnable: Start spawns one worker thread that executes the rows in order,
 * Stop sets a suspend flag that the worker checks after each job, and a later Start or Close wakes
 * it by interrupt. The flags alive, suspended and executer are shared between that worker and the
 * Swing event thread. In asynchronous mode the buttons act on the JobCollection behind the table
 * model instead. The dialog listens to the table's selection and model, so the selected job's
 * result message appears in the pane and, optionally, finished jobs report to the status bar.
 */
package com.brataza.brokerage.startrader.gui.jobs;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobCollection;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.statusbar.IMessageDisplay;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.brokerage.startrader.util.config.FontConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * <p>Ein in ihrem Verhalten optional asynchron unbd synchron verhaltende Jobdialog. Ein aktueller Job wird mit Hilfe einer
 * Tabelle dargestellt. Die Anzeige von Ergebnissen sowie der Fortschritt eines Auftrages werden in einer seperaten
 * spSplitPane dargestellt.</p>
 *
 */
public class JobDialog extends CDialog implements ListSelectionListener, TableModelListener, Runnable, FontConfigurable {
    static Logger logger = Logger.getLogger(JobDialog.class.getName());
    protected BorderLayout borderLayout = new BorderLayout();
    protected JSplitPane splitPane = new JSplitPane();
    protected JobTable table;
    protected JScrollPane spTable = new JScrollPane();
    protected JScrollPane spMessage = new JScrollPane();
    protected JPanel buttonPanel = new JPanel();
    protected JButton pbStart = new CButton();
    protected JButton pbStop = new CButton();
    protected JButton pbClose = new CButton();
    protected JEditorPane epMessage = new JEditorPane();
    protected JPanel bottomPanel = new JPanel();
    /**
     * When true, tableChanged passes the changed row's job to displayOnStatusBar, which reports it
     * only once it is done.
     */
    boolean toStatusBar = true;
    /**
     * Read only by the Close button in synchronous mode: when true the dialog is hidden but not
     * disposed, so it can be shown again.
     */
    boolean isPooled = false;
    /**
     * Number of rows that jbInit sizes the initial table viewport height for.
     */
    public final static int MAX_ROWS = 10;
    /**
     * Cleared by Close and set back by reset; the worker checks it before each job, so no further
     * job starts once it is false.
     */
    protected volatile boolean alive = true;
    /**
     * Set by Stop and cleared by Start or Close; while it is true and another row follows, the
     * worker waits on this dialog's monitor between jobs.
     */
    volatile boolean suspended = false;
    /**
     * Worker thread for synchronous mode; the worker keeps looping only while this still refers to
     * itself, so reset, which sets it to null, ends an older worker after its current job.
     */
    volatile Thread executer = null;
    /**
     * Decides whether the buttons drive the dialog's own worker thread (true) or the collection's
     * asynchronous execution (false).
     */
    protected boolean syncMode;

    //font configuration
    public static String[] FONT_ATTRIBUTES = new String[]{"HeaderFont", "TableFont"};

    /**
     * Creates a dialog
     * @param table der Jobauftrag in der TABELLE
     */
    public JobDialog(JobTable table) {
        this(null, table, true);
    }

    /**
     * Creates a dialog
     * @param owner Vater des Dialogs
     * @param table die Tabelle des auszuf&uuml;hrenden Jobs.
     */
    public JobDialog(Frame owner, JobTable table) {
        this(owner, table, true);
    }

    /**
     * Creates a dialog
     * @param owner Vater des Dialogs
     * @param synchron True wenn die Ausf&uuml;hrung synchron erfolgen soll.
     * @param table You can pass a preconfigured tabel .
     */
    public JobDialog(Frame owner, JobTable table, boolean synchron) {
        super(owner, "", false);
        this.table = table;

        /*
         * End cell editing when the table loses the focus
         */
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Must be set before jbInit, which reads it to choose the table's selection behaviour.
        syncMode = synchron;
        try {
            jbInit();
        } catch (Exception ex) {
            // A failure while building the components is only logged, and construction continues
            // with whatever was built.
            logger.log(1, ex);
        }
        // Sets the initial button states: Start and Close enabled, Stop disabled.
        reset();
        
        initDialog();
    }

    /**
     * Setzt, ob der Dialog beim Schlie&szlig;en erhalten bleibt.
     */
    public void setPooled(boolean v) {
        isPooled = v;
    }

    /**
     * Liefert, ob der Dialog beim Schlie&szlig;en erhalten bleibt.
     */
    public boolean isPooled() {
        return isPooled;
    }

    public void displayResultOnStatusBar(boolean b) {
        toStatusBar = b;
    }

    /**
     * setzt den alle Status und L&ouml;scht Ausgabe des aktuellen Jobs
     */
    public void reset() {
        epMessage.setText("");
        executer = null;
        alive = true;
        suspended = false;
        pbStop.setEnabled(false);
        pbStart.setEnabled(true);
        pbClose.setEnabled(true);
    }

    /**
     * Executes the jobs of the table one after another.
     */
    public void run() {
        // Executes rows from index 0 upward on the worker thread; the row count is read again on
        // each pass, so rows added meanwhile are executed too.
        int i = 0;

        // The loop ends when Close clears alive, when this thread is no longer the registered
        // executer, or after the last row.
        while (alive && executer == Thread.currentThread() && i < table.getRowCount()) {
            table.getJobAt(i).execute();
            i++;
            // Held in a final variable so the Runnable below sees this pass's value.
            final boolean nextRowExist = i < table.getRowCount();

            /*
             * Set the state of the start button depending on whether another job follows
             */
            if (suspended) {
                // Button changes go through invokeLater because this code runs on the worker
                // thread; after a Stop, Start is re-enabled only if a row remains to resume with.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        pbStart.setEnabled(nextRowExist);
                    }
                });
            }

            // Start and Close both clear suspended and interrupt the worker, so the wait ends with
            // an InterruptedException, which is ignored, and the condition is checked again. A
            // Stop after the last job causes no wait, because nextRowExist is false.
            while (suspended && nextRowExist) {
                try {
                    synchronized (this) {
                        this.wait();
                    }
                } catch (InterruptedException ex) {
                }
            }
        }

        // Reached whether all rows ran or the run was ended by Close or reset.
        getParent().repaint();

       
        // End state: Start and Stop disabled, Close enabled; Start stays disabled until reset.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pbStart.setEnabled(false);
                pbStop.setEnabled(false);
                pbClose.setEnabled(true);
            }
        });
    }

    /**
     * Setzt die Jobs.
     * @param jobs Die neuen Jobs
     */
    public void setJobs(JobCollection jobs) {
        // Delegates to the table's mapper, which ignores a null collection.
        table.setJobs(jobs);
    }

    /**
     * Implementierung von ListSelectionListener
     */
    public void valueChanged(ListSelectionEvent e) {
        // With no selection the job is null, and getInformation turns that into an empty pane.
        Job job = table.getSelectedJob();
        epMessage.setText(getInformation(job));
    }

    /**
     * Implementierung von tableChanged
     */
    public void tableChanged(TableModelEvent e) {
        // Per TableModelEvent, a first row of -1 marks a header change; only events for real rows
        // are handled.
        int row = e.getFirstRow();

        if (row > -1) {
            Job job = table.getJobAt(row);

            if (toStatusBar) {
                // displayOnStatusBar itself filters out jobs that are not done.
                displayOnStatusBar(job);
            }

            // The pane is refreshed only when the changed row is the selected one, so it keeps
            // showing the selected job's message.
            if (e.getFirstRow() == table.getSelectedRow()) {
                epMessage.setText(getInformation(job));
            }
        }
    }

    /**
     * Setzt eine Statusmeldung
     */
    protected void displayOnStatusBar(Job job) {
        // Only jobs in the JOB_DONE state are reported; failed or canceled jobs send nothing here.
        if ((job != null) && (job.getState() == Job.JOB_DONE)) {
            // The message display is looked up as an OSGi service; if none is registered, the
            // message is dropped.
            IMessageDisplay messageDisplay = OSGiServices.fetch(IMessageDisplay.class);

            if (messageDisplay != null) {
                messageDisplay.setMessage(job.getResultMessage(), true);
            }
        }
    }

    /**
     * Liefert die Information &uuml;ber den Status des ausgew&auml;hlten Auftrages.
     */
    public String getInformation(Job job) {
        String ret = "";

        if (job != null) {
            // A job without a result message yields an empty string, never null.
            ret = (job.getResultMessage() != null) ? job.getResultMessage() : "";
        }

        return ret;
    }

    /**
     * Erzeuge den Dialog
     */
    protected void jbInit() throws Exception {
        // Single selection keeps getSelectedJob, and the Stop action in asynchronous mode, tied to
        // one job.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        // Listening to the model lets tableChanged react to each job state change that the mapper
        // forwards.
        table.getModel().addTableModelListener(this);

        // In asynchronous mode a selection mask of 0 stops the table from selecting changed rows,
        // since selectionKonfiguration & state is then always 0.
        if (!syncMode) {
            table.setSelectionKonfiguration(0);
        }

      
        getContentPane().setLayout(borderLayout);
        pbStart.setText(NLS.getNLS("JobDialog.START"));
        pbStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbStart_actionPerformed(e);
            }
        });
        pbStop.setText(NLS.getNLS("JobDialog.STOP"));
        pbStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbStop_actionPerformed(e);
            }
        });
        pbClose.setText(NLS.getNLS("JobDialog.CLOSE"));
        pbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbClose_actionPerformed(e);
            }
        });
        spMessage.setPreferredSize(new Dimension(4, 100));
        registerGlobalStandards(pbStart, pbClose);
        buttonPanel.add(pbStart, null);
        buttonPanel.add(pbStop, null);
        buttonPanel.add(pbClose, null);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(buttonPanel, BorderLayout.SOUTH);
        epMessage.setEditable(false);
        // Result messages are rendered as HTML so they can contain links; the listener below opens
        // an activated link in a browser.
        epMessage.setContentType("text/html");
        epMessage.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    BrowserControl.displayURL(e.getURL().toString(), null);
                }
            }
        });

        // Viewport height for MAX_ROWS rows: a row height of 16 and a spacing of 1 give (16 + 1) *
        // 10 = 170 pixels. It uses the row height in effect before the next line sets it to 18.
        int h = (table.getRowHeight() + table.getIntercellSpacing().height) * MAX_ROWS;

        table.setRowHeight(18);
        // The width is the total of all column widths.
        table.setPreferredScrollableViewportSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), h));
        spTable.setViewportView(table);
        spTable.setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), h));
        spMessage.setViewportView(epMessage);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(spTable);
        splitPane.setBottomComponent(spMessage);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        getContentPane().add(super.getTitleBar(), BorderLayout.NORTH);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        pbStart.requestFocus();
    }

    /**
     * Starte den Job.
     */
    public void pbStart_actionPerformed(ActionEvent e) {
        // In both modes Stop becomes available and Start is disabled.
        pbStop.setEnabled(true);
        pbStart.setEnabled(false);

        if (syncMode) {
            // Close is disabled while the worker runs, and re-enabled by Stop or when the run
            // ends.
            pbClose.setEnabled(false);

            // The first press starts the worker; a press after Stop clears suspended and
            // interrupts the worker, so its wait ends and it continues with the next row.
            if (executer == null) {
                executer = new Thread(this);
                executer.start();
            } else {
                suspended = false;
                executer.interrupt();
            }
        } else {
            
            ((JobTableModelMapper) table.getModel()).getJobs().executeAsync();
        }
    }

    /**
     * Stoppe den Job.
     */
    void pbStop_actionPerformed(ActionEvent e) {
        // In synchronous mode Stop only requests a pause: the running job finishes, then the
        // worker waits before the next row.
        if (syncMode) {
            if (executer != null) {
                suspended = true;
            }

            pbClose.setEnabled(true);
            pbStop.setEnabled(false);
        } else {
            // In asynchronous mode only the selected job is canceled; with no selection nothing
            // happens.
            int row = table.getSelectedRow();

            if (row > -1) {
                Job job = table.getJobAt(row);

                if (job != null) {
                    job.cancel();
                }
            }
        }
    }

    /**
     * Schlie&szlig;e den Dialog.
     */
    public void pbClose_actionPerformed(ActionEvent e) {
        // The dialog is hidden first in both modes.
        setVisible(false);

        if (syncMode) {
            /*
             * cancel all pending jobs
             */
            if (executer != null) {
                // Clearing alive and suspended together and then interrupting makes a waiting
                // worker leave both loops; a worker in the middle of a job stops after that job.
                alive = false;
                suspended = false;
                executer.interrupt();
                Thread.yield();
            }

            // A pooled dialog is only hidden so it can be shown again; the asynchronous branch
            // below never disposes the dialog.
            if (!isPooled) {
                dispose();
            }
        } else {
            ((JobTableModelMapper) table.getModel()).getJobs().cancel();
        }
    }

    //font configuration
    public void show() {
        //apply fonts
        applyFontConfiguration();

        // Fonts are applied on every show, so a changed stored configuration takes effect the next
        // time the dialog opens.
        super.show();
    }

    /**
     * {@inheritDoc}
     */
    public String[] getFontAttributes() {
        return FONT_ATTRIBUTES;
    }

    /**
     * Applies the stored font configuration of this dialog class.
     */
    private void applyFontConfiguration() {

        // Takes the configurable registered for the JobDialog class, reads its style 0
        // configuration and applies it to this instance; nothing happens if none is registered.
        FontConfigurable fontsConfigurable = FontConf.getInstance().getConfigurable(JobDialog.class);

        if (fontsConfigurable != null) {
            ConfigurationKeeper keeper = fontsConfigurable.getConfiguration(0);

            assignConfiguration(keeper, 0);
        }
    }

    /**
     * {@inheritDoc}
     */
    public ConfigurationKeeper getConfiguration(int style) {
        //creates conf keeper
        ConfigurationKeeper keeper = super.getFontConfiguration(FONT_ATTRIBUTES);

        // The contains checks follow the current contents of the public FONT_ATTRIBUTES array.
        List attributes = Arrays.asList(FONT_ATTRIBUTES);

        // The table font is stored by the table itself, which requires the table to be a
        // StartraderTable.
        if (attributes.contains("TableFont")) {
            //gets table font
            ((StartraderTable) table).getFontConfiguration(keeper);
        }

        if (attributes.contains("HeaderFont")) {
            keeper.putObject("HeaderFont", table.getTableHeader().getFont());
        }

        return keeper;
    }

    /**
     * {@inheritDoc}
     */
    public void assignConfiguration(ConfigurationKeeper keeper, int style) {
        // The super class handles the attribute list first. The header font is then applied only
        // when the keeper holds one; otherwise the header keeps its font.
        super.writeFontConfiguration(keeper, FONT_ATTRIBUTES);

        //set fonts
        List attributes = Arrays.asList(FONT_ATTRIBUTES);

        if (attributes.contains("TableFont")) {
            //set table font
            ((StartraderTable) table).assignConfiguration(keeper, style);
        }

        if (attributes.contains("HeaderFont")) {
            //set table header font
            Font f = (Font) keeper.getObject("HeaderFont");

            if (f != null) {
                table.getTableHeader().setFont(f);
            }
        }
    }

    /**
     * Sets both the label and the tool tip of the Start button.
     */
    public void setExecuteButtonText(String text) {
        pbStart.setText(text);
        pbStart.setToolTipText(text);
    }
}
