/*
 * Runs the trading client's login on a background thread: actionPerformed saves the event and
 * starts a thread whose run logs system details and then calls applicationActionPerformed. That
 * method hides the login dialog and applies any proxy changes. It fills an AccountLoginInformation
 * from Web Start system properties or from the login panel, then passes it to handleLogin.
 * handleLogin stores the TAN mode, waits for the connection, logs in and waits until login info is
 * published, offers a layout restore, and then builds and shows the application frame and message
 * of the day. Each exception type in that chain gets its own UI reaction in
 * applicationActionPerformed. The javaws.* system properties are shared state that decide between
 * session-based and panel-based credentials at several steps.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformationImpl;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.ATraderVersionException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.GetDayMessageException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.GetPushSessionException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginNotAllowedException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OneClickTradingException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinChangeLoginException;
import com.brataza.brokerage.startrader.businessmodel.requests.CompatibilityList;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestServiceManager;
import com.brataza.brokerage.startrader.gui.Application;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.ApplicationFrameTitle;
import com.brataza.brokerage.startrader.gui.IApplicationFrame;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.UserEventFilter;
import com.brataza.brokerage.startrader.gui.dialogs.DayMessageDialog;
import com.brataza.brokerage.startrader.gui.dialogs.DebugLoggingDialog;
import com.brataza.brokerage.startrader.gui.dialogs.InformationDialog;
import com.brataza.brokerage.startrader.gui.dialogs.PinChangeDialog;
import com.brataza.brokerage.startrader.gui.panels.LoginPanel;
import com.brataza.brokerage.startrader.util.BuildNumber;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.data.communication.CommunicationTools;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.module.updater.gui.components.SplashScreen;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.settings.Version;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.PushException;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Implements Runnable so that the blocking login steps run on their own thread. loginPanel must be
 * non-null before the action fires, because checkProxySettings dereferences it with no null check.
 */
public class LoginAction extends NoScopedAction implements Runnable {
    private static Logger logger = Logger.getLogger(LoginAction.class.getName());

    protected LoginPanel loginPanel;

    /**
     * Optional window around the login panel; every use is null-checked. It is hidden while login
     * runs and shown again on most failure paths.
     */
    protected Window dialog = null;

    private static String pushClientId = "pushquotes_client";

    /**
     * Written by actionPerformed on the caller's thread and read by run on the started thread.
     */
    private ActionEvent pendingEvent;

    public LoginAction() {
    }

    public LoginAction(LoginPanel loginPanel) {
        this.loginPanel = loginPanel;
    }

    public LoginAction(LoginPanel loginPanel, Window dialog) {
        this.loginPanel = loginPanel;
        this.dialog = dialog;
    }

