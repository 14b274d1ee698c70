/*
 * Base panel that shows a collection as tabs in a JTabbedPane, placed in the center of a
 * BorderLayout. Subclasses decide how each item becomes a tab.
 */
package com.brataza.brokerage.startrader.gui.panels;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class MultiPanel extends JPanel {
   BorderLayout borderLayout1 = new BorderLayout();
   JTabbedPane tabbedPane = null;

   public MultiPanel() {
      this.initLayout();
   }

   public MultiPanel(Vector data) {
      this.initLayout();
      this.setData(data);
   }

   void initLayout() {
      this.setLayout(this.borderLayout1);
   }

   public void setData(Collection data) {
      // Each call replaces the previous pane rather than adding to it, so tabs from earlier data
      // are dropped. An empty collection still leaves an empty pane in place.
      if (this.tabbedPane != null) {
         this.remove(this.tabbedPane);
      }

      this.tabbedPane = new JTabbedPane();
      this.tabbedPane.setFocusable(false);
      Iterator it = data.iterator();

      while(it.hasNext()) {
         this.addTab(this.tabbedPane, it.next());
      }

      this.add(this.tabbedPane, "Center");
   }

   protected abstract void addTab(JTabbedPane tabbedPane, Object item);
}
