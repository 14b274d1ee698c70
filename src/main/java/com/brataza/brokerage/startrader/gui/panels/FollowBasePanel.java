/*
 * Stacks components vertically, one per GridBagLayout row, each filling its cell and anchored
 * northwest. The layout is built in a field initializer and installed by the constructor unless
 * isDemoPanel is set; in that case the grid bag constraints go to whatever layout the superclass
 * chose.
 */
package com.brataza.brokerage.startrader.gui.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Base panel that stacks its components vertically in a grid bag layout.
 */
public abstract class FollowBasePanel extends BasePanel {

    /**
     * The panel layout: a GridBagLayout that lays out the container twice.
     */
    protected LayoutManager layout = createLayout();

    protected GridBagLayout createLayout() {
        return new GridBagLayout() {
           
            @Override
            public void layoutContainer(Container parent) {
                // Two passes in a row, so the second pass runs with the child bounds the first
                // pass has already set.
                performLayout(parent);
                performLayout(parent);
            }

            public void performLayout(Container parent) {
                super.layoutContainer(parent);
            }
            
      };
    }

    protected static Insets NULL_INSETS = new Insets(0, 0, 0, 0);

    /**
     * Creates a new panel.
     *
     * @param title the title of the panel.
     */
    public FollowBasePanel(String title, String tag) {
        // Field initializers run only after super(title, tag) returns, so the layout field is
        // already built when it is installed here.
        super(title, tag);
      	if(!isDemoPanel) this.setLayout(layout);
    }

    public void addComponent(Component component, double vertRes) {
        addComponent(component, NULL_INSETS, vertRes);
    }

   protected void addComponent(Component component,
                                Insets insets,
                                double vertRes) {
       // The row is the component count before adding, so the third component lands in row 2.
       // Every row gets horizontal weight 1.0, and vertRes decides its share of spare height: 0
       // keeps the preferred height.
       add(component, new GridBagConstraints(0, getComponentCount(),
                                                 1, 1, 1.0, vertRes,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.BOTH,
                                                 insets,
                                                 0, 0));
      // Lays the panel out again right away, so the new row is placed without waiting for a later
      // layout pass.
      doLayout();
    }

    public void addComponent(Component component,
                                int top, int left, int bottom, int right,
                                double vertRes) {
        addComponent(component, new Insets(top, left, bottom, right), vertRes);
    }

}
