/*
 * Shows log messages in an on-screen text view as timestamped, color-coded HTML lines, and can
 * also forward each message to ZLogger. The level shortcuts d, e, i, v and w all go through the
 * synchronized print. It first lets checkAutoClear wipe the text once lineCount reaches the
 * configured limit, then picks the color for the priority, builds a markup string and appends it.
 * Every decision in print is read from the current LogConfigure, which starts from the Builder
 * defaults and can be replaced through configure.
 */
package com.tordalia.sdk.support.debugger.logger;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.support.debugger.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Simple implementation to support multi color display, because it use a {@link AppCompatTextView}
 */
public class LogView extends LinearLayout {

    /**
     * Text view inflated from the layout; every entry is appended to it and clear empties it.
     */
    public AppCompatTextView textView;
    /**
     * Settings read on every print; it must not be null, because the static getters of
     * LogConfigure dereference it.
     */
    public LogConfigure configure;

    /**
     * Counts print calls since the last auto-clear, not text lines, so a message containing
     * newlines still adds one. Calling clear directly leaves this count unchanged.
     */
    public int lineCount = 0;
    /**
     * Formats the time of day with milliseconds after a colon, e.g. 09:05:01:007. SimpleDateFormat
     * is not thread-safe, and here it is only used inside the synchronized print.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);

    public LogView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout with this view as parent, so the returned root is this LinearLayout
        // and tvLog is looked up inside it.
        final View rootView = inflate(getContext(), R.layout.rtk_debugger_view_log, this);
        textView = rootView.findViewById(R.id.tvLog);
        // Lets the text scroll within the view's bounds as entries pile up.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // Removes key input so the shown text cannot be edited.
        textView.setKeyListener(null);

        // Starts from the Builder defaults: auto-clear after 10 entries, newline conversion and
        // logcat forwarding on, time break off.
        configure = new LogConfigure.Builder()
                .autoClearEnabled(true)
                .build();
    }

    /**
     * Does nothing when auto-clear is off. With the default limit of 10, the 11th print sees
     * lineCount 10, wipes the text and resets the count to 0, and that print then raises it to 1,
     * so at most 10 entries are shown. A limit of 0 or less clears before every print.
     */
    public final void checkAutoClear() {
        if (!LogConfigure.isAutoClearEnabled(configure)) {
            return;
        }

        if (lineCount >= LogConfigure.getAutoClearLineNumber(configure)) {
            clear();
            lineCount = 0;
        }
    }

    public final boolean isLogcatPrintEnabled() {
        return LogConfigure.isLogcatPrintEnabled(configure);
    }

    public void clear() {
        textView.setText("");
    }

    /**
     * Replaces the settings used from the next print on. lineCount is kept, so a lower limit can
     * trigger a clear on the very next print.
     */
    public void configure(LogConfigure configure) {
        this.configure = configure;
    }

    public void d(String msg) {
        print(Log.DEBUG, msg);
    }

    public void e(String msg) {
        print(Log.ERROR, msg);
    }

    public void i(String msg) {
        print(Log.INFO, msg);
    }

    public void v(String msg) {
        print(Log.VERBOSE, msg);
    }

    public void w(String msg) {
        print(Log.WARN, msg);
    }

