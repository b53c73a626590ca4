/*
 * Shows a studio's profile header: cover image, avatar, name, description, integral value, QQ
 * group, up to four category tags, a member count and a grid of at most five members. Callers feed
 * it in two separate steps: setmStudio for the studio details and setData for the member list. The
 * member count label opens the studio's member screen for the current studio id. MemberAdapter
 * builds the member cells, labels the signed-in user and two studio roles, and opens a user's
 * profile when an avatar with an attached entry is tapped. Both the header and the adapter take
 * part in theme switching.
 */
package hlx.ui.personalstudio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.UiHelper;
import com.welvavan.data.SessionManager;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.profile.StudioDetail;
import com.welvavan.data.profile.StudioMemberInfo.StudioUserEntry;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.mctool.R;
import com.welvavan.utils.CategoryStyles;
import com.welvavan.widget.listview.GridViewNotScroll;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.Themeable;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

import java.util.List;

public class PersonalStudioHeaderLayout extends LinearLayout implements Themeable {

    private Context mContext;

    private EmojiTextView titleText;

    private TextView applyStatusText;

    private EmojiTextView introduceText;

    private GridViewNotScroll memberGrid;

    private StudioDetail studio;

    private MemberAdapter memberAdapter;

    private PaintView coverView;

    private PaintView avatarView;

    private TextView hotText;

    private TextView tagText1, tagText2, tagText3, tagText4;

    private TextView qqGroupText;

    private TextView memberCountText;

    public PersonalStudioHeaderLayout(Context context) {
        this(context, null);
    }

