/*
 * Immutable value object holding five strings for one entry: type, id, title, image and url.
 * equals, hashCode and toString all walk the same five fields in declaration order, so two Items
 * are equal only when every field pairs up under Intrinsics.areEqual.
 */
package app.eldano.coroutines;

import app.util.HelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class Item {
    public final String type;
    public final String id;
    public final String title;
    public final String image;
    public final String url;

    /**
     * The constructor passes id, title, image and url to Intrinsics.checkNotNullParameter together with each field's
     * name before storing them; type is the one argument it does not pass.
     */
    public Item(String type, String id, String title, String image, String url) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(url, "url");
        this.type = type;
        this.id = id;
        this.title = title;
        this.image = image;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Item)) {
            return false;
        }
        Item item = (Item) obj;
        return Intrinsics.areEqual(this.type, item.type) && Intrinsics.areEqual(this.id, item.id) && Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.image, item.image) && Intrinsics.areEqual(this.url, item.url);
    }

    @Override
    public final int hashCode() {
        // The hash starts from type's hash times 31, folds id, title and image in through
        // HelpersKt.hashCombine in that order, then adds url's hash last.
        return this.url.hashCode() + HelpersKt.hashCombine(HelpersKt.hashCombine(HelpersKt.hashCombine((this.type == null ? 0 : this.type.hashCode()) * 31, 31, this.id), 31, this.title), 31, this.image);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Item(type=");
        sb.append(this.type);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(", url=");
        return HelpersKt.appendTwo(sb, this.url, ")");
    }
}
