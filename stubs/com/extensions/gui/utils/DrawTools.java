/*
 * Stands in for com.extensions.gui.utils.DrawTools of the outside GUI/XML helper library:
 * drawing, color, screen and event-thread helpers.
 */
package com.extensions.gui.utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Static helpers for drawing, colors, screens and the event thread.
 */
public class DrawTools {

    protected DrawTools() {
    }

    // ------------------------------------------------------------------ event thread

    /**
     * Runs the task on the event thread: at once when called there, else later.
     */
    public static void invokeInAWT(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    /**
     * Runs the task on the event thread and waits until it has run. An exception of the task is
     * thrown on here.
     */
    public static void invokeInAWTAndWait(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while waiting for the event thread", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    /**
     * Makes an object on the event thread and gives it back; an exception of the creator is thrown
     * on here.
     */
    public static <T> T invokeInAWTWaitAndGet(final Creator<T> creator) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return creator.create();
        }
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        invokeInAWTAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = creator.create();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T created = (T) result[0];
        return created;
    }

    // ------------------------------------------------------------------ colors

    /**
     * Mixes two colors: weight percent of the first with the rest of the second (alpha too).
     */
    public static Color mixColors(Color first, Color second, int weight) {
        int w = Math.max(0, Math.min(100, weight));
        return new Color(mix(first.getRed(), second.getRed(), w), mix(first.getGreen(), second.getGreen(), w),
                mix(first.getBlue(), second.getBlue(), w), mix(first.getAlpha(), second.getAlpha(), w));
    }

    private static int mix(int a, int b, int weight) {
        return (a * weight + b * (100 - weight) + 50) / 100;
    }

    /**
     * Black on light colors, white on dark ones.
     */
    public static Color getContrastColor(Color color) {
        int brightness = (color.getRed() * 299 + color.getGreen() * 587 + color.getBlue() * 114) / 1000;
        return brightness >= 128 ? Color.black : Color.white;
    }

    /**
     * The color as HTML value, e.g. "#ff8000".
     */
    public static String encodeColor(Color color) {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    // ------------------------------------------------------------------ drawing

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public static void drawRect(Graphics g, int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    public static void fillRect(Graphics g, int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws the text with its baseline at y.
     *
     * @return the x just after the text
     */
    public static int drawString(Graphics g, String text, int x, int y) {
        g.drawString(text, x, y);
        return x + g.getFontMetrics().stringWidth(text);
    }

    public static void drawPolyline(Graphics g, int[] xs, int[] ys, int count) {
        g.drawPolyline(xs, ys, count);
    }

    /**
     * Draws the line through the points {xs, ys}.
     */
    public static void drawPolyline(Graphics g, int[][] points) {
        g.drawPolyline(points[0], points[1], Math.min(points[0].length, points[1].length));
    }

    /**
     * Draws a dashed horizontal or vertical line: dashes of segment pixels with gaps of skip
     * pixels, from the first point on. A line that is neither is drawn solid.
     */
    public static void drawHorizontalVerticalStrokedLine(Graphics2D g, int x1, int y1, int x2, int y2, int segment, int skip) {
        if ((x1 != x2 && y1 != y2) || segment <= 0) {
            g.drawLine(x1, y1, x2, y2);
            return;
        }
        boolean horizontal = y1 == y2;
        int from = horizontal ? Math.min(x1, x2) : Math.min(y1, y2);
        int to = horizontal ? Math.max(x1, x2) : Math.max(y1, y2);
        for (int pos = from; pos <= to; pos += segment + Math.max(0, skip)) {
            int end = Math.min(to, pos + segment - 1);
            if (horizontal) {
                g.drawLine(pos, y1, end, y1);
            } else {
                g.drawLine(x1, pos, x1, end);
            }
        }
    }

    // ------------------------------------------------------------------ text

    public static int calculateWidth(String text, FontMetrics fm) {
        return fm.stringWidth(text);
    }

    public static int calculateHeight(FontMetrics fm) {
        return fm.getHeight();
    }

    /**
     * The x offset that centers the text in the given width.
     */
    public static int calculateTextXPosition(String text, FontMetrics fm, int width) {
        return (width - fm.stringWidth(text)) / 2;
    }

    /**
     * The baseline offset that centers a line of text in the given height.
     */
    public static int calculateTextYPosition(FontMetrics fm, int height) {
        return (height - fm.getHeight()) / 2 + fm.getAscent();
    }

    // ------------------------------------------------------------------ screens

    /**
     * The configuration of the screen that holds the point, or null if none does.
     */
    public static GraphicsConfiguration getGraphicsConfiguration(Point point) {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration gc = device.getDefaultConfiguration();
            if (gc.getBounds().contains(point)) {
                return gc;
            }
        }
        return null;
    }

    /**
     * The usable area of the screen (without task bars and the like); of the default screen for
     * null.
     */
    public static Rectangle getScreenSize(GraphicsConfiguration gc) {
        if (gc == null) {
            if (GraphicsEnvironment.isHeadless()) {
                return new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            }
            gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        }
        Rectangle bounds = gc.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        return new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
                bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
    }

    /**
     * The bounds of the window moved so that their center is the given point, then moved as
     * little as needed to lie on the usable area of the screen that holds the point (or the
     * window's screen).
     */
    public static Rectangle centerOnComponent(Rectangle bounds, Window window, Point center) {
        Rectangle result = new Rectangle(center.x - bounds.width / 2, center.y - bounds.height / 2, bounds.width, bounds.height);
        GraphicsConfiguration gc = getGraphicsConfiguration(center);
        if (gc == null && window != null) {
            gc = window.getGraphicsConfiguration();
        }
        Rectangle screen = getScreenSize(gc);
        result.x = Math.max(screen.x, Math.min(result.x, screen.x + screen.width - result.width));
        result.y = Math.max(screen.y, Math.min(result.y, screen.y + screen.height - result.height));
        return result;
    }
}
