/*
 * One click listener class serving two unrelated buttons, chosen by kind. Kind 0 forwards the
 * click to PartyJoinActivity.onJoinClick with the code field, status text, progress bar and
 * activity. Any other kind selects a single track: it treats codeInput as a TrackSelectionAdapter,
 * statusView as a PlayerBase, progressBar as a TrackGroup and activity as a TrackInfo. The field
 * names fit only kind 0.
 */
package app.eldano.coroutines;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorromex.eldano.PartyJoinActivity;

import A0.PlayerBase;
import N1.ImmutableList;
import N1.ListFactory;
import V.TrackGroup;
import V.TrackOverride;
import c0.PlayerImpl;
import d1.TrackInfo;
import d1.TrackSelectionAdapter;
import p0.TrackParameters;
import p0.TrackParametersBuilder;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object codeInput;
    public final Object statusView;
    public final Object progressBar;
    public final Object activity;

    /**
     * Callers must pass objects of the types the chosen kind casts to, or onClick throws
     * ClassCastException.
     */
    public ClickAction(Object codeInput, Object statusView, Object progressBar, Object activity, int kind) {
        this.codeInput = codeInput;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PartyJoinActivity.onJoinClick((EditText) this.codeInput, (TextView) this.statusView, (ProgressBar) this.progressBar, (PartyJoinActivity) this.activity);
                break;
            default:
                TrackSelectionAdapter adapter = (TrackSelectionAdapter) this.codeInput;
                PlayerBase player = (PlayerBase) this.statusView;
                // 29: command for changing track selection parameters
                if (player.hasCommand(29)) {
                    PlayerImpl playerImpl = (PlayerImpl) player;
                    TrackParameters parameters = playerImpl.getTrackParameters();
                    TrackParametersBuilder builder = new TrackParametersBuilder(parameters);
                    TrackInfo info = (TrackInfo) this.activity;
                    // The override lists only the one index held in info.trackIndex.
                    ImmutableList indices = ListFactory.of(info.trackIndex);
                    TrackGroup group = (TrackGroup) this.progressBar;
                    TrackOverride override = new TrackOverride(group, indices);
                    TrackGroup overrideGroup = override.group;
                    // Earlier overrides of the same track type are cleared first, so this becomes
                    // the only override of that type.
                    builder.clearOverridesOfType(overrideGroup.type);
                    builder.overrides.put(overrideGroup, override);
                    // enableType receives the type of info's own group, and only then are the new
                    // parameters built and set on the player.
                    builder.enableType(info.groupInfo.trackGroup.type);
                    playerImpl.setTrackParameters(new TrackParameters(builder));
                    String label = info.label;
                    switch (adapter.kind) {
                        case 0:
                            // For adapter kind 0 the chosen label is written to slot 1 of the
                            // owner's menu labels; other kinds leave the labels unchanged.
                            adapter.owner.menuAdapter.labels[1] = label;
                            break;
                        default:
                            break;
                    }
                    // The popup is dismissed only after a successful change; without the command,
                    // the click leaves it open.
                    adapter.host.popup.dismiss();
                }
                break;
        }
    }
}
