/*
 * Runs chart panel initialization on a background queue processor: panels hand in InitParameters
 * through arrive, and the processor thread later calls process, which passes the data to the
 * panel's processInit. Processing is suspended unless the quote push state is online; this is
 * checked at construction and again on each stateChanged. The static block wires the chart
 * controller once, before any instance exists.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.gui.ichart.ChartController;
import com.brataza.util.processing.FifoQueue;
import com.brataza.util.processing.QueueProcessor;
import com.extensions.chart.gui.core.ChartControllerManager;

import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChartInitializer extends QueueProcessor implements ChangeListener {

	
	static {
		ChartControllerManager.init();

		ChartController.getInstance().setChartManager( MdalChartManager.getInstance() );

		ChartController.getInstance().setIntradayTimePeriodMaximimSize(0x0f);
	}

	/**
	 * Has no body, but calling it still forces class initialization, which runs the static block
	 * above.
	 */
	public static void initialize() {
	}

	public ChartInitializer() {
		super( new FifoQueue() );

		setName( "ChartInitializer" );
		// Checked before start, so the thread begins suspended when push is not online.
		updateProcessingState();
		start();
	}

	public void process( Object request ) {
		AbstractChartPanel.InitParameters parameters = (AbstractChartPanel.InitParameters) request;
		parameters.getPanel().processInit( parameters.getData() );
	}

	/**
	 * Keeps at most one pending request per panel instance: if the queue already holds one for the
	 * same panel, the new request is dropped rather than replacing the older data. The scan and
	 * the insert share the queue's next lock, so no other thread can change the queue in between.
	 */
	public void arrive( AbstractChartPanel.InitParameters o ) {
		FifoQueue queue = getQueue();
		synchronized (queue.getNextLock()) {
			for (Iterator iterator = queue.iterator(); iterator.hasNext();) {
				AbstractChartPanel.InitParameters parameters = (AbstractChartPanel.InitParameters) iterator.next();
				if (o.getPanel() == parameters.getPanel()) return;
			}
			queue.arrive(o);
		}
	}

	public synchronized void stateChanged( ChangeEvent event ) {
		updateProcessingState();
	}

	private void updateProcessingState() {
		if (OSGiServices.get( IQuotePushStateModel.class).getState() == IQuotePushStateModel.PUSH_ONLINE) resumeProcessing();
		else suspendProcessing();
	}

	/**
	 * Removes the first pending request for this panel, if there is one.
	 */
	public void removeFromQueue( AbstractChartPanel panel ) {
		FifoQueue queue = getQueue();
		synchronized (queue.getNextLock()) {
			for (Iterator iterator = queue.iterator(); iterator.hasNext();) {
				AbstractChartPanel.InitParameters parameters = (AbstractChartPanel.InitParameters) iterator.next();
				if (panel == parameters.getPanel()) {
					queue.remove( parameters );
					break;
				}
			}
		}
	}
}
