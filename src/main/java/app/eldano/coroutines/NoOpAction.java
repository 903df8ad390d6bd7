/*
 * A callback that returns Unit.INSTANCE without acting: the "later" button of the update dialog.
 */
package app.eldano.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
