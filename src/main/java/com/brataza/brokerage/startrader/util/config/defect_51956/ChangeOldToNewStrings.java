/*
 * Rewrites keymap entries whose text contains an old string, pair by pair from the properties'
 * oldStrings and newStrings. Only the first keymap node's children are visited, and each element
 * child's first child must carry a value.
 */
package com.brataza.brokerage.startrader.util.config.defect_51956;

import com.brataza.lib.data.logservice.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChangeOldToNewStrings {
	private static final Logger logger = Logger.getLogger(RenameOldToNewStrings.class);
	private NodeList nodes;
	private String[] oldStrings;
	private String[] newStrings;

	public ChangeOldToNewStrings(NodeList nodes, IDefect_51956_Properties properties) {
		this.nodes = nodes;
		oldStrings = properties.oldStrings();
		newStrings = properties.newStrings();
	}

	public void changeOldToNewStrings(){
        // newStrings needs at least as many entries as oldStrings, since both are read at index i.
        for(int i=0;i<oldStrings.length;i++) {
            String oldStr = oldStrings[i];
            String newStr = newStrings[i];
            
            // stop if there are no nodes
            if(nodes.item(0) == null )
            	return;
            
            NodeList childs = nodes.item(0).getChildNodes();
            for (int cnt=0;cnt<childs.getLength();cnt++){
                Node rowNode = childs.item(cnt);
                
                if( rowNode == null )
                	break;
                
                if(rowNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element)rowNode;
                    String prefix = element.getChildNodes().item(0).getNodeValue();
                    // A hit replaces the whole value, not just the match:
                    // "PanelSelectAction,AccountPanel[]" becomes
                    // "PanelSelectAction,AccountPanel[default]". The new value no longer contains
                    // the old string, so a second run leaves it alone.
                    if(prefix.indexOf(oldStr) >= 0) {
                        element.getChildNodes().item(0).setNodeValue(newStr);
                        logger.log(3, "Renamed olsString <"+oldStr+"> to newString <"+newStr+">");
                    }
				}
			}
		}
	}
}