    @Override
    protected int applicationActionPerformed(ActionEvent e) {
        // Starts at 2 and changes to 1 only at the end of the try block, so every catch returns
        // the failure value.
        int ret = 2;
        // The user-id log line has its own try so that a failure while reading the id is only
        // logged and does not stop the login.
        try {
            logger.log(3, NLS.getNLS("ATLogin") + ": " + this.loginPanel.getUserId().getSystemValue());
        } catch (Exception e2) {
            logger.log(1, NLS.getNLS("ATLogin"), e2);
        }
        // Hidden for the duration of the login; showDialogWindow brings it back on failure paths.
        if (this.dialog != null) {
            this.dialog.setVisible(false);
        }
        // Panel proxy changes are saved and applied before any connection is made; on a 1.3
        // runtime this call exits the JVM instead.
        checkProxySettings(loginPanel);
        SplashScreen.getInstance().show();
        SplashScreen.getInstance().setProgress(NLS.getNLS("splash.step.startLogin"));
        // Popups are enabled for the login; the day-message error path and getMessageofTheDay
        // switch them off again.
        OSGiServices.get(UIService.class).getMessageHandler().setShowPopupMessage(true);
        try {
            AccountLoginInformation loginInformation = (AccountLoginInformation) ClassResolver.getObject(AccountLoginInformationImpl.class);
            CommunicationTools.setProxy();
            // Web Start path: this applies only when javaws.sid and javaws.ano are both set and
            // javaws.ApplicationType equals "JWS". The account comes from javaws.ano, and no
            // password is set. Example: ApplicationType "JWS" without a sid falls through to the
            // panel branch.
            if (System.getProperty("javaws.sid") != null && System.getProperty("javaws.ano") != null
                    && System.getProperty("javaws.ApplicationType") != null
                    && System.getProperty("javaws.ApplicationType").equals("JWS")) {
                loginInformation.setUserId(OSGiServices.get(ICSValueFactory.class).getCSValueObject(74,
                        System.getProperty("javaws.ano"), true));

            } else {
                // Panel path. Clearing javaws.sid here makes handleTan use the panel's session-TAN
                // flag instead of forcing TAN mode. If both the id and the PIN are null, nothing
                // is copied and javaws.sid stays as it was.
                if (loginPanel.getUserId() != null || loginPanel.getPin() != null) {
                    System.clearProperty("javaws.sid");
                    loginInformation.setUserId(loginPanel.getUserId());
                    loginInformation.setPassword(loginPanel.getPin());
                }
            }
            System.out.println("The session from test application in Login Action is " + System.getProperty("javaws.sid"));
            // Any exception from handleLogin skips refreshAll and leaves ret at 2.
            handleLogin(loginInformation);

            // The refresh flag arrives as a string; refreshAll acts only on exactly "true".
            String systemValue = OSGiServices.get(Session.class).getRefreshAll();
            refreshAll(systemValue, false);

            ret = 1;
            return ret;
        } catch (PinChangeLoginException e7) {
            return ret;
        } catch (GetDayMessageException e3) {
            logger.log(1, null, e3);

            if (this.dialog != null) {
                this.dialog.dispose();
            }

            OSGiServices.get(UIService.class).getMessageHandler().setShowPopupMessage(false);

            logger.log(3, "Application.getApplicationFrame()");
            Application.getApplicationFrame();

            SplashScreen.getInstance().setWorked(false);

            logger.log(3, "ApplicationFrame.displayApplicationFrame()");
            ApplicationFrame.displayApplicationFrame();
            Application.removeSplash();

            return ret;
        } catch (NumberFormatException e4) {
            logger.log(1, e4);
            showDialogWindow();

            this.loginPanel.loginFailed();
            ClassifiedException numberFormatException = new ClassifiedException(ClassifiedException.USER_ERROR, NLS.getNLS("error.login.account.nonumber"));
            showError(modifyException(numberFormatException), this.dialog);

            return ret;
        } catch (OneClickTradingException e5) {
            logger.log(1, e5);
            showDialogWindow();

            this.loginPanel.loginFailed();

            return ret;
        } catch (ClassifiedException e6) {
            // Clearing javaws.sid means that a retry from the re-shown dialog no longer meets the
            // Web Start condition and takes the panel path.
            System.clearProperty("javaws.sid");
            ClassifiedException cE = e6;
            logger.log(1, cE);
            Application.removeSplash();
            // A version mismatch shows the HTML text from getTextForVersionsDialog with the
            // download link, then ends the JVM with status 1.
            if (cE instanceof ATraderVersionException) {
                String contentType = "text/html";
                String versionText = getTextForVersionsDialog(null);
                InformationDialog tmpDialog = new InformationDialog(this.dialog);
                tmpDialog.setText(contentType, versionText);
                tmpDialog.show();
                tmpDialog.dispose();

                System.exit(1);
                return ret;
            } else if (cE instanceof LoginNotAllowedException && ClassResolver.getModification() != null) {
                if (this.dialog != null) {
                    this.dialog.dispose();
                }

                this.loginPanel.loginFailed();
                showErrorMessage();
                return ret;
            } else {
                showDialogWindow();

                this.loginPanel.loginFailed();
                showError(modifyException(cE), this.dialog);
                return ret;
            }
        } catch (Exception e2) {
            logger.log(1, e2);
        } finally {
            // Also reached after catch blocks that have already called removeSplash, so it runs a
            // second time on those paths.
            Application.removeSplash();

            if (this.dialog != null) {
                // update with the window's own Graphics paints the dialog at once instead of
                // queuing a repaint.
                this.dialog.update(this.dialog.getGraphics());
            }

            if (this.loginPanel != null) {
                // Repaint and focus reset happen only when the panel is still visible.
                if (this.loginPanel.isVisible()) {
                    this.loginPanel.repaint();
                    this.loginPanel.initFocus();
                }
            }
        }
        return ret;
    }

    /**
     * Does nothing when the action was created without a dialog.
     */
    private void showDialogWindow() {
        if (this.dialog != null) {
            this.dialog.setVisible(true);

            this.dialog.repaint();
        }
    }

