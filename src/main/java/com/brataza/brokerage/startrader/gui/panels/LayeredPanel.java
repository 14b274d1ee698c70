/*
 * Forwards unconsumed popup-trigger mouse events from a child to this panel. It does so when the
 * child is disabled, or when it is neither a button nor a text component. The event is rebuilt
 * with this panel as source and dispatched here, and the method returns true. Subclasses narrow
 * which children qualify through isProcessLayered.
 */
package com.brataza.brokerage.startrader.gui.panels;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class LayeredPanel extends JPanel {
  public LayeredPanel() {
    super();
  }

  public boolean processLayeredEvent(final AWTEvent e) {
    if(e instanceof MouseEvent) {
      MouseEvent me = (MouseEvent)e;
      Point p = me.getPoint();
      Component component = (Component) me.getSource();

      if(component != this) {
        if(!me.isConsumed() && me.isPopupTrigger() && isProcessLayered(component)) {
          if(!component.isEnabled() || 
             !((component instanceof AbstractButton) || 
               (component instanceof JTextComponent)) && me.isPopupTrigger()) {
            // The child's point is relative to the child, so it must be moved into this panel's
            // coordinates before the copy is dispatched here.
            Point cp = SwingUtilities.convertPoint(component, p, this);
            me = new MouseEvent(this, me.getID(), me.getWhen(), me.getModifiers(), cp.x, cp.y, me.getClickCount(), me.isPopupTrigger());
            dispatchEvent(me);
            return true;
          }
        }
      }
    }
    
    return false;
  }
  
  protected boolean isProcessLayered(Component component) {
    return true;
  }
}
