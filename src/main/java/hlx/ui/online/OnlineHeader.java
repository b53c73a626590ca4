/*
 * Builds a header bar with two tappable filter sections, category and version, each opening its
 * own drop-down popup below the header: a grid of categories or a list of versions with refreshing
 * turned off. Taps go through onClick to toggleWindow, which closes the other popup before
 * toggling the tapped one and swaps the arrow icon on the tapped label. Both popups and their
 * dismiss listeners share the scrollable flag, which callers read through getScoll. Theme changes
 * reach both adapters through setupTheme and onThemeChanged.
 */
package hlx.ui.online;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.mctool.R;
import com.simple.colorful.Themeable;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

import hlx.module.resources.Category;

import java.util.ArrayList;

public class OnlineHeader extends LinearLayout implements View.OnClickListener, Themeable {

    private VersionAdapter versionAdapter;
    private CategoryAdapter categoryAdapter;

    private RelativeLayout categoryLayout;
    private RelativeLayout versionLayout;
    private TextView categoryText;
    private TextView versionText;
    PullToRefreshListView pullListView;

    private PopupWindow versionPopup;
    private PopupWindow categoryPopup;

    private PullToRefreshListView listView; //popupwindow中listview
    private GridView categoryGrid;  //popupwindow中gridview
    private Activity mContext;

    /**
     * False from the moment a popup is shown until the last open popup is dismissed; each dismiss
     * listener recomputes it from the other popup's state.
     */
    private boolean scrollable = true;  //标记，当前popwindiow如果是显示状态测listview不能滚动

    /**
     * init() runs before lv is stored, so nothing reached from init may rely on pullListView.
     */
    public OnlineHeader(Activity context, PullToRefreshListView lv) {
        super(context);
        mContext = context;
        init();
        pullListView = lv;
    }

    private void init() {
        // Inflated with attachToRoot false so the layout params are built for this parent, then
        // attached explicitly by addView below.
        View header = LayoutInflater.from(mContext).inflate(R.layout.onlien_header, this, false);
        this.categoryText = (TextView) header.findViewById(R.id.all_category);
        this.versionText = (TextView) header.findViewById(R.id.all_version);
        this.versionLayout = (RelativeLayout) header.findViewById(R.id.rly_all_version);
        this.categoryLayout = (RelativeLayout) header.findViewById(R.id.rly_all_category);

        this.versionLayout.setOnClickListener(this);
        this.categoryLayout.setOnClickListener(this);

        addView(header);

        // Both popups must exist before either is dismissed, because each dismiss listener reads
        // the other popup's isShowing.
        initCategoryPopup();
        initVersionPopup();
    }

