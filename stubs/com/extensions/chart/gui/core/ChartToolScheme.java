/*
 * Stands in for the colour scheme of a chart tool of the outside chart library. The stand-in
 * paints its chart component in the component's own background and foreground colours, so its
 * scheme is made of these two; its name is the one the tool's configuration gives.
 */
package com.extensions.chart.gui.core;

import com.brataza.service.gui.ichart.ChartConfigurationElements;
import com.brataza.service.gui.ichart.ChartConfigurationInterface;
import com.brataza.service.gui.ichart.ChartController;
import com.brataza.service.gui.ichart.ChartScheme;
import com.extensions.xml.DomHelper;

import java.awt.Color;
import java.awt.Component;

import org.w3c.dom.Element;

/**
 * The colours of one chart component: backgrounds in its background colour, everything drawn on
 * them (lines, text, borders, signals) in its foreground colour.
 */
public class ChartToolScheme implements ChartScheme {

    private final Component component;
    private volatile String name;

    ChartToolScheme(Component component) {
        this.component = component;
    }

    public Color getColor(int type) {
        return type == LIGHT_BACKGROUND || type == DARK_BACKGROUND ? component.getBackground() : component.getForeground();
    }

    public Color getUpDownColor(boolean down, boolean selected) {
        return getColor(down ? (selected ? DOWN_SELECTED : DOWN) : (selected ? UP_SELECTED : UP));
    }

    /**
     * The name read with the tool's configuration, null if it had none.
     */
    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * Dark if the background's brightness is below half.
     */
    public boolean isDarkScheme() {
        Color background = component.getBackground();
        return (background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114) / 1000 < 128;
    }

    /**
     * The background, so that drawing in XOR mode with it shows on the background.
     */
    public Color getCombineColor() {
        return component.getBackground();
    }

    public Color getContrastColor() {
        return component.getForeground();
    }

    /**
     * Lets the configuration read the element of this scheme (a Scheme element with this Name
     * below the chart manager's schemes), if there is one.
     */
    public void assignConfiguration(ChartConfigurationInterface configuration) {
        ChartController controller = ChartController.getInstance();
        if (name == null || controller == null || controller.getChartManager() == null) {
            return;
        }
        Element scheme = DomHelper.getElementWithAttribute(controller.getChartManager().getSchemesRoot(),
                ChartConfigurationElements.SCHEME, "Name", name);
        if (scheme != null) {
            configuration.read(scheme, ChartConfigurationInterface.MODE_SCHEME);
        }
    }
}
