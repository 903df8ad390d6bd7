/*
 * Loads the items of one source category while holding a permit from a semaphore shared by all
 * source loads, then bumps a shared counter and reports progress. With three sources, the
 * callbacks receive (1, 3), (2, 3) and (3, 3) in whatever order the loads finish.
 */
package app.eldano.coroutines

import app.remote.RemoteApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref

class LoadSourceCoroutine(
    private val limiter: Semaphore,
    private val progress: Ref.IntRef,
    private val callback: (Int, Int) -> Unit,
    private val sources: List<Pair<String, CategoryEntry>>,
    private val sourceName: String,
    private val source: CategoryEntry
) {
    suspend fun run(): List<Item> {
        // Throttle concurrent source loads through the shared semaphore
        limiter.acquire()
        try {
            return try {
                when (sourceName) {
                    "series" -> RemoteApi.getSeries(source.id)
                    else -> RemoteApi.getVods(source.id)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Throwable) {
                // Any other throwable from the request becomes an empty list, so this source still
                // counts toward progress.
                emptyList()
            }.also {
                // Report the number of finished sources out of all sources
                callback(++progress.element, sources.size)
            }
        } finally {
            limiter.release()
        }
    }
}
