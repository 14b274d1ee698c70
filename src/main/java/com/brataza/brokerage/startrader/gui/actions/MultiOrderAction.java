/*
 * Base for order actions that work on one or many selected orders: applicationActionPerformed
 * branches on the order count, handing a single order to the subclass's
 * singleApplicationActionPerformed and several to multiApplicationActionPerformed. The multi path
 * turns the arguments into a JobCollection through JobFactory using the subclass's factory key. It
 * then either shows the jobs in a JobDialog built from the subclass's columns and title key, or,
 * when confirmMultiAction returns false, executes them at once, listens for each job finishing and
 * turns any failures into one ClassifiedException through checkErrors. Subclasses adjust the flow
 * by overriding the protected hooks, whose defaults here are empty, null or -1.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobCollection;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobFactory;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.jobs.JobDialog;
import com.brataza.brokerage.startrader.gui.jobs.JobTable;
import com.brataza.brokerage.startrader.gui.jobs.JobTableModel;
import com.brataza.brokerage.startrader.gui.jobs.OrderJobTableModel;
import com.brataza.brokerage.startrader.gui.statusbar.IMessageDisplay;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class MultiOrderAction extends OrderAction implements ChangeListener{

    /**
     * Result text reported by getSuccessMessage; the subclasses shown set it after a single-order
     * run. checkErrors declares a local of the same name, so it never changes this field.
     */
    protected String message = null;

    /**
     * Resolved once at class initialisation for the (JobTableModel, int[], JobCollection)
     * parameter list and shared by all instances; createJobTable passes its arguments in exactly
     * that order.
     */
    protected static Constructor jobTableConstructor = ClassResolver.getConstructor(JobTable.class, 
                    new Class[] {JobTableModel.class, int[].class, JobCollection.class});

    public MultiOrderAction(OrderResource recource) {
        super(recource);
    }

    public MultiOrderAction() {
        super();
    }

    public MultiOrderAction(OrderResource recource, String key) {
        super(recource, key);
    }

    /**
     * Key passed to JobFactory.getJobs; the subclasses shown return 1, 2 or 3 here and also supply
     * their own title key and column list in place of the null defaults below.
     */
    protected int getFactoryKey() {
        return -1;
    }

    protected String getDialogTitleKey() {
        return null;
    }

    protected int[] getColumns() {
    	return null;
    }
    
    public OrderJobTableModel createOrderJobTableModel() {
        return ClassResolver.getObject(OrderJobTableModel.class);
    }

    @Override
    protected int applicationActionPerformed(ActionEvent e) throws Exception{
        // Long-progress actions stay blocked for the whole dispatch; the finally unblocks them on
        // every exit, including the early returns and any exception from the subclass or from
        // checkErrors.
        try {
            setLongProgressActionsBlocked(true);
            switch (getOrderCount()) {
                case 0:
                    // With no selected orders nothing runs and 2 is returned.
                    return 2;
                case 1:
                    return singleApplicationActionPerformed(e);
                default:
                    // The JobCollection returned by the multi path is discarded; this branch ends
                    // with 1 unless it throws.
                    multiApplicationActionPerformed(e);
                    break;
            }
        } finally {
            setLongProgressActionsBlocked(false);
        }
        return 1;
    }

    abstract protected int singleApplicationActionPerformed(ActionEvent e) throws Exception;
    
    protected JobCollection multiApplicationActionPerformed(ActionEvent e) throws Exception {
        
        Collection args = getArguments(e.getSource());
        JobCollection jobs = JobFactory.getJobs(getFactoryKey(), args);
        // The test is inverted: with the default confirmMultiAction of true the jobs are handed to
        // a dialog, and only a false answer executes them here without any dialog.
        if (!confirmMultiAction()) {
            // Registering this action on each job before execute lets stateChanged post every
            // finished job's result message to the status display.
            for (Iterator iter = jobs.iterator(); iter.hasNext();) {
                Job job = (Job)iter.next();
                job.addChangeListener(this);
            }
            jobs.execute();            
            // Checked right after execute; any job left in the failed state makes it throw a
            // ClassifiedException.
            checkErrors(jobs);
        }
        else {
            // JobDialog takes a Frame owner; for any other kind of window, or none, null is
            // passed.
            Frame frame = null;
            Window w = getWindow();
            if (w instanceof Frame) {
                frame = (Frame)w;
            }

            int[] columns = getColumns();
            
            OrderJobTableModel jobTableModel = createOrderJobTableModel();
            JobTable jobTable = createJobTable(jobTableModel, columns, jobs);
            JobDialog dialog = ClassResolver.getObject(JobDialog.class, 
                            new Object[]{frame, jobTable}, 
                            new Class[]{Frame.class, JobTable.class});
            dialog.setTitle(NLS.getNLS(getDialogTitleKey()));
            setExecutebuttonText(dialog);
            dialog.pack();
            Desk.centerScreen(dialog);
            dialog.setVisible(true);
            // Repaints the owning window once setVisible returns.
            if (w != null) {
                w.repaint();
            }        
        }
        return jobs;
    }

    protected void setExecutebuttonText(JobDialog dialog) {
    }

    protected boolean confirmMultiAction() {
        return true;
    }

    protected boolean isOrderRepetitive() {
        return false;
    }
    
    /**
     * @param source the creator of the argument collection
     */
    protected Collection getArguments(Object source) throws OrderException {
        return getOrders();
    }

    public JobTable createJobTable(JobTableModel jobTableModel, int[] columns, JobCollection jobs) {
        return (JobTable)ClassResolver.getObject(jobTableConstructor, 
                                             new Object[] {jobTableModel, columns, jobs});
    }
    
    @Override
    public String getSuccessMessage() {
        return message;
    }
    
    /**
     * Subclasses override this to use their own message key with the same two arguments: the
     * failure count and the order details.
     */
    public String getErrorMessage(Object numberOfJobs, Object orderDetails) {
        return NLS.getNLS("error.multiorder.action", new Object[]{numberOfJobs, orderDetails});
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Only transitions to JOB_DONE are reported; the status display service is looked up on
        // each event and skipped when it is not registered.
        Job job = (Job)e.getSource();
        if (job != null && job.getState() == Job.JOB_DONE) {
            IMessageDisplay messageDisplay = OSGiServices.fetch(IMessageDisplay.class);
            if (messageDisplay != null) {
                messageDisplay.setMessage(job.getResultMessage(), true);
            }
        }
    }
    
    /**
     * Collect Order in Error State to be collected in the error message.
     * @param jobs the jobs to be checked
     * @throws ClassifiedException if a job for ordeer didn't goo well.
     */
    protected void checkErrors(JobCollection jobs) throws ClassifiedException {
    	checkErrors(jobs, "");
    }

    protected void checkErrors(JobCollection jobs, String appendToErrorMsg) throws ClassifiedException {
        // Collects one line per failed job; this local shadows the message field.
        String message = "";
        int errorNum = 0;
        ArrayList szOrderNumbers = new ArrayList();
        for (Iterator iter = jobs.iterator(); iter.hasNext();) {
            Job job = (Job)iter.next();
            
            if (job.getState() == Job.JOB_FAILED) {
                errorNum++;
                String szMessage = job.getResultMessage();
                // Flattening newlines keeps each failure on a single line, since the lines are
                // separated by a leading newline.
                szMessage = szMessage.replaceAll("\n", " "); // replace line breaks within the message

                Object orderObj = job.getArgument();
                if (orderObj instanceof BaseOrder) {
                    // For a failed job whose argument is a BaseOrder, field 13 is collected for
                    // the summary and its system value is named in the job's line.
                    CSValue szOrderNumber = ((BaseOrder)orderObj).get(13);
                    szOrderNumbers.add(szOrderNumber);
                    message += "\n" + NLS.getNLS("error.multiorder.action.order", new Object[]{szOrderNumber.getSystemValue()}) + " " + szMessage;
                } else {
                    // Without a BaseOrder argument the line is numbered by errorNum, which counts
                    // all failures so far; for example, if the 2nd and 3rd jobs fail and neither
                    // carries a BaseOrder, their lines get the numbers 1 and 2.
                    message += "\n" + NLS.getNLS("error.multiorder.action.ordernum", new Object[]{new Integer(errorNum)}) + " " + szMessage;
                }
            }
        }
        
        // Both branches throw a USER_ERROR ClassifiedException whose text is the summary, then the
        // per-job lines, then appendToErrorMsg, with null adding nothing. If at least one failure
        // carried a BaseOrder, the summary lists the collected values through the list's toString,
        // for example [A, B]; otherwise the summary gets no order details.
        if(errorNum > 0){
            String errMsgAdd = "";
            if (szOrderNumbers.isEmpty()){
                errMsgAdd = getErrorMessage(new Integer(errorNum), "")
                    + message+ (appendToErrorMsg == null ? "" : appendToErrorMsg);
            } else {
                throw new ClassifiedException(ClassifiedException.USER_ERROR, getErrorMessage(new Integer(errorNum), szOrderNumbers.toString())
                    + message + (appendToErrorMsg == null ? "" : appendToErrorMsg));
            }
            throw new ClassifiedException(ClassifiedException.USER_ERROR, 
                            errMsgAdd );
        }
    }

}
