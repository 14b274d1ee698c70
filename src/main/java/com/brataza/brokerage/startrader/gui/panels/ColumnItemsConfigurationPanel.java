/*
 * Supplies one shared configuration panel for table column items, built on the generic two-list
 * item editor with the column item type; reading and setting the configuration pass straight
 * through to that base class.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.ItemsConfigurationObject;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.data.logservice.Logger;

public class ColumnItemsConfigurationPanel extends TwoListItemsConfiguration<BaseTable.ColumnConfigItem>
{
	static Logger log = Logger.getLogger( ColumnItemsConfigurationPanel.class.getName() );

	// Singleton-Approach
	static private ColumnItemsConfigurationPanel instance;

	/**
	 * Creates the panel on the first call and returns that same object on every later call.
	 */
	static public ColumnItemsConfigurationPanel getInstance()
	{
		if (instance == null) instance = new ColumnItemsConfigurationPanel();
		return instance;
	}
	
	/**
	 * Singleton constructor
	 */
	protected ColumnItemsConfigurationPanel()
	{
		super(0);
	}

    @Override
    public Configuration getConfiguration( String configurationXClassName )
    {
    	return super.getConfiguration(configurationXClassName);
    }

    /**
     * Builds one log line starting with the given name; for each item it appends whether it is
     * configured and configurable, its name, its header value and, when a table column is
     * attached, that column's model index and pixel width. A null config logs only the name.
     */
    private void logConfig(String name, ItemsConfigurationObject<BaseTable.ColumnConfigItem> config) {

    	String buff="Config: "+name;
    	if(config != null)
    		for (BaseTable.ColumnConfigItem configItem : config.getConfigItems()) {
    			buff+=" - "+configItem.isItemConfigured()+"  "+configItem.canBeConfigured()+",\t "+configItem.getConfigItemName()+":  ("+configItem.getConfigItemHeaderValue()+", "+(configItem.getTableColumn()==null ? "" : configItem.getTableColumn().getModelIndex()+", "+configItem.getTableColumn().getWidth()+"px"+")");
    		}
    	log.log( 1, buff );
		
	}

	/*
     * Sets the current configuration for this component.
     *
     * @param configuration
     * The configuration to use.
     * @param configurationXClassName
     * The configuration class name containing the configuration.
     */
    @Override
    public void setConfiguration( Configuration configuration,
                                  String configurationXClassName )
    {
        super.setConfiguration(configuration, configurationXClassName);
    }
}
