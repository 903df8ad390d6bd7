package com.lorromex.eldano

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.eldano.coroutines.RemoteHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import storage.AuthStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AccountDialogTest {
    private fun View.texts(): List<TextView> = if (this is TextView) listOf(this)
        else (0 until ((this as? ViewGroup)?.childCount ?: 0)).flatMap { (this as ViewGroup).getChildAt(it).texts() }
    private fun Dialog.tap(t: String) = window!!.decorView.texts().first { it.text.toString() == t }.performClick()
    private fun shown(t: String) = ShadowDialog.getShownDialogs().last { d -> d.isShowing && d.window!!.decorView.texts().any { it.text.toString() == t } }
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private fun HomeActivity.account(): Dialog {
        navBar.texts().first { it.text == "حسابي" }.performClick()
        return shown("الكود")
    }

    @Test
    fun accountDialogShowsTheSessionFigures() {
        val now = System.currentTimeMillis() / 1000
        val expire = now + 5 * 86_400 - 3_600
        signIn(1_705_320_000L, expire)
        val h = home()
        val t = h.account().window!!.decorView.texts().map { it.text.toString() }
        val want = listOf("1234 5678 9012", "15/01/2024", SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date(expire * 1000)), "5 يوم", AuthStore(h).deviceId())
        assertTrue(t.toString(), t.containsAll(want))
        signIn(0, now - 86_400)
        val old = h.account().window!!.decorView.texts().map { it.text.toString() }
        assertTrue(old.toString(), old.containsAll(listOf("—", "0 يوم")))
    }

    @Test
    fun changeCodeLandsOnActivationWithoutTheSavedCode() {
        signIn()
        val h = home()
        val prefs = AuthStore(h).preferences
        prefs.edit().putString("code", "123456789012").apply()
        val d = h.account()
        d.tap("بدّل الكود")
        assertFalse(d.isShowing)
        assertNull(RemoteHelper.currentSession)
        assertFalse(prefs.contains("code"))
        assertTrue(h.isFinishing)
        val a: Activity = launch(nextStarted()!!)
        assertEquals(ActivationActivity::class.java, a.javaClass)
        assertEquals("", a.findViewById<EditText>(R.id.codeInput)!!.text.toString())
    }

    @Test
    fun backAsksBeforeLeaving() {
        signIn()
        val h = home()
        val back = { h.dispatchKeyEvent(KeyEvent(0, 4)); h.dispatchKeyEvent(KeyEvent(1, 4)); shown("لا، نقعد") }
        val stay = back()
        stay.tap("لا، نقعد")
        assertFalse(stay.isShowing || h.isFinishing)
        val leave = back()
        assertTrue(leave !== stay)
        leave.tap("إي، نخرج")
        assertFalse(leave.isShowing)
        assertTrue(h.isFinishing)
    }
}
