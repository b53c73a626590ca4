/*
 * Renders the profile header as a two-page switcher: a not-logged-in page and a logged-in page
 * with avatar, level arc, nick, gender, titles, scores, up to six medals and a wallpaper area.
 * Callers push data in through setUserBaseInfo or setProfileInfo. setProfileInfo picks a wallpaper
 * mode (banner, sliced images or a translucent space header), stores the profile that click
 * handlers and theme refreshes later read, and, for another user's profile, queries the follow
 * state over HTTP. A one-shot global layout listener measures the info block so the cover image
 * height can be set. Theme changes re-apply colours that depend on the translucent flag and on the
 * follow state.
 */
package com.welvavan.ui.bbs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewSwitcher;

import com.welvavan.bbs.R;
import com.welvavan.data.Medal;
import com.welvavan.data.SessionManager;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.profile.PhotoInfo;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.framework.base.image.Config;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.profile.FollowUserRequest;
import com.welvavan.http.profile.FriendshipRequest;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.ImagePainter;
import com.welvavan.module.ModuleEvent;
import com.welvavan.StatisticsManager;
import com.welvavan.UiHelper;
import com.welvavan.ui.profile.ProfileScoreActivity;
import com.welvavan.utils.CategoryStyles;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.UserDisplayUtils;
import com.welvavan.widget.SliceWallpaper;
import com.welvavan.widget.arcprogressbar.ArcProgressBar;
import com.welvavan.widget.banner.AdInfo;
import com.welvavan.widget.banner.BannerGallery;
import com.welvavan.widget.banner.SimpleImageAdapter;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.Themeable;
import com.simple.colorful.Colorful.ThemeBuilder;
import com.simple.colorful.setter.CompoundDrawableSetter;

import hlx.data.tongji.StatEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * Child 0 of this switcher is the not-logged-in page and child 1 is the logged-in page, because
 * init adds them in that order; setDisplayedChild and getChildAt(1) rely on it.
 */
public class ProfileHeaderLayout extends ViewSwitcher implements Themeable {
    private View loginIcon;
    private View loginText;
    private PaintView avatarView;
    private ArcProgressBar expProgressBar;
    private TextView levelText;
    private EmojiTextView nickText;
    private TextView genderText;
    private TextView expText;
    private TextView integralTitleText;
    private TextView huluText;
    private TextView titleText;
    private TextView studioText;
    private List<PaintView> medalViews;
    private CheckedTextView followText;
    private ImageView complaintIcon;
    private View notLoginSplit;
    private View loginSplit;

    /**
     * The last profile passed to setProfileInfo, or null before that and after logout; click
     * handlers null-check it before opening profile screens.
     */
    private ProfileInfo profileInfo;
    /**
     * Height of the info block, measured after layout; it stays 0 until the layout listener has
     * run, which restoreLayoutListener checks.
     */
    private int profileInfoHeight;
    /**
     * True when the header shows someone else's profile: follow and complaint controls appear, the
     * logged-in page is always shown, and photo clicks open a browser instead of the wallpaper
     * picker.
     */
    private boolean isOther = false;
    private ImageView notLoginWallpaper;
    private ViewAnimator wallpaperSwitcher;
    private PaintView defaultWallpaper;
    private BannerGallery bannerGallery;
    private SliceWallpaper sliceWallpaper;
    private View emptyWallpaperView;
    private Context mContext;
    private ImageView coverImage;
    private int studioId;
    private ImageView placeholderImage;
    private boolean fromHome;

    /**
     * Height of the logged-in page in translucent mode; it starts equal to normalHeight and only
     * setTranslucentHeight changes it.
     */
    private int translucentHeight;
    private int normalHeight;

    private boolean translucent = false;
    /**
     * Last friendship value shown, kept so onThemeChanged can redraw the follow button in the new
     * theme.
     */
    private int friendship;

    public ProfileHeaderLayout(Context context, boolean isOther, boolean fromHome) {
        this(context, null, isOther, fromHome);
    }

