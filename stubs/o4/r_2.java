// Stand-in for an obfuscated Firebase Crashlytics internal (o4.r_2, the Crashlytics controller;
// Crashlytics is not served here): only what com/adjust/sdk/{Deeplink,Listener,AdClick}Runnable.java
// use. It keeps the user metadata, the exception state and the log lines in memory.
package o4;

import java.util.ArrayList;
import java.util.List;

import q4.o_2;

public class r_2 {
    /** The user metadata (user id and keys). */
    public final o_2 d = new o_2();
    /** The exception-handling state; null until a handler is installed. */
    public z_2 n;
    /** The log file manager. */
    public final LogFiles i = new LogFiles();

    /** Takes a session request with the given id; this stand-in writes no session files. */
    public void c(String sessionId, Boolean force) { }

    public static class LogFiles {
        public final Log b = new Log();
    }

    /** The log lines of the current session, oldest first. */
    public static class Log {
        public final List<String> lines = new ArrayList<>();

        public synchronized void c(long timestamp, String message) {
            lines.add(timestamp + " " + message);
        }
    }
}
