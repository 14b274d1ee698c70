package com.brataza.brokerage.startrader.util.config;

import com.brataza.brokerage.startrader.businessmodel.exceptions.UserConfException;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.dialogs.SearchUserPropertyDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.IInitializationService;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirConstants;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.module.updater.gui.components.SplashScreen;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IEncrypterService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.IXmlBaseConfiguration;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.service.core.settings.UserConfigLocation;
import com.brataza.service.core.settings.Version;
import com.brataza.service.ui.UIService;
import com.brataza.update.config.UpdateConf;
import com.brataza.util.ClassResolver;
import com.brataza.util.StrUtil;
import com.brataza.util.Util;
import com.brataza.util.config.XmlBaseConfig;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.DrawTools2;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/** loads/provides user configuration */
public class UserConf extends UpdateConf implements IUserConfiguration, IEncrypterService, IOSGiService, IApplicationSettingsListener{
	
	static Logger logger = Logger.getLogger(UserConf.class.getName());
	
	/**
	 * Number of newest backups kept in the backup directory by deleteOldBackups.
	 */
	public static final int MAX_BACKUP_FILES = 50;
	
	//AT Home Dir Handler instance to handle configuration file locations
	private ATHomeDirHandler homeDirHandler = ATHomeDirHandler.getInstance();

	/** Cached flag if predefined orders can be edited by the user; it is only determined once. */
	private Boolean predefinedEditable = null;
	
	/** Are the services in OSGi registered. */
	private boolean servicesRegistered = false;
	
	/** Version of the loaded user.xml. (0 for undefined) */
	private float userVersion = 0f;
	
	//listeners, warning: must be transient, because target is not serializable
	private static transient Vector<ConfigurationChangedListener> configListeners = null;

	/**
	 * Prefix of the section the account specific settings are read from and written to,
	 * "user_common." until an account is set, "user_<account>." afterwards.
	 */
	private String accountPrefix = "user_common.";

	private static final String QUOTE_TRAFIC_KEY = "configuration.quotetrafic";

	/** List of element attributes to match in attempt to uniquely identify this element within the config section. */
	private String[] matchAttributes = new String [] {"index"};

	/** @see IOSGiService#start(BundleContext) */
	public void start(BundleContext context) throws Exception {
		// Subscription to UserConfigLocation is deferred until both listed services are available.
		// Each new location then loads that file through valueChanged.
		OSGiServices.addListener(
			new RequiredServices(new Class[] { IInitializationService.class, IApplicationSettingsService.class }),
			new ProvidedServices() {
				protected void registerServices() {
					OSGiServices.get(IApplicationSettingsService.class).addListener(UserConf.this, new Class[] { UserConfigLocation.class });
				}
			},
			getClass()
		);
	}

	/** @see IOSGiService#stop(BundleContext) */
	public void stop(BundleContext context) throws Exception {}
	
	/**
	 * Register all additional interfaces as OSGi service interfaces. 
	 * This must be done after initializing filename to work. 
	 */
	private void registerConfigServices() {
		// The flag keeps repeated loads, such as each UserConfigLocation change, from registering
		// the services again.
		if(!this.servicesRegistered) {
			OSGiServices.registerService(IUserConfiguration.class, this);
			OSGiServices.registerService(IEncrypterService.class,  this);
			servicesRegistered = true;
		}
	}

	public void loadFileByName(String strFileName) throws IOException {
		super.loadFileByName(strFileName);

		// Services are registered only after the first successful load. A load that throws
		// registers nothing.
		registerConfigServices();
		
		// update base config version and company 
		setBaseString("program", "version", OSGiServices.get(IApplicationSettingsService.class).getValue(Version.class));
		setBaseString("program", "company", ClassResolver.getCountry());
	}
	
	public void valueChanged(Class<?> settingType, Object value) {
		// Only location changes with a value trigger a reload. Load failures are logged, not
		// passed on.
		if(settingType == UserConfigLocation.class && value!=null) {
			try {
				loadFileByName(((UserConfigLocation) value).getValue());
			} catch(Exception exception) {
				logger.log(1, exception);
			}
		}
	}

	/**
	 * Returns rootnode for Prefix(&String strName)
	 */
	public Element getElement(String strName) {
		return getBaseElement("gui", strName);
	}
	
	/**
	 * Returns rootnode for Prefix(&String strName)
	 */
	public Element getStrictPathElement(String strName) {
		return getStrictPathBaseElement("gui", strName);
	}
	

	/**
	 * Generates Elementnode
	 */
	public Element createElement(String name) {
		return getDocument().createElement(name);
	}

	public void setAccount(String strAccount) {
		// An account "123" gives prefix "user_123.". All later unprefixed reads and writes go to
		// section user_123.
		accountPrefix = "user_" + strAccount + ".";
		conf.setEncryptionString(accountPrefix);
		// ensure different account prefixes are reinitialized
		setQuoteTrafic(0);
	}

	public void setEncryptionMode(boolean bFlag) {
		conf.setEncryptionMode(bFlag);
	}

	/**
	 * Updates User value in/from UserConf
	 */
	public void savePart(String strSubKey, String strName, String strValue, boolean bError) {
		saveBasePart("gui", strSubKey, strName, strValue, bError);
	}
	
