/*
 * Shows the keyboard's suggestion strip as a horizontal row of text views, rebuilt from scratch on
 * each setSuggestions call. A tap calls back into the SoftKeyboard given to setService with that
 * word's position, so setService must run before any word can be tapped.
 */
package com.bribevio.afghankeyboard.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import java.util.List;

// The suggestion strip: one TextView per word; tapping word i picks suggestion i.
public class CandidateView extends LinearLayout {

    private SoftKeyboard service;

    public CandidateView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.candidate_height));
    }

    public void setService(SoftKeyboard service) {
        this.service = service;
    }

    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {
        // Old words always go first, so a null list leaves the strip blank.
        clear();
        if (suggestions == null) {
            return;
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.candidate_padding);
        for (int i = 0; i < suggestions.size(); i++) {
            // Each listener captures its own copy of the position; the loop counter cannot be
            // captured.
            final int index = i;
            TextView word = new TextView(getContext());
            word.setText(suggestions.get(i));
            word.setTextSize(18);
            word.setTextColor(getResources().getColor(R.color.candidate_text));
            // Vertical padding is half the horizontal: a padding of 10 px gives 10 left and right
            // and 5 top and bottom, with odd values rounded down.
            word.setPadding(padding, padding / 2, padding, padding / 2);
            word.setGravity(Gravity.CENTER);
            word.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    service.pickSuggestion(index);
                }
            });
            addView(word);
        }
    }

    public void clear() {
        removeAllViews();
    }
}
