package com.brataza.brokerage.startrader.sound;

import com.brataza.service.core.sound.SoundFileFilter;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * This class is a custom file filter.
 * When looking for a file you must tell sometimes the kind of file you are looking for.
 * For example, if you just want to see images or text files this class allow you to.
 * To use this class you just have to add extensions matching files you want to see.
 * For example, for images extensions can be : .gif, .jpeg, .tif, .bmp, ...
 * 
 */
public class SoundFileFilterImpl extends FileFilter implements SoundFileFilter
{

	/**
	 * The set of extensions we manage. An Hastable is used because search in such a structure is quiet fast.
	 */
	private Hashtable	extensions	= null;

	/**
	 * Dialog box description.
	 * This description can just say for example "JPEG images files". After that it is completed by the list of extensions.
	 */
	private String		description	= null;

	/**
	 * Dialog box description used for display.
	 */
	private String		cachedDescription	= null;

	/**
	 * Creates a filter without any extension.
	 */
	public SoundFileFilterImpl()
	{
		extensions = new Hashtable();
	}

	/**
	 * Constructor with a file filter tructure.
	 * @param extension new file extension.
	 * @param description file filter description.
	 */
	public SoundFileFilterImpl(String extension, String description)
	{
		this();

		if (extension != null) {
			addExtension(extension);
		}

		if (description != null) {
			setDescription(description);
		}
	}

	/**
	 * Constructor with a file filter tructure.
	 * Filter description is created with the file filter (like "jpeg (.jpg, .jpeg)");
	 * @param filters vector of extensions
	 * @param strThisNewDescription file filter description.
	 */
	public SoundFileFilterImpl(String[] filters, String strThisNewDescription)
	{
		this();
		// filters must not be null, and neither may any entry, because addExtension lowercases
		// each one.
		for (int i = 0; i < filters.length; i++) {
			addExtension(filters[i]);
		}

		if (strThisNewDescription != null) {
			setDescription(strThisNewDescription);
		}
	}

	/**
	 * Gets the extension of a file.
	 * @param file
	 * @return the extension of <code>file</code> or null if there isn't
	 */
	public String getExtension(File file)
	{
		if (file != null) {
			String fileName = file.getName();
			int i = fileName.lastIndexOf('.');

			// The dot must be neither first nor last. "a.WAV" gives "wav", while ".wav" and "wav."
			// give null.
			if (i > 0 && i < (fileName.length() - 1)) {
				return fileName.substring(i + 1).toLowerCase();
			}

		}

		return null;
	}

	/**
	 * This method allows to tell if a file has to be displayed or nt in the file chooser dialog box.
	 * @param file file to test.
	 * @return true if the file has to be displayed, false instead.
	 */
	public boolean accept(File file)
	{
		if (file != null) {
			// Directories are always accepted so the chooser can still navigate into them.
			if (file.isDirectory()) {
				return true;
			}

			// Both the stored keys and the looked-up extension are lowercase, so matching ignores
			// case.
			if ((getExtension(file) != null) && (extensions.get(getExtension(file)) != null)) {
				return true;

			}
		}

		return false;
	}

	/**
	 * Add a new extension to the file filter.
	 * @param extension new file extension.
	 */
	public void addExtension(String extension)
	{

		if (extensions == null) {
			extensions = new Hashtable();
		}

		// The value is only a presence marker, and a duplicate extension just overwrites it.
		// Resetting the cache makes getDescription rebuild.
		extensions.put(extension.toLowerCase(), this);
		cachedDescription = null;
	}

	/**
	 * Returns the description of the filter.
	 */
	public String getDescription()
	{

		// The text is built once and kept until an extension or the description changes.
		// Extensions appear in Hashtable order, not insertion order, so "Audio" with wav and au
		// gives "Audio (.wav, .au)" or "Audio (.au, .wav)". With no extensions it gives "Audio
		// ()".
		if (cachedDescription == null) {
			cachedDescription = (description == null) ? "(" : description + " (";

			// build the description from the extension list
			Enumeration extensionsLocal = extensions.keys();

			if (extensionsLocal.hasMoreElements()) {
				cachedDescription += "." + (String)extensionsLocal.nextElement();

				while (extensionsLocal.hasMoreElements()) {
					cachedDescription += ", ." + (String)extensionsLocal.nextElement();
				}
			}
			cachedDescription += ")";
		}
		return cachedDescription;
	}

	/**
	 * Sets file filter description.
	 * @param strThisNewDescription file filter description.
	 */
	public void setDescription(String strThisNewDescription)
	{
		description = strThisNewDescription;
		cachedDescription = null;
	}

}
