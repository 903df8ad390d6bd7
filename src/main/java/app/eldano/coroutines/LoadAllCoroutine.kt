/*
 * Starts one source load per pair in the caller's scope and returns their item lists in the same
 * order as the sources.
 */
package app.eldano.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref

class LoadAllCoroutine(
    private val sources: List<Pair<String, CategoryEntry>>,
    private val limiter: Semaphore,
    private val progress: Ref.IntRef,
    private val callback: (Int, Int) -> Unit
) {

    // Starts one load per source and waits for all of them
    suspend fun run(scope: CoroutineScope): List<List<Item>> =
        sources.map { (sourceName, source) ->
            scope.async {
                // The whole list is passed so that every load reports its total as the number of
                // sources.
                LoadSourceCoroutine(
                    limiter, progress, callback, sources, sourceName, source
                ).run()
            }
        }.awaitAll()

}
