/*
 * Routes app log messages to android.util.Log under one fixed tag, mapping each level to the
 * matching Log call, with several alias methods forwarding to error. The static fields offer the
 * same logging as objects. Every LoggerHandle method calls the static method of the same name, so
 * all handles behave alike and hold no state.
 */
package logging;

import android.util.Log;

/**
 * App-wide logging facade. Callers reach it statically or through one of its handles
 * ({@link #INSTANCE}, {@link #instance}, {@link #Companion}, {@link #log}, {@link #logger}).
 */
public final class AppLogger {

    private static final String TAG = "AppLogger";

    public static final AppLogger INSTANCE = new AppLogger();
    public static final LoggerHandle instance = new LoggerHandle();
    public static final Companion Companion = new Companion();
    /**
     * log and logger both reference the single Companion object; instance is a separate
     * LoggerHandle, but calls through any of them end in the same static methods.
     */
    public static final LoggerHandle log = Companion;
    public static final LoggerHandle logger = Companion;

    private AppLogger() {
    }

    /**
     * Logs at debug level, exactly as debug does.
     */
    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable throwable) {
        // String.valueOf turns a null message into the text null, so a throwable without a message
        // still logs with its stack trace; a null throwable throws NullPointerException here.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void error(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    public static void e(String message) {
        error(message);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void logException(Throwable throwable) {
        error(throwable);
    }

    /** A handle on the same logger, for callers that keep it in a variable. */
    public static class LoggerHandle {

        public void log(String message) {
            AppLogger.log(message);
        }

        public void debug(String message) {
            AppLogger.debug(message);
        }

        public void info(String message) {
            AppLogger.info(message);
        }

        public void warn(String message) {
            AppLogger.warn(message);
        }

        public void error(String message) {
            AppLogger.error(message);
        }

        public void error(Throwable throwable) {
            AppLogger.error(throwable);
        }

        public void logException(Throwable throwable) {
            AppLogger.logException(throwable);
        }
    }

    public static final class Companion extends LoggerHandle {
        /**
         * Private, so the Companion field holds the only Companion instance AppLogger creates.
         */
        private Companion() {
        }
    }
}
