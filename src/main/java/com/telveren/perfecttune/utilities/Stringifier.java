package com.telveren.perfecttune.utilities;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Stringifier {

    /**
     * File to String converter.
     * @param file The file which will be read.
     * @return The read file as a string.
     * @throws IOException When the file cannot be read.
     **/
    public static String file2String(File file) throws IOException {
       // Delegates to the deprecated path overload.
       return file2String(file.getPath());
    }

    /**
     * File to String converter.
     * @param path The path which will be read. This is absolute path.
     * @return The read file as a string.
     * @throws IOException When the file cannot be read.
     *
     * @deprecated
     **/
    @Deprecated
    public static String file2String(String path) throws IOException {
        Log.d("Explorer","PATH: "+path);


        StringBuilder body = new StringBuilder();
        Log.d("Explorer","AFTER STRING BUILDER ");

        //test file reading
        BufferedReader reader = new BufferedReader(new FileReader(path));
        Log.d("Explorer","BUFFERED PASSED ");

        Log.d("Explorer","After logic");

        try {
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                Log.d("Explorer","OUR LINE: "+nextLine);
                // Each line is followed by '\n', so "a\nb\n" reads back as "a\nb\n".
                body.append(nextLine).append('\n');
            }
        } finally {
            reader.close();
        }

        String returningFileString = body.toString();

        Log.d("Explorer", returningFileString);
        return returningFileString;
    }

    public static void debugMe() {
        Log.d("Explorer","hello! hello! hello!");
    }

    public static String array2String(double[] value) {
        String outputString = "[";
        for (int i = 0; i < value.length; i++) {
            // A length above 1 means an element already follows "[", so the separator goes before
            // every element but the first. An empty array gives "[]".
            if (outputString.length() > 1) { outputString += ", "; }
            // With no Locale given, the decimal separator follows the default locale, so 1.5 can
            // appear as "1,50".
            outputString += String.format("%.2f", value[i]);
        }
        outputString += "]";
        return outputString;
    }

    public static String array2String(int[] value) {
        String outputString = "[";
        for (int i = 0; i < value.length; i++) {
            if (outputString.length() > 1) { outputString += ", "; }
            outputString += value[i];
        }
        outputString += "]";
        return outputString;
    }

    public static String array2String(float[] value) {
        String outputString = "[";
        for (int i = 0; i < value.length; i++) {
            if (outputString.length() > 1) { outputString += ", "; }
            outputString += value[i];
        }
        outputString += "]";
        return outputString;
    }

    public static String array2String(boolean[] value) {
        String outputString = "[";
        for (int i = 0; i < value.length; i++) {
            if (outputString.length() > 1) { outputString += ", "; }
            outputString += value[i];
        }
        outputString += "]";
        return outputString;
    }

    public static <T> String array2String(T[] value) {
        String outputString = "[";
        for (int i = 0; i < value.length; i++) {
            if (outputString.length() > 1) { outputString += ", "; }
            outputString += value[i];
        }
        outputString += "]";
        return outputString;
    }

    public static int String2Int(String value) {

        // Strips leading zeros but keeps the last character: "007" becomes "7" and "000" becomes
        // "0". A null value throws before the try.
        String result = value.replaceFirst("^0+(?!$)", "");

        Integer outputNumber = 0;

        try {
            // Unparsable or out-of-range input leaves 0, which cannot be told apart from a real 0.
            outputNumber = Integer.parseInt(result);
        }
        catch (Exception e) {

        }

        return outputNumber;
    }
}
