package hlx.gameoperator;

import android.content.Context;

import com.welvavan.utils.AdCache;

/**
 * The world seed the next game start is to use: a seed row's "generate" stores it (id, name,
 * seed value and spawn point) before it launches the game.
 */
public class GameOperatorProvider {

    private static GameOperatorProvider instance;

    public static synchronized GameOperatorProvider getInstance() {
        if (instance == null) {
            instance = new GameOperatorProvider();
        }
        return instance;
    }

    public void setMapSeed(Context context, long id, String name, String seedValue, int x, int y, int z) {
        AdCache cache = AdCache.getInstance();
        cache.putString("map_seed_id", String.valueOf(id));
        cache.putString("map_seed_name", name);
        cache.putString("map_seed_value", seedValue);
        cache.putString("map_seed_spawn", x + "," + y + "," + z);
    }
}
