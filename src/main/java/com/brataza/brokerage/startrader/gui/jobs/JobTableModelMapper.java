/*
 * Adapts a JobTableModel and a JobCollection to a Swing TableModel: each row is one job, column 0
 * shows an icon for the job state, and column n is delegated to the JobTableModel as column n - 1.
 * The mapper registers itself as change listener on the current collection and turns a change
 * event whose source is a Job into a row update event. That event is how JobTable and JobDialog
 * learn that a job changed. Only rows whose job is still new can be edited.
 */
package com.brataza.brokerage.startrader.gui.jobs;

import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobCollection;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.util.nls.NLS;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Bildet ein JobTableModel auf ein TableModel ab; Spalte 0 zeigt den Status des Jobs.
 */
public class JobTableModelMapper extends AbstractTableModel implements Images, ChangeListener {
    /**
     * Visible model columns plus one for the state column.
     */
    int columnCount;
    JobTableModel model;
    JobCollection jobs = null;
    final static String STATENAME = "com.brataza.brokerage.startrader.gui.jobs.JobTable.STATENAME";
    String stateLabel = null;
    /**
     * State icons indexed as getValueAt uses them; only the first five get a description.
     */
    public final static ImageIcon[] icons = new ImageIcon[6];
    static {
        icons[0] = GlobalConf.getImageIcon("Jobnew");
        icons[1] = GlobalConf.getImageIcon("Jobprocessing");
        icons[2] = GlobalConf.getImageIcon("Jobsuccess");
        icons[3] = GlobalConf.getImageIcon("Jobfailed");
        icons[4] = GlobalConf.getImageIcon("Jobcanceled");
        icons[5] = GlobalConf.getImageIcon("Jobprocessing2");
        icons[0].setDescription(NLS.getNLS("icon.job.new"));
        icons[1].setDescription(NLS.getNLS("icon.job.processing"));
        icons[2].setDescription(NLS.getNLS("icon.job.success"));
        icons[3].setDescription(NLS.getNLS("icon.job.failed"));
        icons[4].setDescription(NLS.getNLS("icon.job.canceled"));
    }

    /**
     * Create new Instance.
     */
    public JobTableModelMapper(JobTableModel model, JobCollection jobs, int visibleColumnCount) {
        this.model = model;
        columnCount = visibleColumnCount + 1; // Plus statecolumn
        stateLabel = NLS.getNLS(STATENAME);
        setJobs(jobs);
    }

    /**
     * Setzt den Jobauftrag.
     */
    public void setJobs(JobCollection o) {
        /*
         * not allowed
         */
        if (o == null) {
            // A null collection is ignored, and the current one is kept.
            return;
        }
        // The listener moves from the old collection to the new one, so only the current jobs
        // trigger row updates.
        if (jobs != null) {
            jobs.removeChangeListener(this);
        }
        o.addChangeListener(this);

        jobs = o;
    }

    /**
     * Wird gefeuert wenn sich etwas am Job veraendert hat. Leitet ein "tableChanged" an das Model weiter.
     */
    public void stateChanged(ChangeEvent e) {
        // Events from other sources are ignored, and a Job that is not in the collection yields -1
        // and no event.
        if (e.getSource() instanceof Job) {
            int row = getRowOf((Job) e.getSource());

            if (row > -1) {
                // Refreshes all columns of that one row, which reaches JobTable and JobDialog
                // through their tableChanged.
                fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS));
            }
        }
    }

    public JobCollection getJobs() {
        return jobs;
    }

    public JobTableModel getJobModel() {
        return model;
    }

    public int getRowOf(Job job) {
        JobCollection jobs = getJobs();
        int n = jobs.size();

        for (int i = 0; i < n; i++) {
            // Linear search by equals; the first matching row wins.
            if (job.equals(jobs.elementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public int getRowCount() {
        if (jobs == null) {
            return 0;
        }
        return jobs.size();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String getColumnName(int columnIndex) {
        if (columnIndex == 0) {
            return stateLabel;
        }
        return model.getColumnName(columnIndex - 1);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        Job job = (Job) jobs.elementAt(rowIndex);

        // Rows are editable only while the job is new; for other states the model is not asked.
        if (job.getState() != Job.JOB_NEW) {
            return false;
        }
        // The column index is shifted by one, so the state column is passed as -1.
        return model.isEditable(job, columnIndex - 1);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // A row update is fired only when the model reports that the value was set.
        if (model.setValue((Job) jobs.elementAt(rowIndex), aValue, columnIndex - 1)) {
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return ImageIcon.class;
        }
        return model.getColumnClass(columnIndex - 1);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // With no collection yet, every cell is null.
        if (jobs == null) {
            return null;
        }

        Job job = (Job) jobs.elementAt(rowIndex);

        if (columnIndex == 0) {
            // maps the job state to its status icon
            switch (job.getState()) {
                case Job.JOB_NEW:
                    return icons[0];

                case Job.JOB_CANCELED:
                    return icons[4];

                case Job.JOB_FAILED:
                    return icons[3];

                case Job.JOB_DONE:
                    return icons[2];

                case Job.JOB_PROCESSING:
                    return icons[1];

                case Job.JOB_EXECUTING:
                    return icons[5];

                // An unknown state shows no icon.
                default:
                    return null;
            }
        }

        return model.getValue(job, columnIndex - 1);
    }
}
