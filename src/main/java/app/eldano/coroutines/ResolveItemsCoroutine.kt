/*
 * Loads the rows strictly one at a time, each waiting for its request; a failure empties only that
 * row, and the loop continues.
 */
package app.eldano.coroutines

import app.remote.RemoteApi

/**
 * Fills each row's adapter, one row after another, with up to 40 items of its
 * category; a row whose request fails gets an empty list.
 */
suspend fun resolveItemsCoroutine(rows: List<Triple<String, CategoryEntry, PosterAdapter>>) {
    rows.forEach { (type, category, posterAdapter) ->
        val result = runCatching {
            if (type == "series") RemoteApi.getSeries(category.id) else RemoteApi.getVods(category.id)
        }.getOrDefault(emptyList())
        posterAdapter.setItems(result.take(40))
    }
}
