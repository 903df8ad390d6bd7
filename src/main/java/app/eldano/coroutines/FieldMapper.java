/*
 * Single Function1 implementation whose kind picks one of five mappings. Kind 0 turns a map entry
 * into "key=value", 1 and 2 return an Episode's season or number, and 3 joins a WatchRecord's item
 * id with its position. Every other kind returns an Item's id. The argument must be the type its
 * kind casts to, or invoke throws ClassCastException.
 */
package app.eldano.coroutines;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class FieldMapper implements Function1 {
    public final int kind;

    public FieldMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Map.Entry<?, ?> entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                // For example, an entry with key "a" and value 1 yields "a=1".
                return entry.getKey() + "=" + entry.getValue();
            case 1:
                Episode episode = (Episode) obj;
                Intrinsics.checkNotNullParameter(episode, "it");
                return episode.season;
            case 2:
                Episode episode2 = (Episode) obj;
                Intrinsics.checkNotNullParameter(episode2, "it");
                return episode2.number;
            case 3:
                WatchRecord watchRecord = (WatchRecord) obj;
                Intrinsics.checkNotNullParameter(watchRecord, "it");
                StringBuilder sb = new StringBuilder();
                sb.append(watchRecord.item.id);
                sb.append(watchRecord.position);
                // No separator goes between the two parts: item id "42" at position 1500 yields
                // "421500".
                return sb.toString();
            // Any kind outside 0 to 3 lands here and expects an Item.
            default:
                Item item = (Item) obj;
                Intrinsics.checkNotNullParameter(item, "it");
                return item.id;
        }
    }
}
