/*
 * Shows queued dialogs one at a time from a FIFO queue. Callers enqueue either a bare Dialog or a
 * dialog paired with a DialogCallback through addToQueue. The QueueProcessor base holds the queue
 * and hands each object to process, which calls the callback before and after show. The shared
 * instance comes from getInstance, and waitForEnd calls kill before join.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.processing.FifoQueue;
import com.brataza.util.processing.QueueProcessor;

import java.awt.Dialog;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class DialogQueue extends QueueProcessor {

	private static Logger logger = Logger.getLogger(DialogQueue.class.getName());
	private static DialogQueue instance = new DialogQueue();

	public static DialogQueue getInstance() {
		return instance;
	}

	private DialogQueue() {
		super(new FifoQueue());
	}

	/**
	 * Reports alive while entries remain queued, so pending dialogs keep the processor counted as
	 * running; only an empty queue falls back to isAlive().
	 */
	protected boolean stillAlive() {
		if (getQueue().isEmpty()) {
			return isAlive();
		} else {
			return true;
		}
	}

	/**
	 * Accepts either an Element or a bare Dialog; any other object leaves dialog null and is
	 * ignored. For a modal dialog show() blocks until it closes, so dialogClosed runs only after
	 * the user closes it, and process does not return before then.
	 */
	public void process(Object object) {
		Dialog dialog = null;
		DialogCallback callback = null;

		if (object instanceof DialogQueue.Element) {
			DialogQueue.Element element = (DialogQueue.Element) object;
			dialog = element.getDialg();
			callback = element.getDialogCallback();
		} else if (object instanceof Dialog) {
			dialog = (Dialog) object;
		}
		if (dialog != null) {
			if (callback != null) {
				callback.openingDialog(dialog);
			}
			dialog.show();
			if (callback != null) {
				callback.dialogClosed(dialog);
			}
		}
	}

	/**
	 * all done ? empty queue <b>and </b> stopped.
	 */
	public void waitForEnd() {
		// An interrupt during join is swallowed, so waitForEnd can return before the processor has
		// ended.
		kill();
		try {
			join();
		} catch (InterruptedException ie) {
		}
	}

	/**
	 * add a dialog to the queue.
	 */
	public void addToQueue(Dialog dialog) {
		getQueue().arrive(dialog);
	}

	/**
	 * add a dialog to the queue with a dialog callback.
	 */
	public void addToQueue(Dialog dialog, DialogCallback callback) {
		// Wraps the callback with its dialog in an Element so that process can recover both.
		getQueue().arrive(new DialogQueue.Element(dialog, callback));
	}

	/**
	 * testing application
	 */
	public static void main(String[] args) {

		// start the dialogQueue
		DialogQueue dlgQueue = new DialogQueue();
		// Uses its own instance rather than the shared one from getInstance, and starts it before
		// anything is queued.
		dlgQueue.start();

		// a base frame
		JFrame frame = new JFrame();
		JLabel label = new JLabel(" main");
		frame.getContentPane().add(label);
		frame.setBounds(100, 100, 100, 100);

		// now fill the dialog queue
		for (int i = 0; i < 5; i++) {
			// put a dialog with a label on the queue.
			final JDialog dlg = new JDialog(frame, true);
			dlg.setBounds(200, 200, 100, 50);
			dlg.getContentPane().add(new JLabel("Dialog" + String.valueOf(i)));

			// Queues five modal dialogs before the frame is made visible; the callbacks only log
			// at level 4.
			dlgQueue.addToQueue(dlg, new DialogCallback() {
				public void openingDialog(Dialog dialog) {
					logger.log(4, "DialogCallback.openingDialog(" + dialog + ")");
				}
				public void dialogClosed(Dialog dialog) {
					logger.log(4, "DialogCallback.dialogClosed(" + dialog + ")");
				}
			});
		}

		// now show the main dialog
		frame.setVisible(true);

		// wait until the queue is ready and print out a msg.
		Random rand = new Random(System.currentTimeMillis());
		for (int i = 0; i < 5; i++) {
			logger.log(4, "Doing alternativ processing..." + i);
			try {
				// Each round sleeps 1000 to 1999 ms because nextInt(1000) yields 0 to 999, so the
				// five rounds take about 5 to 10 seconds while the queue runs alongside.
				Thread.currentThread().sleep(1000 + rand.nextInt(1000));
			} catch (InterruptedException e1) {
			}
		}
		dlgQueue.waitForEnd();
		// Runs only after waitForEnd has returned.
		label.setText("yo, all done!");
	}

	/**
	 * A non-static inner class, so each Element belongs to a DialogQueue instance; addToQueue
	 * creates it from the queue itself.
	 */
	public class Element {
		Dialog dialog;
		DialogCallback callback;

		public Element(Dialog dialog, DialogCallback callback) {
			this.dialog = dialog;
			this.callback = callback;
		}

		public Dialog getDialg() {
			return dialog;
		}

		public DialogCallback getDialogCallback() {
			return callback;
		}
	}

}
