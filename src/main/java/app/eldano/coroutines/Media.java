/*
 * Value type pairing a media URL with its label; PlayerEventListener casts entries of
 * PlayerActivity.episodes to it and reads url. equals compares both fields null-safely.
 */
package app.eldano.coroutines;

import java.util.Objects;

public final class Media {
    public final String url;
    public final String label;

    public Media(String url, String label) {
        this.url = url;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Media)) {
            return false;
        }
        Media media = (Media) other;
        if (!Objects.equals(this.url, media.url)) {
            return false;
        }
        if (!Objects.equals(this.label, media.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // hashCode calls hashCode on url and label directly, so both must be non-null. It combines
        // them as 31 * url hash + label hash, using the same fields equals compares.
        return this.url.hashCode() * 31 + this.label.hashCode();
    }

    @Override
    public final String toString() {
        return "Media(url=" + this.url + ", label=" + this.label + ")";
    }
}
