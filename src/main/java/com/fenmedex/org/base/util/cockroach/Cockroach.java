package com.fenmedex.org.base.util.cockroach;

import android.os.Looper;

/**
 * Keeps the app alive on uncaught exceptions: once installed, an exception that no code catches,
 * on the main thread or on any other, goes to the ExceptionHandler instead of ending the process.
 */
public final class Cockroach {

    /** Told of each uncaught exception, on the thread that threw it. */
    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static boolean sInstalled = false;

    /**
     * Installs the handler as the threads' default uncaught-exception handler; a second call only
     * replaces the handler. When the main thread's message loop ends with an exception, the
     * handler is told and the loop runs again (inside a catch from then on), until a
     * QuitCockroachException ends it.
     */
    public static synchronized void install(ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (throwable instanceof QuitCockroachException) {
                    return;
                }
                handle(thread, throwable);
                Looper mainLooper = Looper.getMainLooper();
                if (mainLooper != null && thread == mainLooper.getThread()) {
                    keepMainLoopRunning(thread);
                }
            }
        });
    }

    private static void keepMainLoopRunning(Thread mainThread) {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                if (e instanceof QuitCockroachException) {
                    return;
                }
                handle(mainThread, e);
            }
        }
    }

    private static void handle(Thread thread, Throwable throwable) {
        ExceptionHandler handler = sExceptionHandler;
        if (handler != null) {
            handler.handlerException(thread, throwable);
        }
    }
}
