/*
 * getView rebuilds each row from its StoryChapter: the title tag chooses talk, option or other,
 * the first section supplies name, avatar, line and colour, and summary supplies the picture. The
 * picked flag links the rows: addItem and updateData clear it, a click sets it, and it decides
 * whether the last option row's buttons are enabled.
 */
package hlx.mcstorymode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.data.storymode.StoryChapter;
import com.welvavan.data.storymode.StoryOption;
import com.welvavan.mctool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welvavan.mcstorymode.storyutils.StoryUtils;

/**
 * The story player's rows, one per node played: a talk (speaker, avatar, line), a voice-over
 * (the line alone), an option (its choices) or a picture (imgPath). It keeps the player's own
 * list, so what addItem adds is what the player saves. Only the last row's choices can be picked,
 * once; a pick hands the choice's nextId to the listener. A row whose useValue names a variable
 * shows that variable's value in place of "{name}" in its line. Avatars and pictures are files of
 * the chapter's folder.
 */
public class StoryListViewAdapter extends BaseAdapter {

    public interface ItemSelectListener {
        void onItemSelected(String nodeId, long timeInMillis);
    }

    private final Activity activity;
    private final ItemSelectListener listener;
    private final String storyDir;
    private final boolean showImages;
    private List<StoryChapter> items = new ArrayList<StoryChapter>();
    /**
     * Variable values by name; updateData must not pass null, as getView reads this map for every
     * row with a line.
     */
    private Map<String, String> variables = new HashMap<String, String>();
    /** Whether the last row's choice is made. */
    private boolean picked;

    public StoryListViewAdapter(Activity activity, ItemSelectListener listener, String storyDir, boolean showImages) {
        this.activity = activity;
        this.listener = listener;
        this.storyDir = storyDir;
        this.showImages = showImages;
    }

    public void updateData(List<StoryChapter> items, Map<String, String> variables) {
        this.items = items;
        this.variables = variables;
        picked = false;
        notifyDataSetChanged();
    }

    public void addItem(StoryChapter item) {
        items.add(item);
        // The new row is the last one, so its choices open again.
        picked = false;
        notifyDataSetChanged();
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
        // Ids are positions, so they change when updateData swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as is; every field below is reset so nothing from its earlier
        // row remains.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.itm_story_mode, parent, false);
        }
        final StoryChapter item = items.get(position);
        // A row with no sections reads a default option, so the lookups below need no null checks.
        StoryOption first = item.sections.isEmpty() ? new StoryOption() : item.sections.get(0);
        boolean option = StoryModeConstants.optionTag.equals(item.title);
        boolean talk = StoryModeConstants.talkTag.equals(item.title);

        TextView name = (TextView) view.findViewById(R.id.tvStoryName);
        name.setText(first.mName);
        name.setVisibility(talk && first.mName != null && first.mName.length() > 0 ? View.VISIBLE : View.GONE);
        // maxValue carries the avatar file, shown on talk rows only.
        showPicture((ImageView) view.findViewById(R.id.ivStoryAvatar), talk ? first.maxValue : null);
        showPicture((ImageView) view.findViewById(R.id.ivStoryImage), item.summary);

        TextView text = (TextView) view.findViewById(R.id.tvStoryText);
        String line = option ? null : first.mValue;
        // author names the variable: author "hp" with value "20" turns "You have {hp}" into "You
        // have 20"; with no value the placeholder stays.
        if (line != null && item.author != null && variables.get(item.author) != null) {
            line = line.replace("{" + item.author + "}", variables.get(item.author));
        }
        text.setText(line);
        text.setVisibility(line == null ? View.GONE : View.VISIBLE);
        text.setTextColor(color(first.minValue));

        LinearLayout choices = (LinearLayout) view.findViewById(R.id.llyStoryOptions);
        // Old buttons are removed first because the view may be recycled.
        choices.removeAllViews();
        if (option) {
            // Earlier option rows still list their choices, but disabled.
            boolean open = position == items.size() - 1 && !picked;
            for (final StoryOption choice : item.sections) {
                TextView button = (TextView) LayoutInflater.from(activity).inflate(R.layout.itm_story_option, choices, false);
                button.setText(choice.mValue);
                button.setEnabled(open);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the listener runs, so an addItem called from it can clear the
                        // flag again for the new last row.
                        picked = true;
                        notifyDataSetChanged();
                        // extra is read as seconds and handed on in milliseconds.
                        listener.onItemSelected(choice.nextId, StoryUtils.parseSecondsToMillis(item.extra, 1));
                    }
                });
                choices.addView(button);
            }
        }
        return view;
    }

    private void showPicture(ImageView view, String fileName) {
        // decodeFile gives null for a missing or unreadable file, which hides the view just as an
        // empty name does.
        Bitmap bitmap = showImages && fileName != null && fileName.length() > 0
                ? BitmapFactory.decodeFile(storyDir + File.separator + fileName) : null;
        view.setImageBitmap(bitmap);
        view.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }

    /** A sentence's textColor ("#RRGGBB"), else white. */
    private static int color(String value) {
        // Catching RuntimeException covers a null value as well as text Color cannot parse.
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return Color.WHITE;
        }
    }
}
