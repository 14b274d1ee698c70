package com.brataza.brokerage.startrader.businessmodel.jobs;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassifiedException;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base job: subclasses implement executeJob. This class keeps state, result message, error and
 * listeners, and can run the job on its own thread.
 */
public abstract class AbstractJob implements Job, Runnable {

	private Vector<ChangeListener> listeners = null;
	private ChangeEvent changeEvent = null;
	private Exception error = null;
	private String resultMessage = "";
	private Object argument = null;
	private int state = Job.JOB_NEW;
	private Thread thread = null;

	/**
	 * Creates a new AbstractJob
	 */
	public AbstractJob() {
	}

	@Override
	public Object getArgument() {
		return argument;
	}

	/**
	 * Returns the job to JOB_NEW without notifying listeners. Argument and listeners are kept.
	 */
	public void reset() {
		resultMessage = "";
		error = null;
		state = JOB_NEW;
		thread = null;
	}

	@Override
	public void setArgument(Object argument) {

		// A new argument discards any previous result, error and state.
		reset();

		this.argument = argument;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		// Listeners are called on the calling thread, which is the worker thread during async
		// runs.
		this.state = state;
		fireStateChanged();
	}

	@Override
	public String getResultMessage() {
		return resultMessage;
	}

	@Override
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	@Override
	public Exception getError() {
		return error;
	}

	@Override
	public int execute() {

		// Only JOB_FAILED blocks a rerun until reset(). Done or canceled jobs run again.
		if (state != JOB_FAILED) {

			// execute the job
			setState(JOB_PROCESSING);
			try {
				String result = executeJob(argument);
				// Checked under the same lock cancel() takes, so a cancel that came during
				// executeJob keeps its state and message.
				synchronized (this) {
					if (state != JOB_CANCELED) {
						resultMessage = result;
						setState(JOB_DONE);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				synchronized (this) {
					if (state != JOB_CANCELED) {
						error = ex;
						setResultMessage(createErrorMessage(ex));
						setState(JOB_FAILED);
					}
				}
			}
		}
		return state;
	}

	/**
	 * Asynchronously executes the job.
	 * @return Thread The thread, or null if the job has failed
	 * @throws JobProcessingException if the job is currently being processed
	 */
	@Override
	public Thread executeAsync() {
		// The state is set before the thread starts. execute() then sets JOB_PROCESSING again, so
		// listeners hear it twice.
		if (state != JOB_FAILED) {
			// Starting while processing throws. A failed job returns null instead.
			if (state == JOB_PROCESSING)
				throw new JobProcessingException();
			setState(JOB_PROCESSING);
			thread = new Thread(this);
			thread.start();
			return thread;
		}
		return null;
	}

	@Override
	public void run() {
		execute();
	}

	/**
	 * join() actually only joins the thread created the last time executeAsync() was called.
	 */
	public void join() throws InterruptedException {
		// can only join processing jobs!
		if (thread != null && state == JOB_PROCESSING) {
			thread.join();
		}
	}

	/**
	 * Sets the state of the job to JOB_CANCELED if it is new or processing. This method does not wait to actually stop the processing and returns immediately. The
	 * running thread is interrupted and stopped. In any other state nothing will be executed!
	 */
	@Override
	public void cancel() {
		cancel(true);
	}

	/**
	 * Creates a message to indicate the cancel.
	 */
	public String createCancelMessage() {
		return OSGiServices.get(ResourceManager.class).getLocalizedString("DefaultJobCanceled");
	}

	/**
	 * Creates a message instead of an Exception.
	 */
	public String createErrorMessage(Exception ex) {
		return ClassifiedException.composeExceptionMessage(ex);
	}

	/**
	 * Sets the state of the job to JOB_CANCELED if it is new or processing. This method does not wait to actually stop the processing and returns immediately. The
	 * running thread is interrupted and, if brutal is set, stopped with Thread.stop. In any other state nothing will be executed!
	 */
	public void cancel(boolean brutal) {
		synchronized (this) {
			// Done, failed or canceled jobs keep their state and message.
			if (state == JOB_PROCESSING || state == JOB_NEW) {
				resultMessage = createCancelMessage();
				setState(JOB_CANCELED);
				// Jobs run with execute() on the caller's thread have no thread here, so only the
				// state changes.
				if (thread != null) {
					thread.interrupt();
					if (brutal)
						thread.stop();
				}
			}
		}
	}

	/**
	 * One ChangeEvent is created on first use and reused for every notification.
	 */
	public void fireStateChanged() {
		if (listeners == null)
			return;
		if (changeEvent == null)
			changeEvent = new ChangeEvent(this);
		for (Enumeration enu = listeners.elements(); enu.hasMoreElements();)
			((ChangeListener) enu.nextElement()).stateChanged(changeEvent);
	}

	@Override
	public void removeChangeListener(ChangeListener l) {
		if (listeners == null)
			return;
		listeners.removeElement(l);
	}

	@Override
	public void addChangeListener(ChangeListener l) {
		// The list is created on the first add. Adding the same listener twice notifies it twice.
		if (listeners == null)
			listeners = new Vector<ChangeListener>(1);
		listeners.add(l);
	}

	public abstract String executeJob(Object argument) throws Exception;

}
