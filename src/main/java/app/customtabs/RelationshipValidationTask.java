/*
 * A Runnable that holds a relationship validation result and forwards the relation, origin,
 * verified flag and extras unchanged to the stub owner's onRelationshipValidationResult.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Bundle;

public final class RelationshipValidationTask implements Runnable {
    public final CallbackStub stub;
    public final int relation;
    public final Uri origin;
    public final boolean verified;
    public final Bundle extras;

    public RelationshipValidationTask(CallbackStub stub, int relation, Uri origin, boolean verified, Bundle extras) {
        this.stub = stub;
        this.relation = relation;
        this.origin = origin;
        this.verified = verified;
        this.extras = extras;
    }

    @Override
    public final void run() {
        stub.owner.onRelationshipValidationResult(relation, origin, verified, extras);
    }
}
