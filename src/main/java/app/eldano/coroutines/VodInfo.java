/*
 * Immutable details for one video item, held as six strings: plot, genre, year, duration, rating
 * and image. equals compares all six, hashCode folds them in declaration order, and toString
 * prints them in the same order. year is the only value the constructor does not pass to
 * Intrinsics.checkNotNullParameter.
 */
package app.eldano.coroutines;

import app.util.HelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class VodInfo {
    public final String duration;
    public final String genre;
    public final String image;
    public final String plot;
    public final String rating;
    public final String year;

    /**
     * The binding is positional and all six parameters are Strings, so a call must keep the order
     * plot, genre, year, duration, rating, image; swapped arguments still compile.
     */
    public VodInfo(String plot, String genre, String year, String duration, String rating, String image) {
        Intrinsics.checkNotNullParameter(plot, "plot");
        Intrinsics.checkNotNullParameter(genre, "genre");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(rating, "rating");
        Intrinsics.checkNotNullParameter(image, "image");
        this.plot = plot;
        this.genre = genre;
        this.year = year;
        this.duration = duration;
        this.rating = rating;
        this.image = image;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodInfo)) {
            return false;
        }
        VodInfo vodInfo = (VodInfo) obj;
        // Two VodInfo objects are equal only when all six fields pass Intrinsics.areEqual, checked in
        // declaration order.
        return Intrinsics.areEqual(this.plot, vodInfo.plot) && Intrinsics.areEqual(this.genre, vodInfo.genre) && Intrinsics.areEqual(this.year, vodInfo.year) && Intrinsics.areEqual(this.duration, vodInfo.duration) && Intrinsics.areEqual(this.rating, vodInfo.rating) && Intrinsics.areEqual(this.image, vodInfo.image);
    }

    @Override
    public final int hashCode() {
        // The hash starts from plot's hash times 31, folds genre, year, duration and rating
        // through HelpersKt.hashCombine, and then adds image's hash.
        return this.image.hashCode() + HelpersKt.hashCombine(HelpersKt.hashCombine(HelpersKt.hashCombine(HelpersKt.hashCombine(this.plot.hashCode() * 31, 31, this.genre), 31, this.year), 31, this.duration), 31, this.rating);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VodInfo(plot=");
        sb.append(this.plot);
        sb.append(", genre=");
        sb.append(this.genre);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(", rating=");
        sb.append(this.rating);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(")");
        return sb.toString();
    }
}
