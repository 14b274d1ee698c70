/*
 * Runs a self-updater for a desktop application. main reads the installed version.xml from the
 * work directory and fetches the server's version.xml. It then decides whether anything changed,
 * downloads missing resources (preferring jar patches merged by applyPatch) and finally launches
 * the installed jars through a JarClassLoader. Nearly all state lives in the static Parameters
 * object: its act configuration describes the installed release, its new configuration the server
 * release, and parseResources and findResource fill and query their resource tables. startCurrent
 * never returns normally: it copies resources into their install paths, then either relaunches the
 * updater in a new JVM and exits, or throws MakeStartException, which main catches to start the
 * application.
 */
package com.brataza.module.updater.gui;

import com.brataza.module.updater.data.communication.CommunicationTools;
import com.brataza.module.updater.data.configuration.XmlHelper;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirConstants;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.module.updater.data.configuration.athomedir.ATPortableChecker;
import com.brataza.module.updater.data.core.JarClassLoader;
import com.brataza.module.updater.data.core.JarExtractor;
import com.brataza.module.updater.data.core.ProgressInterface;
import com.brataza.module.updater.data.core.Vista;
import com.brataza.module.updater.data.nls.UpdaterNLS;
import com.brataza.module.updater.exceptions.ExitException;
import com.brataza.module.updater.exceptions.MakeStartException;
import com.brataza.module.updater.exceptions.PatchErrorException;
import com.brataza.module.updater.gui.components.SplashScreen;
import com.brataza.module.updater.gui.components.StepDialog;
import com.brataza.module.updater.gui.components.UpdateProgressPanel;
import com.brataza.module.updater.gui.components.UpdateQuestionPanel;
import com.brataza.module.updater.gui.components.WrongUseJavaDialog;
import com.brataza.module.updater.util.ATHomeDirHelper;
import com.brataza.module.updater.util.Command;
import com.brataza.module.updater.util.CommandLineExtractor;
import com.brataza.module.updater.util.CrcOutputStream;
import com.brataza.module.updater.util.DownloadData;
import com.brataza.module.updater.util.LengthComparator;
import com.brataza.module.updater.util.Parameters;
import com.brataza.module.updater.util.Patch;
import com.brataza.module.updater.util.Resource;
import com.brataza.module.updater.util.UpdaterConstants;
import com.brataza.module.updater.util.UpdaterLogger;
import com.brataza.module.updater.util.UpdaterUtils;
import com.brataza.module.updater.util.UrlConnection;
import com.brataza.module.updater.util.Version;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Updater for ActiveTrader. Prepares work dir, checks/downloads version.xml from server,
 * generates classpath based on new version.xml, downloads new resources from server,
 * sets variables and starts ActiveTrader with all needed parameters.
 */
public class Updater implements UpdaterConstants {
	
	/**
	 * Sample command line arguments for the updater.
	 */
	public static final String[] ARGS = new String[] {
		"-ud", "/opt/ActiveTraderDE",
		"-uu", "https://updater.example/update/version.xml",
		"-c", "DE",
		"-s", "https://updater.example/activetrader/"
	};

	/**
	 * User dir at class load time.
	 */
	protected static final String SAVED_CURRENT_USER_DIR = System.getProperty("user.dir");

	/**
	 * Logger of the updater.
	 */
	private static UpdaterLogger logger = null;

	/**
	 * Contains all needed parameters for updater functionality.
	 */
	public static Parameters parameters = new Parameters();
	/** homeDirHandler this is our holder for user.dir calculation */
	private static ATHomeDirHandler homeDirHandler;
	
	/** URL of the remote version.xml **/
	private static String updateXmlUrl;
	
	/** True if the updater runs in admin mode. */ 
	private static boolean adminMode = false;
	
	/** Modification given on the command line **/
	private static String modification = null;
	/** Application name, used as Mac dock name **/
	private static String appName = "ActiveTrader";
	/**
	 * @return default logger instance
	 */
	public static UpdaterLogger getDefaultUpdaterLogger(){
		// Stays null until main creates the logger from the handler's update log location, so
		// initSplash, findResource and the other helpers that log rely on main having reached that
		// point.
		return logger;
	}

	/**
	 * Loads the splash image from an image jar under current/lib and hands it to the SplashScreen
	 * singleton; it needs the logger and the parsed parameters, so main calls it only after both
	 * are set.
	 */
	protected static void initSplash() {
		try {
			
			// The jar name depends on the parameters (language or modification), so it is read
			// through UpdaterUtils instead of being a fixed name.
			String image = UpdaterUtils.getImageJar(parameters);
			logger.info("image resource: " + image);
			Resource r = new Resource("current/lib", image);
			// findResource is called with mode false, so it only locates the jar and records its
			// real location; nothing is copied into the update area.
			String path = findResource(r, false);
			logger.info("found image resource -> " + path);
			JarExtractor extractor = new JarExtractor(path);

			String line = UpdaterUtils.getImagesPath(parameters, "SplashScreenImage.jpg");

			// Reads the raw bytes of the image entry out of the jar; ImageIcon can decode them
			// directly without a file on disk.
			byte[] data = extractor.getData(line);

			ImageIcon imageIcon = new ImageIcon(data);
			SplashScreen.getInstance().setSplashImage(imageIcon);

		} catch (Exception e) {
			// Any failure here, including findResource returning null, is only logged without a
			// dialog, and the splash screen keeps whatever image it already has.
			logger.errorWithoutOptionPane("Did'n find resources for splash screen image. Start default", e);
		}
	}
		
	/**
	 * Sets the message locale from the language parameter and registers the updater's own property
	 * bundle; both steps report through processCriticalError instead of throwing.
	 */
	protected static void initNLS() {
		try {
			if (parameters.getLanguage() != null) {
				try {
					// The language string from the command line is used as a Locale language code,
					// e.g. "de" gives German messages.
					UpdaterNLS.setLocale(new Locale(parameters.getLanguage()));
				} catch (Exception e) {
					UpdaterUtils.processCriticalError("ERROR:  Bad language tag [" + parameters.getLanguage() + "]", e);
				}
			}
			// The bundle is loaded through the class loader of UpdaterNLS, so the language files
			// must be on the updater's own class path.
			UpdaterNLS.addPropertySource("com/brataza/module/updater/data/languages/update", UpdaterNLS.class.getClassLoader());
		} catch (Exception e) {
			UpdaterUtils.processCriticalError("ERROR:  nls did not init [" + parameters.getLanguage() + "]", e);
		}
	}

	/**
	 * Sets javaws.ApplicationType from ApplicationType if it is not given yet.
	 */
	public static void setApplicationType() {
		
		// An existing javaws.ApplicationType is never overwritten; only when it is absent is it
		// derived from the ApplicationType property.
		if (System.getProperty("javaws.ApplicationType")==null) {
			
			// Case is ignored when comparing with PORTABLE_UPPER_CASE, so "portable" and
			// "PORTABLE" both yield the portable type; anything else, including a missing
			// property, gives ATRADER.
			if (System.getProperty("ApplicationType")!=null && System.getProperty("ApplicationType").equalsIgnoreCase(PORTABLE_UPPER_CASE)) {			
				System.setProperty("javaws.ApplicationType",PORTABLE_UPPER_CASE);
			} else {
				System.setProperty("javaws.ApplicationType","ATRADER");
			}			
		}
		
		// getAppType later turns this property into the -Djavaws.ApplicationType argument of any
		// relaunch.
		System.out.println("Application type=" +System.getProperty("javaws.ApplicationType"));		
	}
	
