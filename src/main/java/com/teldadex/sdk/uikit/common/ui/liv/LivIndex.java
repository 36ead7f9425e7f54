/*
 * Connects a LetterIndexView to a ListView. The constructor installs a listener that, on each hit,
 * shows the letter in a label over a backdrop image and scrolls the list to that letter's first
 * item. On release it hides the label and the backdrop. show only makes the strip visible.
 */
package com.teldadex.sdk.uikit.common.ui.liv;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

/**
 * 字母索引控制器：把索引条的字母与列表的分组位置关联起来
 */
public class LivIndex {

    private final LetterIndexView letterIndexView;

    /**
     * @param letters letter to the adapter position of its first item, e.g. "A" -> 0, "B" -> 5
     */
    public LivIndex(final ListView listView, LetterIndexView letterIndexView, final TextView lblLetterHit,
                    final ImageView imgBackLetter, final Map<String, Integer> letters) {
        // Kept only so that show can reach the strip.
        this.letterIndexView = letterIndexView;
        letterIndexView.setOnTouchingLetterChangedListener(new LetterIndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onHit(String letter) {
                lblLetterHit.setText(letter);
                lblLetterHit.setVisibility(View.VISIBLE);
                imgBackLetter.setVisibility(View.VISIBLE);
                // A letter without items leaves the list where it is.
                Integer position = letters.get(letter);
                if (position != null) {
                    // setSelection counts header views, so they are added, e.g. "B" -> 5 with one
                    // header selects row 6.
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            }

            @Override
            public void onCancel() {
                lblLetterHit.setVisibility(View.GONE);
                imgBackLetter.setVisibility(View.GONE);
            }
        });
    }

    public void show() {
        letterIndexView.setVisibility(View.VISIBLE);
    }
}
