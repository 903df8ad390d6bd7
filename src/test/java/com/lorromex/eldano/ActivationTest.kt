package com.lorromex.eldano

import android.view.View
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.AuthStore

@RunWith(RobolectricTestRunner::class)
class ActivationTest {
    @Before
    fun server() { Stub.url }

    private fun open(): ActivationActivity =
        Robolectric.buildActivity(ActivationActivity::class.java).setup().get().also { settle { it.input.hasFocus() } }

    private fun ActivationActivity.type(s: String) = input.onCreateInputConnection(EditorInfo()).commitText(s, 1)
    private val ActivationActivity.shown get() = boxes.joinToString("") { it.text }

    @Test
    fun typedDigitsAreMappedIntoTheBoxes() {
        val a = open()
        a.type("12-ab٣٤٥")
        assertEquals("12345", a.input.text.toString())
        assertEquals("12345", a.shown)
        assertFalse(a.activateBtn.isEnabled)
    }

    @Test
    @Config(qualifiers = "ar")
    fun inArabicTheBoxesStillFillFromTheLeft() {
        val a = open()
        a.type("12345678")
        val x = a.boxes.map { IntArray(2).also(it::getLocationOnScreen)[0] }
        assertEquals("12345678", a.shown)
        assertTrue(x.toString(), x.zipWithNext().all { (l, r) -> l < r })
    }

    @Test
    fun fiveDigitsAskForTheWholeCode() {
        val a = open()
        a.type("12345")
        a.input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("دخّل الكود كامل (12 رقم).", a.message.text.toString())
        assertEquals(View.VISIBLE, a.message.visibility)
        assertFalse(a.busy)
    }

    @Test
    fun activatingTwelveDigitsIsBusyThenShowsTheRefusal() {
        val a = open()
        a.type("1234-5678-9012")
        assertEquals("123456789012", a.shown)
        a.activateBtn.performClick()
        assertTrue(a.busy && !a.restoreBtn.isEnabled && a.progress.visibility == View.VISIBLE)
        assertEquals("لحظة…", a.activateBtn.text.toString())
        settle { !a.busy }
        assertEquals(REFUSAL, a.message.text.toString())
        assertEquals(View.VISIBLE to "فعّل", a.message.visibility to a.activateBtn.text.toString())
        assertEquals(View.GONE, a.progress.visibility)
        assertNull(nextStarted())
        assertNull(AuthStore(a).preferences.getString("code", null))
    }

    @Test
    fun restoreFillsInTheSavedLastCodeAndSubmitsIt() {
        AuthStore(RuntimeEnvironment.getApplication()).preferences.edit().putString("last_code", "987654321098").commit()
        val a = open()
        assertEquals("", a.input.text.toString())
        a.restoreBtn.performClick()
        assertTrue(a.busy)
        settle { !a.busy && a.message.visibility == View.VISIBLE }
        assertEquals("987654321098", a.shown)
        assertEquals(REFUSAL, a.message.text.toString())
    }

    @Test
    fun theWelcomeScreenLeadsToHome() {
        signIn()
        val w = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val start = ArrayList<View>().also { w.window.decorView.findViewsWithText(it, "يلّا نبداو", View.FIND_VIEWS_WITH_TEXT) }
        start.single().performClick()
        assertTrue(w.isFinishing)
        val home = launch<HomeActivity>(nextStarted()!!)
        assertFalse(home.isFinishing)
    }
}
