/*
 * Tree cell renderer for the help trees that swaps in the help icons for closed folders, open
 * folders and leaves, and uses the look-and-feel's primary active border colour for selected
 * backgrounds.
 */
package com.brataza.brokerage.startrader.gui.help;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.gui.laf.base.LAFRepository;

import java.awt.Color;

import javax.swing.tree.DefaultTreeCellRenderer;

public class HelpRenderTree extends DefaultTreeCellRenderer {

  public HelpRenderTree(){
    super();
    this.closedIcon = GlobalConf.getImageIcon("Help_close");
    this.openIcon = GlobalConf.getImageIcon("Help_open");
    this.leafIcon = GlobalConf.getImageIcon("Help_leaf");
    this.setBackgroundSelectionColor((Color) LAFRepository.PrimaryActiveBorderColor.get());
    this.setBorderSelectionColor(Colors.BORDER_COLOR);
    
  }

}