	/**
	 * Updater entry point.
	 * 
	 * @param args the command line arguments
	 */
	public static void main (String args[]) {

		// Runs first so that javaws.ApplicationType is fixed before the command line is parsed and
		// before any relaunch arguments are built from it.
		setApplicationType();
		
		// The handler singleton supplies the work directory used for version.xml and the log
		// location used a few lines below.
		homeDirHandler = ATHomeDirHandler.getInstance();
		
		try {
			System.out.println("Update version: 8.0.0");
			String osInfo = "Startup Info - OS: "+System.getProperty("os.name") + ", JVM: " + System.getProperty("java.version");
			osInfo += ", userHome = " + ATHomeDirConstants.USER_HOME;
			osInfo += ", userDir = " + System.getProperty("user.dir");
			System.out.println(osInfo);
			
			// first we get application name if it given from client 
			appName = ATHomeDirHandler.getAppName(args);
	
			// Stays false unless the installed version.xml has the right language, a start command
			// and every listed resource on disk; it decides whether the "start later" choices are
			// enabled.
			boolean currentStartPossible = false;
			try {
				// Receives the server's history entries further down; empty when the update is
				// forced on an unchanged version.
				List<Version> versions = new ArrayList<Version>();

				//set command line arguments
				CommandLineExtractor args_extr = new CommandLineExtractor(args, parameters);
				// save admin flag
				adminMode = args_extr.isAdminMode(); 
				// Both values come from the parsed command line and are kept in static fields
				// because later helpers, such as the restart and NLS code, read them.
				updateXmlUrl = args_extr.getUpdateXmlUrl();
				modification = args_extr.getModification();
				
				// custom look and feel for the updater dialogs
				try{
					// A failure in the look-and-feel setup is swallowed on purpose; the updater
					// continues with the default look.
					UpdaterUtils.customizeLAF(args_extr.getLanguage(),modification);				
				}catch(Exception ex){
					
				}			
				// warn if the updater runs on a Java version older than 1.6
				if (!ATHomeDirConstants.IS_JAVA16 && !ATHomeDirHandler.isJavaGreaterThanJava6()){												
					// On a too old Java only NLS is initialised (the logger does not exist yet), a
					// warning dialog is shown and main returns without updating.
					initNLS();
					new WrongUseJavaDialog(modification);
					UpdaterUtils.resetCustomizeLAF();
					return;
				}
				
				// Work directory and home directory parameters are set before the logger is
				// created, because the log location is taken from the handler right after.
				ATHomeDirHelper.setWorkDirectory(args_extr.getWorkDirectory());
				ATHomeDirHelper.setATHomeDirParams(parameters.getLanguage(),modification,args_extr.getATHomeDirectory());
				
				logger = UpdaterLogger.getLogger(ATHomeDirHandler.getInstance().getUpdateLogLocation());
				

				logger.info("Updater start...8.0.0");
				logger.info(osInfo);
				
				logger.info("ATHomeDir: " + ATHomeDirHelper.getATHomeDirectory());
				
				logger.info("AdminMode: " + adminMode);
				logger.info("work.host = " + System.getProperty("work.host"));
				logger.info("user.home = " + System.getProperty("user.home"));				
				logger.info("user.dir = " + System.getProperty("user.dir"));				
				
				// Printed to stderr because at this point the updater may still run without any
				// dialogs or splash screen.
				System.err.println("ClassPath: "+ parameters.getClassPath());
				System.err.println("ParamList: "+ parameters.getParamList());
				
				//if work.host is null -> make local start, no updater needed
				if (System.getProperty("work.host") == null) {
					// Without a work.host property no server is contacted: the look and feel is
					// reset and startWithoutUpdate loads every jar found in current/lib.
					UpdaterUtils.resetCustomizeLAF();
					startWithoutUpdate(args);					
					return;
				}
				
				//custom nls messages
				initNLS();

				//custom nls splash screen images
				initSplash();		            
				
				//init splash screen
				try {
					// The splash shows a single start step at position 0 before the real work
					// begins; a failure only shows an error dialog.
					SplashScreen.getInstance().stepTable.addStep("splash.step.startUpdate", 0);
					SplashScreen.getInstance().setProgress("splash.step.startUpdate");
					SplashScreen.getInstance().show();
				} catch (Exception e) {
					logger.errorWithOptionPane("Splash", e);
				}

				try {				 
					// Initialised once here and again before each connection attempt in the retry
					// loop below.
					CommunicationTools.initSSL();
				} catch (Exception e) {
					logger.errorWithOptionPane("SSL init", e);
				}

				String updateFile = null;

				//local version.xml file (it can have bad version)
				String versionLocation = (homeDirHandler.getWorkDir() + "config/version.xml").replace("\\", "/");
				// Backslashes are replaced so the path works on every platform, e.g. a work dir
				// "C:\\app\\" gives "C:/app/config/version.xml".
				logger.info("VersionLocation: " + versionLocation);
				
				Version newVersion = null;

				try {
					// A null document means no installed version.xml; the flag stays false and the
					// run proceeds as a first installation.
					Document currentVersionDocument = UpdaterUtils.readInstalledDocument(versionLocation, logger);
					if (currentVersionDocument != null) {
						parameters.getActConfig().setVersionDocument(currentVersionDocument);
					} else {
						currentStartPossible = false;					
						logger.error("version.xml not found. We start with INITIAL one");
					}

					Element currentVersionElement = null;
					if (parameters.getActConfig().getVersionDocument() != null) {

						Document doc;

						//try extract info from version.xml about version in it.
						try {
							doc = parameters.getActConfig().getVersionDocument();

							// The installed document is parsed with isNewVersion false, so no
							// patch entries are read for the current release.
							Command command = Command.getCommand(XmlHelper.getElement(doc, "commands"));
							parameters.getActConfig().setCommand(command);

							Hashtable<String, Resource> resources = parseResources(XmlHelper.getElement(doc, "resources"), false);
							parameters.getActConfig().setResources(resources);
						} catch (Exception e) {
							logger.error(" by check of the version.xml");
						}

						try {
							currentVersionElement = parameters.getActConfig().getVersionDocument().getDocumentElement();
							// Only the version.xml attribute is lower-cased, so an attribute "DE"
							// matches the language parameter "de"; a missing start command also
							// disables starting the current version.
							currentStartPossible = currentVersionElement.getAttribute("language").toLowerCase().equals(parameters.getLanguage()) &&
									parameters.getActConfig().getCommand() != null;
						} catch (Exception e) {
							logger.errorWithOptionPane("by check of the version.xml", e);
						}

						//check for currentVersion files presence
						if (currentStartPossible) {
							//set current resources real info
							logger.info("currentStartPossible: " + currentStartPossible);
							// Every installed resource gets its real file location; one missing
							// file is enough to disable starting the current version.
							for (Resource resource : parameters.getActConfig().getResources().values()) {
								logger.info("current resource name: " + resource.getName());
								logger.info("try to find resource");
								String filePath = findResource(resource, false);
								logger.info("found resource: " + filePath + "\n");
								resource.setRealLocation(filePath);
								//file not found
								if (resource.getRealLocation() == null) {
									logger.info("*** Missed file: " + resource.getName());
									logger.info("*** Resource: " + resource);
									currentStartPossible = false;
								} else {
									if (resource.getName().equals("activetrader.jar")) {
										// The location of activetrader.jar is kept because an
										// "initial" version number is later resolved from a file
										// inside that jar.
										updateFile = resource.getRealLocation();
									}
								}
							}
						} else {
							// Only reached when the start is not possible; the two warnings name
							// which of the two conditions failed.
							if (!currentVersionElement.getAttribute("language").toLowerCase().equals(parameters.getLanguage())) {
								logger.warn("Wrong language " + currentVersionElement.getAttribute("language").toLowerCase()
										+ ", should be " + parameters.getLanguage());
							}
							if (parameters.getActConfig().getCommand() == null) {
								logger.warn("No start command");
							}
						}
					}

					//try to set current version to parameters variable
					try {
						// The number comes from the root element of the installed document; when
						// no document was read the call fails and only an error is logged.
						parameters.setCurrentVersion(Version.getVersion(currentVersionElement).getNum());
						logger.info("Current version: " + (parameters.getCurrentVersion() == null ? "null" : parameters.getCurrentVersion()));
						logger.info("Current version initial: " + "initial".equals(parameters.getCurrentVersion()));
					} catch (Exception e) {
						logger.errorWithOptionPane("currentVersion", e);
					}

					//initial version processing
					if (parameters.getCurrentVersion().equals("initial")) {
						JarExtractor extractor = new JarExtractor(updateFile);
						InputStream inputStream = extractor.getResourceAsStream("config/"
								+ (parameters.getLanguage() == null ? "" : (parameters.getLanguage() + "/")) 
								+ (modification == null ? "" : modification	+ "/") + "global.xml");
						Element globalInitial = XmlHelper.getElement(XmlHelper.readFromStream(inputStream), "program");
						parameters.setCurrentVersion(XmlHelper.getElementValue(globalInitial, "version"));
					}

				} catch (Exception e) {
					// Any failure while evaluating the installed state is logged and the updater
					// still contacts the server.
					logger.error("Current start possibility");
					e.printStackTrace();
				}

				logger.info("OS: " + OS_NAME + " / " + OS_VERSION);
				if(adminMode){
				    logger.info("Admin mode");
				}

				System.out.println("OS: " + OS_NAME + " / " + OS_VERSION);
				System.out.println("Current version: " + parameters.getCurrentVersion());
				System.out.println("Admin mode: " + adminMode);

				boolean connected = true;
				// The variable named connected really means "still trying": it becomes false only
				// once the server document has been parsed.
				do {
					try {
						CommunicationTools.initSSL();
						
						// The server version.xml is read as ISO-8859-1, the same encoding used
						// when it is written back to disk later.
						URLConnection connection = UrlConnection.createURLConnection(updateXmlUrl);
						InputStream is = connection.getInputStream();
						
						parameters.getNewConfig().setVersionDocument(XmlHelper.readFromStream(is,"ISO-8859-1"));
						
						connected = false;
					} catch (Exception e) {
						logger.error(" Server connection problem");
						e.printStackTrace(parameters.getErrorStream());
						// An exception whose class name contains "SSL" after its first character,
						// e.g. javax.net.ssl.SSLHandshakeException, ends the updater with an error
						// instead of offering a retry.
						if(e.getClass().getName().indexOf("SSL")>0){
							JOptionPane.showMessageDialog(null, UpdaterNLS.getNLS("update.ssl.error") + " "+e.getMessage(), UpdaterNLS.getNLS("update.error"), JOptionPane.ERROR_MESSAGE);
							throw new ExitException();
						}


						// The message names the work.host server; the "start old version" sentence
						// is added only when the installed release can still be started.
						String description = "<b>" + UpdaterNLS.getNLS("update.connect.problem") + "</b><br><br>" + UpdaterNLS.getNLS("update.connect.problem.desc", new Object[]{"<i>"+System.getProperty("work.host")+"</i>"});
						if (currentStartPossible){
						    description += " " + UpdaterNLS.getNLS("update.or.start.old");
						}
						
						// Option 0 retries; option 1 (later) is enabled only when the current
						// version can start.
						UpdateQuestionPanel.UpdateQuestion[] questions = {
								new UpdateQuestionPanel.UpdateQuestion(UpdaterNLS.getNLS("update.try.again"), UpdaterNLS.getNLS("update.try.again.desc"), true),
								new UpdateQuestionPanel.UpdateQuestion(UpdaterNLS.getNLS("update.later"), UpdaterNLS.getNLS("update.later.desc"), currentStartPossible)};

						UpdateQuestionPanel updatePanel = new UpdateQuestionPanel(questions, 0);
						parameters.setStepDialog(new StepDialog(updatePanel, true));
						parameters.getStepDialog().setInfoText(description);
						parameters.getStepDialog().setModal(true);
						parameters.getStepDialog().show();

						if (updatePanel.getSelectedItem() == 1) {
							// startCurrent never returns normally, so choosing "later" leaves this
							// loop through MakeStartException or a process exit.
							startCurrent(false,args);
						}
					}
				} while (connected);

				//check new version
				try {
					// When true the user may postpone the update and the old resources are backed
					// up before being replaced.
					boolean forceUpdateOldVersion = false;

					if (parameters.getNewConfig().getVersionDocument() != null) {
						Element newVersionElement = parameters.getNewConfig().getVersionDocument().getDocumentElement();
						newVersion = Version.getVersion(newVersionElement);
						logger.info("New version: " + (newVersion.getNum() == null ? "null" : newVersion.getNum()));
						// Any difference in the version number string counts as a new version,
						// whether it is higher or lower.
						parameters.setVersionChanged(!parameters.getCurrentVersion().equals(newVersion.getNum()));

						if (!parameters.isVersionChanged()) {
							// Same version number but a valid installation: the update may be
							// postponed because the old release still works.
							forceUpdateOldVersion = currentStartPossible;
						}

						versions = new ArrayList<Version>();
						// The history list is only needed to show release notes and to check
						// compatibility, so it is skipped when the update is optional anyway.
						if (!forceUpdateOldVersion) {
							NodeList nl = newVersionElement.getElementsByTagName("history");
							if (nl.getLength() > 0) {
								nl = ((Element) nl.item(0)).getElementsByTagName("version");
								for (int i = 0; i < nl.getLength(); i++) {
									versions.add(Version.getVersion((Element) nl.item(i)));
								}
							}
						}

						// The server document is parsed with isNewVersion true, so patch entries
						// are attached to its resources.
						parameters.getNewConfig().setCommand(Command.getCommand(XmlHelper.getElement(parameters.getNewConfig().getVersionDocument(), "commands")));
						parameters.getNewConfig().setResources(parseResources(XmlHelper.getElement(parameters.getNewConfig().getVersionDocument(),"resources"), true));

						//-special version comparation-
						try {
							// With an unchanged version number, hasChanges is set if the class
							// path sizes differ, any server resource is missing locally or differs
							// in size or CRC, or any class path entry differs (compared from the
							// last one back).
							if (!parameters.isVersionChanged()) {
								Command oldCommand = parameters.getActConfig().getCommand();
								Command newCommand = parameters.getNewConfig().getCommand();
								// Without an installed start command there is nothing to compare,
								// so the release is treated as changed.
								if (oldCommand != null) {
									parameters.setHasChanges(parameters.isHasChanges() | 
											oldCommand.getClassPath().size() != newCommand.getClassPath().size());
									if (!parameters.isHasChanges()) {
										for (Resource r : parameters.getNewConfig().getResources().values()) {
											Resource or = parameters.getActConfig().getResources().get(r.getName());
											if (or == null || or.getSize() != r.getSize() || or.getCRC() != r.getCRC()) {
												parameters.setHasChanges(true);
												break;
											}
										}
										if (!parameters.isHasChanges()) {
											for (int i = oldCommand.getClassPath().size() - 1; i > -1; i--) {
												if (!oldCommand.getClassPath().get(i).equals(newCommand.getClassPath().get(i))) {
													parameters.setHasChanges(true);
													break;
												}
											}
										}
									}
								} else {
									parameters.setHasChanges(true);
								}
							}
						} catch (Exception e) {
							logger.errorWithOptionPane("Special version comparation", e);
						}
						//-end of special version comparation-
					}

					if (newVersion == null) {
						// No server document was obtained, so the current installation is started.
						startCurrent(false,args);
					}

					//if current version and newest is same
					if (!parameters.isHasChanges() && !parameters.isVersionChanged() && currentStartPossible) {
						//If current version valid then start it
						startCurrent(false,args);
					} else {
						// Reached when the version changed, the content changed, or the current
						// installation cannot start.
						logger.info("enter to update phase");
						// start updating

						if (!parameters.isVersionChanged()) {
							// Repeats the rule from above because the earlier assignment happens
							// only when a server document was read.
							forceUpdateOldVersion = currentStartPossible;
						}

						int cnt;
						// Stops at the history entry equal to the current version; its
						// compatibility flag decides whether postponing is allowed. For entries
						// [A, B, C] and current B, cnt ends at 1 and only A is listed in the
						// dialog; if the current version is absent, cnt equals the list size.
						for (cnt = 0; cnt < versions.size(); cnt++) {	//find between new and current the version and its state
							Version v = versions.get(cnt);
							if (parameters.getCurrentVersion().equals(v.getNum())) {
								forceUpdateOldVersion = v.isCompatible();
								break;
							}
						}

						// Sums what must be fetched: the full size for a missing resource, or only
						// the patch size when a usable base file for a patch exists locally.
						long byteSize = 0;	//size of top version
						try {
							for (Resource r : parameters.getNewConfig().getResources().values()) {
								if (findResource(r, false) == null) {
									long currentFileSize = r.getSize();	//how many bytes we should load for file
									if (parameters.isPatchEnable() && r.getPatches() != null) {
										// Patches whose base file cannot be found are removed from
										// the list, so the first remaining patch is the one that
										// will be downloaded; e.g. a 2,000,000 byte jar with a
										// found patch base of 150,000 bytes adds 150,000.
										while (!r.getPatches().isEmpty()) {
											Patch p = r.getPatches().get(0);
											r.setPatchLocation(findResource(p, false));
											if (r.getPatchLocation() != null) {
												currentFileSize = p.getSize();
												break;
											} else {
												r.getPatches().remove(0);
											}
										}
									}
									byteSize += currentFileSize;
								}
							}
						} catch (Exception e) {
							logger.errorWithOptionPane(" Creating info", e);
						}

						// Dialogs appear only when at least one byte must be downloaded; otherwise
						// the update runs silently.
						parameters.setDisplayUpdateDialogs(byteSize > 0);

						//display description of new version
						if (parameters.isDisplayUpdateDialogs()) {
							String info = "<b>" + UpdaterNLS.getNLS("update.information") + "</b><br>"
									+ UpdaterNLS.getNLS("update.size") + " " + byteSize + " " + UpdaterNLS.getNLS("update.bytes") + " <br><br>"
									+ UpdaterNLS.getNLS("update.history") + "<br><br><b>" + UpdaterNLS.getNLS("update.version") + " " + newVersion.getNum() + "</b><br>"
									+ newVersion.getDescription() + "<br><br><table>";

							// Lists the history entries before the current version's position,
							// each with its description.
							for (int i = 0; i < cnt; i++) {
								Version ver = versions.get(i);
								info += "<tr><td><b>" + UpdaterNLS.getNLS("update.version") + " </b>" + ver.getNum() + "<br>" + ver.getDescription() + "</td></tr>";
							}
							info += "</table>";

							UpdateQuestionPanel.UpdateQuestion[] questions = {
									new UpdateQuestionPanel.UpdateQuestion(UpdaterNLS.getNLS("update.now"), UpdaterNLS.getNLS("update.now.desc"), true),
									new UpdateQuestionPanel.UpdateQuestion(UpdaterNLS.getNLS("update.later"), UpdaterNLS.getNLS("update.later.desc"), forceUpdateOldVersion)};

							UpdateQuestionPanel updatePanel = new UpdateQuestionPanel(questions, 0);
							parameters.setStepDialog(new StepDialog(updatePanel, true));
							parameters.getStepDialog().setInfoText(info);
							parameters.getStepDialog().setModal(true);

							updatePanel.getSelectedItem();
							int select = 0;
							try {
								// The Updater.SelectedAction property answers the question without
								// a dialog, e.g. -DUpdater.SelectedAction=1 starts the current
								// version; a missing or non-numeric value makes parseInt throw,
								// and the dialog is shown instead.
								select = Integer.parseInt(System.getProperty("Updater.SelectedAction"));
							} catch (Exception e) {
								parameters.getStepDialog().show();
								select = updatePanel.getSelectedItem();
							}
							// Choosing "later" starts the current installation through
							// startCurrent, which never comes back here.
							if (select == 1 /* No */) {
								startCurrent(true,args);
							}
						}

						try {
							ArrayList<Resource> resourcesToDownload = new ArrayList<Resource>();

							// A fresh progress dialog replaces the question dialog; the next
							// button stays disabled during the work.
							UpdateProgressPanel updateProgress = new UpdateProgressPanel();
							parameters.setStepDialog(new StepDialog(updateProgress, false));
							parameters.getStepDialog().setNextButtonEnabled(false);
							parameters.getStepDialog().setInfoText("<b>" + UpdaterNLS.getNLS("update.prepare") + "</b>" + "<br><br>" + UpdaterNLS.getNLS("update.prepare.desc"));
							if (parameters.isDisplayUpdateDialogs()) {
								parameters.getStepDialog().show();
							}

							cnt = 1;
							// One more than the resource count; with cnt starting at 1 and
							// incremented first, three resources show 50, 75 and 100 percent.
							int resourceCount = parameters.getNewConfig().getResources().values().size() + 1;

							updateProgress.setProgress(0);
							for (Resource r : parameters.getNewConfig().getResources().values()) {
								cnt++;
								updateProgress.setProgress(100.0 * cnt / resourceCount);
								updateProgress.setInfoText(r.getDescription());
								//copy current resource to backup
								if (forceUpdateOldVersion) {
									// When the update may be postponed, the old file is copied to
									// its backup path first and the installed entry is pointed at
									// that copy.
									Resource old = parameters.getActConfig().getResources().get(r.getName());
									if (old != null && old.getRealLocation() != null && !old.getRealLocation().equals(r.getFullBackupPath())) {
										UpdaterUtils.copyFile(old.getRealLocation(), old.getFullBackupPath(), parameters);
										old.setRealLocation(old.getFullBackupPath());
									}
								}

								// Mode true copies any valid existing copy into the update path,
								// so only resources with no valid file anywhere are downloaded.
								if (findResource(r, true) == null)
								{
									resourcesToDownload.add(r);
								}
							}

							if (resourcesToDownload.size() > 0) {
								long processedSize = 0;

								parameters.getStepDialog().setInfoText("<b>" + UpdaterNLS.getNLS("update.downloading") + "</b>" + "<br><br>" + UpdaterNLS.getNLS("update.downloading.desc"));
								// A small non-zero start value is set as the progress.
								updateProgress.setProgress(0.001);

								DownloadData downloadData;
								// Downloads run from the last collected resource to the first.
								for (cnt = resourcesToDownload.size() - 1; cnt > -1; cnt--) {
									Resource resorce = resourcesToDownload.get(cnt);
									updateProgress.setInfoText(resorce.getDescription());
									boolean reload = true;
									// One DownloadData per resource survives all retries, so a
									// retry after a partial download can resume from the bytes
									// already written.
									downloadData = new DownloadData();
									while (reload) {
										Patch p = null;
										try {
											try {
												// The first remaining patch is tried only while
												// patching is enabled and patches are left;
												// otherwise the full file is fetched.
												if (parameters.isPatchEnable() && resorce.getPatches() != null && !resorce.getPatches().isEmpty()) {
													try {
														p = resorce.getPatches().get(0);
														logger.info("tries to download file [" + p.getName() + "]");
														processedSize = downloadFile(byteSize, processedSize, p, updateProgress, downloadData);
														applyPatch(p, resorce);
														// After a successful patch the merged jar in the
														// update path becomes the resource's real location.
														resorce.setRealLocation(resorce.getFullUpdatePath());
													} catch (PatchErrorException e) {
														throw e;
													} catch (Exception e) {
														logger.errorWithOptionPane( "Patch", e);
														// Any other patch failure is converted into
														// PatchErrorException so that the full-download
														// fallback below handles it.
														throw new PatchErrorException();
													}
												} else {
													logger.info("tries to download file [" + resorce.getName() + "]");
													processedSize = downloadFile(byteSize, processedSize, resorce, updateProgress, downloadData);
													resorce.setRealLocation(resorce.getFullUpdatePath());
												}
												reload = false;
											} catch (FileNotFoundException e) {
												// A missing patch file on the server falls back to
												// the full file; a missing full file ends the
												// process with exit code -1.
												if (p != null) {
													throw new PatchErrorException();
												} else {
													JOptionPane.showMessageDialog(parameters.getStepDialog(), UpdaterNLS.getNLS("update.file.not.found") + e.getMessage(), UpdaterNLS.getNLS("update.write.error"), JOptionPane.ERROR_MESSAGE);
													System.exit(-1);
												}
											}
										} catch (PatchErrorException e) {
											//patch failed, download the full resource instead
											resorce.setPatches(null);
											// Swaps the patch size for the full size in the
											// totals, e.g. total 1,200,000 with a 200,000 byte
											// patch for a 900,000 byte jar becomes 1,900,000;
											// patches set to null forces the full download on the
											// next pass.
											byteSize = byteSize - p.getSize() + resorce.getSize();
											processedSize -= p.getSize();
											downloadData.clear();
										} catch (IOException e) {
											// A download failure offers retry (the loop repeats
											// with the same DownloadData) or, when allowed,
											// starting the old version.
											logger.errorWithOptionPane("Downloading", e);
											e.printStackTrace(parameters.getErrorStream());
											parameters.getStepDialog().hide();
											String strText = "<b>" + UpdaterNLS.getNLS("update.error") + "</b><br>" + UpdaterNLS.getNLS("update.download.package.error") + " " + resorce.getDescription();

											UpdateQuestionPanel.UpdateQuestion[] questions = {
													new UpdateQuestionPanel.UpdateQuestion(UpdaterNLS.getNLS("update.try.again"), UpdaterNLS.getNLS("update.try.again.desc"), true),
													new UpdateQuestionPanel.UpdateQuestion(UpdaterNLS.getNLS("update.later"), UpdaterNLS.getNLS("update.later.desc"), forceUpdateOldVersion)};
											UpdateQuestionPanel updatePanel = new UpdateQuestionPanel(questions, 0);
											StepDialog erDialog = new StepDialog(updatePanel, true);
											erDialog.setInfoText(strText);
											erDialog.setModal(true);
											erDialog.show();
											if (updatePanel.getSelectedItem() == 1) {
												startCurrent(true,args);
											}
											parameters.getStepDialog().show();
										}
									}
								}
							}
							try {
								// The installed version.xml is saved under the backup directory
								// before being overwritten.
								UpdaterUtils.copyFile(versionLocation, ATHomeDirHelper.getBackupDirectory()+"current/config/version.xml", parameters);
							} catch (FileNotFoundException e) {
								logger.errorWithOptionPane("Could not copy version.xml from <"+versionLocation+">", e);
								logger.errorWithOptionPane("Could not copy version.xml to <"+ATHomeDirHelper.getBackupDirectory()+"current/config/version.xml>", e);
							} catch(Exception e) {
								logger.errorWithOptionPane("version.xml backup", e);
							}
							try {
								//writing new version info
								UpdaterUtils.generateDirsToFile(versionLocation);
								// The server document replaces the installed version.xml, so the
								// next run compares against the release just downloaded.
								XmlHelper.writeToStream(parameters.getNewConfig().getVersionDocument(), new FileOutputStream(versionLocation), true,"ISO-8859-1");

							} catch (Exception e) {
								logger.errorWithOptionPane("version.xml writing", e);
							}

							// The downloaded release becomes the active configuration that
							// startCurrent copies into place and later launches.
							parameters.setActConfig(parameters.getNewConfig());
							startCurrent(false,args);
						} catch (IOException e) {
							e.printStackTrace(parameters.getErrorStream());
							// A disk error reports through a dialog and the log; main then falls
							// through to its final stream cleanup.
							JOptionPane.showMessageDialog(parameters.getStepDialog(), UpdaterNLS.getNLS("update.write.error.desc") + " " + e.getMessage(), UpdaterNLS.getNLS("update.write.error"), JOptionPane.ERROR_MESSAGE);
							logger.errorWithOptionPane("Disk operation", e);
						} catch (Exception e) {
							e.printStackTrace(parameters.getErrorStream());
							logger.errorWithOptionPane("Processing", e);
						}
					}
				} catch (Exception e) {
					logger.errorWithOptionPane("Version control", e);
				}
			} catch (Exception e) {
				logger.errorWithOptionPane("Global function", e);
			} catch (MakeStartException e) {
				// Reached from startCurrent; MakeStartException is caught after catch (Exception),
				// so it is not an Exception subclass and passes through all the inner catch
				// (Exception) blocks of main.
				logger.info("Start local");
				try {
					//make java start

					//clear progress table
					UpdateProgressPanel.clear();

					//update classpath
					parameters.setCommand(parameters.getActConfig().getCommand());
					// Each class path entry is a resource name from the start command, mapped to
					// that resource's full install path in the active configuration.
					parameters.setClassPath(new URL[parameters.getCommand().getClassPath().size()]);
					System.out.println("class path=");
					for (int cnt = 0; cnt < parameters.getClassPath().length; cnt++) {
						Resource r = parameters.getActConfig().getResources().get(parameters.getCommand().getClassPath().get(cnt));
						parameters.getClassPath()[cnt] = new File(r.getFullLocationPath()).toURL();
						System.out.println(parameters.getClassPath()[cnt]);
					}

					if (parameters.isUpdated()) {
						// downloadFile sets the updated flag, so "-changed" tells the started
						// application that files were downloaded in this run.
						parameters.addParam("-changed");
					}

					String[] args1 = new String[parameters.getParamList().size()];
					args1 = parameters.getParamList().toArray(args1);
					
					JarClassLoader jarClassLoader = new JarClassLoader(parameters.getClassPath());
					// Swing's UIDefaults use the "ClassLoader" entry to load UI delegate classes,
					// so look-and-feel classes from the application jars can be found.
					UIManager.getDefaults().put("ClassLoader", jarClassLoader);

					System.gc();

					try {
						logger.info("Try to start TinyOSGi " + args1);
						UpdaterUtils.resetCustomizeLAF();
						// The started application receives the parameter list, not the updater's
						// own arguments.
						jarClassLoader.invokeClass ("com.brataza.infra.OSGi.TinyOSGi", args1);
						logger.info("TinyOSGi running");
					} catch (ClassNotFoundException e1) {
						logger.errorWithOptionPane("could not start TinyOSGi", e1);
						//add update.jar to the class loader and try again
						Resource r = parameters.getActConfig().getResources().get("update.jar");
						// On a missing start class, update.jar is added to the loader and the
						// start is tried once more; parameters is replaced by a fresh object
						// before the retry.
						URL inst = new File(r.getFullLocationPath()).toURL();
						parameters = new Parameters();
						e1.printStackTrace(parameters.getErrorStream());
						jarClassLoader.addURL(inst);

						try {
							SplashScreen.getInstance().setVisible(false);
							SplashScreen.getInstance().setWorked(false);
							SplashScreen.getInstance().dispose();
						} catch (Exception e2) {}

						logger.info("Try to start TinyOSGi " + args1);
						jarClassLoader.invokeClass ("com.brataza.infra.OSGi.TinyOSGi", args1);
						logger.info("TinyOSGi running");
					}
				} catch (IOException e1) {
					logger.errorWithOptionPane("could not start TinyOSGi", e1);
					JOptionPane.showMessageDialog(null, UpdaterNLS.getNLS("update.write.error.desc") + " " + e1.getMessage(), UpdaterNLS.getNLS("update.write.error"), JOptionPane.ERROR_MESSAGE);
					// A disk error during start ends in ExitException, which the outer handler
					// turns into exit code -1.
					throw new ExitException();
				} catch(Throwable e1){
					logger.errorWithOptionPane("could not start TinyOSGi", e1);
					try {
						SplashScreen.getInstance().setVisible(false);
						SplashScreen.getInstance().setWorked(false);
					} catch (Exception e2) {}
					// Any other failure resets the parameters, closes the log stream and exits
					// through ExitException.
					parameters = new Parameters();
					logger.errorWithOptionPane("Start exception", e1);
					parameters.closeFileOutputStream();
					throw new ExitException();
				}
			}

		} catch (ExitException e) {
			// The process exits with -1 unless the Updater.Test property is set, which lets main
			// return instead.
			logger.errorWithOptionPane("could not start TinyOSGi", e);
			if(System.getProperty("Updater.Test") == null)
				System.exit(-1);
		}
		// Only reached when main finishes without exiting the process; both output streams held by
		// Parameters are closed.
		if (parameters != null) {
			parameters.closePrintStream();
			parameters.closeFileOutputStream();
		}
	}

