/*
 * Drives startup of the Swing client and the background building of its main frame. init() waits
 * for the settings service, reads company code and modification, runs platform setup and the
 * update check, syncs the time zone, installs the look and feel, splash image and user config
 * location, and redirects standard output. start() runs init(), shows the splash, prepares SSL,
 * program configuration and the business model, then opens the login dialog and installs the tile
 * factory. The frame is built by ApplicationFrameLoader: loadApplicationFrame starts it for an
 * account, and getApplicationFrame joins it and caches its result in the static frame. All state
 * is static and shared across these calls.
 */
package com.brataza.brokerage.startrader.gui;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.ProgramConfigurationImpl;
import com.brataza.brokerage.startrader.gui.core.MemoryConfigManager;
import com.brataza.brokerage.startrader.gui.dialogs.ExpExcelDialog;
import com.brataza.brokerage.startrader.gui.dialogs.LoginDialog;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTileFactory;
import com.brataza.brokerage.startrader.util.BuildNumber;
import com.brataza.brokerage.startrader.util.TimeControlPrintStream;
import com.brataza.lib.data.logger.ATSystemLogger;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.module.updater.data.communication.CommunicationTools;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.module.updater.data.core.Vista;
import com.brataza.module.updater.gui.components.SplashScreen;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.settings.UserConfigLocation;
import com.brataza.service.core.settings.Version;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.ConfigurationException;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.net.URL;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/* Class Application
 *
 *      Is the application class of Startrader
 *
 */
public class Application implements Colors {

   private static final Logger logger = Logger.getLogger(Application.class.getName());

   /**
    * Holds the names of libraries whose System.loadLibrary call returned normally; the value is
    * only a non-null marker, so isLibraryAvailable just tests whether the name is present.
    */
   private static Hashtable<String, Object> loadedLibraries = new Hashtable<String, Object>();
   private static Object loadedMarker = new Object();

   private static String binPath = "../bin/";
   private static String modification;
   private static String companyCode;
   /**
    * Read once when the class loads, from the comma-separated system property startParams; for
    * example "a,b" gives the array {"a", "b"}.
    */
   private static String[] startParams = System.getProperty("startParams").split(",");

   private static ApplicationFrame frame;
   private static ApplicationFrameLoader frameLoader;
   
   /**
    * Set only at the end of a complete init(); any failure in its main block exits the process
    * first, so a later call returns early only after a full run.
    */
   private static boolean initialized = false;

   /** Returns the arguments used to start the application.
    * 
    * @return the start arguments
    */
   public static String[] getAppArgs() {
      return startParams;
   }

   /** Removes the splash screen.
    * 
    */
   public static void removeSplash() {
      StartController.hideSplash();
   }

   /** Displays the login mask.
    * 
    */
   static void displayLogin() {

      // Polls every millisecond until the ICSValueFactory service is registered; after 60 000 ms
      // it prints the service dump to stderr and exits with -1, so the login dialog is only built
      // once that service exists.
      long startTime = System.currentTimeMillis();
      while (OSGiServices.fetch(ICSValueFactory.class) == null) {
         try {
            Thread.sleep(1);
         }
         catch (Exception e) {
         }
         if ((System.currentTimeMillis() - startTime) > (60 * 1000)) {
            System.err.println(OSGiServices.getDump(false, true));
            System.exit(-1);
         }
      }

      LoginDialog login = new LoginDialog();
      login.initDialog();
      // Under Web Start ("JWS") with a session id, the dialog stays hidden and its login button is
      // clicked in code; without a session id it is shown as usual.
      if (System.getProperty("javaws.ApplicationType") != null && System.getProperty("javaws.ApplicationType").equals("JWS")) {
         if (System.getProperty("javaws.sid") != null) {
            login.setVisible(false);
            login.getLoginPanel().getButton().doClick();
         }
         else {
            System.clearProperty("javaws.sid");
            login.setVisible(true);
         }
      }
      else {
         // Outside Web Start the type is set to "ATRADER" and any session id is cleared, so the
         // Web Start tests here and in runSecondLevelUpdate both see a normal launch.
         System.setProperty("javaws.ApplicationType", "ATRADER");
         System.clearProperty("javaws.sid");
         login.setVisible(true);
      }
   }

