/*
 * Builds a header panel whose centre is a 36-pixel-high strip with an info label on the left,
 * painted in the look-and-feel primary colour and framed by an ATBorderWithIcon. When the
 * modification is "bc", the border also carries the TitleIconSmall image.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.gui.laf.base.LAFElements;
import com.brataza.lib.gui.laf.components.ATBorderWithIcon;
import com.brataza.util.ClassResolver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TitleBar extends JPanel implements Colors {
    JLabel info = new JLabel();
    JPanel logoSpace = new JPanel();
    BorderLayout layout = new BorderLayout();
    BorderLayout logoLayout = new BorderLayout();
    public JLabel getInfo (){
        return info;
    }


    public TitleBar() {
        setLayout(layout);
        logoSpace.setLayout(new BorderLayout());
        logoSpace.add(info,BorderLayout.WEST);
        logoSpace.setBackground((Color)LAFElements.PrimaryElementsColor.get());
        if ("bc".equalsIgnoreCase(ClassResolver.getModification())) {
            Icon icon=GlobalConf.getImageIcon("TitleIconSmall");	
			logoSpace.setBorder(new ATBorderWithIcon(new Insets(3, 10, 0, 0),icon));
        } else {
            logoSpace.setBorder(new ATBorderWithIcon(new Insets(3, 10, 0, 0)));
        }
			
        // Width comes from the panel's preferred size before logoSpace is added; only the height
        // is fixed.
        logoSpace.setPreferredSize(new Dimension(getPreferredSize().width, 36));
        add(logoSpace,
            BorderLayout.CENTER);    

    }
    /**
     * Changes the same label that getInfo returns.
     */
    public void setInfoIcon(Icon icon) {
        info.setIcon(icon);
    }
}
