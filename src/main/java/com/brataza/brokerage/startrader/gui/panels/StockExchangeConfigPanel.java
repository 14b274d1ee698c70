package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationObject;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Settings page for the default stock exchange of a watchlist: the exchange that new entries of
 * the watchlist get when none is given. The value is kept in the watchlist's configuration under
 * DEFAULT_STOCK_EXCHANGE.
 */
public class StockExchangeConfigPanel extends JPanel implements ConfigurationEditor {

    /**
     * Key of the default stock exchange in the configuration of a watchlist
     */
    public static final String DEFAULT_STOCK_EXCHANGE = "DefaultStockExchange";

    /**
     * Created on the first getInstance call, as the variant for the start parameters, and shared
     * by all watchlists afterwards.
     */
    private static StockExchangeConfigPanel instance;

    protected Component stockExchangeComponent;

    private ConfigurationObject configObject;

    public static StockExchangeConfigPanel getInstance() {
        if (instance == null) {
            instance = (StockExchangeConfigPanel) ClassResolver.getInstance(StockExchangeConfigPanel.class);
        }
        return instance;
    }

    protected StockExchangeConfigPanel() {
        stockExchangeComponent = createStockExchangeComponent();
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
        line.add(new JLabel(NLS.getNLS("GlobalPrefsDlg.Def.StockExchange")));
        line.add(stockExchangeComponent);
        setLayout(new BorderLayout());
        add(line, BorderLayout.NORTH);
    }

    /**
     * The input for the stock exchange; variants offer a choice of the known exchanges.
     */
    protected Component createStockExchangeComponent() {
        return new JTextField(6);
    }

    /**
     * Shows the default stock exchange of the given configuration.
     */
    public void setConfiguration(Configuration configuration, String documentName) {
        if (configuration instanceof ConfigurationObject) {
            configObject = (ConfigurationObject) configuration;
            ConfigurationKeeper keeper = configObject.getConfigObject();
            String value = (keeper == null ? null : keeper.getStringValue(DEFAULT_STOCK_EXCHANGE));
            setValue(value == null ? "" : value);
        }
    }

    /**
     * Writes the stock exchange entered into the configuration shown last; an empty input means
     * no default.
     */
    public Configuration getConfiguration(String documentName) {
        if (configObject != null) {
            ConfigurationKeeper keeper = configObject.getConfigObject();
            if (keeper == null) {
                keeper = new ConfigurationKeeper();
                configObject.setConfigObject(keeper);
            }
            keeper.putObject(DEFAULT_STOCK_EXCHANGE, getValue().trim());
        }
        return configObject;
    }

    private String getValue() {
        if (stockExchangeComponent instanceof TransparentPanelWithEditor) {
            return ((TransparentPanelWithEditor) stockExchangeComponent).getTextValue();
        }
        return ((JTextComponent) stockExchangeComponent).getText();
    }

    private void setValue(String value) {
        if (stockExchangeComponent instanceof TransparentPanelWithEditor) {
            ((TransparentPanelWithEditor) stockExchangeComponent).setTextValue(value);
        } else {
            ((JTextComponent) stockExchangeComponent).setText(value);
        }
    }
}
