/*
 * Standalone top-level helpers with no shared state: integer flag masks and code checks,
 * code-to-name lookups for cache levels and phases, string concatenation, null-parameter checks,
 * and a direct ViewModel factory call. Each function works on its own
 * inputs only, so they can be called in any order.
 */
package app.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.KClass
import java.util.HashMap

fun <T : ViewModel> getViewModel(
    factory: ViewModelProvider.Factory,
    kClass: KClass<T>,
    extras: CreationExtras
): T {
    return factory.create(kClass.java, extras)
}

fun combineFlags(i: Int, i1: Int, i2: Int, i3: Int): Int {
    // Bit 7 (128) is always set, whatever the inputs; for example, combineFlags(1, 2, 4, 8) gives
    // 1|2|4|128|8 = 143.
    var flags = i or i1 or i2 or (1 shl 7)
    flags = flags or i3
    return flags
}

fun maskHighFlags(i: Int): Int {
    // 384 is 256 + 128, so only bits 7 and 8 survive; 143 masks to 128.
    return i and 384
}

fun maskBit6(i: Int): Int {
    return i and 64
}

fun isTerminal(i: Int): Boolean {
    // Codes 1 to 3 give false and 4 and 5 give true; any other code throws NullPointerException.
    return when (i) {
        1, 2, 3 -> false
        4, 5 -> true
        else -> throw NullPointerException()
    }
}

fun isCompatible(i: Int, z: Boolean): Boolean {
    val low = i and 7
    // Only the low three bits count: 4 always passes, and 3 passes only when z is true. For
    // example, i = 11 gives low = 3, so the result equals z.
    if (low != 4 && (!z || low != 3)) {
        return false
    }
    return true
}

fun hashCombine(i: Int, i1: Int, s: String): Int {
    // Int arithmetic wraps silently on overflow.
    return (s.hashCode() + i) * i1
}

fun appendInt(i: Int, s: String): String {
    return StringBuilder(s).append(i).toString()
}

fun concat3(s: String, s1: String, s2: String): String {
    return StringBuilder(s).append(s1).append(s2).toString()
}

fun cacheLevelName(i: Int): String {
    // Codes outside 1 to 5 return the literal text "null", not a null reference; phaseName does
    // the same outside 1 to 6.
    return when (i) {
        1 -> "LOCAL"
        2 -> "REMOTE"
        3 -> "DATA_DISK_CACHE"
        4 -> "RESOURCE_DISK_CACHE"
        5 -> "MEMORY_CACHE"
        else -> "null"
    }
}

fun appendTwo(builder: StringBuilder, s: String, s1: String): String {
    builder.append(s)
    builder.append(s1)
    return builder.toString()
}

fun throwNullPointer(i: Int) {
    if (i == 0) {
        throw NullPointerException()
    }
}

fun throwParameterNull(i: Int, s: String) {
    if (i == 0) {
        val stackTrace = Thread.currentThread().stackTrace
        val name = Intrinsics::class.java.name
        // Skip to the first frame after the Intrinsics frames.
        var i1 = 0
        // The first loop finds the first Intrinsics frame and the second steps past that whole
        // run, so element is the frame that called into Intrinsics.
        while (i1 < stackTrace.size && stackTrace[i1].className != name) {
            i1++
        }
        // With no Intrinsics frame on the stack, the frame that called this function is named.
        if (i1 == stackTrace.size) i1 = stackTrace.indexOfFirst { it.methodName == "throwParameterNull" } + 1
        while (stackTrace[i1].className == name) {
            i1++
        }
        val element = stackTrace[i1]
        throw NullPointerException(
            "Parameter specified as non-null is null: method " + element.className + "." +
                element.methodName + ", parameter " + s
        )
    }
}

fun phaseName(i: Int): String {
    return when (i) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }
}

fun putPair(i: Int, map: HashMap<String, Int>, s: String, i1: Int, s1: String) {
    // If s equals s1, the second put overwrites the first and the key keeps i1.
    map[s] = i
    map[s1] = i1
}
