package com.telveren.perfecttune.utilities;

import java.util.Locale;
import java.util.UUID;

public class Stopwatch {

    private final static String CLASSNAME = "⏱ Stopwatch ⏱";
    /**
     * Stays 0 after the plain constructors, so start() must run before stop or check give a
     * meaningful duration.
     */
    long startTime;
    String message;
    boolean isLogyEnable;

    public Stopwatch(String customMessage, boolean isEnableToLog) {
        message = customMessage;
        isLogyEnable = isEnableToLog;
    }

    /*
    * @param customMessage - message to identify the stopwatch instance by some name
    * @param isEnableToLog - enables general logging
    * @param isLoggingUniqueId - causes program to add a unique ID to the custom message to differentiate multiple stopwatch instances that use the same name
    */
    public Stopwatch(String customMessage, boolean isEnableToLog, boolean isLoggingUniqueId) {
        // Gives text such as "(12345) Upload" when the unique ID is requested.
        message = isLoggingUniqueId ? String.format(Locale.US,"(%s) %s", GenerateUID(), customMessage) : customMessage;
        isLogyEnable = isEnableToLog;
    }

    //region Factory methods

    public static Stopwatch createStarted(String customMessage, boolean isEnableToLog) {
        Stopwatch stopwatchToStart = new Stopwatch(customMessage, isEnableToLog);
        stopwatchToStart.startTime = System.nanoTime();
        return stopwatchToStart;
    }

    public static Stopwatch createStarted(String customMessage, boolean isEnableToLog, boolean isLoggingUniqueId) {
        Stopwatch stopwatchToStart = new Stopwatch(customMessage, isEnableToLog, isLoggingUniqueId);
        stopwatchToStart.startTime = System.nanoTime();
        return stopwatchToStart;
    }

    //endregion

    public void start() {
        startTime = System.nanoTime();
    }

    public long stop(String... messages) {
        // Obtain the time since start
        long elapsedTime = System.nanoTime() - startTime;
        // Splits nanoseconds: 2,345,678,901 ns gives 2s 345ms 678901ns. The ns part is the
        // remainder below one millisecond.
        long sDuration = elapsedTime / 1000000000L;
        long msDuration = ((elapsedTime) % 1000000000L) / 1000000L;
        long nsDuration = (((elapsedTime) % 1000000000L)) % 1000000L;

        // Only log when a message was given
        if (message.length() > 0) {
            String preprocessedMessages = "";

            // preprocess messages if there are any
            for (String m : messages) {
                if (preprocessedMessages.length() > 0) { preprocessedMessages += " "; } // spacer
                preprocessedMessages += m;
            }

            // Assign a connecting hyphen to link the message and provided messages
            if (preprocessedMessages.length() > 0) { preprocessedMessages += " - "; }

            Logy.CallPrint(isLogyEnable, CLASSNAME,
                    String.format(Locale.US,"Stop: %s | %s Duration: %ds %dms %dns",
                    message, preprocessedMessages, sDuration, msDuration, nsDuration));
        }

        // Raw nanoseconds are returned even when nothing was logged.
        return elapsedTime;
    }

    public long check(String... messages) {
        long elapsedTime = System.nanoTime() - startTime;

        // Only log when a message was given
        if (message.length() > 0) {
            String preprocessedMessages = "";

            // preprocess messages if there are any
            for (String m : messages) {
                if (preprocessedMessages.length() > 0) { preprocessedMessages += " "; } // spacer
                preprocessedMessages += m;
            }

            // Assign a connecting hyphen to link the message and provided messages
            if (preprocessedMessages.length() > 0) { preprocessedMessages += " - "; }

            Logy.CallPrint(isLogyEnable, CLASSNAME,
                    String.format(Locale.US,"Check: %s | %s - %s",
                            message, preprocessedMessages, getTime()));
        }

        return elapsedTime;
    }

    public String getTime() {
        long elapsedTime = System.nanoTime() - startTime;
        long sDuration = elapsedTime / 1000000000;
        long msDuration = ((elapsedTime) % 1000000000) / 1000000;
        long nsDuration = (((elapsedTime) % 1000000000)) % 1000000;

        return String.format(Locale.US,"%ds %dms %dns", sDuration, msDuration, nsDuration);
    }

    public static String GenerateUID() {
        // Dividing the low 64 bits by 10^14 leaves at most five digits: -5,000,000,000,000,000,000
        // gives -50000, then 50000. Results can repeat, be zero or be negative.
        return "" + (UUID.randomUUID().getLeastSignificantBits() / 100000000000000L) * -1L;
    }
}
