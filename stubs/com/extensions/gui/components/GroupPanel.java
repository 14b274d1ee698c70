/*
 * Stands in for com.extensions.gui.components.GroupPanel of the outside GUI/XML helper library: a
 * panel that groups components under a header with its name as title, and that the header can
 * fold up.
 */
package com.extensions.gui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel whose name is shown as title in a header bar above its content. With the "more" button
 * active (the default), a click on the header folds the content up or out again; animated (the
 * default), the panel shrinks or grows in a few steps. The header is drawn, not a child, so the
 * panel's layout manager sees only the content.
 */
public class GroupPanel extends JPanel {

    private static final int STEPS = 6;

    private boolean headerVisible = true;
    private boolean moreButtonActive = true;
    private boolean animated = true;
    private boolean folded;
    /** Share of the content height shown, in STEPS steps; STEPS when unfolded. */
    private int shown = STEPS;
    private Timer timer;

    public GroupPanel() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (headerVisible && moreButtonActive && e.getY() < getHeaderHeight()) {
                    setFolded(!folded);
                }
            }
        });
    }

    /**
     * @param name the name, shown as title
     * @param headerVisible whether the header is shown
     */
    public GroupPanel(String name, boolean headerVisible) {
        this();
        setName(name);
        this.headerVisible = headerVisible;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
        revalidate();
        repaint();
    }

    /**
     * Whether the header offers to fold the content up.
     */
    public void setMoreButtonActive(boolean moreButtonActive) {
        this.moreButtonActive = moreButtonActive;
        if (!moreButtonActive) {
            setFolded(false);
        }
        repaint();
    }

    /**
     * Whether folding runs in steps rather than at once.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setName(String name) {
        super.setName(name);
        repaint();
    }

    private void setFolded(boolean fold) {
        folded = fold;
        if (timer != null) {
            timer.stop();
        }
        if (!animated) {
            shown = fold ? 0 : STEPS;
            revalidate();
            repaint();
            return;
        }
        timer = new Timer(30, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shown += folded ? -1 : 1;
                if (shown <= 0 || shown >= STEPS) {
                    shown = Math.max(0, Math.min(STEPS, shown));
                    ((Timer) e.getSource()).stop();
                }
                revalidate();
                repaint();
            }
        });
        timer.start();
    }

    private int getHeaderHeight() {
        if (!headerVisible) {
            return 0;
        }
        return getFontMetrics(getHeaderFont()).getHeight() + 6;
    }

    private Font getHeaderFont() {
        return getFont().deriveFont(Font.BOLD);
    }

    /**
     * The insets of the border plus the header on top.
     */
    public Insets getInsets() {
        Insets insets = super.getInsets();
        if (headerVisible) {
            insets = new Insets(insets.top + getHeaderHeight(), insets.left, insets.bottom, insets.right);
        }
        return insets;
    }

    public Insets getInsets(Insets insets) {
        Insets mine = getInsets();
        insets.set(mine.top, mine.left, mine.bottom, mine.right);
        return insets;
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (shown < STEPS && !isPreferredSizeSet()) {
            Insets insets = getInsets();
            int content = size.height - insets.top - insets.bottom;
            size = new Dimension(size.width, insets.top + insets.bottom + content * shown / STEPS);
        }
        return size;
    }

    protected void paintChildren(Graphics g) {
        if (shown > 0) {
            super.paintChildren(g);
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!headerVisible) {
            return;
        }
        Insets border = super.getInsets();
        int height = getHeaderHeight();
        int width = getWidth() - border.left - border.right;
        Color background = getBackground();
        g.setColor(background.darker());
        g.fillRect(border.left, border.top, width, height);
        g.setColor(background.darker().darker());
        g.drawLine(border.left, border.top + height - 1, border.left + width - 1, border.top + height - 1);
        g.setFont(getHeaderFont());
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground());
        int x = border.left + 4;
        if (moreButtonActive) {
            // a small triangle: pointing right when folded up, down when folded out
            int cy = border.top + height / 2;
            int[] xs = folded ? new int[] {x, x + 6, x} : new int[] {x, x + 8, x + 4};
            int[] ys = folded ? new int[] {cy - 4, cy, cy + 4} : new int[] {cy - 2, cy - 2, cy + 3};
            g.fillPolygon(xs, ys, 3);
            x += 12;
        }
        if (getName() != null) {
            g.drawString(getName(), x, border.top + (height - fm.getHeight()) / 2 + fm.getAscent());
        }
    }
}
