/*
 * Reads a help page's title once when constructed and builds a word index of its content on
 * demand. The constructor collects the raw text between <title> and </title>, then runs it through
 * Swing's HTML parser, whose callback appends each text piece plus a space to textBuffer, so tags
 * and entities in the title are removed. getWords opens the URL again on each call and scans bytes
 * with a three-state machine for text, tags and entities.
 */
package com.brataza.brokerage.startrader.gui.help;

import com.brataza.util.HtmlEntities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Class, mit der sich der Text der Überschrift einer HTML-Seite
 * auslesen läßt.
 */
public class HtmlPage
{
  String text = "";
  URL url;
  HtmlPage parent;
  ParserCallback callback = new ParserCallback();
  ParserDelegator delegator = new ParserDelegator();
  StringBuffer textBuffer = new StringBuffer();

  public HtmlPage getParent()
  {
    return parent;
  }
  
  public URL getURL()
  {
    return url;
  }
  
  public HtmlPage(URL url)
  throws IOException
  {
    this(null, url);
  }
  public HtmlPage(HtmlPage parent, URL url)
  throws IOException
  {
    this.parent = parent;
    this.url = url;

    BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream()));
    String s;
    // -1 until <title> is seen; then the index of the first title character in the current line,
    // and 0 for every later line.
    int start = -1;
    while ((s = r.readLine()) != null)
    {
      if ((start < 0) && ((start = s.toLowerCase().indexOf("<title>")) > -1))
      {
        // 7 is the length of "<title>".
        start += 7;
      }

      int end;
      // For <title>Orders</title> start is 7 and end is 13, giving Orders.
      if ((start > -1) && ((end = s.toLowerCase().indexOf("</title>")) > -1))
      {
        text += s.substring(start, end);
        text = text.trim();

        break;
      }

      else if (start > -1)
      {
        if (start < s.length())
        {
          // A title spread over several lines is joined with spaces.
          text += s.substring(start) + " ";
        }

        start = 0;
      }
    }
    
    textBuffer.delete(0, textBuffer.length());
    delegator.parse(new BufferedReader(new StringReader(text)), callback, true);
    text = textBuffer.toString();
    
    r.close();
  }
  
  public static final int IN_TEXT = 0;
  public static final int IN_TAG = 1;
  public static final int IN_SPECIAL_SUM = 2;
  
  /**
   * Maps each lower-case word to the byte offsets where it starts; on any read error an empty map
   * is returned.
   */
  public Map<String,List<Integer>> getWords()
  {
    InputStream is = null;
    try
    {
      Map<String,List<Integer>> wordMap = new HashMap();
      
      is = url.openStream();
      int state = IN_TEXT;
      int word_start = 0;
      String word = "";
      String sam = "";
      int c_count = 0;
      int c;
      while((c = is.read()) != -1)
      {
        switch(state)
        {
          case IN_TEXT: 
          {
            switch(c)
            {
              // '<' does not end the current word and tag bytes are skipped, so Pay<b>ment yields
              // the single word payment.
              case '<': state = IN_TAG; break; 
              case '&': state = IN_SPECIAL_SUM; sam = "&"; break;
              default:
              {
                if (Character.isLetter(c))
                {
                  word += (char) c;
                }
                else
                {
                  // After a plain non-letter, words of two or more letters are kept.
                  if (word.length() > 1)
                  {
                    String key = word.toLowerCase();
                    List positions = wordMap.get(key.toLowerCase());
                    if (positions == null) wordMap.put(key, positions = new ArrayList());
                    positions.add(word_start);
                  }
                  word = "";
                  // c_count has not yet been advanced, so the next word starts one byte after this
                  // delimiter.
                  word_start = c_count + 1;
                }                  
              }
            }
            
            break;
          }
          
          case IN_TAG: if (c == '>') state = IN_TEXT; break;
          
          case IN_SPECIAL_SUM:
          {
            sam += (char) c;
            if (c == ';')
            {
              state = IN_TEXT;
              // Only the first character of the decoded entity counts; if it is a letter the word
              // continues.
              c = (int) HtmlEntities.entityToString(sam).charAt(0);
              
              // ein Buchstabe als Entity gehört zum Wort
              if (Character.isLetter(c))
              {
                word += (char) c;
                break;
              }
              
              // After an entity that decodes to a non-letter, only words of three or more letters
              // are kept.
              if (word.length() > 2) 
              {
                String key = word.toLowerCase();
                List positions = (List) wordMap.get(key.toLowerCase());
                if (positions == null) wordMap.put(key, positions = new ArrayList());
                positions.add(word_start);
              }
              word = "";
              word_start = c_count + 1;
            }          
            break;
          }
        }
        
        c_count++;
      }
      
      return wordMap;
    }
    
    catch(Exception e) {return Collections.EMPTY_MAP;}
    finally
    {
      if (is != null) try { is.close(); } catch (IOException e) {}
    }
  }
  
  public String toString()
  {
    return text;
  }
  
  /*
   *  Innere Klasze zur Erkennung von HTML-Nutztext
   */
  protected class ParserCallback	extends HTMLEditorKit.ParserCallback
  {
    /**
     * Writes into the enclosing page's textBuffer, each text piece followed by a space.
     */
    public void handleText(char[] d, int pos)
    {
      textBuffer.append(new String(d));
      textBuffer.append(" ");
    }
  }

}
