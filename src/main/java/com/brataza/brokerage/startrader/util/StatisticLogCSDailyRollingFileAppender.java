/*
 * A daily rolling file appender that writes to the statistic log location from ATHomeDirHandler in
 * place of any file name it is given.
 */
package com.brataza.brokerage.startrader.util;

import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.util.CSDailyRollingFileAppender;

import java.security.spec.AlgorithmParameterSpec;

public class StatisticLogCSDailyRollingFileAppender extends CSDailyRollingFileAppender{
	
	private String statisticLogLocation = null;
	
	// any given file name is replaced by the statistic log location
	private void updateFileName(String fileName){
		// A null name leaves both fileName and statisticLogLocation as they were.
		if(fileName!=null){
			statisticLogLocation= ATHomeDirHandler.getInstance().getStatisticLogLocation(); 
			super.fileName = statisticLogLocation;
		}
	}
	
	@Override
	public void setFile(String file){
		updateFileName(file);
		super.setFile(file);
	}
	
	@Override
	protected AlgorithmParameterSpec getIV(){
		// Applies the redirect again, using the current fileName, each time getIV is called.
		updateFileName(fileName);
		return super.getIV();
	}
}