	/**
	 * Updates value in/from UserConf
	 */
	public void saveBasePart(String strPrefix, String sSection, String strSubKey, String strName, String strValue, boolean bError) {
		
		String strKey = strPrefix + sSection + "." + strSubKey;

		RandomAccessFile ramfile = null;
		InputStream instream = null;
		OutputStream outstream = null;
		FileLock lock = null;

		// The file is written only when a filename is set and the element is present in memory.
		// Presence is checked under accountPrefix + "gui." + strSubKey, whatever prefix and
		// section the key below uses.
		if( (this.filename != null) && (filename.length() > 0) && isNamePresent(strSubKey, strName, strValue)) {
			synchronized (this) {
				try {
					ramfile = new RandomAccessFile(this.filename, "rw");
					lock = getFileLock(ramfile.getChannel());

					// The read goes through the wrapper so the channel, and with it the lock, stay
					// open for the write that follows.
					instream = new DelegatingInputStream(Channels.newInputStream(ramfile.getChannel()));
					outstream = Channels.newOutputStream(ramfile.getChannel());
					
					XmlBaseConfig config = new XmlBaseConfig(instream);
					// Only this one element is replaced in the freshly read file. Everything else
					// on disk, including changes written by other processes, is kept.
					copyData(strKey, strName, strValue, this.conf, config);
					config.getDocument().getDocumentElement().normalize();
					
					// The whole document is serialized to memory before the file is touched. A
					// failure while serializing throws before the truncate, so the file stays as
					// it was.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					config.sendToStream(out);
					out.close();
					byte[] content = out.toByteArray();
					// The read above moved the channel position. Rewinding and truncating before
					// the write makes the new content replace the old instead of being appended or
					// leaving a stale tail.
					ramfile.seek(0);
					ramfile.setLength(0);
					outstream.write(content);
				} catch (Exception e) {
					if(bError) {
						OSGiServices.get(UIService.class).getMessageHandler().showInformation(NLS.getNLS("error.can.not.write.user.xml", new Object[] {filename}), e, null);
					}
					logger.log(1, e);
				} finally {
					releaseFileLock(lock);
					try {
						if (ramfile != null)
							ramfile.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return;
	}

	public void saveBasePart(String sSection, String strSubKey, String strName, String strValue, boolean bError) {
		saveBasePart(accountPrefix, sSection, strSubKey, strName, strValue, bError);
	}

	public void loadContent() throws IOException {
				// read all config settings from config file
				String filename = this.filename;
				if (filename != null && (filename).length() > 0) {
					synchronized (this) {
						try {
							homeDirHandler.createFilePath(filename);

							InputStream ins = null;
							RandomAccessFile ramfile  = null;
							FileLock lock = null;
							
							try {
								File userFile = new File(filename);

								// A missing file, an incompatible file, a parse error and any
								// other failure all end in the catch below. There the user picks
								// another file.
								if (userFile.isFile()) {
									// The version check parses the file separately, before the
									// lock is taken.
									if (checkFileForVersion(userFile)) {
										ramfile = new RandomAccessFile(filename, "rw");
										lock = getFileLock(ramfile.getChannel());
										ins = Channels.newInputStream(ramfile.getChannel());
										conf = new XmlBaseConfig(ins);
										applyConfigUpdates();
									}
									else {
										OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError("first.start.get.properties.impossible", null);
										// Thrown only to reach the recovery path below.
										throw new IOException("Wrong user.xml"); 
									}
								}
								else
									throw new FileNotFoundException(filename);
							} catch (SAXParseException e) {
								// The splash is hidden so the error message is visible. The
								// exception is rethrown so recovery also runs after a parse error.
								SplashScreen.getInstance().hide();
								OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError("error.wrong.user.xml", null);
								throw e;
							} finally {

								releaseFileLock(lock);
								try {
									if (ramfile != null)
										ramfile.close();
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
							// Recovery: the user picks a file, it becomes the config, and it is
							// saved to this.filename. If choosing or loading it throws, only its
							// message is kept in the IOException.
							copyMacIcon();
							SplashScreen.getInstance().hide();

							try {
								// show() is expected to return once the dialog is closed;
								// resultFile is read after that.
								SearchUserPropertyDialog suprop = new SearchUserPropertyDialog();
								suprop.show();
								suprop.dispose();
								changeUserXml(suprop.resultFile);
							} catch (Exception bexc) {
								throw new IOException(bexc.getMessage());
							}
							
							// The splash is shown again on the AWT thread, and this thread waits
							// until it is visible.
							DrawTools2.invokeInAWTAndWait( new Runnable() {
							    public void run() {
									SplashScreen.getInstance().show();									
							    }
							});

							// Writes the chosen config to this.filename so the next start finds a
							// valid file.
							saveContent();
						}
					}
				}
				
				try {
					// Runs even when no filename is set. Version info is written and the file
					// saved only when the update reports changes. Any failure is only logged.
					if (ClassResolver.getObject(UserConfigUpdate.class).doUserConfigUpdate(conf, this)) {
						writeVersionInfo();
						// save local changes to file
						saveContent();
					}
				} catch (Exception exc) {
					logger.log(1, exc);
				}
	
	}

	public void changeUserXml(String filename) throws Exception {
		try {
			InputStream ins = new FileInputStream(filename);
			conf = new XmlBaseConfig(ins);
			applyConfigUpdates();
			ins.close();
			saveContent();
		} catch (Exception exc) {
			// Any failure, including a null or unreadable file name, leaves an empty config with
			// root "config" instead of keeping the previous one.
			conf = new XmlBaseConfig("config");
		}
	}
	
	/** Checks the given file, if it contains information at least as current as the file delivered. */
	public static boolean checkFileForVersion(File file) {
		try {
			// load file in xml structure
			XmlBaseConfig config = new XmlBaseConfig(new FileInputStream(file));
			// A file without company passes this check. A different company rejects the file.
			String company = config.getString("user_common.program.company");
			if (company != null && !company.equals(ClassResolver.getCountry()))
				return false;
			
			String modification = config.getString("user_common.program.modification");
			// Modification must be present in both or absent in both. If present, the values must
			// be equal.
			if ((modification == null) != (ClassResolver.getModification() == null))
				return false;
			if (modification != null && !modification.equals(ClassResolver.getModification()))
				return false;
				
			String fileVersion = config.getString("user_common.program.version");
			String requiredVersion = OSGiServices.get(IConfigurationService.class).getString("application.first_compatible_userconf");
			// A file without version info, or no configured minimum, counts as incompatible.
			if (fileVersion == null || requiredVersion == null)
				return false; // compatibility for old version without version info
				
			// Compared numerically through extractVersion. Any exception while reading the file
			// counts as incompatible.
			return extractVersion(fileVersion) >= extractVersion(requiredVersion);

		} catch(Exception e) {
		}
		return false;
	}

	/**
	 * Writes conf file version info
	 */
	private void writeVersionInfo() {
		String version = OSGiServices.get(IApplicationSettingsService.class).getValue(Version.class);

		// Version and company are always written under user_common. Modification is only added,
		// never removed, when none is set.
		conf.setString("user_common.program.version", version);
		conf.setString("user_common.program.company", ClassResolver.getCountry());

		if (ClassResolver.getModification() != null) {
			conf.setString("user_common.program.modification", ClassResolver.getModification());
		}

		// Refreshes the cached userVersion so later isUserVersionLowerThan calls use the new
		// version.
		loadUserVersion();
	}

	public void saveContent() {
		try {
			saveContent(true);
		} catch (Exception e) {
			String sError = NLS.getNLS("error.can.not.write.user.xml", new Object[] {getFilename()});
			if (Util.isMacOs()) {
				sError += "<br>" + NLS.getNLS("error.can.not.write.user.xml.mac");
			}
			OSGiServices.get(UIService.class).getMessageHandler().showInformation(sError, e, null);
		}
	}
	
	/**
	 * Copies a possibly complex data structure (configuration parts)
	 * from an input to an output
	 */
	protected void copyData(String strKey, String strSubKey, String strName, IXmlBaseConfiguration xmlConfigIn, IXmlBaseConfiguration xmlConfigOut) {
		// Whatever sits at the target path is removed and replaced by a deep copy of the source
		// element, appended as the last child of the same parent. If the source has no element at
		// strKey, the target is only removed.
		Element elementFrom = xmlConfigIn.getElement(strKey);
		Element elementTo   = xmlConfigOut.generateName(strKey, strSubKey, strName);
		Element parent = (Element) elementTo.getParentNode();
		parent.removeChild(elementTo);
		// addStructure ignores a null node, so a missing source leaves the target parent without
		// the element.
		addStructure(parent, elementFrom);
	}
	
	/**
	 * Copies the element found at strKey in the input to the
	 * position strSubKey (with strName/strValue) in the output
	 */
	
	protected void copyData(String strKey,String strSubKey, String strName, String strValue, IXmlBaseConfiguration xmlConfigIn, IXmlBaseConfiguration xmlConfigOut) {
		Element elementFrom = xmlConfigIn.getElement(strKey);
		// Same as above, except that the source is read at strKey while the target path is
		// strSubKey. This lets a section be copied to a different name.
		Element elementTo   = xmlConfigOut.generateName(strSubKey, strName, strValue);
		Element parent = (Element) elementTo.getParentNode();
		parent.removeChild(elementTo);
		addStructure(parent, elementFrom);
	}
	
	/**
	 * Copies the user.xml file to the given backup file.
	 *  
	 * @throws IOException
	 */
	public void backupUserConfToFile(String backupFile) throws IOException {
		if (filename != null && filename.length() != 0) {
			copyFile(filename, backupFile);
		}
	}
	
	public void copyFile(String source, String dest) throws FileNotFoundException, IOException
	{
		if(source != null && source.length() != 0 && dest != null && dest.length() != 0)
		{
			File s = new File(source);
			File d = new File(dest);
			FileInputStream fis = new FileInputStream(s);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(d);
			} catch (IOException e) {
				fis.close();
				throw e;
			}
			copyChannel(fis.getChannel(), fos.getChannel());
		}                    
	}
	
	public void copyChannel(FileChannel sourceChannel, FileChannel destinationChannel) throws IOException 
	{
		try 
		{
			// Copies sourceChannel.size() bytes starting at position 0. Both channels are closed
			// afterwards, even when the transfer throws.
			destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
		} 
		finally 
		{
			if(sourceChannel != null) 
			{
				sourceChannel.close();
			}
			if(destinationChannel != null) 
			{
				destinationChannel.close();
			}
		}
	}
	
	public void saveContent(boolean bError) throws Exception {
		
		if((filename != null) && (filename.length() > 0)) {
			synchronized (this) {
				RandomAccessFile ramfile = null;
				FileLock lock = null;
				InputStream ins = null;
				OutputStream outs = null;
				
				try {
					//Set up the fully qualified conf file and get the file lock
					homeDirHandler.createFilePath(filename);
					
					ramfile = new RandomAccessFile(filename, "rw");
					lock = getFileLock(ramfile.getChannel());
					ins = new DelegatingInputStream(Channels.newInputStream(ramfile.getChannel()));
					outs = Channels.newOutputStream(ramfile.getChannel());

					//copy & clean data
					IXmlBaseConfiguration conf = this.conf;
					// If reading the file throws, conf still refers to this.conf and the whole
					// in-memory config is written. If a copy fails after parsing, the partly
					// updated file document is written.
					try {
						conf = new XmlBaseConfig(ins);
						// With no account set, the in-memory config is written as it is.
						if(accountPrefix.equals("user_common.")) {
							conf = this.conf;
						} else {
							// The trailing dot is stripped to get the section element name:
							// "user_common." becomes "user_common", and "user_123." becomes
							// "user_123". Only these two sections are taken from memory. Sections
							// of other accounts are kept as read from disk.
							copyData("user_common.".substring(0, "user_common.".length()-1), null, null, this.conf, conf);
							copyData(accountPrefix.substring(0, accountPrefix.length()-1), null, null, this.conf, conf);
						}
					} catch(Exception e) {
						logger.log(1, e);
					}
                    
					conf.getDocument().getDocumentElement().normalize();
					
					// write data into file
					ByteArrayOutputStream out = new ByteArrayOutputStream();					

					conf.sendToStream(out);
					
					out.close();
					
					byte[] content = out.toByteArray();
					
					// Rewind and truncate after reading, so the content replaces the file rather
					// than following the bytes already read.
					ramfile.seek(0);
					ramfile.setLength(0);
					outs.write(content);
					outs.flush();
                    
                    logger.log(3, filename + ": SAVED");

				} catch(Exception e) {
					if(bError) {
						OSGiServices.get(UIService.class).getMessageHandler().showInformation(NLS.getNLS("error.can.not.write.user.xml", new Object[] {filename}), e, null);
					}					
					logger.log(1, e);
				} finally {
					// The lock is released before any stream is closed. Closing the channel would
					// invalidate the lock, and releaseFileLock skips invalid locks.
					releaseFileLock(lock);
					try {
						if (outs != null)
							outs.close();
						if (ins != null)
							ins.close();
						if (ramfile != null)
							ramfile.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	
	/*
	 *  Gets a lock on the conf file and handles retries if the file is busy
	 *  */
	protected FileLock getFileLock (FileChannel channel) throws Exception {
		

		// One initial attempt plus five retries, 300 ms apart. A lock that keeps failing throws
		// after six attempts, about 1.5 s of sleeping, with the user told first.
		int retryCount = 5;
		FileLock lock = null;
		
		while (true) {
			try {
				// On macOS no lock is taken and null is returned. Callers pass that null to
				// releaseFileLock, which ignores it.
				if (!Util.isMacOs()) {
					lock = channel.lock();
				}
				return lock;
				
			} catch (Exception e) {

				logger.log(1, e);
				
				// Post-decrement: the check fails on the 1st to 5th failures, when the count is 5
				// down to 1, and passes on the 6th, when the count is 0.
				if (retryCount-- < 1) {
					OSGiServices.get(UIService.class).getMessageHandler().showInformation(NLS.getNLS("error.can.not.access.user.xml"), e, null);
					throw e;
				}
				
				try {
					Thread.sleep(300);
				} catch (Exception ee) {}
			}
		}		
	}
	
	/*
	 *  Releases a lock on the conf file
	 *  */
	protected void releaseFileLock (FileLock lock) {
		try {
			// Null locks (the macOS case) and locks already invalidated by closing their channel
			// are skipped. A release failure is only logged.
			if (lock != null && lock.isValid()) {
				lock.release();
			}
		} catch (Exception e) {
			logger.log(1, e);
		}

	}	
	
	/**
	 * load user version
	 */
	private void loadUserVersion() {
		// An unparsable version gives 0, which getUserVersion treats as not loaded, so it is
		// re-read on each call.
		userVersion = extractVersion(getBaseString("program", "version"));
	}
	
	/**
	 * @return Version of loaded user.xml file, 0.0 if undefined.
	 */
	private float getUserVersion() {
		//lazy loading
		if(userVersion == 0f) loadUserVersion();
		return userVersion;
	}
	
	/**
	 * Returns if version of conf file is lower than the version info given by input string
	 */
	public boolean isUserVersionLowerThan(String strLastVersion) {
		return getUserVersion() < extractVersion(strLastVersion);
	}	

	/**
	 * Apply needed updates to the user xml
	 */
	private void applyConfigUpdates() {
		// Updates run only when the file's version differs from the running one. A missing or
		// empty version in the file always triggers them.
		if (!isConfigVersionCurrent()) {
			copyMacIcon();
			// do updates
			Element xDefaultConfig = (Element) OSGiServices.get(IConfigurationService.class).getDocument().getFirstChild();
		    // The first child of the default config document is walked as the tree of possible
		    // actions.
		    applyConfigActions(xDefaultConfig);
		}
	}
	
	/**
	 * copy Mac Icon
	 */
	private void copyMacIcon() {
		try {
			if (Util.isMacOs()) {
				Util.fastCopy(getClass().getClassLoader().getResourceAsStream("patch/ActiveTrader.icns"), new FileOutputStream("../Resources/ActiveTrader.icns"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Apply configuration action to user property file.
	 */
	private void applyConfigActions(Element xParent) {
		try {
			String strVersion = xParent.getAttribute("version");
			// Only elements whose version attribute is newer than the loaded user.xml are acted
			// on. An element that is acted on is not descended into. Elements with no version, an
			// older version or an unknown action are passed through, and their children are
			// checked recursively.
			if (strVersion != null && strVersion.length() > 0 && isUserVersionLowerThan(strVersion)) {
				String strAction = xParent.getAttribute("config_action");
				if (strAction != null && strAction.length() > 0){
					if (strAction.equalsIgnoreCase("delete")) {
						// delete action
						deleteConfigElements(xParent);
						return;
					}
					else if (strAction.equalsIgnoreCase("add")) {
						// add action
						addConfigElements(xParent);
						return;
					}
					else if (strAction.equalsIgnoreCase("update")) {
						// update is delete followed by add, so an updated element ends up as the
						// last child of its parent.
						deleteConfigElements(xParent);
						addConfigElements(xParent);
						return;
					}
				}
			}
			// Recursion covers only Element children. Text and comment nodes of the default config
			// are never acted on.
			NodeList childs = xParent.getChildNodes();
			for (int i = 0; i < childs.getLength(); i++) {
				if (childs.item(i) instanceof Element) {
					applyConfigActions((Element)childs.item(i));
				}
			}
		} catch (Exception exc) {
			logger.log(1, exc);
		}
	}
	

	/**
	 *  Returns if version of application settings is identical to version of conf file
	 */
	private boolean isConfigVersionCurrent() {
		boolean isCurrent = false;
		String actualVersion = OSGiServices.get(IApplicationSettingsService.class).getValue(Version.class);
		String configVersion = conf.getString("user_common.program.version");
		// Equality of the extracted numbers, not of the strings. "2.1" and "02.01" both count as
		// current for version 2.1.
		if (configVersion != null && configVersion.length() > 0 && extractVersion(actualVersion) == extractVersion(configVersion)) {
			isCurrent = true;
		}
		return isCurrent;
	}	
	
	
	/**
	 * find all matching leaf elements, starting with depth element in path
	 */
	private void removeMatchingElements(Element xParent, Element xConfigElement, LinkedList lstPath, int index,
			String id, String checkID) {
		// find matching nodes for actual index tagname
		NodeList lstResults = xParent.getElementsByTagName(((Element)lstPath.get(index)).getTagName());
		
		// getElementsByTagName returns every descendant with that tag, in document order, not only
		// direct children. So each path level can match at any depth below xParent.
		if (lstResults.getLength() > 0) {
			// Iterates backwards because the NodeList is live. Removing a match shifts the later
			// items, so a forward loop would skip the element that follows each removed one.
			String parentID = id;
			for (int i = lstResults.getLength() - 1; i > -1; i--) {
				Element xActual = (Element)lstResults.item(i);
				id = parentID;
				
				if (checkID != null) {
					String actID = xActual.getAttribute("ID");
					if (actID != null && actID.length() > 0) {
						id = actID;
					}
				}
				
				// check if we have reached last element in path, then delete it
				if (index == lstPath.size() - 1) {
					// The last path level is the config element's own tag; matching elements here
					// are removal candidates. Any ID attribute met on the way down replaces id, so
					// the innermost ID along the matched path is what gets compared with checkID.
					if (xActual != null) {
						// Finds the first entry of matchAttributes that is set and non-empty on
						// the config element. Only user elements with the same value there are
						// removed. If none is set, every element with the tag counts as a match.
						int pos = 0;
						String matchValue = null;
						// check attributes
						for (; pos < matchAttributes.length; pos++) {
							matchValue = xConfigElement.getAttribute(matchAttributes[pos]);
							if (matchValue != null && matchValue.length() > 0)
								break;
						}
						if (pos < matchAttributes.length) {
							String actValue = xActual.getAttribute(matchAttributes[pos]);
							if (actValue == null || !actValue.equals(matchValue)) {
								continue;				// ignore not matching element
							}
						}
						// element is valid, delete it
						Element xParentActual = (Element) xActual.getParentNode();
						// Without an ID on the config path (checkID null) every match is removed.
						// Otherwise only matches whose nearest ID equals checkID are removed.
						if (xParentActual != null && 
								(checkID == null || (id != null && id.equals(checkID)))) {  // we found it
							xParentActual.removeChild(xActual);
						}
					}
				}
				else {
					removeMatchingElements(xActual, xConfigElement, lstPath, index+1, id, checkID);
				}
			}
		}
	}
	
	/**
	 *  compare existing config elements with actual config element
	 *  and delete all same elements
	 */
	private void deleteConfigElements(Element xConfigElement) {

		// fill the path list with elements to the root element
		Element xElement = xConfigElement;
		LinkedList<Element> lstPath = new LinkedList<Element>();
		String strID = null;

		try {
			// This walk always ends when the cast of the Document node to Element fails, not when
			// getParentNode returns null. The catch below absorbs that failure. lstPath therefore
			// starts with the default config's root element and ends with xConfigElement. That is
			// why matching in the user sections begins at index 1.
			do {
				lstPath.addFirst(xElement);	
				if (strID == null) {
					String actID = xElement.getAttribute("ID");
					if (actID != null && actID.length() > 0) {
						strID = actID;
					}
				}
				xElement = (Element)xElement.getParentNode();
			} while (xElement != null);
		}
		catch (Exception exc) {
			// do nothing here, just get as much as possible
		}
		
		// compare configs, check all config nodes not only elements highlighted by an ID !
		NodeList lstConfNodes = conf.getDocument().getDocumentElement().getChildNodes();
		// Walks the root's children backwards and visits only account sections. Tags must start
		// with "user_", and any tag starting with "user_common" is skipped. Each such section is
		// matched against the path from index 1 downwards. strID is the ID nearest to the config
		// element, searched from the element itself upwards. When it is set, only elements under
		// the same ID are removed.
		for (int k = lstConfNodes.getLength() - 1; k > -1; k--) {
			if (lstConfNodes.item(k) instanceof Element) {
				if (!((Element)lstConfNodes.item(k)).getTagName().startsWith("user_"))
					continue;
				if (((Element)lstConfNodes.item(k)).getTagName().startsWith("user_common"))
					continue;
				removeMatchingElements((Element)lstConfNodes.item(k), xConfigElement, lstPath, 1, null, strID);
			}
		}
	}
	

	/**
	 * find all matching leaf elements, starting with depth element in path
	 */
	private void insertMatchingElements(Element xParent, Element xConfigElement, LinkedList lstPath, int index,
			String id, String checkID) {
		// find matching nodes for actual index tagname
		NodeList lstResults = xParent.getElementsByTagName(((Element)lstPath.get(index)).getTagName());
		
		if (lstResults.getLength() > 0) {
			String parentID = id;
			for (int i = 0; i < lstResults.getLength(); i++) {
				Element xActual = (Element)lstResults.item(i);
				id = parentID;
				
				if (checkID != null) {
					String actID = xActual.getAttribute("ID");
					if (actID != null && actID.length() > 0) {
						id = actID;
					}
				}
				
				// check if we have reached last element in path, then add structure
				if (index == lstPath.size() - 2) {
					// The copy goes under the match for the second-to-last path level, that is,
					// the config element's parent. One copy is appended to every matching parent
					// in every account section.
					if (checkID == null || (id != null && id.equals(checkID)))
						addStructure(xActual, xConfigElement);
				}
				else {
					insertMatchingElements(xActual, xConfigElement, lstPath, index+1, id, checkID);
				}
			}
		}
	}
	

	/**
	 *  insert the config element after all source config elements with same key as actual config element
	 */
	private void addConfigElements(Element xConfigElement) {
		
		// fill the path list with elements to the root element
		Element xElement = xConfigElement;
		LinkedList<Element> lstPath = new LinkedList<Element>();
		String strID = null;

		try {
			// Same path and ID collection as in deleteConfigElements. The loop ends when the
			// Document node fails the cast, and the catch absorbs that.
			do {
				lstPath.addFirst(xElement);	
				if (strID == null) {
					String actID = xElement.getAttribute("ID");
					if (actID != null && actID.length() > 0) {
						strID = actID;
					}
				}
				xElement = (Element)xElement.getParentNode();
			} while (xElement != null);
		}
		catch (Exception exc) {
			// do nothing here, just get as much as possible
	}
		
		// compare configs, check all config nodes not only elements highlighted by an ID !
		NodeList lstConfNodes = conf.getDocument().getDocumentElement().getChildNodes();
		// user_common and all non-"user_" children of the root are left untouched. Only account
		// sections receive the added elements.
		for (int k = lstConfNodes.getLength() - 1; k > -1; k--) {
			if (lstConfNodes.item(k) instanceof Element) {
				if (!((Element)lstConfNodes.item(k)).getTagName().startsWith("user_"))
					continue;
				if (((Element)lstConfNodes.item(k)).getTagName().startsWith("user_common"))
					continue;
				insertMatchingElements((Element)lstConfNodes.item(k), xConfigElement, lstPath, 1, null, strID);
			}
		}
	}
	
	/**
	 * recursively adds nodes with an xml structure
	 * @param xElementParent		parent Element where structure will be inserted
	 * @param xNode					Node with structure of subtree
	 */
	protected void addStructure(Element xElementParent, Node xNode) {
		Node xNewNode = null;
		
		// The copy is built with the target document's factory methods, so it can be appended even
		// when xNode belongs to another document.
		if (xNode instanceof Element) {
			// create copy of actual element
			Element xNewElement = xElementParent.getOwnerDocument().createElement(((Element)xNode).getTagName());
			xNewNode = xNewElement;
			// set new attributes, exclude special version information
			NamedNodeMap attributes = ((Element)xNode).getAttributes();
			for (int j = 0;j < attributes.getLength();j++) {
				Attr attr = (Attr)attributes.item(j);
				// version and config_action mark entries in the default config. They are dropped
				// so these markers never reach the user file.
				if (!attr.getName().equals("version") && !attr.getName().equals("config_action"))
					xNewElement.setAttribute(attr.getName(), attr.getValue());
			}
			// process child nodes recursively 
			NodeList childs = ((Element)xNode).getChildNodes();
			for (int i = 0; i < childs.getLength(); i++) {
				addStructure(xNewElement, childs.item(i));
			}			
		}
		else if (xNode instanceof CDATASection) {
            // CDATA stays CDATA. Every other non-element node, comments and processing
            // instructions included, is copied as a plain text node holding its value.
            xNewNode = xElementParent.getOwnerDocument().createCDATASection(((CDATASection)xNode).getNodeValue());
 		}
		else if (xNode != null) {
			// create copy of node as text node
			xNewNode = xElementParent.getOwnerDocument().createTextNode(xNode.getNodeValue());
		}
		
		// append new node instance to parent element
		if (xNewNode != null) {
			// A null xNode, as from a missing source element, appends nothing.
			xElementParent.appendChild(xNewNode);
		}
	}
	

	/**
     * Returns a key version representation of version string
     * @param   strVersion (String)
     * @return  float
     */
	public static float extractVersion(String strVersion) {
		// Each dot-separated part shifts the value two decimal places. "2.14.3" gives 2, then
		// 2*100+14 = 214, then 214*100+3 = 21403. Only versions with the same number of parts
		// compare by release order: "2.1" gives 201 while "2.1.0" gives 20100.
		float fRet = 0f;
		try {
			StringTokenizer st = new StringTokenizer(strVersion, ".");
			while(st.hasMoreTokens()) {
				// A non-numeric part throws, and the value accumulated up to that part is
				// returned. "2.x" gives 2, and null gives 0.
				fRet = fRet*100+Integer.parseInt(st.nextToken());					
			}
		} catch(Exception e) {
			// nothing to do, error results in returning 0
		}
		return fRet;
	}	
	
	/**Retrieves a String value with 'strSubKey' and 'strName' from Base section in the config.*/
	public String getBaseString(String sSubKey, String sName, String sDefault) {
		return getBaseString(accountPrefix, sSubKey, sName, sDefault);
	}

	/**
	 * Retrieves a String value with 'strSubKey' and 'strName' from Base section in the config.
	 * @see IUserConfiguration#getBaseString(String, String, String)
	 * @param sPrefix   string prefix	
	 * @param sSubKey   subkey 
	 * @param sName     name
	 * @param sDefault  default string	
	 * @return          basestring found
	 */
	public String getBaseString(String sPrefix, String sSubKey, String sName, String sDefault) {
		// A value is only looked up in the application settings when the user config has none. The
		// fallback uses subkey and name without the account prefix.
		String sValue = conf.getString(sPrefix + sSubKey + "." + sName);
		if (sValue != null) {
			return sValue;
		} else {
			// return not null value only if set in application settings 
			return OSGiServices.get(IConfigurationService.class).getBaseString(sSubKey, sName, sDefault);
		}
	}

	/**
	 * Retrieves an integer value with 'sSubKey' and 'sName' from Base section in the config.
	 * @param sSubKey   subkey 
	 * @param sName     name
	 * @param nDefault  default int	
	 * @return          integer value found    	
	 */	
	public int getBaseInt(String sSubKey, String sName, int nDefault) {
		return getBaseInt(accountPrefix, sSubKey, sName, nDefault);
	}

	/**
	 * Retrieves an integer value with 'sSubKey' and 'sName' from Base section in the config.
	 * @param sPrefix   string prefix
	 * @param sSubKey   subkey 
	 * @param sName     name
	 * @param nDefault  default int	
	 * @return          integer value found    	
	 */		
	public int getBaseInt(String sPrefix, String sSubKey, String sName, int nDefault) {
		try {
			// A value that can't be read as an integer returns nDefault directly, without
			// consulting the application settings.
			Integer i = conf.getInteger(sPrefix + sSubKey + "." + sName);
			if (i != null) {
				return i.intValue();
			} else {
				// return not null value only if set in application settings
				return OSGiServices.get(IConfigurationService.class).getBaseInt(sSubKey, sName, nDefault);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			return nDefault;
		}		
	}
	
	/**
	 * Retrieves a boolean value with 'sSubKey' and 'sName' from the base section in the config.
	 * @see IUserConfiguration#getBaseBoolean(String, String, boolean)
	 * @param sSubKey   subkey 
	 * @param sName     name
	 * @param bDefault  default boolean (false)	
	 * @return          boolean found in the base section
	 */	
	public boolean getBaseBoolean(String sSubKey, String sName, boolean bDefault) {
		return getBaseBoolean(accountPrefix, sSubKey, sName, bDefault);

	}
	/**
	 * Retrieves a boolean value with 'sSubKey' and 'sName' from the base section in the config.
	 * @see IUserConfiguration#getBaseBoolean(String, String, boolean)
	 * @param sPrefix   string prefix
	 * @param sSubKey   subkey 
	 * @param sName     name
	 * @param bDefault  default boolean	(false)
	 * @return          boolean found in the base section
	 */	
	public boolean getBaseBoolean(String sPrefix, String sSubKey, String sName, boolean bDefault) {
		Boolean b =	conf.getBoolean(sPrefix + sSubKey + "." + sName);
		if (b != null) {
			return b.booleanValue();
		} else {
			// return not null value only if set in application settings
			return OSGiServices.get(IConfigurationService.class).getBaseBoolean(sSubKey, sName, bDefault);
		}
	}

	/**
	 * Retrieves a rectangle value with 'sSubKey' and 'sName' from the base section in the config.
	 * @param sSubKey     subkey
	 * @param sName       name
	 * @param rcDefault   default rectangle
	 * @return            rectangle found in the base section	
	 */	
	public Rectangle getBaseRectangle(String sSubKey, String sName, Rectangle rcDefault) {
		return getBaseRectangle(accountPrefix, sSubKey, sName, rcDefault);
	}

	/**
	 * Retrieves a rectangle value with 'sSubKey' and 'sName' from the base section in the config.
	 * @param sPrefix     string prefix
	 * @param sSubKey     subkey
	 * @param sName       name
	 * @param rcDefault   default rectangle
	 * @return            rectangle found in the base section	
	 */	
	public Rectangle getBaseRectangle(String sPrefix, String sSubKey, String sName,	Rectangle rcDefault) {
		Rectangle rc = convertRectangle(conf.getString(sPrefix + sSubKey + "." + sName));
		if (rc != null) {
			return rc;
		} else {
			// return not null value only if set in application settings
			return OSGiServices.get(IConfigurationService.class).getBaseRectangle(sSubKey, sName, rcDefault);
		}
	}

	public Color getBaseColor(String sSubKey, String sName, Color cDefaultColor) {
		return getBaseColor(accountPrefix, sSubKey, sName, cDefaultColor);
	}
	
	public Color getBaseColor(String sPrefix, String sSubKey, String sName, Color cDefaultColor) {
		Color color = convertColor(conf.getString(sPrefix + sSubKey + "." + sName));
		if( color != null) {
			return color;
		} else {
			// return not null value only if set in application settings
			return OSGiServices.get(IConfigurationService.class).getBaseColor(sSubKey, sName, cDefaultColor);
		}
	}	

	/**
	 * Retrieves an element value with 'sSubKey' and 'sName' from the base section in the config.
	 * @param sSubKey (String)
	 * @param sName (String)
	 * @return BaseElement
	 */	
	public Element getBaseElement(String sSubKey, String sName) {
		return getBaseElement(accountPrefix, sSubKey, sName);
	}
	
	/**
	 * Retrieves an element value with 'sSubKey' and 'sName' from the base section in the config
	 * with strict path retrieval.
	 * @param sSubKey (String)
	 * @param sName (String)
	 * @return BaseElement
	 */	
	public Element getStrictPathBaseElement(String sSubKey, String sName) {
		return getStrictPathBaseElement(accountPrefix, sSubKey, sName);
	}

	/**
	 * Retrieves an element value with 'sSubKey' and 'sName' from the base section 
	 * in the config.
	 * @param sPrefix   string prefix
	 * @param sSubKey (String)
	 * @param sName (String)
	 * @return BaseElement
	 */	
	public Element getBaseElement(String sPrefix, String sSubKey, String sName) {
		Element element = null;
		
		// Without a loaded config the element comes straight from the application settings.
		if (conf != null) {
			element = conf.getElement(sPrefix + sSubKey + "." + sName);
		}
		
		return element != null ? element :  OSGiServices.get(IConfigurationService.class).getBaseElement(sSubKey, sName);
	}

	/**
	 * Retrieves an element value with 'sSubKey' and 'sName' from the base section 
	 * in the config with strict path retrieval.
	 * @param sPrefix   string prefix
	 * @param sSubKey (String)
	 * @param sName (String)
	 * @return BaseElement
	 */		
	public Element getStrictPathBaseElement(String sPrefix, String sSubKey, String sName) {
		Element element = null;
		element = conf.getStrictPathElement(sPrefix + sSubKey + "." + sName);
		return element != null ? element :  OSGiServices.get(IConfigurationService.class).getStrictPathBaseElement(sSubKey, sName);
	}
		
	/**
	 * Retrieves an element value with 'sSubKey' and 'sName' from the base section in the config.
	 * @param sSubKey   subkey 
	 * @param sName     name
	 * @param sAttr1    first attribute
	 * @param sAttr2    second attribute	
	 * @return          element found in the base section
	 */	
	public Element getBaseElementWithAttribute(String sSubKey, String sName, String sAttr1, String sAttr2) {
		return getBaseElementWithAttribute(accountPrefix, sSubKey, sName, sAttr1, sAttr2);
	}
	
	/**
	 * Retrieves an element value with 'sSubKey' and 'sName' from the base section in the config.
	 * @param sPrefix   string prefix
	 * @param sSubKey   subkey 
	 * @param sName     name
	 * @param sAttr1    first attribute
	 * @param sAttr2    second attribute	
	 * @return          element found in the base section
	 */		
	public Element getBaseElementWithAttribute(String sPrefix, String sSubKey, String sName, String sAttr1, String sAttr2) {
		return conf.getElement(sPrefix + sSubKey + "." + sName, sAttr1, sAttr2);
	}
	
	/**
	 * Retrieves an element value with 'sSubKey' and 'sName' from the base section in the config
	 * with strict path retrieval.
	 * @param sSubKey   subkey 
	 * @param sName     name
	 * @param sAttr1    first attribute
	 * @param sAttr2    second attribute	
	 * @return          element found in the base section
	 */	
	public Element getStrictPathBaseElementWithAttribute(String sSubKey, String sName, String sAttr1, String sAttr2) {
		return getStrictPathBaseElementWithAttribute(accountPrefix, sSubKey, sName, sAttr1, sAttr2);
	}
	
	/**
	 * Retrieves an element value with 'sSubKey' and 'sName' from the base section in the config
	 * with strict path retrieval.
	 * @param sPrefix   string prefix
	 * @param sSubKey   subkey 
	 * @param sName     name
	 * @param sAttr1    first attribute
	 * @param sAttr2    second attribute	
	 * @return          element found in the base section
	 */		
	public Element getStrictPathBaseElementWithAttribute(String sPrefix, String sSubKey, String sName, String sAttr1, String sAttr2) {
		return conf.getStrictPathElement(sPrefix + sSubKey + "." + sName, sAttr1, sAttr2);
	}	
	
	/**
	 * Returns rootnode for Prefix(&String strName)
	 */
	public Element getElementWithAttribute(String sSubKey, String sName, String sAttr1) {
		return getBaseElementWithAttribute("gui", sSubKey, sName, sAttr1);
	}
	
	/**
	 * Returns a strict path rootnode for Prefix(&String strName)
	 */
	public Element getStrictPathElementWithAttribute(String sSubKey, String sName, String sAttr1) {
		return getStrictPathBaseElementWithAttribute("gui", sSubKey, sName, sAttr1);
	}	

	/**
	 * Initializes strKey with UserConf values
	 * (Base values are _not_ returned)
	 */
	public HashMap getSubKeys(String strKey) {
		return getSubKeys(this.accountPrefix + strKey, "Name");
	}

	public void setString(String strKey, String strValue) {
		setBaseString("gui", strKey, strValue);
	}

	/**
	 * Updates strKey with UserConf value
	 */
	public void setBaseString(String strSubKey, String strName, String strValue) {
		setBaseString(accountPrefix, strSubKey, strName, strValue);
	}

	/**
	 * Updates strKey with UserConf value
	 * @param strPrefix		String to overwride default prefix
	 * @param strSubKey		subkey under which parameter will be named
	 * @param strName 		name of parameter
	 * @param strValue		value to set to the parameter
	 */
	public void setBaseString(String strPrefix, String strSubkey, String strName, String strValue) {
		conf.setString(strPrefix + strSubkey, strName, strValue);
	}

	/**
	 * Updates strKey with UserConf value
	 */
	public void setInt(String strKey, int nValue) {
		setBaseInt("gui", strKey, nValue);
	}

	public void setBaseInt(String strSubKey, String strName, int nValue) {
		setBaseInt(accountPrefix, strSubKey, strName, nValue);
	}

	public void setBaseInt(String strPrefix, String strSubkey, String strName, int nValue) {
		conf.setInteger(strPrefix + strSubkey, strName, nValue);

	}

	/**
	 * Updates strKey with UserConf value
	 */
	public void setBoolean(String strKey, boolean bValue) {
		setBaseBoolean("gui", strKey, bValue);
	}

	public void setBaseBoolean(String strSubKey, String strName, boolean bValue) {
		setBaseBoolean(accountPrefix, strSubKey, strName, bValue);
	}

	public void setBaseBoolean(String strPrefix, String strKey, String strName, boolean bValue) {
		conf.setBoolean(strPrefix + strKey, strName, bValue);
	}

	/**
	 * Updates strKey with UserConf values
	 */
	public void setRectangle(String strKey, Rectangle rcValue) {
		setBaseRectangle("gui", strKey, rcValue);
	}
	
	public void setFullscreenMode(String sName, boolean bFullscreen) {
		setBaseBoolean("gui", sName, bFullscreen);
	}
	
	public boolean isFullscreenMode(String sName) {
		return getBoolean(sName, false);
	}
	
	public void setBaseRectangle(String strSubKey, String nName, Rectangle rcValue) {
		setBaseRectangle(accountPrefix, strSubKey, nName, rcValue);
	}

	public void setBaseRectangle(String strPrefix, String strSubKey,String nName, Rectangle rcValue) {
		conf.setRectangle(strPrefix + strSubKey, nName, rcValue);
	}

	public void setColor(String key, Color color) {
		setBaseColor("gui", key, color);
	}

	public void setBaseColor(String subKey, String name, Color color) {
		setBaseColor(accountPrefix, subKey, name, color);
	}
	
	public void setBaseColor(String prefix, String subkey, String name, Color color) {
		conf.setColor(prefix+subkey, name, color);
	}

	public void setSubKeys(Hashtable htField, String strKey, String strHeader) {
		setSubKeys(accountPrefix + "gui", htField, strKey, strHeader);
	}

	public void setSubKeys(String strPrefix, Hashtable htField, String strKey, String strHeader) {
		conf.setElements(htField, strPrefix+"."+strKey, strHeader);
	}	
	
	/**
	 * Notifies all registered listeners that the configuration has changed.
	 */
	public void updateAll() {
		//fire "ConfigurationChanged" Event
		fireConfigChanged(new ConfigurationChangedEvent(this));
	}

	public synchronized void removeConfigurationChangedListener(ConfigurationChangedListener listener) {
		// Copy-on-write: the Vector is replaced, never modified in place, so a dispatch already
		// running keeps iterating its own snapshot.
		if (null != configListeners && configListeners.contains(listener)) {
			Vector hs = (Vector)configListeners.clone();
			hs.removeElement(listener);
			configListeners = hs;
		}
	}

	public synchronized void addConfigurationChangedListener(ConfigurationChangedListener aListener) {
		// A listener already present is not added twice.
		Vector hs = (null == configListeners) ? new Vector(2) : (Vector) configListeners.clone();
		if ( hs.contains(aListener) == false ) {
			hs.addElement(aListener);
			configListeners = hs;
		}
	}

	/**
	 * Fires an event
	 */
	protected static void fireConfigChanged(ConfigurationChangedEvent aEvent) {
		if(configListeners != null) {
			// The reference is read once, so listeners added or removed by a callback take effect
			// only from the next event. The list is static and shared by all instances.
			Vector targets = configListeners;
			int total = targets.size();
			for (int i = 0; i < total; i++) {
				((ConfigurationChangedListener) targets.elementAt(i)).configChanged(aEvent);
			}	
		}
	}

	public void setBuyColor(Color aColor) {
		setColor("configuration.colors.buyColor", aColor);
	}

	public void setBuyPressureBarColor(Color aColor) {
		setColor("configuration.pressureBar.buyColor", aColor);
	}

	public void setShortCoverColor(Color aColor) {
		setColor("configuration.colors.shortCoverColor", aColor);
	}

	public void setShortSellColor(Color aColor) {
		setColor("configuration.colors.shortSellColor", aColor);
	}

	public Color getBuyColor() {
		return getColor("configuration.colors.buyColor", Color.blue);
	}

	public Color getBuyPressureBarColor() {
		return getColor("configuration.pressureBar.buyColor");
	}

	public Color getShortCoverColor() {
		return getColor("configuration.colors.shortCoverColor", getBuyColor().brighter());
	}

	public Color getShortSellColor() {
		return getColor("configuration.colors.shortSellColor", getSellColor().brighter());
	}

	public void setSellColor(Color aColor) {
		setColor("configuration.colors.sellColor", aColor);
	}

	/**
	 * the acvtive order default <code>Color</code> in TradeFrame
	 **/
	
	public void setActiveOrdersColor(Color aColor){
		setColor("configuration.colors.activeOrdersColor", aColor);
	}
	
	public Color getActiveOrdersColor() {
		return getColor("configuration.colors.activeOrdersColor",new Color(0,158,0));
	}
	
	
	/**
	 * the inactive order default <code>Color</code> in TradeFrame
	 **/
	
	public void setInactiveOrdersColor(Color aColor){
		setColor("configuration.colors.inactiveOrdersColor", aColor);
	}
	
	public Color getInactiveOrdersColor() {
		return getColor("configuration.colors.inactiveOrdersColor",new Color(254,65,1));
	}
	
	
	/**
	 * the active and inactive orders default <code>Color</code> in TradeFrame
	 **/
	
	public void setActiveAndInactiveColor(Color aColor){
		setColor("configuration.colors.activeAndInactiveOrdersColor", aColor);
	}
	
	public Color getActiveAndInactiveOrdersColor() {
		return getColor("configuration.colors.activeAndInactiveOrdersColor",new Color(158,151,0));
	}
	
	
	public void setSellPressureBarColor(Color aColor) {
		setColor("configuration.pressureBar.sellColor", aColor);
	}

	public Color getSellColor() {
		return getColor("configuration.colors.sellColor", Color.red);
	}

	public Color getSellPressureBarColor() {
		return getColor("configuration.pressureBar.sellColor");
	}

	public void setIpoColor(Color aColor) {
		setColor("configuration.colors.ipoColor", aColor);
	}
	
	public Color getIpoColor() {
		return getColor("configuration.colors.ipoColor", getBuyColor());
	}

	public Element generateName(String name) {
		return generateName("gui", name);
	}

	public void clearContent(Element _xElement) {
		XmlBaseConfig.clearContent(_xElement);
	}

	public Element generateName(String subKey, String name) {
		return conf.genarateName(this.accountPrefix + subKey + "." + name);
	}

	public Element generateNameWithAttribute(String subKey, String name, String strAttribute1, String strAttribute2) {
		return conf.generateName(this.accountPrefix + subKey + "." + name, strAttribute1, strAttribute2);
	}
	
	public Element generateStrictPathNameWithAttribute(String subKey, String name, String strAttribute1, String strAttribute2) {
		return conf.generateStrictPathName(this.accountPrefix + subKey + "." + name, strAttribute1, strAttribute2);
	}

	public boolean isNamePresent(String subKey, String name, String strAttribute1, String strAttribute2) {
		return conf.isNamePresent(this.accountPrefix + subKey + "." + name, strAttribute1, strAttribute2);
	}

	public Element generateNameWithAttribute(String name, String strAttribute1, String strAttribute2) {
		return generateNameWithAttribute("gui", name, strAttribute1, strAttribute2);
	}

	public boolean isNamePresent(String name, String strAttribute1, String strAttribute2) {
		return isNamePresent("gui", name, strAttribute1, strAttribute2);
	}

	public void setPanelConfiguration(String panelPath) {
		setString("configuration.panels", panelPath);
	}
	
	/**
	 * Returns the list of panels which are not visible.
	 */
	public Element getInvisiblePanels() {
		Element invisible = getElement("configuration.panels.invisible");
		return invisible != null ? invisible :
		       OSGiServices.get(IConfigurationService.class).getElement("configuration.panels.invisible");
	}

	public Element getPanelConfiguration() {
		Element panels = getStrictPathElement("configuration.panels.TILESTRUCT");
		return panels != null ? panels : 
		       OSGiServices.get(IConfigurationService.class).getStrictPathElement("configuration.panels.TILESTRUCT");
	}
	
	public boolean isPredefinedEditable() {
		if (predefinedEditable == null) {
			// Read once and cached. Later changes to this key take effect here only through
			// setPredefinedEditable.
			predefinedEditable = Boolean.valueOf(getBoolean("configuration.predefined.editable", false));
		}
		return predefinedEditable.booleanValue();
	}

	public void setPredefinedEditable(boolean flag) {
		// Cache and config are updated together so isPredefinedEditable returns the new value.
		predefinedEditable = Boolean.valueOf(flag);
		setBoolean("configuration.predefined.editable", flag);
	}
	
	public void setPanelLastFocus(String panelID) {
		setString("configuration.panels.lastfocused", panelID);
	}

	public String getPanelLastFocus() {
		return getString("configuration.panels.lastfocused");
	}

	public void setOrderAmount(String orderAmountIndex) {
		setString("configuration.orderamount", orderAmountIndex);
	}

	public String getOrderAmount() {
		return getString("configuration.orderamount");
	}

	public boolean isConfirmBuySell() {
		return getBoolean("configuration.confirmbuysell", true);
	}

	public void setConfirmBuySell(boolean flag) {
		setBoolean("configuration.confirmbuysell", flag);
	}
	
	/** Gets if the confirmation if the predefined order will be set needs to be displayed. */
	public boolean isConfirmBuySellPredefinedOrder() {
		return getBoolean("configuration.confirmbuysellpredefinedorder", true);
	}
	
	/** Sets if the confirmation if the predefined order will be set needs to be displayed. */
	public void setConfirmBuySellPredefinedOrder(boolean flag) {
		setBoolean("configuration.confirmbuysellpredefinedorder", flag);
	}

	public void setConfirmShowOwnActiveOrders(boolean flag) {
		setBoolean("configuration.confirm_show_own_active_orders", flag);
	}
	
	public boolean isConfirmShowOwnActiveOrders() {
		return getBoolean("configuration.confirm_show_own_active_orders", true);
	}
	
	public void setConfirmShowOwnInactiveOrders(boolean flag) {
		setBoolean("configuration.confirm_show_own_inactive_orders", flag);
	}
	
	public boolean isConfirmShowOwnInactiveOrders() {
		return getBoolean("configuration.confirm_show_own_inactive_orders", true);
	}

	public void setShowGetMTanWarningDialog(boolean flag) {
		setBoolean("configuration.showGetMTanWarningDialog", flag);
	}
	
	public boolean showGetMTanWarningDialog() {
		return getBoolean("configuration.showGetMTanWarningDialog", true);
	}
	
	
	/** Sets if the "table sort confirmation" has to be displayed. */
	public void setConfirmSortTable(boolean flag) {
		setBoolean("configuration.confirmsorttable", flag);
	}
	
	/** Gets if the confirmation if the table sort by column needs to be displayed. */
	public boolean isConfirmSortTable() {
		return getBoolean("configuration.confirmsorttable", false);
	}
	
	
	/** Gets if the confirmation if an own order cancel needs to be displayed. */
	public boolean isConfirmOrderCancel() {
		return getBoolean("configuration.confirm_ordercancel", true);
	}
	
	/** Sets if the confirmation if own order cancel needs to be displayed. */
	public void setConfirmOrderCancel(boolean flag) {
		setBoolean("configuration.confirm_ordercancel", flag);
	}

	/** Gets if the confirmation by activation or deactivation multiple of orders needs to be displayed. */
	public boolean isConfirmMultiOrderActivateDeactivate() {
		return getBoolean("configuration.confirm_multiorder_activate", true);
	}
	
	/** Sets if the confirmation by activation or deactivation multiple of orders needs to be displayed. */
	public void setConfirmMultiOrderActivateDeactivate(boolean flag) {
		setBoolean("configuration.confirm_multiorder_activate", flag);
	}

	/** Gets if the dayly validity for an order should be set as a default. */
	public boolean isOrderDailyValidity() {
		return getBoolean("configuration.orderdailyvalidity", true);
	}
	
	/** Sets if the dayly validity for an order should be set as a default. */
	public void setOrderDailyValidity(boolean flag) {
		setBoolean("configuration.orderdailyvalidity", flag);
	}
	
	public boolean isLoginWithSessionTan() {
		return getBoolean("configuration.loginwithsessiontan", true);
	}

	public void setLoginWithSessionTan(boolean flag) {
		setBoolean("configuration.loginwithsessiontan", flag);
	}

	/**
	 * Gets if the account combo box on the main window should be visible.
	 * @return the account combobox visibility
	 */
	public boolean isBillingAccountVisible() {
		return getBoolean("configuration.billingaccountvisible", false);
	}
	
	/**
	 * Sets the account combo box visibility.
	 * @param flag visible or not?
	 */
	public void setBillingAccountVisible(boolean flag) {
		setBoolean("configuration.billingaccountvisible", flag);
	}
	
	/**
	 * Is the predefined Order button visible on the main window.
	 * @return the predefined button visibility
	 */
	public boolean isPredefinedOrderButtonVisible() {
		return getBoolean("configuration.predefinedOrderButtonVisible", true);
	}
	
	/**
	 * Sets the predefined order button visibility.
	 * @param flag visible or not?
	 */
	public void setPredefinedOrderButtonVisible(boolean flag) {
		setBoolean("configuration.predefinedOrderButtonVisible", flag);
	}

	/**
	 * Is the inactive order button visible on the main window.
	 * @return inactive order button visibility
	 */
	public boolean isInactiveOrderButtonVisible() {
		return getBoolean("configuration.inactiveOrderButtonVisible", true);
	}
	
	/**
	 * Sets the inactive order button visibility.
	 * @param flag visible or not?
	 */
	public void setInactiveOrderButtonVisible(boolean flag) {
		setBoolean("configuration.inactiveOrderButtonVisible", flag);
	}

	public boolean isPullKursPanelVisible() {
		return getBoolean("configuration.pullkurspanelvisible", false);
	}

	public void setPullKursPanelVisible(boolean flag) {
		setBoolean("configuration.pullkurspanelvisible", flag);
	}

	public String getAlertLowLimitType() {
	    return getString("configuration.alerts.lowAlertType");
	}

	public void setAlertLowLimitType(String type) {
	    setString("configuration.alerts.lowAlertType", type);
	}

	public String getAlertHighLimitType() {
	    return getString("configuration.alerts.highAlertType");
	}

	public void setAlertHighLimitType(String type) {
	    setString("configuration.alerts.highAlertType", type);
	}
	
	public boolean isEntryPanelVertical() {
		// A value in the user config wins. Without one, the application setting is used,
		// defaulting to true.
		return getElement("configuration.panels.entrypanelvertical") != null ?
			   getBoolean("configuration.panels.entrypanelvertical") :
			   OSGiServices.get(IConfigurationService.class).getBoolean("configuration.panels.entrypanelvertical", true);
	}
		
	
	// the default <code>Color</code> in pricewatchlist
	public void setSelectorTopColor(Color aColor) {
		setColor("configuration.colors.selectorTopColor", aColor);
	}
	
	public Color getSelectorTopColor() {
		return getColor("configuration.colors.selectorTopColor",new Color(180, 255, 180));
	}
	
	public void setSelectorBottomColor(Color aColor) {
		setColor("configuration.colors.selectorBottomColor", aColor);
	}
	
	public Color getSelectorBottomColor() {
		return getColor("configuration.colors.selectorBottomColor",new Color(255, 180, 180));
	}
	

	public void setEntryPanelVertical(boolean flag) {
		setBoolean("configuration.panels.entrypanelvertical", flag);
	}

	public void setTraderProtocolPort(int port) {
		setInt("application.socket", port);
	}

	public int getTraderProtocolPort() {
		return getInt("application.socket", 4242);
	}
	
	public void setUserPath(String path) {
		setString("configuration.userPath",path);
	}

	public String getUserPath() {
		return getString("configuration.userPath");
	}

	public boolean isLogging() {
		// Read from user_common for every account, and only from the user config. Without a value
		// the result is false.
		Boolean isLogging = conf.getBoolean("user_common.gui.logging");
		if (isLogging != null) {
			return isLogging.booleanValue();
		}
		// Do not read default setting from application setting, logging is only triggered by values set in user config.
		return false;
	}
	
	public void setLogging(boolean enable) {
		conf.setBoolean("user_common.gui", "logging",enable);
	}
	
	public boolean isStatisticLogging() {
		
		Boolean isStatisticLogging = conf.getBoolean("user_common.gui.statisticlogging");
		if (isStatisticLogging != null) {
			return isStatisticLogging.booleanValue();
		}
		// Do not read default setting from application setting, logging is only triggered by values set in user config.
		return false;
	}

	public void setStatisticLogging(boolean enable) {
		conf.setBoolean("user_common.gui", "statisticlogging", enable);
	}

	/**
	 * Sets if the close standard module warning is shown.
	 * @param flag
	 */
	public void setShowCloseStandardWarning(boolean flag) {
		setBoolean("configuration.closeStandard", flag);
	}

	/**
	 * Sets if the debug mode exit warning is shown.
	 * @param flag
	 */
	public void setShowDebugLoggingWarning(boolean flag) {
		setBoolean("configuration.deactivateDebugging", flag);
	}
	
	/**
	 * Gets if the close standard module warning is shown.
	 */
	public boolean isShowCloseStandardWarning() {
        return getBoolean("configuration.closeStandard", true);
	}
	
	/**
	 * Gets if the debug mode exit warning is shown.
	 */
	@Override
	public boolean isShowDebugLoggingWarning() {
        return getBoolean("configuration.deactivateDebugging", false);
	}
	
	/**
	 * Sets if the close volatile watchlist warning is shown.
	 * @param flag
	 */
	public void setShowCloseVolatileWarning(boolean flag) {
		setBoolean("configuration.closeVolatile", flag);
	}
	
	/**
	 * Gets if the close volatile watchlist warning is shown.
	 */
	@Override
	public boolean isShowCloseVolatileWarning() {
		return getBoolean("configuration.closeVolatile", true);
	}
	
	/**
	 * Gets if the close watchlist warning is shown.
	 */
	@Override
	public boolean isShowCloseWatchlistWarning() {
		return getBoolean("configuration.closeWatchlist", true);
	}
	
	/**
	 * Gets if the close chart warning is shown.
	 */
	@Override
	public boolean isShowCloseChartWarning() {
		return getBoolean("configuration.closeChart", true);
	}
	
	/**
	 * Sets if the close chart warning is shown.
	 * @param flag
	 */
	@Override
	public void setShowCloseChartWarning(boolean flag) {
		setBoolean("configuration.closeChart",flag);
	}
	
	/**
	 * Gets if the GT dialog is shown on order entry.
	 */
	@Override
	public boolean isGTDialogOrderEntry() {
		return getBoolean("configuration.gTDialogOrderEntry", true);
	}
	
	/**
	 * Sets if the GT dialog is shown on order entry.
	 * @param flag
	 */
	@Override
	public void setGTDialogOrderEntry(boolean flag) {
		setBoolean("configuration.gTDialogOrderEntry",flag);
	}
	
	/**
	 * Gets if the GT dialog is shown on order change/cancel.
	 */
	@Override
	public boolean isGTDialogOrderChangeCancel() {
		return getBoolean("configuration.gTDialogOrderChangeCancel", true);
	}
	
	/**
	 * Sets if the GT dialog is shown on order change/cancel.
	 * @param flag
	 */
	public void setGTDialogOrderChangeCancel(boolean flag) {
		setBoolean("configuration.gTDialogOrderChangeCancel",flag);
	}
	
	/**
	 * Sets if the close watchlist warning is shown.
	 * @param flag
	 */
	@Override
	public void setShowCloseWatchlistWarning(boolean flag) {
		setBoolean("configuration.closeWatchlist",flag);
	}
	
	/** Converts the given string to a color instance. */
	public static Color convertColor(String colorString) {
		return StrUtil.stringToColor(colorString);
	}
	
	/** @return true if proxy should be used */
	public boolean useProxy() {
		// Proxy settings live under "user_common." and are shared by all accounts.
		return getBaseBoolean("user_common.", "communication", "proxy.use", false);
	}

	/** Sets if proxy should be used */
	public void setUseProxy(boolean useIt) {
		setBaseBoolean("user_common.", "communication", "proxy.use", useIt);
	}

	/** @return true if using a socks proxy */
	public boolean isSocksProxy() {
		return getBaseBoolean("user_common.", "communication", "proxy.socks", false);
	}

	public boolean isHttpProxy() {
		// Any non-SOCKS setting counts as HTTP, including when no proxy is used.
		return !isSocksProxy();
	}

	/** Sets if using a socks proxy */
	public void setSocksProxy(boolean useIt) {
		setBaseBoolean("user_common.", "communication", "proxy.socks", useIt);
	}

	/** @return proxy host address */
	public String getProxyHost() {
		return getBaseString("user_common.", "communication", "proxy.host", "");
	}

	/** Sets proxy host address */
	public void setProxyHost(String sHost) {
		setBaseString("user_common.", "communication", "proxy.host", sHost);
	}

	/** @return proxy port information */
	public String getProxyPort() {
		return getBaseString("user_common.", "communication", "proxy.port", "");
	}

	/** Sets proxy port information */
	public void setProxyPort(String sPort) {
		setBaseString("user_common.", "communication", "proxy.port", sPort);
	}

	/** @return true if authorization is used */
	public boolean getProxyAuthorization() {
		return getBaseBoolean("user_common.", "communication", "proxy.authorization", false);
	}

	/** Sets if authorization should be used */
	public void setProxyAuthorization(boolean enable) {
		setBaseBoolean("user_common.", "communication", "proxy.authorization", enable);
	}

	/** @return used name to authenticate at the proxy */
	public String getProxyUser() {
		String user = getBaseString("user_common.", "communication", "proxy.user", null);
		if (user != null) {
			// Stored encrypted and decrypted on read. A value absent from both configs stays null
			// and is not decrypted.
			user = decrypt(user);
		}
		return user; 
	}

	/** sets name used for proxy logon */
	public void setProxyUser(String user) {
		setBaseString("user_common.", "communication", "proxy.user", encrypt(user));
	}

	/** @return password used to authenticate at the proxy */
	public String getProxyPass() {
		String pass = getBaseString("user_common.", "communication", "proxy.pass", null);
		if (pass != null) {
			pass = decrypt(pass);
		}
		return pass;
	}

	/** sets password for proxy authentication */
	public void setProxyPass(String pass) {
		setBaseString("user_common.", "communication", "proxy.pass", encrypt(pass));
	}

	public int getQuoteTrafic(String accountID) {
		// Reads "user_<accountID>.gui.configuration.quotetrafic", the key setQuoteTrafic writes
		// when that account is current. It defaults to 0.
		return getBaseInt("user_" + accountID + ".", "gui", QUOTE_TRAFIC_KEY, 0);
		}

	public void setQuoteTrafic(int trafic) {
		setInt(QUOTE_TRAFIC_KEY, trafic);
	}

	public boolean isDesktopSnapToGrid() {
		return getBoolean("configuration.desktop.snapToGrid", false);
	}

	public int getDesktopVerticalGridSize() {
		return getInt("configuration.desktop.verticalGridSize", 5);
	}

	public int getDesktopHorizontalGridSize() {
		return getInt("configuration.desktop.horizontalGridSize", 5);
	}

	public boolean isDesktopSnapToFrames() {
		return getBoolean("configuration.desktop.snapToFrames", false);
	}
	
	public boolean isDesktopSnapToBorder() {
		return getBoolean("configuration.desktop.snapToBorder", false);
	}

	public void setDesktopSnapToGrid(boolean snapToGrid) {
		setBoolean("configuration.desktop.snapToGrid", snapToGrid);
	}

	public void setDesktopVerticalGridSize(int size) {
		setInt("configuration.desktop.verticalGridSize", size);
	}

	public void setDesktopHorizontalGridSize(int size) {
		setInt("configuration.desktop.horizontalGridSize", size);
	}
	
	public void setDesktopSnapToFrames(boolean snapToFrames) {
		setBoolean("configuration.desktop.snapToFrames", snapToFrames);
	}

	public void setDesktopSnapToBorder(boolean snapToBorder) {
		setBoolean("configuration.desktop.snapToBorder", snapToBorder);
	}	
	
	public void setDefaultIncreaseBackground(Color col) {
		setColor("configuration.defaultcolor.increasebackground", col);
	}

	public Color getDefaultIncreaseBackground() {
		return getColor("configuration.defaultcolor.increasebackground", Colors.VALUE_UP_BACKGROUND);
	}

	public void setDefaultIncreaseForeground(Color col) {
		setColor("configuration.defaultcolor.increaseforeground", col);
	}

	public Color getDefaultIncreaseForeground() {
		return getColor("configuration.defaultcolor.increaseforeground", Colors.VALUE_UP_FOREGROUND);
	}

	public void setDefaultDecreaseBackground(Color col) {
		setColor("configuration.defaultcolor.decreasebackground", col);
	}

	public Color getDefaultDecreaseBackground() {
		return getColor("configuration.defaultcolor.decreasebackground", Colors.VALUE_DOWN_BACKGROUND);
	}

	public void setDefaultDecreaseForeground(Color col) {
		setColor("configuration.defaultcolor.decreaseforeground", col);
	}

	public Color getDefaultDecreaseForeground() {
		return getColor("configuration.defaultcolor.decreaseforeground", Colors.VALUE_DOWN_FOREGROUND);
	}
	
	/**
	 * Set a configuration
	 * @param xConfig		new config
	 */
	public void setConfig(IXmlBaseConfiguration xConfig) {
		this.conf = xConfig;
	}
	
	/**
	 * Copies user.xml into the backup directory and removes the oldest backups.
	 * @see com.brataza.service.core.IUserConfiguration#saveBackup()
	 */
	public void saveBackup() {
		if (filename != null && filename.length() != 0) {
			try {
				// copy user.xml to include version in name
				String backupFile = buildBackupFileName();
				backupUserConfToFile(backupFile);
				logger.log(3, backupFile + ": CREATED");
				// delete old back up files
				deleteOldBackups();
			} catch (Exception e) {
				logger.log(1, "Cannot create a backup file for user.xml", e);
			}
		}
	}

	/**
	 * private method written to delete old backup files, if they exceed the MAX_BACKUP_FILES variable
	 * definition. 
	 */
	private void deleteOldBackups() {
		// list files
		File[] files = new File(getBackupDirectory()).listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				// Only plain files named "user_*.xml" count as backups. Anything else in the
				// directory is never deleted.
				if (pathname.isFile() && pathname.getName().startsWith("user_") && pathname.getName().endsWith(".xml"))
					return true;
				return false;
			}
		});
		// sort with descending order
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File f1, File f2) {			
				// Newest first by modification time, so the first MAX_BACKUP_FILES entries are the
				// ones kept.
				return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
			}
		});
		// if number of files exceeds MAX_BACKUP_FILES, delete old files 
		int i = 0;
		for (File file : files) {
			// With 53 backups, the 50 newest are kept and the 3 oldest are deleted. A failed
			// delete is only logged.
			if (i < MAX_BACKUP_FILES) {
				i++;
				continue;
			}
			if (file.delete()) {
				logger.log(4, file + ": deleted");
			} else {
				logger.log(4, file + ": cannot be deleted");
			}
		}

	}

	/**
	 * get backup directory, creating it if needed;
	 * @return
	 */
	private String getBackupDirectory() {
		String separator = ATHomeDirConstants.SLASH;
		// The directory is taken as everything before the last ATHomeDirConstants.SLASH in
		// filename.
		int indexOfSeparator = filename.lastIndexOf(separator);
		String userDir = filename.substring(0, indexOfSeparator);
		String backupFolder = userDir + File.separator + "backup";
		File backupFolderFile = new File(backupFolder);
		if (!backupFolderFile.exists()) {
			backupFolderFile.mkdir();
			logger.log(4, "creating backup directory " + backupFolder);
		}
		return backupFolder;

	}

	/**
	 * This method is used to generate backup name for user.xml regarding release version.
	 * @return backupFileName 
	 */
	private String buildBackupFileName() {
		String currentVersion = getBaseString("program", "version");
		// Dots become underscores: version "2.14.3" with user file ".../user.xml" gives
		// ".../backup/user_2_14_3_<yyyyMMdd_HHmmss>.xml".
		currentVersion = currentVersion.replace('.', '_');
		String separator = ATHomeDirConstants.SLASH;
		int indexOfSlash = filename.lastIndexOf(separator);
		// The substring keeps the leading separator, which joins the name to the backup directory
		// below.
		String backupFile = filename.substring(indexOfSlash, filename.length());
		int indexOfExtension = backupFile.lastIndexOf('.');
		String fileExtension = backupFile.substring(indexOfExtension, backupFile.length());
		String backupFileName = backupFile.substring(0, indexOfExtension);
		StringBuffer sb = new StringBuffer(backupFileName).append('_').append(currentVersion).append("_")
				.append(getTimestamp()).append(fileExtension);
		// The "user_" prefix and ".xml" suffix this produces for user.xml are what
		// deleteOldBackups filters on.
		return getBackupDirectory() + sb.toString();
	}

	/**
	 * get Timestamp
	 * @return
	 */
	private String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return sdf.format(Calendar.getInstance().getTime());
	}

	/**
	 * Method for getting user Xml Delete Warning property
	 */
	@Override
	public boolean isShowUserXmlDeleteWarning() {
		return getBoolean("configuration.deleteUserXmlAfterATSession", true);
	}

	/**
	 * Method for setting user Xml Delete Warning property
	 */
	@Override
	public void setShowUserXmlDeleteWarning(boolean flag) {
		setBoolean("configuration.deleteUserXmlAfterATSession", flag);
	}

	/**
	 * Method for deleting user profile
	 */
	@Override
	public void deleteUserProfile() {
		
		System.out.println("The directory going to delete is "+homeDirHandler.getWorkDir());
		File directory = new File(homeDirHandler.getWorkDir());
		if(directory.exists()){
			deleteFolder(directory);
		}
			

	}
	
	/**
	 * Method for deleting the profile directory
	 */
	public static void deleteFolder(File folder) {
	    File[] files = folder.listFiles();
	    if(files!=null) { //null if not a directory or on I/O error
	        for(File f: files) {
	            if(f.isDirectory()) {
	            	deleteFolder(f);
	            } else {
	                f.delete();
	            }
	        }
	    }
	    // Children are deleted first because File.delete removes only empty directories. Failed
	    // deletes are ignored, and a folder that still holds content stays.
	    folder.delete();
	}
	
	@Override
	public void exportCurrentUserConfiguration(String userProfileName) {
		
		if (userProfileName != null && userProfileName.length() > 0) {
			synchronized (this) {
				RandomAccessFile ramfile = null;
				FileLock lock = null;
				InputStream ins = null;
				OutputStream outs = null;
				
				try {
					// "rw" creates the export file if it is absent. Existing content is truncated
					// below before the write.
					ramfile = new RandomAccessFile(userProfileName, "rw");
					lock = getFileLock(ramfile.getChannel());
					ins = new DelegatingInputStream(Channels.newInputStream(ramfile.getChannel()));
					outs = Channels.newOutputStream(ramfile.getChannel());

					// The export holds only a "config" root with copies of user_common and the
					// current account section. Other accounts are not exported.
					IXmlBaseConfiguration xmlExportFile = new XmlBaseConfig("config");
					
					copyData("user_common.".substring(0, "user_common.".length()-1), null, null, this.conf, xmlExportFile);
					copyData(accountPrefix.substring(0, accountPrefix.length()-1), null, null, this.conf, xmlExportFile);
                    
					xmlExportFile.getDocument().getDocumentElement().normalize();
					
					// write data into file
					ByteArrayOutputStream out = new ByteArrayOutputStream();					

					xmlExportFile.sendToStream(out);
					
					out.close();
					
					byte[] content = out.toByteArray();
					
					ramfile.seek(0);
					ramfile.setLength(0);
					outs.write(content);
					ins.close();
				}
				catch (Exception e) {
					logger.log(1, e);
				} 
				finally {
					releaseFileLock(lock);
					try {
						if (ramfile != null)
							ramfile.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	@Override
	public boolean importUserConfiguration(String userProfileName) throws UserConfException {
		boolean isSuccess = false;
		if (userProfileName != null && userProfileName.length() > 0) {
			synchronized (this) {
				RandomAccessFile fileImport = null;
				FileLock lockImport = null;
				InputStream instreamImport = null;
				RandomAccessFile fileTarget = null;
				FileLock lockTarget = null;
				InputStream instreamTarget = null;
				
				try {
					// Both files are opened "rw" and locked, the import file first and the target
					// second. Both locks stay held until finally releases them in reverse order.
					fileImport = new RandomAccessFile(userProfileName, "rw");
					lockImport = getFileLock(fileImport.getChannel());
					instreamImport = new DelegatingInputStream(Channels.newInputStream(fileImport.getChannel()));
					
					fileTarget = new RandomAccessFile(this.filename, "rw");
					lockTarget = getFileLock(fileTarget.getChannel());
					instreamTarget = new DelegatingInputStream(Channels.newInputStream(fileTarget.getChannel()));
					
					IXmlBaseConfiguration xmlTargetFile = new XmlBaseConfig(instreamTarget);
					IXmlBaseConfiguration xmlImportFile = new XmlBaseConfig(instreamImport);
					
					// The import must contain a <config> element. Otherwise nothing is changed and
					// false is returned.
					NodeList elementListConfig = xmlImportFile.getDocument().getElementsByTagName("config");
					if (elementListConfig.item(0) instanceof Element) {
						NodeList elementListCompany = xmlImportFile.getDocument().getElementsByTagName("company");
						String currentCompany = ClassResolver.getCountry();
						// The first <company> anywhere in the import decides. If it is missing,
						// item(0) is null and the resulting exception is logged, so false is
						// returned.
						String inCompany = ((Element) elementListCompany.item(0)).getTextContent();
						if (currentCompany.equals(inCompany)) {
							// For DE without the PRO modification, an import that carries any
							// <modification> element is rejected. The early return still runs
							// finally, so both locks are released.
							if (currentCompany.equals("DE") && !ClassResolver.isModification("PRO")
									&& xmlImportFile.getDocument().getElementsByTagName("modification").getLength() > 0) {
								return isSuccess;
							}
							Element elementConfig = (Element) elementListConfig.item(0);
							NodeList elementListUser = elementConfig.getChildNodes();
							boolean validUser = false;
							boolean doubleElement = false;
							String targetNodeName = null;
							// Counts the account sections, meaning "user_" children of <config>
							// other than user_common. With exactly one section, that section is
							// imported whatever its account name.
							for (int i = 0; i < elementListUser.getLength(); i++) {
								String tagName = elementListUser.item(i).getNodeName();
								if (tagName != null)
									if (!tagName.equals("user_common") && tagName.startsWith("user_")) {
										if (validUser)
											doubleElement = true;
										validUser = true;
										targetNodeName = tagName;
									}
							}
							// With several account sections, only the one named like the current
							// account may be imported. If it is absent, nothing is changed.
							if (doubleElement) {
								boolean accountNodeFound = false;
								String accountNodeName = accountPrefix.substring(0, accountPrefix.length() - 1);
								for (int i = 0; i < elementListUser.getLength(); i++) {
									String tagName = elementListUser.item(i).getNodeName();
									if (tagName != null)
										if (tagName.equals(accountNodeName)) {
											targetNodeName = tagName;
											accountNodeFound = true;
										}
								}
								if (!accountNodeFound) {
									return isSuccess;
								}
							}
							if (validUser) {
								// Only child elements of the current account section are removed.
								// Its text nodes and the element itself stay.
								Element deleteElement = xmlTargetFile.getElement(accountPrefix.substring(0, accountPrefix.length() - 1));
								if (deleteElement != null)
									removeChildElements(deleteElement);
								//copy user configuration
								copyChildSections(xmlImportFile, xmlTargetFile, xmlImportFile.getElement(targetNodeName));
								xmlTargetFile.getDocument().getDocumentElement().normalize();
								// Only the in-memory config is replaced here. The target file is
								// read, not written.
								conf = xmlTargetFile;
								logger.log(3, filename + ": SAVED");
								isSuccess = true;
							}
						}
					}

				}
				catch (UserConfException e) {
					throw e;
				}
				catch (Exception e) {
					logger.log(1, e);
				} 
				finally {
					releaseFileLock(lockTarget);
					releaseFileLock(lockImport);
					try {
						if (instreamTarget != null)
							instreamTarget.close();
						if (fileTarget != null) 
							fileTarget.close();
						if (instreamImport != null)
							instreamImport.close();
						if (fileImport != null) 
							fileImport.close();						
					} catch (Exception e) {
					}
				}
			}
		}
		return isSuccess;
	}

	private void removeChildElements(Element deleteElement) {
		NodeList elementList = deleteElement.getChildNodes();
		// Children are collected first and removed afterwards, because getChildNodes is live and
		// removing while iterating would skip nodes.
		ArrayList<Node> nodeList = new ArrayList<Node>();
		int len = elementList.getLength();
		for (int i = 0; i < len; i++) {
			Node x = elementList.item(i);
			if (x instanceof Element)
				nodeList.add(x);		
		}
		for (Node child : nodeList) {
			deleteElement.removeChild(child);
		}

	}
	
	private void copyChildSections(IXmlBaseConfiguration fromConfig, IXmlBaseConfiguration toConfig, Element sectionElement) {
		NodeList elementList = sectionElement.getChildNodes();
		int len = elementList.getLength();
		for (int i = 0; i < len; i++) {
			Node x = elementList.item(i);
			if (x instanceof Element) {
				// Each child moves from the import's section to the current account. For example,
				// "user_987.gui" is copied to "user_123.gui" when the prefix is "user_123.".
				String key = sectionElement.getNodeName() + "." + x.getNodeName();
				String subkey = accountPrefix + x.getNodeName();
				copyData(key, subkey, null, null, fromConfig, toConfig);
			}
		}		
	}

	/** Delegates reads to the wrapped stream; available() always reports 0. */
    private static class DelegatingInputStream extends InputStream {
    	/**
    	 * InputStream.close does nothing, so closing this wrapper leaves the file channel open.
    	 * Closing a stream from Channels.newInputStream would close the channel and end the lock
    	 * held on it, before the content is written back through the same channel.
    	 */
    	InputStream wrapped;

	    public DelegatingInputStream(InputStream is) {
	        wrapped = is;
	    }

	    public int read() throws IOException {
	        return wrapped.read();
	    }

	    public int read(byte b[], int off, int len) throws IOException {
	        return wrapped.read(b, off, len);
	    }
	    
	    public int available() throws IOException {
	    	return super.available();
	    }
    }
}
