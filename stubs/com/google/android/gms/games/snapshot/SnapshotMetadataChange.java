// Stand-in for Google Play Games services: changes to a saved game's description, of which the
// in-memory service keeps none.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    private SnapshotMetadataChange() {}

    public static final class Builder {
        /**
         * Carries no changes here, unlike Play Games' builder.
         */
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
