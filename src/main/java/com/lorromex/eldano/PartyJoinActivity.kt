/*
 * Joins a friend's watch party by its code. onCreate builds the views in code: the code field, the
 * join button (ClickAction kind 0) and, under it, a spinner and a message, both hidden at first.
 * The button and the keyboard's action (JoinEditorListener) both go through joinParty, which
 * launches joinPartyCoroutine; that opens the player on the room's stream and closes this screen,
 * or hides the spinner and shows the error.
 */
package com.lorromex.eldano

import app.eldano.coroutines.BaseActivity
import app.eldano.coroutines.ClickAction
import app.eldano.coroutines.GradientDrawables
import app.eldano.coroutines.JoinEditorListener
import app.eldano.coroutines.joinPartyCoroutine
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import util.applyTextSize
import util.applyWeight
import util.dp

class PartyJoinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this).apply { setBackgroundColor(0XFF0B0A12.toInt()) }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(24f), dp(24f), dp(24f), dp(24f))
        }
        val title = TextView(this).apply {
            text = "سهرية"
            setTextColor(Color.WHITE)
            applyTextSize(26f)
            gravity = Gravity.CENTER
        }
        val subtitle = TextView(this).apply {
            text = "دخّل الكود اللي بعثهولك صاحبك وتفرّجو مع بعضكم."
            setTextColor(0XFF8C7BA8.toInt())
            applyTextSize(14f)
            gravity = Gravity.CENTER
        }
        applyWeight(this, 900, title)
        content.addView(title)
        content.addView(subtitle, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { topMargin = dp(8f) })

        val input = EditText(this).apply {
            hint = "كود السهرية"
            setHintTextColor(0XFF8C7BA8.toInt())
            setTextColor(Color.WHITE)
            applyTextSize(22f)
            gravity = Gravity.CENTER
            isSingleLine = true
            // The numeric input type, the single line and the done action together give a number
            // keyboard whose action key reaches JoinEditorListener instead of adding a new line.
            inputType = InputType.TYPE_CLASS_NUMBER
            imeOptions = EditorInfo.IME_ACTION_DONE
            // The field's background is built by fieldBackground below, so its pink focus stroke
            // follows the focus without any code here.
            background = fieldBackground()
            setPadding(dp(16f), 0, dp(16f), 0)
        }
        content.addView(input, LinearLayout.LayoutParams(dp(320f), dp(56f)).apply { topMargin = dp(22f) })

        val join = TextView(this).apply {
            text = "ادخل للسهرية"
            setTextColor(Color.WHITE)
            applyTextSize(16f)
            gravity = Gravity.CENTER
            // The join button must be focusable as well as clickable so it can be reached by key
            // or remote navigation; otherwise the focused foreground below would never be drawn.
            isFocusable = true
            isClickable = true
            background = GradientDrawables.createGradient(intArrayOf(0XFF7B2FF7.toInt(), 0XFFE1306C.toInt()), dp(26f).toFloat(), GradientDrawable.Orientation.LEFT_RIGHT)
            // The foreground has only a focused state, so an unfocused button shows no overlay and
            // a focused one gets a white rounded stroke over the gradient.
            foreground = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), GradientDrawable().apply {
                    cornerRadius = dp(26f).toFloat()
                    setStroke(dp(3f), Color.WHITE)
                })
            }
        }
        applyWeight(this, 800, join)
        content.addView(join, LinearLayout.LayoutParams(dp(320f), dp(52f)).apply { topMargin = dp(14f) })

        // The spinner starts out gone and is shown by joinParty only once a non-empty code is
        // submitted.
        val spinner = ProgressBar(this).apply {
            indeterminateTintList = ColorStateList.valueOf(0XFFE1306C.toInt())
            visibility = View.GONE
        }
        content.addView(spinner, LinearLayout.LayoutParams(dp(36f), dp(36f)).apply { topMargin = dp(18f) })

        // The message line stays gone until there is something to report, so the empty space under
        // the button does not take up room.
        val message = TextView(this).apply {
            setTextColor(0XFFFF7AA2.toInt())
            applyTextSize(14f)
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        content.addView(message, LinearLayout.LayoutParams(dp(320f), WRAP_CONTENT).apply { topMargin = dp(12f) })

        // The button and the editor listener get the same input, message and spinner, so both
        // paths reach joinParty with identical views.
        join.setOnClickListener(ClickAction(input, message, spinner, this, 0))
        input.setOnEditorActionListener(JoinEditorListener(input, message, spinner, this))
        root.addView(content, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)
        // Requesting the focus last, after setContentView, puts it in the code field so digits
        // typed at once land there.
        input.requestFocus()
    }

    /** Dark rounded field; a pink stroke while it has the focus. */
    private fun fieldBackground() = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_focused), GradientDrawable().apply {
            setColor(0XFF1A1824.toInt())
            cornerRadius = dp(16f).toFloat()
            setStroke(dp(3f), 0XFFE1306C.toInt())
        })
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state, so it must come after the focused entry or the focus stroke would never
        // show.
        addState(intArrayOf(), GradientDrawables.createRoundedSolid(0XFF1A1824.toInt(), dp(16f).toFloat()))
    }

    companion object {
        /**
         * An empty code only shows a message. Otherwise the message is hidden, the spinner shown
         * and joinPartyCoroutine launched on the activity's lifecycleScope.
         */
        @JvmStatic
        fun joinParty(codeInput: EditText, message: TextView, spinner: ProgressBar, activity: PartyJoinActivity) {
            // Trimming strips surrounding spaces, so " 123 " is submitted as "123" and a field of
            // only spaces counts as empty.
            val code = codeInput.text.toString().trim()
            if (code.isEmpty()) {
                message.text = "دخّل كود السهرية."
                message.visibility = View.VISIBLE
                return
            }
            // Any earlier error is hidden before the new attempt, so a stale message does not sit
            // beside the spinner.
            message.visibility = View.GONE
            spinner.visibility = View.VISIBLE
            // The coroutine runs on lifecycleScope, which is cancelled when the activity is
            // destroyed, so a join still pending when the screen closes is abandoned.
            activity.lifecycleScope.launch { activity.joinPartyCoroutine(code, spinner, message) }
        }
    }
}
