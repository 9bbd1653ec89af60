// Stand-in for an obfuscated Firebase Crashlytics internal (L0.b_2, the job that writes the user
// metadata; Crashlytics is not served here): as com/adjust/sdk/AdClickRunnable.java queues it. With
// nothing on disk here, writing clears the "not yet written" mark of the user id.
package L0;

import q4.o_2;

public class b_2 implements Runnable {
    private final o_2 metadata;
    private final int kind;

    public b_2(o_2 metadata, int kind) {
        this.metadata = metadata;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (metadata.g) {
            String userId = metadata.g.getReference();
            metadata.g.set(userId, false);
        }
    }
}
