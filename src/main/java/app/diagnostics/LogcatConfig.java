/*
 * Holds logcat options and the command line built from them. Builder starts from priority D,
 * format time and modifier year; its setters replace those values, and build copies them into a
 * config whose constructor formats the command once. The string constants name logcat priority
 * letters and -v format and modifier keywords. The three annotations have no members and, kept
 * only in source, mark setter parameters.
 */
package app.diagnostics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class LogcatConfig {

	@Retention(RetentionPolicy.SOURCE)
	public @interface LogPriorityDef {
	}

	@SuppressWarnings("unused")
	public static final String LEVEL_VERBOSE = "V";
	public static final String LEVEL_DEBUG = "D";
	public static final String LEVEL_INFO = "I";
	@SuppressWarnings("unused")
	public static final String LEVEL_WARN = "W";
	@SuppressWarnings("unused")
	public static final String LEVEL_ERROR = "E";

	@Retention(RetentionPolicy.SOURCE)
	public @interface LogFormatDef {
	}

	@SuppressWarnings("unused")
	public static final String FORMAT_BRIEF = "brief";
	@SuppressWarnings("unused")
	public static final String FORMAT_LONG = "long";
	@SuppressWarnings("unused")
	public static final String FORMAT_PROCESS = "process";
	@SuppressWarnings("unused")
	public static final String FORMAT_RAW = "raw";
	@SuppressWarnings("unused")
	public static final String FORMAT_TAG = "tag";
	@SuppressWarnings("unused")
	public static final String FORMAT_THREAD = "thread";
	public static final String FORMAT_THREADTIME = "threadtime";
	public static final String FORMAT_TIME = "time";


	@Retention(RetentionPolicy.SOURCE)
	public @interface LogBufferDef {
	}

	/**
	 * These modifier keywords go through setDateFormat, whose parameter carries LogBufferDef.
	 */
	public static final String FORMAT_COLOR = "color";
	@SuppressWarnings("unused")
	public static final String FORMAT_DESCRIPTIVE = "descriptive";
	@SuppressWarnings("unused")
	public static final String FORMAT_EPOCH = "epoch";
	public static final String FORMAT_MONOTONIC = "monotonic";
	@SuppressWarnings("unused")
	public static final String FORMAT_PRINTABLE = "printable";
	@SuppressWarnings("unused")
	public static final String FORMAT_UID = "uid";
	@SuppressWarnings("unused")
	public static final String FORMAT_USEC = "usec";
	@SuppressWarnings("unused")
	public static final String FORMAT_UTC = "UTC";
	public static final String FORMAT_YEAR = "year";
	@SuppressWarnings("unused")
	public static final String FORMAT_ZONE = "zone";

	/**
	 * Public and not final, but assigning them after construction does not change command.
	 */
	public String priority;
	public String format;
	public String dateFormat;
	public String command;

	/**
	 * A builder can be reused; each build takes its current values into a new config.
	 */
	public static class Builder {
		public String priority = LEVEL_DEBUG;
		public String format = FORMAT_TIME;
		public String dateFormat = FORMAT_YEAR;

		@SuppressWarnings("UnusedReturnValue")
		public Builder setDateFormat(@LogBufferDef String dateFormat) {
			this.dateFormat = dateFormat;
			return this;
		}

		public Builder setPriority(@LogPriorityDef String priority) {
			this.priority = priority;
			return this;
		}

		public Builder setFormat(@LogFormatDef String format) {
			this.format = format;
			return this;
		}

		public LogcatConfig build() {
			return new LogcatConfig(this);
		}
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public String getPriority() {
		return priority;
	}

	public String getFormat() {
		return format;
	}

	public String getCommand() {
		return command;
	}

	public LogcatConfig(Builder builder) {
		this.priority = builder.priority;
		this.format = builder.format;
		this.dateFormat = builder.dateFormat;
		// Example: with the defaults the command is "logcat -v time -v year *:D", and
		// setPriority("I") before build gives "logcat -v time -v year *:I".
		this.command = String.format(Locale.getDefault(), "logcat -v %s -v %s *:%s", format, dateFormat, priority);
	}
}
