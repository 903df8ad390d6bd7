/*
 * A callback that reads UpdateManager.ref and returns T1.g_2.c without acting on it.
 */
package app.eldano.coroutines;

public final class NoOpAction implements d2.a_2 {
    @Override
    public final Object a() {
        e2.l_2 ref = UpdateManager.ref;
        return T1.g_2.c;
    }
}
