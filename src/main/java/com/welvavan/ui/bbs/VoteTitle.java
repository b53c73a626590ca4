package com.welvavan.ui.bbs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welvavan.bbs.R;

/**
 * The header of the category vote: what the vote is for.
 */
public class VoteTitle extends LinearLayout {

    public VoteTitle(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.include_vote_title, this);
    }
}
