/*
 * Immutable record pairing an Item with a label, a url and two longs, position and duration.
 * equals compares all five; hashCode folds them in the same order, with the longs mixed the way
 * Long.hashCode does.
 */
package app.eldano.coroutines;

import app.util.HelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class WatchRecord {
    public final Item item;
    public final String label;
    public final long position;
    public final long duration;
    public final String url;

    /**
     * The parameter order is item, label, url, position, duration, which differs from the field
     * order. item, label and url are passed to Intrinsics.checkNotNullParameter.
     */
    public WatchRecord(Item item, String label, String url, long position, long duration) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(url, "url");
        this.item = item;
        this.label = label;
        this.url = url;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchRecord)) {
            return false;
        }
        WatchRecord watchRecord = (WatchRecord) obj;
        return Intrinsics.areEqual(this.item, watchRecord.item) && Intrinsics.areEqual(this.label, watchRecord.label) && Intrinsics.areEqual(this.url, watchRecord.url) && this.position == watchRecord.position && this.duration == watchRecord.duration;
    }

    @Override
    public final int hashCode() {
        // Each long is folded by XOR-ing its high 32 bits into its low ones. For example, a
        // position of 4294967301 (2^32 + 5) contributes 5 ^ 1 = 4.
        return ((HelpersKt.hashCombine(HelpersKt.hashCombine(this.item.hashCode() * 31, 31, this.label), 31, this.url) + ((int) (this.position ^ (this.position >>> 32)))) * 31) + ((int) (this.duration ^ (this.duration >>> 32)));
    }

    @Override
    public final String toString() {
        // The text uses the prefix "Watch(" and the short labels pos and dur, not the class and
        // field names.
        return "Watch(item=" + this.item + ", label=" + this.label + ", url=" + this.url + ", pos=" + this.position + ", dur=" + this.duration + ")";
    }
}
