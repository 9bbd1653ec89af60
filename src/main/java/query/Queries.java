package query;

/**
 * A query's bind arguments by index (from 1), each with its type code: 1 null, 2 long, 3 double,
 * 4 string, 5 blob (the layout of Room's RoomSQLiteQuery, whose type array is private).
 */
public final class Queries {
    public static final class BoundQuery {
        public final int[] bindingTypes;
        public final long[] longBindings;
        public final double[] doubleBindings;
        public final String[] stringBindings;
        public final byte[][] blobBindings;

        public BoundQuery(int argCount) {
            bindingTypes = new int[argCount + 1];
            longBindings = new long[argCount + 1];
            doubleBindings = new double[argCount + 1];
            stringBindings = new String[argCount + 1];
            blobBindings = new byte[argCount + 1][];
        }

        /** Binds through its query ({@code this$0}). */
        public static final class Binder {
            public final BoundQuery this$0;

            public Binder(BoundQuery query) {
                this.this$0 = query;
            }
        }
    }
}