    /**
     * mClickListener and layoutListener are field initializers, so they are already set when init
     * runs here; fromHome is assigned after init because only click handlers read it, and those
     * run later.
     */
    public ProfileHeaderLayout(Context context, AttributeSet attrs, boolean isOther, boolean fromHome) {
        super(context, attrs);
        mContext = context;
        this.isOther = isOther;

        init(context);

        this.fromHome = fromHome;
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Pages are inflated without attaching and then added in a fixed order, which gives them
        // indices 0 and 1 in the switcher.
        View notLoginView = inflater.inflate(R.layout.include_profile_header_not_login, this, false);
        View loginView = inflater.inflate(R.layout.include_profile_header_logined, this, false);
        addView(notLoginView);
        addView(loginView);

        // Heights of views are 0 before the first layout pass, so the cover height is computed
        // again once layout has happened.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        notLoginWallpaper = (ImageView) notLoginView.findViewById(R.id.iv_wallpaper_not_login);
        // Looked up from the whole switcher, not one page; its four children are used by index: 0
        // default wallpaper, 1 banner, 2 sliced wallpaper, 3 empty view.
        wallpaperSwitcher = (ViewAnimator) findViewById(R.id.container_wallpaper);
        defaultWallpaper = (PaintView) wallpaperSwitcher.getChildAt(0);
        defaultWallpaper.setOnClickListener(mClickListener);

        bannerGallery = (BannerGallery) wallpaperSwitcher.getChildAt(1);
        bannerGallery.setIndicatorVisible(false);
        bannerGallery.getGallery().setLoader(new SimpleImageAdapter.ImageLoader2() {
            @Override
            public void load(String imageUrl, PaintView imageView) {
                imageView.setUri(UtilUri.getUriOrNull(imageUrl))
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .placeHolder(R.drawable.loading_grey)
                        .fadeDuration(0)
                        .setImageLoader(ImagePainter.getInstance().getImageLoader());
            }
        });
        bannerGallery.getGallery().setInterval(3000);
        bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery position is reduced modulo the photo count to an index into the
                // photo list, e.g. position 7 with 3 photos gives photo 1.
                int photoPosition = position % profileInfo.getPhotos().size();
                showPhotoAt(photoPosition);
            }
        });

        sliceWallpaper = (SliceWallpaper) wallpaperSwitcher.getChildAt(2);
        sliceWallpaper.setImageClickListener(new SliceWallpaper.ImageClickListener() {
            @Override
            public void onImageClick(int position, List<String> data) {
                showPhotoAt(position);
            }
        });

        emptyWallpaperView = wallpaperSwitcher.getChildAt(3);
        emptyWallpaperView.setOnClickListener(mClickListener);

        loginText = notLoginView.findViewById(R.id.tv_login);
        loginIcon = notLoginView.findViewById(R.id.iv_login);
        loginText.setOnClickListener(mClickListener);
        loginIcon.setOnClickListener(mClickListener);

        notLoginSplit = notLoginView.findViewById(R.id.split_header);
        loginSplit = loginView.findViewById(R.id.split_header);

        avatarView = (PaintView) loginView.findViewById(R.id.avatar);
        avatarView.placeHolder(R.drawable.app_icon)
                .oval()
                .borderColor(getResources().getColor(R.color.white),
                        DisplayUtils.convertDpToPixel(2.0F, getContext()))
                .fadeDuration(0);

        expProgressBar = (ArcProgressBar) loginView.findViewById(R.id.progress_lv);
        expText = (TextView) loginView.findViewById(R.id.profile_exp);
        levelText = (TextView) loginView.findViewById(R.id.tv_lv);
        nickText = (EmojiTextView) loginView.findViewById(R.id.profile_nick);
        genderText = (TextView) loginView.findViewById(R.id.profile_gender);
        titleText = (TextView) loginView.findViewById(R.id.profile_title);
        integralTitleText = (TextView) loginView.findViewById(R.id.profile_integral_title);
        huluText = (TextView) loginView.findViewById(R.id.profile_hulu);
        coverImage = (ImageView) loginView.findViewById(R.id.iv_cover);
        studioText = (TextView) loginView.findViewById(R.id.studio);
        medalViews = new ArrayList<>();
        medalViews.add((PaintView) loginView.findViewById(R.id.iv_medal1));
        medalViews.add((PaintView) loginView.findViewById(R.id.iv_medal2));
        medalViews.add((PaintView) loginView.findViewById(R.id.iv_medal3));
        medalViews.add((PaintView) loginView.findViewById(R.id.iv_medal4));
        medalViews.add((PaintView) loginView.findViewById(R.id.iv_medal5));
        medalViews.add((PaintView) loginView.findViewById(R.id.iv_medal6));
        followText = (CheckedTextView) loginView.findViewById(R.id.tv_follow);
        complaintIcon = (ImageView) loginView.findViewById(R.id.iv_complaint);

        // For another user the follow button starts in the "not followed" style (friendship 0)
        // until requestFriendship returns.
        if (isOther) {
            followText.setVisibility(VISIBLE);
            complaintIcon.setVisibility(VISIBLE);
            showFriendship(0);
        } else {
            followText.setVisibility(GONE);
            complaintIcon.setVisibility(GONE);
        }

        avatarView.setOnClickListener(mClickListener);
        followText.setOnClickListener(mClickListener);
        studioText.setOnClickListener(mClickListener);
        huluText.setOnClickListener(mClickListener);
        integralTitleText.setOnClickListener(mClickListener);

        // Both heights start from the same dimension, so the page height only changes with the
        // mode after setTranslucentHeight is called.
        translucentHeight = normalHeight = getResources().getDimensionPixelOffset(R.dimen.profile_header_height);

        // Sets the visible page and the initial colours before any profile data arrives.
        updateLoginState();
        applyTheme();
    }

    /**
     * Also called by the layout listener itself, which makes the measurement run once per
     * registration.
     */
    public void uninit() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Measures the info block after the first layout, sizes the cover and then unregisters
            // itself; restoreLayoutListener can register it again while the measured height is
            // still 0.
            profileInfoHeight = findViewById(R.id.rl_profile_info).getHeight();
            updateCoverHeight();
            uninit();
        }
    };

    /**
     * For another user every photo URL is collected so the browser opens at the clicked position;
     * for the own profile the wallpaper picker is opened with mode 1, while the empty and default
     * wallpaper clicks open it with mode 0.
     */
    private void showPhotoAt(int position) {
        if (isOther) {
            ArrayList<String> urls = new ArrayList<>();
            for (AdInfo info : profileInfo.getPhotos()) {
                urls.add(info.url);
            }
            UiHelper.openPhotoBrowser(getContext(), urls, position);
        } else {
            UiHelper.openWallpaperPicker(getContext(), 1, profileInfo, fromHome);
        }
    }

    /**
     * The theme is re-applied only when the flag really changes, so repeated calls with the same
     * value do no view work.
     */
    private void setTranslucent(boolean translucent) {
        if (this.translucent != translucent) {
            this.translucent = translucent;
            applyTheme();
        }
    }

    /**
     * Heights are updated before colours because the cover height depends on the translucent flag;
     * in translucent mode the wallpaper area switches to the empty view (child 3).
     */
    private void applyTheme() {
        updateHeaderHeight();
        updateCoverHeight();

        if (translucent) {
            wallpaperSwitcher.setDisplayedChild(3);
        }

        // Each colour comes from a theme attribute that has a translucent and a normal variant, so
        // the header follows the current theme in both modes.
        int attr = translucent ? R.attr.backgroundProfileHeaderTranslucent : R.attr.backgroundProfileHeader;
        coverImage.setBackgroundColor(ThemeManager.getColor(getContext(), attr));
        attr = translucent ? R.attr.backgroundColorProfileExpTranslucent : R.attr.backgroundColorProfileExp;
        expProgressBar.setBackgroundArcColor(ThemeManager.getColor(getContext(), attr));
        attr = translucent ?
                R.attr.backgroundColorProfileExpNextTranslucent : R.attr.backgroundColorProfileExpNext;
        expProgressBar.setProgressBgColor(ThemeManager.getColor(getContext(), attr));
        // The current-progress arc colour is the same in both modes.
        expProgressBar.setProgressArcColor(ThemeManager.getColor(getContext(), R.attr.backgroundColorProfileExpNow));

        attr = translucent ? R.attr.splitColorProfileTranslucent : R.attr.splitColor;
        int splitColor = ThemeManager.getColor(getContext(), attr);
        notLoginSplit.setBackgroundColor(splitColor);
        loginSplit.setBackgroundColor(splitColor);
    }

    private void updateHeaderHeight() {
        int length = translucent ? translucentHeight : normalHeight;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, length);
        // Replaces the logged-in page's layout params outright, so only its width and height
        // apply; a FrameLayout type is used because the switcher is a FrameLayout.
        getChildAt(1).setLayoutParams(lp);
    }

    /**
     * The cover image reaches from the nick text to the bottom of the info block. Example with a
     * 300 px block, nick top 120, nick bottom 160 and 4 dp = 8 px: translucent gives 300 - 160 - 8
     * = 132, normal gives 300 - 120 + 8 = 188.
     */
    private void updateCoverHeight() {
        profileInfoHeight = findViewById(R.id.rl_profile_info).getHeight();
        int spacing = DisplayUtils.dipToPx(getContext(), 4);
        if (translucent) {
            coverImage.setMinimumHeight(profileInfoHeight - nickText.getBottom() - spacing);
        } else {
            coverImage.setMinimumHeight(profileInfoHeight - nickText.getTop() + spacing);
        }
    }

    /**
     * Another user's profile always shows the logged-in page, whatever the session state;
     * otherwise the session decides.
     */
    public void updateLoginState() {
        if (isOther || SessionManager.getInstance().isLoggedIn()) {
            setDisplayedChild(1);
        } else {
            setDisplayedChild(0);
        }
    }

    /**
     * A lighter update from basic user data: avatar, nick, age, gender, level, identity title and
     * credits. It does not store the profile or touch exp, medals or the wallpaper, and null input
     * leaves the view unchanged.
     */
    public void setUserBaseInfo(UserBaseInfo info) {
        if (info != null) {

            avatarView.setUri(UtilUri.getUriOrNull(info.getAvatar()),
                    Config.NetFormat.FORMAT_160).setImageLoader(ImagePainter.getInstance().getImageLoader());
            // The nick is cut by StringUtils.ellipsize with a limit of 8.
            nickText.setText(StringUtils.ellipsize(info.getNick(), 8));
            genderText.setText(String.valueOf(info.getAge()));
            genderText.setTextColor(UserDisplayUtils.getGenderColor(getContext(), info.getGender()));
            genderText.setCompoundDrawablesWithIntrinsicBounds(
                    UserDisplayUtils.getGenderDrawable(getContext(), info.getGender()), null, null,
                    null);
            levelText.setText(getContext().getResources().getString(R.string.profile_level, info.getLevel()));
            // An empty identity title hides the tag; otherwise the tag gets a drawn background in
            // the identity colour.
            if (UtilsFunction.empty(info.getIdentityTitle())) {
                titleText.setVisibility(GONE);
            } else {
                titleText.setVisibility(VISIBLE);
                titleText.setText(info.getIdentityTitle());

                Drawable drawable = CategoryStyles.createTagDrawable(getContext(), info.getIdentityColor(), 2);
                CategoryStyles.setTextBackground(titleText, drawable);
            }

            huluText.setText(getResources().getString(R.string.format_hulu_count, info.getCredits()));
        }
    }

    public void setProfileInfo(ProfileInfo info) {
        if (info != null) {
            // The wallpaper mode is applied from the argument before the field is updated;
            // applyMode reads only its argument, not profileInfo.
            applyMode(info);

            profileInfo = info;
            avatarView.setUri(UtilUri.getUriOrNull(info.getAvatar()),
                    Config.NetFormat.FORMAT_160).setImageLoader(
                    ImagePainter.getInstance().getImageLoader());
            expProgressBar.setMaxValue(info.getNextExp());
            expProgressBar.setCurrentValue(info.getExp());
            expText.setText(getResources().getString(R.string.profile_exp, info.getExp(), info.getNextExp()));
            levelText.setText(getContext().getResources().getString(R.string.profile_level, info.getLevel()));
            nickText.setText(StringUtils.ellipsize(info.getNick(), 8));
            // In space mode (model 2 with space data) the nick takes the space colour string,
            // falling back to the theme's secondary text colour when it cannot be parsed.
            if (profileInfo.model == 2 && profileInfo.space != null) {
                nickText.setTextColor(parseColorOrDefault(profileInfo.space.color));
            } else {
                int color = ThemeManager.getColor(getContext(), android.R.attr.textColorSecondary);
                nickText.setTextColor(color);
            }
            genderText.setText(String.valueOf(info.getAge()));
            genderText.setTextColor(UserDisplayUtils.getGenderColor(getContext(), info.getGender()));
            genderText.setCompoundDrawablesWithIntrinsicBounds(
                    UserDisplayUtils.getGenderDrawable(getContext(), info.getGender()), null, null,
                    null);

            String nickTitle;
            // A nonempty integralNick replaces the numeric score; otherwise the score is shown
            // with negatives clamped to 0, e.g. -5 shows "0".
            if (UtilsFunction.empty(profileInfo.integralNick)) {
                long integral = profileInfo.getIntegral() < 0 ? 0 : profileInfo.getIntegral();
                nickTitle = String.valueOf(integral);
            } else {
                nickTitle = profileInfo.integralNick;
            }

            if (UtilsFunction.empty(profileInfo.getIdentityTitle())) {
                titleText.setVisibility(GONE);
            } else {
                titleText.setVisibility(VISIBLE);
                titleText.setText(profileInfo.getIdentityTitle());

                Drawable drawable = CategoryStyles.createTagDrawable(getContext(), profileInfo.getIdentityColor(), 2);
                CategoryStyles.setTextBackground(titleText, drawable);
            }

            integralTitleText.setText(nickTitle);
            huluText.setText(getResources().getString(R.string.format_hulu_count, info.getCredits()));
            updateMedals();
            // Friendship is queried only for another user, after profileInfo is set, because
            // requestFriendship reads its user id.
            if (isOther) {
                requestFriendship();
            }
            // Heights are recomputed last because applyMode and the new text may have changed the
            // mode and the nick position.
            updateLoginState();
            updateHeaderHeight();
            updateCoverHeight();
        }
    }

    /**
     * Any exception from Color.parseColor, such as for a malformed or missing string, falls back
     * to the theme's secondary text colour.
     */
    private int parseColorOrDefault(String color) {
        int finalColor;
        try {
            finalColor = Color.parseColor(color);
        } catch (Exception e) {
            finalColor = ThemeManager.getColor(getContext(), android.R.attr.textColorSecondary);
        }

        return finalColor;
    }

    private void applyMode(ProfileInfo info) {
        if (info != null) {
            // 0: banner, 1: sliced wallpaper, 2: translucent space header
            int mode = info.model;
            // Other model values, or mode 2 without space data, leave the current wallpaper and
            // translucency as they are.
            if (mode == 0) {
                showBanner(info);
            } else if (mode == 1) {
                showSliceWallpaper(info);
            } else if (mode == 2 && info.space != null) {
                setTranslucent(true);
            }
        }
    }

    public boolean isTranslucent() {
        return translucent;
    }

    private void showDefaultWallpaper() {
        wallpaperSwitcher.setDisplayedChild(0);
        setTranslucent(false);
    }

    private void showSliceWallpaper(ProfileInfo info) {
        // The sliced layout needs at least three photos; with two or fewer it falls back to the
        // banner, which in turn falls back to the default wallpaper when there are none.
        if (info == null || info.getPhotos() == null || info.getPhotos().size() <= 2) {
            showBanner(info);
        } else {
            // Translucency is cleared first because applyTheme would otherwise switch the
            // wallpaper area to the empty view.
            setTranslucent(false);
            wallpaperSwitcher.setDisplayedChild(2);
            List<PhotoInfo> photos = info.getPhotos();
            List<String> urls = new ArrayList<>();
            for (PhotoInfo photo : photos) {
                urls.add(photo.url);
            }

            // The sliced wallpaper takes plain URLs, so each photo is reduced to its url field.
            sliceWallpaper.setImageUrls(urls, false);
            sliceWallpaper.startAnimation();
        }
    }

    public void showBanner(ProfileInfo info) {
        if (info == null || UtilsFunction.empty(info.getPhotos())) {
            showDefaultWallpaper();
        } else {
            setTranslucent(false);
            // The photos are copied into a new AdInfo list before being given to the gallery.
            List<AdInfo> bannerInfo = new ArrayList<>();
            wallpaperSwitcher.setDisplayedChild(1);
            bannerInfo.addAll(info.getPhotos());
            bannerGallery.setData(bannerInfo);
        }
    }

    /**
     * Six slots are filled in list order; medals past the sixth are not shown, and unused slots
     * become INVISIBLE, so they keep their space in the layout.
     */
    private void updateMedals() {
        if ((profileInfo == null || UtilsFunction.empty(profileInfo.getMedalList()))) {
            for (int i = 0; i < medalViews.size(); i++) {
                PaintView medalView = medalViews.get(i);
                medalView.setVisibility(INVISIBLE);
            }
        } else {
            List<Medal> medals = profileInfo.getMedalList();
            for (int i = 0; i < medalViews.size(); i++) {
                PaintView medalView = medalViews.get(i);
                if (i < medals.size()) {
                    medalView.setVisibility(VISIBLE);
                    medalView.setImageUrl(medals.get(i).getUrl(), ImagePainter.getInstance().getImageLoader());
                    // Only filled slots get the click listener, so an empty slot never opens the
                    // medal list from this call.
                    medalView.setOnClickListener(mClickListener);
                } else {
                    medalView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Shows the not-logged-in page and drops the stored profile, so the null-checked click
     * handlers do nothing until new data arrives; the translucent mode is cleared as well.
     */
    public void logout() {
        setDisplayedChild(0);
        profileInfo = null;
        setTranslucent(false);
    }

    /**
     * Only the page height is updated here; the new value is used whenever the header is or
     * becomes translucent.
     */
    public void setTranslucentHeight(int length) {
        translucentHeight = length;
        updateHeaderHeight();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // All header clicks come here and are told apart by view id.
            if (id == R.id.tv_login || id == R.id.iv_login) {
                UiHelper.openLogin(getContext());
            } else if (id == R.id.wallpaper_empty || id == R.id.iv_wallpaper_default) {
                // The wallpaper picker opens only for the user's own, loaded profile.
                if (profileInfo != null && !isOther) {
                    UiHelper.openWallpaperPicker(getContext(), 0, profileInfo, fromHome);
                }
            } else if (id == R.id.avatar) {
                if (!isOther && profileInfo != null) {
                    UiHelper.openAvatar(getContext(), profileInfo);
                }
            } else if (id == R.id.tv_follow) {
                if (profileInfo != null) {
                    // The requested state is the opposite of the button's checked state, so a
                    // followed user is unfollowed.
                    follow(!followText.isChecked());
                }
            } else if (id == R.id.profile_hulu) {
                // Both score links pass profileInfo without a null check, together with the score
                // type to show.
                UiHelper.openScoreDetail(getContext(), profileInfo, ProfileScoreActivity.HULU_TYPE);
            } else if (id == R.id.profile_integral_title) {
                UiHelper.openScoreDetail(getContext(), profileInfo, ProfileScoreActivity.TL_TYPE);
            } else if (id == R.id.iv_medal1 || id == R.id.iv_medal2 || id == R.id.iv_medal3
                    || id == R.id.iv_medal4 || id == R.id.iv_medal5 || id == R.id.iv_medal6) {
                // Any medal slot opens the full medal list, not the tapped medal.
                UiHelper.openMedals(getContext(), profileInfo.getMedalList(), 1);
            } else if (id == R.id.studio) {
                // A studio id of 0 means no studio, so the click is ignored; otherwise the click
                // is tracked and a module event carrying the studio id is posted on the UI thread.
                if (studioId != 0) {
                    StatisticsManager.getInstance().trackEvent(StatEvents.PROFILE_STUDIO_CLICK);
                    EventNotifyCenter.notifyEventUiThread(ModuleEvent.class, 3585, mContext, studioId);
                }
            }
        }
    };

    /** Asks the backend whether the user follows the one shown (1), both follow each other (2) or neither (0). */
    private void requestFriendship() {
        // The request is final so the listener can read the friendship value from it after it
        // completes.
        final FriendshipRequest request = new FriendshipRequest();
        request.setUserId(profileInfo.getUserID());
        request.setListener(new FriendshipListener() {
            @Override
            public void onFinish(HttpResult result) {
                // Only a result with status 1 updates the button; other results keep the previous
                // state.
                if (result.getStatus() == 1) {
                    showFriendship(request.getFriendship());
                }
            }
        });
        request.execute();
    }

    /** Follows or unfollows the user shown; the button then shows the friendship the backend holds. */
    private void follow(boolean following) {
        // The button is not changed locally; on success the friendship is fetched again, so the
        // button shows what the backend reports.
        FollowUserRequest request = new FollowUserRequest();
        request.setUserId(profileInfo.getUserID());
        request.setFollowing(following);
        request.setListener(new FriendshipListener() {
            @Override
            public void onFinish(HttpResult result) {
                if (result.getStatus() == 1) {
                    requestFriendship();
                } else {
                    // On failure the backend's error message is shown as a toast and the button
                    // keeps its state.
                    UiHelper.showToast(getContext(), result.getErrorMsg());
                }
            }
        });
        request.execute();
    }

    /** The follow button in the header's style for a friendship: follow, followed or mutual. */
    private void showFriendship(int friendship) {
        // Any nonzero value counts as followed (checked); 1 shows "followed" and every other
        // nonzero value shows "mutual".
        this.friendship = friendship;
        boolean followed = friendship != 0;
        followText.setChecked(followed);
        followText.setText(friendship == 0 ? R.string.space_follow : friendship == 1 ? R.string.space_followed : R.string.space_mutual_follow);
        followText.setTextColor(ThemeManager.getColor(getContext(),
                followed ? R.attr.attention_text_color_type_2 : R.attr.attention_text_color_type_1));
        followText.setBackgroundDrawable(ThemeManager.getDrawable(getContext(),
                followed ? R.attr.bg_attention_fans_type_2 : R.attr.bg_attention_fans_type_1));
        followText.setCompoundDrawablesWithIntrinsicBounds(ThemeManager.getDrawable(getContext(), friendship == 0 ? R.attr.space_ic_follow
                : friendship == 1 ? R.attr.space_ic_followed : R.attr.space_ic_mutual_follow), null, null, null);
    }

    /**
     * Success and failure callbacks are left empty so subclasses only have to handle onFinish,
     * which the requests above check by status.
     */
    private abstract static class FriendshipListener implements HttpResultListener {
        @Override
        public void onSuccess(HttpResult result) {
        }

        @Override
        public void onFailure(HttpResult result) {
        }
    }

    /**
     * The sliced animation only restarts when the sliced wallpaper is visible and the header is
     * not translucent.
     */
    public void startAnimation() {
        if (wallpaperSwitcher.getDisplayedChild() == 2 && !translucent) {
            sliceWallpaper.startAnimation();
        }
    }

    public void stopAnimation() {
        sliceWallpaper.stopAnimation();
    }

    @Override
    public ThemeBuilder setupTheme(ThemeBuilder builder) {
        // Registers the views whose brightness, colours, backgrounds and drawables the theme
        // framework swaps on a theme change. The follow button is registered with both variants of
        // each attribute, so onThemeChanged redraws it for the current friendship.
        builder.brightness(defaultWallpaper, R.attr.valBrightness)
                .brightnessById(R.id.iv_login, R.attr.valBrightness)
                .brightnessById(R.id.iv_slice_1, R.attr.valBrightness)
                .brightnessById(R.id.iv_slice_2, R.attr.valBrightness)
                .brightnessById(R.id.iv_slice_3, R.attr.valBrightness)
                .brightness(notLoginWallpaper, R.attr.valBrightness)
                .brightness(avatarView, R.attr.valBrightness)
                .textColor(levelText, android.R.attr.textColorPrimaryInverse)
                .background(levelText, R.attr.backgroundProfileButtonLv)
                .textColor(titleText, android.R.attr.textColorPrimaryInverse)
                .textColor(studioText, R.attr.studio_text)
                .textColor(integralTitleText, R.attr.textColorProfileTitle)
                .textDrawable(integralTitleText, R.attr.drawableProfileTitle, CompoundDrawableSetter.POSITION_LEFT)
                .textDrawable(studioText, R.attr.studio_drawable_left, CompoundDrawableSetter.POSITION_LEFT)
                .textColor(huluText, R.attr.textColorProfileHulu)
                .textDrawable(huluText, R.attr.drawableProfileHulu, CompoundDrawableSetter.POSITION_LEFT)
                .textColor(followText, R.attr.attention_text_color_type_1)
                .textColor(followText, R.attr.attention_text_color_type_2)
                .background(followText, R.attr.bg_attention_fans_type_1)
                .background(followText, R.attr.bg_attention_fans_type_2)
                .textDrawable(followText, R.attr.space_ic_follow, CompoundDrawableSetter.POSITION_LEFT)
                .textDrawable(followText, R.attr.space_ic_followed, CompoundDrawableSetter.POSITION_LEFT)
                .textDrawable(followText, R.attr.space_ic_mutual_follow, CompoundDrawableSetter.POSITION_LEFT)
                .background(expText, R.attr.backgroundProfileExp)
                .background(studioText, R.attr.studio_bg)
                .brightnessById(R.id.iv_medal1, R.attr.valBrightness)
                .brightnessById(R.id.iv_medal2, R.attr.valBrightness)
                .brightnessById(R.id.iv_medal3, R.attr.valBrightness)
                .brightnessById(R.id.iv_medal4, R.attr.valBrightness)
                .brightnessById(R.id.iv_triangle_exp, R.attr.valBrightness);
        return builder;
    }

    /**
     * Redraws what the builder cannot cover: colours that depend on the translucent flag, the
     * follow button's state style and gender colours from the stored profile; the banner is
     * reloaded so its images are drawn again under the new theme.
     */
    @Override
    public void onThemeChanged() {
        applyTheme();
        showFriendship(friendship);

        if (profileInfo != null) {
            genderText.setTextColor(UserDisplayUtils.getGenderColor(getContext(),
                    profileInfo.getGender()));
            genderText.setCompoundDrawablesWithIntrinsicBounds(
                    UserDisplayUtils.getGenderDrawable(getContext(), profileInfo.getGender()),
                    null, null,
                    null);
        }

        bannerGallery.reloadData();
    }

    public void setLoginEnabled(boolean enable) {
        // Disabling hides the login text but keeps its space (INVISIBLE); the icon stays visible
        // and only loses its click listener.
        if (enable) {
            loginText.setOnClickListener(mClickListener);
            loginIcon.setOnClickListener(mClickListener);
            loginText.setVisibility(VISIBLE);
        } else {
            loginText.setOnClickListener(null);
            loginIcon.setOnClickListener(null);
            loginText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Registers the one-shot measurement again only while no height has been measured yet, e.g.
     * when earlier layouts happened while the block had no size.
     */
    public void restoreLayoutListener() {
        if (profileInfoHeight == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * A studio id of 0 hides the studio link, which also makes its click handler do nothing.
     */
    public void setStudioId(int sid) {
        studioId = sid;
        studioText.setVisibility(sid == 0 ? GONE : VISIBLE);
    }
}