	/**
	 * Apply <code>patch</code> to current resource <code>resorce</code>
	 * 
	 * @param patch   - patch for resource
	 * @param resorce - resource for update
	 * @throws Exception
	 * @throws PatchErrorException
	 */
	private static void applyPatch(Patch patch, Resource resorce) throws Exception {
		// The base jar is located like any resource; without a base file the patch cannot be
		// applied and the caller falls back to a full download.
		String baseFile = findResource(patch, false);
		if (baseFile == null) {
			throw new PatchErrorException();
		}

		CrcOutputStream crcos = null;
		JarFile base = null;
		JarFile diff = null;

		try {
			//the base file is the output target, so copy it away before it is overwritten
			if (baseFile.equals(resorce.getFullUpdatePath())) {
				// The merged jar is written to the update path, so a base file already lying there
				// is first copied to the install location and read from that copy.
				UpdaterUtils.copyFile(baseFile, resorce.getFullLocationPath(), parameters);
				baseFile = resorce.getFullLocationPath();
			}

			// The base entries start the result list; diff entries then remove, replace or extend
			// them.
			base = new JarFile(baseFile);
			Enumeration enumEntry = base.entries();
			ArrayList<Object> list = new ArrayList<Object>();
			while (enumEntry.hasMoreElements()) {
				list.add(enumEntry.nextElement());
			}

			//update jar file operation
			diff = new JarFile(patch.getFullWritingPath());
			enumEntry = diff.entries();

			while (enumEntry.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) enumEntry.nextElement();
				String fn = ze.toString();

				// A "(-)" marker in a diff entry name deletes entries: "img/old.png(-)" removes
				// every base entry starting with "img/old.png", and "img/(-)" removes the whole
				// img directory; the marker entry itself is never written.
				int x = fn.indexOf("(-)");
				if (x > 0) {	//delete from final jar
					String newFn = fn.substring(0, x) + fn.substring(x + 3);
					for (int i = list.size() - 1; i > -1; i--) {
						if (list.get(i).toString().startsWith(newFn)) {
							list.remove(i);
						}
					}
				} else {	//add to final jar or replace existing
					// A diff entry with the same name replaces the base entry, otherwise it is
					// appended.
					boolean presence = false;
					for (int i = list.size() - 1; i > -1; i--) {
						if (list.get(i).toString().equals(fn)) {
							list.set(i, ze);
							presence = true;
						}
					}
					if (!presence) {
						list.add(ze);
					}
				}
			}

			Object[] array = list.toArray();
			// The final order comes from LengthComparator applied to the entries.
			Arrays.sort(array, new LengthComparator());

			// CrcOutputStream measures size and CRC of the written jar bytes, which are checked
			// against the resource values after writing.
			crcos = new CrcOutputStream(new FileOutputStream(resorce.getFullUpdatePath()));
			ZipOutputStream zos = new ZipOutputStream(crcos);
			byte[] buffer = new byte[4096];
			int bytesIn;

			for (int i = 0; i < array.length; i++) {
				ZipEntry ze = (ZipEntry) array[i];
				if (!ze.isDirectory()) {
					// Every written entry gets time 0.
					ze.setTime(0);
					zos.putNextEntry(ze);
					// The entry is read from the diff jar first; when the diff yields no stream it
					// comes from the base jar.
					InputStream is = diff.getInputStream(ze);
					if (is == null) {
						is = base.getInputStream(ze);
					}
					while ((bytesIn = is.read(buffer)) != -1) {
						if (bytesIn > 0) {
							zos.write(buffer, 0, bytesIn);
						}
					}
				}
				// closeEntry runs for directory entries too, which are skipped for writing.
				zos.closeEntry();
			}
			zos.close();
			diff.close();
			base.close();

		} catch (Exception e) {
			e.printStackTrace(parameters.getErrorStream());
			if (diff != null) {
				try { diff.close(); } catch (IOException ioe) {}
			}
			if (base != null) {
				try { base.close(); } catch (IOException ioe) {}
			}
			// On any failure both jars are closed, the downloaded patch file is deleted and
			// PatchErrorException triggers the full download.
			UpdaterUtils.deleteFile(patch.getFullWritingPath());
			throw new PatchErrorException();
		}

