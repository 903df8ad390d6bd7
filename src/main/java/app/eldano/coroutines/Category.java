/*
 * Content filters for browsing, each with a colour and a display label. Every constant also
 * builds its own two Regex pattern holders, one holding a kids-related expression and one a
 * Tunisia-related expression.
 */
package app.eldano.coroutines;

import kotlin.text.Regex;

public enum Category {
    ALL(-1, "الكل"),
    FILMS(-11654, "أفلام"),
    SERIES(-25928, "مسلسلات"),
    TUNISIEN(-6560856, "تونسي"),
    KIDS(-7351312, "صغار");

    public final int color;
    /**
     * This holder is created with each constant, so each of the five constants owns a separate
     * instance.
     */
    public final Regex kidsPattern = new Regex("(kid|enfant|anim|cartoon|dessin|أطفال|اطفال|كرتون|disney|pixar)");

    public final String label;
    public final Regex tunisiaPattern;

    Category(int color, String label) {
        this.tunisiaPattern = new Regex("(tunis|تونس|\\bTN\\b)");
        this.label = label;
        this.color = color;
    }
}
