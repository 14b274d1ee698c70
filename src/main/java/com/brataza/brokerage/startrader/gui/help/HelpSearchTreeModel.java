/*
 * Builds a flat result tree from another help model: each source page with an indexed word
 * starting with one of the space-separated search terms becomes a direct child of an empty root.
 * setSearchTerm has to run before rebuild, which walks the source tree depth-first and then tells
 * the Swing model its structure changed.
 */
package com.brataza.brokerage.startrader.gui.help;

import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

public class HelpSearchTreeModel extends HelpTreeModel
{
  HelpTreeModel sourceModel;
  String searchTerm = null;
  
  public HelpSearchTreeModel(HelpTreeModel source) 
  {
    sourceModel = source;
    root = new HelpTreeNode();
    defaultModel = new DefaultTreeModel(root);
  }
  
  public void setSearchTerm(String term)
  {
    searchTerm = term;
  }
  
  public void rebuild()
  {
    String[] terms = searchTerm.split(" ");
    
    root.removeAllChildren(); // re-build
    
    checkAndFill(sourceModel.root, terms);
    
    defaultModel.nodeStructureChanged(root);    
  }
  
  public void clear()
  {
    root.removeAllChildren(); // re-build
    getModel().nodeStructureChanged(root);    
  }
  
  public void checkAndFill(HelpTreeNode node, String[] terms)
  {
    HtmlPage page = node.getHtmlPage();
    Map words = page.getWords();
    boolean found = false;
    // The loop stops at the first matching term, so a page is added once however many terms match.
    for(int i=0; i < terms.length && ! found; i++)
    {
      String term = terms[i];
      
      for(Iterator itr = words.keySet().iterator(); itr.hasNext(); )
      {
        String word = (String) itr.next();
        if (word.startsWith(term)) {found = true; break;}
      }
    }
    
    if (found)
    {
      root.add(new HelpTreeNode(page));
    }
    
    for(int i=0; i < node.getChildCount(); i++)
    {
      checkAndFill((HelpTreeNode) node.getChildAt(i), terms);
    }
  }
}