		// The patch file is deleted after a successful merge too, so it is never reused.
		UpdaterUtils.deleteFile(patch.getFullWritingPath());
		logger.info("JarDiff: " + resorce.getName() + ", DIFF SIZE: " + patch.getSize() + ", SIZE(REAL/MUST): " + crcos.getSize() + " = " + resorce.getSize()
				+ ", CRC(REAL/MUST): " + crcos.getCRC() + " = " + resorce.getCRC());

		// A size or CRC mismatch between the merged jar and the server's values rejects the patch,
		// and the caller then downloads the full file.
		if (crcos.getSize() != resorce.getSize() || crcos.getCRC() != resorce.getCRC()) {
			logger.info("JarDiff: OFF for " + resorce.getName());
			throw new PatchErrorException();
		}
	}

	/**
	 * Copies the current resources to their install locations and then triggers the local start,
	 * or restarts the updater after a second level update or in admin mode.
	 * 
	 * @throws MakeStartException to start the current installation
	 * @throws ExitException
	 */
	private static void startCurrent(boolean fromUser, String[] args) throws MakeStartException, ExitException {
		// fromUser only adds a log line; the rest of the method is the same for every caller.
		if (fromUser) {
			logger.info("start current (user selection)");
		}
		// Set once a file had to be copied from a secondlevel path into lib; that requires
		// relaunching the updater instead of starting directly.
		boolean update2LevelPassed = false;//if true than second level jars should be restarted

		// Stays -1 when nothing must be copied; otherwise it is set to 1 and doubles as the
		// progress counter.
		int copiedParameter = -1;
		LinkedList<Resource> orderedResources = new LinkedList<Resource>();
		int resourceCount = parameters.getActConfig().getResources().values().size() + 1;
		for (Resource r : parameters.getActConfig().getResources().values()) {
			if (r.getRealLocation() == null) {
				// Resources without a known location are searched again; a failed search is
				// ignored and the resource is then skipped.
				try {
					r.setRealLocation(findResource(r, false));
				} catch (Exception e) {
				}
			}

			String resourcePath = r.getFullLocationPath();
			String realLocation = r.getRealLocation();
			if (realLocation != null && !isSamePath(realLocation, resourcePath)) {
				// "secondlevel" is 11 characters long, so "current/secondlevel/a.jar" becomes
				// "current/lib/a.jar"; a file already at that lib path needs no copy.
				int secondLevelPos = resourcePath.indexOf("secondlevel");
				if (secondLevelPos > -1) {
					String altRealLocation = resourcePath.substring(0, secondLevelPos) + "lib" + resourcePath.substring(secondLevelPos + 11);
					if (isSamePath(r.getRealLocation(), altRealLocation))
						continue; //we should not copy files, resource already in lib directory and not in secondlevel
				}

				copiedParameter = 1;

				// Jars are put at the front of the list so they are copied before any other files.
				if (r.getName().indexOf(".jar") > -1) { // jars first
					orderedResources.addFirst(r);
				} else {
					orderedResources.addLast(r);
				}
			}
		}
		logger.info("copy files not needed/selected?");

		boolean needToUpdateVersionFile = false;
		if (copiedParameter > -1) {

			UpdateProgressPanel updateProgress;
			// An existing progress panel is reused so the dialog from the download phase keeps
			// showing.
			if (parameters.getStepDialog() != null && parameters.getStepDialog().getWorkArea() instanceof UpdateProgressPanel) {
				updateProgress = (UpdateProgressPanel) parameters.getStepDialog().getWorkArea();
			} else {
				updateProgress = new UpdateProgressPanel();
				parameters.setStepDialog(new StepDialog(updateProgress, false));
			}
			parameters.getStepDialog().setNextButtonEnabled(false);
			parameters.getStepDialog().setInfoText("<b>" + UpdaterNLS.getNLS("update.package.building") + "</b>" + "<br><br>" + UpdaterNLS.getNLS("update.package.building.desc"));
			updateProgress.setProgress(0);

			if (parameters.isDisplayUpdateDialogs()) {
				parameters.getStepDialog().show();
			}

			String resourcePath;
			for (Resource r : orderedResources) {
				copiedParameter++;
				// With four resources resourceCount is 5, so the first copy shows 100 * 2 / 5 = 40
				// percent.
				updateProgress.setProgress(100.0 * copiedParameter / resourceCount);
				updateProgress.setInfoText(r.getDescription());

				resourcePath = r.getFullLocationPath();
				if (isSamePath(r.getRealLocation(), resourcePath))
					continue;

				needToUpdateVersionFile = true;	//version should be updated in anyway

				int secondLevelPos = resourcePath.indexOf("secondlevel");
				if (secondLevelPos > -1) {
					// Files for secondlevel are copied into lib instead, and doing so forces the
					// relaunch below.
					resourcePath = resourcePath.substring(0, secondLevelPos) + "lib" + resourcePath.substring(secondLevelPos + 11);
					if (isSamePath(r.getRealLocation(), resourcePath))
						continue; //we should not copy files, resource already in lib directory and not in secondlevel
					update2LevelPassed = true;
				}

				// A missing write right may end here in an admin relaunch or an ExitException
				// instead of returning.
				copyWithRightCheck(r.getRealLocation(), resourcePath, args);
			}

			if (needToUpdateVersionFile) {
				//store version.xml to place from where ActiveTrader will be started
				logger.info("Start copy version.xml to install dir");
                
				// version.xml goes from the work directory to current/config under user.dir, next
				// to the copied files.
				String versionLocation1 = homeDirHandler.getWorkDir() + "config/version.xml";
				String versionLocation2 = System.getProperty("user.dir") + "/" + "current/config/version.xml";
				
				logger.info(" * FROM: "+versionLocation1);
				logger.info(" * TO: " +versionLocation2);
				
				copyWithRightCheck(versionLocation1, versionLocation2, args);

			}
		}
		logger.info("try dispose SplashScreen");
		// On a Mac with Java newer than 6 the dialog is only hidden when visible; elsewhere it is
		// disposed.
		if (parameters != null && parameters.getStepDialog() != null) {
			// on Mac with Java later than 6 the dialog is only hidden
			if ( ATHomeDirHandler.isMac() && ! ATHomeDirConstants.IS_JAVA16){
				logger.info("StepDialog.dispose does not work on mac mavericks. setVisible(false)");
				if (parameters.getStepDialog().isVisible()) { parameters.getStepDialog().setVisible(false); }
			}else
				parameters.getStepDialog().dispose();
		}
		logger.info("disposed SplashScreen");
		logger.info("SecondLevelUpdate: " + update2LevelPassed);
		
		// After a secondlevel copy or in admin mode the updater is started again in a new JVM and
		// this process exits with code 1.
		if (update2LevelPassed || adminMode) {
			if(ATHomeDirHandler.isWindows()) {
				logger.info("SecondLevelUpdate for <" + ATHomeDirHandler.OS_NAME + ", v." + ATHomeDirHandler.OS_VERSION + ">");
				// The single string built here is only logged; the process is started from the
				// list form built a few lines below.
				String params = getRestartParameters(args, "com.brataza.module.updater.gui.Updater", false);
				logger.info("params " + params);
				String restartParameter = UpdaterUtils.buildUserHomeDirParam() + " " + params;
				logger.info("buildUserHomeDirParam " + restartParameter);
				logger.info("userDir " + System.getProperty("user.dir"));
				String command = UpdaterUtils.getJavaStartCommand();
				
				logger.info("command " + command);

				logger.info("Restart after second level (" + ATHomeDirHandler.OS_NAME + ", v." + ATHomeDirHandler.OS_VERSION + "):\r\n"+ command+" "+restartParameter );	
				
				try {
					
					List<String> commandList = new ArrayList<String>();
					commandList.add(command);
					commandList.add(UpdaterUtils.buildUserHomeDirParam());
					commandList.addAll(getRestartParameters2(args, "com.brataza.module.updater.gui.Updater", false));
					// Passing an array makes each element one argument, so class path entries with
					// spaces stay intact.
					Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
					
				} catch (Throwable t) {
					logger.errorWithOptionPane("Restart", t);
				}
				
			}else{
				logger.info("SecondLevelUpdate for <" + ATHomeDirHandler.OS_NAME + ", v." + ATHomeDirHandler.OS_VERSION + ">");
				List<String> commandList = new ArrayList<String>();
				commandList.add(UpdaterUtils.getJavaStartCommand());
				commandList.add(UpdaterUtils.buildUserHomeDirParam());
				
				// on Mac pass the original user dir to the restarted process
				if (ATHomeDirHandler.isMac() && !ATHomeDirConstants.IS_JAVA16 && 
						! System.getProperty("user.dir").equalsIgnoreCase(SAVED_CURRENT_USER_DIR)) {
					
					// On a Mac with Java newer than 6, the user.dir captured at class load is
					// passed on when the current one differs from it.
					commandList.add("-Duser.dir=" + SAVED_CURRENT_USER_DIR);
					logger.info("user.dir <" + System.getProperty("user.dir") + "> not same like SAVE_CURRENT_USER_DIR <" + SAVED_CURRENT_USER_DIR + ">");
				}
				
				String userDirParam = UpdaterUtils.buildUserHomeDirParam();
				
				logger.info("buildUserHomeDirParam: " + userDirParam);
				logger.info("userDir: " + System.getProperty("user.dir"));
				logger.info("SAVED_CURRENT_USER_DIR: " + SAVED_CURRENT_USER_DIR);
				
				for (String p : getRestartParameters2(args, "com.brataza.module.updater.gui.Updater", false))
					commandList.add(p);

				String param[] = new String[commandList.size()];
				commandList.toArray(param);
				for (String p : param)
					logger.info(p);
				
				logger.info("Restart after second level (" + ATHomeDirHandler.OS_NAME + ", v." + ATHomeDirHandler.OS_VERSION + ")");	
				try {
					
					// A failed launch is only shown as an error; this process still exits
					// afterwards.
					Runtime.getRuntime().exec(param);	
					
				} catch (Throwable t) {
					logger.errorWithOptionPane("Restart", t);
				}
				
			}
			
			try {
				logger.info("Exit after restart");
				parameters.closeFileOutputStream();
				
			} catch (Exception e) {
				
			}
			System.exit(1);
		}

		// Without a relaunch, this exception hands control to the start handler at the end of
		// main.
		throw new MakeStartException();
	}

	private static boolean isSamePath(String realLocation, String resourcePath) {
		// Both paths are made absolute and compared as text; no symbolic links or case differences
		// are resolved.
		return new File(realLocation).getAbsolutePath().equals(new File(resourcePath).getAbsolutePath());

	}

	/**
	 * Copies a file; on missing write rights under Windows Vista or later offers a restart with admin rights.
	 */
	protected static void copyWithRightCheck(String realLocation, String resourceFullLocationPath, String[] args) throws  ExitException{
		try {
			
			// Only a FileNotFoundException from the copy leads to the admin question; any other
			// failure ends with ExitException.
			UpdaterUtils.copyFile(realLocation, resourceFullLocationPath, parameters);
			
		} catch (FileNotFoundException  e) {
			// Only on Windows Vista or later, and only when the Vista helper is initialised, is a
			// relaunch with admin rights offered.
			if (ATHomeDirHandler.isWinVistaOrWin7OrLater()) {
				if (Vista.isInit()) {
					if(parameters.getStepDialog()!=null) parameters.getStepDialog().dispose();

					// The admin option is disabled when already running in admin mode, since a
					// second elevation would not help.
					UpdateQuestionPanel.UpdateQuestion[] answers = {
							new UpdateQuestionPanel.UpdateQuestion(UpdaterNLS.getNLS("update.vista.update.admin"), UpdaterNLS.getNLS("update.vista.update.admin.desc"), !adminMode),
							new UpdateQuestionPanel.UpdateQuestion(UpdaterNLS.getNLS("update.vista.exit"), UpdaterNLS.getNLS("update.vista.exit.desc"), true)};
					UpdateQuestionPanel questionPanel = new UpdateQuestionPanel(answers, 0);

					if(adminMode) { // if we already restartet with admin, just show more info
						logger.info("Couldn't restart in admin mode");
						// In admin mode the exit answer is preselected.
						questionPanel.setSelectedItem(1);
					}
					
					parameters.setStepDialog(new StepDialog(questionPanel, true));
					parameters.getStepDialog().setInfoText(UpdaterNLS.getNLS("update.vista.access.admin.desc", new Object[]{ATHomeDirConstants.OS_NAME}));
					parameters.getStepDialog().setModal(true);
					parameters.getStepDialog().show();
					
					// Any answer other than the admin restart ends the updater.
					if (questionPanel.getSelectedItem() != 0) {
						throw new ExitException();
					}

					// true adds "-ua", so the elevated updater knows it runs in admin mode.
					String params = getRestartParameters(args, "com.brataza.module.updater.gui.Updater", true);
					String command = UpdaterUtils.getJavaStartCommand();
					String buildUserHomeDirParam = UpdaterUtils.buildUserHomeDirParam();

					params =   buildUserHomeDirParam + " " + params ;

					logger.info("Restart with admin rights:\r\n"+ command+" "+params );	

					// The elevated updater is started in the work directory, and this process
					// exits with code 1.
					Vista.startAsAdmin( null, command,params, ATHomeDirHelper.getWorkDirectory());
					System.exit(1);

				} else {
					logger.errorWithOptionPane("Can not initialize Vista engine, please reinstall application"+e.getLocalizedMessage(), e);
					throw new ExitException();
				}
			} else {
				logger.errorWithOptionPane("Error by writing "+e.getLocalizedMessage(), e);
				throw new ExitException();
			}
		} catch (Exception e) {
			logger.errorWithOptionPane("Error by writing "+e.getMessage(), e);
			throw new ExitException();
		}
		
	}
	
	/**
	 * Builds the relaunch command line as one string: JVM options, a de-duplicated class path, the
	 * main class, "-ua" when requested and then the original arguments.
	 */
	protected static String getRestartParameters(String[] args, String mainClass, boolean admin) {
		String s;
		boolean logDebug = false;

		// Debug logging of each class path step is on only when LogDebug is "true", ignoring case.
		if (System.getProperty("LogDebug") != null)
			logDebug = System.getProperty("LogDebug").equalsIgnoreCase("true");

		s = System.getProperty("java.class.path");
		// The class loader's URLs are appended to java.class.path so that jars added at run time
		// are on the relaunch class path too.
		URL urlList[] = ((URLClassLoader) Updater.class.getClassLoader()).getURLs();

		String divider = getClassPathDivider();
		logger.info("classpath divider (getRestartParameters): " + divider);

		for (int i = 0; i < urlList.length; i++) {
			String item = urlList[i].toString();
			// Drops the first six characters of each URL string, the length of a "file:/" prefix.
			String file = item.substring(6);
			s = s + divider + file;

			if (logDebug) {
				logger.info("urlString: " + item);
				logger.info("urlSubstring: " + file);
				logger.info("classpath: " + s);
			}
		}

		String newClassPath = s.replace('\\', '/');

		StringTokenizer st = new StringTokenizer(newClassPath, divider);
		// A HashSet removes duplicate entries, so the joined class path follows the set's
		// iteration order, not the original order.
		HashSet set = new HashSet();
		while (st.hasMoreTokens()) {
			set.add(st.nextToken());
		}

		s = "";
		Iterator it = set.iterator();
		while (it.hasNext()) {
			if (s.length() > 0) {
				s = s + divider;
			}
			s = s + (String) it.next();
		}

		// Set the -Xmx memory in MB.
		long mem = 512;
		if (Runtime.getRuntime().maxMemory() != Long.MAX_VALUE) {
			// The heap is the current maximum in MiB plus 2 and at least 512, e.g. 1024 MiB gives
			// "1026M"; an unlimited maximum keeps 512.
			mem = Math.max(mem, (Runtime.getRuntime().maxMemory() / 1024 / 1024) + 2);
		}
		String memVolume = mem + "M";

		String applicationType = getAppType();
		logger.info("ApplicationType=" + applicationType);
		String ret = "";
		// dock name on Mac for Java later than 6
		String systemExtension = "";
		// The dock name is added only on a Mac with Java newer than 6.
		if (ATHomeDirHandler.isMac() && ATHomeDirHandler.isJavaGreaterThanJava6()){
			systemExtension += "-Xdock:name="+appName;
		}
		ret = systemExtension + " " 
		+ " -Xmx" + memVolume + " " + applicationType
		+ " -Dsun.java2d.noddraw=true"
		+ " -Djava.library.path=current/lib"
		+ " -Djava.protocol.handler.pkgs=com.sun.net.ssl.internal.www.protocol"
		+ " -Dsun.java2d.ddoffscreen=false" 
		+ " -classpath " + s + " " + mainClass;
		
		if(admin) {
			ret += " -ua";
		}

		// The original arguments come last, so they go to the relaunched main class.
		for (int i = 0; i < args.length; i++) {
			ret += " " + args[i];
		}

		return ret;
	}
	
	
	/**
	 * Builds the same relaunch command as getRestartParameters, but as a list with one element per
	 * argument for Runtime.exec; "-ua" is added when admin is true.
	 */
	protected static List<String> getRestartParameters2(String[] args, String mainClass, boolean admin) {
		List<String> argList = new ArrayList<String>();
		String s;
		s = System.getProperty("java.class.path");
		URL urlList[] = ((URLClassLoader) Updater.class.getClassLoader()).getURLs();

		String divider = getClassPathDivider();
		logger.info("classpath divider (getRestartParameters2): " + divider);
		
		logger.info("classpath:");
		for (int i = 0; i < urlList.length; i++) {
			// Each class loader URL is appended without its first six characters, the length of
			// "file:/".
			s = s + divider + urlList[i].toString().substring(6);
			logger.info(s);
		}
		
		// Backslashes become slashes before splitting, so the same file written either way counts
		// as one entry in the set.
		String newClassPath = s.replace("\\", "/");
		
		logger.info("After replaceing slash/backslash - classPath: " + newClassPath);

		StringTokenizer st = new StringTokenizer(newClassPath, divider);
		HashSet set = new HashSet();
		while (st.hasMoreTokens()) {
			set.add(st.nextToken());
		}

		s = "";
		Iterator it = set.iterator();
		while (it.hasNext()) {
			if (s.length() > 0) {
				s = s + divider;
			}
			s = s + (String) it.next();
		}
		
		logger.info("set classpath new - classPath: " + s);

		// Set the -Xmx memory in MB.
		long mem = 512;
		// Same heap rule as the string form: maximum MiB plus 2, at least 512.
		if (Runtime.getRuntime().maxMemory() != Long.MAX_VALUE) {
			mem = Math.max(mem, (Runtime.getRuntime().maxMemory() / 1024 / 1024) + 2);
		}
		String memVolume = mem + "M";

		String applicationType = getAppType();
		logger.info("ApplicationType=" + applicationType);

		if (ATHomeDirHandler.isMac() && ATHomeDirHandler.isJavaGreaterThanJava6()){
			argList.add("-Xdock:name="+appName);
		}
		argList.add("-Xmx" + memVolume);
		argList.add(applicationType);
		argList.add("-Dsun.java2d.noddraw=true");
		argList.add("-Djava.library.path=current/lib");
		argList.add("-Djava.protocol.handler.pkgs=com.sun.net.ssl.internal.www.protocol");
		argList.add("-Dsun.java2d.ddoffscreen=false");
		// The joined class path follows as its own list element after "-classpath".
		argList.add("-classpath");
		argList.add(s);
		argList.add(mainClass);
		
		if(admin) {
			argList.add("-ua");
		}

		for (int i = 0; i < args.length; i++) {
			argList.add(args[i]);
		}

		return argList;
	}
	
	
	
	/**
	 * Download <code>resorce</code> from server to the local hard disc.
	 * 
	 * @param totalSize		full size to download (in bytes)
	 * @param totalDownloaded	amount downloaded before this method call (in bytes)
	 * @param resorce			resource that should be downloaded
	 * @param progressShower	graphical representation of download progress
	 * @param downloadData		additional information about resource downloading
	 * @return amount of downloaded Bytes
	 * @throws IOException
	 */
	public static long downloadFile (long totalSize, long totalDownloaded, Resource resorce, ProgressInterface progressShower, DownloadData downloadData) throws IOException {
		// Any download attempt marks the run as updated, which later adds "-changed" to the
		// application arguments.
		parameters.setUpdated(true);
		// Patches are written to their own writing path; full resources go to the update path.
		String destination = (resorce instanceof Patch) ? ((Patch) resorce).getFullWritingPath() : resorce.getFullUpdatePath();
		URLConnection urlc = UrlConnection.createURLConnection(resorce.getHref());

		// A resume is tried only when bytes from an earlier attempt exist and the file on disk
		// still has exactly that length; otherwise the progress data is cleared.
		if (downloadData.getDownloaded() > 0) {
			try {
				if (new File(destination).length() == downloadData.getDownloaded()) {
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				downloadData.clear();
			}
			// Asks the server for the rest of the file, e.g. "bytes=40960-" after 40,960 bytes.
			urlc.setRequestProperty("Range", "bytes=" + downloadData.getDownloaded() + "-");
		}

		InputStream is = urlc.getInputStream();
		boolean resume = false;
		if (urlc instanceof HttpURLConnection)
		{
			HttpURLConnection conn = (HttpURLConnection) urlc;
			// Only a 206 Partial Content answer allows appending; any other answer clears the
			// progress data and the file is written from the start.
			resume = (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
			if (resume) {
				// Bytes from the earlier attempt count toward the overall progress when resuming.
				totalDownloaded += downloadData.getDownloaded();
			} else {
				downloadData.clear();
			}
		}

		UpdaterUtils.generateDirsToFile(destination);
		FileOutputStream fos = null;
		try {
			// The second argument makes the stream append on a resume and truncate otherwise.
			fos = new FileOutputStream(destination, resume);
			byte[] buffer = new byte[4096];
			int bytesIn;

			while ((bytesIn = is.read(buffer)) != -1) {
				if (bytesIn > 0) {
					// The CRC and byte count live in DownloadData, so they keep running across a
					// resumed download.
					downloadData.getCrc32().update(buffer, 0, bytesIn);
					downloadData.setDownloaded(downloadData.getDownloaded() + bytesIn);
					fos.write(buffer, 0, bytesIn);
					totalDownloaded += bytesIn;
				}
				if (progressShower != null && totalSize > 0) {
					// Integer percent plus 0.001, e.g. 512 of 2048 bytes gives 25.001.
					progressShower.setProgress((totalDownloaded * 100 / totalSize) + 0.001);
				}
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
			is.close();
		}

		// The byte count must equal the expected size exactly; a shorter file throws "not
		// completed" but keeps the data so the next attempt can resume.
		if (downloadData.getDownloaded() == resorce.getSize()) {
			if (downloadData.getCrc32().getValue() != resorce.getCRC()) {
				// A CRC mismatch clears the progress so the retry downloads the whole file again.
				downloadData.clear();
				throw new IOException("bad crc");
			}
		} else {
			throw new IOException("not completed");
		}
		return totalDownloaded;
	}

	/**
	 * Gives path to actual file.
	 * 
	 * @param resource	resource that should be found
	 * @param mode		mode of search
	 * @return path to resource file
	 * @throws java.io.IOException
	 */
	public static String findResource(Resource resource, boolean mode) throws IOException {

		// Tries candidate paths in fixed order and returns the first one that checkValidityByPath
		// accepts, or null when none does.
		String real = resource.getInstallPath();
		logger.debug("resource install path: " + real);
		if (UpdaterUtils.checkValidityByPath(resource, real)) {
			logger.debug("checking for validity by path: OK");
			// Mode true copies the found file into the update path so the update area holds a
			// complete set.
			if (mode) {
				logger.debug("copy mode");
				String temp = resource.getFullUpdatePath();
				logger.debug("full update path: " + temp);
				UpdaterUtils.copyFile(real, temp, parameters);
				logger.debug("copy file <" + real + ">");
			}
			logger.debug("set real location: " + real);
			resource.setRealLocation(real);
			return real;
		}

		try//secondlevel
		{
			// Only the first "secondlevel" in the path is replaced by "lib"; a null install path
			// throws here and the search skips to the next candidates.
			real = real.replaceFirst("secondlevel", "lib");
			logger.debug("[secondlevel]: path: " + real);
			if (UpdaterUtils.checkValidityByPath(resource, real)) {
				logger.debug("[secondlevel]: checking for validity by path: OK");
				if (mode) {
					logger.debug("[secondlevel]: copy mode");
					String temp = resource.getFullUpdatePath();
					logger.debug("[secondlevel]: full update path: " + temp);
					UpdaterUtils.copyFile(real, temp, parameters);
					logger.debug("[secondlevel]: copy file <" + real + ">");
				}
				logger.debug("[secondlevel]: set real location: " + real);
				resource.setRealLocation(real);
				return real;
			}

			//secondlevel - 2, relative to the work directory
			real = ATHomeDirHelper.getWorkDirectory()+"/"+real;
			// The lib variant is also tried relative to the work directory.
			logger.debug("[secondlevel-2]: path: " + real);
			if (UpdaterUtils.checkValidityByPath(resource, real)) {
				logger.debug("[secondlevel-2]: checking for validity by path: OK");
				if (mode) {
					logger.debug("[secondlevel-2]: copy mode");
					String temp = resource.getFullUpdatePath();
					logger.debug("[secondlevel-2]: full update path: " + temp);
					UpdaterUtils.copyFile(real, temp, parameters);
					logger.debug("[secondlevel-2]: copy file <" + real + ">");
				}
				logger.debug("[secondlevel-2]: set real location: " + real);
				resource.setRealLocation(real);
				return real;
			}
		} catch (Exception e) {
		}

		// Next candidates are the full location path, then the second level path.
		real = resource.getFullLocationPath();
		logger.debug("[search in lib]: path: " + real);
		if (UpdaterUtils.checkValidityByPath(resource, real)) {
			logger.debug("[search in lib]: checking for validity by path: OK");
			if (mode) {
				logger.debug("[search in lib]: copy mode");
				String temp = resource.getFullUpdatePath();
				logger.debug("[search in lib]: full update path: " + temp);
				UpdaterUtils.copyFile(real, temp, parameters);
				logger.debug("[search in lib]: copy file <" + real + ">");
			}
			logger.debug("[search in lib]: set real location: " + real);
			resource.setRealLocation(real);
			return real;
		}

		try {
			real = resource.getSecondLevelPath();
			if (UpdaterUtils.checkValidityByPath(resource, real)) {
				if (mode) {
					UpdaterUtils.copyFile(real, resource.getFullUpdatePath(), parameters);
				}
				resource.setRealLocation(real);
				return real;
			}
		} catch (Exception e) {
		}

		// After that the backup path is tried; a hit there is recorded as the real location.
		real = resource.getFullBackupPath();
		if (UpdaterUtils.checkValidityByPath(resource, real)) {
			if (mode) {
				UpdaterUtils.copyFile(real, resource.getFullUpdatePath(), parameters);
			}
			resource.setRealLocation(real);
			return real;
		}

		try {
			// The lib, update and install fallbacks from here on return the path without recording
			// it unless mode is true, in which case the update path becomes the real location.
			real = real.replaceFirst("secondlevel", "lib");
			if (UpdaterUtils.checkValidityByPath(resource, real)) {
				if (mode) {
					UpdaterUtils.copyFile(real, resource.getFullUpdatePath(), parameters);
				}
				return real;
			}
		} catch (Exception e) {
		}

		// A valid file already in the update path needs no copy, even in mode true.
		real = resource.getFullUpdatePath();
		if (UpdaterUtils.checkValidityByPath(resource, real)) {
			if (mode) {
				resource.setRealLocation(resource.getFullUpdatePath());
			}
			return real;
		}

		try {
			real = real.replaceFirst("secondlevel", "lib");
			if (UpdaterUtils.checkValidityByPath(resource, real)) {
				if (mode) {
					resource.setRealLocation(resource.getFullUpdatePath());
					UpdaterUtils.copyFile(real, resource.getRealLocation(), parameters);
				}
				return real;
			}
		} catch (Exception e) {
		}

		real = resource.getInstallPath();
		// The install path is checked once more, now with an explicit null check.
		if (real != null && UpdaterUtils.checkValidityByPath(resource, real)) {
			if (mode) {
				resource.setRealLocation(resource.getFullUpdatePath());
				UpdaterUtils.copyFile(real, resource.getRealLocation(), parameters);
			}
			return real;
		}

		try {
			real = real.replaceFirst("secondlevel", "lib");
			if (UpdaterUtils.checkValidityByPath(resource, real)) {
				if (mode) {
					resource.setRealLocation(resource.getFullUpdatePath());
					UpdaterUtils.copyFile(real, resource.getRealLocation(), parameters);
				}
				return real;
			}
		} catch (Exception e) {
		}

		// null means no valid copy exists anywhere, and callers treat the resource as missing.
		return null;
	}

	/**
	 * Parses update/version info for resources.
	 * 
	 * @param root			Element to parse.
	 * @param isNewVersion	true if package should be considered as new version
	 * @return processed new version file
	 */
	private static Hashtable<String, Resource> parseResources(Element root, boolean isNewVersion) {
		// Builds a table of resources keyed by name from the resource children of root; entries
		// not for this platform or OS are filtered out.
		Hashtable<String, Resource> ret = new Hashtable<String, Resource>();

		NodeList rl = root.getChildNodes();
		// Children are visited from last to first, which also fixes which duplicate is seen first.
		for (int cnt = rl.getLength() - 1; cnt > -1; cnt--) {
			Node n = rl.item(cnt);
			if (n instanceof Element) {
				Element resorce = (Element) n;
				if (resorce.getTagName().equals("resource")) {
					// DOM returns an empty string for a missing attribute, so an empty platform
					// means "any"; otherwise the attribute must be a prefix of the lower-case OS
					// arch.
					String arch = resorce.getAttribute("platform");
					boolean isPlatformDp = false;
					if (arch == null || arch.length() == 0 || (isPlatformDp = OS_ARCH_LOWER_CASE.startsWith(arch.toLowerCase()))) {
						String osAttr = resorce.getAttribute("os");
						boolean isOSDp = false;
						
						String osParam = null;
						boolean portable = false;
						boolean good = true;
						if (osAttr != null && osAttr.length() > 0) {
							// An os value like "windows.portable" splits into the OS name and a
							// portable flag; a flag that does not match the running application
							// type rejects the entry.
							String[] params = osAttr.split("\\."); 
							if (params.length > 1) {
								osParam = params[0];
								portable = "portable".equalsIgnoreCase(params[1]);
								if (portable != ATPortableChecker.isPortableApplication()) {
									good = false;
								}
							} else {
								osParam = osAttr;
							}
						} else {
							osParam = osAttr;
						}
						// An empty os value means any OS; otherwise it must be a prefix of the
						// lower-case OS name, e.g. "win" matches "windows 10".
						if (osParam == null || osParam.length() == 0 || (isOSDp = OS_NAME_LOWER_CASE.startsWith(osParam.toLowerCase()))) {
							String name = resorce.getAttribute("name");
							if (name != null) {
								Resource r = ret.get(name);
								if (r != null) {
									// A name seen before is only overwritten when the earlier
									// entry is less specific: with equal platform dependence it
									// must not be OS-dependent, otherwise it must not be
									// platform-dependent.
									if (r.isPlatformDepended() == isPlatformDp) {
										good &= !r.isOsDepended();
									} else {
										good &= !r.isPlatformDepended();
									}
								} else {
									r = new Resource();
									r.setOsDepended(isOSDp);
								}

								if (good) {
									r.setName(name);
									r.setDescription(resorce.getAttribute("description"));
									r.setLocation(UpdaterUtils.convertString(resorce.getAttribute("location")));
									r.setHref(UpdaterUtils.convertString(resorce.getAttribute("href")));
									// An href ending in "/" gets the resource name appended, e.g.
									// "lib/" with "a.jar" gives "lib/a.jar".
									if (r.getHref().endsWith("/")) {
										r.setHref(r.getHref() + name);
									}
									r.setType(resorce.getAttribute("type"));

									// Unparsable crc or size values are ignored, keeping whatever
									// the resource had before.
									try {
										r.setCRC(Long.parseLong(resorce.getAttribute("crc")));
									} catch (Exception e) {
									}
									try {
										r.setSize(Long.parseLong(resorce.getAttribute("size")));
									} catch (Exception e) {
									}
									if(ATPortableChecker.isPortableApplication()) {
										String attr = resorce.getAttribute("portable");								
										// In a portable application, a resource with portable="no"
										// is left out unless its os attribute carries the portable
										// suffix.
										if (attr == null || attr.isEmpty() || !"no".equals(attr) || portable) {
											ret.put(name, r);
										}
									} else {
										ret.put(name, r);
									}

									// Patches are read only for the server release and only while
									// patching is enabled.
									if (parameters.isPatchEnable() && isNewVersion) {
										NodeList patches = resorce.getChildNodes();
										for (int pCnt = patches.getLength() - 1; pCnt > -1; pCnt--) {
											Node pt = patches.item(pCnt);
											if (pt instanceof Element) {
												Element patch = (Element) pt;
												if (patch.getTagName().equals("patch")) {
													if (r.getPatches() == null) {
														r.setPatches(new ArrayList<Patch>());
													}

													// Every patch must have numeric crc, size, scrc and
													// ssize; any parse failure drops just that patch.
													try {
														Patch p = new Patch();
														p.setCRC(Long.parseLong(patch.getAttribute("crc")));
														p.setSize(Long.parseLong(patch.getAttribute("size")));
														p.setSCRC(Long.parseLong(patch.getAttribute("scrc")));
														p.setSSize(Long.parseLong(patch.getAttribute("ssize")));
														p.setPatchName(patch.getAttribute("name"));
														p.setName(r.getName());
														p.setLocation(r.getLocation());
														// The patch file sits in the resource's href
														// directory, e.g. "lib/a.jar" with patch name
														// "a-1.diff" gives "lib/a-1.diff".
														p.setHref(r.getHref().substring(0, r.getHref().lastIndexOf('/') + 1) + p.getPatchName());

														r.getPatches().add(p);
													} catch (Exception e) {
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return ret;
	}
    
    /**
     * Gets app type.
     * 
     * @return the -Djavaws.ApplicationType JVM argument, ATRADER if the property is not set
     */
    public static final String getAppType(){
		// Without the property the fixed ATRADER type is returned, so a relaunch always carries an
		// application type.
		String appType = System.getProperty("javaws.ApplicationType");
		if (appType == null)
			appType = "-Djavaws.ApplicationType=ATRADER";
		else
			appType = "-Djavaws.ApplicationType=" + appType;
		
		return appType;
    }
    
    /**
     * Windows separates class path entries with ";", other systems with ":"; the relaunch builders
     * split and join with it.
     */
    public static final String getClassPathDivider() {
    	if(ATHomeDirHandler.isWindows()){
			return ";";
		}
		return ":";
    }

    /**
     * Starts locally without updater dialogs, loading all jars of current/lib with a JarClassLoader.
     * @param args
     * @throws ExitException 
     */
	public static void startWithoutUpdate(String[] args) throws ExitException {
		
		// The relative path resolves against the process working directory.
		File dir = new File("current/lib");
		
		// on Mac with Java later than 6 the lib dir is resolved against user.dir
		if (!dir.isDirectory() && ATHomeDirHandler.isMac() && !ATHomeDirHandler.IS_JAVA16) {
			
			// On a Mac with Java newer than 6 the lib directory is looked up under user.dir when
			// the relative one is not found.
			String currnetJavaUserDir = System.getProperty("user.dir");
			
			if (!currnetJavaUserDir.endsWith(File.separator)) {
				currnetJavaUserDir += File.separator;
			}
			
			String libLocation = currnetJavaUserDir + "current/lib";
			
			dir = new File (libLocation);
			
			System.err.println("Mac with oracles java 7 is using: libLocation: " + libLocation);
		}
		
		File files[] = dir.listFiles();
  		
		List<URL> url_list = new ArrayList<URL>();
		
		// Only files ending in ".jar" are loaded; a jar whose URL cannot be built is logged and
		// skipped.
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.getName().endsWith(".jar")) {
				try {
				URL url = f.getAbsoluteFile().toURL(); 
				url_list.add(url);
				System.err.println(url);
				logger.info("URL: " + url);
				} catch (MalformedURLException e) {
					logger.errorWithOptionPane("Could not get absoulte file", e);
				}
			}
		}
		if (url_list.isEmpty()) {
			// No jars at all ends the start with ExitException.
			throw new ExitException();
		}else {
			URL[] urls = new URL[url_list.size()];
			urls = url_list.toArray(urls);
			JarClassLoader jarClassLoader = new JarClassLoader(urls);
			
			UIManager.getDefaults().put("ClassLoader", jarClassLoader);
			logger.info("Try to start TinyOSGi " + args);
			
			try {
				// The updater's own arguments are passed unchanged; every start failure is only
				// logged.
				jarClassLoader.invokeClass ("com.brataza.infra.OSGi.TinyOSGi", args);
			} catch (ClassNotFoundException e) {
				logger.errorWithOptionPane("could not start TinyOSGi", e);
			} catch (NoSuchMethodException e) {
				logger.errorWithOptionPane("could not start TinyOSGi", e);
			} catch (InvocationTargetException e) {
				logger.errorWithOptionPane("could not start TinyOSGi", e);

			} catch(Throwable e){
				logger.errorWithOptionPane("could not start TinyOSGi", e);
			}	
		}
	}

	/**
	 * Starts the current configuration locally without updater dialogs.
	 * @param args
	 * @throws ExitException
	 */
	public static void startWithoutUpdate2(String[] args) throws ExitException {
		// Builds the class path from the active start command and starts the application like the
		// start handler in main, but closes the parameter streams before the start.
		try {
			parameters.setCommand(parameters.getActConfig().getCommand());
			parameters.setClassPath(new URL[parameters.getCommand().getClassPath().size()]);
			System.out.println("class path=");
			for (int cnt = 0; cnt < parameters.getClassPath().length; cnt++) {
				Resource r = parameters.getActConfig().getResources().get(parameters.getCommand().getClassPath().get(cnt));
				parameters.getClassPath()[cnt] = new File(r.getFullLocationPath()).toURL();
				System.out.println(parameters.getClassPath()[cnt]);
			}

			if (parameters.isUpdated()) {
				parameters.addParam("-changed");
			}

			String[] args1 = new String[parameters.getParamList().size()];
			args1 = parameters.getParamList().toArray(args1);
			
			JarClassLoader jarClassLoader = new JarClassLoader(parameters.getClassPath());
			UIManager.getDefaults().put("ClassLoader", jarClassLoader);
			// Both streams are closed before the start, so later logging goes only through the
			// logger.
			parameters.closePrintStream();
			parameters.closeFileOutputStream();

			System.gc();

			try {
				logger.info("Try to start TinyOSGi " + args1);
				jarClassLoader.invokeClass ("com.brataza.infra.OSGi.TinyOSGi", args1);
				logger.info("TinyOSGi running");
			} catch (ClassNotFoundException e) {
				logger.errorWithOptionPane("could not start TinyOSGi", e);
				//add update.jar to the class loader and try again
				Resource r = parameters.getActConfig().getResources().get("update.jar");
				URL inst = new File(r.getFullLocationPath()).toURL();
				// On a missing start class, update.jar is added and the start is tried once more;
				// parameters is replaced by a fresh object first.
				parameters = new Parameters();
				e.printStackTrace(parameters.getErrorStream());
				jarClassLoader.addURL(inst);

				logger.info("Try to start TinyOSGi " + args1);
				jarClassLoader.invokeClass ("com.brataza.infra.OSGi.TinyOSGi", args1);

				logger.info("TinyOSGi running");
			}
		} catch (IOException e) {
			logger.errorWithOptionPane("could not start TinyOSGi", e);
			JOptionPane.showMessageDialog(null, UpdaterNLS.getNLS("update.write.error.desc") + " " + e.getMessage(), UpdaterNLS.getNLS("update.write.error"), JOptionPane.ERROR_MESSAGE);
			throw new ExitException();
		} catch(Throwable e){
			logger.errorWithOptionPane("could not start TinyOSGi", e);
			
			try {
				SplashScreen.getInstance().setVisible(false);
				SplashScreen.getInstance().setWorked(false);
			} catch (Exception e1) {}
			
			// Any other failure resets the parameters, closes the new file stream and ends with
			// ExitException.
			parameters = new Parameters();
			logger.errorWithOptionPane("Start exception", e);
			parameters.closeFileOutputStream();
			throw new ExitException();
		}
	}
}
