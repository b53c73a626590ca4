package com.welvavan.ui.bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvavan.bbs.R;
import com.welvavan.http.bbs.topic.ScoreListRequest;
import com.welvavan.ui.base.HTBaseTableActivity;
import com.welvavan.ui.itemadapter.topic.CreditRecordItemAdapter;

/**
 * Who gave a topic or a comment credits, how many and why, the newest first; a row opens the
 * giver's profile. UiHelper.startScoreList opens it from the credits of a topic's floor.
 */
public class ScoreListActivity extends HTBaseTableActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_IS_TOPIC = "is_topic";

    private ScoreListRequest scoreRequest = new ScoreListRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        setHeaderBackText(getString(R.string.score_credits));

        bindTable(R.id.listViewData, new CreditRecordItemAdapter(this, arrayList));
        scoreRequest.setPostId(getIntent().getLongExtra(EXTRA_ID, 0), getIntent().getBooleanExtra(EXTRA_IS_TOPIC, true));
        scoreRequest.setCallback(this);
        listView.refresh();
    }

    @Override
    public void reload() {
        scoreRequest.setStart("0");
        scoreRequest.execute();
    }

    @Override
    public void loadMore() {
        scoreRequest.execute();
    }

    /** The row itself opens the profile. */
    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
