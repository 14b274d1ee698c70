/*
 * Sets windows always-on-top through native calls keyed by a window handle. The handle is found by
 * giving the frame a temporary unique title, looking it up natively by that title and then
 * restoring the original title. The Window variants use the parent and the Dialog variants use the
 * nearest Frame ancestor, cast to Frame, before reaching the Frame methods.
 */
package com.brataza.brokerage.startrader.gui.winterface;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.win32.RegistryKey;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Front end for the native always-on-top window functions.
 */
public class WInterface {
    static Logger logger = Logger.getLogger(WInterface.class.getName());
    
    static{
		// Runs once, when the class is loaded.
		RegistryKey.isRegistryPresent();
    }
	
	private WInterface(){}

	public static void setOnTop(Window window){
		setOnTop( (Frame) window.getParent() );
	}

	public static void setNotOnTop(Window window){
		setNotOnTop( (Frame) window.getParent() );
	}
	
	public static void setOnTop(Dialog dialog){
		Container parentContainer = SwingUtilities.getAncestorOfClass(Frame.class, dialog);
		setOnTop((Frame) parentContainer);
	}

	public static void setNotOnTop(Dialog dialog){
		Container parentContainer = SwingUtilities.getAncestorOfClass(Frame.class, dialog);
		setNotOnTop((Frame) parentContainer);
	}
	
	public static void setOnTop(Frame frame){
		setTopmost(getHwnd(frame));
	}
	
	public static void setNotOnTop(Frame frame){
		setNotTopmost(getHwnd(frame));
	}

	private static native int getHwnd(String title);
	
	// finds the native window handle by temporarily giving the frame a unique title
	private static int getHwnd(Frame frame){
		int hwnd = -1;
		
		String originalTitle = frame.getTitle();
		// Creates the native peer, so a native window exists to be found by its title.
		if(!frame.isDisplayable())frame.addNotify();
	
		try{
			// The title combines the hash code and class name, for example
			// "Frame:12345:javax.swing.JFrame".
			String tempTitle = "Frame:" + frame.hashCode() + ":" + frame.getClass().getName();
			frame.setTitle(tempTitle);
			hwnd = getHwnd(tempTitle);
		}catch(Throwable t){
			logger.log(1, t);
			// On failure, -1 is logged and returned, and the original title is still restored by
			// the finally block.
			return hwnd;
		}finally{
			frame.setTitle(originalTitle);
		}
		return hwnd;
	}

	private static native void setTopmost(int hwnd);
	private static native void setNotTopmost(int hwnd);
}
