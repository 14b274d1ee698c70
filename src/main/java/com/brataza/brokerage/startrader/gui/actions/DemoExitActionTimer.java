/*
 * Counts down the time a demo session may run and then triggers the application's exit action. The
 * single instance is created lazily by getInstance, which reads the demo length in minutes from
 * the Session. valueChanged starts the worker thread once that length is known. The run loop
 * publishes a formatted rest time to every registered listener and sleeps on the instance's
 * monitor. When the time reaches zero it calls ExitAction and waits until reinitTimer sets a new
 * time in seconds and wakes it.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

/**
 * Job timer for demo Mode
 */
public class DemoExitActionTimer implements Runnable, IApplicationSettingsListener {
    private static Logger logger9 = Logger.getLogger(DemoExitActionTimer.class.getName());
    /**
     * Shared singleton, assigned only by getInstance on its first call.
     */
    private static DemoExitActionTimer instance = null;
    /**
     * Static listener list guarded by synchronizing on the list itself; fireTitleListener copies
     * it before calling out.
     */
    private static LinkedList<RestTimeInDemoModeListener> listeners = new LinkedList<>();
    private final static String minuteLabel = NLS.getNLS("statusbar.demo.time.minute");
    private final static String minutesLabel = NLS.getNLS("statusbar.demo.time.minutes");
    private final static String secondLabel = NLS.getNLS("statusbar.demo.time.second");
    private final static String secondsLabel = NLS.getNLS("statusbar.demo.time.seconds");

    /**
     * Remaining demo time in milliseconds; -1 means no demo time has been set, which keeps
     * initTimer willing to accept one and keeps valueChanged from starting the thread.
     */
    private long remainingMillis;

    private Thread thread;
    /**
     * Set to true only by reinitTimer and reported through killAfterExipredTime.
     */
    private boolean killAfterExpired = false;

    private ExitAction exitAction = null;

    private DemoExitActionTimer() {
        remainingMillis = -1L;

        // The exit action is fetched once here so the run loop can invoke it when the time is up.
        exitAction = (ExitAction)OSGiServices.get(IActionManager.class).registerActionOnDemand("ExitAction");

        // The thread is only created here; valueChanged is what starts it.
        thread = new Thread(this);
        thread.setName(this.getClass().getName());
    }

    public static DemoExitActionTimer getInstance() {
        if (instance == null) {
            instance = new DemoExitActionTimer();

            // set demo time from the session
            Session session = OSGiServices.get(Session.class);

            if(session != null) {
                String demoTime = session.getTimeForDemoMode();
                // When the session gives no usable time, initTimer leaves remainingMillis at -1,
                // so valueChanged never starts the thread.
                instance.initTimer(demoTime);
            } else {
                logger9.log(1, "Could not get Session");
            }
        }

        return instance;

    }

    /*
     * @see com.brataza.service.core.IApplicationSettingsListener#valueChanged(java.lang.Class, java.lang.Object)
     */
    public void valueChanged(Class<?> clazz, Object object) {
        // Any exception from start is printed and not rethrown to the settings notifier. This
        // includes the IllegalThreadStateException that Java throws for a thread already started.
        try {
            // Start thread once a demo time is set
            if(remainingMillis > -1) {
                thread.start();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void addTitleListener(RestTimeInDemoModeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void fireTitleListener(String restTime) {
        RestTimeInDemoModeListener[] snapshot;
        synchronized (listeners) {
            // Copying under the lock lets the listeners run without holding it, so a listener
            // added meanwhile cannot disturb the iteration.
            snapshot = listeners.toArray(new RestTimeInDemoModeListener[0]);
        }
        for (RestTimeInDemoModeListener listener : snapshot) {

            listener.setRestTime(restTime);
        }
    }

    private static String formatRemaining(long remaining) {
        long time = 0;
        String labelPart = null;
        // Up to one minute the value is shown in whole seconds, beyond it in whole minutes, both
        // truncated. 45000 ms gives "45" with the plural seconds label, 90000 ms gives
        // 90000/60/1000 = 1 with the singular minute label, and 500 ms gives 0, which also takes
        // the singular label.
        if (remaining <= 60 * 1000) {
            time = remaining / 1000;
            if (time <= 1)
                labelPart = secondLabel;
            else
                labelPart = secondsLabel;
        } else {
            time = remaining / 60 / 1000;
            if (time <= 1)
                labelPart = minuteLabel;
            else
                labelPart = minutesLabel;
        }
        return Long.toString(time) + " " + labelPart;
    }

    private void setDemoMinutes(String demoTime) {
        // Null or empty input leaves the current value untouched. "5" becomes 5*60*1000 = 300000
        // ms, while a non-numeric string is only logged and leaves the value unchanged.
        if (demoTime != null && !demoTime.equals("")) {
            try {
                remainingMillis = Long.parseLong(demoTime) * 60 * 1000;
                logger9.log(4, "DemoTime: " + remainingMillis);
            } catch (NumberFormatException e) {
                logger9.log(1, e);
            }
        }
    }

    /*
     * Initialize job timer with demo time if not done
     */
    public void initTimer(String demoTime) {
        // Only the first usable demo time counts; once remainingMillis is set, later calls are
        // ignored.
        if (remainingMillis == -1) {
            setDemoMinutes(demoTime);
        }
    }

    /*
     * Reinitialize job timer with given time in seconds.
     */
    public void reinitTimer(long time) {
        // Values below one second are ignored; 30 becomes 30000 ms. The notify wakes the run
        // thread whether it is in a countdown wait or parked after the exit action.
        if(time < 1)
            return;

        remainingMillis = time * 1000;
        killAfterExpired = true;
        synchronized (this) {
            this.notify();
        }
    }

    /*
     * @return true if job timer should disconnect after timer is expired
     */
    public boolean killAfterExipredTime() {
        return killAfterExpired;
    }

    /*
     * runnable
     *
     * @see java.lang.Runnable#run()
     */
    public void run() {
        while (true) {
            synchronized (this) {
                // Above one minute the loop steps in 60-second waits, then second by second. A
                // 2-minute demo shows "2" minutes, drops to 60000 ms after one wait, and from
                // there counts down per second.
                if (remainingMillis > 0) {
                    try {
                        fireTitleListener(formatRemaining(remainingMillis));
                        if (remainingMillis <= 60 * 1000) {
                            this.wait(1000);
                            remainingMillis -= 1000;
                        } else {
                            this.wait(60000);
                            remainingMillis -= 60000;
                        }
                    } catch (InterruptedException e) {
                        logger9.log(1, e);
                    }
                } else {
                    // The event's source is this timer, which ExitAction checks so that cancelling
                    // its save dialog cannot stop the exit.
                    exitAction.actionPerformed(new ActionEvent(DemoExitActionTimer.this, 0, "exit"));
                    try {
                        // Waits without timeout until reinitTimer sets a new time and notifies.
                        this.wait();
                    } catch (InterruptedException e) {
                        logger9.log(1, e);
                    }
                }
            }
        }
    }
}
