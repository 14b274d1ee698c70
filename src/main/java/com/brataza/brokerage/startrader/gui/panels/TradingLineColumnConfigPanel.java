/*
 * Configures the columns of a trading line by swapping in an OrderableItemsConfiguration and
 * adding a side panel of four buttons. The buttons call moveToTop, moveOneUp, moveOneDown and
 * moveToBottom on that configuration. The shared instance is obtained through
 * ClassResolver.getObject rather than a direct constructor call. The side panel is built lazily on
 * the first getRightPanel call. Its button listeners cast itemsConfiguration, so they depend on
 * createItemConfigPanel having stored an OrderableItemsConfiguration.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Konfiguration der Spalten einer Trading-Line mit Buttons zum Umsortieren.
 */
public class TradingLineColumnConfigPanel extends ItemsConfigurationPanel
    {

        protected JPanel rightPanel;
        protected JButton toLeft;
        protected JButton oneLeft;
        protected JButton oneRight;
        protected JButton toRight;

        /**
         * Die gemeinsame Instanz dieser Klasse.
         */
        private static TradingLineColumnConfigPanel instance;

        /**
         * @return Returns the instance.
         */
        public static TradingLineColumnConfigPanel getInstance()
            {
                if (instance == null)
                    {
                        // Created once on first request and then reused for every later call.
                        instance = ClassResolver.getObject(TradingLineColumnConfigPanel.class);
                    }
                return instance;
            }

        public TradingLineColumnConfigPanel()
            {
                super(0);
            }

        /**
         * erzeugen der Listen als OrderableItemsConfiguration
         * 
         * @param addBlankColumn
         */
        protected void createItemConfigPanel(int addBlankColumn)
            {
                // The button listeners cast this field to OrderableItemsConfiguration; any other
                // type stored here would make them throw ClassCastException.
                this.itemsConfiguration = new OrderableItemsConfiguration(addBlankColumn);
            }

        /**
         * liefer das rechte Panel mit den Eventlisteners
         */
        protected JPanel getRightPanel()
            {
                // Built once; later calls return the same panel and buttons.
                if (this.rightPanel == null)
                    buildRightPanel();
                return this.rightPanel;
            }

        private void buildRightPanel()
            {
                this.rightPanel = new JPanel();
                this.rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                // At a width of 80, FlowLayout leaves 70 pixels after its two default 5-pixel
                // gaps. That fits exactly one 70-pixel button per line, so the four buttons stack
                // vertically.
                this.rightPanel.setPreferredSize(new Dimension(80, 200));
                Dimension buttonDimension = new Dimension(70, 21);
                // toLeft carries the top icon and moves the item to the top; the other buttons
                // pair up the same way with up, down and bottom.
                this.toLeft = new JButton(GlobalConf.getImageIcon("Top16"));
                this.toLeft.setToolTipText(NLS.getNLS("OrderableItemConfigPanel.toLeft.tooltip"));
                this.oneLeft = new JButton(GlobalConf.getImageIcon("Up16"));
                this.oneLeft.setToolTipText(NLS.getNLS("OrderableItemConfigPanel.oneLeft.tooltip"));
                this.oneRight = new JButton(GlobalConf.getImageIcon("Down16"));
                this.oneRight.setToolTipText(NLS.getNLS("OrderableItemConfigPanel.oneRight.tooltip"));
                this.toRight = new JButton(GlobalConf.getImageIcon("Bottom16"));
                this.toRight.setToolTipText(NLS.getNLS("OrderableItemConfigPanel.toRight.tooltip"));

                this.toLeft.setPreferredSize(buttonDimension);
                this.oneLeft.setPreferredSize(buttonDimension);
                this.oneRight.setPreferredSize(buttonDimension);
                this.toRight.setPreferredSize(buttonDimension);

                this.toLeft.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                            {
                                ((OrderableItemsConfiguration) itemsConfiguration).moveToTop();
                            }
                    });
                this.oneLeft.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                            {
                                ((OrderableItemsConfiguration) itemsConfiguration).moveOneUp();
                            }
                    });
                this.oneRight.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                            {
                                ((OrderableItemsConfiguration) itemsConfiguration).moveOneDown();
                            }
                    });
                this.toRight.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                            {
                                ((OrderableItemsConfiguration) itemsConfiguration).moveToBottom();
                            }
                    });
                // Adding order sets the top-to-bottom order: top, up, down, bottom.
                this.rightPanel.add(this.toLeft);
                this.rightPanel.add(this.oneLeft);
                this.rightPanel.add(this.oneRight);
                this.rightPanel.add(this.toRight);
            }
    }
