/*
 * Builds the help navigation tree from the HTML files under a help resource folder, packaged
 * either in a JAR or as plain directories. rebuild picks the index page of the locale or
 * modification folder and falls back to help/index.html. It then either reads every JAR entry,
 * sorts them by path and hands them to addJarNodes, or walks the folders with addFileNodes. Each
 * level's children are ordered in addSortedChildren, and getModel and selectHelpNodeByUrl use the
 * tree that rebuild leaves in root and defaultModel.
 */
package com.brataza.brokerage.startrader.gui.help;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.ClassResolver;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class HelpTreeModel
{
  static Logger logger = Logger.getLogger(HelpTreeModel.class.getName());
  protected DefaultTreeModel defaultModel = null;
  protected HelpTreeNode root;
  /**
   * Shared by the recursive addJarNodes calls: a nested call that reads an entry outside its own
   * folder parks it here and returns, so its caller handles that entry next and the one-pass
   * enumeration loses nothing.
   */
  ZipEntry nextEntry;
  
  NodeComparator sorter = new NodeComparator();
  
  static final String HELP_PREFIX = "help/";
  static final String LOCALE_HELP_DIR = (HELP_PREFIX + ClassResolver.getCountry() + "/").toLowerCase();
  /**
   * The modification is appended straight after the country with no separator; rebuild only uses
   * this folder when the modification is not null.
   */
  static final String MODIFIED_HELP_DIR = (HELP_PREFIX + ClassResolver.getCountry() + ClassResolver.getModification() + "/").toLowerCase();
  static final String INDEX_FILE = "index.html";
  static final String HTML_EXT = ".html";
  static final String HTM_EXT = ".htm";
  
  public DefaultTreeModel getModel()
  {
    return defaultModel;
  }
  
  public void rebuild()
  {
    try
    {
      URL rootUrl = null;
      
      if (ClassResolver.getModification() == null)
      {
        rootUrl = ClassResolver.getResource(LOCALE_HELP_DIR + INDEX_FILE);
      }
      else
      {
        rootUrl = ClassResolver.getResource(MODIFIED_HELP_DIR + INDEX_FILE);
      }
      
      // falls lokale Ressourcen nicht existieren, auf Originalressourcen zurückfallen
      if (rootUrl == null)
      {
        rootUrl = ClassResolver.getResource(HELP_PREFIX + INDEX_FILE);
      }
      
      root = new HelpTreeNode(rootUrl);
      
      if (root.getHtmlPage().getURL().toString().indexOf("jar:") > -1)
      {
        // For jar:file:/x/app.jar!/help/index.html, getFile gives
        // file:/x/app.jar!/help/index.html, and the part before '!' is the JAR's own URL; plus
        // signs become %2B first so URLDecoder keeps them instead of turning them into spaces.
        String urlString = root.getHtmlPage().getURL().getFile();
        String jarUrlString = URLDecoder.decode(urlString.substring(0, urlString.lastIndexOf('!')).replaceAll("\\+", "%2B"), "UTF-8");
        
        try
        {
          URL jarUrl = new URL(jarUrlString);
          String jarFilename = jarUrl.getPath();
          
          // A Windows path such as /C:/x/app.jar loses its leading slash so JarFile gets
          // C:/x/app.jar.
          if (jarFilename.charAt(0)=='/' && jarFilename.indexOf(':')>0) 
          {
            jarFilename = jarFilename.substring(1);
          }
          
          JarFile file = new JarFile(jarFilename);
          Enumeration enu = file.entries();

          ArrayList list = new ArrayList();
          Set dirSet = new HashSet();
          
          // Stays true only if no entry in the JAR is a directory entry.
          boolean needMkDir = true;
          
          while(enu.hasMoreElements())
          {
            ZipEntry entry = (ZipEntry) enu.nextElement();
            
            if (entry.isDirectory()) needMkDir = false;
            
            list.add(entry);
            
            String path = entry.toString();
            int idx = 0;
            
            // Records every parent folder of the entry: help/de/a.html adds help/ and help/de/.
            while((idx = path.indexOf('/', idx)) > 0)
            {
              String dir = path.substring(0, ++idx);
              if (!dirSet.contains(dir))
              {
                dirSet.add(dir);
              }
            }
          }
          
          file.close();
          
          // keine Verzeichniseinträge gefunden?
          // dann erzeuge Verzeichniseinträge (fehlerhafte JAR Datei)
          if (needMkDir)
          {
            // The added entries end with '/', so isDirectory reports them as folders and
            // addJarNodes descends into them.
            for(Iterator itr = dirSet.iterator(); itr.hasNext();) list.add(new ZipEntry((String) itr.next()));
          }
          
          Object[] entries = list.toArray();           
          
          // addJarNodes needs entries grouped by folder, with each folder entry coming before the
          // entries inside it.
          Arrays.sort(entries, new PathComparator());
          
          enu = new ArrayEnumeration(entries);
          
          while(enu.hasMoreElements())
          {
            ZipEntry entry = (ZipEntry) enu.nextElement();
            // The entry that ends this loop is consumed too, so addJarNodes starts with the entry
            // after the first one under help/.
            if (!entry.toString().startsWith(HELP_PREFIX)) continue;
            break;
          }
          
          addJarNodes(root, enu, null);
          
          // Must follow addJarNodes, which reads the JAR base path from the old root's page; the
          // new root is the first child after sorting.
          root = (HelpTreeNode) root.getFirstChild();
        }
        catch(Exception e) {}

      }
      else
      {
        String urlString = root.getHtmlPage().getURL().getFile();
        
        if (urlString.charAt(0)=='/' && urlString.indexOf(':')>0) 
        {
          urlString = urlString.substring(1);
        }
        
        // The folder holding the located index.html is the top of the walk.
        File path = new File(urlString.substring(0, urlString.lastIndexOf('/')));
        addFileNodes(root, path);
      }
      
      defaultModel = new DefaultTreeModel(root);
    }
    
    catch(Exception e)
    {
      defaultModel = null;
      logger.log(1, e);
    }
    
    sorter = null;
  }
  
  /**
   * Each subfolder becomes a node whose page is its index.html and is filled recursively; a
   * subfolder without a readable index.html fails in the HelpTreeNode constructor and is left out.
   * Each .html or .htm file other than the index becomes a leaf.
   */
  private void addFileNodes(HelpTreeNode parent, File path)
  {
    try
    {
      // If path is not a readable directory, listFiles gives null, the loop throws, and the catch
      // leaves parent without children.
      File[] list = path.listFiles();
      
      ArrayList newNodes = new ArrayList();
      
      //Verzeichnisse:
      for (int i = 0; i < list.length; i++)
      {
        if (list[i].isDirectory())
        {
          try
          {
            File f = new File(list[i].toString() + System.getProperty("file.separator") + "index.html");
            HelpTreeNode node = new HelpTreeNode(f.toURL());

            newNodes.add(node);

            addFileNodes(node, list[i]);
          }
          catch(Exception e) {}
        }
      }
      
      //HTML-Dateien:
      for (int i = 0; i < list.length; i++)
      {
        if (
          list[i].isFile() && 
          (!list[i].toString().endsWith(HelpTreeModel.INDEX_FILE)) && 
          (list[i].toString().endsWith(HelpTreeModel.HTML_EXT) || list[i].toString().endsWith(HelpTreeModel.HTM_EXT))
        )
        {
          HelpTreeNode node = new HelpTreeNode(list[i].toURL());
          newNodes.add(node);
        }
      }
      
      addSortedChildren(parent, newNodes);
    }
    catch(Exception e) {}
  }

  
  private void addSortedChildren(HelpTreeNode parent, ArrayList newNodes)
  {
    Object[] newChildren = newNodes.toArray();
    try
    {
      // If sorting throws, the error is logged and none of these nodes are attached.
      Arrays.sort(newChildren, sorter);
      for(int i=0; i < newChildren.length; i++) parent.add((HelpTreeNode) newChildren[i]);
    }
    catch(Exception e)
    {  
      logger.log(1, e);
    }

  }
  
  /**
   * Consumes the shared enumeration in order. An entry belongs to this level when its folder part
   * starts with parentEntry's name: under help/de/, help/de/x.html stays, while help/en/a.html
   * goes to nextEntry and ends this call. When a nested call returns, the do-while takes the
   * parked entry as the next one to handle here.
   */
  private void addJarNodes(HelpTreeNode parent, Enumeration enu, ZipEntry parentEntry)
  {
    ArrayList newNodes = new ArrayList();
    
    try
    {
      while (enu.hasMoreElements())
      {
        ZipEntry entry = (ZipEntry) enu.nextElement();
  
        // nextEntry: erster Eintrag ausserhalb eines Unterverzeichnisses, wird hier weiterverarbeitet
        do
        {
          if (
            parentEntry == null || entry.toString().substring(0, entry.toString().lastIndexOf('/') + 1).startsWith(parentEntry.toString())
          )
          {
            nextEntry = null;
          }
          else
          {
            nextEntry = entry;
            return;
          }
          
          // A folder node has no page until an index.html inside it sets one, so folders without
          // an index are dropped.
          if (entry.isDirectory())
          {
            HelpTreeNode node = new HelpTreeNode();
            addJarNodes(node, enu, entry);
    
            //zum Baum hinzufügen, wenn nicht leer:
            if (node.getUserObject() != null)
            {
              newNodes.add(node);
            }
          }
          else
          {
            String rootPath = root.getHtmlPage().getURL().toString();
            // Keeps the JAR base up to and including "!/", e.g. jar:file:/x/app.jar!/, to which
            // the entry name is appended.
            rootPath = rootPath.substring(0, rootPath.lastIndexOf('!') + 2);
            
            String absPath = rootPath + entry.toString();
            
            if (entry.toString().endsWith(HelpTreeModel.INDEX_FILE))
            {
              // An index.html at the top level, where parentEntry is null, is skipped.
              if (parentEntry != null)
              {
                try
                {
                  URL u = new URL(absPath);
                  parent.setUserObject(new HtmlPage(u)); // index.html überschreibt Userobjekt!!! Wichtig für Bäume ohne Index, z.B. "tutorial"
                }
                catch(Exception e) {}
              }
            }
            else if (entry.toString().endsWith(HelpTreeModel.HTML_EXT) || entry.toString().endsWith(HelpTreeModel.HTM_EXT))
            {
              try
              {
                URL url = new URL(absPath); 
                newNodes.add(new HelpTreeNode(url));
              }
              catch(Exception e) {}
            }
          }
          
          entry = nextEntry;
        }
        while (nextEntry != null);
      }
    }
    finally
    {
      // Runs also on the early return, so nodes gathered before an entry from another folder still
      // get attached.
      addSortedChildren(parent, newNodes);
    }
  }
  
  /**
   * Depth-first search by exact URL string. The match is added first, then each ancestor is
   * inserted at the front while unwinding, so path runs from the tree root to the match and stays
   * empty when nothing matches.
   */
  private HelpTreeNode findNode(HelpTreeNode tree, URL url, ArrayList path)
  {
    HelpTreeNode retval = null;
    
    String urlString = tree.getHtmlPage().getURL().toString();
    
    //Knoten gefunden
    if (urlString.compareTo(url.toString()) == 0)
    {
      path.add(tree);
      return tree;
    }
    
    //sonst Rekursion innerhalb der Childs: 
    Enumeration e = tree.children();
    while (e.hasMoreElements())
    {
      HelpTreeNode childNode = (HelpTreeNode) e.nextElement();
      
      retval = findNode(childNode, url, path);
      
      if (retval != null) //Pfadeinträge nur zurückliefern bei Erfolg!
      {
        path.add(0, tree);
        break;
      }
    }
    
    return retval;
  }
  
  public TreePath selectHelpNodeByUrl(URL url)
  {
    TreePath path = null;
    
    ArrayList nodePath = new ArrayList();
    findNode(root, url, nodePath); //befüllt nodePath
    
    if (nodePath.size() > 0)
    {
      Object[] pathObjArray = nodePath.toArray();
      path = new TreePath(pathObjArray);
    }
    
    // null when no node has that URL.
    return path;
  }
}
