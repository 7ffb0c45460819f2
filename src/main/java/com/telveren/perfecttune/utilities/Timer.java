/*
 * Runs the runnable once on a new thread after sleeping delay milliseconds, printing any exception
 * to standard error.
 */
package com.telveren.perfecttune.utilities;

public class Timer {

    public static void setTimeout(Runnable runnable, int delay){
        new Thread(() -> {
            try {
                Thread.sleep(delay);
                runnable.run();
            }
            catch (Exception e){
                System.err.println(e);
            }
        }).start();
    }
}
