/*
 * Immutable value object of seven strings: a token and six links, split into category, listing and
 * info links for VOD and series. equals, hashCode and toString all read the fields in the fixed
 * order token, catVodLink, vodsLink, vodInfoLink, catSeriesLink, seriesLink, serieInfoLink.
 */
package app.eldano.coroutines;

import E.Helpers;
import e2.Intrinsics;

public final class LoginLinks {
    public final String catSeriesLink;
    public final String catVodLink;
    public final String seriesLink;
    public final String serieInfoLink;
    public final String token;
    public final String vodInfoLink;
    public final String vodsLink;

    /**
     * Every parameter is a String and the binding is positional, so two swapped links still
     * compile and quietly land in the wrong fields. Each of the seven arguments goes to
     * Intrinsics.e with its field name first.
     */
    public LoginLinks(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        Intrinsics.e(str, "token");
        Intrinsics.e(str2, "catVodLink");
        Intrinsics.e(str3, "vodsLink");
        Intrinsics.e(str4, "vodInfoLink");
        Intrinsics.e(str5, "catSeriesLink");
        Intrinsics.e(str6, "seriesLink");
        Intrinsics.e(str7, "serieInfoLink");
        this.token = str;
        this.catVodLink = str2;
        this.vodsLink = str3;
        this.vodInfoLink = str4;
        this.catSeriesLink = str5;
        this.seriesLink = str6;
        this.serieInfoLink = str7;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginLinks)) {
            return false;
        }
        LoginLinks loginLinks = (LoginLinks) obj;
        // Equality needs all seven fields to pass Intrinsics.a; evaluation stops at the first pair
        // that does not.
        return Intrinsics.a(this.token, loginLinks.token) && Intrinsics.a(this.catVodLink, loginLinks.catVodLink) && Intrinsics.a(this.vodsLink, loginLinks.vodsLink) && Intrinsics.a(this.vodInfoLink, loginLinks.vodInfoLink) && Intrinsics.a(this.catSeriesLink, loginLinks.catSeriesLink) && Intrinsics.a(this.seriesLink, loginLinks.seriesLink) && Intrinsics.a(this.serieInfoLink, loginLinks.serieInfoLink);
    }

    @Override
    public final int hashCode() {
        // The hash starts from token's hash times 31 and folds the next five links through
        // Helpers.hashCombine in declaration order. serieInfoLink's hash is added last, so it
        // covers the same fields equals compares.
        return this.serieInfoLink.hashCode() + Helpers.hashCombine(Helpers.hashCombine(Helpers.hashCombine(Helpers.hashCombine(Helpers.hashCombine(this.token.hashCode() * 31, 31, this.catVodLink), 31, this.vodsLink), 31, this.vodInfoLink), 31, this.catSeriesLink), 31, this.seriesLink);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LoginLinks(token=");
        sb.append(this.token);
        sb.append(", catVodLink=");
        sb.append(this.catVodLink);
        sb.append(", vodsLink=");
        sb.append(this.vodsLink);
        sb.append(", vodInfoLink=");
        sb.append(this.vodInfoLink);
        sb.append(", catSeriesLink=");
        sb.append(this.catSeriesLink);
        sb.append(", seriesLink=");
        sb.append(this.seriesLink);
        sb.append(", serieInfoLink=");
        // The last field and the closing parenthesis are appended together through
        // Helpers.appendTwo.
        return Helpers.appendTwo(sb, this.serieInfoLink, ")");
    }
}
