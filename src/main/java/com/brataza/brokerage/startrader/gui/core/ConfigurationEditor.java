package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.Configuration;

/**
 * <b>ConfigurationEditor</b>
 *
 */
public interface ConfigurationEditor {

    /**
     * Analog zu DocumentEditor.setDocument(). Die übergebene Konfiguration (<code>documentName</code>) wird im Widget dargestellt.
     * Alle veränderbaren Widgets sollen dann bei Anschlag eines Widgets ihren Inhalt in der übergebene Konfiguration eintragen.
     */
    public void setConfiguration(Configuration configuration, String documentName);

    /**
     * Analog zu DocumentEditor.getDocument(). Vergleiche dazu auch die setDocument Methode. Das Widget soll hier die eigenen Änderungen zur übergebenen Konfiguration
     * hinzufügen.
     */
    public Configuration getConfiguration(String documentName);
}