    /**
     * Shown only when logging and the warning flag are both on. A modal result of 1 turns logging
     * off in the user configuration and sets the business model log level to 3.
     */
    private void showDebugLoggingWarning() {
        if (OSGiServices.get(IUserConfiguration.class).isLogging() &&
                OSGiServices.get(IUserConfiguration.class).isShowDebugLoggingWarning()) {
            DebugLoggingDialog loggingDialog = new DebugLoggingDialog(null);
            loggingDialog.show();

            if (loggingDialog.getModalResult() == 1) {
                OSGiServices.get(IUserConfiguration.class).setLogging(false);
                BusinessModel.setLogLevel(3);
            }
        }

    }

    /**
     * Hook called only for LoginNotAllowedException when a modification is present; it does
     * nothing here, so subclasses supply the message.
     */
    protected void showErrorMessage() {
    }

    /**
     * Starts a new thread for each call, so the caller's thread (for Swing events, the event
     * dispatch thread) is not blocked by waitForConnection or by the wait in addLoginListener.
     */
    public void actionPerformed(ActionEvent e) {
        pendingEvent = e;
        Thread thread = new Thread(this);

        thread.start();
    }

    public String getDefaultNameKey() {
        return "com.brataza.brokerage.startrader.gui.actions.LoginAction";
    }

    /**
     * Order: TAN mode, wait for the connection, send the login, store the account, restore the
     * layout, debug warning, post-login setup. PinChangeLoginException is handled here and then
     * rethrown; the others reach applicationActionPerformed.
     */
    protected void handleLogin(AccountLoginInformation loginInformation) throws ClassifiedException, CSValueException {
        // handleTan runs outside the try, so its exceptions skip the PIN change handling below.
        handleTan(loginInformation);
        try {
            SplashScreen.getInstance().setProgress(NLS.getNLS("splash.step.initConnection"));
            OSGiServices.get(RequestServiceManager.class).waitForConnection();

            SplashScreen.getInstance().setProgress(NLS.getNLS("splash.step.sendingLogin"));
            sendLoginRequest(loginInformation);
            // The stored account is javaws.ano when ApplicationType is "JWS" and ano is set;
            // otherwise it is the panel's user id.
            if (System.getProperty("javaws.ApplicationType") != null
                    && System.getProperty("javaws.ApplicationType").equals("JWS")
                    && System.getProperty("javaws.ano") != null) {
                OSGiServices.get(IUserConfiguration.class).setAccount(System.getProperty("javaws.ano"));
            } else
                OSGiServices.get(IUserConfiguration.class).setAccount(this.loginPanel.getUserId().getSystemValue());

            // The restore question and the debug warning come after a successful login request but
            // before handleLoginInformation builds the application frame.
            handleRestoreLayout();

            showDebugLoggingWarning();

            SplashScreen.getInstance().setProgress(NLS.getNLS("splash.step.initLogin"));
            handleLoginInformation();
        } catch (PinChangeLoginException e) {
            logger.log(1, e);

            OSGiServices.get(UIService.class).getMessageHandler().setShowPopupMessage(false);

            try {
                // The class returned by ClassResolver.getClass must have a public constructor
                // taking (Object, String, String), matched here by parent dialog, NLS title and
                // the exception message.
                Class[] types = new Class[]{Object.class, String.class, String.class};
                Object[] params = new Object[]{this.dialog, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.PinChangeAction"),
                        e.getMessage(),};
                PinChangeDialog dialog = (PinChangeDialog) ClassResolver.getClass(PinChangeDialog.class).getConstructor(types).newInstance(params);
                dialog.initPinChangeDialog();
                dialog.setSuccessMessage(NLS.getNLS("message.operation.pinchange.success.on.the.login"));
                handlePinAdministrationException(dialog);
            } catch (Exception e2) {
                logger.log(1, e2);
            }
            // Rethrown so that applicationActionPerformed returns 2 through its
            // PinChangeLoginException catch rather than the generic ones.
            throw e;
        }
    }

    protected void handleTan(AccountLoginInformation loginInformation) throws ClassifiedException {
        // Any javaws.sid forces session-TAN login. The panel path in applicationActionPerformed
        // clears the sid when the panel has an id or PIN, so this normally holds only for Web
        // Start starts.
        if (System.getProperty("javaws.sid") != null) {
            OSGiServices.get(IUserConfiguration.class).setLoginWithSessionTan(true);
        } else {
            OSGiServices.get(IUserConfiguration.class).setLoginWithSessionTan(this.loginPanel.isSessionTan());
        }
    }

