package com.brataza.brokerage.startrader.businessmodel.jobs;

import javax.swing.event.ChangeListener;

/**
 *  <p>A job that can be processed or run. Jobs can be cancelled and, after running, hold a processing result and the error that occured.</p>
 *  <p>Exceptions will not be thrown on execution of the job unless a fault in the Job logic arised.</p>
 *  <p>Jobs can be executed asynchronously.</p>
 *  <p>Jobs have a state:</p>
 *  <ul>
 *   <li>new</li>
 *   <li>cancelled</li>
 *   <li>failed</li>
 *   <li>done</li>
 *   <li>processing</li>
 *   <li>stopped</li>
 *  </ul>
 */
public interface Job {

	/**
	 * <p>Completion and success status for a job. The job will be in this status before it has been run once.</p>
	 * <p>{@link #getState()} will return this value.</p>
	 */
	public static final int JOB_NEW       =   1;

	/**
	 * <p>Completion and success status for a job. The job will be in this status should {@link #cancel()} be called when the job is still
	 * processing.</p><p>{@link #getState()} will return this value.</p>
	 */
	public static final int JOB_CANCELED  =   2;

	/**
	 * <p>Completion and success status for a job. The job will be in this status if processing was not ok.</p>
	 * <p>{@link #getState()} will return this value.</p>
	 */
	public static final int JOB_FAILED    =   4;

	/**
	 * <p>Completion and success status for a job.The job will be in this status if processing was ok.</p>
	 * <p>{@link #getState()} will return this value.</p>
	 */
	public static final int JOB_DONE       =   8;    // operation completed and succeeded.

	/**
	 * <p>Completion and success status for a job.The job will be in this status during processing.</p>
	 * <p>{@link #getState()} will return this value.</p>
	 */
	public static final int JOB_PROCESSING =  16;

	/**
	 * <p>Completion and success status for a stopped job.</p>
	 * <p>{@link #getState()} will return this value.</p>
	 */
	public static final int JOB_STOPED     =  32;

	/**
	 * <p>Completion and success status for a job.The job will be in this status during {@link #execute()} is being called.</p>
	 * <p>{@link #getState()} will return this value.</p>
	 */
	public static final int JOB_EXECUTING     =  64;

	/**
	 * Sets the argument for the job to be run with.
	 * @param argument the argument to run with.
	 */
	public void setArgument(Object argument);

	/**
	 * Gets the argument for the job.
	 * @return argument the argument to run with.
	 */
	public Object getArgument();

	/**
	 * <p>Executes the job with the argument that was set by {@link #setArgument(Object)}. No exception will be thrown that were thrown during
	 * processing. Instead, the Job will be in state JOB_FAILED and there will be a message indicating a problem.</p>
	 * @return the state that processing has resulted in. This will be one of the state constants defined in the interface.
	 */
	public int execute();

	/**
	 * <p>Asynchronously executes the job with the argument that was set by {@link #setArgument(Object)}. No exception will be thrown that were thrown during
	 * processing. Instead, the Job will be in state JOB_FAILED and there will be a message indicating a problem.</p>
	 * @return Thread The thread the job was started on, or null if the job was not started.
	 */
	public Thread executeAsync();

	/**
	 * Gets the current state of the Job.
	 * @return int One of the JOB_* constants.
	 */
	public int getState();

	/**
	 * Sets the state of the Job.
	 * @param state One of the JOB_* states. The value is not checked for sensible usage!
	 */
	public void setState(int state);

	/**
	 * Sets the normal result of the Job.
	 */
	public void setResultMessage(String message);

	/**
	 * Gets the result message of the job.
	 * @return the result message.
	 */
	public String getResultMessage();

	/**
	 * Gets the exception thrown by this Job instance during execution of {@link #execute()} if there is one.
	 * @return the resulting Exception when something happened or null when no problem occured.
	 */
	public Exception getError();

	/**
	 * Sets the state of the job to JOB_CANCELED if it is a valid state. This method does not wait to actually stop the processing and returns immediately.
	 * The method may set the state to JOB_CANCELLED immediately or may execute a Thread.stop method call.
	 */
	public void cancel();

	/**
	 * Adds a listener that is notified of state changes of the job.
	 * @param listener A ChangeListener.
	 */
	public void addChangeListener(ChangeListener listener);

	/**
	 * Removes a ChangeListener, thus stopping to send out ChangeEvents to given listener. If the given listener was not added, this method should do nothing.
	 * @param listener The ChangeListener to remove, which was previously added via {@link #addChangeListener(ChangeListener)}
	 */
	public void removeChangeListener(ChangeListener listener);
}
