package app.log;

/**
 * Builds a log line piece by piece: LogFormatter.newBuilder("a").append(1).toString().
 */
public final class LogFormatter {
    private final StringBuilder sb;

    private LogFormatter(String start) {
        sb = new StringBuilder(String.valueOf(start));
    }

    public static LogFormatter newBuilder(String start) {
        return new LogFormatter(start);
    }

    public static LogFormatter format(String start) {
        return new LogFormatter(start);
    }

    public static LogFormatter builder(String start) {
        return new LogFormatter(start);
    }

    public LogFormatter append(Object value) {
        sb.append(value);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
