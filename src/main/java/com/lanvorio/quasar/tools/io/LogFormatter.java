/*
 * Formats each log record as one line of its raw message, prefixed by the bracketed level unless
 * that level is INFO.
 */
package com.lanvorio.quasar.tools.io;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {
    private static final String lineSeparator = System.getProperty("line.separator");

	@Override
    public final String format(final LogRecord record) {
		record.getLoggerName();
		StringBuilder sb = new StringBuilder();
		// For example, a WARNING record with message disk full becomes [WARNING] disk full.
		if (record.getLevel()!=Level.INFO){
			sb.append("["+record.getLevel()+"] ");
		}
		sb.append(record.getMessage()+lineSeparator);
		return sb.toString();
    }
}
