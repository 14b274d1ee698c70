/*
 * Rewrites values in the user configuration XML along paths of element names. checkNode looks for
 * a path's first name at any depth under the root, and checkChildren follows the remaining names
 * through direct children only. At the path's last element, changeAttributorValue replaces text in
 * its attributes and text children and may swap the element for a renamed one. fixKeymap delegates
 * keymap repair to Defect_51956_FixKeymapsUserXml.
 */
package com.brataza.brokerage.startrader.util.config;

import com.brataza.brokerage.startrader.util.config.defect_51956.Defect_51956_FixKeymapsUserXml;
import com.brataza.brokerage.startrader.util.config.defect_51956.IDefect_51956_Properties;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.IXmlBaseConfiguration;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserConfigUpdate {
  private static final Logger logger = Logger.getLogger(UserConfigUpdate.class);
  
	public static final String PREFIX_TAG = "PREFIX";
  
  /**
   * Changes neither argument and always returns true.
   */
  public boolean doUserConfigUpdate(IXmlBaseConfiguration conf, UserConf uconf) {
  	return true;
  }

  /**
   * Each row of attributes is one path, e.g. {"a","b","c"}. Any exception, an empty path included,
   * is logged and gives false; edits already applied to the document remain.
   */
  public static boolean changeUserXML(String replacement, String prefix, String[][] attributes, IXmlBaseConfiguration xml) {
    try {
      Element root = (Element)xml.getDocument().getFirstChild();
      NodeList nodes = root.getChildNodes();
      for (int i=0;i<attributes.length;i++) {
        checkNode(nodes, attributes[i], prefix, replacement, 0);
      }
      return true;
    } catch (Exception ioe) {
      logger.log(1, ioe);
      return false;
    }
  }

  /**
   * Exceptions from building or running the fix, including its constructor's validation errors,
   * are logged and swallowed.
   */
  public static void fixKeymap(IXmlBaseConfiguration xml, UserConf uconf, IDefect_51956_Properties properties) {
    try{
      Defect_51956_FixKeymapsUserXml keymapFix = new Defect_51956_FixKeymapsUserXml(properties, xml, uconf);
      keymapFix.fixKeymap();
    }
    catch(Exception e){
      logger.log(1, e);
    }
  }

  public static void checkNode(NodeList nodes, String[] attributes, String prefix, String replacement, int count) {
    int childCount = nodes.getLength();
    for(int i=0; i<childCount; i++) {
      Node currentNode = nodes.item(i);
      NodeList childNodes = currentNode.getChildNodes();
      String currentNodeName = currentNode.getNodeName();
      if (currentNodeName.equals(attributes[count])) {
        if (count != attributes.length-1)
          checkChildren(childNodes, attributes, prefix, replacement, count+1);
        else
          changeAttributorValue((Element)currentNode, prefix, replacement);
      }
      // Every node with children is searched again at the same path position, so the first name
      // also matches inside nested elements. The descent reads the node now at index i, which may
      // be a replacement made above.
      NodeList nextNodes = nodes.item(i).getChildNodes();
      int nextChildCount = childNodes.getLength();
      if (nextChildCount > 0 && count < attributes.length)
        checkNode(nextNodes, attributes, prefix, replacement, count);
    }
  }

  /**
   * Matches direct children only, so after the first name the path must hold level by level.
   */
  public static void checkChildren(NodeList nodes, String[] attributes, String prefix, String replacement, int count) {
    int childCount = nodes.getLength();
    for(int i=0; i<childCount; i++) {
      Node currentNode = nodes.item(i);
      if (currentNode.getNodeName().equals(attributes[count])) {
        NodeList childNodes = nodes.item(i).getChildNodes();
        if (count != attributes.length-1)
          checkChildren(childNodes, attributes, prefix, replacement, count+1);
        else
          changeAttributorValue((Element)nodes.item(i), prefix, replacement);
      }
    }
  }

  /**
   * Parameters run (element, inserted text, searched text). checkNode passes its prefix as the
   * inserted text, so changeUserXML's replacement argument is what gets searched for. The searched
   * text is a regular expression for replaceAll and needs at least two characters for the rename
   * test's substring.
   */
  public static void changeAttributorValue(Element e, String replacement, String prefix) {
    org.w3c.dom.NamedNodeMap nodeNamedMap = e.getAttributes();
    int mapLength = nodeNamedMap.getLength();
    if (mapLength > 0) {
      for (int i=0; i<mapLength; i++) {
        if (nodeNamedMap.item(i).getNodeValue().indexOf(prefix) >= 0) {
          String oldNodeValue = nodeNamedMap.item(i).getNodeValue();
          logger.log(4, oldNodeValue);
          String newNodeValue = oldNodeValue.replaceAll(prefix, replacement);
          logger.log(4, newNodeValue);
          nodeNamedMap.item(i).setNodeValue(newNodeValue);
        }
      }
    }
    int childNodesLength = e.getChildNodes().getLength();
    if (childNodesLength > 0) {
      for (int i=0; i<childNodesLength; i++) {
        // Element children have a null value and are skipped.
        String oldNodeValue = e.getChildNodes().item(i).getNodeValue();
        if (oldNodeValue != null && oldNodeValue.indexOf(prefix) >= 0) {
          logger.log(4, oldNodeValue);
          String newNodeValue = oldNodeValue.replaceAll(prefix, replacement);
          logger.log(4, newNodeValue);
          e.getChildNodes().item(i).setNodeValue(newNodeValue);
        }
      }
    }
    // An element named like prefix without its first and last character is replaced by one named
    // like replacement, stripped the same way. Only its element children move over; text children
    // are dropped. The new element takes the old one's place in the parent.
    if (e.getNodeName().equals(prefix.substring(1,prefix.length()-1))) {
      Element node = e;
      NodeList childNodes = node.getChildNodes();
      Element newNode = OSGiServices.get(IUserConfiguration.class).getDocument().createElement(replacement.substring(1,replacement.length()-1));
      for (int i=0; i<childNodes.getLength(); i++) {
        if(childNodes.item(i) instanceof Element) {
          newNode.appendChild(childNodes.item(i));
          // the moved child leaves the live list, so the next one now sits at i
          i--;
        }
      }
      try {
        Node parentNode = node.getParentNode();
        parentNode.replaceChild(newNode, e);
      } catch(RuntimeException x) {
        logger.log(1, x);
      }
    }
  }

}
