package com.welvavan;

import android.app.Activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

import com.welvavan.cache.ImageLoader;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.module.news.NewsItem;
import com.welvavan.ui.area.news.NewsDetailActivity;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.ui.base.ActivityStack;
import com.welvavan.ui.picture.PictureChooserActivity;
import com.welvavan.ui.base.WapActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.data.Medal;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.mctool.PlayerArchieveActivity;
import com.welvavan.utils.AvatarPicker;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.data.profile.PhotoInfo;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.data.TagInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.ui.bbs.TopicListDrawerActivity;
import com.welvavan.ui.bbs.TopicDetailActivity;
import com.welvavan.ui.bbs.CategoryDetailActivity;
import com.welvavan.ui.bbs.DarenListActivity;
import com.welvavan.ui.bbs.RemindUserPickerActivity;
import com.welvavan.ui.bbs.ScoreListActivity;
import com.welvavan.studio.CreateStudioActivity;
import com.welvavan.ui.bbs.TopicSearchActivity;
import com.welvavan.ui.other.WarningWapActivity;
import com.welvavan.ui.bbs.PublishTopicActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.ui.discovery.MessageCenterActivity;
import com.welvavan.ui.discovery.SettingActivity;
import com.welvavan.data.profile.GiftInfo;
import com.welvavan.module.profile.SpaceItem;
import com.welvavan.ui.profile.ExchangeGiftActivity;
import com.welvavan.ui.profile.ExchangeRecordActivity;
import com.welvavan.ui.profile.ProfileActivity;
import com.welvavan.ui.mctool.ProfileResFragment;
import com.welvavan.ui.mctool.ProfileResListActivity;
import com.welvavan.ui.profile.SpaceStyleActivity;
import com.welvavan.ui.profile.SpaceStyleDetailActivity;
import com.welvavan.ui.profile.ProfileCommentListActivity;
import com.welvavan.ui.profile.ProfileFavorActivity;
import com.welvavan.ui.profile.ProfileFriendListActivity;
import com.welvavan.ui.profile.ProfileReadTopicListActivity;
import com.welvavan.ui.profile.ProfileScoreActivity;
import com.welvavan.ui.profile.ProfileTopicListActivity;
import com.welvavan.widget.picviewer.PictureViewerActivity;
import com.welvavan.ui.loginAndRegister.LoginActivity;

/**
 * Opens the app's screens and shows its short messages.
 */
public class UiHelper {

