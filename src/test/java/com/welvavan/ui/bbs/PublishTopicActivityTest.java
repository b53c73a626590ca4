/*
 * Publishes topics from the Chat category screen against the test backend and checks what the list
 * and the topic page show afterwards. openPublish opens the category's publish screen and fills it
 * in. publish first proves that a short title is refused and that the draft survives the screen
 * being closed. It then adds a photo from a fake device media store and submits. row finds a topic
 * in the category list by its title, and other tests reuse it.
 */
package com.welvavan.ui.bbs;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static com.welvavan.ui.profile.FollowTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.ui.picture.PictureChooserActivity;
import com.welvavan.ui.picture.PictureChooserActivityTest.DeviceMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Topics with a photo published twice from a category's list; a title too short refused, its draft kept; a topic reminding two users. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The topic of the list (the category screen) with the given title, or null. */
    static TopicItem row(ListView list, String title) {
        // Scans every adapter position, headers and footers included. Since those are not
        // TopicItem, only topics can match. The earliest topic with that title wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof TopicItem && title.equals(((TopicItem) item).getTitle())) {
                return (TopicItem) item;
            }
        }
        // Returns null while the list has not loaded the topic yet, which lets callers use it
        // inside await.
        return null;
    }

    /** Publishes a topic with one picture of the device in Chat; the category screen. */
    static TopicListDrawerActivity publish(String title) throws Exception {
        // Creates a 64 by 48 picture under the camera folder. Its path becomes the only entry
        // DeviceMedia reports once the provider is registered under MediaStore.AUTHORITY.
        File photo = com.welvavan.ui.picture.PictureChooserActivityTest.picture("DCIM/Camera/wolf.png", 64, 48);
        DeviceMedia.pictures = new String[]{photo.getPath()};
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);

        TopicListDrawerActivity category = TopicListDrawerActivityTest.openCategory(2, "Chat", 1);
        ListView list = (ListView) category.findViewById(android.R.id.list);
        // "Tame" has four characters, one short of the minimum the toast names. Submitting is
        // therefore refused, and the button stays enabled for another try.
        PublishTopicActivity screen = openPublish(category, "Tame");
        View submit = screen.findViewById(R.id.sys_header_right);
        submit.performClick();
        assertEquals("标题不能少于5个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled());

        // left and opened again: the draft comes back with its tag
        Intent started = screen.getIntent();
        Screens.closeLast();
        screen = Screens.open(PublishTopicActivity.class, started);
        // "Question" is the tag openPublish picked at position 0; seeing it again shows that the
        // draft was restored.
        assertEquals("Question", ((TextView) screen.findViewById(R.id.btn_select)).getText().toString());
        submit = screen.findViewById(R.id.sys_header_right);
        // The reopened screen enables submit only later, so the test waits before typing into it.
        await(submit::isEnabled);
        ((EditText) screen.findViewById(R.id.tv_patch)).setText("ab");

        // the photo, through the device's picture chooser
        ((EditText) screen.findViewById(R.id.title_Text)).setText(title);
        screen.findViewById(R.id.img_photo).performClick();
        // The same request intent is handed back with the result below, so the publish screen can
        // match the reply to its request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        PictureChooserActivity chooser = Screens.open(PictureChooserActivity.class, pick);
        GridView grid = (GridView) chooser.findViewById(R.id.grid);
        // The grid shows two cells for the single picture the provider lists, and the test picks
        // position 1.
        await(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 0);
        chooser.findViewById(R.id.btn_done).performClick();
        // Robolectric does not pass the chooser's result back by itself, so the test delivers
        // RESULT_OK and the chooser's result intent to the publish screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(1, screen.photoWall.getExistPhotos().size());

        submit.performClick();
        // Submitting finishes the screen at once. The topic reaches the category list only
        // afterwards.
        assertTrue(screen.isFinishing());
        // shown at once while it is posted, then with the id the backend gave it
        await(() -> row(list, title) != null && row(list, title).getPostID() > 0);
        // one publish screen was opened (the chooser besides)
        for (Intent next; (next = shadowOf(category).getNextStartedActivity()) != null; ) {
            // Drains every intent recorded on the category after the one openPublish took. A
            // PublishTopicActivity among them would mean a second publish screen was started.
            assertNotEquals(PublishTopicActivity.class.getName(), next.getComponent().getClassName());
        }
        return category;
    }

    /** The category's publish screen, filled in with a title, a text, the captcha and the first tag. */
    static PublishTopicActivity openPublish(TopicListDrawerActivity category, String title) {
        View post = category.findViewById(R.id.sys_header_flright_img);
        // The post button in the category header becomes visible only later, so the test waits
        // before tapping it.
        await(() -> post.getVisibility() == View.VISIBLE);
        post.performClick();
        Intent[] started = new Intent[1];
        // A lambda cannot assign a local variable, so the intent found by the wait is kept in a
        // one-element array.
        await(() -> (started[0] = shadowOf(category).getNextStartedActivity()) != null);
        PublishTopicActivity screen = Screens.open(PublishTopicActivity.class, started[0]);
        // The submit button is enabled only once the screen is ready, and typing waits for that.
        await(screen.findViewById(R.id.sys_header_right)::isEnabled);
        ((EditText) screen.findViewById(R.id.title_Text)).setText(title);
        ((EditText) screen.findViewById(R.id.content_text)).setText("Bones, patience and a lead.");
        ((EditText) screen.findViewById(R.id.tv_patch)).setText("ab");
        screen.findViewById(R.id.btn_select).performClick();
        GridView tags = (GridView) screen.findViewById(R.id.grid_tag);
        // Taps the first tag's view as built by the adapter, which selects that tag for the topic.
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.tv_tag).performClick();
        return screen;
    }

    @Test
    public void topicRemindsTwoFollowedUsers() {
        login("bob@mc.example");
        follow(1);
        follow(3);
        TopicListDrawerActivity category = TopicListDrawerActivityTest.openCategory(2, "Chat", 1);
        PublishTopicActivity screen = openPublish(category, "Wolves need bones");

        // the remind button opens the followed users, each with a check hook
        screen.findViewById(R.id.img_remind).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        RemindUserPickerActivity picker = Screens.open(RemindUserPickerActivity.class, pick);
        ListView friends = (ListView) picker.findViewById(R.id.listViewData);
        // Waits until exactly two data rows are listed, matching the two users followed just
        // above.
        await(() -> friends.getAdapter().getCount() - friends.getHeaderViewsCount() - friends.getFooterViewsCount() == 2);
        for (int i = friends.getHeaderViewsCount(); i < friends.getHeaderViewsCount() + 2; i++) {
            // Tapping each row's container checks that user, starting right after the header
            // views.
            friends.getAdapter().getView(i, null, friends).findViewById(R.id.item_container).performClick();
        }
        picker.findViewById(R.id.sys_header_right).performClick();
        // The picker's own result code and data are copied back, because the publish screen is
        // opened separately and does not receive them automatically.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, screen.remindUsers.size());

        screen.findViewById(R.id.sys_header_right).performClick();
        ListView list = (ListView) category.findViewById(android.R.id.list);
        // A postID above zero shows that the backend's reply has replaced the row that was listed
        // locally.
        await(() -> row(list, "Wolves need bones") != null && row(list, "Wolves need bones").getPostID() > 0);

        // the backend keeps them: the topic's page names both
        TopicDetailActivity detail = Screens.open(TopicDetailActivity.class,
                new Intent().putExtra(TopicDetailActivity.EXTRA_POST_ID, row(list, "Wolves need bones").getPostID()));
        ListView floors = (ListView) detail.findViewById(R.id.list);
        int[] at = {-1};
        // Keeps the position of the last TopicItem. While the value is still -1, the topic page
        // has not loaded.
        await(() -> {
            for (int i = 0; i < floors.getAdapter().getCount(); i++) {
                if (floors.getItemAtPosition(i) instanceof TopicItem) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        TextView reminded = (TextView) floors.getAdapter().getView(at[0], null, floors).findViewById(R.id.tv_userlist);
        // trim drops any space around the names before the two reminded users are compared.
        assertEquals("@Ann @Cai", reminded.getText().toString().trim());
    }

    @Test
    public void topicWithAPhotoIsPublishedAndListedBack() throws Exception {
        login("bob@mc.example");
        publish("Taming wolves");
        // again within the hour: the cached power opens the screen, its refresh opens nothing
        publish("Feeding wolves");

        // listed back by the backend when the category is opened again, with the uploaded photo
        ListView list = (ListView) TopicListDrawerActivityTest.openCategory(2, "Chat", 1).findViewById(android.R.id.list);
        await(() -> row(list, "Taming wolves") != null);
        TopicItem topic = row(list, "Taming wolves");
        assertEquals("Bob", topic.getUserInfo().getNick());
        assertEquals(1, topic.getImages().size());
        // The URL itself is the failure message, so a mismatch shows where the photo was stored.
        assertTrue(topic.getImages().get(0), topic.getImages().get(0).startsWith("http://upload."));
    }
}
