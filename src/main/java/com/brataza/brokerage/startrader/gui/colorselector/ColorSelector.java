/*
 * Shows a color as a bordered 20x20 swatch next to a button and stores it in the string form
 * produced by StrUtil, so getColor parses that string again while getColorString returns it
 * unchanged. Clicking the button opens a modal JColorChooser dialog that starts at the swatch's
 * current background and, on OK, stores the picked color through setColor. Cancelling that dialog
 * changes nothing. Colors pushed in through the ColorChooser.Listener callback take the same
 * setColor path, which keeps the string and the swatch in step.
 */
package com.brataza.brokerage.startrader.gui.colorselector;

import com.brataza.brokerage.startrader.gui.buttons.NLSButton;
import com.brataza.brokerage.startrader.gui.controls.ColorChooser;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.StrUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Color selector class.
 * Consists of a button and a small square panel.
 * When the button is clicked a color chooser dialog is displayed.
 * The selected color is displayed on the small square panel.
 */
public class ColorSelector extends JPanel implements ColorChooser.Listener {
  private static Logger logger = Logger.getLogger(ColorSelector.class.getName());

  FlowLayout layout = new FlowLayout();
  JPanel colorSwatch = new JPanel();
  NLSButton colorButton = new NLSButton("GLOBAL.COLOR");
  /**
   * Initialised before the constructor body runs, so buildUi can paint the swatch blue from this
   * string.
   */
  String colorString = StrUtil.colorToString(Color.blue);

  public ColorSelector() {
    try {
      buildUi();
    }
    catch (Exception e){
      // Any exception from buildUi is logged and swallowed, leaving a possibly half-built panel
      // instead of a failed construction.
      logger.log(1, e);
    }
  }

  /**
   * Each setter updates both the string and the swatch: this one parses the string for the swatch,
   * setColor converts the Color for the string.
   */
  public void setColorString(String colorString){
    this.colorString = colorString;
    colorSwatch.setBackground(StrUtil.stringToColor(this.colorString));
  }

  public void setColor(Color color){
    this.colorString = StrUtil.colorToString(color);
    colorSwatch.setBackground(color);
  }

  /**
   * Parses colorString on each call, so the result follows the stored string, not the swatch's
   * background.
   */
  public Color getColor(){
    return StrUtil.stringToColor(colorString);
  }

  public String getColorString(){
    return colorString;
  }

  private void buildUi() throws Exception {
    layout.setAlignment(FlowLayout.LEFT);
    setLayout(layout);

    colorButton.setNlsCaption("GLOBAL.COLOR");
    colorButton.setHorizontalAlignment(SwingConstants.LEFT);
    colorButton.setHorizontalTextPosition(SwingConstants.LEADING);
    colorButton.setVerticalAlignment(SwingConstants.CENTER);
    colorButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          onColorButtonClicked(e);
        }
      });

    colorSwatch.setBorder(BorderFactory.createLineBorder(Color.black));
    colorSwatch.setPreferredSize(new Dimension(20, 20));
    colorSwatch.setBackground(StrUtil.stringToColor(colorString));

    add(colorSwatch, null);
    add(colorButton, null);
  }

  //implements ColorChooser.Listener
  public void colorChanged(Color color){
    setColor(color);
  }

  void onColorButtonClicked(ActionEvent e){
    // Final so the anonymous OK listener can read the chosen color.
    final JColorChooser chooser = new JColorChooser();
    // The null cancel listener means Cancel or closing the dialog leaves the stored color
    // untouched.
    final JDialog dialog = JColorChooser.createDialog(GlobalPrefsDlg.getInstance(),
      "FarbSelection",
      true,
      chooser,
      new ActionListener(){
      public void actionPerformed(ActionEvent event){
        Color c = chooser.getColor();
        setColor(c);
      }
      },
      null);
    // Must come before setVisible, because the modal dialog blocks there until it closes.
    chooser.setColor(colorSwatch.getBackground());
    dialog.setVisible(true);
    dialog.dispose();
  }


  /*
   * Popup showing a ColorChooser that reports color changes to this selector
   */
  private class ColorChooserPopup extends AbstractPopup {
    ColorChooser colorChooser;
    protected void init() throws Exception {
      colorChooser = new ColorChooser(true);
      setLayout(new BorderLayout());
      add(colorChooser, BorderLayout.CENTER);
    }
    protected Component getAdjustComponent(){
      return ColorSelector.this;
    }
    protected Point getReferencePoint(){
      // AbstractPopup.computeLocation adds this offset to the selector's screen position, e.g. a
      // 24-pixel-high button gives x plus 30 and y unchanged, before the vertical centring.
      return new Point(colorButton.getHeight() + 6, 0);
    }
    /**
     * The selector is registered as listener only while the popup is shown, and the chooser is
     * seeded from the swatch before super.setVisible creates the popup window.
     */
    public void setVisible(boolean visible){
      if(visible){
        colorChooser.setColor(colorSwatch.getBackground());
        colorChooser.addColorListener(ColorSelector.this);
      }
      else{
        colorChooser.removeColorListener(ColorSelector.this);
      }
      super.setVisible(visible);
    }
  }
}
