/*
 * Content filters for browsing, each with an integer code and a display label. Every constant also
 * builds its own two e2.l_2 pattern holders, one holding a kids-related expression and one a
 * Tunisia-related expression.
 */
package app.eldano.coroutines;

public enum Category {
    ALL(-1, "الكل"),
    FILMS(-11654, "أفلام"),
    SERIES(-25928, "مسلسلات"),
    TUNISIEN(-6560856, "تونسي"),
    KIDS(-7351312, "صغار");

    public final int code;
    /**
     * This holder is created with each constant, so each of the five constants owns a separate
     * instance.
     */
    public final e2.l_2 kidsPattern = new e2.l_2(0, "(kid|enfant|anim|cartoon|dessin|أطفال|اطفال|كرتون|disney|pixar)");

    public final String label;
    public final e2.l_2 tunisiaPattern;

    Category(int i, String str) {
        this.tunisiaPattern = new e2.l_2(0, "(tunis|تونس|\\bTN\\b)");
        this.label = str;
        this.code = i;
    }
}
