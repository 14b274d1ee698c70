/*
 * Hands out cached order icons for buy, sell, short sell and cover buy, plus a lazily created
 * pixel border. Each icon is a DynamicIcon that reads its colour from the user configuration every
 * time it paints. Colour changes therefore show on the next repaint without creating new objects.
 * The icon fills a square with that colour, centres one of two image variants inside it and
 * outlines the square.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

public class Resources
{

    public static final int BUY_ICON = 1;
    public static final int SELL_ICON = 2;
    public static final int SHORT_SELL_ICON = 3;
    public static final int COVER_BUY_ICON = 4;


    static Border pixelBorder = null;

    /**
     * Maps each Integer index to its icon; every requested index gets an entry, even one that
     * matches no constant.
     */
    static Hashtable icons = new Hashtable();

    public static Icon getIcon(int index)
    {
        Icon result = (Icon) icons.get(new Integer(index));
        if (result == null)
        {
            result = new DynamicIcon(index);
            icons.put(new Integer(index), result);
        }
        return result;
    }

    /**
     * Retrieves the pixel border.
     * @return Border
     */
    public static Border getPixelBorder() {
        /*
         Retrieves the pixelborder.
         */
        if (pixelBorder == null) {
            pixelBorder = new ATPixelBorder();
        }
        return pixelBorder;
    }


    /**
     * DynamicIcon is a persistent icon that sets attributes on paint time.
     * This avoids continuous creation of objects for re-painting.
     */
     public static class DynamicIcon implements Icon{

        /**
         * Public and static, so changing it alters the outline of every DynamicIcon.
         */
        public static Color borderColor = new Color(64, 64, 41);

        private final int DEF_SIZE = 12;
        /**
         * Side of the painted square and the size reported to layouts, 12 pixels.
         */
        protected int csize = DEF_SIZE;
        protected int index = 0;

        private DynamicIcon(int index) {
            this.index = index;
        }

        private static final ImageIcon getIcon(String name) {
            return ServiceConfiguration.getImageIcon(name);
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color old = g.getColor();
            Color background = null;
            Icon icon = null;
            switch (index) {

                case BUY_ICON:
                    background = OSGiServices.get(IUserConfiguration.class).getBuyColor();
                    // The plain image is used when BasePanel.isWhiteForegroudFromBackground
                    // returns true for the colour; otherwise the Black variant is used.
                    icon = BasePanel.isWhiteForegroudFromBackground(background)?getIcon("OrderBuy"):getIcon("OrderBuyBlack");
                    break;
                case SELL_ICON:
                    background = OSGiServices.get(IUserConfiguration.class).getSellColor();
                    icon = BasePanel.isWhiteForegroudFromBackground(background)?getIcon("OrderSell"):getIcon("OrderSellBlack");
                    break;
                case SHORT_SELL_ICON:
                    background = OSGiServices.get(IUserConfiguration.class).getShortSellColor();
                    icon = BasePanel.isWhiteForegroudFromBackground(background)?getIcon("OrderShortSell"):getIcon("OrderShortSellBlack");
                    break;
                case COVER_BUY_ICON:
                    background = OSGiServices.get(IUserConfiguration.class).getShortCoverColor();
                    icon = BasePanel.isWhiteForegroudFromBackground(background)?getIcon("OrderCoverBuy"):getIcon("OrderCoverBuyBlack");
                    break;
                default:
                    // nothing to do here
                    break;
            }

            // An index outside the four constants leaves background null, so nothing is drawn, but
            // the icon still reports 12 by 12.
            if (background != null) {

                g.setColor(background);
                g.fillRect(x, y, csize, csize);
                // Centres the image with a 2 pixel shift. For an 8 pixel wide image, (12 - 8 + 2)
                // >> 1 = 3, so it starts 3 pixels right of x.
                if (icon != null) icon.paintIcon(c, g, x + ((csize - icon.getIconWidth() + 2) >> 1), y + ((csize - icon.getIconHeight() + 2) >> 1));
                g.setColor(borderColor);
                g.drawRect(x, y, csize, csize);
            }

            // Restores the caller's colour, which setColor changed twice above.
            g.setColor(old);

        }

        public int getIconWidth() {
            return csize;
        }

        public int getIconHeight() {
            return csize;
        }
    }

}