    /**
     * synchronized keeps the clear check, the shared SimpleDateFormat and the line counter
     * consistent when several threads call at once. It does not move the work onto the main
     * thread, which Android requires for touching the view.
     */
    public final synchronized void print(int priority, String msg) {
        checkAutoClear();

        // Separator between time and message: four spaces, or a line break so the message starts
        // below the timestamp.
        String brLabel = "    ";
        if (LogConfigure.isTimeBreakEnabled(configure)) {
            brLabel = "<br>";
        }

        // Fallback color, kept only for priorities outside the handled cases.
        String colorName = "#FFF7EE";
        switch (priority) {
            case Log.VERBOSE:
                if (isLogcatPrintEnabled()) {
                    ZLogger.v(msg);
                }
                colorName = LogConfigure.getVerboseColor(configure);
                break;

            case Log.DEBUG:
                if (isLogcatPrintEnabled()) {
                    ZLogger.d(msg);
                }
                colorName = LogConfigure.getDebugColor(configure);
                break;

            case Log.INFO:
                if (isLogcatPrintEnabled()) {
                    ZLogger.i(msg);
                }
                colorName = LogConfigure.getInfoColor(configure);
                break;

            case Log.WARN:
                if (isLogcatPrintEnabled()) {
                    ZLogger.w(msg);
                }
                colorName = LogConfigure.getWarnColor(configure);
                break;

            case Log.ERROR:
                if (isLogcatPrintEnabled()) {
                    ZLogger.e(msg);
                }
                colorName = LogConfigure.getErrorColor(configure);
                break;

            // Assert entries take their own color but are forwarded to ZLogger at the warning
            // level.
            case Log.ASSERT:
                if (isLogcatPrintEnabled()) {
                    ZLogger.w(msg);
                }
                colorName = LogConfigure.getAssertColor(configure);
                break;

            // Unknown priorities are forwarded at the verbose level and shown in the fallback
            // color.
            default:
                if (isLogcatPrintEnabled()) {
                    ZLogger.v(msg);
                }
                break;
        }

        try {
            // With conversion on, each newline becomes a markup break, e.g. "a\nb" turns into
            // "a<br>b".
            if (LogConfigure.isNewLineConvertEnabled(configure)) {
                final String newLine = "\n";
                msg = msg.replaceAll(newLine, "<br>");
            }

            // Wraps the time and the message each in a font tag of the chosen color and ends with
            // a break. For example, a debug "hi" with the default settings becomes <font
            // color=#2196F3>09:05:01:007</font>    <font color=#2196F3>hi</font><br>. The message
            // is inserted unescaped, so markup characters in it are parsed as markup as well.
            String formatMsg = String.format("<font color=%s>%s</font>%s<font color=%s>%s</font><br>",
                    colorName, timeFormat.format(new Date(System.currentTimeMillis())), brLabel, colorName, msg);
            textView.append(Html.fromHtml(formatMsg));
        } catch (Exception e) {
            e.printStackTrace();
            ZLogger.w("printf failed: " + msg);
        }

        // Counted after the append attempt, whether that attempt succeeded or not.
        lineCount++;
    }

    /**
     * Plain holder of display settings. LogView reads each field through a static getter that
     * takes the instance, so passing null fails inside the getter.
     */
    public static class LogConfigure {

        public boolean autoClearEnabled;
        public int autoClearLineNumber;

        public boolean newLineConvertEnabled;
        public boolean logcatPrintEnabled;
        public boolean timeBreakEnabled;

        public String verboseColor;
        public String debugColor;
        public String infoColor;
        public String warnColor;
        public String errorColor;
        public String assertColor;

        public static boolean isAutoClearEnabled(LogConfigure configure) {
            return configure.autoClearEnabled;
        }

        public static int getAutoClearLineNumber(LogConfigure configure) {
            return configure.autoClearLineNumber;
        }

        public static boolean isNewLineConvertEnabled(LogConfigure configure) {
            return configure.newLineConvertEnabled;
        }

        public static boolean isLogcatPrintEnabled(LogConfigure configure) {
            return configure.logcatPrintEnabled;
        }

        public static boolean isTimeBreakEnabled(LogConfigure configure) {
            return configure.timeBreakEnabled;
        }

        public static String getVerboseColor(LogConfigure configure) {
            return configure.verboseColor;
        }

        public static String getDebugColor(LogConfigure configure) {
            return configure.debugColor;
        }

        public static String getInfoColor(LogConfigure configure) {
            return configure.infoColor;
        }

        public static String getWarnColor(LogConfigure configure) {
            return configure.warnColor;
        }

        public static String getErrorColor(LogConfigure configure) {
            return configure.errorColor;
        }

