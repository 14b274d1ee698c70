/*
 * Paints a 13-pixel check box from the enabled and selected state of the button it is drawn for,
 * centred in a square of csize pixels. paintIcon draws in a fixed order: a white shadow, a fill in
 * that same white, the outline in the look-and-feel border colour, and, when selected, a check
 * mark in the outline colour. The static helpers draw outlines and shadows with open corners.
 */
package com.brataza.lib.atcomponents;

import com.brataza.lib.gui.laf.core.ATLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.plaf.UIResource;

/**
 * Zeichnet ein umrandetes Quadrat abhaengig von den States Enabled und Selected, welches im Fall von Selected einen
 * Haken enthaelt.
 */
public class CheckBoxIcon implements Icon, UIResource
{


   /**
    * The drawing is laid out for this size. csize only sets the reported dimensions and the
    * centring offset.
    */
   private final int baseSize = 13;
   public int csize = baseSize;

   public static CheckBoxIcon INSTANCE = new CheckBoxIcon();


   public CheckBoxIcon(final int size)
   {
      csize = size;
   }

   private CheckBoxIcon()
   {
   }

   public void paintIcon(final Component c, final Graphics g, final int x, final int y)
   {
      final Color oldColor = g.getColor();
      // The component must be an AbstractButton, or the cast throws ClassCastException.
      final AbstractButton cb = (AbstractButton) c;
      final ButtonModel model = cb.getModel();

      final boolean iconEnabled = model.isEnabled();
      final boolean isSelected = model.isSelected();

      // Centres the fixed drawing. For example, csize 16 gives (16-13)>>1 = 1, so the box shifts
      // one pixel on each axis and the odd pixel is left at the right and bottom.
      final int translation = (csize - 13) >> 1;
      g.translate(translation, translation);

      final Color box = (iconEnabled) ? ATLookAndFeel.getATLookAndFeelColorSet().BORDER_COLOR : ATLookAndFeel.getATLookAndFeelColorSet().INACTIVE_BORDER_COLOR;
      drawShadow(g, x + 1, y, 13, 13, null);
      // The colour is still the white set by drawShadow, so the box interior is white.
      g.fillRect(x + 2, y + 1, 11, 11);
      drawBorder(g, null, x + 1, y, 12, 12, box);


      if (isSelected)
      {
         // Haken zeichnen, Farbe aus drawBorder
         g.drawLine(x + 4, y + 5, x + 6, y + 7);
         g.drawLine(x + 4, y + 6, x + 6, y + 8);
         g.drawLine(x + 4, y + 7, x + 6, y + 9);
         g.drawLine(x + 7, y + 6, x + 10, y + 3);
         g.drawLine(x + 7, y + 7, x + 10, y + 4);
         g.drawLine(x + 7, y + 8, x + 10, y + 5);
      }
      // Undoes the shift so the caller's origin is unchanged.
      g.translate(-translation, -translation);

      g.setColor(oldColor);
   }

   public int getIconWidth()
   {
      return csize;
   }

   public int getIconHeight()
   {
      return csize;
   }

   /**
    * Each edge stops one pixel short of the corners, which leaves them open. A null colour keeps
    * the current one.
    */
   public static void drawBorder(final Graphics g, final Component a, final int x, final int y, final int w, final int h, final Color c)
   {
      if (a != null)
      {
         correctCorners(g, a);
      }
      if (c != null)
      {
         g.setColor(c);
      }

      g.drawLine(x + 1, y, x + w - 1, y);
      g.drawLine(x + 1, y + h, x + w - 1, y + h);
      g.drawLine(x, y + 1, x, y + h - 1);
      g.drawLine(x + w, y + 1, x + w, y + h - 1);
   }

   public static void correctCorners(final Graphics g, final Component a)
   {
      // Skips JComboBox ancestors and takes the first other ancestor's background. With no such
      // ancestor, nothing is drawn.
      for (Container parent = a.getParent(); parent != null; parent = parent.getParent())
      {
         if (parent instanceof JComboBox)
         {
            continue;
         }
         else
         {
            correctCorners(g, parent, 0, 0, a.getWidth() - 1, a.getHeight() - 1);
            break;
         }
      }
   }

   public static void correctCorners(final Graphics g, final Container p, final int x, final int y, final int w, final int h)
   {
      final Color color = g.getColor();
      g.setColor(p.getBackground());
      g.drawLine(x, y, x, y); // oberes linkes Eck
      g.drawLine(x, h - 1, x, h); // unteres linkes Eck
      g.drawLine(w - 1, y, w, y); // oberes rechtes Eck
      g.drawLine(w - 1, h, w, h); // unteres rechtes Eck
      g.drawLine(w, h - 1, w, h - 1);
      g.setColor(color);
   }

   /**
    * Draws the bottom and right edges one pixel outside a w×h box, joined by one corner pixel. A
    * null colour draws in white, and the colour is not restored afterwards.
    */
   public static void drawShadow(final Graphics g, final int x, final int y, final int w, final int h, final Color c)
   {
      if (c != null)
      {
         g.setColor(c);
      }
      else
      {
         g.setColor(Color.white);
      }

      g.drawLine(x + 1, y + h, x + w - 2, y + h);
      g.drawLine(x + w, y + 1, x + w, y + h - 2);
      g.drawLine(x + w - 1, y + h - 1, x + w - 1, y + h - 1);
   }


}
