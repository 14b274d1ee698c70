/*
 * Shows the start-up splash screen with seven numbered steps, hides it again, and shows a modal
 * restart dialog, using the updater's GUI components and texts localized through NLS. Each method
 * catches its own failures and only logs them.
 */
package com.brataza.brokerage.startrader.gui;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.module.updater.gui.components.SplashScreen;
import com.brataza.module.updater.gui.components.StepDialog;
import com.brataza.module.updater.gui.components.UpdateQuestionPanel;
import com.brataza.util.nls.NLS;

/**
 * Steuert den Splashscreen und den Restart-Dialog beim Start.
 */
public class StartController {

    static Logger logger = Logger.getLogger(StartController.class.getName());

    /**
     * Zeigt den Splashscreen an
     */
    static void showSplash(String hashCountryCode, String different) {
        try {
            // Steps 1 to 7 are registered before the splash is shown. The initial progress text
            // uses the same key as step 1.
            SplashScreen.StepTable steps = SplashScreen.getInstance().stepTable;
            steps.addStep(NLS.getNLS("splash.step.startApplication"), 1);
            steps.addStep(NLS.getNLS("splash.step.startLogin"), 2);
            steps.addStep(NLS.getNLS("splash.step.initConnection"), 3);
            steps.addStep(NLS.getNLS("splash.step.sendingLogin"), 4);
            steps.addStep(NLS.getNLS("splash.step.initLogin"), 5);
            steps.addStep(NLS.getNLS("splash.step.buildingGUI"), 6);
            steps.addStep(NLS.getNLS("splash.step.showingGUI"), 7);

            final SplashScreen splash = SplashScreen.getInstance();
            try {
                // Country-code changes are applied in their own try, so a failure there still lets
                // the splash appear.
                splash.setCountryCodeModifications(hashCountryCode, different);
            } catch (Exception e) {
                logger.log(1, e);
            }
            splash.setProgress(NLS.getNLS("splash.step.startApplication"));
            splash.show();
        } catch (Exception e) {
            // Splash und Stepnumbers sind nicht wichtig
            logger.log(1, e);
        }
    }

    /**
     * Versteckt wieder den Splashscreen.
     */
    public static void hideSplash() {
        try {
            SplashScreen splash = SplashScreen.getInstance();
            // The null check covers getInstance returning no splash.
            if (splash != null) {
                splash.setVisible(false);
            }
        } catch (Exception e) {
            // Splash und Stepnumbers sind nicht wichtig
            logger.log(1, e);
        }
    }

    /**
     * Zeigt den Restart-Dialog modal an.
     */
    static void showRestartDialog() {
        // Throwable is caught, not only Exception, so errors raised while building or showing the
        // dialog are logged as well.
        try {
            UpdateQuestionPanel.UpdateQuestion[] questions = new UpdateQuestionPanel.UpdateQuestion[] { new UpdateQuestionPanel.UpdateQuestion(NLS
                    .getNLS("update.restart"), NLS.getNLS("update.restart.desc"), true) };
            final UpdateQuestionPanel panel = new UpdateQuestionPanel(questions,
                    0);

            StepDialog dialog = new StepDialog(panel, false);
            dialog.setInfoText(NLS.getNLS("update.restart.info"));
            // Modality is set before show so that it already applies when the dialog opens.
            dialog.setModal(true);
            dialog.show();
        } catch (Throwable t) {
            logger.log(1, t);
        }
    }

}
