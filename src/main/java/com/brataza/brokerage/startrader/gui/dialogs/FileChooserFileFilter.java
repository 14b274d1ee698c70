/*
 * A Swing file filter that accepts directories and any file whose extension, compared without
 * regard to case, has been registered. Extensions are stored in lowercase as keys of a Hashtable.
 * getDescription builds a label from the description and the extension list on first use and
 * caches it, and every setter that affects the label clears that cache so it is rebuilt on the
 * next call.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 *
 * convinience class to filter files
 */
public class FileChooserFileFilter extends FileFilter {
    /**
     * Only the keys are used; each value is the filter itself, which serves as a non-null marker
     * for the lookup in accept.
     */
    private Hashtable extensions = null;
    private String description = null;
    private String fullDescription = null;
    private boolean extensionListInDescription = true;

    public FileChooserFileFilter() {
        extensions = new Hashtable();
    }

    public FileChooserFileFilter(String extension) {
        this(extension, null);
    }

    public FileChooserFileFilter(String extension, String description) {
        this();
        if (extension != null) {
            addExtension(extension);
        }
        if (description != null) {
            setDescription(description);
        }
    }

    public FileChooserFileFilter(String filters[]) {
        this(filters, null);
    }

    public FileChooserFileFilter(String filters[], String description) {
        this();
        // A null array throws NullPointerException here, and a null element throws one when
        // addExtension lowercases it.
        for (int i = 0; i < filters.length; i++) {
            addExtension(filters[i]);
        }
        if (description != null) {
            setDescription(description);
        }
    }

    public boolean accept(File f) {
        if (f != null) {
            // Directories are always accepted so the user can navigate into them, whatever their
            // names.
            if (f.isDirectory()) {
                return true;
            }
            String extension = getExtension(f);
            if (extension != null && extensions.get(getExtension(f)) != null) {
                return true;
            }
        }

        return false;
    }

    public String getExtension(File f) {
        if (f != null) {
            String filename = f.getName();
            int i = filename.lastIndexOf('.');
            // A dot at index 0 or as the last character yields no extension: ".profile" and
            // "data." both return null and are rejected, while "Data.XML" returns "xml".
            if (i > 0 && i < filename.length() - 1) {
                return filename.substring(i + 1).toLowerCase();
            }
        }
        return null;
    }

    public void addExtension(String extension) {
        if (extensions == null) {
            extensions = new Hashtable(5);
        }
        extensions.put(extension.toLowerCase(), this);
        fullDescription = null;
    }

    public String getDescription() {
        if (fullDescription == null) {
            if (description == null || isExtensionListInDescription()) {
                // Example: description "Configs" with extensions xml and cfg gives "Configs (.xml,
                // .cfg)", and with no description gives "(.xml, .cfg)"; with no extensions the
                // parentheses are left empty. The extensions appear in the Hashtable's enumeration
                // order, which need not match the order in which they were added.
                fullDescription = description == null ? "(" : description + " ("; //$NON-NLS-1$ //$NON-NLS-2$
                // build the description from the extension list
                Enumeration extensionList = extensions.keys();
                if (extensionList.hasMoreElements()) {
                    fullDescription += ("." + (String) extensionList.nextElement()); //$NON-NLS-1$
                    while (extensionList.hasMoreElements()) {
                        fullDescription += (", ." + (String) extensionList.nextElement()); //$NON-NLS-1$
                    }
                }
                fullDescription += ")"; //$NON-NLS-1$
            } else {
                // This branch is reached only when a description exists and the extension list has
                // been switched off.
                fullDescription = description;
            }
        }
        return fullDescription;
    }

    public void setDescription(String description) {
        this.description = description;
        fullDescription = null;
    }

    /**
     * Determines whether the extension list (.jpg, .gif, etc) should
     * show up in the human readable description.
     *
     * Only relevent if a description was provided in the constructor
     * or using setDescription();
     */
    public void setExtensionListInDescription(boolean b) {
        extensionListInDescription = b;
        fullDescription = null;
    }

    public boolean isExtensionListInDescription() {
        return extensionListInDescription;
    }
}
