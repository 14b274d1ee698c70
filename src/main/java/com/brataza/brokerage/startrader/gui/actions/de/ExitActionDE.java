/*
 * Builds the exit confirmation dialogs in two variants, using the msgs, options, answer, f and
 * question fields that this class does not declare. showExitDialogForDe shows a
 * return-to-depot-view panel above the question, directly on the calling thread.
 * showExitDialogForPro adds a URL pane in demo mode and shows the dialog on the Swing event thread
 * through invokeAndWait. Both return the answer field, which holds the result of the last dialog
 * shown.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.actions.DemoExitActionTimer;
import com.brataza.brokerage.startrader.gui.actions.ExitAction;
import com.brataza.brokerage.startrader.gui.controls.de.ReturnToDepotViewPanelDE;
import com.brataza.brokerage.startrader.gui.controls.de.UrlEditorPaneDE;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IArgumentService;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for handling the "Exit" menu entries to close StarTrader.
 */
public class ExitActionDE extends ExitAction
{
	private static Logger logger = Logger.getLogger(ExitActionDE.class.getName());

	/**
	 * The ActionEvent is not used; the message is always the panel, a line break, the question and
	 * another line break, with the first option as the default.
	 */
	protected int showExitDialogForDe(final ActionEvent e)
	{
		msgs = new Object[4];
		msgs[0] = new ReturnToDepotViewPanelDE();
		msgs[1] = "\n";
		msgs[2] = question;
		msgs[3] = "\n";
		
		answer = CsJOptionPane.showOptionDialog(f, msgs, NLS.getNLS("question.title"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		return answer;
	}
	
	protected int showExitDialogForPro(final ActionEvent e)
	{
		boolean showQuestion = true;
		if (OSGiServices.get(IArgumentService.class).isDemoMode())
		{
			String url = OSGiServices.get(SessionDE.class).getURLs().getUrlOnExitDialogInDemoMode();
			final Object uRLEditorPane = new UrlEditorPaneDE(NLS.getNLS("ExitAction.msg", new Object[] {url}));
			
			msgs = new Object[3];
			msgs[0] = uRLEditorPane;
			msgs[1] = "\n";
			msgs[2] = question;

			// Runs only when a demo timer triggered the exit: either the dialog is limited to
			// Yes/No and the timer is reset with 20, or, if the timer is set to kill after the
			// expired time, no question is shown.
			if (e.getSource() instanceof DemoExitActionTimer)
			{
				final DemoExitActionTimer dATimer = (DemoExitActionTimer) e.getSource();
	
				if (!dATimer.killAfterExipredTime())
				{
					options = new String[2];
					options[0] = "  " + NLS.getNLS("GLOBAL.YES") + "  ";
					options[1] = "  " + NLS.getNLS("GLOBAL.NO") + "  ";
					dATimer.reinitTimer(20);
				}
				else
				{
					showQuestion = false;
				}
			}
		}
		else
		{
			msgs = new Object[1];
			msgs[0] = question;
		}
		
		if (showQuestion)
		{
		
			try
			{
				// invokeAndWait blocks until the dialog closes, so answer has been written before
				// it is returned. If the wait is interrupted or the dialog throws, the error is
				// only logged and the previous answer is returned.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						answer = CsJOptionPane.showOptionDialog(f, msgs, NLS.getNLS("question.title"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					}
				});
			}
	
			catch (InterruptedException ex)
			{
				logger.log(1, ex);
			}
			
			catch (InvocationTargetException ex)
			{
				logger.log(1, ex);
			}
		}
		return answer;
	}
}
