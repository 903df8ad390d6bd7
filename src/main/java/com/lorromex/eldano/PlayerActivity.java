/*
 * Runs a full-screen landscape player over a list of episodes. onCreate builds the whole view tree
 * in code, configures an ExoPlayer through a builder, then calls loadCurrentEpisode, which
 * replaces the player's playlist with the episode at currentIndex and resumes from a saved
 * position. Switching episodes goes through playEpisode, which always saves progress for the
 * outgoing episode first. saveProgress persists position and watch history to the eldano_memory
 * preferences on stop and before each switch. Two PlayerTicker runnables share the main-thread
 * handler between onStart and onStop, and onDestroy releases the player.
 */
package com.lorromex.eldano;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;

import app.eldano.coroutines.BaseActivity;
import app.eldano.coroutines.ActionClickListener;
import app.eldano.coroutines.ClickDispatcher;
import app.eldano.coroutines.Item;
import app.eldano.coroutines.SeekAction;
import app.eldano.coroutines.Media;
import app.eldano.coroutines.PlayerEventListener;
import app.eldano.coroutines.PlayerSetupCoroutineKt;
import app.eldano.coroutines.PlayerTicker;
import app.eldano.coroutines.WatchRecord;
import app.eldano.coroutines.GradientDrawables;

import callbacks.ControllerVisibilityCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import storage.PlaybackStore;

import util.UiHelpersKt;

public final class PlayerActivity extends BaseActivity {
    /**
     * Created once in onCreate and released in onDestroy; saveProgress and onStop check it for
     * null, while every other method assumes it is set.
     */
    public ExoPlayer player;
    public PlayerView playerView;
    public android.widget.LinearLayout topBar, epBar;
    public android.widget.TextView subText;
    public String seriesName, roomCode;
    public Item entry;

