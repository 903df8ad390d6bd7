/*
 * Issue 20: an Item with no type hashes like any other, and a null-parameter report made outside
 * Intrinsics names its caller.
 */
package app.util

import app.eldano.coroutines.Item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HelpersTest {
    @Test
    fun anItemWithoutTypeHashesLikeAnEqualOne() {
        val set = hashSetOf(Item(null, "1", "t", "p", "u"))
        assertTrue(Item(null, "1", "t", "p", "u") in set)
    }

    @Test
    fun aNullParameterOutsideIntrinsicsNamesItsCaller() {
        val e = runCatching { throwParameterNull(0, "code") }.exceptionOrNull()
        assertTrue("$e", e is NullPointerException)
        assertEquals("Parameter specified as non-null is null: method app.util.HelpersTest." +
            "aNullParameterOutsideIntrinsicsNamesItsCaller, parameter code", e!!.message)
    }
}
