package com.brataza.brokerage.startrader.gui.actions;

/**
 * Action zum Öffnen des Konfigurationsdialogs der zweiten Ebene in der Watchlist
 *
 *
 *
 */
public class SecondLevelConfigAction extends TableConfigurationAction {

    /**
     * The single configuration component this action supplies; returned without copying.
     */
    public static final String[] SECOND_LEVEL_CONFIG_COMPONENTS =
    {
        "ConfigComponentSecondLevel"
    };

    @Override
    protected String[] configComponentNames() {
    	return SECOND_LEVEL_CONFIG_COMPONENTS;
    }
}