    private void initVersionPopup() {
        View s = LayoutInflater.from(mContext).inflate(R.layout.listview, this, false);
        listView = (PullToRefreshListView) s.findViewById(R.id.list_view);
        View transparentArea = s.findViewById(R.id.transparent_area);
        versionAdapter = new VersionAdapter(mContext);
        // Pull-to-refresh is disabled so the version list inside the popup behaves as a plain
        // list.
        listView.setPullToRefreshEnabled(false);
        listView.setAdapter(versionAdapter);
        versionPopup = new PopupWindow(s);
        setupPopup(versionPopup);
        // Tapping the transparent area below the list closes this popup, since setupPopup turns
        // off outside-touch dismissal.
        transparentArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (versionPopup != null && versionPopup.isShowing()) {
                    versionPopup.dismiss();
                }
            }
        });

        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                versionText.setCompoundDrawablesWithIntrinsicBounds(null, null, ThemeManager.getDrawable(mContext, R.attr.down), null);
                // Scrolling is re-enabled only if the category popup is not also open.
                scrollable = !categoryPopup.isShowing();
            }
        });
    }

    private void initCategoryPopup() {
        View s = LayoutInflater.from(mContext).inflate(R.layout.gridview, this, false);
        categoryGrid = (GridView) s.findViewById(R.id.grid_view);
        View transparentArea = s.findViewById(R.id.transparent_area);
        categoryAdapter = new CategoryAdapter(mContext);
        categoryGrid.setAdapter(categoryAdapter);
        categoryPopup = new PopupWindow(s);
        setupPopup(categoryPopup);
        transparentArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                }
            }
        });

        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                categoryText.setCompoundDrawablesWithIntrinsicBounds(null, null, ThemeManager.getDrawable(mContext, R.attr.down), null);
                // Mirrors the version popup's rule: scrolling comes back only when the version
                // popup is closed too.
                scrollable = !versionPopup.isShowing();
            }
        });
    }

    public boolean getScoll() {
        return scrollable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rly_all_category:
                // The grid background is read from the current theme each time before the category
                // popup toggles, so it follows theme switches made while it was closed.
                categoryGrid.setBackgroundDrawable(ThemeManager.getDrawable(mContext, R.attr.home_common_bg));
                toggleWindow(categoryPopup, versionPopup, categoryText);
                break;
            case R.id.rly_all_version:
                toggleWindow(versionPopup, categoryPopup, versionText);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses other first, then toggles current. For example, with the version popup open and
     * category tapped, version closes, category opens below this header and scrollable ends false.
     * The arrow is picked after the toggle from current.isShowing(): up when just opened, down
     * when just closed. Nothing happens if either popup is null.
     */
    private void toggleWindow(PopupWindow current, PopupWindow other, TextView arrow) {
        if (current != null && other != null) {
            if (other.isShowing()) {
                other.dismiss();
            }
            if (current.isShowing()) {
                current.dismiss();
            } else {
                // Setting scrollable after showing means it ends false even if dismissing other
                // has just set it back to true.
                current.showAsDropDown(this);
                scrollable = false;
            }
            arrow.setCompoundDrawablesWithIntrinsicBounds(null, null, ThemeManager.getDrawable(mContext, current.isShowing() ? R.attr.up : R.attr.down),
                    null);
        }
    }


    /**
     * 根据资源的需要设置popupwindow的属性
     *
     * @param pop
     */
    private void setupPopup(PopupWindow pop) {
        // Full width so the drop-down spans the header; the height follows the content.
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置动画效果
        pop.setAnimationStyle(R.style.popupAnim);
        //设置touchable 决定control是否可以点击
        pop.setTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Not focusable and not outside-touchable, so the popup does not take focus and outside
        // taps do not close it; closing is left to the transparent area and toggleWindow.
        pop.setFocusable(false);
        pop.setOutsideTouchable(false);
        // Clipping disabled lets the popup extend past the screen edges instead of being kept
        // inside them.
        pop.setClippingEnabled(false);
    }

    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * Copies the given elements into categories after clearing it, and hands the list to the
     * category adapter; what the second argument means is decided inside that adapter.
     */
    public void setCategory(ArrayList<Category> category) {
        this.categories.clear();
        this.categories.addAll(category);
        categoryAdapter.setData(category, true);
    }

    @Override
    public com.simple.colorful.Colorful.ThemeBuilder setupTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        if (versionAdapter != null) {
            ThemeSetter setter = new ThemeSetter(listView.getRefreshableView());
            setter.addColorfulView(versionAdapter);
            builder.addSetter(setter);
        }

        if (categoryAdapter != null) {
            ThemeSetter setter = new ThemeSetter(categoryGrid);
            setter.addColorfulView(categoryAdapter);
            builder.addSetter(setter);
        }


        builder.background(R.id.ll_all, R.attr.itemBackground)
                .textColor(R.id.all_category, R.attr.mapName)
                .textColor(R.id.all_version, R.attr.mapName)
                .background(R.id.vertical_dividing_line, R.attr.splitZoneCategory)
                .compoundDrawable(R.id.all_category, R.attr.down, CompoundDrawableSetter.POSITION_RIGHT)
                .compoundDrawable(R.id.all_version, R.attr.down, CompoundDrawableSetter.POSITION_RIGHT)
                .background(R.id.dividing_line, R.attr.dividingLine);
        return builder;
    }

    @Override
    public void onThemeChanged() {
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }

        if (versionAdapter != null) {
            versionAdapter.notifyDataSetChanged();
        }
    }
}
