package com.brataza.module.updater.util;

import com.brataza.module.updater.gui.components.StepDialog;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;

/**
 * State of one updater run: the start parameters, the installed (actual) and the offered (new)
 * configuration, the state of the update and the class path the program is started with.
 */
public class Parameters {

	/**
	 * One configuration as a version.xml describes it: the document, its start command and its
	 * resources by name.
	 */
	public static class Configuration {

		private Document versionDocument;
		private Command command;
		private Hashtable<String, Resource> resources = new Hashtable<String, Resource>();

		public Document getVersionDocument() {
			return versionDocument;
		}

		public void setVersionDocument(Document versionDocument) {
			this.versionDocument = versionDocument;
		}

		public Command getCommand() {
			return command;
		}

		public void setCommand(Command command) {
			this.command = command;
		}

		public Hashtable<String, Resource> getResources() {
			return resources;
		}

		public void setResources(Hashtable<String, Resource> resources) {
			this.resources = resources;
		}
	}

	private Configuration actConfig = new Configuration();
	private Configuration newConfig = new Configuration();

	/** company code in lower case, the language of version.xml */
	private String language;
	private String modification;
	/** the arguments handed on to the program */
	private List<String> paramList = new ArrayList<String>();

	private String currentVersion;
	private boolean versionChanged = false;
	private boolean hasChanges = false;
	private boolean updated = false;
	private boolean displayUpdateDialogs = false;
	private boolean patchEnable = true;

	private Command command;
	private URL[] classPath;
	private StepDialog stepDialog;

	private FileOutputStream fileOutputStream;
	private PrintStream printStream;

	public Configuration getActConfig() {
		return actConfig;
	}

	public void setActConfig(Configuration actConfig) {
		this.actConfig = actConfig;
	}

	public Configuration getNewConfig() {
		return newConfig;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getModification() {
		return modification;
	}

	public void setModification(String modification) {
		this.modification = modification;
	}

	/**
	 * @return the arguments handed on to the program
	 */
	public List<String> getParamList() {
		return paramList;
	}

	public void addParam(String param) {
		paramList.add(param);
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public boolean isVersionChanged() {
		return versionChanged;
	}

	public void setVersionChanged(boolean versionChanged) {
		this.versionChanged = versionChanged;
	}

	/**
	 * @return <code>true</code> if the resources differ although the version number is the same
	 */
	public boolean isHasChanges() {
		return hasChanges;
	}

	public void setHasChanges(boolean hasChanges) {
		this.hasChanges = hasChanges;
	}

	/**
	 * @return <code>true</code> if files were downloaded or copied, the program is then started
	 *         with <code>-changed</code>
	 */
	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public boolean isDisplayUpdateDialogs() {
		return displayUpdateDialogs;
	}

	public void setDisplayUpdateDialogs(boolean displayUpdateDialogs) {
		this.displayUpdateDialogs = displayUpdateDialogs;
	}

	/**
	 * @return <code>true</code> if resources may be built from patches
	 */
	public boolean isPatchEnable() {
		return patchEnable;
	}

	public Command getCommand() {
		return command;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	public URL[] getClassPath() {
		return classPath;
	}

	public void setClassPath(URL[] classPath) {
		this.classPath = classPath;
	}

	public StepDialog getStepDialog() {
		return stepDialog;
	}

	public void setStepDialog(StepDialog stepDialog) {
		this.stepDialog = stepDialog;
	}

	/**
	 * Stack traces go to the update log, opened on first use; while there is no update log yet, or
	 * it can not be written, to System.err.
	 * 
	 * @return the stream for error details
	 */
	public PrintStream getErrorStream() {
		if (printStream == null) {
			if (UpdaterLogger.getLogFile() == null) {
				return System.err;
			}
			try {
				fileOutputStream = new FileOutputStream(UpdaterLogger.getLogFile(), true);
				printStream = new PrintStream(fileOutputStream, true);
			} catch (Exception e) {
				return System.err;
			}
		}
		return printStream;
	}

	/**
	 * Flushes and closes the error stream.
	 */
	public void closePrintStream() {
		if (printStream != null) {
			printStream.close();
			printStream = null;
		}
	}

	/**
	 * Closes the file of the error stream, so the started program can use the log directory.
	 */
	public void closeFileOutputStream() {
		if (fileOutputStream != null) {
			try {
				fileOutputStream.close();
			} catch (Exception e) {
			}
			fileOutputStream = null;
			printStream = null;
		}
	}
}
