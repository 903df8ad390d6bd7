/*
 * Groups five SparseArray tables with a fixed key offset and limit; it only
 * holds state, leaving filling and reading to other code.
 */
package app.index;

import android.util.SparseArray;

public final class IndexTables {

    public final int keyOffset;
    public final int keyLimit;
    public final SparseArray byId   = new SparseArray<>();
    public final SparseArray byName = new SparseArray<>();
    public final SparseArray byTag  = new SparseArray<>();
    public final SparseArray byKind = new SparseArray<>();
    public final SparseArray byGroup = new SparseArray<>();

    public IndexTables(int keyOffset, int keyLimit) {
        this.keyOffset = keyOffset;
        this.keyLimit = keyLimit;
    }
}
