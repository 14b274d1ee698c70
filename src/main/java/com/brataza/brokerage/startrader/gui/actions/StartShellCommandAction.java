package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.lib.data.logservice.Logger;

import java.awt.event.ActionEvent;

/**
 * This action starts the given shell command
 *
 */
public class StartShellCommandAction extends NoScopedAction 
{
	private static Logger logger = Logger.getLogger(StartShellCommandAction.class.getName());
	
	String command;

   /**
	* Creates the action with the given button name and command.
	*/
   public StartShellCommandAction( String buttonName, String command ) 
   {
	   super("Addon");
	   this.command=command;
	   // The button name is used literally as name and tooltip, with no NLS lookup.
	   loadNameWithoutNls(buttonName);
	   loadTooltipWithoutNLS(buttonName);
   }

   /** 
	* @see NoScopedAction#applicationActionPerformed(ActionEvent)
	*/
   protected int applicationActionPerformed(ActionEvent e)
   {
	   	try
	   	{
	   		// The process is started without waiting for it. A failure to start is only logged,
	   		// and the result is still 1.
	   		Runtime.getRuntime().exec(command);
	   	}
		catch (Exception ex)
		{
			logger.log( 1, ex );
		}
	
		return 1;
   }
}
