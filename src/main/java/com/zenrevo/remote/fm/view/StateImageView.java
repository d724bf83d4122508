/*
 * Maps a state name to an image level and remembers the last name given.
 */
package com.zenrevo.remote.fm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

/**
 * An ImageView that shows one of the play panel's named states. Each state is an image level
 * (its index in STATES), so the view's source is a level-list drawable with one item per state.
 */
public class StateImageView extends ImageView {

    /**
     * The order is the contract with the drawable: PlayModeLoop is at index 3, so it selects level
     * 3. Inserting a name shifts every later level.
     */
    public static final List<String> STATES = Arrays.asList("StateCouldFavor", "StateHadFavored",
            "StateLastSong", "PlayModeLoop", "PlayModeRandom", "DoubanDislike");

    private String currentState;

    public StateImageView(Context context) {
        super(context);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setState(String state) {
        currentState = state;
        int level = STATES.indexOf(state);
        // Unknown names skip the level change but are still stored, so getCurrentState can differ
        // from what is shown.
        if (level >= 0) {
            setImageLevel(level);
        }
    }
}