    public PersonalStudioHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);

        // Inflated with this as root, so the layout's views become children here and the
        // findViewById calls below can reach them. initView must run before initListeners, which
        // uses memberGrid and memberCountText.
        LayoutInflater.from(context).inflate(R.layout.header_view_personal_studio, this);
        initView();
        initListeners();
    }

    private void initView() {
        titleText = (EmojiTextView) findViewById(R.id.tv_title);
        applyStatusText = (TextView) findViewById(R.id.tv_apply_status);
        introduceText = (EmojiTextView) findViewById(R.id.tv_introduce);
        memberGrid = (GridViewNotScroll) findViewById(R.id.gv_member_list);
        coverView = (PaintView) findViewById(R.id.niv_cover);
        avatarView = (PaintView) findViewById(R.id.avatar);
        hotText = (TextView) findViewById(R.id.tv_studio_hot);
        qqGroupText = (TextView) findViewById(R.id.tv_qq_group_number);
        tagText1 = (TextView) findViewById(R.id.tv_studio_tag1);
        tagText2 = (TextView) findViewById(R.id.tv_studio_tag2);
        tagText3 = (TextView) findViewById(R.id.tv_studio_tag3);
        tagText4 = (TextView) findViewById(R.id.tv_studio_tag4);
        memberCountText = (TextView) findViewById(R.id.tv_studio_member_count);
    }

    private void initListeners() {
        memberAdapter = new MemberAdapter(mContext);
        memberGrid.setAdapter(memberAdapter);
        memberCountText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads studio at tap time, so a tap before setmStudio, or while studioInfo is
                // null, does nothing.
                if (studio != null && studio.studioInfo != null) {
                    ToastUtil.startStudioMembers(mContext, studio.studioInfo.id);
                }
            }
        });
    }


    /**
     * Stores the studio and binds it at once; a null studio, or one without studioInfo, leaves the
     * views as they were.
     */
    public void setmStudio(StudioDetail mStudio) {
        this.studio = mStudio;
        bindStudio();
    }

    private void bindStudio() {
        if (studio != null && studio.studioInfo != null) {
            // An empty cover URL hides the cover with GONE, so the header gives up that space
            // instead of showing a blank area.
            if (UtilsFunction.empty(studio.studioInfo.coverImg)) {
                coverView.setVisibility(View.GONE);
            } else {
                coverView.setVisibility(View.VISIBLE);
                UiHelper.loadImage(coverView, studio.studioInfo.coverImg, 0.0f);
            }
            // The avatar gets 7 dp, converted to pixels, as the third argument, where the cover
            // gets 0.
            UiHelper.loadImage(avatarView, studio.studioInfo.icon, UiHelper.dipToPx(mContext, 7));
            titleText.setText(studio.studioInfo.name);
            introduceText.setText(studio.studioInfo.description);
            // The int is turned into a String first, because TextView.setText(int) would treat it
            // as a resource id.
            hotText.setText(studio.studioInfo.integral + "");
            qqGroupText.setText(studio.studioInfo.qqgroup);
            if (!UtilsFunction.empty(studio.cates)) {
                TextView[] viewList = {tagText1, tagText2, tagText3, tagText4};
                // Fills the four fixed tag views in order from cates. For example, with two
                // categories, tags 1 and 2 show their names with a per-name color and background,
                // while tags 3 and 4 become INVISIBLE but keep their space. Categories past the
                // fourth are not shown.
                for (int i = 0; i < 4; i++) {
                    if (i < studio.cates.size()) {
                        String categoryName = studio.cates.get(i).catename;
                        viewList[i].setText(categoryName);
                        viewList[i].setTextColor(CategoryStyles.getTagTextColor(mContext, categoryName));
                        viewList[i].setBackgroundDrawable(CategoryStyles.getTagBackground(mContext, categoryName));
                        viewList[i].setVisibility(View.VISIBLE);
                    } else {
                        viewList[i].setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                // With no categories, all four tags are hidden but still take up layout space.
                tagText1.setVisibility(View.INVISIBLE);
                tagText2.setVisibility(View.INVISIBLE);
                tagText3.setVisibility(View.INVISIBLE);
                tagText4.setVisibility(View.INVISIBLE);
            }

            // Same String conversion as the integral, with 人 appended after the count.
            memberCountText.setText(studio.studioInfo.count + "人");
        }
    }

    /**
     * Exposed so the caller can set the apply-status text; this class only themes it.
     */
    public TextView getTvApplyStatus() {
        return applyStatusText;
    }

    /**
     * Member data is bound apart from setmStudio, and the two calls do not depend on each other's
     * order.
     */
    public void setData(List<StudioUserEntry> data) {
        this.memberAdapter.setData(data);
    }

    @Override
    public com.simple.colorful.Colorful.ThemeBuilder setupTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        ThemeSetter setter = new ThemeSetter(memberGrid);
        setter.addColorfulView(memberAdapter);
        builder
                .addSetter(setter)
                .textColor(titleText, android.R.attr.textColorPrimary)
                .textColor(applyStatusText, R.attr.studio_apply_status)
                .background(applyStatusText, R.attr.bg_studio_apply_enter)
                .background(applyStatusText, R.attr.bg_studio_applied)
                .background(applyStatusText, R.attr.bg_studio_apply_exit)
                .textColor(R.id.tv_introduce, android.R.attr.textColorSecondary)
                .background(R.id.split_1, R.attr.splitColor)
                .background(R.id.split_2, R.attr.splitColor)
                .background(R.id.split_3, R.attr.splitColor)
                .imageDrawable(avatarView, R.attr.default_discover_pic)
                .textColor(hotText, R.attr.studio_hot_text_color)
                .compoundDrawable(hotText, R.attr.studio_hot_icon, CompoundDrawableSetter.POSITION_LEFT)
                .textColor(R.id.tv_qq_group, android.R.attr.textColorSecondary)
                .textColor(qqGroupText, android.R.attr.textColorSecondary)
                .textColor(R.id.tv_studio_member, R.attr.studio_me_in_member_list)
                .textColor(R.id.tv_studio_member_count, android.R.attr.textColorTertiary)
                .background(R.id.tv_studio_member_count, R.attr.listSelector)
                .compoundDrawable(R.id.tv_studio_member_count, R.attr.choice_arrow, CompoundDrawableSetter.POSITION_RIGHT)
        ;
        return builder;
    }

    @Override
    public void onThemeChanged() {
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }

        // Sets the description again from the held studio after a theme switch; skipped until
        // setmStudio has supplied one.
        if (studio != null && studio.studioInfo != null) {
            introduceText.setText(studio.studioInfo.description);
        }
    }

    /**
     * Grid adapter for the member preview; it shows at most maxCount members and sizes each avatar
     * from the screen width.
     */
    private class MemberAdapter extends BaseAdapter implements ColorfulView {

        private LayoutInflater mInflater;

        private Context mContext;

        private int avatarHeight = 0;

        private List<StudioUserEntry> data;

        /**
         * Cap on how many member cells the grid shows; the avatar size in the constructor divides
         * by a literal 5 rather than reading this field.
         */
        private int maxCount = 5;

        /**
         * Shared by all cells. The entry comes from the tag that getView puts on the avatar
         * layout, so a tap on a cell without a tag is ignored.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StudioUserEntry entry = (StudioUserEntry) view.getTag();
                if (entry != null) {
                    UiHelper.openUserProfile(mContext, entry.user.userID, entry.user);
                }
            }
        };

        public MemberAdapter(Context mContext) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
            // The avatar height is the screen width minus 16 dp, divided by five with integer
            // division, minus another 16 dp. For a 1080 px screen where 16 dp converts to 48 px:
            // 1080 - 48 = 1032, 1032 / 5 = 206, 206 - 48 = 158 px.
            int screen = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dipToPx(mContext, 16);
            int itemSize = screen / 5 - DisplayUtils.dipToPx(mContext, 16);
            this.avatarHeight = itemSize;
        }

        public void setData(List<StudioUserEntry> data) {
            // Keeps the caller's list reference instead of copying it, then refreshes the grid.
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero when UtilsFunction.empty reports the list empty, otherwise the size capped at
            // maxCount; for example, 8 members give 5 cells.
            return UtilsFunction.empty(this.data) ? 0 : this.data.size() > maxCount ? maxCount : this.data.size();
        }

        @Override
        public Object getItem(int i) {
            // Positions come from getCount, so they stay below maxCount and inside the list size.
            return UtilsFunction.empty(this.data) ? null : this.data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a new cell is inflated and its child views are cached in its tag
            // only when no recycled view is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_person_studio_member, parent, false);
                holder = new ViewHolder();
                holder.avatar = (PaintView) convertView.findViewById(R.id.iv_avatar);
                holder.nick = (EmojiTextView) convertView.findViewById(R.id.tv_nick);
                holder.role = (TextView) convertView.findViewById(R.id.tv_role);
                holder.avatarLayout = convertView.findViewById(R.id.fl_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StudioUserEntry entry = (StudioUserEntry) getItem(position);
            if (entry != null) {
                UserBaseInfo ui = entry.user;

                // The signed-in user's own cell is labeled 我 in the highlight color, which
                // replaces any role. Other cells get a role label from isStudio: 1 shows 室长, 2
                // shows 副室长, and any other value hides the label but keeps its space.
                if (ui != null && ui.userID == SessionManager.getInstance().getUserid()) {
                    holder.role.setVisibility(View.VISIBLE);
                    holder.role.setText("我");
                    holder.role.setTextColor(ThemeManager.getColor(mContext, R.attr.studio_me_in_member_list));
                } else {
                    switch (entry.isStudio) {
                        case 1:
                            holder.role.setVisibility(View.VISIBLE);
                            holder.role.setText("室长");
                            break;
                        case 2:
                            holder.role.setVisibility(View.VISIBLE);
                            holder.role.setText("副室长");
                            break;
                        default:
                            holder.role.setVisibility(View.INVISIBLE);
                            break;
                    }
                    // The color is set on every bind because a recycled cell may still carry the
                    // highlight color from the signed-in user's cell.
                    holder.role.setTextColor(ThemeManager.getColor(mContext, android.R.attr.textColorTertiary));
                }

                if (ui != null) {
                    UiHelper.loadImage(holder.avatar, ui.avatar, UiHelper.dipToPx(mContext, 7));
                    holder.nick.setText(ui.nick);
                    // The entry is stored on the avatar layout, which is the tag itemClickListener
                    // reads on tap.
                    holder.avatarLayout.setTag(entry);
                    holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                holder.avatarLayout.setOnClickListener(itemClickListener);
            }

            // This cast needs the avatar's parent to be a FrameLayout. Only the height is set, on
            // every bind, to the size computed in the constructor.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.avatar.getLayoutParams();
            params.height = avatarHeight;
            holder.avatar.setLayoutParams(params);

            return convertView;
        }

        @Override
        public void applyTheme(ThemeSetter setter) {
            setter
                    .textColor(R.id.tv_nick, android.R.attr.textColorSecondary)
                    .textColor(R.id.tv_role, android.R.attr.textColorTertiary)
                    .textColor(R.id.tv_role, R.attr.studio_me_in_member_list);
        }

        /**
         * Caches a cell's child views so getView avoids repeated findViewById calls.
         */
        class ViewHolder {
            PaintView avatar;
            EmojiTextView nick;
            TextView role;
            View avatarLayout;
        }
    }
}
