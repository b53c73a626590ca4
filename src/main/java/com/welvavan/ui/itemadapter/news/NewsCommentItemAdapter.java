/*
 * Shows news comments in a list, one row per comment, with a ViewHolder caching the child lookups
 * of each inflated row. getView takes the comment by position, reuses or builds the holder, and
 * bindItem fills the avatar, nick, time, an optional quoted reply and the comment text. The
 * backing list is the one passed to the constructor; addComments clears it on request, appends
 * filtered entries and notifies the list.
 */
package com.welvavan.ui.itemadapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.ImagePainter;
import com.welvavan.module.news.NewsComment;
import com.welvavan.UiHelper;
import com.welvavan.utils.TimeFormatter;
import com.welvavan.widget.textview.EmojiTextView;
import com.welvavan.widget.textview.HyperlinkTextView;
import com.simple.colorful.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Replaced in the constructor by the caller's list, so the adapter and the caller share one
     * list object, and addComments changes that same list.
     */
    private List<NewsComment> comments = new ArrayList<NewsComment>();
    /**
     * When true, the first row shows its top divider.
     */
    private boolean showSplitTop = false;
    private Context mContext;

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public NewsCommentItemAdapter(Context context, List<NewsComment> data, boolean showSplitTop) {
        this.mContext = context;
        comments = data;
        this.showSplitTop = showSplitTop;
        mInflater = LayoutInflater.from(context);
    }

    public void addComments(List<NewsComment> data,boolean clear) {
        if(clear)
            comments.clear();

        // Null comments and comments without a user are dropped. Lists passed to the constructor
        // are not filtered this way.
        if (!UtilsFunction.empty(data)) {
            List<NewsComment> newData = new ArrayList<NewsComment>();
            for (NewsComment item : data) {
                if (null != item && null!=item.user) {
                    newData.add(item);
                }
            }
            comments.addAll(newData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list, which the constructor accepts, counts as zero rows.
        return comments == null ? 0 : comments.size();
    }

    public NewsComment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        // Always false, so an AdapterView's empty view is never shown for this adapter, even with
        // no comments.
        return false;
    }

    /**
     * Built once per inflated row and stored as its tag, so recycled rows skip the findViewById
     * calls.
     */
    private static class ViewHolder {
        private PaintView avatar;

        private EmojiTextView nick;
        private TextView publishTime;

        private LinearLayout refLayout;
        private EmojiTextView refAuthor;
        private HyperlinkTextView refContent;

        private HyperlinkTextView content;

        private View splitTop;
        private View splitBottom;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsComment item = getComment(position);

        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_news_comment, null);
            holder.avatar = (PaintView) convertView.findViewById(R.id.avatar);
            holder.nick = (EmojiTextView) convertView.findViewById(R.id.nick);
            holder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
            holder.refLayout = (LinearLayout) convertView.findViewById(R.id.ref_ll);
            holder.refAuthor = (EmojiTextView) convertView.findViewById(R.id.refauthor);
            holder.refContent = (HyperlinkTextView) convertView.findViewById(R.id.refcontent);
            holder.content = (HyperlinkTextView) convertView.findViewById(R.id.content);
            holder.splitTop = convertView.findViewById(R.id.split_top);
            holder.splitBottom = convertView.findViewById(R.id.split_bottom);
            convertView.setTag(holder);
        } else {
            // A non-null convertView was inflated by this method earlier, so its tag holds a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(holder, item, position);

        return convertView;
    }

    private void bindItem(ViewHolder holder, final NewsComment item, int position) {
        if (null == item) {
            return;
        }
        // Set on every bind because rows are recycled: with showSplitTop on, only position 0 shows
        // the top divider, and a view later reused at position 3 hides it again.
        holder.splitTop.setVisibility(showSplitTop && position == 0 ? View.VISIBLE : View.GONE);

        // A fresh listener on each bind captures this row's item; the user is checked at click
        // time, so a comment without a user does nothing when its avatar is clicked.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.user != null) {
                    UiHelper.startProfile(mContext, item.user.userID, item.user);
                }
            }
        });
        // A comment without a user gets an empty nick and an avatar load with no url, so a
        // recycled row does not keep the previous user's name.
        if(item.user!=null) {
            loadAvatar(holder.avatar, item.user.avatar);
            holder.nick.setText(item.user.nick);
        } else {
            loadAvatar(holder.avatar, null);
            holder.nick.setText("");
        }
        holder.publishTime.setText(TimeFormatter.formatTime(item.createTime));

        if (null != item.refComment) {
            holder.refLayout.setVisibility(View.VISIBLE);
            holder.refAuthor.setText("回复: " + item.refComment.nick);

            // The quoted text is shown as it is unless the state check below swaps in fixed
            // replacement text.
            String refText = item.refComment.text;
            // state 2 marks a deleted comment
            if (item.refComment.state == 2) {
                refText = "此评论已经删除";
            }
            holder.refContent.setText(refText);
        } else {
            holder.refLayout.setVisibility(View.GONE);
        }

      // Set last and without condition for every non-null item.
      holder.content.setText(item.text);
    }

    /**
     * Loads with center crop, a corner radius of 3 and a 150 ms fade, through the image loader
     * from ImagePainter.
     */
    private void loadAvatar(PaintView imageView, String url) {
        // Placeholder and error drawables are chosen on each load from ThemeManager.isDayMode(), so rows
        // bound after a mode change get the matching set.
        imageView.setUri(UtilUri.getUriOrNull(url))
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .radius(3.0f)
            .placeHolder(
                ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
            .errorHolder(ThemeManager.isDayMode() ? R.drawable.err_holder_normal
                : R.drawable.err_holder_night_normal)
            .fadeDuration(150)
            .setImageLoader(ImagePainter.getInstance().getImageLoader());
    }
}
