package util;

/**
 * ANR test (EasyUtils.Anr): run on the main thread, it never returns, so the app stops responding
 * and the system reports an ANR.
 */
public final class AnrRunnable implements Runnable {
    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException ignored) {
                // Keeps blocking.
            }
        }
    }
}
