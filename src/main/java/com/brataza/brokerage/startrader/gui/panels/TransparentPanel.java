/*
 * A non-opaque panel that reports its parent's background while transparent. Enabling or disabling
 * it also sets every direct child to the same state.
 */
package com.brataza.brokerage.startrader.gui.panels;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Ein transparentes JPanel (nur bei Java2/Swing)
 */
public class TransparentPanel extends JPanel
    {
        public TransparentPanel()
            {
                setOpaque(false);
            }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.Component#getBackground()
         */
        public Color getBackground()
            {
                try
                    {
                        // Without a parent the lookup throws, and the exception falls through to
                        // the panel's own background.
                        if (!isOpaque())
                            return getParent().getBackground();
                    }
                catch (Exception x)
                    {
                    }
                return super.getBackground();
            }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.Component#setEnabled(boolean)
         */
        public void setEnabled(boolean b)
            {
                super.setEnabled(b);
                // Only direct children are updated; nested grandchildren keep their state.
                for (int i = getComponentCount() - 1; i > -1; i--)
                    {
                        getComponent(i).setEnabled(b);
                    }
            }

        protected TransparentPanel getMe()
            {
                return this;
            }
    }
