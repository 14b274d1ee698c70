/*
 * Stands in for com.extensions.xml.ConfigurationElements of the outside GUI/XML helper library:
 * the names of the elements and attributes of DOM configurations. The program's
 * ChartConfigurationElements extends it with the names it uses.
 */
package com.extensions.xml;

/**
 * Names used in DOM configurations.
 */
public interface ConfigurationElements {
}
