/*
 * OSGi service that, only for a portable installation, checks every five seconds for the bundled
 * java.exe under the work directory and shuts the application down once it is missing. loadService
 * builds the warning dialog before the first scheduling so that run can show it. Each run
 * reschedules itself while the file exists.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.module.updater.data.configuration.athomedir.ATPortableChecker;
import com.brataza.module.updater.util.ATHomeDirHelper;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.processors.DelayedTasks;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.osgi.framework.BundleContext;

public class USBMonitorService extends AbstractOSGiService implements Runnable, IUSBMonitorService {
	protected static com.brataza.lib.data.logservice.Logger logger = com.brataza.lib.data.logservice.Logger.getLogger(USBMonitorService.class.getName());
	private static long checkIntervalMillis = 5000;
	private CDialog warningDialog;

	protected void initService(BundleContext context) {
		setRequiredServices(new Class[] {UIService.class});
	}

	protected void loadService() {
		logger.log(3, "check if this is AT Portable");
		if (ATPortableChecker.isPortableApplication()) {
			warningDialog = createWarningDialog();
			DelayedTasks.rescheduleTask(this, checkIntervalMillis);
		}
	}

	public void run() {
		try {
			// If this check throws, the stack trace is printed and polling continues.
			boolean isRunning = new File(ATHomeDirHelper.getWorkDirectory() + "\\java\\bin\\java.exe").exists();
			if (!isRunning) {
				// Each step swallows its own failures so that System.exit is always reached: the
				// warning shows for ten seconds, logoff is tried, and then the process ends with
				// status -1.
				try {
					warningDialog.show();
					try {
						Thread.sleep(10 * 1000L);
					} catch (Throwable t) {}
					try {
						BusinessModel.getInstance().logoff();
					} catch (Throwable t) {}
				} catch (Throwable t) {}
				System.exit(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DelayedTasks.rescheduleTask(this, checkIntervalMillis);
	}

	private CDialog createWarningDialog() {
		// The message key depends on whether ClassResolver reports a modification.
		String s = ClassResolver.getModification() == null
			? NLS.getNLS("usbmonitor.errormessage")
			: NLS.getNLS("usbmonitor.pro.errormessage");

		CDialog dlg = new CDialog(ApplicationFrame.getInstance(), NLS.getNLS("message.type.message"), false);
		dlg.getContentPane().setLayout(new BorderLayout());

		JPanel panel = new JPanel();
		panel.add(new JLabel(s));

		dlg.getContentPane().add(panel, BorderLayout.CENTER);

		// Keeps the preferred width and fixes the height at 70 before packing.
		dlg.setPreferredSize(new Dimension(dlg.getPreferredSize().width, 70));
		dlg.setResizable(false);
		dlg.pack();
		return dlg;
	}
}
