/*
 * Declares no members; ApplicationFrame implements it as a type.
 */
package com.brataza.brokerage.startrader.gui;

public interface IApplicationFrame {

}