   /**
    * With the same account as the current loader nothing happens, and a loader without a frame
    * only gets its account switched. Otherwise, when there is no loader or the old one has already
    * built its frame, a new loader thread starts.
    */
   public static void loadApplicationFrame(String userName) {
      if (frameLoader != null) {
         if (frameLoader.getAccount().equals(userName)) {
            return;
         }
         else {
            frameLoader.setAccount(userName);
            // a loader that has not finished yet picks up the new account itself
            if (!frameLoader.isFrameLoaded()) {
               return;
            }
         }
      }

      frameLoader = new ApplicationFrameLoader(userName);
      // Clearing the cache makes getApplicationFrame join the new loader instead of returning the
      // previous account's frame.
      frame = null;
      logger.log(3, "ApplicationFrameLoader.start()");
      frameLoader.start();
   }

   public static void waitForApplicationFrame() {

      if (frameLoader != null) {
         // The loader runs at MIN_PRIORITY until this raises it, since the caller now blocks on
         // it; an interrupt is logged and the method returns, possibly before the frame exists.
         frameLoader.setPriority(Thread.MAX_PRIORITY);
         try {
            frameLoader.join();
         }
         catch (InterruptedException e) {
            logger.log(1, e);
         }
      }

   }

   public static ApplicationFrame getApplicationFrame() {
      // Joins the loader only while no frame is cached, then keeps its frame; returns null if no
      // loader was started, or if run() ended with an exception and left the loader's frame null.
      if (frame == null && frameLoader != null) {
         try {
            logger.log(3, "ApplicationFrameLoader.join()");
            frameLoader.join();
            logger.log(3, "ApplicationFrameLoader.getFrame()");
            frame = frameLoader.getFrame();
         }
         catch (InterruptedException e) {
            logger.log(1, e);
         }
      }
      return frame;
   }

   /**
    * Both Exception and Error, such as UnsatisfiedLinkError, are caught and logged, so a library
    * that fails to load is simply left out of loadedLibraries.
    */
   public static void loadLibrary(String libName) {
      try {
         logger.log(3, "Load system library: " + libName);
         System.loadLibrary(libName);
         loadedLibraries.put(libName, loadedMarker);
      }
      catch (Exception e) {
         logger.log(1, e);
      }
      catch (Error e) {
         logger.log(1, e);
      }
   }

   public static boolean isLibraryAvailable(String libName) {
      return loadedLibraries.get(libName) != null;
   }

   /**
    * Initializes the application.
    * 
    */
   public static void init() {
      if (initialized) return;
      
      WaitService.waitForServices(IApplicationSettingsService.class);

      // Runs first because ATHomeDirHandler, the splash image path and the look and feel below all
      // use companyCode and modification.
      loadCompanyArgs();

      // The name is the base name plus the company code and modification, when present, joined by
      // spaces; it is only logged.
      String appName = "ActiveTrader";
      if (companyCode != null) {
         appName = appName + " " + companyCode;
      }
      if (modification != null) {
         appName = appName + " " + modification;
      }

      logger.log(3, "AppNameLog: " + appName);

      initMacOS();

      configureRegistry();

      runSecondLevelUpdate();

      try {
         syncTimeZone();

         // Logs the child node names of the "Software" user preference node for diagnostics; an
         // exception here or in syncTimeZone is logged and startup goes on.
         Preferences preferences = Preferences.userRoot().node("Software");
         String[] keys = preferences.childrenNames();
         for (int i = 0; i < keys.length; i++) {
            logger.log(3, "key=" + keys[i] + ", value" + preferences.get(keys[i], null));
         }
      }
      catch (Exception e) {
         logger.log(1, e);
      }

      logger.log(3, "STARTUP INFO" + " [OS: " + System.getProperty("os.name") + "]" + " [ARCH: " + System.getProperty("os.arch") + "]" + " JVM: " + System.getProperty("java.version")
                     + " - " + System.getProperty("java.vm.name") + "]");

      try {
         loadSplashImage();
         setUIProperties();
         // Colors come from the configuration element "configuration.colors.ui" and are applied
         // after setUIProperties has installed Metal and the file chooser texts.
         ATLookAndFeelColorsSet colorsSet = new ATLookAndFeelColorsSet(OSGiServices.get(IConfigurationService.class).getElement("configuration.colors.ui"));
         ATLookAndFeel.init(colorsSet, companyCode, modification);

         String userConfig = ATHomeDirHandler.getInstance().getUserXMLLocation();
         try {
            logger.log(3, "Load config file: " + userConfig);
            // Points the settings service at the user XML file from the home directory handler; a
            // failure is only logged, and the next line blocks until IUserConfiguration is
            // registered.
            OSGiServices.get(IApplicationSettingsService.class).setValue(UserConfigLocation.class, userConfig);
         }
         catch (Exception e) {
            logger.log(1, e);
         }

         WaitService.waitForServices(IUserConfiguration.class);

         
         // stderr is wrapped in TimeControlPrintStream and stdout is set to that same stream, so
         // output from both goes through one wrapped stream.
         System.setErr(new TimeControlPrintStream(System.err));
         System.setOut(System.err);
         String version = OSGiServices.get(IApplicationSettingsService.class).getValue(Version.class);
         logger.log(3, "STARTUP INFO - AT Version: " + version + " Build: " + BuildNumber.buildNumber);
         
         initialized = true;
         
      }
      catch (Exception e) {
         logger.log(1, e);
         System.exit(1);
      }      
   }
   
