/*
 * Lists the categories up for a vote and sends a vote when a row's button is tapped. The rows are
 * the list passed in, shared with the caller and read as TopicCategory. getView fills each row and
 * wires its button to vote. vote sends a logged-out user to login; otherwise it sends a
 * CategoryVoteRequest for that category. When the request finishes, vote updates the hosting
 * CategoryVoteActivity's progress and, on success, adds one to the row's count and redraws.
 */
package com.welvavan.ui.itemadapter.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.bbs.category.CategoryVoteRequest;
import com.welvavan.ui.bbs.CategoryVoteActivity;
import com.welvavan.utils.ErrorMessageFormatter;

import java.util.ArrayList;

/**
 * The categories up for the vote: icon, title, description and votes, and a button that votes
 * for one (a user votes once for each).
 */
public class CategoryVoteItemAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Held by reference, not copied, so the caller's changes show at the next redraw; every
     * element must be a TopicCategory, because getView casts it.
     */
    private final ArrayList<Object> items;

    public CategoryVoteItemAdapter(Activity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_category_vote, parent, false);
        }
        final TopicCategory category = (TopicCategory) items.get(position);
        UiHelper.loadImage((PaintView) convertView.findViewById(R.id.icon), category.getIcon(), 6f);
        ((TextView) convertView.findViewById(R.id.title)).setText(category.getTitle());
        ((TextView) convertView.findViewById(R.id.description)).setText(category.getDescription());
        ((TextView) convertView.findViewById(R.id.tv_votes)).setText(category.voteCount + "票");
        // Set on every bind, because a recycled row must vote for the category it now shows.
        convertView.findViewById(R.id.btn_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(category);
            }
        });
        return convertView;
    }

    /**
     * The adapter's activity must be a CategoryVoteActivity, because each callback casts it to one
     * to show or hide the progress.
     */
    private void vote(final TopicCategory category) {
        // No request is sent without a session; the login screen opens instead.
        if (!SessionManager.getInstance().isLoggedIn()) {
            UiHelper.openLogin(activity);
            return;
        }
        CategoryVoteRequest request = new CategoryVoteRequest();
        request.setCatId(category.getCategoryID());
        request.setCallback(new HttpResultListener() {
            @Override
            public void onSuccess(HttpResult response) {
                ((CategoryVoteActivity) activity).showVotingProgress(true);
            }

            @Override
            public void onFailure(HttpResult response) {
                ((CategoryVoteActivity) activity).showVotingProgress(false);
                // Hides the progress and tells the user that the vote failed.
                UiHelper.showToast(activity, "投票失败，网络错误");
            }

            @Override
            public void onFinish(HttpResult response) {
                ((CategoryVoteActivity) activity).showVotingProgress(false);
                // A status of 1 means the vote counted. The count is raised locally, for example
                // from 12 to 13, without reloading, and the row is redrawn. Any other status shows
                // the server's code and message through ErrorMessageFormatter.
                if (response.getStatus() == 1) {
                    category.voteCount++;
                    notifyDataSetChanged();
                    UiHelper.showSuccessToast(activity, "投票成功");
                } else {
                    UiHelper.showToast(activity, ErrorMessageFormatter.format(response.getErrorCode(), response.getErrorMsg()));
                }
            }
        });
        request.execute();
    }
}
