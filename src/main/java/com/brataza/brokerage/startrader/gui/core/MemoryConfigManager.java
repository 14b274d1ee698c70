package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirConstants;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.module.updater.data.configuration.athomedir.ATPortableChecker;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.service.ui.UIService;
import com.brataza.util.Util;
import com.brataza.util.win32.RegistryKey;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is a singleton and manages the heap memory.
 */
public class MemoryConfigManager implements ConfigurationChangedListener {

	/** Logger. */
	private static Logger logger = Logger.getLogger(MemoryConfigManager.class.getName());

	//
	// ERROR CONSTANTS
	//
	public static final int ERR_MEMORY_COULD_NOT_READ = -1;
	/**
	 * The error codes are all negative, so read() can tell them apart from a real heap size and
	 * replace them with the default.
	 */
	public static final int ERR_MEMORY_COULD_NOT_WRITE = -2;
	public static final int ERR_WIN32_REGISTRY_PATH_NOT_PRESENT = -3;
	public static final int ERR_WIN32_REGISTRY_ENTRY_NOT_PRESENT = -4;
	public static final int ERR_OS_UNKNOWN = -5;

	/** Registry path on windows */
	private static String registryPath = null;

	/** Registry entry on windows. specifies the heap size argument */
	private static String registryEntry = null;

	/** The instance */
	protected static MemoryConfigManager instance = new MemoryConfigManager();

	/**
	 * Returns the instance of this singleton.
	 *
	 * @return the instance
	 */
	public static MemoryConfigManager getInstance() {
		// The instance is built eagerly at class load, so getInstance() never returns null.
		return instance;
	}

	/**
	 * Recreates this singleton.
	 */
	protected static void recreateInstance() {
		// The new instance starts without the cached config, LinuxProperty or plist node, but the
		// static registry path and entry are kept.
		instance = new MemoryConfigManager();
	}

	/**
	 * This method is used by at-runner to set the registry-path on windows.
	 * @param registryPathAtRunner the registry-path
	 */
	public static void setRegistryPathFromAtRunner(String registryPathAtRunner) {
		// Until this is called, getRegistryKey() returns null, so Windows registry reads and
		// writes fail.
		registryPath = registryPathAtRunner;
	}

	/**
	 * This method is used by at-runner to set the registry-entry on windows.
	 * @param registryEntryAtRunner the registry entry
	 */
	public static void setRegistryEntryFromAtRunner(String registryEntryAtRunner) {
		registryEntry = registryEntryAtRunner;
	}

	//
	// ATTRIBUTES
	//
	private LinuxProperty linuxProperty = null;

	/** Path of the memory.config file on Linux. */
	protected static final String PROP_FILE_LINX = ATHomeDirHandler.getInstance().getATHomeDir() + "memory.config";

	/**
	 * The path to the plist file
	 */
	private static final String plistPath = "../Info.plist";

	/**
	 * This is the text node holding the VM arguments, cached after the first parse. Writes change
	 * it in place, so later reads see the new value without parsing again.
	 */
	private Node vmArgsNode = null;

	/**
	 * The config wrapped by this class
	 */
	private MemoryConfig config;

	/**
	 * Constructor. Singleton. Use the getInstance method instead.
	 */
	protected MemoryConfigManager() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.brataza.service.core.events.ConfigurationChangedListener#configChanged(com.brataza.service.core.events.ConfigurationChangedEvent)
	 */
	@Override
	public void configChanged(ConfigurationChangedEvent event) {
		// The event source must be a MemoryConfig; any other source throws ClassCastException.
		MemoryConfig memoryConfig = (MemoryConfig) event.getSource();
		write(memoryConfig.getSize());
	}

	/**
	 * Creates a {@link MemoryConfig} object and initializes it with the current value.
	 *
	 * @return the {@link MemoryConfig} object
	 */
	public MemoryConfig getConfig() {
		if (config == null) {
			// The listener is registered only once, when the config is created, so each later size
			// change on it is written straight back to the platform store.
			config = new MemoryConfig();
			config.setSize(read());
			config.addConfigurationChangedListener(this);
		}
		return config;
	}