   private static void placeholder() {};

   /** Starts the application.
    */
   public static void start() {

	  // Returns at once if init() has already completed.
	  init();
	   
      try {

         // show splash image
         try {
            StartController.showSplash(companyCode, modification);
         } catch (Exception e) {
            logger.log(1, e);
         }

         String fs = "";
         System.setProperty("sun.net.client.defaultReadTimeout", "90000"); // set 90 seconds read timeout

         try {
            // STARTDIR becomes the working directory plus the file separator, or an empty string
            // if the lookup throws.
            fs = System.getProperty("user.dir") + System.getProperty("file.separator");
         } catch (Exception e) {
            logger.log(1, e);
         }
         System.setProperty("STARTDIR", fs);

         logger.log(3, "CommunicationTools.initSSL()");
         CommunicationTools.initSSL();

         // init the applications parameters
         ProgramConfigurationImpl.init(startParams, binPath);

         // init businessmodel
         try {
            // Creates the business model up front; on failure an internal error is shown with the
            // current frame, which may be null, as parent, and the process exits with 1.
            BusinessModel.getInstance();
         } catch (Exception e) {
            logger.log(1, e);
            OSGiServices.get(UIService.class).getMessageHandler().showInternalError(NLS.getNLS("error.startup.businessmodelcreate"), frame);
            System.exit(1);
         }
         
         // display the login dialog
         displayLogin();
         removeSplash();

         // Start sourcing the Tiles
         TileFactory.setFactory((StartraderTileFactory) ClassResolver.getObject(StartraderTileFactory.class));
         startExpExcelPreload();

      } catch (Throwable e) {
         e.printStackTrace();
         logger.log(1, e);
      }
   }

   /**
    * Creates the ExpExcelDialog instance on a separate low-priority thread so start() does not
    * wait for it; failures are only logged.
    */
   private static void startExpExcelPreload() {
      Thread t = new Thread() {
         @Override
         public void run() {
            try {
               setPriority(MIN_PRIORITY);
               ExpExcelDialog.getInstance();
            } catch (Exception e) {
               logger.log(1, e);
            }
         }
      };
      t.start();
   }

   private static void initMacOS() {
      if (Util.isMacMRJVersion()) {
         MacOSController.init();
      }
   }

   private static void configureRegistry() {
      // Backslashes are turned into slashes so "path\entry" and "path/entry" split alike; only
      // exactly two parts are used, e.g. "Software\App" sets path "Software" and entry "App",
      // while "A/B/C" sets nothing.
      if (Util.isWindowsOs() || Util.isWINx9()) {
         String registryEntry = OSGiServices.get(IArgumentService.class).getRegistryEntry();
         if (registryEntry != null) {
            if (registryEntry.indexOf("\\") != -1) {
               registryEntry = registryEntry.replace('\\', '/');
            }
            String[] regArr = registryEntry.split("/");
            if (regArr.length == 2) {
               String path = regArr[0];
               String entry = regArr[1];
               MemoryConfigManager.setRegistryPathFromAtRunner(path);
               MemoryConfigManager.setRegistryEntryFromAtRunner(entry);
            }
         }

      }
   }

