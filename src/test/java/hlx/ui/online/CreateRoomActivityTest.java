package hlx.ui.online;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mojang.minecraftpe.MainActivity;
import com.welvavan.Screens;
import com.welvavan.mcfloat.FloatRunner;
import com.welvavan.mcfloat.FloatWindowManager2;
import com.welvavan.mcgame.GameState;
import com.welvavan.mconline.gameloc.http.RoomInfo;
import com.welvavan.mconline.gamerole.CreatorGameLauncher;
import com.welvavan.mctool.R;
import com.welvavan.mojang.WorldFiles;

import hlx.launch.game.GameLaunchConfig;
import hlx.ui.localresmgr.GameFolders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A room is created on a world from the rooms tab, opened on the relay, and the game starts as its host. */
@RunWith(RobolectricTestRunner.class)
// the screens are drawn as on a phone (the home screen's banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateRoomActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        GameLaunchConfig.getInstance().setGameVersionIndex(5);
        CreatorGameLauncher.getInstance().setRoomId(0);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static View option(ListView options, int position) {
        return options.getAdapter().getView(position, null, options);
    }

    /** From the tab's create button: the world, creative mode, done; the intent that starts the game. */
    static Intent host(String world) throws Exception {
        WorldFiles.create(world);
        OnlineFragment tab = OnlineFragmentTest.open();
        tab.getView().findViewById(R.id.ic_create_room).performClick();
        CreateRoomActivity create = Screens.open(CreateRoomActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
        ListView options = (ListView) create.findViewById(R.id.list_view);

        option(options, 0).performClick();
        Dialog maps = ShadowDialog.getLatestDialog();
        ListView worlds = (ListView) maps.findViewById(R.id.lvMCOnlineMapList);
        option(worlds, 0).performClick();
        assertFalse(maps.isShowing());
        assertEquals(world, OnlineFragmentTest.text(option(options, 0), R.id.tv_value));

        option(options, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt2).performClick();
        assertEquals("创造", OnlineFragmentTest.text(option(options, 1), R.id.tv_value));

        create.findViewById(R.id.sys_header_right).performClick();
        await(create::isFinishing);
        return shadowOf(create).getNextStartedActivity();
    }

    @Test
    public void aRoomIsCreatedOnTheRelayAndTheGameStartsAsItsHost() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        Intent game = host("Island");
        assertEquals("hlx.launch.game.MCLauncherActivity143", game.getComponent().getClassName());
        assertEquals(2, GameState.getGameOnlineMode());
        // the world opens first: its last-played time is now
        assertTrue((Long) WorldFiles.level("Island").get("LastPlayed") >= before);
        // the relay gave the room its number, and guests now see it open
        await(() -> CreatorGameLauncher.getInstance().getRoomId() == 3);
        OnlineFragment tab = OnlineFragmentTest.open();
        await(() -> OnlineFragmentTest.room(tab, "Island") != null);
        RoomInfo room = OnlineFragmentTest.room(tab, "Island");
        assertEquals(3, room.room_no);
        assertEquals("1/4人", OnlineFragmentTest.text(OnlineFragmentTest.row(tab, "Island"), R.id.room_players));
    }

    /** G3, O3: the local games before and after a room game have the float logo and the plugin; the room game neither. */
    @Test
    @SuppressWarnings("unchecked")
    public void localGamesAroundARoomGameHaveTheFloatLogoAndThePlugin() throws Exception {
        GameLaunchConfig.getInstance().setLaunchMode(2);
        GameFolders.write(new GameFolders().script("sword", 0, "1"), FloatRunner.SWORD_PLUGIN.getBytes("UTF-8"));

        FloatRunner local = new FloatRunner().start(5);
        assertNotNull(FloatWindowManager2.getLogoView());
        assertTrue(FloatRunner.swordPluginRan());
        local.stop();

        Intent start = host("Island");
        ActivityController<MainActivity> room = Robolectric.buildActivity(
                (Class<MainActivity>) Class.forName(start.getComponent().getClassName()), start).setup();
        assertNull(FloatWindowManager2.getLogoView());
        assertFalse(FloatRunner.swordPluginRan());
        room.pause().stop().destroy();

        local = new FloatRunner().start(5);
        assertNotNull(FloatWindowManager2.getLogoView());
        assertTrue(FloatRunner.swordPluginRan());
        local.stop();
    }
}
