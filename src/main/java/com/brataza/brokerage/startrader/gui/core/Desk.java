package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.winterface.Pinnable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.Util;
import com.brataza.util.win32.RegistryKey;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;


/**
 * Application independent general information and methods.
 * 
 */
public class Desk
{
    private static Logger logger = Logger.getLogger(Desk.class.getName());

   /**
    * Held as Object and assigned from outside; it is null until a caller sets it.
    */
   public static Object APPFRAME = null;

   private static boolean winlibAvailable = false;
   static
   {
   	// Checked once at class load; on other systems winlibAvailable stays false.
   	if(Util.isWindowsOs() || Util.isWINx9()) winlibAvailable = RegistryKey.isRegistryPresent();
   }



  /**
   * Retrieves application window.
   *
   * @return the application window.
   */
  public static Object getAppFrame()
  {
      return APPFRAME;
  }


  /**
   * Centers window on screen.
   *
   * @param toCenter the window to center
   */
  public static void centerScreen(Window toCenter)
  {
      /*
        Centers window on screen.
       */
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The whole screen is the area, so a 400x300 window on 1920x1080 lands at (760, 390).
    center(toCenter, 0, 0, screenSize.width, screenSize.height);
  }


  /**
   * Details see center(Window, int, int, int, int)
   *
   * @see Desk#center(Window, int, int, int, int)
   */
  public static void center(Window toCenter, Window origin)
  {
  	// A window's bounds are in screen coordinates.
  	center(toCenter, origin.getBounds());
  }



  /**
   * Details see center(Window, int, int, int, int)
   *
   * @see Desk#center(Window, int, int, int, int)
   */
  public static void center(Window toCenter, JComponent origin)
  {
  	// A component's bounds are relative to its parent container, so its origin is converted to
  	// screen coordinates.
  	Point p = new Point(0, 0);
  	SwingUtilities.convertPointToScreen(p, origin);
  	center(toCenter, p.x, p.y, origin.getWidth(), origin.getHeight());
  }




  /**
   * Details see center(Window, int, int, int, int)
   *
   * @see Desk#center(Window, int, int, int, int)
   */
  public static void center(Window toCenter, Rectangle bounds)
  {
    center(toCenter, bounds.x, bounds.y, bounds.width, bounds.height);
  }



  /**
   * Provided an area centers a window within the area.
   */
  public static void center(Window toCenter, int x, int y, int w, int h)
  {
    Dimension d = toCenter.getSize();
    // The offset is half the spare room: x=0, w=1000 and width 400 give nx=300. If the window is
    // larger than the area, it starts left of x (w=300 and width 400 give x-50).
    int nx = x + (w - d.width) / 2;
    int ny = y + (h - d.height) / 2;
    toCenter.setLocation(nx, ny);
  }


  /**
   * Checks whether there is currently a visible pinned window.
   *
   * @return true if a visible pinned frame exists
   */
  public static boolean isOnTopFrameExists()
  {
      Frame frames[] = Frame.getFrames();
	  Frame frame = null;
	  boolean result = false;
      for (int i = 0; i < frames.length; i++)
      {
          frame = frames[i];
          // Only visible Pinnable frames count; the method returns true at the first pinned one
          // found.
          if (frame.isVisible() && (frame instanceof Pinnable))
          {
              result = ((Pinnable) frame).isPinned();
              if (result) return result;
          }
      }
      return result;
  }


    /**
     * Returns true if always-on-top windows are supported, false otherwise.
     */
    public static final boolean isAlwaysOnTopSupported()
    {
        // Linux and Mac always report support; other systems depend on the registry check made at
        // class load.
        return !( Util.isLinuxOs() || Util.isMacOs()) ? winlibAvailable : true;
    }



    /**
     * Logs the component class tree at level 4, adding two spaces of indent per nesting level.
     */
    public static void showContent(Container c, String tabs)
    {
        Component[] children = c.getComponents();

        for (int i = 0; i < children.length; i++) {

            logger.log(4, tabs + children[i].getClass().toString());

            if (children[i] instanceof Container) {

                showContent((Container)children[i], tabs+"  ");
            }
       }
    }

}
