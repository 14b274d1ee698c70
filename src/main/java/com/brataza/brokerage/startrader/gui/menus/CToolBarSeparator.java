package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.Colors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Implements a separator use in a CToolBar.
 */

public class CToolBarSeparator extends Component implements Colors {

  // --------------------------------------------------------------------------
  // construction area
  // --------------------------------------------------------------------------

  public CToolBarSeparator () { setBackground(BASIC); }

  public CToolBarSeparator (Color col) { setBackground(col); }

  // --------------------------------------------------------------------------
  // public
  // --------------------------------------------------------------------------

  public Dimension getMinimumSize() { return new Dimension(19, 19); }
  
  /**
   * All three sizes are fixed at 19 by 19, so layouts never stretch or shrink the separator.
   */
  public Dimension getMaximumSize() { return new Dimension(19, 19); }
  
  public Dimension getPreferredSize() { return new Dimension(19, 19); }

  public Color getHighlightColor(Component c) { return c.getBackground().brighter(); }

  public Color getShadowColor(Component c) { return c.getBackground().darker(); }

  public void paint(Graphics g) {
    // Lines are placed by the component size. For a component 19 wide, the shadow line is at x 9
    // and the highlight line at x 10.
    int w = getWidth();
    int h = getHeight();
    
    g.setColor(getShadowColor(this));
    g.drawLine(w / 2, 0, w / 2, h);
    
    g.setColor(getHighlightColor(this));
    g.drawLine(w / 2 + 1, 0, w / 2 + 1, h);
  }

}
