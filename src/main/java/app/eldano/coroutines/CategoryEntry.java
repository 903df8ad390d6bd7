/*
 * Value type pairing a category id with its name. equals compares both fields null-safely, while
 * hashCode calls hashCode on both directly, so neither may be null. toString prints the name
 * Category rather than the class name.
 */
package app.eldano.coroutines;

import java.util.Objects;

public final class CategoryEntry {
    public final String id;
    public final String name;

    public CategoryEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CategoryEntry)) {
            return false;
        }
        CategoryEntry entry = (CategoryEntry) other;
        if (!Objects.equals(this.id, entry.id)) {
            return false;
        }
        if (!Objects.equals(this.name, entry.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode() * 31 + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "Category(id=" + this.id + ", name=" + this.name + ")";
    }
}
