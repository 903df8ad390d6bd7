/*
 * Runs a full-screen landscape player over a list of episodes. onCreate builds the whole view tree
 * in code, configures a B_2 player through a builder, then calls loadCurrentEpisode, which
 * replaces the player's playlist with the episode at currentIndex and resumes from a saved
 * position. Switching episodes goes through playEpisode, which always saves progress for the
 * outgoing episode first. saveProgress persists position and watch history to the eldano_memory
 * preferences on stop and before each switch. Two PlayerTicker runnables share the main-thread
 * handler between onStart and onStop, and onDestroy tears the player down field by field.
 */
package com.lorromex.eldano;

import E.j_2;

import M.t_2;

import M1.h_2;

import N1.G_2;

import P0.e;

import app.eldano.coroutines.BaseActivity;
import app.eldano.coroutines.ActionClickListener;
import app.eldano.coroutines.ClickDispatcher;
import app.eldano.coroutines.Item;
import app.eldano.coroutines.SeekAction;
import app.eldano.coroutines.Media;
import app.eldano.coroutines.PlayerEventListener;
import app.eldano.coroutines.PlayerSetupCoroutine;
import app.eldano.coroutines.PlayerTicker;
import app.eldano.coroutines.WatchRecord;
import app.eldano.coroutines.GradientDrawables;

import callbacks.ControllerVisibilityCallback;

import U1.q_2;

import V.A_2;
import V.C_2;
import V.r_2;
import V.u_2;
import V.w_2;
import V.x_2;

import Y.n_2;
import Y.v_2;
import Y.y_2;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import c0.B_2;
import c0.D_2;
import c0.W_2;
import c0.o_2;

import com.bumptech.glide.c_2;

import d1.p_2;

import e2.g_2;

import i2.f_2;

import j2.Q_2;
import j2.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import m0.a_2;
import m0.b0_2;

public final class PlayerActivity extends BaseActivity {
    /**
     * Created once in onCreate and released in onDestroy; saveProgress and onStop check it for
     * null, while every other method assumes it is set.
     */
    public B_2 player;
    public d1.B_2 playerView;
    public android.widget.LinearLayout topBar, epBar;
    public android.widget.TextView subText;
    public String seriesName, roomCode;
    public Item entry;

    /** D-pad / remote control keys while the controller is not fully shown */
    @Override public final boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // Only key-down events are handled here; other actions, and every key while controller.g()
        // returns true, fall through to the default dispatch.
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            d1.B_2 pv = playerView;
            p_2 controller = pv.s;
            if (controller == null || !controller.g()) {
                switch (event.getKeyCode()) {
                    case android.view.KeyEvent.KEYCODE_DPAD_CENTER:
                    case android.view.KeyEvent.KEYCODE_ENTER:
                    case android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // The flag passed to O is the negation of B(), so centre, enter and
                        // play/pause all toggle it; every handled key then calls pv.i(pv.h()) and
                        // returns true so the event is consumed.
                        player.O(!player.B());
                        pv.i(pv.h());
                        return true;
                    case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left passes the negated field B with command 11, right passes field C
                        // with command 12, so the two directions read separate fields.
                        player.W();
                        player.k(11, -player.B);
                        pv.i(pv.h());
                        return true;
                    case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
                        player.W();
                        player.k(12, player.C);
                        pv.i(pv.h());
                        return true;
                    // Up and down leave the player alone and only run pv.i(pv.h()), but they are
                    // still consumed and never reach default focus handling.
                    case android.view.KeyEvent.KEYCODE_DPAD_UP:
                    case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
                        pv.i(pv.h());
                        return true;
                    default:
                        return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /** Convert dp to pixels */
    public final float dpToPx(float dp) {
        // Multiplies by the display density: at density 2.0, 16 dp gives 32.0 px, and callers
        // truncate the result with an int cast.
        return dp * getResources().getDisplayMetrics().density;
    }

    public final void playEpisode(int index) {
        // Out-of-range indices are ignored. saveProgress runs before currentIndex changes, so the
        // position is stored under the outgoing episode's url and not the new one.
        if (index >= 0 && index < episodes.size()) {
            saveProgress();
            currentIndex = index;
            loadCurrentEpisode();
        }
    }

    @Override public final void onCreate(android.os.Bundle b) {
        super.onCreate(b);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Episodes and entry come from the static pending fields, not the intent. An empty list
        // finishes the activity before any view or player exists, so no other method ever sees an
        // empty list.
        episodes = pendingEpisodes;
        entry = pendingEntry;
        roomCode = getIntent().getStringExtra("room");
        roomKey = getIntent().getStringExtra("key");
        if (episodes.isEmpty()) { finish(); return; }
        // Clamps the intent index into range: with 3 episodes an extra of 7 gives min(7, 2) = 2,
        // and -1 gives 0.
        currentIndex = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), episodes.size()-1));
        seriesName = getIntent().getStringExtra("serie");

        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        root.setLayoutDirection(android.view.View.LAYOUT_DIRECTION_LTR);
        playerView = new d1.B_2(this);
        d1.B_2 pv = playerView;
        pv.setUseController(true);
        pv.setControllerShowTimeoutMs(4000);
        pv.setShowNextButton(false);
        pv.setShowPreviousButton(false);
        pv.setShowSubtitleButton(true);
        root.addView(pv, new android.widget.FrameLayout.LayoutParams(-1, -1));

