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

fun combineFlags(a: Int, b: Int, c: Int, d: Int): Int {
    // Bit 7 (128) is always set, whatever the inputs; for example, combineFlags(1, 2, 4, 8) gives
    // 1|2|4|128|8 = 143.
    var flags = a or b or c or (1 shl 7)
    flags = flags or d
    return flags
}

fun maskHighFlags(flags: Int): Int {
    // 384 is 256 + 128, so only bits 7 and 8 survive; 143 masks to 128.
    return flags and 384
}

fun maskBit6(flags: Int): Int {
    return flags and 64
}

fun isTerminal(code: Int): Boolean {
    // Codes 1 to 3 give false and 4 and 5 give true; any other code throws NullPointerException.
    return when (code) {
        1, 2, 3 -> false
        4, 5 -> true
        else -> throw NullPointerException()
    }
}

fun isCompatible(flags: Int, acceptThree: Boolean): Boolean {
    val low = flags and 7
    // Only the low three bits count: 4 always passes, and 3 passes only when acceptThree is true. For
    // example, flags = 11 gives low = 3, so the result equals acceptThree.
    if (low != 4 && (!acceptThree || low != 3)) {
        return false
    }
    return true
}

fun hashCombine(hash: Int, multiplier: Int, value: String): Int {
    // Int arithmetic wraps silently on overflow.
    return (value.hashCode() + hash) * multiplier
}

fun appendInt(value: Int, prefix: String): String {
    return StringBuilder(prefix).append(value).toString()
}

fun concat3(a: String, b: String, c: String): String {
    return StringBuilder(a).append(b).append(c).toString()
}

fun cacheLevelName(level: Int): String {
    // Codes outside 1 to 5 return the literal text "null", not a null reference; phaseName does
    // the same outside 1 to 6.
    return when (level) {
        1 -> "LOCAL"
        2 -> "REMOTE"
        3 -> "DATA_DISK_CACHE"
        4 -> "RESOURCE_DISK_CACHE"
        5 -> "MEMORY_CACHE"
        else -> "null"
    }
}

fun appendTwo(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun throwNullPointer(value: Int) {
    if (value == 0) {
        throw NullPointerException()
    }
}

fun throwParameterNull(value: Int, paramName: String) {
    if (value == 0) {
        val stackTrace = Thread.currentThread().stackTrace
        val name = Intrinsics::class.java.name
        // Skip to the first frame after the Intrinsics frames.
        var index = 0
        // The first loop finds the first Intrinsics frame and the second steps past that whole
        // run, so element is the frame that called into Intrinsics.
        while (index < stackTrace.size && stackTrace[index].className != name) {
            index++
        }
        // With no Intrinsics frame on the stack, the frame that called this function is named.
        if (index == stackTrace.size) index = stackTrace.indexOfFirst { it.methodName == "throwParameterNull" } + 1
        while (stackTrace[index].className == name) {
            index++
        }
        val element = stackTrace[index]
        throw NullPointerException(
            "Parameter specified as non-null is null: method " + element.className + "." +
                element.methodName + ", parameter " + paramName
        )
    }
}

fun phaseName(phase: Int): String {
    return when (phase) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }
}

fun putPair(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String) {
    // If firstKey equals secondKey, the second put overwrites the first and the key keeps secondValue.
    map[firstKey] = firstValue
    map[secondKey] = secondValue
}
