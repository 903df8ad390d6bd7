/*
 * Groups five SparseArray tables with a fixed key offset and limit, plus a sink and owner; it only
 * holds state, leaving filling and reading to other code.
 */
package app.index;

import android.util.SparseArray;

import sink.TableSink;

public final class IndexTables {

    public final int keyOffset;
    public final int keyLimit;
    public final SparseArray byId   = new SparseArray<>();
    public final SparseArray byName = new SparseArray<>();
    public final SparseArray byTag  = new SparseArray<>();
    public final SparseArray byKind = new SparseArray<>();
    public final SparseArray byGroup = new SparseArray<>();

    /**
     * sink and owner start null and are assigned after construction.
     */
    public TableSink sink;
    public TableOwner owner;

    public IndexTables(int keyOffset, int keyLimit) {
        this.keyOffset = keyOffset;
        this.keyLimit = keyLimit;
    }
}
