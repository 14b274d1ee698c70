package com.brataza.brokerage.startrader.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Main method for the Build number Modification and Change
 * 
 */
public class SetBuildNumber {
	
	public static void main(String args[])
	throws IOException {
		
		// retrieve the path to the build-file
		String path = System.getProperty("user.dir") + "/"+args[0];
		
		// args[0] is a path relative to the working directory; args[1] is the new build number.
		rewriteBuildNumber(path,args[1]);
	}
	
	/**
	 * Method to rewrite the build-number in the build-properties configuration file
	 * @param path of the file
	 * @param buildNumber variable
	 */
	private static void rewriteBuildNumber(String path, String buildNumber)
	throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		String content = "";
		String line = null;
		int buildNumberPosEnd = -1;
		int buildNumberPosStart = -1;
		
		// read all lines
		while((line = reader.readLine()) != null) {
			
			// Blank lines are dropped from the rewritten file.
			if (line.trim().length() == 0) { // don't need empty lines
				continue;
			}
			
			StringBuffer lineBuffer = new StringBuffer(line);
			
			// retrieve positions
			buildNumberPosStart = line.indexOf('=');
			// Lines missing '=' or ';' are copied unchanged.
			buildNumberPosEnd   = line.indexOf(';');
			
			// rewrite the build number
			if ((buildNumberPosStart != -1) && (buildNumberPosEnd != -1)) {
				// Replaces the text between the first '=' and the first ';': "x = 12;" with "13"
				// becomes "x =13;".
				lineBuffer.replace(buildNumberPosStart+1,buildNumberPosEnd,buildNumber);
			}
			
			content += lineBuffer+"\n";
		}
		reader.close();
		
		// write the content back to the file.
		PrintWriter writer = new PrintWriter(new FileWriter(path));
		// println adds one more line break after the last line.
		writer.println(content);
		writer.close();
	}
}
