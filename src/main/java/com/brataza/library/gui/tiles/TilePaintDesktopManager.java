/*
 * Shows a floating ResizeableBorder outline while an internal frame is dragged or resized, and
 * applies the bounds to the frame only when the gesture ends. A begin call records the frame's
 * parent-relative bounds in currentBounds and shows the outline at the frame's screen position,
 * limited to the enclosing desktop's screen bounds. dragFrame and resizeFrame move the outline by
 * the change from currentBounds and then store the new values. The end calls hide the outline and
 * pass currentBounds to setBoundsForFrame, so a begin call must come first, since currentBounds
 * starts null.
 */
package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

//
// Custom Desktop Manager gathers all routiens related to drag / resize
//
public class TilePaintDesktopManager extends TileDesktopManager {

  protected boolean isResizing = false;
  protected int resizeDirection;
  protected Rectangle currentBounds = null;

  private void showBorder(JComponent component) {
    // currentBounds is in parent coordinates; realBounds below keeps its size but uses the frame's
    // screen origin.
    currentBounds = component.getBounds(); 
    Component desktop = null;
    
    if (component instanceof InternalTileFrame) {
        desktop = ((InternalTileFrame) component).getDesktopTile().getViewport();
    } else if (component instanceof JInternalFrame) {
        desktop = ((JInternalFrame) component).getDesktopPane();
    } else if (component.getParent() != null) {
        desktop = (Component) component.getParent();
    }
    
    
    Point p = new Point(0,0);
    SwingUtilities.convertPointToScreen(p, component);
    
    Rectangle realBounds = new Rectangle(p.x,
					 p.y,
					 currentBounds.width,
					 currentBounds.height);
    Rectangle containerBounds = null;
    
    // With no desktop found, containerBounds stays null and setBounds gets no container rectangle.
    if (desktop != null) {
      containerBounds = desktop.getBounds();
      containerBounds.setLocation(desktop.getLocationOnScreen());
    }
    
    ResizeableBorder.setParent((Window) SwingUtilities.getAncestorOfClass(Window.class, component));
    ResizeableBorder.setBounds(realBounds, containerBounds);
    ResizeableBorder.setVisible(true);
  }
  

  public void beginResizingFrame(JComponent frame, int direction) {
    isResizing = true;
    resizeDirection = direction;
    showBorder(frame);
  }
  
  
  public void beginDraggingFrame(JComponent frame) {
    isResizing = false;
    showBorder(frame);
  }
  
  
  
  public void dragFrame(JComponent frame, int newX, int newY) {
    // Moves the outline by the delta, e.g. currentBounds.x 10 and newX 15 shift it 5 pixels right.
    ResizeableBorder.translate(newX - currentBounds.x ,
			       newY - currentBounds.y);
    currentBounds.x = newX;
    currentBounds.y = newY;
    }
  
  
  public void endDraggingFrame(JComponent frame){
    hideBorder(frame);
  }
  
  
  public void resizeFrame(JComponent frame, int newX, int newY, int newWidth, int newHeight) {
    Rectangle oldBounds = ResizeableBorder.getBounds();
    // The outline's screen origin shifts by the same delta as the parent-relative origin, while
    // the size is taken as given.
    ResizeableBorder.reshape(newX - currentBounds.x + oldBounds.x, newY - currentBounds.y + oldBounds.y, newWidth, newHeight);
    currentBounds.x = newX;
    currentBounds.y = newY;
    currentBounds.width = newWidth;
    currentBounds.height = newHeight;
  }
  
  public void endResizingFrame(JComponent frame) {
    hideBorder(frame);
  }
  
  
  private void hideBorder(JComponent frame) {
    ResizeableBorder.setVisible(false);
    ResizeableBorder.setBounds(null, null);
    
    setBoundsForFrame(frame,
		      currentBounds.x,
		      currentBounds.y,
		      currentBounds.width,
		      currentBounds.height);
  }


  public int getResizeDirection() {
    return this.resizeDirection;
  }
  
  public boolean isResizing() 
  {
    return this.isResizing;
    }
  }
