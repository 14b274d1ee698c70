/*
 * Tree node that holds an HtmlPage as its user object and shows the page title through toString,
 * or an empty label when there is no page.
 */
package com.brataza.brokerage.startrader.gui.help;

import java.io.IOException;
import java.net.URL;

import javax.swing.tree.DefaultMutableTreeNode;

public class HelpTreeNode extends DefaultMutableTreeNode
{

  public HelpTreeNode()
  {
    super();
  }
  
  public HelpTreeNode(URL url)
  throws IOException
  {
    super();
    
    // A null URL leaves the node without a page.
    if (url != null)
    {
      setUserObject(new HtmlPage(url));
    }
  }
  
  public HelpTreeNode(HtmlPage page)
  {
    super();
    
    setUserObject(page);
  }
  
  public HtmlPage getHtmlPage()
  {
    return (HtmlPage) getUserObject();
  }
  
  public String toString()
  {
    HtmlPage page = (HtmlPage) getUserObject();
    return (page == null ? "" : page.text);
  }
}
