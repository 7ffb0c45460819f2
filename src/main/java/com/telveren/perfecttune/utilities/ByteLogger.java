/*
 * Writes a timestamped byte log and an app-info file to the public Downloads directory, then
 * attaches both to an ACTION_SEND_MULTIPLE email Intent. All state is static: one file and one
 * writer per log, and a session UUID written at the top of each file. NewLogFile recreates both
 * files and wipes what they held. The append methods call it whenever they hit a
 * NullPointerException, for example when no writer exists yet. The line that triggered it is lost.
 * CreateIntent finishes and closes the info file, flushes the byte log and attaches whichever
 * files exist.
 */
package com.telveren.perfecttune.utilities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.telveren.perfecttune.application.RfApplication;
import com.telveren.perfecttune.utilities.agents.DSR1InfoAgent;
import com.telveren.perfecttune.utilities.math.RFByte;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class ByteLogger {

    /**
     * While false, AppendBytes drops INCOMING_ASSEMBLED records before formatting them.
     */
    private static final boolean SHOW_RA = false;
    private static final boolean IS_TIMED = true;
    private static final boolean IS_VERBOSE = true;

    public static final int INCOMING = 1;
    public static final int INCOMING_ASSEMBLED = 2;
    public static final int OUTGOING = 3;

    /**
     * Twelve-hour time with milliseconds and no AM/PM marker, for example "3:07:09:045".
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("h:mm:ss:SSS");

    private static BufferedWriter writerByteLog;
    private static BufferedWriter writerSysInfo;

    // Should be something like //storage/emulated/0/Download on most devices.
    private static File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());

    public static final String FILENAME_BYTE_LOG = "app_byte_log.txt";
    public static final String FILENAME_SYS_INFO = "app_info.txt";

    private static File fileByteLog = null;
    private static File fileSysInfo = null;
    /**
     * Fixed for the life of the process, so both files from one session carry the same id.
     */
    private static final UUID sessionUuid = UUID.randomUUID();

    /**
     * Creates the file if it is absent and opens it in append mode. It returns null after logging
     * any failure, and the caller's next append then throws.
     */
    private static BufferedWriter newWriter(File F)
    {
        try {
            F.createNewFile(); // touch
            return new BufferedWriter(new FileWriter(F, true));
        } catch (Exception e) {
            Logy.ErrorPrint(true, "ByteLogger", "newWriter", e.getMessage());
        }
        return null;
    }

    private static boolean tryCreateByteLog()
    {
        try {
            fileByteLog = new File(directory, FILENAME_BYTE_LOG);
            // An existing file is deleted first because newWriter appends, so each new log starts
            // empty.
            if(fileByteLog.exists())
                fileByteLog.delete();
            writerByteLog = newWriter(fileByteLog);
            // No newline follows the UUID, so the first appended entry ends up on the same line as
            // it.
            writerByteLog.append(sessionUuid.toString());
        }
        catch(Exception e)
        {
            Logy.ErrorPrint(true, "ByteLogger", "tryCreateByteLog", e.getMessage());
            return false;
        }
        return true;
    }

    private static boolean tryCreateInfoLog()
    {
        try {
            fileSysInfo = new File(directory, FILENAME_SYS_INFO);
            if(fileSysInfo.exists())
                fileSysInfo.delete();

            writerSysInfo = newWriter(fileSysInfo);
            writerSysInfo.append(sessionUuid.toString());
        }
        catch(Exception e) {
            Logy.ErrorPrint(true, "ByteLogger", "tryCreateInfoLog", e.getMessage());
            return false;
        }
        return true;
    }

    private static boolean isFileValid(File file)
    {
        try {
            return file != null && file.exists();
        } catch(Exception e) {
            Logy.ErrorPrint(true, "ByteLogger", "isFileValid", e.getMessage());
        }
        return false;
    }

    private static boolean isWriterValid(BufferedWriter writer)
    {
        return writer != null;
    }

    public static boolean NewLogFile()
    {
        Logy.CallPrint(true, "ByteLogger", "NewLogFile() --------! ---------! --------! ---------!");
        // Because of short-circuiting, the info log is not attempted when the byte log fails, and
        // false is returned.
        return tryCreateByteLog() && tryCreateInfoLog();
    }

    public static void AppendMessage(String string)
    {
        try {
            if (IS_TIMED)
                string = DATE_FORMAT.format(new Date()) + " " + string;

            writerByteLog.append(string);
            writerByteLog.newLine();
        }
        catch(NullPointerException e) {
            NewLogFile();
        } catch (Exception e) {
            Logy.ErrorPrint(true, "ByteLogger", "AppendMessage", e.getMessage());
        }
    }

    public static void AppendBytes(String bytes, int type)
    {
        // Returns before any formatting.
        if(!SHOW_RA && type == INCOMING_ASSEMBLED) return;
        try {

            String date_type = "";
            if (IS_TIMED)
                date_type = DATE_FORMAT.format(new Date()) + " ";

            if(IS_VERBOSE) {
                // An unknown type gets no tag and keeps only the timestamp.
                switch (type) {
                    case INCOMING_ASSEMBLED:
                        date_type += "rA = ";
                        break;
                    case INCOMING:
                        date_type += "streams < ";
                        break;
                    case OUTGOING:
                        date_type += "tx > ";
                        break;
                }
            }

            String bytesAndType = date_type + bytes;
            writerByteLog.append(bytesAndType);
            writerByteLog.newLine();
        }
        catch(NullPointerException e) {
            NewLogFile();
        } catch (Exception e) {
            Logy.ErrorPrint(true, "ByteLogger", "AppendBytes", e.getMessage());
        }
    }

    public static void AppendBytes(byte[] bytes, int type)
    {
        // The bytes are turned into a hex string by RFByte and then logged like any other
        // AppendBytes entry.
        AppendBytes(RFByte.ByteArrayToHexString(bytes), type);
    }

    /**
     * Appends the installed version name and the time of generation to the info file. A
     * NullPointerException here also recreates both files.
     */
    private static void WriteAppInfoHeader() {
        try {
            //get app version and write it.
            PackageManager manager = RfApplication.instance.getPackageManager();
            PackageInfo info = manager.getPackageInfo(RfApplication.instance.getPackageName(), 0);
            String versionName = info.versionName;
            writerSysInfo.append("\nApp Version - " + versionName);

            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM dd, yyyy 'at' hh:mm a");
            String formattedDate = formatter.format(date);
            writerSysInfo.append(String.format("\n This log was generated on: %s \n", formattedDate));

        }
        catch(NullPointerException e) {
            NewLogFile();
        } catch (Exception e) {
            Logy.ErrorPrint(true, "ByteLogger", "WriteAppInfoHeader", e.getMessage());
        }
    }

    /**
     * Returns null when neither file exists or when any step throws.
     */
    public static Intent CreateIntent()
    {
        try {
            // Finishes the info file with the header, device info and realm info, then closes it.
            // The byte log is only flushed and stays open, so later Append calls keep adding to it
            // and do not go through NewLogFile, which would delete both attached files.
            if (isFileValid(fileSysInfo) && isWriterValid(writerSysInfo)) {
                WriteAppInfoHeader();
                writerSysInfo.append(DSR1InfoAgent.toLogString());
                String realmInfo = "\n=-= =-= =-= =-= =-= =-= =-= =-= =-= =-= =-= =-= =-= =-= =-= =-= =-= \n" + RealmDebugger.getRealmInfo();
                writerSysInfo.append(realmInfo);
                writerSysInfo.close();
                // Clearing the writer makes a second CreateIntent call skip this block, so the
                // info file is not appended twice.
                writerSysInfo = null;
            }

            if (isFileValid(fileByteLog) && writerByteLog != null) {
                writerByteLog.flush();
            }

            ArrayList<Uri> uris = new ArrayList<>();
            // Only files still on disk are attached, in the order byte log then info file.
            if (isFileValid(fileByteLog)) uris.add(Uri.fromFile(fileByteLog));
            if (isFileValid(fileSysInfo)) uris.add(Uri.fromFile(fileSysInfo));

            Date now = new Date(System.currentTimeMillis());
            Intent EmailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

            EmailIntent.setType("vnd.android.cursor.dir/email");
            EmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"diagnostics@vendor.example "});
            EmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "PerfectTune Diagnostic Information " + now.toString());
            // The Intent is returned only when at least one file is attached, and otherwise the
            // method falls through to null.
            if (uris.size() > 0) {
                EmailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
                return EmailIntent;
            }
        } catch (Exception e) {
            Logy.CallPrint(true, "ByteLogger", "PrepareIntent: " + e.getMessage());
            Logy.CallPrint(true, "FFFFFFFFF", "UCK");
        }
        return null;
    }
}