	/**
	 * Writes the given value.
	 *
	 * @param memorySize the value
	 */
	public void write(int memorySize) {
		boolean successful = false;
		// A size outside the range makes no platform write and shows only the write error. An
		// unknown OS shows the OS error and then the write error.
		if (isSizeValid(memorySize)) {
			if (Util.isWindowsOs()) {
				successful = writeMemoryWindows(memorySize);
			} else if (Util.isLinuxOs()) {
				successful = writeMemoryLinux(memorySize);
			} else if (Util.isMacOs()) {
				successful = writeMemoryMac(memorySize);
			} else {
				showError(ERR_OS_UNKNOWN);
			}
		}

		if (!successful) {
			showError(ERR_MEMORY_COULD_NOT_WRITE);
		}
	}

	/**
	 * Reads the heap memory.
	 * @return the heap mem as defined in arg -Xmx, or the default memory
	 * size in case of an error. Will not return negative values.
	 */
	public int read() {
		// This 512 default is also kept on an OS that is neither Linux, Windows nor Mac.
		int memory = 512;

		if (Util.isLinuxOs()) {
			memory = readMemoryLinux();
		} else if (Util.isWindowsOs()) {
			memory = readMemoryWindows();
		} else if (Util.isMacOs()) {
			memory = readMemoryMac();
		}

		// This maps the negative error codes from the platform readers back to the 512 default.
		if (memory < 0) {
			memory = 512;
		}

		return memory;
	}

	/**
	 * Shows an error message.
	 *
	 * @param errorCode the error code
	 */
	private void showError(int errorCode) {
		String key;

		switch (errorCode) {
		case ERR_MEMORY_COULD_NOT_READ:
			key = "GlobalPrefsDlg.memory.read.error";
			break;
		case ERR_MEMORY_COULD_NOT_WRITE:
			key = "GlobalPrefsDlg.memory.write.error";
			break;
		case ERR_WIN32_REGISTRY_PATH_NOT_PRESENT:
			key = "GlobalPrefsDlg.memory.read.error.REGISTRY_PATH_NOT_PRESENT";
			break;
		case ERR_WIN32_REGISTRY_ENTRY_NOT_PRESENT:
			key = "GlobalPrefsDlg.memory.read.error.REGISTRY_ENTRY_NOT_PRESENT";
			break;
		case ERR_OS_UNKNOWN:
			key = "GlobalPrefsDlg.memory.os.error";
			break;
		// Unknown codes fall back to the general read-error text.
		default:
			key = "GlobalPrefsDlg.memory.read.error";
			break;
		}

		OSGiServices.get(UIService.class).getMessageHandler()
				.showNLSSystemError(key, GlobalPrefsDlg.getInstance());
	}

	/**
	 * Returns <code>true</code> if this manager is available on the running operating-system.
	 *
	 * @return <code>true</code> if this manager is available on the running operating-system
	 */
	public boolean isAvailable() {
		boolean available = true;
		// Only Linux can be unavailable: it needs a readable memory.config. Other systems always
		// report true.
		if (Util.isLinuxOs()) {
			available = getPropLinux().isAvailable();
		}
		return available;
	}

	/**
	 * Returns the initial heap memory specified in the given string.
	 * @param sInitialHeap the heap memory as string
	 * @return the initial heap memory specified in the given string and
	 * returns the default heap memory in case of an error or given <code>null</code>
	 */
	protected int initSize(String sInitialHeap) {
		// No range check happens here. Null, an empty string or a non-number all give 512.
		int memory = 512;
		if ((sInitialHeap != null) && !"".equals(sInitialHeap)) {
			try {
				memory = Integer.parseInt(sInitialHeap);
			}
			catch (NumberFormatException formatExp) {
				logger.log(1, formatExp);
			}
		}
		return memory;
	}

	/**
	 * Reads the heap memory on Windows.
	 *
	 * @return the heap memory on Windows
	 */
	protected int readMemoryWindows() {
		if (RegistryKey.isRegistryPresent()) {
			RegistryKey registryKey = getRegistryKey();
			if (registryKey == null) {
				return ERR_WIN32_REGISTRY_PATH_NOT_PRESENT;
			} else {
				if (registryEntry != null) {
					String registryValue = registryKey.getValue(registryEntry);
					if (registryValue != null) {
						return initSize(getXmxFromText(registryValue));
					}
				} else {
					return ERR_WIN32_REGISTRY_ENTRY_NOT_PRESENT;
				}
			}
		}

		// This is reached when there is no registry or the entry has no value.
		return ERR_MEMORY_COULD_NOT_READ;
	}

