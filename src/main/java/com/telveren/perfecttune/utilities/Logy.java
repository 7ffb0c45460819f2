package com.telveren.perfecttune.utilities;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * class:      Logy
 * brief:      An interface to the android logger function that lets
 *             a developer allow some classes to print while disabling
 *             others and logging certain info like times.
 */
public class Logy {

    // Master switch that classes may AND into their own LOGY_ENABLE
    public static final boolean LOGY_MASTER_ENABLE = true;

    // Allow or disable the classes log output
    private static final boolean DEBUG_ENABLE = true;

    // Allow or disable certain kinds of messages
    private static final boolean CALL_DEBUG = true;
    private static final boolean PRINT_DEBUG = true;
    private static final boolean VERBOSE_DEBUG = false;
    private static final boolean BLUETOOTH_DEBUG = true;
    private static final boolean SERIALIZE_DEBUG = true;
    private static final boolean ERROR_DEBUG = true;

    /**
     * brief:      Gets and returns the current time with certain formatting
     * return:     Current time with specific formatting
     */
    private static String GetCurrentTime() {

        // Get the current time from the device and declare the format I want the time using.
        SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm:ss:SSS");
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
        // h is the 1–12 hour with no AM/PM, e.g. 14:05:09.042 shows as 2:05:09:042.
        Date date = new Date();

        return dateFormat.format(date);
    }

    /**
     * brief:      Prints out the message string passed to the Logy.
     * param:      message  The string to print to the Logy
     * return:     NONE
     */
    public static void Print(String message) {
        if (DEBUG_ENABLE && PRINT_DEBUG) {
            Log.d("Logy-Print", message);
        }
    }

    /**
     * A call with a single String resolves to Print(String). Here each string is logged as its own
     * entry.
     */
    public static void Print(String... message) {
        if (DEBUG_ENABLE && PRINT_DEBUG) {

            for (String s : message) {
                Log.d("Logy-Print", s);
            }

        }
    }

    /**
     * Logs only when the first argument is true. The "*" prefix marks messages that came through
     * this gated form.
     */
    public static void Print(Boolean autoDenied, String message) {

        if (autoDenied && DEBUG_ENABLE && PRINT_DEBUG) {
            Print("*" + message);
        }
    }

    /**
     * Prints a string longer than 999 characters in chunks of 1000.
     */
    public static void LongPrint(String str) {

        // Only strings longer than 999 characters are logged. Shorter ones produce no output.
        if (str.length() > 999) {

            // A length of 2500 gives chunks 0–1000, 1000–2000 and 2000–2500. A length that is an
            // exact multiple of 1000 also logs one final empty chunk.
            for (int i = 0; i <= str.length() / 1000; i++) {

                int start = i * 1000;

                int end = (i + 1) * 1000;
                end = end > str.length() ? str.length() : end;

                Log.d("LogyLong", str.substring(start, end));
            }
        }
    }

    /**
     * brief:      Prints out the message string passed to the Logy
     *             as a verbose message.
     * param:      func  The string to print to the Logy
     * return:     NONE
     */
    public static void VerbosePrint(Boolean areasEnable, String func) {
        // The message is still gated by DEBUG_ENABLE and VERBOSE_DEBUG in VerbosePrint(String).
        if (areasEnable) {
            VerbosePrint("*" + func);
        }
    }

    public static void VerbosePrint(String func) {
        if (DEBUG_ENABLE && VERBOSE_DEBUG) {
            Log.v("Logy-Verbose", func);
        }
    }

    /**
     * brief:      Prints out info for a function in a class along with
     *             the current time.
     * param:      info  The strings to print to the Logy
     * return:     NONE
     */
    public static void InfoPrint(String pclass, String func, String... info) {
        if (DEBUG_ENABLE) {
            String line = "";
            for (String s : info)
                line += " " + s;
            Log.i("Logy-Info", "@" + GetCurrentTime() + " | " + pclass + "::" + func + ":" + line);
        }
    }

    /**
     * brief:      Prints out that a function was called in a class.
     *             This would look like: "ClassName::FunctionCalled"
     * return:     NONE
     */
    public static void CallPrint(String pclass, String method) {
        if (DEBUG_ENABLE) {
            Log.d("Logy-Called", "@" + GetCurrentTime() + " | " + pclass + "::" + method); //write to Logy
        }
    }

    /**
     * The info string is built even when nothing is logged. The "*" appended to the class name
     * marks gated calls.
     */
    public static void CallPrint(Boolean autodenied, String pclass, String method, String... extra) {

        String info = "" + method + " |";
        for (String s : extra)
            info += " " + s;

        if (autodenied && DEBUG_ENABLE && CALL_DEBUG) {
            CallPrint(pclass + "*", info);
        }
    }

    /**
     * This form is gated only by DEBUG_ENABLE.
     */
    public static void SerializePrint(String pClass, String detail) {
        if (DEBUG_ENABLE) {
            Log.d("Logy-Serialize", pClass + "::" + detail);
        }
    }

    public static void SerializePrint(Boolean autodenied, String pClass, String detail) {
        if (autodenied && DEBUG_ENABLE && SERIALIZE_DEBUG) {
            SerializePrint(pClass + "*", detail);
        }
    }

    /**
     * @param autoDenied
     * @param status
     */
    public static void BTPrint(Boolean autoDenied, String status) {

        if (autoDenied && DEBUG_ENABLE && BLUETOOTH_DEBUG) {
            Log.d("Logy-Bluetooth*", status);
        }
    }

    /**
     * @brief:      Prints an error to the Logy along with the class and function
     *              the error message is coming from.
     *
     * @param pclass
     * @param function
     * @param failMessage
     */
    public static void ErrorPrint(boolean autoDenied, String pclass, String function, String failMessage) {
        if (autoDenied && DEBUG_ENABLE && ERROR_DEBUG) {
            Log.e("Logy-Error", pclass + "::" + function + " - " + failMessage);
        }
    }
}
