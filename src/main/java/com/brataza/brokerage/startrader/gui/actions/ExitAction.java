/*
 * Shuts the application down after an optional save prompt. When a main frame exists,
 * applicationActionPerformed asks whether to save, choosing a dialog variant by country and
 * modification, and saves on Yes. It then shows the deactivated session TAN, handles the profile
 * question for Java Web Start launches, clears the launcher's system properties and logs off. In
 * every case it ends in exit, which disposes the frame, logs off if still connected, stops the
 * push session manager and calls System.exit(0). The fields hold dialog state shared with the
 * anonymous Runnable that shows the dialog on the event thread.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Anwendung beenden.<br>
 */
public class ExitAction extends NoScopedAction implements Images {
	private static Logger logger = Logger.getLogger(ExitAction.class.getName());
	protected ApplicationFrame f = null;
	protected Object[] msgs = null;
	protected String[] options = null;
	protected String question = NLS.getNLS("exit.save.question");
	/**
	 * Holds the last dialog answer; Integer.MIN_VALUE matches none of the JOptionPane results, so
	 * it counts as neither Yes nor Cancel.
	 */
	protected int answer = Integer.MIN_VALUE;

	/**
	 * Behandelt die Actions, die nicht Scope gebunden sind und Exit.
	 *
	 * @param e ActionEvent
	 *
	 * @return Ergebniscode
	 *
	 * @see com.brataza.brokerage.startrader.gui.actions.NoScopedAction#applicationActionPerformed(java.awt.event.ActionEvent)
	 */
	protected int applicationActionPerformed(ActionEvent e) {
		try {
			if (Desk.getAppFrame() != null) {
				f = (ApplicationFrame) Desk.getAppFrame();

				int a = 0;
				// The save question is asked unless the user configuration sets "ask.for.save" to
				// false.
				boolean askForSave = OSGiServices.get(IUserConfiguration.class).getBoolean("ask.for.save", true);

				if (askForSave) {
					options = new String[3];
					options[0] = NLS.getNLS("GLOBAL.YES");
					options[1] = NLS.getNLS("GLOBAL.NO");
					options[2] = NLS.getNLS("GLOBAL.CANCEL");

					String country = ClassResolver.getCountrySmall();
					String modul = ClassResolver.getModificationSmall();

					// "de" without the "pro" modification shows no dialog and gets
					// Integer.MIN_VALUE. "pro" shows the dialog on the event thread, and every
					// other combination shows it on the calling thread.
					if ("de".equals(country) && !"pro".equals(modul))
						answer = showExitDialogForDe(e);
					else if (modul != null && "pro".equals(modul))
						answer = showExitDialogForPro(e);
					else
						answer = showExitDialog(e);

					// Cancel or closing the dialog aborts the exit and returns 3, except when the
					// event comes from DemoExitActionTimer, whose expiry cannot be cancelled this
					// way.
					if (((e == null) || !(e.getSource() instanceof DemoExitActionTimer))
								&& ((answer == JOptionPane.CANCEL_OPTION)
								|| (answer == JOptionPane.CLOSED_OPTION)))
						return 3;

					if (answer == JOptionPane.YES_OPTION)
						a = 1;
				}

				// Only a Yes answer saves; a save failure is shown to the user, but the shutdown
				// goes on.
				try {
					if (a != 0)
						SaveAction.getInstance().save(f);     //save-Aktion.
				} catch (Exception ex) {
					OSGiServices.get(UIService.class).getMessageHandler().showError(ex, getActionParent());

				}

				String tan = BusinessModel.getInstance().deactivateSessionTan();

				// A non-null TAN from deactivating the session is shown to the user before logging
				// off.
				if (tan != null) {
					String msg = NLS.getNLS("dialog.warning.logout.text", new Object[] {tan});
					String title = NLS.getNLS("dialog.warning.logout.frametext");

					OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(msg, title, ApplicationFrame.getInstance());
				} // if

				try {
					// When the property is not set, getProperty returns null and the resulting
					// NullPointerException is caught below, so the Web Start steps are skipped.
					if (System.getProperty("javaws.ApplicationType").equalsIgnoreCase("JWS")) {
						if (OSGiServices.get(IUserConfiguration.class).isShowUserXmlDeleteWarning()) {
							System.out.println("in the JWS type check");
							JCheckBox checkbox = new JCheckBox(NLS.getNLS("dialog.warning.standard.close.dontShowAgain"));
							String message = NLS.getNLS("exit.JWSconfirm.question");
							Object[] params = {message, checkbox};
							int n = CsJOptionPane.showConfirmDialog(null, params, NLS.getNLS("question.title.jws"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

							// No deletes the user profile. Any other answer stores the negation of
							// the checkbox as the delete-after-session setting, then saves the
							// backup and the configuration content.
							if (n == JOptionPane.NO_OPTION)
								OSGiServices.get(IUserConfiguration.class).deleteUserProfile();
							else {
								OSGiServices.get(IUserConfiguration.class).setBoolean("configuration.deleteUserXmlAfterATSession", !checkbox.isSelected());
								OSGiServices.get(IUserConfiguration.class).saveBackup();
								OSGiServices.get(IUserConfiguration.class).saveContent();
							} //else
						}
					}
				}catch(NullPointerException np){
					System.err.println("Application type not specified"+np);
				}

				removeWebstartProperty(); // for webstart properties only
				BusinessModel.getInstance().logoff();
			}

			// Also reached when no application frame exists; exit then gets whatever f holds,
			// possibly null, and only the shutdown steps there run.
			return exit(f);
		} catch (Exception ex) {//Unerwarteter Fehler - alle Prozesse killen!
			// Any unexpected failure still terminates the JVM.
			logger.log(1, ex);
			System.exit(0);
			return 2;
		}
	} // applicationActionPerformed


	public void removeWebstartProperty(){ // for webstart properties only
		System.clearProperty("javaws.sid");
		System.clearProperty("javaws.ano");
		System.clearProperty("javaws.ApplicationType");
		System.clearProperty("javaws.dep");
	}

	/**
	 * Exit-Dialog fuer die deutsche Variante; zeigt keinen Dialog an.
	 *
	 * @param e ActionEvent
	 *
	 * @return Integer.MIN_VALUE
	 */
	protected int showExitDialogForDe(ActionEvent e){
		// No dialog is shown, so the answer is neither Yes nor Cancel and the exit proceeds
		// without saving.
		int a = Integer.MIN_VALUE;

		return a;
	}

	protected int showExitDialogForPro(ActionEvent e){
		boolean openDialog = true;

		msgs = new Object[1];
		msgs[0] = this.question;

		if(openDialog) {
			try {
				// invokeAndWait blocks until the dialog closes, and the Runnable writes its result
				// into the answer field. If the call fails, answer keeps its previous value.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						answer = CsJOptionPane.showOptionDialog(f,
								msgs,
								NLS.getNLS("question.title"),
								JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]);
					}
				});
			} catch (InterruptedException iex) {
				logger.log(1, iex);
			} catch (InvocationTargetException ite) {
				logger.log(1, ite);
			}
		}
		return answer;
	}

	private int showExitDialog(ActionEvent e){
		msgs = new Object[1];
		msgs[0] = this.question;

		// Unlike the pro variant, this shows the dialog on whatever thread runs the action.
		answer = CsJOptionPane.showOptionDialog(f,
				msgs,
				NLS.getNLS("question.title"),
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[0]);

		return answer;
	}

	/**
	 * Die App verlassen <b>System.exit</b>.
	 *
	 * @param frame Anwendungsfenster
	 *
	 * @return int
	 */
	public int exit(ApplicationFrame frame) {
		try {
			try {
				// Each step has its own try block, so a failure in one does not stop the later
				// steps or System.exit.
				if (frame != null) {
					frame.dispose();
				}
			} catch (Exception e) {// Egal was passiert, wir beenden die App
			}

			BusinessModel model = BusinessModel.getInstance();

			try {
				// Logs off only while the session reports being connected.
				if (OSGiServices.get(Session.class).isConnected()) {
					model.logoff();
				}
			} catch (Exception e) {
				logger.log(1, e);
			}
			try {
				OSGiServices.get(IPushSessionManager.class).exitManager();
			} catch (Exception e) {
				logger.log(1, e);
			}

			System.exit(0);
			return 1;   // Eigentlich nicht mehr erforderlich
		} catch (Exception ex) {//Unerwarteter Fehler - alle Prozesse killen!
			logger.log(1, ex);
			System.exit(0);
			return 2;
		}
	} // exit
} // ExitAction
