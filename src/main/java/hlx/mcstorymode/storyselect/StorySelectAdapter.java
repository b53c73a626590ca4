/*
 * Draws the shared StoryItem list as rows in a ListView. Header rows show the category image,
 * while chapter rows show the title, the colour and no-resource label set by the download state,
 * the category's side diamonds, and the update, finished and delete markers. showMode comes from
 * the fragment through setShowMode, and any change to it or to the items triggers a rebind through
 * notifyDataSetChanged.
 */
package hlx.mcstorymode.storyselect;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.mctool.R;

import hlx.mcstorymode.StoryModeHelper;

import java.util.List;

public class StorySelectAdapter extends BaseAdapter {

    private Activity mContext;
    private List<StoryItem> items;
    /**
     * Only 1 has an effect here: it shows the delete icon on downloaded chapter rows.
     */
    private int showMode = 0;
    private ResourceListener listener;

    public StorySelectAdapter(Activity ctx, ResourceListener cb) {
        mContext = ctx;
        listener = cb;
    }

    /**
     * Keeps the caller's list reference, so later flag changes on those items appear after the
     * next notifyDataSetChanged.
     */
    public void setData(List<StoryItem> data) {
        items = data;
    }

    /**
     * Rebinds straight away so delete icons follow the new mode.
     */
    public void setShowMode(int v) {
        showMode = v;
        this.update();
    }
    @Override
    public int getCount() {
        // Before setData the list is null, so the view shows no rows.
        int count = 0;

        if(items != null){
            count = items.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // New row views are inflated once, and their child lookups are cached in a ViewHolder tag;
        // recycled views reuse the cached holder.
        if (view == null) {
            view = LayoutInflater.from( mContext).inflate(R.layout.itm_story_seleted,  null);
            holder = new ViewHolder();

            holder.cateLayout = (LinearLayout) view.findViewById(R.id.llyStoryCate);
            holder.cateImage = ((ImageView) view.findViewById(R.id.ivStoryCateName));
            holder.leftDecorateImage = ((ImageView) view.findViewById(R.id.ivStoryNameDecorateLeft));
            holder.chapterLayout = (LinearLayout) view.findViewById(R.id.llyStoryChapter);
            holder.rightDecorateImage = ((ImageView) view.findViewById(R.id.ivStoryNameDecorateRight));
            holder.noResText = ((TextView) view.findViewById(R.id.tvStoryChapterNoRes));
            holder.chapterNameText = ((TextView) view.findViewById(R.id.tvStoryChapterName));
            holder.updateFlag = ((ImageView) view.findViewById(R.id.ivStoryChapterUpdateFlag));
            holder.deleteIcon = ((ImageView) view.findViewById(R.id.ivStoryChapterDel));
            holder.beOverFlag = ((ImageView) view.findViewById(R.id.ivStoryChapterBeOverFlag));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        StoryItem bean = items.get(position);
        bindItem(holder, bean);
        return view;
    }

    public void bindItem(ViewHolder viewHolder, StoryItem storyItem){
        Drawable StoryCateDrawable;
        Drawable StoryNameDecorateDrawable;

        // Category 1 uses the official image with blue diamonds and category 2 the player image
        // with green ones; 3 and any other index use the story image with red diamonds.
        switch (storyItem.cateIndex){
            case 1:
                StoryCateDrawable = mContext.getResources().getDrawable(R.mipmap.ico_story_cate_official_story);
                StoryNameDecorateDrawable = mContext.getResources().getDrawable(R.mipmap.ico_story_cate_blue_diamond);
                break;
            case 2:
                StoryCateDrawable = mContext.getResources().getDrawable(R.mipmap.ico_story_cate_player_original);
                StoryNameDecorateDrawable = mContext.getResources().getDrawable(R.mipmap.ico_story_cate_green_diamond);
                break;
            case 3:
                StoryCateDrawable = mContext.getResources().getDrawable(R.mipmap.ico_story_cate_mc_story);
                StoryNameDecorateDrawable = mContext.getResources().getDrawable(R.mipmap.ico_story_cate_red_diamond);
                break;
            default:
                StoryCateDrawable = mContext.getResources().getDrawable(R.mipmap.ico_story_cate_mc_story);
                StoryNameDecorateDrawable = mContext.getResources().getDrawable(R.mipmap.ico_story_cate_red_diamond);
                break;
        }

        // A recycled view may have been either kind of row, so each branch sets both layouts'
        // visibility.
        if (storyItem.showCateName){
            //显示分类信息
            viewHolder.cateLayout.setVisibility(View.VISIBLE);
            viewHolder.cateImage.setImageDrawable(StoryCateDrawable);

            //隐藏章节信息
            viewHolder.chapterLayout.setVisibility(View.GONE);
        }else {
            //显示章节信息
            viewHolder.chapterLayout.setVisibility(View.VISIBLE);

            //隐藏分类信息
            viewHolder.cateLayout.setVisibility(View.GONE);

            //设置章节标题
            viewHolder.chapterNameText.setText(StoryModeHelper.getStoryTitle(storyItem.chapterIndex));
            // A downloaded chapter gets a white title and no "no resource" label; otherwise the
            // title uses a fixed opaque colour and the label shows.
            viewHolder.chapterNameText.setTextColor(storyItem.downloaded ? Color.WHITE : 0xFF343434);
            viewHolder.noResText.setVisibility(storyItem.downloaded ? View.GONE : View.VISIBLE);

            //设置两边的菱形
            viewHolder.leftDecorateImage.setImageDrawable(StoryNameDecorateDrawable);
            viewHolder.rightDecorateImage.setImageDrawable(StoryNameDecorateDrawable);

            //更新标志
            viewHolder.updateFlag.setVisibility(storyItem.hasUpdate ? View.VISIBLE : View.GONE);

            //删除按钮
            viewHolder.deleteIcon.setVisibility((showMode == 1 && storyItem.downloaded) ? View.VISIBLE : View.GONE);

            //完结标志
            viewHolder.beOverFlag.setVisibility(storyItem.beOver ? View.VISIBLE : View.GONE);
        }
    }

    public void update() {
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so each rebind avoids repeated findViewById calls.
     */
    public class ViewHolder{
        public LinearLayout cateLayout;
        public ImageView cateImage;
        public ImageView leftDecorateImage;
        public LinearLayout chapterLayout;
        public ImageView rightDecorateImage;
        public TextView noResText;
        public TextView chapterNameText;
        public ImageView updateFlag;
        public ImageView deleteIcon;
        public ImageView beOverFlag;
    }

    /**
     * The fragment implements this by starting a new disk check of every item.
     */
    public interface ResourceListener {
        void onResourceChanged();
    }
}
