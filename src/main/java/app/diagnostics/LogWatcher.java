/*
 * Captures this app's own logcat output into a dated text file. init must run first: it resolves
 * the log folder under external documents storage when mounted, or internal files otherwise, into
 * the static logDirPath. start stops any earlier capture, creates the file, clears the logcat
 * buffer and launches a shell pipeline that keeps lines tagged with this process id. stop closes
 * that shell's input, waits for it to exit and asks the media scanner to index the file. One
 * shared instance comes from getInstance.
 */
package app.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.LogFormatter;

public class LogWatcher {
	public static final String TAG = "c";
	public static volatile LogWatcher INSTANCE = null;

	public static final String LOG_FILE_PREFIX = "logcat_";
	public static final String LOG_FILE_SUFFIX = ".txt";

	/**
	 * Static, and left unchanged when init finds no external documents folder.
	 */
	public static String logDirPath = null;
	public Process process = null;
	public File logFile = null;
	public Context context = null;

	// current date as yyyy-MM-dd
	public static String getDateString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	// current time as yyyy-MM-dd_HH-mm-ss
	public static String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * create instance use DCL
	 */
	public static LogWatcher getInstance() {
		if (INSTANCE == null) {
			synchronized (LogWatcher.class) {
				if (INSTANCE == null) {
					INSTANCE = new LogWatcher();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * 初始化 LogWatcher
	 *
	 * @param context    上下文
	 * @param logDirName 日志文件存储文件夹名称
	 */
	public LogWatcher init(Context context, String logDirName) {
		if (context == null) {
			throw new IllegalArgumentException("LogWatcher: init failed, context can not be null");
		}
		if (TextUtils.isEmpty(logDirName)) {
			throw new IllegalArgumentException("LogWatcher: init failed, logDirName can not be null");
		}
		// The application context is kept so the long-lived singleton holds no Activity.
		this.context = context.getApplicationContext();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File destDir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
			if (destDir != null) {
				logDirPath = destDir.getAbsolutePath() + File.separator + logDirName;
			} else {
				// logDirPath keeps its earlier value, null on first use, so start then logs an
				// error and returns.
				Log.e(TAG, "LogWatcher: init LogWatcher failed!");
			}
		} else {
			logDirPath = this.context.getFilesDir().getAbsolutePath() + File.separator + logDirName;
		}
		return this;
	}

	public void start() {
		// Stopping first makes a second start end the running pipeline and rescan its file before
		// logFile is replaced.
		stop();
		if (TextUtils.isEmpty(logDirPath)) {
			Log.e(TAG, "LogWatcher: can not watch log, the log dir can not be created");
			return;
		}
		logFile = createLogFile();
		if (logFile == null) {
			Log.e(TAG, "LogWatcher: can not create new log file");
			return;
		}
		Log.i(TAG, LogFormatter.newBuilder("LogWatcher: log file save path >>> ").append(logFile.getAbsolutePath()).toString());
		try {
			//clear logcat cache
			Process logcat = Runtime.getRuntime().exec("logcat -c");
			logcat.waitFor();
			logcat.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Example: with pid 1234 the command is logcat -v time *:V | grep "(1234)" > path & read
		// line; kill $!, so grep keeps lines containing "(1234)" while the shell blocks on read
		// until its stdin closes, then kills the background pipeline.
		String command = LogFormatter.newBuilder("logcat -v time *:V | grep \"(")
				.append(android.os.Process.myPid())
				.append(")\" > ")
				.append(logFile.getAbsolutePath())
				.append(" & read line; kill $!")
				.toString();
		try {
			// The pipe and the redirect need a shell; exec alone passes them to logcat as arguments.
			process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (process != null) {
			//stop log
			try {
				// Closing stdin ends the shell's read, which then runs kill $! on the capture;
				// waitFor returns once the shell exits.
				process.getOutputStream().close();
				process.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			process.destroy();
			process = null;
		}
		if (logFile != null) {
			//notify MediaScanner
			notifyMediaScanner(context, logFile);
		}
	}

	/**
	 * 创建 new File
	 *
	 * @return new File
	 */
	public final File createLogFile() {
		String date = getDateString();
		// The folder is logDirPath/<yyyy-MM-dd> and the file inside it is
		// logcat_<yyyy-MM-dd_HH-mm-ss>.txt.
		File destDir = new File(logDirPath, date);
		if (!destDir.exists()) {
			if (!destDir.mkdirs()) {
				Log.e(TAG, "LogWatcher: create new save dir failed");
				return null;
			}
		}
		String timestamp = getTimestamp();
		String name = LogFormatter.newBuilder(LOG_FILE_PREFIX).append(timestamp).append(LOG_FILE_SUFFIX).toString();
		File logFile = new File(destDir, name);
		try {
			// createNewFile returns false when the name already exists, for example two starts
			// within the same second; start then logs and captures nothing.
			if (!logFile.createNewFile()) {
				Log.e(TAG, "LogWatcher: create new log file failed");
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return logFile;
	}

	/**
	 * 通知 MediaScanner
	 *
	 * @param file    日志存储文件路径
	 */
	public static void notifyMediaScanner(Context context, File file) {
		// A null context, meaning init never ran, skips the broadcast without any message.
		if (context != null && file != null) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(file));
			context.sendBroadcast(intent);
		}
	}
}
