/*
 * Shows one score of a profile passed in the intent, credits or integral as the type extra
 * selects, and opens the exchange center on the matching tab.
 */
package com.welvavan.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.ui.base.HTBaseActivity;

/**
 * A user's score of one kind (extra EXTRA_TYPE): credits ("hulu") or integral, and the way to
 * the exchange center's page of that kind.
 */
public class ProfileScoreActivity extends HTBaseActivity {

    public static final String EXTRA_PROFILE = "profile";
    public static final String EXTRA_TYPE = "type";

    public static final int HULU_TYPE = 0;
    public static final int TL_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_score);
        msgTipView.setVisibility(View.GONE);
        // Any type other than HULU_TYPE, for example 5, shows integral, and the later type value
        // is normalized to TL_TYPE.
        boolean credits = getIntent().getIntExtra(EXTRA_TYPE, HULU_TYPE) == HULU_TYPE;
        setHeaderBackText(getString(credits ? R.string.score_credits : R.string.score_integral));
        ProfileInfo info = (ProfileInfo) getIntent().getParcelableExtra(EXTRA_PROFILE);
        // If the intent carries no profile, the page shows 0 instead of failing.
        long score = info == null ? 0 : credits ? info.getCredits() : info.getIntegral();
        ((TextView) findViewById(R.id.tv_score)).setText(String.valueOf(score));
        final int type = credits ? HULU_TYPE : TL_TYPE;
        findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exchange center receives the normalized kind under curIdx, so it opens on
                // the same kind as this page.
                startActivity(new Intent(ProfileScoreActivity.this, ProfileExchangeCenterActivity.class).putExtra("curIdx", type));
            }
        });
    }
}
