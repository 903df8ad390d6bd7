/*
 * A single episode of a series, with its title, stream URL, image, season and number. Two episodes
 * are equal only when all five fields match, and hashCode mixes the same five fields, so an
 * episode can be found with indexOf or used as a key.
 */
package app.eldano.coroutines;

import app.util.HelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class Episode {
    public final String image;
    public final int number;
    public final int season;
    public final String title;
    public final String url;

    public Episode(String title, String url, String image, int season, int number) {
        // Each string is passed to Intrinsics.checkNotNullParameter with its field name before anything is stored, so the
        // checks run ahead of assignment.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(image, "image");
        this.title = title;
        this.url = url;
        this.image = image;
        this.season = season;
        this.number = number;
    }

    @Override
    public final String toString() {
        return "Episode(title=" + this.title + ", url=" + this.url + ", image=" + this.image + ", season=" + this.season + ", number=" + this.number + ")";
    }

    @Override
    public final int hashCode() {
        // The fields are folded in declaration order with multiplier 31: title, url and image
        // through HelpersKt.hashCombine, then season is added and multiplied by 31, then number is added.
        // Reordering them changes every hash.
        return (HelpersKt.hashCombine(HelpersKt.hashCombine(this.title.hashCode() * 31, 31, this.url), 31, this.image) + this.season) * 31 + this.number;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Episode)) {
            return false;
        }
        Episode episode = (Episode) obj;
        // Equality checks the same five fields that hashCode uses, which keeps the two consistent.
        return Intrinsics.areEqual(this.title, episode.title) && Intrinsics.areEqual(this.url, episode.url) && Intrinsics.areEqual(this.image, episode.image) && this.season == episode.season && this.number == episode.number;
    }
}
