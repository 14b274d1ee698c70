package com.brataza.module.gui.graphicaltrading.helpers;

import com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInfoPainter;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartScheme;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.gui.utils.IconFactory;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Paints an icon followed by a highlighted info text into the info area of the chart.
 */
public class ChartInfoPainter implements IChartInfoPainter {

  AbstractChartOrderController controller;
  String infoText;
  int x, y, infoX, infoY, infoEndX;
  String iconURL;

  /**
   * Constructor for ChartInfoPainter.
   * 
   * @param controller AbstractChartOrderController
   * @param infoText String
   * @param iconURL String
   */
  public ChartInfoPainter(AbstractChartOrderController controller, String infoText, String iconURL) {
    this.controller = controller;
    this.infoText= infoText;
    this.iconURL= iconURL;
  }

  /**
   * Paints the icon and the info text at the current info position of the chart and moves the
   * info position to the next line.
   */
  public void paint(ChartComponent chartComponent, Graphics2D g2d,ChartScheme scheme, long visibleFromX, long visibleToX, int width, int height) {
    // The info position belongs to the chart. Each painter reads it here and leaves it one line
    // lower, so painters stack in the order they are called.
    infoX= chartComponent.getXInfoPosition();
    infoY= chartComponent.getYInfoPosition();
    infoEndX= chartComponent.getXInfoEndPosition();

    GraphicsAdapter ga= controller.getGraphicsAdapter();
    try {
      ga.continuePaint(g2d);
      ga.paintIcon(IconFactory.getIcon(iconURL), infoX, infoY).setUserObject(new PaintObjectInfo(controller));

      // The text starts 17 pixels right of the icon's left edge, e.g. infoX 10 puts the text at x
      // 27.
      x= infoX+17;
      y= infoY;
      paintString(g2d, infoText);
      // Uses infoY, which paintString advances when it wraps, so a wrapped text pushes the next
      // painter down by two 16-pixel steps.
      chartComponent.setInfoPosition(infoX, infoY+16);
    } finally {
      // Runs even when painting throws, so the adapter is always released.
      ga.stopPaint();
    }
  }

  protected void paintString(Graphics2D g2d, String infoText) {
    int textWidth= DrawTools.calculateWidth(infoText, g2d.getFontMetrics());

    // wrap to the next line when the text does not fit anymore
    if (x+textWidth>infoEndX) {
      x= infoX+17;
      infoY+= 16;
    }
    try {
      g2d.setColor(Color.yellow);
      // The fill starts one pixel below the border's top edge and is one pixel shorter. For
      // textWidth 40 both boxes are 44 wide and start at x-1.
      DrawTools.fillRect(g2d, x-1, infoY+1, textWidth+4, 12);

      g2d.setColor(Color.black);
      DrawTools.drawRect(g2d, x-1, infoY, textWidth+4, 13);
      x= DrawTools.drawString(g2d, infoText, x, infoY+11);
    } finally {
    }
  }
}
