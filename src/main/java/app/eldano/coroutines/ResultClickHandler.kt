package app.eldano.coroutines

/**
 * Receives a click on a continue-watching card (ContentCardAdapter) with the card's record.
 */
interface ResultClickHandler {
    fun play(record: WatchRecord)
}
