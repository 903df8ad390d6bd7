/*
 * Immutable details for one video item, held as six strings: plot, genre, year, duration, rating
 * and image. equals compares all six, hashCode folds them in declaration order, and toString
 * prints them in the same order. year is the only value the constructor does not pass to
 * Intrinsics.e.
 */
package app.eldano.coroutines;

import E.Helpers;
import e2.Intrinsics;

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
    public VodInfo(String str, String str2, String str3, String str4, String str5, String str6) {
        Intrinsics.e(str, "plot");
        Intrinsics.e(str2, "genre");
        Intrinsics.e(str4, "duration");
        Intrinsics.e(str5, "rating");
        Intrinsics.e(str6, "image");
        this.plot = str;
        this.genre = str2;
        this.year = str3;
        this.duration = str4;
        this.rating = str5;
        this.image = str6;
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
        // Two VodInfo objects are equal only when all six fields pass Intrinsics.a, checked in
        // declaration order.
        return Intrinsics.a(this.plot, vodInfo.plot) && Intrinsics.a(this.genre, vodInfo.genre) && Intrinsics.a(this.year, vodInfo.year) && Intrinsics.a(this.duration, vodInfo.duration) && Intrinsics.a(this.rating, vodInfo.rating) && Intrinsics.a(this.image, vodInfo.image);
    }

    @Override
    public final int hashCode() {
        // The hash starts from plot's hash times 31, folds genre, year, duration and rating
        // through Helpers.hashCombine, and then adds image's hash.
        return this.image.hashCode() + Helpers.hashCombine(Helpers.hashCombine(Helpers.hashCombine(Helpers.hashCombine(this.plot.hashCode() * 31, 31, this.genre), 31, this.year), 31, this.duration), 31, this.rating);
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
