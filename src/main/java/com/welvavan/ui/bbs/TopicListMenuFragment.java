/*
 * Drawer fragment beside a category's topic list, showing a follow toggle and the category's tags.
 * The host activity must implement MenuCallback, which onAttach casts it to. A tapped tag's id
 * goes to onTagClicked, and a confirmed follow change goes to setListSubscribed. The list pushes
 * its own state in through setTags and setSubscribed, which may run before the view exists, so
 * both check for it. The toggle sends SubscribeRequest asking for the opposite of the current
 * state, and flips subscribed only when the reply's status is 1.
 */
package com.welvavan.ui.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.bbs.category.SubscribeRequest;
import com.welvavan.ui.base.BaseThemeFragment;
import com.welvavan.utils.ErrorMessageFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer beside a category's topic list: the subscribe switch and the category's tags. A
 * tag tapped here filters the list; a subscription changed here is told to the list (and the
 * list tells its own changes through setTags and setSubscribed).
 */
public class TopicListMenuFragment extends BaseThemeFragment implements HttpResultListener {

    /**
     * Implemented by the host activity; if it is not, the cast in onAttach throws
     * ClassCastException.
     */
    public interface MenuCallback {
        void setListSubscribed(boolean subscribed);

        void onTagClicked(long tagId);
    }

    private TopicCategory category;
    private MenuCallback callback;
    private TextView subscribeView;
    private ArrayAdapter<String> tagAdapter;
    /**
     * Parallel lists: the title at a position belongs to the id at the same position. The adapter
     * wraps tagTitles itself, so changing that list and notifying is enough to redraw.
     */
    private final List<Long> tagIds = new ArrayList<Long>();
    private final List<String> tagTitles = new ArrayList<String>();
    private boolean subscribed;
    private final SubscribeRequest subscribeRequest = new SubscribeRequest();

    /**
     * The category travels in the fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static TopicListMenuFragment newInstance(TopicCategory category) {
        TopicListMenuFragment f = new TopicListMenuFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (MenuCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments().getParcelable("category");
        // Starts from the category's own isSubscribe flag, where 1 means followed; a null category
        // counts as not followed.
        subscribed = category != null && category.getIsSubscribe() == 1;
        subscribeRequest.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list_menu, container, false);
        subscribeView = (TextView) view.findViewById(R.id.tv_subscribe);
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubscribe();
            }
        });
        ListView tagList = (ListView) view.findViewById(R.id.list_tags);
        tagAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_topic_menu_tag, R.id.tv_tag, tagTitles);
        tagList.setAdapter(tagAdapter);
        tagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes tagIds directly, which matches the order of tagTitles shown by
                // the adapter.
                callback.onTagClicked(tagIds.get(position));
            }
        });
        refreshSubscribe();
        return view;
    }

    /** The category's tags; null lists show none. */
    public void setTags(List<Long> ids, List<String> titles) {
        // Both lists are cleared first, so a null argument empties the tags rather than keeping
        // the old ones. The ids and titles are read as pairs by position.
        tagIds.clear();
        tagTitles.clear();
        if (ids != null && titles != null) {
            tagIds.addAll(ids);
            tagTitles.addAll(titles);
        }
        // Before onCreateView there is no adapter yet; it is built later over the already filled
        // tagTitles.
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        refreshSubscribe();
    }

    private void refreshSubscribe() {
        // Does nothing before the view exists; onCreateView calls this once the view is there.
        if (subscribeView != null) {
            subscribeView.setText(subscribed ? "已关注" : "关注");
        }
    }

    /** Logged out, a dialog offers the login first. */
    private void toggleSubscribe() {
        // A logged-out user only gets the login offer, and no request is sent.
        if (!SessionManager.getInstance().isLoggedIn()) {
            final DialogManager dialog = new DialogManager(getActivity());
            dialog.showOkCancelDialog("登录后才能关注版块", "登录", "取消", new DialogManager.OkCancelDialogListener() {
                @Override
                public void onOk() {
                    UiHelper.openLogin(getActivity());
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }
        // Clicks are blocked until onFinish or onFailure runs, so only one request is in flight.
        // The request asks for the opposite of the state now shown.
        subscribeView.setClickable(false);
        subscribeRequest.setCatId(category.getCategoryID());
        subscribeRequest.setSubscribe(!subscribed);
        subscribeRequest.execute();
    }

    /**
     * Nothing is done here; the result is handled in onFinish.
     */
    @Override
    public void onSuccess(HttpResult response) {
    }

    @Override
    public void onFailure(HttpResult response) {
        subscribeView.setClickable(true);
        UiHelper.showToast(getActivity(), "访问错误");
    }

    @Override
    public void onFinish(HttpResult response) {
        subscribeView.setClickable(true);
        // Only status 1 flips the state, and the list is then told the new value. For example,
        // followed true becomes false and setListSubscribed(false) is called.
        if (response.getStatus() == 1) {
            setSubscribed(!subscribed);
            callback.setListSubscribed(subscribed);
        } else {
            UiHelper.showToast(getActivity(), ErrorMessageFormatter.format(response.getErrorCode(), response.getErrorMsg()));
        }
    }
}