	/**
	 * Reads the heap memory on Linux.
	 *
	 * @return the heap memory on Linux
	 */
	protected int readMemoryLinux() {
		return initSize(getPropLinux().getMemorySize());
	}

	/**
	 * Reads the heap memory on Mac.
	 *
	 * @return the heap memory on Mac
	 */
	protected int readMemoryMac() {
		Node xmxNode = null;
		try {
			xmxNode = getVmArgsFromPlist();
			// If no -Xmx string is found, the null node throws here, and the catch below turns
			// that into the read-error code.
			return initSize(getXmxFromText(xmxNode.getNodeValue()));
		} catch (SAXException e) {
			logger.log(1, e);
		} catch (IOException e) {
			logger.log(1, e);
		} catch (ParserConfigurationException e) {
			logger.log(1, e);
		} catch (FactoryConfigurationError e) {
			logger.log(1, e);
		} catch (Exception e) {
			logger.log(1, e);
		}
		return ERR_MEMORY_COULD_NOT_READ;
	}

	/**
	 * Reads the Xmx value out of the portable properties file.
	 * 
	 * @return the memory argument, or -1 if none was found
	 */
	public static int getMemoryOutOfPortableProperty() {
		String userDir = ATHomeDirConstants.USER_DIR + ATHomeDirConstants.SLASH;

		int memory = -1;

		File portablePropertiesFile = new File(userDir + "portable.properties");

		try (BufferedReader buffReader = new BufferedReader(new FileReader(portablePropertiesFile))) {
			String line = "";
			while ((line = buffReader.readLine()) != null) {
				// Example: the line "-Xms64M -Xmx768M" splits on '-' into "Xmx768M ", and
				// stripping "Xmx", "M" and spaces gives 768. The last match in the file wins. An
				// unparsable value ends the loop through the catch.
				if (line.contains("Xmx")) {
					String[] args = line.split("-");
					for (String prop : args) {
						if (prop.contains("Xmx")) {
							memory = Integer.parseInt(prop.replaceAll("Xmx", "").replaceAll("M", "").trim());
						}
					}
				}
			}
			buffReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return memory;
	}

	/**
	 * Writes the Xmx value to the portable properties file.
	 * 
	 * @param memorySize memory argument
	 */
	protected void writeToPortableProperty(int memorySize) {
		String userDir = ATHomeDirConstants.USER_DIR + ATHomeDirConstants.SLASH;

		File portablePropertiesFile = new File(userDir + "portable.properties");
		File tempFile = new File(userDir + "portable.properties" + ".temp");
		System.out.println("Memory: Propertie file is: " + portablePropertiesFile.toString());
		try (BufferedReader buffReader = new BufferedReader(new FileReader(portablePropertiesFile));
				BufferedWriter buffWriter = new BufferedWriter(new FileWriter(tempFile))) {
			String line = "";
			while ((line = buffReader.readLine()) != null) {
				// Only values of 3 or 4 digits followed by M are replaced, e.g. "Xmx512M" becomes
				// "Xmx1024M". Other lines are copied unchanged, with CRLF line ends.
				buffWriter.append(line.replaceAll("Xmx[0-9]{3,4}M", "Xmx" + memorySize + "M"));
				buffWriter.append("\r\n");

			}
			buffWriter.close();

			// Do some renamings
			buffReader.close();
			// The reader is closed first because Windows cannot delete a file that is still open.
			portablePropertiesFile.delete();
			tempFile.renameTo(portablePropertiesFile);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the heap memory on Windows.
	 *
	 * @param value the heap memory
	 * @return <code>true</code> if writing the memory configuration was successful <code>false</code> otherwise
	 */
	protected boolean writeMemoryWindows(int value) {
		// Portable Anwendung
		if (ATPortableChecker.isPortableApplication()) {
			// True means only that the user dir is accessible. writeToPortableProperty handles its
			// own exceptions and returns nothing.
			if (ATPortableChecker.checkAccess(ATHomeDirConstants.USER_DIR)) {
				writeToPortableProperty(value);
				System.out.println("Memory Changed: wrote " + value + " to Portable-Properties");
				return true;
			}
			return false;
			// Keine Portable-Anwendung
		} else {
			if (RegistryKey.isRegistryPresent()) {
				RegistryKey registryKey = getRegistryKey();
				if (registryKey == null) {
					return false;
				} else {
					if (registryEntry != null) {
						String registryValue = registryKey.getValue(registryEntry);
						if (registryValue != null) {
							String registryNewValue = getUpdatedXmxArgString(registryValue, value);
							if ((registryNewValue != null) && !"".equals(registryNewValue)) {
								if (registryKey.setValue(registryEntry, registryNewValue)) {
									return true;
								}
							}
						}
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Writes the heap memory on Linux.
	 *
	 * @param value the heap memory
	 * @return <code>true</code> if writing the memory configuration was successful <code>false</code> otherwise
	 */
	protected boolean writeMemoryLinux(int value) {
		if (ATPortableChecker.isPortableApplication()) {
			if (ATPortableChecker.checkAccess(ATHomeDirConstants.USER_DIR)) {
				writeToPortableProperty(value);
				return true;
			}
			return false;
		} else {
			// The same field that read() uses is updated before storing, so a later read in this
			// session returns the new value.
			getPropLinux().setNewMemorySize(String.valueOf(value));
			return getPropLinux().store();
		}
	}

	/**
	 * Writes the heap memory on Mac.
	 *
	 * @param value the heap memory
	 * @return <code>true</code> if writing the memory configuration was successful <code>false</code> otherwise
	 */
	protected boolean writeMemoryMac(int value) {
		if (ATPortableChecker.isPortableApplication()) {
			if (ATPortableChecker.checkAccess(ATHomeDirConstants.USER_DIR)) {
				writeToPortableProperty(value);
				return true;
			}
			return false;
		} else {

			Node xmxNode = null;
			try {
				xmxNode = getVmArgsFromPlist();
			} catch (FactoryConfigurationError e) {
				logger.log(1, e);
			} catch (Exception e) {
				logger.log(1, e);
			}

			// A plist without a -Xmx string, or one that cannot be parsed, is reported as a failed
			// write.
			if ((xmxNode == null) || "".equals(xmxNode.getNodeValue())) {
				return false;
			} else {
				String updatedArgValueString = getUpdatedXmxArgString(xmxNode.getNodeValue(), value);
				if ((updatedArgValueString == null) || "".equals(updatedArgValueString)) {
					return false;
				} else {
					xmxNode.setNodeValue(updatedArgValueString);

					Document xmlDoc = xmxNode.getOwnerDocument();
					Source source = new DOMSource(xmlDoc);
					Result result = new StreamResult(plistPath);

					try {
						Transformer transformer = TransformerFactory.newInstance().newTransformer();
						if (xmlDoc.getDoctype() != null) {
							// An identity transform does not write the DOCTYPE by itself, so the
							// plist's system id is copied across to keep it.
							transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, xmlDoc.getDoctype().getSystemId());
						}

						transformer.transform(source, result);
					} catch (TransformerConfigurationException e) {
						logger.log(1, e);
						return false;
					} catch (TransformerFactoryConfigurationError e) {
						logger.log(1, e);
						return false;
					} catch (TransformerException e) {
						logger.log(1, e);
						return false;
					}

					return true;
				}
			}
		}
	}

	/**
	 * Returns the Win32-registry-key.
	 *
	 * @return the Win32-registry-key
	 */
	protected RegistryKey getRegistryKey() {
		if (registryPath == null) {
			return null;
		}
		// The key is always relative to Software\ATrader, with the at-runner path appended.
		return new RegistryKey("Software\\ATrader\\" + registryPath);
	}

	/**
	 * Returns the String with the updated memory argument.
	 *
	 * @param commandString the String which contains the old memory argument
	 * @param value the new memory argument as integer-value
	 * @return the String with the updated memory argument
	 */
	protected String getUpdatedXmxArgString(String commandString, int value) {
		StringTokenizer commandTokens = new StringTokenizer(commandString, " ");
		while (commandTokens.hasMoreTokens()) {
			String token = commandTokens.nextToken();
			// The first token beginning with -Xmx decides the match. The splice then uses the
			// first "-Xmx" in the whole string.
			if (token.startsWith("-Xmx")) {
				// start index of the -Xmx String
				int startIndex = commandString.indexOf("-Xmx");

				// String that comes after the memory argument
				int restIndex = commandString.indexOf("M ", startIndex);
				// Example: "-Xms64M -Xmx512M -Dfoo" with value 1024 gives "-Xms64M -Xmx1024M
				// -Dfoo". If there is no "M " after -Xmx, everything after the argument is
				// dropped.
				String commandStringRest = restIndex < 0 ? "" : commandString.substring(restIndex + 1);

				// String that comes before the -Xmx argument
				String firstPart = commandString.substring(0, startIndex);

				return firstPart + "-Xmx" + value + "M" + commandStringRest;
			}
		}
		// A null result makes the callers report the write as failed.
		return null;
	}

	/**
	 * Returns <code>true</code> if the given heap size is in range.
	 * The lower border is 256.
	 * The upper border depends on 64bit or 32bit operating-system.
	 *
	 * @param size the heap size
	 * @return <code>true</code> if the given heap size is in range
	 */
	protected boolean isSizeValid(int size) {
		// Both bounds are inclusive: 256 up to 1024, or up to 4096 on a 64-bit os.arch.
		if (size < 256 || size > getMaxMemory()) {
			return false;
		}
		return true;
	}

	/**
	 * Determines if system is using 64 or 32 bit OS.
	 * @return  the max memory size
	 */
	public static int getMaxMemory() {
		int maxMemory = 1024;
		// Any os.arch containing "64", such as "amd64", counts as 64-bit. "x86" gets 1024.
		if (System.getProperty("os.arch").indexOf("64") > -1) {
			maxMemory = 4096;
		}
		return maxMemory;
	}

	/**
	 * Returns the {@link LinuxProperty}.
	 *
	 * @return the {@link LinuxProperty}
	 */
	public LinuxProperty getPropLinux() {
		if (linuxProperty == null) {
			linuxProperty = new LinuxProperty();
		}
		return linuxProperty;
	}

	/**
	 * The path is relative, so "../Info.plist" is resolved against the working directory. The
	 * method returns null when no nested dict has a string starting with -Xmx.
	 */
	protected Node getVmArgsFromPlist() throws FactoryConfigurationError, Exception {
		if (vmArgsNode == null) {
			// Parse the plist file without resolving external entities
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities are switched off, so parsing only reads the plist file itself.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document xmlDoc = factory.newDocumentBuilder().parse(plistPath);
			Element plistElement = xmlDoc.getDocumentElement();

			// Retrieve the user properties dict
			NodeList mainList = plistElement.getElementsByTagName("dict").item(0).getChildNodes();

			// Search every nested dict for the string node starting with -Xmx
			for (int counter = 0; counter < mainList.getLength(); counter++) {
				if ("dict".equals(mainList.item(counter).getNodeName())) {
					NodeList plistList = mainList.item(counter).getChildNodes();

					for (int elementCounter = 0; elementCounter < plistList.getLength(); elementCounter++) {
						if ("string".equals(plistList.item(elementCounter).getNodeName()) && plistList.item(elementCounter).hasChildNodes() && !"".equals(
								plistList.item(elementCounter).getChildNodes().item(0).getNodeValue()) && plistList.item(elementCounter)
								.getChildNodes()
								.item(0)
								.getNodeValue()
								.startsWith("-Xmx")) {
							vmArgsNode = plistList.item(elementCounter).getChildNodes().item(0);
							return vmArgsNode;
						}
					}
				}
			}
		}
		return vmArgsNode;
	}

	/**
	 * Returns the heap memory out of the given string. If the given String does not contain a valid -Xmx arg <code>null</code> will
	 * be returned.
	 *
	 * @param text the String with the -Xmx argument
	 * @return the heap memory out of the given string
	 */
	protected String getXmxFromText(String text) {
		if ((text != null) && !"".equals(text)) {
			StringTokenizer commandTokens = new StringTokenizer(text, " ");
			while (commandTokens.hasMoreTokens()) {
				String token = commandTokens.nextToken();
				if (token.startsWith("-Xmx")) {
					// The last character is cut as the unit, e.g. "-Xmx512M" gives "512". A unit
					// is always assumed.
					return token.substring("-Xmx".length(), token.length() - 1).trim();
				}
			}
		}
		return null;
	}

	/**
	 * This class is a wrapper for the memory.config file (on linux)
	 */
	protected static class LinuxProperty {

		/** Configured JVM memory parameter */
		String xmxPrefix = "-Xmx";

		/** Configured JVM memory parameter */
		String memorySize;

		/** Configured JVM memory parameter */
		String unitSuffix = "M";

		/** Indicates if the memory manager is available on this operating-system. */
		boolean available = false;

		/** The memory.config properties-file */
		File file = null;

		/**
		 * Constructor.
		 */
		protected LinuxProperty() {
			// The file path is built once, at class load, by appending "memory.config" directly to
			// the home dir, so that dir has to end with a separator. If the file is missing,
			// available stays false.
			file = new File(PROP_FILE_LINX);
			loadIfExists();
		}

		/**
		 * Loads the property file if it exists.
		 */
		private void loadIfExists() {
			if (file.exists()) {
				load();
			}
		}

		/**
		 * Returns <code>true</code> if the memory manager for this properties is available on the running operating-system.
		 *
		 * @return <code>true</code> if the memory manager for this properties is available on this operating-system
		 */
		public boolean isAvailable() {
			return available;
		}

		/**
		 * Initializes this class according to the given String.
		 *
		 * @param line the String to load
		 */
		protected void load(String line) {
			if ((line != null) && !"".equals(line) && line.length() > xmxPrefix.length()) {
				// The expected form is "-Xmx<size><unit>". The 4-character prefix and the last
				// character are removed, e.g. "-Xmx768M" gives "768".
				memorySize = line.substring(xmxPrefix.length(), line.length() - 1);
				try {
					Integer.parseInt(memorySize);
					// Availability is set only when the size parses as an integer.
					available = true;
				}
				catch (NumberFormatException e) {
					logger.log(1, "Could not intitialize memory on Linux", e);
				}
			} else {
				logger.log(1, "Could not intitialize memory on Linux");
			}
		}

		/**
		 * Loads this class.
		 */
		protected void load() {
			FileInputStream fileStream = null;
			BufferedReader reader = null;
			try {
				fileStream = new FileInputStream(PROP_FILE_LINX);
				reader = new BufferedReader(new InputStreamReader(fileStream));

				String line;
				while ((line = reader.readLine()) != null) {
					// Only the first non-empty line is used. The rest of the file is ignored.
					if (!"".equals(line)) {
						load(line);
						break;
					}
				}
			}
			catch (FileNotFoundException e) {
				logger.log(1, e);
			}
			catch (IOException e) {
				logger.log(1, "Could not read linux property file for managing memory", e);
			}
			finally {
				if (reader != null) {
					try {
						reader.close();
					}
					catch (IOException e) {
						logger.log(2, "Could not close Reader", e);
					}
				}
				if (fileStream != null) {
					try {
						fileStream.close();
					}
					catch (IOException e) {
						logger.log(2, "Could not close Stream", e);
					}
				}
			}
		}

		/**
		 * Returns the current memory.
		 *
		 * @return the current memory
		 */
		protected String getMemorySize() {
			return memorySize;
		}

		/**
		 * Sets a new memory.
		 *
		 * @param memorySize the new memory
		 */
		public void setNewMemorySize(String memorySize) {
			this.memorySize = memorySize;
		}

		/**
		 * Returns the data of this class as it has to be stored in the Linux-property file.
		 *
		 * @return the data of this class as it has to be stored in the Linux-property file
		 */
		protected String getData() {
			return xmxPrefix + memorySize + unitSuffix;
		}

		/**
		 * Stores this class in the Linux-property file.
		 */
		public boolean store() {
			boolean success = false;
			FileOutputStream fileStream = null;
			BufferedWriter writer = null;
			try {
				// The whole file is overwritten with a single line such as "-Xmx1024M", with no
				// line break at the end.
				fileStream = new FileOutputStream(PROP_FILE_LINX);
				writer = new BufferedWriter(new OutputStreamWriter(fileStream));

				writer.write(getData());
				writer.flush();
				// This is set only after the flush, so a failed write returns false.
				success = true;
			}
			catch (FileNotFoundException e) {
				logger.log(1, "Could not find file <" + PROP_FILE_LINX + ">", e);
			}
			catch (IOException e) {
				logger.log(1, "Could not write to file <" + PROP_FILE_LINX + ">", e);
			}
			finally {
				try {

					if (writer != null) {
						writer.close();
					}
					if (fileStream != null) {
						fileStream.close();
					}
				}
				catch (IOException e) {
					logger.log(1, e);
				}
			}
			return success;
		}
	}
}
