/*
 * Copies changed jar files from a second-level update directory into the matching lib directory.
 * If any copy was attempted, it starts a new Java process with the current class path and
 * arguments, then exits this one. check is the entry point. It goes ahead only when this class
 * came from a class loader other than the system one and the arguments contain "-changed". A jar
 * counts as changed when its lib copy is missing or differs in length or CRC32. Every message goes
 * both to the Logger and to a lazily opened log stream kept in a static field, which is closed
 * again when nothing was copied.
 */
package com.brataza.brokerage.startrader.gui;

import com.brataza.brokerage.startrader.util.VariantPrintStream;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirConstants;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.module.updater.gui.Updater;
import com.brataza.module.updater.util.ATHomeDirHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class SecondLevelUpdater {
    
    static Logger logger = Logger.getLogger(SecondLevelUpdater.class.getName());
    
    /**
     * Opened on first use by getLogStream and shared by all logging in this class; it is set back
     * to null after closing so that a later call reopens it.
     */
    static PrintStream logStream = null;

    protected static void check (String[] args) {
        
        try {
            // Opened first so that messages logged further down also reach the second-level log
            // file. A failure is only logged, because getLogStream falls back to System.err.
            getLogStream(); // Check logstream
        } catch (Exception e) {
            logger.log(1, e);
        }
        
        // When the system class loader loaded this class, no update is attempted and the method
        // returns at once.
        if (ClassLoader.getSystemClassLoader() == SecondLevelUpdater.class.getClassLoader()) {
            logMessage(3, "Same class loader: second level update ignored");
            return;
        }
        String updaterVersion = "Unknow";
        try {
            // The updater version is read by reflection through the system class loader. It is
            // only used in log messages and stays "Unknow" if the lookup fails.
            updaterVersion = (String)ClassLoader.getSystemClassLoader().loadClass("com.brataza.module.updater.gui.Updater").getField("UPDATER_VERSION").get(null);
        } catch (Exception e) { 
            logMessage(1, e.getMessage(), e);
        } 
        try {
            boolean isCheck = false;
            // Scans the arguments from the end. The loop only decides whether "-changed" is
            // present, so the direction does not change the result.
            for (int i=args.length-1; i>-1; i--) {
                if (args[i].equals("-changed")) {
                    isCheck = true;
                    logMessage(3, "changed paramter is set");
                    break;
                }
            }
            if (!isCheck) {
                logMessage(3, "Update version " + updaterVersion + ", no -changed parameter: second level update ignored");
                return;
            }
        } catch (Exception e) {  
            logMessage(1, "Update version " + updaterVersion + ": not -changed checked", e);
            return;
        }
        
        boolean copied = false;
        String updateDir = getUpdateDir();
        if (updateDir == null) {
            logMessage(1, "Cannot start SecondLevelUpdate - updateDir is null!");
            return;
        }
        // listFiles returns null when the directory does not exist or cannot be read, and that
        // ends the check without a restart.
        File[] files = new File(updateDir).listFiles();
        if (files == null) {
            logMessage(3, "No second level file for update found");
            return;
        }
        // Each entry is handled in its own try, so an exception on one jar only skips that jar.
        for (int i=0; i<files.length; i++) {
            try {
                File file = files[i];
                if (file.isFile()) {
                    String fileNameUpdate = file.getAbsolutePath();
                    if (fileNameUpdate.endsWith(".jar")) {
                        String fileNameLib = getLibDir(fileNameUpdate);
                        File fileLib = new File(fileNameLib);
                        // Because of short-circuit evaluation, the CRCs are only computed when the
                        // lib copy exists and has the same length.
                        if (!fileLib.exists()
                            || file.length() != fileLib.length()
                            || getFileCRC(fileNameUpdate) != getFileCRC(fileNameLib)) {
                            try {
                                logMessage(3, "Try to copy " + fileNameUpdate +" into " + fileNameLib);
                                // Set before the copy, so a copy that fails still leads to the
                                // restart below.
                                copied = true;
                                try {
                                    copyFile(fileNameUpdate, fileNameLib);
                                } catch (IOException e) {
                                    logMessage(1, e);
                                    e.printStackTrace(getLogStream());
                                    try {
                                        // Replace update by backup in file name
                                        fileNameUpdate = fileNameUpdate.replaceFirst("update", "backup");
                                        copyFile(fileNameUpdate, fileNameLib);
                                    } catch (Exception e2) {}
                                    try {
                                        file.delete();
                                    } catch (Exception e2) {
                                        logger.log(1, e2);
                                    }
                                }
                            } catch (Exception e) { 
                                logMessage(1, e);
                                e.printStackTrace(getLogStream()); 
                                
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logMessage(1, e);
                e.printStackTrace(getLogStream());
            }
        }
        if (copied) {
            // The new class path starts from java.class.path and appends every URL of this class's
            // loader. That loader must be a URLClassLoader, or the cast throws.
            String classpath = System.getProperty("java.class.path");
            URL[] urls = ((URLClassLoader) SecondLevelUpdater.class.getClassLoader()).getURLs();
            String classPathDivider = getClassPathDivider();
            logMessage(3, "ClassPath-Divider '" + classPathDivider + "'");
            if (";".equals(classPathDivider)) {
                logMessage(3, "ClassPath-Divider is SEMICOLON");
            } else {
                logMessage(3, "ClassPath-Divider is NOT SEMICOLON; maybe different OS: " + System.getProperty("os.name"));  //$NON-NLS-1$//$NON-NLS-2$
            }
            for (int i=0; i<urls.length; i++) {
                // substring(6) strips a six-character prefix such as "file:/", so
                // file:/C:/app/x.jar becomes C:/app/x.jar before it is percent-decoded.
                classpath += classPathDivider + decodeUrlPath((urls[i].toString()).substring(6));
            }
            logMessage(3, "Classpath=" + classpath);
            // Heap size for the new process: the current maximum in MiB plus 2, but at least 512.
            // For example, 1073741824 bytes gives 1024 + 2 = "1026M", while 268435456 gives 258,
            // raised to "512M". An unbounded maximum keeps "512M".
            String totalMemory = "512M";
            if (Runtime.getRuntime().maxMemory() != Long.MAX_VALUE) {
                long mb = Runtime.getRuntime().maxMemory()/1048576 + 2;
                mb = Math.max(512, mb);
                totalMemory = mb + "M";
            }
            logMessage(3, "TotalMemory: " + totalMemory);
            String appType = Updater.getAppType();
            logMessage(3, "ApplicationType: " + appType);
            List command = new ArrayList();
            
            logMessage(3, "preparing CMD call");
            
            // The launch line is built twice: as one string for the log and as a list for
            // exec(String[]).
            String startCmd = getJavaStartCommand() + " "
                                + "-Xmx" + totalMemory + " " + appType
                                + " -Dsun.java2d.noddraw=true"
                                + " -Djava.library.path=current/lib"
                                + " -Dsun.java2d.ddoffscreen=false"
                                + " -classpath " + classpath + " com.brataza.infra.OSGi.TinyOSGi";
            
            // The list holds the same tokens as the logged string, one per element.
            // Runtime.exec(String[]) does not split elements, so a path with spaces stays a single
            // argument.
            command.add(getJavaStartCommand());
            command.add("-Xmx" + totalMemory);
            command.add(appType);
            command.add("-Dsun.java2d.noddraw=true");
            command.add("-Djava.library.path=current/lib");
            command.add("-Dsun.java2d.ddoffscreen=false");
            command.add("-classpath");
            command.add(classpath);
            command.add("com.brataza.infra.OSGi.TinyOSGi");
            
            // The original arguments, including -changed, are passed on unchanged after the start
            // class.
            for (int i=0; i<args.length; i++) {
                startCmd += ' ' + args[i];
                command.add(args[i]);
            }
            
            try {
                // On Macs without Java 1.6 the restart command is passed as an array
                if (ATHomeDirHandler.isMac() && !ATHomeDirConstants.IS_JAVA16) {
                    // cast into string array
                    String[] cmds = new String[command.size()];
                    // Both branches execute the same argument array; they differ only in what they
                    // log.
                    command.toArray(cmds);
                    
                    // debug logging on each command
                    StringBuilder sBuilder = new StringBuilder();
                    for (String string : cmds) {
                        sBuilder.append(string).append(" ");
                    }
                    String msg = "Mac-Mavericks started. cmds: " + (sBuilder.toString().equals("") ? "EMPTY" : sBuilder.toString());
                    logMessage(3, msg);
                    
                    // execute all commands
                    Runtime.getRuntime().exec(cmds);
                }
                else {    
                    // debug logging on each command
                    logMessage(3, "Start cmd: [" + startCmd + "]" );
                    // execute all commands
                    Runtime.getRuntime().exec((String[]) command.toArray(new String[command.size()]));
                }
            }
            catch (Throwable e) {
                // Failures to start the new process are only logged.
                logMessage(1, e);
            }
            logMessage(3, "prepare for : System.exit(0)");
            // The current process ends here whether or not the exec succeeded.
            System.exit(0);
        } else {
            logMessage(3, "No changes in second level updater");
            // The log stream is only closed on the path where nothing was copied.
            if (logStream != null) {
                try {
                    logStream.close();
                    logStream = null;
                } catch (Exception e) {
                    logMessage(1, e.getMessage(), e);
                }
            }
        }
    }
    
    /**
     * Builds the second-level directory from the updater's update directory. If that lookup
     * throws, it falls back to update/current/secondlevel/ under the work directory.
     */
    protected static String getUpdateDir() {
        String updateDirTmp = null;
        try {
            updateDirTmp = ATHomeDirHelper.getUpdateDirectory() + "current/secondlevel/"; //$NON-NLS-1$
            logMessage(3, "SecondLevelDir: " + updateDirTmp);
        } catch (Exception e1) {
            logMessage(1, "Could not get get SecondLevelDir", e1);
            updateDirTmp = ATHomeDirHandler.getInstance().getWorkDir() + "update/current/secondlevel/"; //$NON-NLS-1$
            logMessage(3, "Set a new SecondLevelDir: " + updateDirTmp);
        }
        return updateDirTmp;
    }
    /**
     * Liefert den Pfad der Datei im lib-Verzeichnis
     * @param fileNameUpdate - Name der Datei im Verzeichnis zum Update
     * @return final String with the path to the file
     */
    protected static String getLibDir(String fileNameUpdate) {
        final String libDirAlternativ = "lib";
        // Only the first "secondlevel" in the path is replaced, so /x/current/secondlevel/a.jar
        // maps to /x/current/lib/a.jar and keeps its file name.
        String fileNameLib = fileNameUpdate.replaceFirst("secondlevel", libDirAlternativ);
        logMessage(3, "fileNameLib: " + fileNameLib);
        String updateLibDirForLinux = null;
        
        if(System.getProperty("os.name").indexOf("Linux") > -1){
            updateLibDirForLinux = System.getProperty("java.library.path"); //$NON-NLS-1$
            logMessage(3, "check for System.getProperty(\"java.library.path\") - updateLibDirForLinux: " + updateLibDirForLinux);
            
            if (updateLibDirForLinux != null){
                updateLibDirForLinux = updateLibDirForLinux + File.separator;
                logMessage(3, "updateLibDirForLinux: " + updateLibDirForLinux);
            }
        }
        return fileNameLib;
    }
    
    
    /** Liefert den Beginn des Start Kommandos für java Prozesse, welcher direkt
     *  vor der Startklasse und den Parametern steht.
     *  @return Beginn des Java Start Kommandos
     */
    protected static String getJavaStartCommand() {
        // An unset javaws.ApplicationType is set to ATRADER. The local appType keeps the original
        // value, so in that case the log and the PORTABLE test see null.
        String appType = System.getProperty("javaws.ApplicationType");
        if (appType == null){
            System.setProperty("javaws.ApplicationType", "ATRADER");
        }else{
            System.setProperty("javaws.ApplicationType", appType);
        }
        logMessage(3, "AplicationType: " + (appType == null?"NULL":appType));
        
        // For PORTABLE, java.home is redirected to a java directory under the user directory, and
        // the launcher path below is then built from it.
        if((appType != null) && appType.equalsIgnoreCase("PORTABLE") ) {
            // Set user.dir/java as java.home
            String javaHome = ATHomeDirConstants.USER_DIR + ATHomeDirConstants.SLASH + "java";
            System.setProperty("java.home", javaHome);          
            logMessage(3, "ApplicationType" );
            logMessage(3, "set system property 'java.home': " + javaHome);
        }
        
        String oldJavaHome = System.getProperty("java.home");
        logMessage(3, "The current JavaHome=" + oldJavaHome);
        // For example, java.home /opt/jre gives /opt/jre/bin/java. Where bin/javaw.exe exists,
        // bin/javaw is used instead, which is the Windows launcher without a console window.
        String javaCmd = oldJavaHome + "/bin/java";
        // prefer javaw if 'javaw.exe' is available
        try {
            if (new File(oldJavaHome + "/bin/javaw.exe").exists()) {
                javaCmd = oldJavaHome + "/bin/javaw";
            }
        } catch (Exception e) {
            logMessage(1, e.getMessage(), e);
        }
        return javaCmd;
    }

    /**
     * Creates the parent directories and opens the log file only once. The VariantPrintStream
     * receives both the file stream and System.err. If opening fails, System.err itself becomes
     * the shared stream.
     */
    static PrintStream getLogStream() {
        
        try {
            if (logStream == null) {
                try {
                    String fileName = ATHomeDirHandler.getInstance().getSecondLevelUpdateLogLocation();
                    SecondLevelUpdater.generateDirsToFile(fileName); // Generate path
                    logStream = new VariantPrintStream(new FileOutputStream(fileName), System.err);
        } catch (Exception e) {
                    logger.log(1, e);
                    logStream = System.err;
                    e.printStackTrace(logStream);
        }
            }
            return logStream;
        } catch (Exception e) {
            logger.log(1, e);
        }
        return System.err;
    }

    
    /**
     * Reads in 4096-byte chunks while available() reports bytes left. If opening or reading
     * throws, the CRC of what was read so far is returned, so a missing file yields 0, the same as
     * an empty file.
     */
    protected static long getFileCRC(String fileName) {
        CRC32 crc = new CRC32();
        FileInputStream in = null;
        try {
            in = new FileInputStream(fileName);
            byte[] buffer = new byte[4096];
            while (in.available() > 0) {
                int bytes = in.read(buffer);
                if (bytes > 0) {
                    crc.update(buffer, 0, bytes);
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return crc.getValue();
    }
    
    /**
     * Returns without copying when the two path strings are equal. The source is opened before the
     * target's directories are created, so a missing source throws without touching the target. An
     * existing target is overwritten, and both streams are closed in the finally blocks.
     */
    public static void copyFile(String source, String target) throws IOException{
        if (source.equals(target)) {
            return;
        }
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out = null;
        try {
            SecondLevelUpdater.generateDirsToFile(target);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            while (in.available() > 0) {
                int bytes = in.read(buffer);
                if (bytes > 0) {
                    out.write(buffer, 0, bytes);
                }
            }
        } finally {
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * A '+' is escaped to %2B first because URLDecoder would otherwise turn it into a space. For
     * example, a/b+c%20d becomes a/b+c d.
     */
    private static String decodeUrlPath(String path) {
        try {
            return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return path;
        }
    }
    /**
     * Converts backslashes to slashes and creates every directory above the last slash. A name
     * without a slash makes substring throw, and that exception is ignored.
     */
    public static void generateDirsToFile(String absoluteFileName) {
        try {
            absoluteFileName = absoluteFileName.replace("\\", "/");
            File dirs = new File(absoluteFileName.substring(0, absoluteFileName.lastIndexOf('/')));
            dirs.mkdirs();
        } catch (Exception e) {
        }
    }
    
    private static void logMessage(int logLevel, String message) {
        logMessage(logLevel, message, null);
    }
    private static void logMessage(int logLevel, Throwable e) {
        logMessage(logLevel, null, e);
    }
    /**
     * The message goes to the Logger and, when it is non-null, to the log stream; with only an
     * exception, the exception's message is written there instead. Each call opens the log stream
     * if it is closed.
     */
    private static void logMessage(int logLevel, String message, Throwable e) {
        if (e == null) {
            logger.log(logLevel, message);
        } else {
            logger.log(logLevel, message, e);
        }
        if (message != null) {
            getLogStream().println(message);
        } else if (e != null) {
            getLogStream().println(e.getMessage());
        }
    }
    
    /**
     * Returns ";" when os.name contains WINDOWS in any letter case; otherwise it returns the
     * two-character string ":/", which check puts between class path entries.
     */
    protected final static String getClassPathDivider() {
        String os = System.getProperty("os.name");
        logMessage(3, "os.name -> " + (os == null?"NULL":os));
        if (os != null && os.toUpperCase().indexOf("WINDOWS") > -1) {
            return ";";
        }
        return ":/";
    }
}
