/*
 * Routes always-on-top requests by window type. On Linux or macOS the AWT setAlwaysOnTop is used;
 * on other systems the native WInterface is called and any Throwable it raises is ignored. The
 * public methods return silently for null, for unsupported desks and for components that are not
 * windows.
 */
package com.brataza.brokerage.startrader.gui.winterface;

import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.util.Util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class CsWInterface {

	/**Method accepts any kind of frames or windows, which is an extension to "WInterface.setOnTop(Frame)".
	 * 
	 * */
	public static void setOnTop(Component comp){
		if(null == comp || !Desk.isAlwaysOnTopSupported()) return;
		
		// Frame and Dialog are tested before Window because both are Windows and would otherwise
		// match the generic branch.
		if(comp instanceof Frame){
			setOnTop((Frame) comp);
		}else if (comp instanceof Dialog){
			// No Dialog overload of setOnTop exists in this class, so this call resolves to the
			// Window variant.
			setOnTop((Dialog) comp);
		}else if (comp instanceof Window){
			setOnTop((Window)comp);
		}else{
			return;
		}
	}
	
	/**Method accepts any kind of frames, which is an extension to "WInterface.setNotOnTop(Frame)".
	 * 
	 * */
	public static void setNotOnTop(Component comp){
		if(null == comp || !Desk.isAlwaysOnTopSupported()) return;
		
		if(comp instanceof Frame){
			setNotOnTop((Frame) comp);
		}else if (comp instanceof Dialog){
			setNotOnTop((Dialog) comp);
		}else if (comp instanceof Window){
			setNotOnTop((Window)comp);
		}else{
			return;
		}
	}	
	
	private static void setOnTop(Frame frame){
		if(Util.isLinuxOs() || Util.isMacOs()){
			frame.setAlwaysOnTop(true);
		}else{
			try{
				WInterface.setOnTop(frame);
			}catch(Throwable t){}
		}
	}
	
	private static void setNotOnTop(Frame frame){
		if(Util.isLinuxOs() || Util.isMacOs()){
			frame.setAlwaysOnTop(false);
		}else{
			try{
				WInterface.setNotOnTop(frame);
			}catch(Throwable t){}
		}
	}
	
	private static void setNotOnTop(Dialog dialog){
		if(Util.isLinuxOs() || Util.isMacOs()){
			dialog.setAlwaysOnTop(false);
		}else{
			try{
				WInterface.setNotOnTop(dialog);
			}catch(Throwable t){}
		}
	}
	
	private static void setOnTop(Window window){
		if(Util.isLinuxOs() || Util.isMacOs()){
			window.setAlwaysOnTop(true);
		}else{
			try{
				com.brataza.brokerage.startrader.gui.winterface.WInterface.setOnTop(window);
			}catch(Throwable ex){}
		}
	}
	
	private static void setNotOnTop(Window window){
		if(Util.isLinuxOs() || Util.isMacOs()){
			window.setAlwaysOnTop(false);
		}else{
			try{
				com.brataza.brokerage.startrader.gui.winterface.WInterface.setNotOnTop(window);
			}catch(Throwable ex){}
		}
	}	
}
