package com.lanvorio.quasar.tools.io;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Static logger class: a common logger for all packages
 *
 */
public class Log {
	
	private static final Logger logger = Logger.getLogger(Log.class.getName());
	private static Handler consoleHandler;
	private static Handler fileHandler;
	
	/**
	 * set um zu schreibenden Maximum für eine log file im log system
	 */
	private static int fileSizeLimit = 50 * 1024 * 1024; //50MB
	
	
	//Static block run when the class is first loaded
	static{
		//remove all default handlers
		LogManager.getLogManager().reset();
		
		//register console handler
		consoleHandler = new ConsoleHandler();
		// The console prints INFO and above while the logger passes FINE, so FINE records reach
		// only the file handler.
		consoleHandler.setFormatter(new LogFormatter());
		consoleHandler.setLevel(Level.INFO);
		logger.addHandler(consoleHandler);
		logger.setLevel(Level.FINE);
		
		//register uncaught exception handler
		java.lang.Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
			@Override
			public final void uncaughtException(Thread t, Throwable e) {
				logger.severe(ExceptionUtils.getStackTrace(e));
			}
		});
		
		// Each writeLog call adds another file handler and shutdown hook; earlier handlers stay
		// attached.
		writeLog("quasar.log");
	}
	
	public static Logger getLogger(){
		return logger;
	}
	
	/**
	 * register a file handler writing to the given log file
	 */
	public static void writeLog(String filename){
		fileHandler=null;

		try {
			// One file capped at fileSizeLimit bytes and overwritten, not appended; when the cap
			// is reached the file is rotated over itself.
			fileHandler = new FileHandler(filename, fileSizeLimit, 1, false);

		} catch (SecurityException | IOException e) {
			e.printStackTrace();
		} 
		//no log file could be created, keep logging to the console only
		if (fileHandler == null) {
			return;
		}
		//close filehandler at shutdown
		Runtime.getRuntime().addShutdownHook(new Thread(){
			@Override
			public final void run(){
				fileHandler.close();
			}
		});
		fileHandler.setFormatter(new LogFormatter());
		// The file handler copies the logger level at registration time, so a later level change
		// such as writeLogDebug does not lower the file's threshold.
		fileHandler.setLevel(logger.getLevel());
		logger.addHandler(fileHandler);
	}
	
	/**
	 * writes the log to the given file and lowers the logger level to FINER
	 * @param filename
	 */
	public static void writeLogDebug(String filename){
		writeLog(filename);
		logger.setLevel(Level.FINER);
	}

	public static void consoleOff() {
		consoleHandler.setLevel(Level.OFF);
	}
	
	public static void consoleInfo() {
		consoleHandler.setLevel(Level.INFO);
	}
	
	public static void consoleFine() {
		consoleHandler.setLevel(Level.FINE);
	}

	
}
