/*
 * Runs the screen where a user types a device activation code of up to 12 digits. A hidden
 * EditText holds the real text, and `refreshBoxes` mirrors it into twelve TextView boxes in four
 * groups of three. Text watchers, key presses and click listeners all change the field and then
 * call back into the activity. `submitCode` hands the code to a coroutine that runs while `busy`
 * is set. `setBusy` and `refreshBoxes` keep the progress bar, the button label and the enabled
 * states in step with that flag.
 */
package com.lorromex.eldano

import storage.AuthStore
import app.eldano.coroutines.FocusInputTask
import androidx.lifecycle.lifecycleScope
import util.applyWeight
import kotlinx.coroutines.launch
import app.eldano.coroutines.activateDeviceCoroutine
import app.eldano.coroutines.ActivationClickListener
import app.eldano.coroutines.ActivationCodeWatcher
import app.eldano.coroutines.BaseActivity
import app.eldano.coroutines.EditorActionHandler
import util.ViewUnits
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class ActivationActivity : BaseActivity() {
    lateinit var prefs: AuthStore

    lateinit var input: EditText
    lateinit var boxes: ArrayList<TextView>
    lateinit var activateBtn: TextView
    lateinit var restoreBtn: View
    lateinit var progress: ProgressBar
    lateinit var message: TextView

    /**
     * While true, submissions and unfocused digit key presses are ignored and both buttons are
     * disabled; it stays set until `setBusy(false)` is called.
     * A plain field, so its setter does not clash with setBusy.
     */
    @JvmField
    var busy = false

    fun submitCode() {
        if (busy) return
        val raw = input.text.toString()
        // Input under six characters never reaches the coroutine; the user sees a message and the
        // field takes focus again.
        if (raw.length < 6) {
            showMessage("دخّل الكود كامل (12 رقم).")
            focusInput()
            return
        }
        hideKeyboard()
        setBusy(true)
        // `setBusy(true)` runs before the launch, so a second tap during the request returns at
        // the first check.
        lifecycleScope.launch { activateDeviceCoroutine(raw) }
    }

    fun focusInput() {
        input.requestFocus()
        // Moves the cursor to the end so new digits are appended after the existing ones.
        input.setSelection(input.text.length)
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)

        prefs = AuthStore(this)

        val title = findViewById<TextView>(R.id.title)
        // Landscape gets a larger title size than portrait.
        ViewUnits.applyTextSize(title, if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 30f else 26f)
        input = findViewById(R.id.codeInput)
        activateBtn = findViewById(R.id.activateBtn)
        restoreBtn = findViewById(R.id.restoreBtn)
        progress = findViewById(R.id.progress)
        message = findViewById(R.id.message)

        applyWeight(this, 900, findViewById(R.id.tagline))
        applyWeight(this, 800, activateBtn, findViewById(R.id.footnote), findViewById(R.id.helpText))

        val note = findViewById<TextView>(R.id.openclusiveNote)
        val noteText = SpannableString("ما عندكش كود؟ codes.example")
        noteText.setSpan(
            ForegroundColorSpan(-2019220),
            14, noteText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        note.setText(noteText)

        findViewById<TextView>(R.id.deviceId).setText("ID: ${prefs.deviceId()}")

        // ── Build the 12 boxes ──
        val row = findViewById<LinearLayout>(R.id.codeRow)
        val screenWidth = row.rootView.resources.displayMetrics.widthPixels
        // In landscape only half the screen width is counted, and the side padding subtracted
        // depends on orientation.
        val available = (if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) screenWidth / 2 else screenWidth) - ViewUnits.dpToPx(this, if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 80f else 48f)
        // Counts nine 4dp gaps inside the groups and two 10dp gaps between groups. At density 1 in
        // portrait with a 400px width: available is 352, gaps are 56, and (352-56)/12 gives 24,
        // which lies inside the 18–30 clamp.
        val gaps = 9 * ViewUnits.dpToPx(this, 4f) + 2 * ViewUnits.dpToPx(this, 10f)
        val boxSize = ((available - gaps) / 12)
            .coerceIn(ViewUnits.dpToPx(this, 18f), ViewUnits.dpToPx(this, 30f))
        boxes = (0 until 12).map { i ->
            TextView(this).apply {
                gravity = Gravity.CENTER
                setTextColor(0xFFE6D9FF.toInt())
                // Boxes narrower than 22dp use smaller text, so a 24px box at density 1 gets 21sp.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (boxSize < ViewUnits.dpToPx(this@ActivationActivity, 22f)) 18f else 21f)
                paint.isFakeBoldText = true
                layoutParams = LinearLayout.LayoutParams(boxSize, ViewUnits.dpToPx(this@ActivationActivity, 48f)).apply {
                    // Box 0 has no leading margin, boxes 4 and 8 start a new group with 10dp, and
                    // all others get 4dp.
                    leftMargin =
                        when {
                            i == 0 -> 0
                            i % 4 == 0 -> ViewUnits.dpToPx(this@ActivationActivity, 10f)
                            else -> ViewUnits.dpToPx(this@ActivationActivity, 4f)
                        }
                }
            }.also(row::addView)
        } as ArrayList<TextView>

        // ── The input field drives the boxes ──
        input.layoutDirection = View.LAYOUT_DIRECTION_LTR  // the code is always left-to-right
        input.addTextChangedListener(ActivationCodeWatcher(this))
        input.setOnEditorActionListener(EditorActionHandler(this, INITIAL_STATE))

        // Each listener instance receives an integer that tells apart the view it is attached to.
        findViewById<LinearLayout>(R.id.codeRow).setOnClickListener(ActivationClickListener(this, INITIAL_STATE))
        activateBtn.setOnClickListener(ActivationClickListener(this, 1))
        restoreBtn.setOnClickListener(ActivationClickListener(this, 2))

        // Prefill a saved code, digits only
        (prefs.preferences as SharedPreferences).getString("code", null)
            ?.filter() { it.isDigit() }
            ?.take(12)
            ?.let { input.setText(it) }

        // Show an error passed in with the intent.
        intent.getStringExtra("error")?.let(this::showMessage)

        refreshBoxes()
        // Posted to the field's message queue, so it runs only after onCreate has finished.
        input.post(FocusInputTask(this, 1))
    }


    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Digit and backspace keys pressed while the field is unfocused edit the code directly.
        val digit = when (keyCode) {
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9  -> ('0' + keyCode - KeyEvent.KEYCODE_0)
            in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 -> ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0)
            else -> null
        }
        // A digit key is consumed even when the code already has 12 characters; it is then simply
        // dropped.
        if (digit != null && !input.hasFocus() && !busy) {
            if (input.text.length < 12) input.append(digit.toString())
            return true
        }
        // Backspace is not checked against `busy`, so it can shorten the code during a request.
        if (keyCode == KeyEvent.KEYCODE_DEL && !input.hasFocus() && input.text.isNotEmpty()) {
            input.text.delete(input.text.length - 1, input.text.length)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Returns whether the keyboard was actually hidden.
     */
    fun hideKeyboard(): Boolean =
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(input.windowToken, 0)

    /**
     * For the text "123", boxes 0–2 are drawn filled, box 3 is marked active and the rest stay
     * plain. The activate button is enabled only from six characters on and while not busy.
     */
    fun refreshBoxes() {
        val text = input.text.toString()
        boxes.forEachIndexed { i, tv ->
            tv.text = text.getOrNull(i)?.toString() ?: ""
            tv.setBackgroundResource(when {
                i < text.length -> R.drawable.code_box_filled
                i == text.length -> R.drawable.code_box_active
                else -> R.drawable.code_box
            })
        }
        activateBtn.setEnabled(text.length >= 6 && !busy)
        restoreBtn.setEnabled(!busy)
    }

    /**
     * Becoming busy hides any earlier message, and the refresh applies the new enabled states to
     * both buttons.
     */
    fun setBusy(nowBusy: Boolean) {
        busy = nowBusy
        progress.visibility = if (nowBusy) View.VISIBLE else View.GONE
        activateBtn.setText(if (nowBusy) "لحظة…" else "فعّل")
        if (nowBusy) message.visibility = View.GONE
        refreshBoxes()  // re-eval enable/active states
    }

    /**
     * The message stays visible until the next `setBusy(true)` hides it.
     */
    fun showMessage(text: String) {
        message.setText(text)
        message.visibility = View.VISIBLE
    }

}
