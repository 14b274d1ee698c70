/*
 * Keeps checkbox entries in a map keyed by property key and syncs them with the user configuration
 * service under the "gui" section. read pulls stored booleans into entries that have a preference
 * key, and write pushes their states back before calling the inherited write. getCopy and
 * readFromCopy give a detached copy of the checked states. An edit can work on that copy and then
 * be applied back.
 */
package com.brataza.brokerage.startrader.gui.panels.model;

import com.brataza.brokerage.startrader.businessmodel.AbstractListenableConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of an model holding a list of checkboxes. Each CheckBox has a label text and is checked or not
 * depending on a preference key.
 */
public class ListOfCheckboxesConfigImpl extends AbstractListenableConfiguration  implements ListOfCheckboxesConfig {

    String configKey = null;
    /**
     * Raw map from String key to CheckboxPropertyImpl; insertion order is not kept, so iteration
     * order in read, write and getCopy is unspecified.
     */
    Map properties = new HashMap();

    public ListOfCheckboxesConfigImpl(String configKey) {
        this.configKey = configKey;
    }

    public void addProperty(String key, String propertyDescription, boolean checkedDefault) {
        // Chains through the 5- and 6-argument overloads, which ends with a null preference key,
        // an empty tooltip and a false fallback.
        addProperty(key, propertyDescription, checkedDefault, null, null);
    }

    /**
     * checkedDefault is the state right after adding. defaultChecked is only the fallback that
     * read uses when the preference has no stored value. For example, (true, false) shows checked
     * until read runs and finds nothing stored, which sets it to false.
     */
    public void addProperty(String key, String propertyDescription, boolean checkedDefault, String preferenceKey, String description, String tooltip, boolean defaultChecked) {
        CheckboxPropertyImpl prop = new CheckboxPropertyImpl();
        prop.checked = checkedDefault;
        prop.labelText = propertyDescription;
        prop.preferenceKey = preferenceKey;
        prop.descriptionText = description;
        prop.tooltip = tooltip;
        prop.defaultChecked = defaultChecked;
        // Adding an existing key replaces the earlier entry.
        this.properties.put(key, prop);
    }
    public void addProperty(String key, String propertyDescription, boolean checkedDefault, String preferenceKey, String description, String tooltip) {
        addProperty(key, propertyDescription, checkedDefault, preferenceKey, description, tooltip, false);
    }

    public void addProperty(String key, String propertyDescription, boolean checkedDefault, String preferenceKey, String description) {
        addProperty(key, propertyDescription, checkedDefault, preferenceKey, description, "");
    }

    public Map getProperties() {
        return this.properties;
    }

    public String getConfigurationKey() {
        return this.configKey;
    }

    /**
     * The copy's entries have null preference keys, so calling read or write on the copy never
     * touches stored preferences.
     */
    public Configuration getCopy() {
        ListOfCheckboxesConfig copy = createConfigModel();

        for (Iterator i = properties.keySet().iterator() ; i.hasNext();) {
            String key = (String) i.next();
            CheckboxPropertyImpl prop = (CheckboxPropertyImpl) properties.get(key);
            copy.addProperty(key, prop.labelText, prop.checked); // only label text and checked state are copied
        }
        return copy;
    }

    /**
     * Subclasses may override this to return their own type; otherwise the copy is a plain
     * ListOfCheckboxesConfigImpl with the same configuration key.
     */
    protected ListOfCheckboxesConfig createConfigModel() {
        return new ListOfCheckboxesConfigImpl(configKey);
    }

    /**
     * Walks this object's keys, not the source's, so the source must contain every key here or its
     * isChecked throws NullPointerException. Extra keys in the source are ignored.
     */
    public void readFromCopy(Configuration readfrom) {
        ListOfCheckboxesConfig fromConfig = (ListOfCheckboxesConfig) readfrom;

        for (Iterator i = properties.keySet().iterator() ; i.hasNext();) {
            String key = (String) i.next();
            CheckboxPropertyImpl thisProp = (CheckboxPropertyImpl) properties.get(key);
            thisProp.setChecked(fromConfig.isChecked(key));
        }

    }

    /**
     * Each state is stored as the string "true" or "false" before the inherited write runs.
     */
    public void write() {
        for (Iterator i = properties.keySet().iterator() ; i.hasNext();) {
            String key = (String) i.next();
            CheckboxPropertyImpl prop = (CheckboxPropertyImpl) properties.get(key);
            if ( prop != null) {
                if ( prop.preferenceKey != null ) {
                    OSGiServices.get(IUserConfiguration.class).setBaseString("gui", prop.preferenceKey, String.valueOf(prop.isChecked()));
                }
            }
        }
        super.write();
    }


    /**
     * Looks up each entry's stored boolean, falling back to its defaultChecked. An entry without a
     * preference key keeps its current state.
     */
    public void read() {
        for (Iterator i = properties.keySet().iterator() ; i.hasNext();) {
            String key = (String) i.next();
            CheckboxPropertyImpl prop = (CheckboxPropertyImpl) properties.get(key);
            if ( prop != null) {
                if ( prop.preferenceKey != null ) {
                    prop.setChecked(OSGiServices.get(IUserConfiguration.class).getBaseBoolean("gui", prop.preferenceKey, prop.defaultChecked));
                }
            }
        }
    }

    /**
     * An unknown key makes the map lookup return null, which throws NullPointerException here and
     * in setChecked.
     */
    public boolean isChecked(String property) {
        return ((CheckboxPropertyImpl) properties.get(property)).isChecked();
    }

    public void setChecked(String property, boolean checked) {
        ((CheckboxPropertyImpl) properties.get(property)).setChecked(checked);
    }

}
