/*
 * Schedules one-shot and repeating echoes on one java.util.Timer. Each ping builds a new
 * TimerTask, schedules it and returns it as the caller's reference. When the timer fires, the task
 * sends itself to the event bus, which later calls deliverEvent on its own thread, so client
 * callbacks never run on the timer thread. Timer reads delays and periods as milliseconds and
 * throws IllegalArgumentException for a negative delay or a non-positive period. stop cancels the
 * timer, and initService makes a new one on the next start.
 */
package com.brataza.impl.core.clientcore.concurrency;

import com.brataza.infra.concurrent.IBusEvent;
import com.brataza.infra.concurrent.IEchoCallback;
import com.brataza.infra.concurrent.IEchoReference;
import com.brataza.infra.concurrent.IEchoService;
import com.brataza.infra.concurrent.IEventBus;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import org.osgi.framework.BundleContext;

/**
 *	IEchoService implementation, based on Timer and TimerTask.
 *
 */
public class SchedulerBasedEchoService
extends AbstractOSGiService
implements IEchoService {

	/**
	 * Each instance is both the TimerTask that fires and the bus event that is delivered, so one
	 * object serves as the echo reference throughout.
	 */
	abstract class EchoReferenceBase
	extends TimerTask
	implements IEchoReference, IBusEvent {
		
		private IEchoCallback callback;
		private long echoTime;
		/**
		 * Volatile because cancelEcho may run on any thread, while deliverEvent reads it on the
		 * bus thread.
		 */
		private volatile boolean cancelled;
	
		EchoReferenceBase(long echoTime, IEchoCallback echoCallback) {
			this.cancelled = false;
			this.callback = echoCallback;
			this.echoTime = echoTime;
		}
		
		@Override
		public IEchoCallback getEchoCallback() {
			return this.callback;
		}
	
		@Override
		public long getEchoTime() {
			return echoTime;
		}
	
		@Override
		public void cancelEcho() {
			this.cancel(); // TimerTask.cancel()
			// The flag covers an echo that has already fired and sits on the bus: TimerTask.cancel
			// stops later runs but not that pending delivery.
			this.cancelled = true;
		}
	
		public void run() {
			// Looks up the bus on each firing, so it needs an IEventBus to be registered whenever
			// the timer runs.
			IEventBus eventBus = OSGiServices.get(IEventBus.class);
			/* The event is enqueued on the event bus
			 * in order to make sure we never enter a client's callback
			 * on the timer thread.
			 */
			eventBus.dispatch(this);
		}
	
		@Override
		public void deliverEvent() {
			// For a cyclic echo, each firing dispatches the same object again, so the callback
			// runs once per period until it is cancelled.
			if (cancelled == false) {
				this.callback.echo(this);
			}
		}
	}

	private class OneShotEcho extends EchoReferenceBase {
		OneShotEcho(long echoTime, IEchoCallback echoCallback) {
			super(echoTime, echoCallback);
		}

		public boolean isCyclic() {
			return false;
		}
	}

	private class CyclicEcho extends EchoReferenceBase {
		CyclicEcho(long echoTime, IEchoCallback echoCallback) {
			super(echoTime, echoCallback);
		}

		public boolean isCyclic() {
			return true;
		}
	}

	Timer timer;

	public SchedulerBasedEchoService() {
		// Made here for the first start; initService replaces it only after stop has set it to
		// null.
		timer = new Timer();
	}
	@Override
	protected void initService(BundleContext ctx) {
		// stop cancels the timer and drops it, so a new start makes a new one
		if (timer == null) {
			timer = new Timer();
		}
		setRequiredServices(new Class[]{IEventBus.class});
		setProvidedServices(new Class[]{IEchoService.class});
	}

	/**
	 * Cancels the timer, whose thread would otherwise go on running with the echoes scheduled.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cancelling discards every scheduled echo; echoes already dispatched may still reach the
		// bus.
		timer.cancel();
		timer = null;
	}

	@Override
	public IEchoReference ping(long nsDelay,
			IEchoCallback callback) {
		OneShotEcho echo = new OneShotEcho(nsDelay, callback);
		timer.schedule(echo, nsDelay);
		return echo;
	}

	@Override
	public IEchoReference pingCyclic(long nsRate,
			IEchoCallback callback) {
		CyclicEcho echo = new CyclicEcho(nsRate, callback);
		// Fixed-delay repetition: the first run comes one period after scheduling, and then one
		// period after each earlier run.
		timer.schedule(echo, nsRate, nsRate);
		return echo;
	}

	@Override
	public IEchoReference ping(GregorianCalendar dueDate, IEchoCallback callback) {
		long nsNow = new GregorianCalendar().getTimeInMillis();
		// Example: a due date 5000 ms ahead gives a delay of 5000; a due date in the past gives a
		// negative delay, and schedule throws.
		long nsDelay = dueDate.getTimeInMillis() - nsNow;
		OneShotEcho echo = new OneShotEcho(nsDelay, callback);
		timer.schedule(echo, nsDelay);
		return echo;
	}
	
	@Override
	public IEchoReference pingCyclic(GregorianCalendar dueDate, long nsRate, IEchoCallback callback) {
		long nsNow = new GregorianCalendar().getTimeInMillis();
		long nsDelay = dueDate.getTimeInMillis() - nsNow;
		CyclicEcho echo = new CyclicEcho(nsRate, callback);
		// The reference stores the period, not the delay, so getEchoTime reports the rate for
		// cyclic echoes.
		timer.schedule(echo, nsDelay, nsRate);
		return echo;
	}
}