    /** D-pad / remote control keys while the controller is not fully shown */
    @Override public final boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // Only key-down events are handled here; other actions, and every key while
        // isControllerFullyVisible() returns true, fall through to the default dispatch.
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            PlayerView pv = playerView;
            if (!pv.isControllerFullyVisible()) {
                switch (event.getKeyCode()) {
                    case android.view.KeyEvent.KEYCODE_DPAD_CENTER:
                    case android.view.KeyEvent.KEYCODE_ENTER:
                    case android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // The flag passed to setPlayWhenReady is the negation of
                        // getPlayWhenReady(), so centre, enter and play/pause all toggle it; every
                        // handled key then calls pv.showController() and returns true so the event
                        // is consumed.
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                        pv.showController();
                        return true;
                    case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left seeks back and right seeks forward, each by the 10 s increment
                        // the player was built with.
                        player.seekBack();
                        pv.showController();
                        return true;
                    case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
                        player.seekForward();
                        pv.showController();
                        return true;
                    // Up and down leave the player alone and only show the controller, but they are
                    // still consumed and never reach default focus handling.
                    case android.view.KeyEvent.KEYCODE_DPAD_UP:
                    case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
                        pv.showController();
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

    @Override public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        playerView = new PlayerView(this);
        PlayerView pv = playerView;
        pv.setUseController(true);
        pv.setControllerShowTimeoutMs(4000);
        pv.setShowNextButton(false);
        pv.setShowPreviousButton(false);
        pv.setShowSubtitleButton(true);
        root.addView(pv, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        android.widget.ImageView watermark = new android.widget.ImageView(this);
        watermark.setImageResource(R.drawable.watermark);
        watermark.setAlpha(.85f);
        watermark.setAdjustViewBounds(true);
        android.content.res.Configuration cfg = getResources().getConfiguration();
        // Phones (smallest width under 600 dp) without the leanback feature get a 24 dp watermark;
        // wider screens and leanback devices get 30 dp.
        float wmBaseDp = (cfg.smallestScreenWidthDp < 600 && !getPackageManager().hasSystemFeature("android.software.leanback")) ? 24f : 30f;
        int watermarkHeight = (int)dpToPx(wmBaseDp);
        android.widget.FrameLayout.LayoutParams watermarkParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, watermarkHeight, android.view.Gravity.TOP | android.view.Gravity.RIGHT);
        watermarkParams.setMargins(0, (int)dpToPx(16), (int)dpToPx(18), 0);
        root.addView(watermark, watermarkParams);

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
        UiHelpersKt.applyWeight(this, 800, title);
        title.setMaxLines(1);
        titles.addView(title);
        subText = new android.widget.TextView(this);
        subText.setTextSize(13);
        subText.setTextColor(0xDDFFFFFF);
        titles.addView(subText);
        top.addView(titles);
        root.addView(top, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP));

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
            android.widget.LinearLayout.LayoutParams nextParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)dpToPx(42));
            nextParams.setMarginStart((int)dpToPx(10));
            eb.addView(nextBtn, nextParams);
        }
        android.widget.FrameLayout.LayoutParams epBarParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.LEFT);
        epBarParams.setMargins((int)dpToPx(24), (int)dpToPx(76), 0, 0);
        root.addView(epBar, epBarParams);

        // Room badge
        roomLabel = new android.widget.TextView(this);
        roomLabel.setTextSize(14);
        roomLabel.setTextColor(0xFFFFFFFF);
        UiHelpersKt.applyWeight(this, 800, roomLabel);
        android.graphics.drawable.GradientDrawable roomBg = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF7B2FF7,0xFFE1306C});
        roomBg.setCornerRadius(dpToPx(16));
        roomLabel.setBackground(roomBg);
        roomLabel.setPadding((int)dpToPx(14), (int)dpToPx(6), (int)dpToPx(14), (int)dpToPx(6));
        // The badge is always built but shown only when a room code exists; with a null code its
        // text would read null, but it stays hidden.
        roomLabel.setVisibility(roomCode != null ? android.view.View.VISIBLE : android.view.View.GONE);
        roomLabel.setText("سهرية · الكود " + roomCode);
        android.widget.FrameLayout.LayoutParams roomParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL);
        roomParams.topMargin = (int)dpToPx(14);
        root.addView(roomLabel, roomParams);

        // A room code without a room key hides the episode buttons entirely.
        if (roomCode != null && roomKey == null) {
            epBar.setVisibility(android.view.View.GONE);
        }

        setContentView(root);

        pv.setControllerVisibilityListener(new ControllerVisibilityCallback(this, 3));

        // The http data source factory gets a user-agent string and 20 s connect and 30 s read
        // timeouts. It is then handed, with the extractor factory, to the media source factory.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        httpFactory.setUserAgent("EldaNo/1.0 (Android)");
        httpFactory.setAllowCrossProtocolRedirects(true);
        httpFactory.setConnectTimeoutMs(20000);
        httpFactory.setReadTimeoutMs(30000);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(httpFactory, extractorsFactory);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setSeekBackIncrementMs(10000L);
        builder.setSeekForwardIncrementMs(10000L);
        player = builder.build();
        pv.setPlayer(player);
        // The listener is registered before loadCurrentEpisode, so the first load already runs
        // with it attached.
        player.addListener(new PlayerEventListener(this));

        loadCurrentEpisode();
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        ExoPlayer exo = player;
        if (exo != null) {
            // Release the player and its resources
            exo.release();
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
        // Progress is saved before setPlayWhenReady(false) is called on the player.
        saveProgress();
        if (player != null) player.setPlayWhenReady(false);
        String room = roomCode;
        // The room coroutine is launched only when the activity is finishing, not on every stop.
        if (room != null && isFinishing()) {
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> PlayerSetupCoroutineKt.playerSetupCoroutine(this, room, cont));
        }
    }

    public final void loadCurrentEpisode() {
        Media ep = episodes.get(currentIndex);
        // The label shows only for multi-episode lists; a single item gets empty text. The line is
        // hidden when the text is null or StringsKt.isBlank returns true for it.
        subText.setText(episodes.size() > 1 ? ep.label : "");
        subText.setVisibility(subText.getText() != null && !StringsKt.isBlank(subText.getText()) ? android.view.View.VISIBLE : android.view.View.GONE);
        String series = seriesName;
        // Stores this episode's url under last_ plus the series name; skipped when no series name
        // was passed.
        if (series != null) getSharedPreferences("eldano_memory", Context.MODE_PRIVATE).edit().putString("last_"+series, ep.url).apply();

        // Replace the playlist with this episode's media item
        player.setMediaItem(MediaItem.fromUri(ep.url));

        // Resume where this episode was left, outside rooms
        long savedPos = getSharedPreferences("eldano_memory", Context.MODE_PRIVATE).getLong("pos_" + ep.url.hashCode(), 0L);
        if (savedPos > 5000L && roomCode == null) {
            player.seekTo(savedPos);
        }
        player.prepare();
        player.setPlayWhenReady(true);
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
    public java.util.List<Media> episodes = Collections.emptyList();

    public final void saveProgress() {
        try {
            if (player == null) return;
            // Nothing is saved unless both getDuration() and getCurrentPosition() are positive.
            long durMs = player.getDuration();
            if (durMs > 0 && player.getCurrentPosition() > 0) {
                // PlaybackStore.save gets the current url, getCurrentPosition() and getDuration().
                // History is rewritten only when an entry is set.
                PlaybackStore.save(this, episodes.get(currentIndex).url, player.getCurrentPosition(), durMs);
                Item current = entry;
                if (current != null) {
                    java.util.List<WatchRecord> history = PlaybackStore.loadHistory(this);
                    java.util.List<WatchRecord> others = new ArrayList<>();
                    // Drops every record whose item type equals the entry's and for which
                    // Intrinsics.areEqual on the two ids returns true. The current record is then
                    // added at the front.
                    for (WatchRecord record : history) if (!(record.item.type.equals(current.type) && Intrinsics.areEqual(record.item.id, current.id))) others.add(record);
                    java.util.List<WatchRecord> records = CollectionsKt.toMutableList(others);
                    long pos = player.getCurrentPosition();
                    // A vod record is re-added only while at least 120000 ms remain: with duration
                    // 3,000,000 and position 2,900,000, only 100,000 remain and it stays out.
                    // Other types are always re-added.
                    if (!current.type.equals("vod") || durMs <= 0 || durMs - pos >= 120000)
                        records.add(0, new WatchRecord(current, episodes.get(currentIndex).label, episodes.get(currentIndex).url, pos, durMs));
                    org.json.JSONArray arr = new org.json.JSONArray();
                    for (WatchRecord record : CollectionsKt.take(records, 20))
                        arr.put(new org.json.JSONObject().put("t",record.item.type).put("i",record.item.id).put("n",record.item.title).put("p",record.item.image).put("vu",record.item.url).put("l",record.label).put("u",record.url).put("pos",record.position).put("dur",record.duration));
                    getSharedPreferences("eldano_memory", Context.MODE_PRIVATE).edit().putString("history", arr.toString()).apply();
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
    public static java.util.List<Media> pendingEpisodes = Collections.emptyList();
    public static Item pendingEntry;

    /**
     * Primary buttons get dark text on opaque white, the others white text on translucent white.
     * When focused, both get a 3 dp stroke, and the 21 dp radius is half the 42 dp height.
     */
    public final android.widget.TextView createButton(String text, boolean primary, Function0<Unit> click) {
        android.widget.TextView button = new android.widget.TextView(this);
        button.setText(text);
        button.setTextSize(14);
        button.setGravity(android.view.Gravity.CENTER);
        button.setFocusable(true);
        button.setClickable(true);
        button.setTextColor(primary ? 0xFF1E0A3C : 0xFFFFFFFF);
        // Extra-bold app font (weight 800 where variable fonts are supported)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            button.setTypeface(UiHelpersKt.appTypeface(this));
            button.setFontVariationSettings("'wght' 800");
        } else {
            button.setTypeface(Typeface.create(UiHelpersKt.appTypeface(this), Typeface.BOLD));
        }
        button.setPadding((int)dpToPx(16), 0, (int)dpToPx(16), 0);
        android.graphics.drawable.StateListDrawable sld = new android.graphics.drawable.StateListDrawable();
        android.graphics.drawable.GradientDrawable focused = new android.graphics.drawable.GradientDrawable();
        focused.setColor(primary ? 0xFFFFFFFF : 0x55FFFFFF);
        focused.setCornerRadius(dpToPx(21));
        focused.setStroke((int)dpToPx(3), 0xFFE1306C);
        sld.addState(new int[]{android.R.attr.state_focused}, focused);
        sld.addState(new int[]{}, GradientDrawables.createRoundedSolid(primary ? 0xFFFFFFFF : 0x33FFFFFF, dpToPx(21)));
        button.setBackground(sld);
        button.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)dpToPx(42)));
        // The click action is wrapped in an ActionClickListener with code 3.
        button.setOnClickListener(new ActionClickListener(click, 3));
        return button;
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
