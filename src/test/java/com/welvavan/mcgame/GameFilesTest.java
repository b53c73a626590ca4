/*
 * Checks which bytes the game receives for each texture path when a version is launched with a
 * texture pack, a file override and a skin chosen. The test writes a zip pack, an override under
 * the app's files directory and a 64x32 PNG skin, and points the launch config and AdCache at
 * them. It then starts and immediately stops a game for version index 0, then for index 1, reading
 * what GameWorld recorded each time.
 */
package com.welvavan.mcgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcfloat.FloatRunner;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import hlx.launch.game.GameLaunchConfig;

/** The game's start reads its files through the app's texture overrides, texture pack and skin. */
@RunWith(RobolectricTestRunner.class)
public class GameFilesTest {

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** The app starts the chosen version's launcher, which hands the game the texture pack and skin in use. */
    private static void start(int versionIndex) {
        // FloatRunner.start returns only once the game is in game, so GameWorld already holds what
        // that launch read when stop runs.
        new FloatRunner().start(versionIndex).stop();
    }

    @Test
    public void theGameReadsTexturesAndSkinThroughTheProviders() throws IOException {
        File wood = new File(FileUtils.getWoodDir() + "Stone.zip");
        wood.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(wood))) {
            // Both entries sit under the pack/ prefix in the zip, while the game is checked for
            // them without it.
            for (String name : new String[]{"pack/images/terrain-atlas.tga", "pack/images/items-opaque.png"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(bytes("wood " + name));
            }
        }
        File override = new File(RuntimeEnvironment.getApplication().getFilesDir(), "textures/images/items-opaque.png");
        override.getParentFile().mkdirs();
        // The override covers only items-opaque.png, a name the pack also holds, so that path
        // shows the override winning over the pack.
        Files.write(override.toPath(), bytes("override"));
        File skin = new File(FileUtils.getSkinDir(true) + "Knight.png");
        skin.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(skin)) {
            // A blank 64 by 32 bitmap is enough, because only its size is checked on the 0.11
            // launch.
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Launch mode, pack path and skin path are all set before start reads them.
        GameLaunchConfig.getInstance().setLaunchMode(2);
        AdCache.getInstance().putWoodPath(wood.getPath());
        AdCache.getInstance().setUsingSkinPath(skin.getPath());

        // 0.10 reads the skin as its own char.png
        start(0);
        assertArrayEquals(bytes("wood pack/images/terrain-atlas.tga"), GameWorld.textures.get("images/terrain-atlas.tga"));
        assertArrayEquals(bytes("override"), GameWorld.textures.get("images/items-opaque.png"));
        // The skin file's bytes come back unchanged under the char.png path, and GameWorld.skin
        // stays null for this version.
        assertArrayEquals(Files.readAllBytes(skin.toPath()), GameWorld.textures.get("images/mob/char.png"));
        assertNull(GameWorld.skin);

        // 0.11 loads it as the custom skin
        start(1);
        // After the second launch char.png is no longer among the textures, and the skin's width
        // and height are the first two values of GameWorld.skin.
        assertFalse(GameWorld.textures.containsKey("images/mob/char.png"));
        assertEquals(64, GameWorld.skin[0]);
        assertEquals(32, GameWorld.skin[1]);
    }
}
