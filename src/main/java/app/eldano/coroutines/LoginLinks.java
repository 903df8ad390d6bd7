/*
 * Immutable value object of seven strings: a token and six links, split into category, listing and
 * info links for VOD and series. equals, hashCode and toString all read the fields in the fixed
 * order token, catVodLink, vodsLink, vodInfoLink, catSeriesLink, seriesLink, serieInfoLink.
 */
package app.eldano.coroutines;

import app.util.HelpersKt;
import kotlin.jvm.internal.Intrinsics;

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
     * Intrinsics.checkNotNullParameter with its field name first.
     */
    public LoginLinks(String token, String catVodLink, String vodsLink, String vodInfoLink, String catSeriesLink, String seriesLink, String serieInfoLink) {
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(catVodLink, "catVodLink");
        Intrinsics.checkNotNullParameter(vodsLink, "vodsLink");
        Intrinsics.checkNotNullParameter(vodInfoLink, "vodInfoLink");
        Intrinsics.checkNotNullParameter(catSeriesLink, "catSeriesLink");
        Intrinsics.checkNotNullParameter(seriesLink, "seriesLink");
        Intrinsics.checkNotNullParameter(serieInfoLink, "serieInfoLink");
        this.token = token;
        this.catVodLink = catVodLink;
        this.vodsLink = vodsLink;
        this.vodInfoLink = vodInfoLink;
        this.catSeriesLink = catSeriesLink;
        this.seriesLink = seriesLink;
        this.serieInfoLink = serieInfoLink;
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
        // Equality needs all seven fields to pass Intrinsics.areEqual; evaluation stops at the first pair
        // that does not.
        return Intrinsics.areEqual(this.token, loginLinks.token) && Intrinsics.areEqual(this.catVodLink, loginLinks.catVodLink) && Intrinsics.areEqual(this.vodsLink, loginLinks.vodsLink) && Intrinsics.areEqual(this.vodInfoLink, loginLinks.vodInfoLink) && Intrinsics.areEqual(this.catSeriesLink, loginLinks.catSeriesLink) && Intrinsics.areEqual(this.seriesLink, loginLinks.seriesLink) && Intrinsics.areEqual(this.serieInfoLink, loginLinks.serieInfoLink);
    }

    @Override
    public final int hashCode() {
        // The hash starts from token's hash times 31 and folds the next five links through
        // HelpersKt.hashCombine in declaration order. serieInfoLink's hash is added last, so it
        // covers the same fields equals compares.
        return this.serieInfoLink.hashCode() + HelpersKt.hashCombine(HelpersKt.hashCombine(HelpersKt.hashCombine(HelpersKt.hashCombine(HelpersKt.hashCombine(this.token.hashCode() * 31, 31, this.catVodLink), 31, this.vodsLink), 31, this.vodInfoLink), 31, this.catSeriesLink), 31, this.seriesLink);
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
        // HelpersKt.appendTwo.
        return HelpersKt.appendTwo(sb, this.serieInfoLink, ")");
    }
}
