/*
 * Immutable value object holding five strings for one entry: type, id, title, image and url.
 * equals, hashCode and toString all walk the same five fields in declaration order, so two Items
 * are equal only when every field pairs up under Intrinsics.a.
 */
package app.eldano.coroutines;

import E.Helpers;
import e2.Intrinsics;

public final class Item {
    public final String type;
    public final String id;
    public final String title;
    public final String image;
    public final String url;

    /**
     * The constructor passes id, title, image and url to Intrinsics.e together with each field's
     * name before storing them; type is the one argument it does not pass.
     */
    public Item(String str, String str2, String str3, String str4, String str5) {
        Intrinsics.e(str2, "id");
        Intrinsics.e(str3, "title");
        Intrinsics.e(str4, "image");
        Intrinsics.e(str5, "url");
        this.type = str;
        this.id = str2;
        this.title = str3;
        this.image = str4;
        this.url = str5;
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
        return Intrinsics.a(this.type, item.type) && Intrinsics.a(this.id, item.id) && Intrinsics.a(this.title, item.title) && Intrinsics.a(this.image, item.image) && Intrinsics.a(this.url, item.url);
    }

    @Override
    public final int hashCode() {
        // The hash starts from type's hash times 31, folds id, title and image in through
        // Helpers.hashCombine in that order, then adds url's hash last.
        return this.url.hashCode() + Helpers.hashCombine(Helpers.hashCombine(Helpers.hashCombine(this.type.hashCode() * 31, 31, this.id), 31, this.title), 31, this.image);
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
        return Helpers.appendTwo(sb, this.url, ")");
    }
}