    private void handleRestoreLayout() {
        IPanelManager panelManager = OSGiServices.get(IPanelManager.class);

        // Asked only when the panel manager reports no tile structure. Result 0 (first button,
        // restore) sets the restore flag, and result 1 (second button) opens the file chooser. Any
        // other result leaves the layout as it is.
        if (panelManager.isNoTileStructAvailable()) {
            int modalResult = callRestoreDialog();
            if (modalResult == 0) {
                logger.log(3, "Restore = true");
                panelManager.setRestore(true);
            } else if (modalResult == 1) {
                callFileChooserDialog();
            }
        }
    }

    /**
     * Starts in the user XML location. Only an approved selection calls changeUserXml; cancelling
     * leaves the configuration unchanged, and every exception is logged, not thrown.
     */
    protected void callFileChooserDialog() {
        try {
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File(ATHomeDirHandler.getInstance().getUserXMLLocation()));
            FileFilter filter = new FileFilter() {
                public String getDescription() {
                    return null;
                }

                public boolean accept(File f) {
                    if (f.isDirectory()) {
                        return true;
                    } else if (f.getAbsolutePath().endsWith(".xml")) {
                        return true;
                    }

                    return false;
                }
            };
            chooser.setFileFilter(filter);
            int openDialog = chooser.showOpenDialog(null);

            if (openDialog == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();
                try {
                    OSGiServices.get(IUserConfiguration.class).changeUserXml(selectedFile.toString());
                } catch (IOException e) {
                    logger.log(1, e);
                }
            }
        } catch (Exception e2) {
            logger.log(1, null, e2);
        }
    }

    protected int callRestoreDialog() {

        // Button order sets the indices that handleRestoreLayout tests: 0 restore, 1 other, 2
        // cancel; cancel is the initial choice.
        String[] options = {NLS.getNLS("restore.choose.restore"), NLS.getNLS("restore.choose.other"),
                NLS.getNLS("restore.choose.cancel")};
        int result = CsJOptionPane.showOptionDialog(null, NLS.getNLS("restore.text"), //text
                NLS.getNLS("restore.title"), //title
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, //dont use a custom Icon
                options, //the titles of buttons
                options[2]);

        return result;
    }

    protected void handleLoginInformation() throws CSValueException {

        // getMessageofTheDay also loads and displays the application frame, so the frame exists
        // before the logging switches and before the day message is shown.
        DayMessageDialog dayMessageDialog = getMessageofTheDay();

        logger.log(3, "Set logging state");
        Logging_stateChange();

        OnVistaLogging_stateChange();

        // With -noMOTD the dialog is still built but not shown.
        if (checkEclipseStartParams("-noMOTD")) {
            logger.log(3, "Start without Message of the Day");
        } else {
            dayMessageDialog.show();
        }


        logger.log(3, "BusinessModel.initUserDependentData()");
        OSGiServices.get(BusinessModelConfiguration.class).initUserDependentData();

        // TAN validation runs in demo mode or when the panel's session-TAN flag is set; the panel
        // is read here on the Web Start path too.
        if (OSGiServices.get(IArgumentService.class).isDemoMode() || this.loginPanel.isSessionTan()) {
            checkTanValidation();
        }

    }

    /**
     * Content is read from the Session before the login dialog is disposed. The finally block ends
     * user event filtering even if loadApplicationFrame throws.
     */
    protected DayMessageDialog getMessageofTheDay() throws CSValueException {
        String contentText = OSGiServices.get(Session.class).getMessageOfTheDayContent();
        String contentType = OSGiServices.get(Session.class).getMessageOfTheDayContentType();

        OSGiServices.get(UIService.class).getMessageHandler().setShowPopupMessage(false);

        if (this.dialog != null) {
            this.dialog.dispose();
        }

        DayMessageDialog dayMessageDialog = null;
        try {
            UserEventFilter.doFilter();
            loadApplicationFrame();

            Component activePanel = (Component) OSGiServices.get(IPanelManager.class).getActivePanel();
            // The dialog's parent is the Frame that contains the active panel; if there is no
            // active panel, the application frame is used instead.
            if (activePanel != null) {
                dayMessageDialog = (DayMessageDialog.getInstance(
                        (Frame) SwingUtilities.getAncestorOfClass(Frame.class, activePanel)));
            } else {
                dayMessageDialog = (DayMessageDialog.getInstance(ApplicationFrame.getInstance()));
            }
            dayMessageDialog.setInformation(contentType, contentText);
        } finally {
            UserEventFilter.stopFiltering();
        }

        return dayMessageDialog;
    }

    /**
     * Splits the startParams property on commas, trims each entry and compares without case.
     * Example: " -nomotd ,-x" matches "-noMOTD". Returns false when the property is absent.
     */
    public static boolean checkEclipseStartParams(String param) {
        if (System.getProperty("startParams") != null) {
            String[] startParam = System.getProperty("startParams").split(",");
            for (int i = 0; i < startParam.length; i++) {
                if (startParam[i].trim().equalsIgnoreCase(param)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Informs the user when the session's TAN validation system is inactive; otherwise it fires
     * the activation action.
     */
    private void checkTanValidation() {
        if (!OSGiServices.get(Session.class).isTanValidationSystemActive()) {
            showTanSystemNotAvailable();
        } else {
            activateSessionTan();
        }
    }

    private void showTanSystemNotAvailable() {
        OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS
                        .getNLS("com.brataza.brokerage.startrader.gui.actions.TanSystemNotAvailable"),
                ApplicationFrame.getInstance() instanceof Component ? ApplicationFrame.getInstance() : null);
    }

    private void activateSessionTan() {
        IActionManager actionManager = OSGiServices.get(IActionManager.class);
        IApplicationAction action = actionManager.getActionByName("SessionTanActivateAction");
        // Returns silently when no action with that name is registered.
        if (action == null) {
            return;
        }

        // Fired directly on the login thread, with the main panel as source, id 0 and an empty
        // command.
        action.actionPerformed(new ActionEvent(OSGiServices.get(IPanelManager.class).getMainPanel(), 0,
                ""));
    }

    protected void sendLoginRequest(AccountLoginInformation loginInformation) throws ClassifiedException {
        logger.log(3, "Session.login()");
        // The login information must be stored in the Session before login() is called.
        OSGiServices.get(Session.class).setLoginInformation(loginInformation);

        try {
            // Any "JWS" application type logs in with the TAN flag true, whether or not javaws.sid
            // is set; otherwise the panel flag decides.
            if (System.getProperty("javaws.ApplicationType") != null
                    && System.getProperty("javaws.ApplicationType").equals("JWS"))
                OSGiServices.get(Session.class).login(true);
            else
                OSGiServices.get(Session.class).login(this.loginPanel.isSessionTan());
        } catch (GetPushSessionException e) {
            showError(e, this.dialog);
        } catch (PushException e) {
            SplashScreen.getInstance().setWorked(false);
            OSGiServices.get(UIService.class).getMessageHandler().showInformation(e.getMessage(), null, this.dialog);
            SplashScreen.getInstance().setWorked(true);
        }
        addLoginListener();
    }

    protected void addLoginListener() {
        // The listener calls notify under the same monitor that addLoginListener waits on, which
        // ends the wait once any ILoginInfo value is set.
        IApplicationSettingsListener asl = new IApplicationSettingsListener() {
            public void valueChanged(Class<?> id, Object value) {
                synchronized (LoginAction.this) {
                    LoginAction.this.notify();
                }
            }
        };
        OSGiServices.get(IApplicationSettingsService.class).addListener(asl, new Class[]{
                ILoginInfo.class});

        // wait until the login info has been published
        synchronized (this) {
            // Because the null check and the wait share one synchronized block, and notify needs
            // that monitor, a value published after the check still wakes the wait. A value set
            // before the check skips waiting.
            if (OSGiServices.get(IApplicationSettingsService.class).get(ILoginInfo.class) == null) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    // After an interrupt the method carries on without the login info having been
                    // confirmed.
                    e.printStackTrace();
                }
            }
        }
        logger.log(3, "Services initialized");
    }

    /**
     * splash setWorked(false) and setWorked(true) bracket the message handler call; the same
     * pattern is repeated in both showDetailError overloads.
     */
    protected void showError(Exception olfException, Component parentComponent) {
        SplashScreen.getInstance().setWorked(false);
        OSGiServices.get(UIService.class).getMessageHandler().showError(olfException, parentComponent);
        SplashScreen.getInstance().setWorked(true);
    }

    protected void showDetailError(Object details, Component parentComponent) {
        SplashScreen.getInstance().setWorked(false);
        OSGiServices.get(UIService.class).getMessageHandler().showSystemError(details, parentComponent);
        SplashScreen.getInstance().setWorked(true);
    }

    /**
     * Returns the index that the message handler reports for the chosen button text.
     */
    protected int showDetailError(Object details, Object[] jcbTexts, Component parentComponent, Object rememberChoiceKey) {
        SplashScreen.getInstance().setWorked(false);
        int retValue = OSGiServices.get(UIService.class).getMessageHandler().showSystemError(details, jcbTexts, parentComponent,
                rememberChoiceKey);
        SplashScreen.getInstance().setWorked(true);
        return retValue;
    }

    protected void checkProxySettings(LoginPanel loginPanel) {
        // Does nothing unless the panel reports changed proxy settings. A direct connection is
        // stored as useProxy false, and the content is saved before it is applied.
        if (loginPanel.isChangedProxySettings()) {
            IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
            config.setUseProxy(!loginPanel.isDirectConnection());
            config.setProxyHost(loginPanel.getHost());
            config.setProxyPort(loginPanel.getPort());
            config.setSocksProxy(loginPanel.isSocks());
            config.saveContent();

            // On a java.version starting with "1.3", the user is told to reload and the JVM exits
            // with status 0; otherwise setProxy applies the new settings at once.
            if (System.getProperty("java.version").startsWith("1.3")) {
                OSGiServices.get(UIService.class).getMessageHandler().setShowPopupMessage(true);
                OSGiServices.get(UIService.class).getMessageHandler().showNLSMessage("system.reload", this.dialog);
                System.exit(0);
            } else {
                CommunicationTools.setProxy();
            }
        }
    }

    /**
     * Optional prefix text is followed by a newline, the wrong-version message with the current
     * Version as parameter {0}, another newline, and the download text. The link is placed
     * unquoted both as the href and as the visible text.
     */
    protected String getTextForVersionsDialog(String textForAdditionalInfo) {
        String versionTable = "";
        String versionText;
        StringBuffer text = new StringBuffer();
        if (textForAdditionalInfo != null) {
            text.append(textForAdditionalInfo);
        }

        StringBuffer sb = new StringBuffer();

        Object[] params = new Object[1];
        params[0] = OSGiServices.get(IApplicationSettingsService.class).getValue(Version.class);
        text.append('\n');
        text.append(NLS.getNLS("error.startup.wrongatraderversion", params));

        params[0] = sb.toString();
        text.append('\n');
        text.append(NLS.getNLS("error.startup.dowloadlink"));
        versionText = NLS.getNLS("wrongatraderversion.title");
        String link = CompatibilityList.getInstance().getDownloadUrl();
        return "<HTML><HEAD><TITLE><CENTER><B>" + versionText + "</B></CENTER></TITLE></HEAD><BODY><P>" + text.toString() + "</P><P>"
                + "<A HREF=" + link + ">" + link + "</A>" + "</P></BODY></HTML>";
    }

    public int getExecutionMode() {
        return 34;
    }

    /**
     * The server name and a trailing space are added only when the name is non-empty; for example,
     * an empty name gives "[App-Server: " followed directly by the servlet URL.
     */
    private void logSystemInfo() {
        logger.log(3, "SYSTEM INFO [OS: " + System.getProperty("os.name") + "] [AT Version: "
                + OSGiServices.get(IApplicationSettingsService.class).getValue(Version.class)
                + "] [" + NLS.getNLS("aboutInformation", new Object[]{new Integer(BuildNumber.buildNumber), System.getProperty("java.version")})
                + "] [App-Server: " + (OSGiServices.get(Session.class).getServerName().length() > 0 ? (OSGiServices.get(Session.class).getServerName()
                + " ") : "") + OSGiServices.get(IArgumentService.class).getServletUrl() + "]");
    }

    /**
     * Runs on the thread started by actionPerformed; the result of applicationActionPerformed is
     * not used.
     */
    public void run() {
        logSystemInfo();
        applicationActionPerformed(pendingEvent);
    }

    protected void loadApplicationFrame() throws CSValueException {
        SplashScreen.getInstance().setProgress(NLS.getNLS("splash.step.buildingGUI"));

        logger.log(3, "Application.loadApplicationFrame()");
        // Same Web Start test as in handleLogin: the frame is loaded for javaws.ano, or else for
        // the panel's user id.
        if (System.getProperty("javaws.ApplicationType") != null
                && System.getProperty("javaws.ApplicationType").equals("JWS")
                && System.getProperty("javaws.ano") != null) {
            Application.loadApplicationFrame(System.getProperty("javaws.ano"));
        } else
            Application.loadApplicationFrame(this.loginPanel.getUserId().getSystemValue());


        logger.log(3, "Application.waitForApplicationFrame()");
        Application.waitForApplicationFrame();

        SplashScreen.getInstance().setProgress(NLS.getNLS("splash.step.showingGUI"));

        // In demo mode with a modification present, DemoExitActionTimer is registered to hear
        // ILoginInfo changes before the frame is shown.
        if (OSGiServices.get(IArgumentService.class).isDemoMode() && ClassResolver.getModification() != null) {
            OSGiServices.get(IApplicationSettingsService.class).addListener(DemoExitActionTimer.getInstance(), new Class[]{
                    ILoginInfo.class});
        }

        String titleText = ApplicationFrameTitle.getInstance().getTitleText();

        ApplicationFrame.getInstance().setTitle(titleText);
        try {
            // Publishes the frame under IApplicationFrame; a failure is only printed and does not
            // stop the frame from being displayed.
            OSGiServices.get(IApplicationSettingsService.class).set(IApplicationFrame.class,
                    ApplicationFrame.getInstance());
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        logger.log(3, "ApplicationFrame.displayApplicationFrame()");
        ApplicationFrame.displayApplicationFrame();
    }

    protected void Logging_stateChange() {
        // Only switches logging on when diagnostic mode is set; it never switches it off, so an
        // earlier logging setting stays in effect.
        boolean newState = OSGiServices.get(IArgumentService.class).isDiagnosticMode();

        if (newState) {
            OSGiServices.get(IUserConfiguration.class).setLogging(newState);

            BusinessModel.getInstance().setLogging(newState);
            try {
                // The user id is read back from the Session's login information; any failure there
                // is logged and does not undo the switch.
                String msg = OSGiServices.get(Session.class).getLoginInformation().getUserId().getSystemValue();
                logger.log(3, "Logging switched on: " + msg);
            } catch (Exception e) {
                logger.log(1, e);
            }
        }
    }

    protected void OnVistaLogging_stateChange() {
        // Enables push-quote logging only in diagnostic mode; otherwise the manager's state is
        // left untouched.
        boolean newState = OSGiServices.get(IArgumentService.class).isDiagnosticMode();

        if (newState) {
            OSGiServices.get(IPushSessionManager.class).setOnvistaQuotesLoggingOn(newState);
        }
    }

    /**
     * Called from handleLogin's PIN-change catch before the exception is rethrown. It logs off
     * after the dialog closes, ignores logoff errors, and returns the user to the login dialog
     * with the panel marked failed.
     */
    protected void handlePinAdministrationException(CDialog dlg) {
        Application.removeSplash();
        dlg.show();

        dlg.dispose();

        try {
            logger.log(3, "BusinessModel.logoff()");
            BusinessModel.getInstance().logoff();
        } catch (Exception e1) {
        }

        if (this.dialog != null)
            this.dialog.setVisible(true);

        logger.log(2, "LoginPanel.loginFailed()");
        this.loginPanel.loginFailed();
    }

    protected void refreshAll(String refreshAll, boolean isLightSynthesis) {
        // Runs RefreshAllAction synchronously on the login thread, with the application frame as
        // source, only when the flag is exactly "true". Failures are logged only.
        if (refreshAll != null && "true".equals(refreshAll)) {
            try {
                RefreshAllAction refreshAllAction = new RefreshAllAction();
                refreshAllAction.setIsLightSynthesis(isLightSynthesis);
                refreshAllAction.actionPerformed(new ActionEvent(
                        ApplicationFrame.getInstance(), 0, ""));
            } catch (Exception e) {
                logger.log(1, e);
            }
        }
    }

    /**
     * Changes stacking only while the splash screen is showing; otherwise both public wrappers do
     * nothing.
     */
    private void orderSplashScreen(boolean toFront) {
        if (SplashScreen.getInstance().isShowing()) {
            if (toFront) SplashScreen.getInstance().toFront();
            else SplashScreen.getInstance().toBack();
        }
    }

    public void showSplashScreenToFront() {
        orderSplashScreen(true);
    }

    public void showSplashScreenToBack() {
        orderSplashScreen(false);
    }


}