   private static void syncTimeZone() {

      // Replaces the default zone's raw offset in milliseconds with Vista's value; when both Vista
      // and the JVM zone use daylight saving, one hour is taken off first, e.g. 7 200 000 becomes
      // 3 600 000. The changed zone is then made the JVM default.
      if (Vista.isInit()) {
         boolean dayLight = Vista.isDayLight();

         TimeZone tz = TimeZone.getDefault();
         int offset = Vista.getTZ();

         String doDayLightInfo = "Timezone ref =" + offset;
         if (dayLight && dayLight == tz.useDaylightTime()) {
            doDayLightInfo += "\nTime correction: -1 hour";
            offset -= 1000 * 60 * 60;

            doDayLightInfo += "\nTimezone ref new =" + offset;
         }
         tz.setRawOffset(offset);
         TimeZone.setDefault(tz);

         doDayLightInfo += "\nTime: " + Calendar.getInstance(tz).getTime();
         doDayLightInfo += "\nTimezone: " + tz;
         doDayLightInfo += "\nUseDay: " + tz.useDaylightTime();
         doDayLightInfo += "\nDllUseDay: " + dayLight;

         logger.log(4, doDayLightInfo);
      }
      else {
         TimeZone tz = TimeZone.getDefault();
         logger.log(4, "Timezone: " + tz.useDaylightTime());
      }

   }

   private static void runSecondLevelUpdate() {
      // execute second level update
		logger.log(3, "SecondLevelUpdater.check()");
		// The update check is skipped for a Web Start launch with a session id, the same test
		// displayLogin uses to log in without showing the dialog; the AWT property below is set in
		// both cases.
		if (System.getProperty("javaws.ApplicationType") != null && System.getProperty("javaws.ApplicationType").equals("JWS") && System.getProperty("javaws.sid") != null) {
			logger.log(3, "Skipping SecondLevelUpdater.check(), as it is webstart");
		} else {
			SecondLevelUpdater.check(startParams);
		}
		System.setProperty("sun.awt.noerasebackground", "true");
   }

   /**
    * Reads the company code and modification from the start arguments.
    * 
    */
   private static void loadCompanyArgs() {

      // set the application parameters                        
      companyCode = OSGiServices.get(IArgumentService.class).getCompanyCode();
      modification = OSGiServices.get(IArgumentService.class).getModification();

      // set the home directory parameters
      ATHomeDirHandler.getInstance().setParams(companyCode, modification);
      
      // Runs right after the home directory handler has received the company code and
      // modification.
      migrateLogFile();
      
   }
   
   /** Migrates the log file data to the log4j appender.
    * 
    */
   private static final void migrateLogFile() {
	   // Returns if log4j is already set up; otherwise the old log file's location and content are
	   // read before initLog4j, the content is handed to the new logger, and removing the old file
	   // is attempted, with a warning if that fails. Exceptions are only printed.
	   try {
		   ATSystemLogger systemLogger = OSGiServices.get(ATSystemLogger.class);
		   if (systemLogger.isLog4jInitialized()) return;
		   
		   String path = systemLogger.getLogFileLocation();
		   String previousData = systemLogger.getPreviousLoggedData();
		   
		   systemLogger.initLog4j();
		   systemLogger.transferData(previousData);
		   
		   if (!systemLogger.removeFile(path)) {
			   logger.log(2, "Could not delete previous logfile <" + path + ">!");
		   }
		   
	   }
	   catch (Exception ex) {
		   ex.printStackTrace();
	   }
   }

   /**
    * Loads the splash image.
    * 
    */
   private static void loadSplashImage() {
      // Only loads an image if none is set yet; the path is
      // images/<company>[/<modification>]/SplashScreenImage.png, falling back to .jpg, e.g.
      // company "XY" and modification "Pro" give images/xy/pro/SplashScreenImage.png.
      if (SplashScreen.getInstance().getSplashImage() == null) {
         String resName = companyCode.toLowerCase();
         if (modification != null && modification.length() != 0) {
            resName = resName + "/" + modification.toLowerCase();
         }
         URL imgUrl = Application.class.getClassLoader().getResource("images/" + resName.toLowerCase() + "/SplashScreenImage.png");
         if (imgUrl == null) 
	         imgUrl = Application.class.getClassLoader().getResource("images/" + resName.toLowerCase() + "/SplashScreenImage.jpg");
         ImageIcon img = new ImageIcon(imgUrl);
         SplashScreen.getInstance().setSplashImage(img);
      }
   }

