package hlx.mcstorymode;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.mctool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The story player (ST2) on the trial chapter, written here as the backend stand-in holds it: a
 * voice-over, a talk, a choice (a torch raises the variable "courage"), a branch on that variable
 * and the end. Its MD5 cannot be the real chapter's, so the player's own check refuses it; where
 * a check passes the player sends itself MSG_LOAD_DATA (3), and so does the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MCStoryModeActivityTest {

    private static final File CHAPTER = new File("stubs/backend/data/files/file/mc/resource/mcstory/20160105/01/10000002");

    @Test
    public void aChapterPlaysToAChoiceThatPicksTheBranchAndIsResumedWhereLeft() throws Exception {
        new File(StoryModeHelper.getStoryDirPath(1)).mkdirs();
        Files.copy(CHAPTER.toPath(), new File(StoryModeHelper.getStoryMarkerPath(1)).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        ActivityController<MCStoryModeActivity> player = play();
        ListView list = (ListView) player.get().findViewById(R.id.lvStoryMode);
        run(() -> list.getCount() == 1);
        assertEquals("清晨，你在一个安静的村庄里醒来。", text(list, 0));

        // paused, the next line waits; the speed goes from x1 to x2
        TextView pause = (TextView) player.get().findViewById(R.id.tvStoryPause);
        pause.performClick();
        assertEquals("恢复", pause.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, list.getCount());
        pause.performClick();
        player.get().findViewById(R.id.tvStorySpeed).performClick();
        assertEquals("X2.0", ((TextView) player.get().findViewById(R.id.tvStorySpeed)).getText().toString());
        run(() -> list.getCount() == 3);
        assertEquals("山洞里传来了怪声，你愿意去看看吗？", text(list, 1));

        // left and come back to, it waits for the choice; the torch raises courage, the branch on
        // it leads into the cave
        player.pause().resume();
        pick(list, 0);
        run(() -> list.getCount() == 5);
        assertEquals("勇气 1.0：你走进了山洞。", text(list, 3));
        assertEquals("游戏已通关！", ShadowToast.getTextOfLatestToast());

        // played through and opened again, it offers to play again
        player.pause().stop().destroy();
        player = play();
        ListView replay = (ListView) player.get().findViewById(R.id.lvStoryMode);
        run(() -> replay.getCount() == 5 && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        run(() -> replay.getCount() == 3);

        // closed at the choice and opened again, it is back there; the other choice takes the
        // other branch
        player.pause().stop().destroy();
        player = play();
        ListView again = (ListView) player.get().findViewById(R.id.lvStoryMode);
        run(() -> again.getCount() == 3);
        assertEquals("山洞里传来了怪声，你愿意去看看吗？", text(again, 1));
        pick(again, 1);
        run(() -> again.getCount() == 5);
        assertEquals("你睡着了，怪声在夜里渐渐远去。", text(again, 3));
        player.pause().stop().destroy();
    }

    @Test
    public void aChapterWhoseChecksumFailsIsUnzippedOnceThenRefused() throws Exception {
        File zip = new File(StoryModeHelper.getZipPath(1));
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("10000002"));
            Files.copy(CHAPTER.toPath(), out);
        }
        ActivityController<MCStoryModeActivity> player = Robolectric.buildActivity(MCStoryModeActivity.class,
                new Intent().putExtra("storyIndex", 1)).setup();
        await(() -> player.get().isFinishing());
        assertTrue(new File(StoryModeHelper.getStoryMarkerPath(1)).isFile());
        assertEquals("抱歉，请切换版本重试.", ShadowToast.getTextOfLatestToast());
        player.pause().stop().destroy();
    }

    private static ActivityController<MCStoryModeActivity> play() {
        ActivityController<MCStoryModeActivity> player = Robolectric.buildActivity(MCStoryModeActivity.class,
                new Intent().putExtra("storyIndex", 1)).setup();
        player.get().messageHandler.sendEmptyMessage(3);
        return player;
    }

    /** Lets the story run (its clock and its loading thread) until the condition holds. */
    private static void run(BooleanSupplier condition) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvStoryText)).getText().toString();
    }

    private static void pick(ListView list, int choice) {
        LinearLayout choices = (LinearLayout) row(list, list.getCount() - 1).findViewById(R.id.llyStoryOptions);
        choices.getChildAt(choice).performClick();
    }
}
