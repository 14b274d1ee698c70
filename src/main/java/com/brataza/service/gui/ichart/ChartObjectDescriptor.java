package com.brataza.service.gui.ichart;

/**
 * Factory and metadata for one kind of chart object; createObject declares Exception, so callers
 * must handle any failure, and getObjectId gives the key used in XML.
 */
public interface ChartObjectDescriptor {

    /**
     * Creates chart object for given parameters
     *
     * @param parameters Object[]
     * @return ChartObject
     */
    ChartObject createObject(Object[] parameters) throws Exception;

    /**
     * This id uses in XML configuration
     *
     * @return String
     */
    String getObjectId();

    /**
     * This class object is describes all parameters
     *
     * @return Class
     */
    Class getChartObjectClass();

    /**
     * Human readable name
     *
     * @param withType boolean
     * @return String
     */
    String getName(boolean withType);

    /**
     * Group name from which object is identified.
     *
     * @return String
     */
    String getGroup();

    /**
     * CAROBJECT_TYPE.
     *
     * @return int
     */
    int getType();

    void register();

    /* Objects, which is not configurable has no configurationDialog.
     *
     * @return boolean
     */
    boolean isConfigurable();
}
