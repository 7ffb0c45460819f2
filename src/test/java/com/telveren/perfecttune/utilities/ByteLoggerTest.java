/*
 * Checks the files that ByteLogger.CreateIntent hands over for sharing: exactly two, a byte log
 * and an info file, whose contents are read from disk only after more logging has happened.
 */
package com.telveren.perfecttune.utilities;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The diagnostic logs handed to a mail app. */
@RunWith(RobolectricTestRunner.class)
public class ByteLoggerTest {
    @Test
    public void sharedLogsKeepTheirContentWhileLoggingGoesOn() throws Exception {
        ByteLogger.NewLogFile();
        ByteLogger.AppendMessage("before sharing");
        Intent share = ByteLogger.CreateIntent();
        // The reads below take entry 0 as the byte log and entry 1 as the info file, so they
        // depend on the order in which CreateIntent fills EXTRA_STREAM.
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());

        // Logging goes on before either file is read, so the assert on "before sharing" shows the
        // shared file still holds what was written before the intent was made.
        ByteLogger.AppendMessage("after sharing");
        String byteLog = new String(Files.readAllBytes(new File(files.get(0).getPath()).toPath()));
        String info = new String(Files.readAllBytes(new File(files.get(1).getPath()).toPath()));
        assertTrue(byteLog, byteLog.contains("before sharing"));
        assertTrue(info, info.contains("App Version"));
    }
}
