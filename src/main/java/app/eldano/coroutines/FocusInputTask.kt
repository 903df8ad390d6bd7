/*
 * Posted to the activation screen's code field once onCreate has finished: puts the focus in the
 * field, so digits typed at once land there. The code is the number the call site gives the task;
 * it only tells it apart.
 */
package app.eldano.coroutines

import com.lorromex.eldano.ActivationActivity

class FocusInputTask(private val activity: ActivationActivity, private val code: Int) : Runnable {
    override fun run() = activity.focusInput()
}
