/*
 * Immutable snapshot of eight values: an Item, a url and a label, a position, a playing flag, two
 * longs at and now, and an int members. The class is compared, hashed and printed field by field
 * in that order. The constructor stores every argument as given, with no checks.
 */
package app.eldano.coroutines;

import app.util.HelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackState {
    public final long at;
    public final Item item;
    public final String label;
    public final int members;
    public final long now;
    public final boolean playing;
    public final long position;
    public final String url;

    /**
     * The parameter order is item, url, label, position, playing, at, now, members, the same order
     * equals, hashCode and toString use.
     */
    public PlaybackState(Item item, String url, String label, long position, boolean playing, long at, long now, int members) {
        this.item = item;
        this.url = url;
        this.label = label;
        this.position = position;
        this.playing = playing;
        this.at = at;
        this.now = now;
        this.members = members;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackState)) {
            return false;
        }
        PlaybackState playbackState = (PlaybackState) obj;
        return Intrinsics.areEqual(this.item, playbackState.item) && Intrinsics.areEqual(this.url, playbackState.url) && Intrinsics.areEqual(this.label, playbackState.label) && this.position == playbackState.position && this.playing == playbackState.playing && this.at == playbackState.at && this.now == playbackState.now && this.members == playbackState.members;
    }

    @Override
    public final int hashCode() {
        // The playing flag contributes 1231 or 1237, as Boolean.hashCode does, and each long has
        // its high 32 bits XOR-ed into the low ones. Every partial sum is multiplied by 31 before
        // the next term is added, so the position of each field in the chain matters.
        return ((((HelpersKt.hashCombine(HelpersKt.hashCombine(this.item.hashCode() * 31, 31, this.url), 31, this.label) + ((int) (this.position ^ (this.position >>> 32)))) * 31 + (this.playing ? 1231 : 1237)) * 31 + ((int) (this.at ^ (this.at >>> 32)))) * 31 + ((int) (this.now ^ (this.now >>> 32)))) * 31 + this.members;
    }

    @Override
    public final String toString() {
        // The text uses the prefix "State(" and the label pos, which differ from the class and
        // field names.
        return "State(item=" + this.item + ", url=" + this.url + ", label=" + this.label + ", pos=" + this.position + ", playing=" + this.playing + ", at=" + this.at + ", now=" + this.now + ", members=" + this.members + ")";
    }
}