        android.widget.ImageView wm = new android.widget.ImageView(this);
        wm.setImageResource(R.drawable.watermark);
        wm.setAlpha(.85f);
        wm.setAdjustViewBounds(true);
        android.content.res.Configuration cfg = getResources().getConfiguration();
        // Phones (smallest width under 600 dp) without the leanback feature get a 24 dp watermark;
        // wider screens and leanback devices get 30 dp.
        float wmBaseDp = (cfg.smallestScreenWidthDp < 600 && !getPackageManager().hasSystemFeature("android.software.leanback")) ? 24f : 30f;
        int wmH = (int)dpToPx(wmBaseDp);
        android.widget.FrameLayout.LayoutParams wlp = new android.widget.FrameLayout.LayoutParams(-2, wmH, android.view.Gravity.TOP | android.view.Gravity.RIGHT);
        wlp.setMargins(0, (int)dpToPx(16), (int)dpToPx(18), 0);
        root.addView(wm, wlp);

        android.widget.LinearLayout top = topBar = new android.widget.LinearLayout(this);
        top.setLayoutDirection(android.view.View.LAYOUT_DIRECTION_LTR);
        top.setGravity(android.view.Gravity.CENTER_VERTICAL);
        top.setBackground(new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xAA000000,0x00000000}));
        top.setPadding((int)dpToPx(18), (int)dpToPx(14), (int)dpToPx(150), (int)dpToPx(24));
        android.widget.ImageView back = new android.widget.ImageView(this);
        back.setImageResource(R.drawable.back);
        back.setFocusable(true); back.setClickable(true);
        back.setOnClickListener(new ClickDispatcher(this, 1));
        back.setPadding((int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10), (int)dpToPx(10));
        android.graphics.drawable.StateListDrawable backSld = new android.graphics.drawable.StateListDrawable();
        backSld.addState(new int[]{android.R.attr.state_focused}, GradientDrawables.createRoundedSolid(0x55FFFFFF, dpToPx(22)));
        back.setBackground(backSld);
        top.addView(back, new android.widget.LinearLayout.LayoutParams((int)dpToPx(44), (int)dpToPx(44)));
        android.widget.LinearLayout titles = new android.widget.LinearLayout(this);
        titles.setOrientation(android.widget.LinearLayout.VERTICAL);
        titles.setPadding((int)dpToPx(8), 0, 0, 0);
        android.widget.TextView title = new android.widget.TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setTextColor(0xFFFFFFFF);
        c_2.b(this, 800, title);
        title.setMaxLines(1);
        titles.addView(title);
        subText = new android.widget.TextView(this);
        subText.setTextSize(13);
        subText.setTextColor(0xDDFFFFFF);
        titles.addView(subText);
        top.addView(titles);
        root.addView(top, new android.widget.FrameLayout.LayoutParams(-1, -2, android.view.Gravity.TOP));

        // Episode navigation row
        epBar = new android.widget.LinearLayout(this);
        epBar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // The buttons are added only for more than one episode, so epBar holds either zero or two
        // children. loadCurrentEpisode relies on that count and addresses the previous button as
        // child 0 and the next button as child 1.
        if (episodes.size() > 1) {
            android.widget.LinearLayout eb = epBar;
            android.widget.TextView prevBtn = createButton("الحلقة اللي قبل", false, new SeekAction(this, 0));
            eb.addView(prevBtn);
            android.widget.TextView nextBtn = createButton("الحلقة الجاية", true, new SeekAction(this, 1));
            android.widget.LinearLayout.LayoutParams nlp = new android.widget.LinearLayout.LayoutParams(-2, (int)dpToPx(42));
            nlp.setMarginStart((int)dpToPx(10));
            eb.addView(nextBtn, nlp);
        }
        android.widget.FrameLayout.LayoutParams eblp = new android.widget.FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP | android.view.Gravity.LEFT);
        eblp.setMargins((int)dpToPx(24), (int)dpToPx(76), 0, 0);
        root.addView(epBar, eblp);

        // Room badge
        roomLabel = new android.widget.TextView(this);
        roomLabel.setTextSize(14);
        roomLabel.setTextColor(0xFFFFFFFF);
        c_2.b(this, 800, roomLabel);
        android.graphics.drawable.GradientDrawable roomBg = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF7B2FF7,0xFFE1306C});
        roomBg.setCornerRadius(dpToPx(16));
        roomLabel.setBackground(roomBg);
        roomLabel.setPadding((int)dpToPx(14), (int)dpToPx(6), (int)dpToPx(14), (int)dpToPx(6));
        // The badge is always built but shown only when a room code exists; with a null code its
        // text would read null, but it stays hidden.
        roomLabel.setVisibility(roomCode != null ? android.view.View.VISIBLE : android.view.View.GONE);
        roomLabel.setText("سهرية · الكود " + roomCode);
        android.widget.FrameLayout.LayoutParams rlp = new android.widget.FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL);
        rlp.topMargin = (int)dpToPx(14);
        root.addView(roomLabel, rlp);

        // A room code without a room key hides the episode buttons entirely.
        if (roomCode != null && roomKey == null) {
            epBar.setVisibility(android.view.View.GONE);
        }

        setContentView(root);

        pv.setControllerVisibilityListener(new ControllerVisibilityCallback(this, 3));

        // The P0.e instance gets a user-agent string and the values 20000 and 30000 in h and i. It
        // is then handed, with the extractor factory, to the media source factory.
        e ua = new e(1);
        ua.l = "EldaNo/1.0 (Android)";
        ua.j = true;
        ua.h = 20000;
        ua.i = 30000;
        h_2 rf = new h_2(this);
        rf.i = 2;

        o_2 builder = new o_2(this, rf);
        u0.l_2 extractorsFactory = new u0.l_2();
        m0.o_2 mediaSourceFactory = new m0.o_2(ua, extractorsFactory);
        // Each builder assignment is preceded by n_2.h(!builder.t), and t is set true last, just
        // before B_2 is built from the builder; after that point the checked condition would be
        // false.
        n_2.h(!builder.t);
        builder.d = new c0.n_2(mediaSourceFactory, 0);
        n_2.h(!builder.t);
        builder.m = 10000L;
        n_2.h(!builder.t);
        builder.n = 10000L;
        n_2.h(!builder.t);
        builder.t = true;
        player = new B_2(builder);
        pv.setPlayer(player);
        // The listener is registered before loadCurrentEpisode, so the first load already runs
        // with it attached.
        player.s.a(new PlayerEventListener(this));

        loadCurrentEpisode();
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        B_2 exo = player;
        if (exo != null) {
            // Release the player and its resources
            StringBuilder log = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(exo))).append(" [AndroidXMedia3/1.5.0] [")
                    .append(y_2.e).append("] [");
            String modules;
            synchronized (A_2.class) {
                modules = A_2.b;
            }
            n_2.q("ExoPlayerImpl", log.append(modules).append("]").toString());
            // Teardown order: W(), H.f(), the c0.e object's c cleared and its a() and b(0) called.
            // Event 10 is sent through s only when r.B() is false, and s.d() always runs after
            // that.
            exo.W();
            exo.H.f();
            c0.e audioFocus = exo.I;
            audioFocus.c = null;
            audioFocus.a();
            audioFocus.b(0);
            if (!exo.r.B()) {
                exo.s.e(10, new j_2(10));
            }
            exo.s.d();
            // removeCallbacksAndMessages(null) drops every pending callback and message on that
            // handler.
            exo.p.a.removeCallbacksAndMessages(null);
            d0.e analytics = exo.y;
            // Listeners whose b is this player's y object are flagged c = true and removed.
            // CopyOnWriteArrayList iterates a snapshot, so removing inside the loop cannot throw
            // ConcurrentModificationException.
            CopyOnWriteArrayList bandwidthListeners = (CopyOnWriteArrayList) ((q0.h_2) exo.A).b.i;
            for (q0.c_2 listener : (CopyOnWriteArrayList<q0.c_2>) bandwidthListeners) {
                if (listener.b == analytics) {
                    listener.c = true;
                    bandwidthListeners.remove(listener);
                }
            }
            c0.Y_2 info = exo.n0;
            // n0 is replaced in steps: a() only when p is set, then g(1), then b(...) with its own
            // b. After that q is copied from s and r is zeroed.
            if (info.p) {
                exo.n0 = info.a();
            }
            c0.Y_2 idle = exo.n0.g(1);
            exo.n0 = idle;
            c0.Y_2 resetInfo = idle.b(idle.b);
            exo.n0 = resetInfo;
            resetInfo.q = resetInfo.s;
            exo.n0.r = 0L;
            d0.e collector = exo.y;
            // collector.o is passed to n_2.i and then given a t_2 task wrapping the collector.
            v_2 collectorHandler = collector.o;
            n_2.i(collectorHandler);
            collectorHandler.c(new t_2(collector, 6));
            exo.o.a();
            exo.L();
            Surface surface = exo.X_3;
            // The held Surface is released and its field nulled, so a second pass through here
            // skips it.
            if (surface != null) {
                surface.release();
                exo.X_3 = null;
            }
            exo.h0 = X.c_2.b;
        }
    }

    @Override public final void onStart() {
        super.onStart();
        // removeCallbacks in onStop clears any pending post of either runnable. The room runnable
        // is posted only with a room code, and removing it when it was never posted has no effect.
        handler.post(progressRunnable);
        if (roomCode != null) handler.post(roomRunnable);
    }

    @Override public final void onStop() {
        super.onStop();
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(roomRunnable);
        // Progress is saved before O(false) is called on the player.
        saveProgress();
        if (player != null) player.O(false);
        String room = roomCode;
        // The room coroutine is launched only when the activity is finishing, not on every stop.
        if (room != null && isFinishing()) {
            z_2.j(Q_2.h, null, new PlayerSetupCoroutine(this, room, null), 3);
        }
    }

    public final void loadCurrentEpisode() {
        Media ep = episodes.get(currentIndex);
        // The label shows only for multi-episode lists; a single item gets empty text. The line is
        // hidden when the text is null or f_2.X returns true for it.
        subText.setText(episodes.size() > 1 ? ep.label : "");
        subText.setVisibility(subText.getText() != null && !f_2.X(subText.getText()) ? android.view.View.VISIBLE : android.view.View.GONE);
        String s = seriesName;
        // Stores this episode's url under last_ plus the series name; skipped when no series name
        // was passed.
        if (s != null) getSharedPreferences("eldano_memory",0).edit().putString("last_"+s, ep.url).apply();

        // Replace the playlist with this episode's media item
        Uri uri = Uri.parse(ep.url);
        r_2 clipping = new r_2();
        List streamKeys = Collections.emptyList();
        u_2 live = new u_2();
        w_2 local;
        // A non-null uri is wrapped in a w_2 with an empty stream-key list; otherwise the item is
        // built with local set to null.
        if (uri != null) {
            local = new w_2(uri, null, null, streamKeys, N1.Y_2.l, -9223372036854775807L);
        } else {
            local = null;
        }
        N1.Y_2 items = G_2.o(new V.z_2("", new V.t_2(clipping), local, new V.v_2(live), C_2.z, x_2.a));
        player.W();
        ArrayList sources = new ArrayList<>();
        // Each item in the list from G_2.o goes through player.x.b into an m0 source before the
        // playlist is rebuilt.
        for (int i = 0; i < items.k; i++) {
            V.z_2 item = (V.z_2) items.get(i);
            sources.add(player.x.b(item));
        }
        player.W();
        player.z(player.n0);
        player.v();
        player.O++;
        ArrayList holders = player.v;
        // Every old holder is removed back to front, and the shuffle order is rebuilt without
        // them. Values 0 to size-1 are dropped, higher values shift down by size, and negatives
        // stay unchanged. For oldOrder [2,0,3,1] and size 2 this gives [0,1].
        if (!holders.isEmpty()) {
            int size = holders.size();
            for (int i = size - 1; i >= 0; i--) {
                holders.remove(i);
            }
            b0_2 oldShuffle = player.S;
            int[] oldOrder = oldShuffle.b;
            int[] newOrder = new int[oldOrder.length - size];
            int removed = 0;
            for (int i = 0; i < oldOrder.length; i++) {
                int value = oldOrder[i];
                if (value >= 0 && value < size) {
                    removed++;
                } else {
                    int target = i - removed;
                    if (value >= 0) {
                        value -= size;
                    }
                    newOrder[target] = value;
                }
            }
            // The new shuffle's Random is seeded from the old Random's next long.
            player.S = new b0_2(newOrder, new Random(oldShuffle.a.nextLong()));
        }
        ArrayList newHolders = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            W_2 holder = new W_2((a_2) sources.get(i), player.w);
            newHolders.add(holder);
            // Each new W_2 holder is mirrored into player.v at the same index as a c0.A_2 built
            // from its b and a.
            holders.add(i, new c0.A_2(holder.b, holder.a));
        }
        player.S = player.S.a(newHolders.size());
        c0.d0_2 timeline = new c0.d0_2(holders, player.S);
        boolean timelineEmpty = timeline.p();
        int windowCount = timeline.d;
        if (!timelineEmpty && -1 >= windowCount) {
            throw new V.p_2();
        }
        // If the start index from timeline.a(player.N) is not -1 and the state is not 1, the state
        // becomes 2 for a non-empty timeline with the index below the window count, else 4. State
        // 1 is kept as is.
        int startIndex = timeline.a(player.N);
        c0.Y_2 info = player.G(player.n0, timeline, player.H(timeline, startIndex, -9223372036854775807L));
        int state = info.e;
        if (startIndex != -1 && state != 1) {
            if (!timeline.p() && startIndex < windowCount) {
                state = 2;
            } else {
                state = 4;
            }
        }
        c0.Y_2 newInfo = info.g(state);
        long startUs = y_2.M(-9223372036854775807L);
        b0_2 shuffle = player.S;
        // Message 17 carries the new holders, shuffle, start index and converted start time to
        // player.r.p. U then applies newInfo; its boolean argument is true only when the first
        // period's a changed and the old timeline's p() is false.
        player.r.p.a(17, new D_2(newHolders, shuffle, startIndex, startUs)).b();
        player.U(newInfo, 0, !player.n0.b.a.equals(newInfo.b.a) && !player.n0.a.p(), 4, player.w(newInfo), -1, false);

        // Resume where this episode was left, outside rooms
        long savedPos = getSharedPreferences("eldano_memory",0).getLong("pos_" + ep.url.hashCode(), 0L);
        if (savedPos > 5000L && roomCode == null) {
            player.i(5, savedPos);
        }
        player.J();
        player.O(true);
        // Update epBar visibility for prev/next buttons
        if (epBar.getChildCount() == 2)
        {
            epBar.getChildAt(0).setVisibility(currentIndex > 0 ? View.VISIBLE : View.GONE);
            epBar.getChildAt(1).setVisibility(currentIndex+1 < episodes.size() ? View.VISIBLE : View.GONE);
        }
    }

    // Runnables
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PlayerTicker progressRunnable = new PlayerTicker(this, 1);
    public final PlayerTicker roomRunnable = new PlayerTicker(this, 0);
    public String roomKey;
    public int currentIndex;
    public android.widget.TextView roomLabel;
    public boolean syncInProgress;
    public java.util.List<Media> episodes = q_2.h;

    public final void saveProgress() {
        try {
            if (player == null) return;
            // Nothing is saved unless both A() and v() are positive.
            long durMs = player.A();
            if (durMs > 0 && player.v() > 0) {
                // z2.d_2.M gets the current url, v() and A(). History is rewritten only when an
                // entry is set.
                z2.d_2.M(this, episodes.get(currentIndex).url, player.v(), durMs);
                Item en = entry;
                if (en != null) {
                    java.util.List<WatchRecord> hist = z2.d_2.D(this);
                    java.util.List<WatchRecord> hl = new ArrayList<>();
                    // Drops every record whose item type equals the entry's and for which g_2.a on
                    // the two ids returns true. The current record is then added at the front.
                    for (WatchRecord h : hist) if (!(h.item.type.equals(en.type) && g_2.a(h.item.id, en.id))) hl.add(h);
                    java.util.List<WatchRecord> nh = U1.h_2.b0(hl);
                    long pos = player.v();
                    // A vod record is re-added only while at least 120000 ms remain: with duration
                    // 3,000,000 and position 2,900,000, only 100,000 remain and it stays out.
                    // Other types are always re-added.
                    if (!en.type.equals("vod") || durMs <= 0 || durMs - pos >= 120000)
                        nh.add(0, new WatchRecord(en, episodes.get(currentIndex).label, episodes.get(currentIndex).url, pos, durMs));
                    org.json.JSONArray arr = new org.json.JSONArray();
                    for (WatchRecord h : (java.util.List<WatchRecord>) U1.h_2.Y(20, nh))
                        arr.put(new org.json.JSONObject().put("t",h.item.type).put("i",h.item.id).put("n",h.item.name).put("p",h.item.poster).put("vu",h.item.videoUrl).put("l",h.label).put("u",h.url).put("pos",h.position).put("dur",h.duration));
                    getSharedPreferences("eldano_memory",0).edit().putString("history", arr.toString()).apply();
                }
            }
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException; any throwable goes up unchanged,
            // with no wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * onCreate copies these statics into the instance fields, so they must be set before the
     * activity starts; an empty episode list makes onCreate finish at once.
     */
    public static java.util.List<Media> pendingEpisodes = q_2.h;
    public static Item pendingEntry;

    /**
     * Primary buttons get dark text on opaque white, the others white text on translucent white.
     * When focused, both get a 3 dp stroke, and the 21 dp radius is half the 42 dp height.
     */
    public final android.widget.TextView createButton(String text, boolean primary, d2.a_2 click) {
        android.widget.TextView b = new android.widget.TextView(this);
        b.setText(text);
        b.setTextSize(14);
        b.setGravity(android.view.Gravity.CENTER);
        b.setFocusable(true);
        b.setClickable(true);
        b.setTextColor(primary ? 0xFF1E0A3C : 0xFFFFFFFF);
        // Extra-bold app font (weight 800 where variable fonts are supported)
        if (Build.VERSION.SDK_INT >= 26) {
            b.setTypeface(c_2.d(this));
            C.e.r(b, "'wght' 800");
        } else {
            b.setTypeface(Typeface.create(c_2.d(this), Typeface.BOLD));
        }
        b.setPadding((int)dpToPx(16), 0, (int)dpToPx(16), 0);
        android.graphics.drawable.StateListDrawable sld = new android.graphics.drawable.StateListDrawable();
        android.graphics.drawable.GradientDrawable focused = new android.graphics.drawable.GradientDrawable();
        focused.setColor(primary ? 0xFFFFFFFF : 0x55FFFFFF);
        focused.setCornerRadius(dpToPx(21));
        focused.setStroke((int)dpToPx(3), 0xFFE1306C);
        sld.addState(new int[]{android.R.attr.state_focused}, focused);
        sld.addState(new int[]{}, GradientDrawables.createRoundedSolid(primary ? 0xFFFFFFFF : 0x33FFFFFF, dpToPx(21)));
        b.setBackground(sld);
        b.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, (int)dpToPx(42)));
        // The click action is wrapped in an ActionClickListener with code 3.
        b.setOnClickListener(new ActionClickListener(click, 3));
        return b;
    }

    // Rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the compiler accepts throwing a checked
        // throwable undeclared. The method never returns, which lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
