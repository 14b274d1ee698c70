package com.brataza.brokerage.startrader.gui.help;

import javax.swing.JTextPane;

/**
 * Diese Klasse dient ausschlieszlich als Wrapper für HTML-Code.
 * Die Grundfunktionalität ist durch die Superklasse <code>JTextPane<code>
 * gegeben.
 */
public class HtmlPane extends JTextPane
{

}
