package com.log.pretty;

/**
 * Static entry point that forwards to the current {@link Printer}
 */
public final class Logger {
    private static Printer printer = new DefaultPrinter();

    private Logger() {
        // no instance
    }

    public static LogSettings initDefault() {
        return init("PRETTYLOGGER");
    }

    /**
     * Replaces the printer with a new one and returns its settings
     *
     * @param tag custom tag for PrettyLogger
     * @return instance of settings to change
     */
    public static LogSettings init(String tag) {
        printer = new DefaultPrinter();
        return printer.init(tag);
    }

    /**
     * Prints the given object
     *
     * @param object the object to print
     */
    public static void logObject(Object object) {
        printer.logObject(object);
    }

    /**
     * Log a formatted message without a throwable
     *
     * @param message the message to print
     */
    public static void log(String message, Object... args) {
        printer.log(null, message, args);
    }
}
