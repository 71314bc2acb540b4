/*
 * Logging stubs: each method returns early once logLevel exceeds its threshold (2 for the plain
 * logVerbose, 0 for its format overload, 1 for both logDebug overloads), and otherwise only
 * formats when arguments are given.
 */
package app.util;

public class Logger {
    public static int logLevel = 0;

    public static void logDebug(String tag, String val) {
        if (logLevel > 1) return;
    }

    public static void logDebug(String tag, String fmt, Object... args) {
        if (logLevel > 1) return;
        if (args.length > 0) String.format(fmt, args);
    }

    public static void logVerbose(String tag, String val) {
        if (logLevel > 2) return;
    }

    public static void logVerbose(String tag, String fmt, Object... args) {
        if (logLevel > 0) return;
        if (args.length > 0) String.format(fmt, args);
    }
}