        public static String getAssertColor(LogConfigure configure) {
            return configure.assertColor;
        }

        /**
         * Parameter order differs from the field declaration order, and many parameters share a
         * type, so swapped booleans or colors would still compile. build passes them in exactly
         * this order.
         */
        public LogConfigure(boolean autoClearEnabled, int autoClearLineNumber,
                            boolean logcatPrintEnabled, boolean timeBreakEnabled, boolean newLineConvertEnabled,
                            String debugColor, String errorColor, String infoColor, String verboseColor,
                            String warnColor, String assertColor) {
            this.autoClearEnabled = autoClearEnabled;
            this.autoClearLineNumber = autoClearLineNumber;
            this.logcatPrintEnabled = logcatPrintEnabled;
            this.timeBreakEnabled = timeBreakEnabled;
            this.newLineConvertEnabled = newLineConvertEnabled;
            this.debugColor = debugColor;
            this.errorColor = errorColor;
            this.infoColor = infoColor;
            this.verboseColor = verboseColor;
            this.warnColor = warnColor;
            this.assertColor = assertColor;
        }

        /**
         * Reports only the two auto-clear settings.
         */
        @Override
        public String toString() {
            String result = "";
            result += String.format(
                    Locale.US,
                    "autoClearEnabled=%b, autoClearLineNumber=%d",
                    autoClearEnabled,
                    autoClearLineNumber
            );
            return result;
        }

        /**
         * Collects settings with defaults, and each setter returns the builder for chaining. build
         * copies the current values into a new LogConfigure, so later builder changes do not
         * affect it.
         */
        public static class Builder {
            public boolean autoClearEnabled = true;
            /**
             * Number of print calls after which the view is wiped.
             */
            public int autoClearLineNumber = 10;

            public boolean newLineConvertEnabled = true;
            public boolean logcatPrintEnabled = true;
            public boolean timeBreakEnabled = false;

            public String verboseColor = "#BBBBBB";
            public String debugColor = "#2196F3";
            public String infoColor = "#4CAF50";
            public String warnColor = "#FFC107";
            public String errorColor = "#FF6B68";
            public String assertColor = "#9C27B0";

            public Builder autoClearEnabled(boolean autoClearEnabled) {
                this.autoClearEnabled = autoClearEnabled;
                return this;
            }

            public Builder autoClearLineNumber(int autoClearLineNumber) {
                this.autoClearLineNumber = autoClearLineNumber;
                return this;
            }

            public Builder logcatPrintEnabled(boolean logcatPrintEnabled) {
                this.logcatPrintEnabled = logcatPrintEnabled;
                return this;
            }

            public Builder timeBreakEnabled(boolean timeBreakEnabled) {
                this.timeBreakEnabled = timeBreakEnabled;
                return this;
            }

            public Builder newLineConvertEnabled(boolean newLineConvertEnabled) {
                this.newLineConvertEnabled = newLineConvertEnabled;
                return this;
            }

            public Builder verboseColor(String verboseColor) {
                this.verboseColor = verboseColor;
                return this;
            }

            public Builder debugColor(String debugColor) {
                this.debugColor = debugColor;
                return this;
            }

            public Builder infoColor(String infoColor) {
                this.infoColor = infoColor;
                return this;
            }

            public Builder warnColor(String warnColor) {
                this.warnColor = warnColor;
                return this;
            }

            public Builder errorColor(String errorColor) {
                this.errorColor = errorColor;
                return this;
            }

            public Builder assertColor(String assertColor) {
                this.assertColor = assertColor;
                return this;
            }

            public LogConfigure build() {
                return new LogConfigure(
                        autoClearEnabled,
                        autoClearLineNumber,
                        logcatPrintEnabled,
                        timeBreakEnabled,
                        newLineConvertEnabled,
                        debugColor,
                        errorColor,
                        infoColor,
                        verboseColor,
                        warnColor,
                        assertColor
                );
            }
        }
    }
}