    public static void showToast(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    /** A longer message, shown while the given screen is open. */
    public static void showTips(Activity activity, String msg) {
        if (activity != null && msg != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    /** The message centre; it reads the messages itself, which clears the counts. */
    public static void openMessages(Context context, MsgCounts counts) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    public static void startMessageActivity(Context context, int type) {
        openMessages(context, HTApplication.getMsgCounts());
    }

    /**
     * Shows the picture at url in view with its corners rounded by roundPx: a PaintView loads
     * it through the image pipeline (a new load replaces its last one), another ImageView
     * through the older loader.
     */
    public static void loadImage(ImageView view, String url, float roundPx) {
        if (view instanceof PaintView) {
            ((PaintView) view).setUri(UtilUri.getUriOrNull(url)).radius(roundPx)
                    .setImageLoader(ImagePainter.getInstance().getImageLoader());
        } else {
            ImageLoader.getInstance().displayImage(view, 0, url, roundPx);
        }
    }

    /** The other names callers give loadImage. */
    public static void displayImage(ImageView view, String url, float roundPx) {
        loadImage(view, url, roundPx);
    }

    public static void loadAvatar(ImageView view, String url, float roundPx) {
        loadImage(view, url, roundPx);
    }

    public static void displayAvatar(ImageView view, String url, float roundPx) {
        loadImage(view, url, roundPx);
    }

    public static void loadRoundImage(ImageView view, String url, float roundPx) {
        loadImage(view, url, roundPx);
    }

    public static void loadRoundedImage(ImageView view, String url, float roundPx) {
        loadImage(view, url, roundPx);
    }

    public static void loadRoundedIcon(ImageView view, String url, float roundPx) {
        loadImage(view, url, roundPx);
    }

    /** The picture at url decoded at about width x height (0: not limited that way). */
    public static void displayImage(PaintView view, String url, int width, int height) {
        view.setUri(UtilUri.getUriOrNull(url)).resize(width, height)
                .setImageLoader(ImagePainter.getInstance().getImageLoader());
    }

    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void openLogin(Context context) {
        startLogin(context);
    }

    /** The login screen; after a login it closes with resultCode. */
    public static void openLoginForResult(Activity activity, int requestCode, int resultCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_RESULT_CODE, resultCode), requestCode);
    }

    public static void startSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /** A user's profile; user (may be null) fills the header until the profile has loaded. */
    public static void startProfile(Context context, long userId, UserBaseInfo user) {
        context.startActivity(new Intent(context, ProfileActivity.class)
                .putExtra(ProfileActivity.EXTRA_USER_ID, userId).putExtra(ProfileActivity.EXTRA_USER, (Parcelable) user));
    }

    public static void startTopics(Context context, long userId) {
        context.startActivity(new Intent(context, ProfileTopicListActivity.class).putExtra("userid", userId));
    }

    public static void startComments(Context context, long userId) {
        context.startActivity(new Intent(context, ProfileCommentListActivity.class).putExtra("userid", userId));
    }

    public static void startFavorites(Context context, long userId) {
        context.startActivity(new Intent(context, ProfileFavorActivity.class).putExtra("userid", userId));
    }

    public static void startViewHistory(Context context) {
        context.startActivity(new Intent(context, ProfileReadTopicListActivity.class));
    }

    /** A user's album: the photos of the profile, from the first. */
    public static void startAlbums(Context context, ProfileInfo profile, boolean isOther) {
        ArrayList<String> urls = new ArrayList<String>();
        for (PhotoInfo photo : profile.getPhotos()) {
            urls.add(photo.url);
        }
        openPhotoBrowser(context, urls, 0);
    }

    public static void openPhotoBrowser(Context context, ArrayList<String> urls, int index) {
        context.startActivity(new Intent(context, PictureViewerActivity.class)
                .putExtra("urlArray", urls.toArray(new String[0])).putExtra("index", index));
    }

    public static void openScoreDetail(Context context, ProfileInfo profile, int type) {
        context.startActivity(new Intent(context, ProfileScoreActivity.class)
                .putExtra(ProfileScoreActivity.EXTRA_PROFILE, (Parcelable) profile).putExtra(ProfileScoreActivity.EXTRA_TYPE, type));
    }

    public static int dipToPx(Context context, int dip) {
        return DisplayUtils.dipToPx(context, dip);
    }

    public static void showSuccessTip(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showFailureTip(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showErrorTip(Context context, String msg) {
        showToast(context, msg);
    }

    /** The studio creation form, once the check that the user may create one has passed. */
    public static void startCreateStudio(Context context, Object data, boolean check) {
        context.startActivity(new Intent(context, CreateStudioActivity.class));
    }

    /** The space styles; mode 0 opens the recommended ones, any other the own photos. */
    public static void openWallpaperPicker(Context context, int mode, ProfileInfo profile, boolean fromHome) {
        context.startActivity(new Intent(context, SpaceStyleActivity.class)
                .putExtra(SpaceStyleActivity.EXTRA_PAGE_INDEX, mode)
                .putExtra(SpaceStyleActivity.EXTRA_PROFILE_INFO, (Parcelable) profile)
                .putExtra(SpaceStyleActivity.EXTRA_FROM_HOME, fromHome));
    }

    public static void startSpaceStyleDetail(Context context, int position, boolean fromHome, ArrayList<SpaceItem> styles) {
        context.startActivity(new Intent(context, SpaceStyleDetailActivity.class)
                .putExtra(SpaceStyleDetailActivity.EXTRA_SPACE_STYLE_POSITION, position)
                .putExtra(SpaceStyleDetailActivity.EXTRA_FROM_HOME, fromHome)
                .putParcelableArrayListExtra(SpaceStyleDetailActivity.EXTRA_SPACE_STYLES, styles));
    }

    /** After a style is applied the style screens close and the profile shows it. */
    public static void afterSpaceStyleApplied(Activity activity) {
        ActivityStack.getInstance().finishAllOf(SpaceStyleDetailActivity.class);
        ActivityStack.getInstance().finishAllOf(SpaceStyleActivity.class);
    }

    public static void afterSpaceStyleAppliedFromHome(Activity activity) {
        afterSpaceStyleApplied(activity);
    }

    public static void startExchangeGift(Context context, GiftInfo gift, long credits) {
        context.startActivity(new Intent(context, ExchangeGiftActivity.class)
                .putExtra(ExchangeGiftActivity.EXTRA_GIFT, gift).putExtra(ExchangeGiftActivity.EXTRA_CREDITS, credits));
    }

    public static void startExchangeRecord(Context context) {
        context.startActivity(new Intent(context, ExchangeRecordActivity.class));
    }

    /** The picture chooser for up to max pictures; the selection comes back to requestCode. */
    public static void startPictureChooser(Activity activity, int requestCode, int max, List<PictureUnit> selection) {
        activity.startActivityForResult(new Intent(activity, PictureChooserActivity.class)
                .putExtra(PictureChooserActivity.EXTRA_MAX_COUNT, max)
                .putParcelableArrayListExtra(PictureChooserActivity.EXTRA_CURRENT_SELECTED,
                        selection == null ? null : new ArrayList<PictureUnit>(selection)), requestCode);
    }

    public static void startPicturePicker(Activity activity, int requestCode, int max, List<PictureUnit> selection) {
        startPictureChooser(activity, requestCode, max, selection);
    }

    /** A news article. */
    public static void startNewsDetail(Context context, NewsItem news) {
        context.startActivity(new Intent(context, NewsDetailActivity.class).putExtra(NewsDetailActivity.EXTRA_NEWS, news));
    }

    /** The users a user follows. */
    public static void startIdols(Context context, long userId) {
        context.startActivity(new Intent(context, ProfileFriendListActivity.class)
                .putExtra(ProfileFriendListActivity.EXTRA_USER_ID, userId).putExtra(ProfileFriendListActivity.EXTRA_FOLLOWING, true));
    }

    /** A user's fans. */
    public static void startFans(Context context, long userId) {
        context.startActivity(new Intent(context, ProfileFriendListActivity.class)
                .putExtra(ProfileFriendListActivity.EXTRA_USER_ID, userId).putExtra(ProfileFriendListActivity.EXTRA_FOLLOWING, false));
    }

    /** A user's medals, large, from the one at index. */
    public static void openMedals(Context context, List<Medal> medals, int index) {
        ArrayList<String> urls = new ArrayList<String>();
        for (Medal medal : medals) {
            urls.add(medal.getUrl());
        }
        openPhotoBrowser(context, urls, index);
    }

    /** The player's achievements, each opening its detail; nothing before the profile has loaded. */
    public static void startAchievement(Context context, ProfileInfo profile) {
        if (profile != null) {
            context.startActivity(new Intent(context, PlayerArchieveActivity.class).putExtra("ext_info", (Parcelable) profile));
        }
    }

    /** A new avatar: taken or chosen, cropped, then uploaded by the profile (its activity results). */
    public static void openAvatar(Context context, ProfileInfo profile) {
        AvatarPicker.showAvatarMenu((Activity) context);
    }


    /** A topic with its comments. */
    public static void openTopic(Context context, TopicItem topic) {
        context.startActivity(new Intent(context, TopicDetailActivity.class).putExtra(TopicDetailActivity.EXTRA_TOPIC, (Parcelable) topic));
    }

    public static void startTopicDetail(Context context, TopicItem topic) {
        openTopic(context, topic);
    }

    public static void startTopicDetail(Context context, TopicItem topic, long commentId) {
        openTopic(context, topic);
    }

    /** A topic known by its id (a news item's or a banner's). */
    public static void startTopicDetail(Context context, long postId, boolean fromHome) {
        context.startActivity(new Intent(context, TopicDetailActivity.class).putExtra(TopicDetailActivity.EXTRA_POST_ID, postId));
    }

    public static void openTopicForResult(Activity activity, long postId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TopicDetailActivity.class).putExtra(TopicDetailActivity.EXTRA_POST_ID, postId), requestCode);
    }

    /** A web page in the app's web view. */
    public static void startWebPage(Context context, String url) {
        context.startActivity(new Intent(context, WapActivity.class).putExtra(WapActivity.EXTRA_URL, url));
    }

    public static void startWebView(Context context, String url) {
        startWebPage(context, url);
    }

    /** A web page in the app's web view, under the title given. */
    public static void startWebView(Context context, String url, String title) {
        ToastUtil.openUrl(context, url, title);
    }

    /** A user's profile (the hero ranking's rows). */
    public static void openUserProfile(Context context, long userId) {
        startProfile(context, userId, null);
    }

    /** A recommended topic (a banner's), with its comments. */
    public static void startRecommendDetail(Context context, long topicId, boolean fromHome) {
        startTopicDetail(context, topicId, fromHome);
    }

    // The board.

    public static void showHint(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showSuccessToast(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showErrorToast(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showWarningTip(Context context, String msg) {
        showToast(context, msg);
    }

    /** A category's topics (with the tag drawer beside them). */
    public static void openCategory(Context context, TopicCategory category) {
        context.startActivity(new Intent(context, TopicListDrawerActivity.class).putExtra("category", (Parcelable) category));
    }

    /** A category's own page (icon, description, moderators, rules). */
    public static void openCategoryInfo(Context context, long categoryId) {
        context.startActivity(new Intent(context, CategoryDetailActivity.class).putExtra("cat_id", categoryId));
    }

    public static void openUserProfile(Context context, long userId, UserBaseInfo user) {
        startProfile(context, userId, user);
    }

    public static void startUserProfile(Context context, long userId) {
        startProfile(context, userId, null);
    }

    public static void startUserProfile(Context context, long userId, UserBaseInfo user) {
        startProfile(context, userId, user);
    }

    public static void startUserInfo(Context context, long userId) {
        startProfile(context, userId, null);
    }

    public static void setAvatar(PaintView view, String url, int roundPx) {
        loadImage(view, url, roundPx);
    }

    /** Screenshots, large from the one at position (the full pictures; display: their thumbnails). */
    public static void startPictureViewer(Context context, ArrayList<String> full, ArrayList<String> display, int position, int orientation) {
        openPhotoBrowser(context, full, position);
    }

    /** The active members ("daren") of a category, the most active first. */
    public static void openDarenList(Context context, long categoryId) {
        context.startActivity(new Intent(context, DarenListActivity.class).putExtra(DarenListActivity.EXTRA_CATEGORY_ID, categoryId));
    }

    /** A category's topics searched by a keyword. */
    public static void openSearch(Context context, TopicCategory category) {
        context.startActivity(new Intent(context, TopicSearchActivity.class).putExtra("category", (Parcelable) category));
    }

    /** A topic from a category's list; categoryId is the list's category (0: the followed ones). */
    public static void openTopicDetail(Context context, TopicItem topic, long categoryId) {
        openTopic(context, topic);
    }

    public static void loadAvatar(PaintView view, String url, float roundPx) {
        loadImage(view, url, roundPx);
    }

    public static void startMedal(Activity activity, List<Medal> medals, int index) {
        openMedals(activity, medals, index);
    }

    /** Who gave a topic (isTopic) or a comment credits. */
    public static void startScoreList(Activity activity, long id, boolean isTopic) {
        activity.startActivity(new Intent(activity, ScoreListActivity.class)
                .putExtra(ScoreListActivity.EXTRA_ID, id).putExtra(ScoreListActivity.EXTRA_IS_TOPIC, isTopic));
    }

    /** A user's shared resources, a tab for each type. */
    public static void startUserResources(Activity activity, long userId) {
        activity.startActivity(new Intent(activity, ProfileResListActivity.class).putExtra(ProfileResFragment.EXTRA_USER_ID, userId));
    }

    /** A link of a text: first the warning page about leaving the app. */
    public static void openLink(Context context, String url, String title) {
        context.startActivity(new Intent(context, WarningWapActivity.class).putExtra("url", url).putExtra("title", title));
    }

    /** An address outside the app, in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    public static void openPhotos(Activity activity, ArrayList<String> urls, int index) {
        openPhotoBrowser(activity, urls, index);
    }

    public static void openImageViewer(Context context, ArrayList<String> urls, Integer index) {
        openPhotoBrowser(context, urls, index);
    }

    /** The publish screen for a category, with the category's tags and what the user may use. */
    public static void openTopicPublish(Context context, long categoryId, List<TagInfo> tags, int videoPower, int richPower) {
        context.startActivity(new Intent(context, PublishTopicActivity.class).putExtra("cat_id", categoryId)
                .putExtra("video_power", videoPower).putExtra("rich_power", richPower)
                .putParcelableArrayListExtra("taglist", tags == null ? null : new ArrayList<TagInfo>(tags)));
    }

    /** The picked pictures, large, from the one at index (the local file where there is one). */
    public static void startPicturePreview(Activity activity, int requestCode, List<PictureUnit> photos, int width, int height, int index) {
        ArrayList<String> paths = new ArrayList<String>();
        for (PictureUnit photo : photos) {
            paths.add(photo.localPath != null ? photo.localPath : photo.url);
        }
        activity.startActivityForResult(new Intent(activity, PictureViewerActivity.class)
                .putExtra("urlArray", paths.toArray(new String[0])).putExtra("index", index), requestCode);
    }

    /** Picks the followed users a topic reminds; the choice comes back to request 532 (result 533). */
    public static void startRemindUserPicker(Activity activity, long userId, ArrayList<UserBaseInfo> selected, ArrayList<UserBaseInfo> reserved) {
        activity.startActivityForResult(new Intent(activity, RemindUserPickerActivity.class)
                .putExtra(RemindUserPickerActivity.EXTRA_USER_ID, userId)
                .putParcelableArrayListExtra(RemindUserPickerActivity.EXTRA_CURRENT_SELECTED, selected)
                .putParcelableArrayListExtra(RemindUserPickerActivity.EXTRA_RESERVED_SELECTED, reserved), 532);
    }
}
