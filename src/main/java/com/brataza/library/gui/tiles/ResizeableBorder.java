/*
 * Draws one rectangular outline, shared through static state, as four thin heavyweight windows
 * owned by a parent window. setParent must run first to create the windows. setBounds gives the
 * outline and an optional clip, and show, hide and the move methods then place the windows through
 * validate. Calls made before the windows exist throw inside the try blocks, and the exceptions
 * are discarded, so those calls have no visible effect.
 */
package com.brataza.library.gui.tiles;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * A 2D bordered area drawn with AWT (heavyweight) components.
 */

public class ResizeableBorder
{
   public static int THICKNESS = 4;
   
   private static Rectangle bounds = null;
   private static Rectangle clipBounds = null;
   private static Window[] borderWindows = new Window[4];
   private static boolean visible = false;
   private static Window parentWindow;
   
   public static Color color = Color.gray;
   
   static Frame hostFrame = new Frame();
   
   protected static void dispose()
   {
      for (int i = 0; i < 4; i++) {
	 if (borderWindows[i] != null)
	 {
	    borderWindows[i].dispose();
	    borderWindows[i] = null;
	 }
      }
      parentWindow = null;
   }
   
   public static void hide()
   {
      setVisible(false);
   }
   
   public static void show()
   {
      setVisible(true);
   }
   
   public static boolean isVisible()
   {
      return visible;
   }

   public static void setVisible(boolean b)
   {
      if (b == visible) return;
      
      // Laid out before the windows appear, so they show at the current bounds.
      validate();
      visible = b;
      try
      {
	 borderWindows[0].setVisible(b);
	 borderWindows[1].setVisible(b);
	 borderWindows[2].setVisible(b);
	 borderWindows[3].setVisible(b);
      }
      catch (Exception ex) { }
   }
   
   public void setCursor(Cursor c)
   {
      try
      {
	 borderWindows[0].setCursor(c);
	 borderWindows[1].setCursor(c);
	 borderWindows[2].setCursor(c);
	 borderWindows[3].setCursor(c);
      }
      catch (Exception ex) { }
   }
   
   public static Rectangle getBounds()
   {
      return bounds;
   }
   
   public static void validate()
   {
      try
      {
	 // The four strips form a pinwheel covering the perimeter without overlap: bounds (0, 0, 100,
	 // 50) with thickness 4 give top (4, 0, 96, 4), left (0, 0, 4, 46), right (96, 4, 4, 46) and
	 // bottom (0, 46, 96, 4).
	 Rectangle topRect = new Rectangle(bounds.x + THICKNESS, bounds.y, bounds.width - THICKNESS, THICKNESS);
	 Rectangle leftRect = new Rectangle(bounds.x, bounds.y, THICKNESS, bounds.height - THICKNESS);
	 Rectangle rightRect = new Rectangle(bounds.x + bounds.width - THICKNESS,
					     bounds.y + THICKNESS, THICKNESS, bounds.height - THICKNESS);
	 Rectangle bottomRect = new Rectangle(bounds.x, bounds.y + bounds.height - THICKNESS,
					      bounds.width - THICKNESS, THICKNESS);
	
	 // Each strip is cut to the clip, so parts of the outline outside it are not shown.
	 if (clipBounds != null)
	 {
	    topRect = clipBounds.intersection(topRect); 
	    leftRect = clipBounds.intersection(leftRect);
	    rightRect = clipBounds.intersection(rightRect);
	    bottomRect = clipBounds.intersection(bottomRect);
	 }
	 
	 borderWindows[0].setBounds(topRect);
	 borderWindows[1].setBounds(leftRect);
	 borderWindows[2].setBounds(rightRect);
	 borderWindows[3].setBounds(bottomRect);
      }
      catch (Exception ex) { }
   }
   
   private static boolean sameBounds(Rectangle r1, Rectangle r2)
   {
      // A null rectangle equals only another null.
      if (r1 == null) return (r2 == null);
      if (r2 == null) return false;
      
      return r1.x == r2.x && r1.y == r2.y && r1.width == r2.width && r1.height == r2.height;
   }
   
   public static void setBounds(Rectangle rect, Rectangle clip)
   {
      // Unchanged bounds and clip skip the relayout.
      if (sameBounds(bounds, rect) && sameBounds(clipBounds, clip)) return;

      // Keeps the caller's Rectangle object itself, so move, translate, resize and reshape change
      // that same object.
      bounds = rect;
      clipBounds = clip;
      
      if (isVisible()) validate();
   }
   
   public static void move(int x, int y)
   {
      if (bounds == null) return;
      
      bounds.setLocation(x, y);
      if (isVisible()) validate();
   }
   
   public static void translate(int tx, int ty)
   {
      if (bounds == null) return;
      
      bounds.translate(tx, ty);
      if (isVisible()) validate();
   }
   
   public static void resize(int width, int height)
   {
      if (bounds == null) return;
      
      bounds.setSize(width, height);
      if (isVisible()) validate();
   }

   public static void reshape(int x, int y, int width, int height)
   {
      if (bounds == null) return;
      
      bounds.setBounds(x, y, width, height);
      if (isVisible()) validate();
   }
   
   public static int getThickness()
   {
      return THICKNESS;
   }
   
   public static void setParent(Window w)
   {
      // A new owner disposes the old windows and builds four new ones; passing the same owner
      // again does nothing.
      if (parentWindow != w)
      {
	 dispose();
	 parentWindow = w;
	 borderWindows[0] = createBorderWindow(w);
	 borderWindows[0].toFront();
	 borderWindows[1] = createBorderWindow(w);
	 borderWindows[2] = createBorderWindow(w);
	 borderWindows[3] = createBorderWindow(w);
	 if (visible)
	 {
	    // Cleared first because setVisible returns early when the state is unchanged, and the new
	    // windows must still be shown.
	    visible = false;
	    setVisible(true);
	 }
      }
   }
   
   static class BorderWindow extends Window
   {
      public void pack() { }
      /**
       * Not focusable, so showing a strip does not take keyboard focus.
       */
      public boolean isFocusable() { return false; }
      
      /**
       * Paints at once through the window's own Graphics instead of queueing a repaint;
       * getGraphics may return null, which paint allows.
       */
      public void repaint()
      {
	 Graphics g = getGraphics();
	 paint(g);
	 if (g != null) g.dispose();
      }
      
      public void setBounds(int x, int y, int width, int height)
      {
	 Rectangle r = getBounds();
	 // Unchanged bounds skip both the native resize and the repaint.
	 if (r.x == x && r.y == y && r.width == width && r.height == height) return;
	 
	 super.setBounds(x, y, width, height);
	 repaint();
      }
      
      public void update(Graphics g)
      {
	 paint(g);
      }
	 
      public void paint(Graphics g)
      {
	 if (g != null)
	 {
	    // The static color is read at each paint, while the background keeps the color from
	    // construction.
	    g.setColor(color);
	    g.fillRect(0, 0, getWidth(), getHeight());
	 }
      }
      
      BorderWindow(Window parent)
      {
	 super(parent);
	 super.setBackground(color);
      }
   }
   
   private static Window createBorderWindow(Window parent)
   {
      BorderWindow win = new BorderWindow(parent);
      // addNotify creates the native peer so the window is displayable, and can be painted, before
      // it is first shown.
      win.addNotify();
      return win;
   }
}
