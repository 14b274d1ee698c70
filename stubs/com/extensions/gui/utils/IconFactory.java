/*
 * Stands in for com.extensions.gui.utils.IconFactory of the outside GUI/XML helper library,
 * which gives icons by image name from the image packages registered with it.
 */
package com.extensions.gui.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons by image name. An image is looked up in the registered packages, latest first; until it
 * is found there (e.g. because its package is registered only later), the icon is a blank
 * 16 x 16 placeholder.
 */
public class IconFactory {

    private static final int BLANK_SIZE = 16;

    private static final List<String> paths = new ArrayList<String>();
    private static final List<ClassLoader> loaders = new ArrayList<ClassLoader>();
    private static final Map<String, Icon> icons = new HashMap<String, Icon>();

    protected IconFactory() {
    }

    /**
     * Registers a package of images, e.g. "com.x.images.de", held by the class loader.
     */
    public static synchronized void registerLocation(String packageName, ClassLoader loader) {
        paths.add(0, packageName.replace('.', '/'));
        loaders.add(0, loader);
    }

    /**
     * The icon of the image with the name, e.g. "Trading.png".
     */
    public static synchronized Icon getIcon(String name) {
        Icon icon = icons.get(name);
        if (icon == null) {
            icon = new NamedIcon(name);
            icons.put(name, icon);
        }
        return icon;
    }

    private static synchronized ImageIcon find(String name) {
        for (int i = 0; i < paths.size(); i++) {
            ClassLoader loader = loaders.get(i) != null ? loaders.get(i) : IconFactory.class.getClassLoader();
            URL url = loader.getResource(paths.get(i) + "/" + name);
            if (url != null) {
                return new ImageIcon(url);
            }
        }
        return null;
    }

    /**
     * Paints the image once it is found, the blank placeholder until then.
     */
    private static class NamedIcon implements Icon {
        private final String name;
        private ImageIcon image;

        NamedIcon(String name) {
            this.name = name;
        }

        private ImageIcon image() {
            if (image == null) {
                image = find(name);
            }
            return image;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (image() != null) {
                image.paintIcon(c, g, x, y);
            }
        }

        public int getIconWidth() {
            return image() != null ? image.getIconWidth() : BLANK_SIZE;
        }

        public int getIconHeight() {
            return image() != null ? image.getIconHeight() : BLANK_SIZE;
        }
    }
}
