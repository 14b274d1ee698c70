/*
 * Creates login actions through ClassResolver, using a constructor looked up once, at class
 * initialization, for the parameter types LoginPanel and Window.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.LoginPanel;
import com.brataza.util.ClassResolver;

import java.awt.Window;
import java.lang.reflect.Constructor;

/**
 * Factory for ordinary used actions.
 * 
 */
public class ActionFactory {
    
    static Constructor loginActionConstructor =  ClassResolver.getConstructor(LoginAction.class, new Class[]{LoginPanel.class, Window.class});
    
    /**
     * 
     * @param loginPanel
     * @param window
     * @return a login action 
     */
    public static LoginAction getLoginAction(LoginPanel loginPanel, Window window){
        // Arguments must follow that same LoginPanel, Window order.
        return (LoginAction) ClassResolver.getObject(loginActionConstructor, new Object[]{loginPanel, window});
    }

}
