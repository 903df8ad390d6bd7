/*
 * A click listener that runs the given action; the code tells apart the buttons that share it.
 */
package app.eldano.coroutines

import android.view.View

class ActionClickListener(private val action: () -> Unit, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) = action()
}
