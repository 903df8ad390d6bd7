/*
 * Implements an immutable coroutine context as a left-leaning linked list. Each node holds one
 * element, and everything added before it sits in `left`, whose innermost link is a single
 * element. `fold` visits elements from the oldest to the newest. `get` and `minusKey` walk from
 * the newest element leftward. Equality ignores ordering: it compares the element counts, then
 * checks that every element of one context is found under its key in the other.
 */
package context.chain

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public class CombinedContext(
    val element: CoroutineContext.Element,
    val left: CoroutineContext
) : CoroutineContext,
    Serializable {
    private val size: Int
        get() {
            var cur = this

            // Starts at 2 because this node holds one element and its left holds at least one;
            // each nested CombinedContext adds one more, so node(c, node(b, a)) gives 3.
            var count = 2
            while (true) {
                val leftCtx = cur.left
                if (leftCtx is CombinedContext) {
                    count++
                    cur = leftCtx
                } else break
            }
            return count
        }

    /**
     * Folds the left chain first, so the newest element is applied last.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(
            left.fold(
                initial,
                operation
            ), element
        )
    }

    public override operator fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            val found: CoroutineContext.Element? = cur.element[key]
            if (found != null) {
                @Suppress("UNCHECKED_CAST")
                return found as E
            }

            // A non-combined left ends the walk, and its own lookup gives the answer or null.
            val leftCtx = cur.left
            if (leftCtx is CombinedContext)
                cur = leftCtx
            else
                return leftCtx[key]
        }
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (element[key] != null) {
            return left
        }

        val newLeft = left.minusKey(key)
        // Returns this itself when nothing was removed, and a bare element rather than a node
        // whose left is empty.
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext ->  element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean {
        return this[element.key] == element
    }

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context

        while (true) {
            if (!contains(cur.element)) {
                return false
            }

            val leftCtx = cur.left
            if (leftCtx is CombinedContext) {
                cur = leftCtx
            } else return contains(leftCtx as CoroutineContext.Element)
        }
    }

    /**
     * Equal counts plus full containment make the check order-independent.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is CombinedContext && other.size == size && other.containsAll(
            this
        )
    }

    public override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }

    public override fun toString(): String {
        return "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"
    }
}