   /** Sets the look-and-feel properties.
    * 
    */
   static void setUIProperties() {
      // Installs Metal and the localized file chooser texts from NLS; any failure shows a system
      // error, logs the system look-and-feel name and exits with 1.
      try {
         System.setProperty("swing.disableFileChooserSpeedFix", "true");
         UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
         UIManager.put("FileChooser.lookInLabelText", NLS.getNLS("filechooser.look.in.label.text"));
         UIManager.put("FileChooser.fileNameLabelText", NLS.getNLS("filechooser.file.name.label.text"));
         UIManager.put("FileChooser.filesOfTypeLabelText", NLS.getNLS("filechooser.files.of.type.label.text"));
         UIManager.put("FileChooser.cancelButtonText", NLS.getNLS("GLOBAL.CANCEL"));
         UIManager.put("FileChooser.cancelButtonToolTipText", NLS.getNLS("filechooser.cancelbutton.tooltip"));
         UIManager.put("FileChooser.openButtonText", NLS.getNLS("GLOBAL.OPEN"));
         UIManager.put("FileChooser.openButtonToolTipText", NLS.getNLS("filechooser.openbutton.tooltip"));
         UIManager.put("FileChooser.upFolderToolTipText", NLS.getNLS("filechooser.upfolder.tooltip"));
         UIManager.put("FileChooser.homeFolderToolTipText", NLS.getNLS("filechooser.homefolder.tooltip"));
         UIManager.put("FileChooser.newFolderToolTipText", NLS.getNLS("filechooser.newfolder.tooltip"));
         UIManager.put("FileChooser.listViewButtonToolTipText", NLS.getNLS("filechooser.listviewbutton.tooltip"));
         UIManager.put("FileChooser.detailsViewButtonToolTipText", NLS.getNLS("filechooser.detailsviewbutton.tooltip"));
         UIManager.put("FileChooser.acceptAllFileFilterText", NLS.getNLS("filechooser.acceptallfilefilter.text"));

      }
      catch (Exception e) {
         OSGiServices.get(UIService.class).getMessageHandler().showSystemError("Cannot set Look-And-Feel!", frame);
         logger.log(2, UIManager.getSystemLookAndFeelClassName() + " is the System Look-and-Feel.");
         logger.log(1, e);
         System.exit(1);
      }
   }

   /** Loads the application frame for an account in a background thread.
    */
   static class ApplicationFrameLoader extends Thread {

      /**
       * Guards account and frame, which are shared between the loader thread and the callers in
       * Application.
       */
      private Object lock = new Object();
      String account;
      ApplicationFrame frame = null;

      ApplicationFrameLoader(String userName) {
         account = userName;
         // Starts at MIN_PRIORITY; waitForApplicationFrame raises it when a caller blocks on the
         // loader.
         this.setPriority(MIN_PRIORITY);
      }

      public void setAccount(String userName) {
         synchronized (lock) {
            account = userName;
         }
      }

      public boolean isFrameLoaded() {
         synchronized (lock) {
            return frame != null;
         }
      }

      public String getAccount() {
         return account;
      }

      public ApplicationFrame getFrame() {
         synchronized (lock) {
            return frame;
         }
      }

      @Override
      public void run() {

         boolean loaded = false;

         // loaded is set only when the account did not change during the pass, otherwise the body
         // runs again. An unchecked exception ends the thread with frame still null.
         while (loaded == false) {
            String currentAccount = null;
            synchronized (lock) {
               // Takes a snapshot of the account under the lock, so the whole pass works on one
               // account even if setAccount is called meanwhile.
               currentAccount = account;
            }

            BusinessModelConfiguration configuration = null;
            // account parameters

            logger.log(3, "LoginEventManager.resetLoginListeners()");
            // Sets the account on the user configuration before parsing the business model
            // configuration; a ConfigurationException is logged and the frame is still built.
            OSGiServices.get(IUserConfiguration.class).setAccount(currentAccount);
            try {
               logger.log(3, "BusinessModelConfiguration.parseProperties()");
               configuration = OSGiServices.get(BusinessModelConfiguration.class);
               configuration.parseProperties();
            }
            catch (ConfigurationException ex) {
               logger.log(1, ex);
            }

            ApplicationFrame newFrame = new ApplicationFrame();
            synchronized (lock) {
               // Publishes the frame only if the account is unchanged; otherwise newFrame is
               // discarded and the loop runs again, e.g. setAccount("b") during a pass for "a"
               // leads to a second pass for "b".
               if (currentAccount.equals(account)) {
                  frame = newFrame;
                  loaded = true;
               }
            }
         }
      }

   } // End ApplicationFrameLoader

}
