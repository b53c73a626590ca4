/*
 * Shows one seed, fetched by the id in the intent, and lets the player generate it. onCreate shows
 * the loading view and requests the detail. The callback, filtered by REQUEST_CODE, stores the
 * seed, fills the views in bind and shows the content, or else shows the error view, whose retry
 * repeats the same request. The generate button does nothing until a seed has arrived.
 */
package hlx.ui.mapseed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.MapSeedRequest;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.welvavan.utils.StringUtils;

import hlx.gameoperator.GameOperatorProvider;
import hlx.launch.game.GameLaunchHelper;

/**
 * A seed's page (UiNavigator.startSeedTopicDetail, from a seed row or a pushed message): the
 * seed from ApiEndpoints.mcSeedDetailUrl, and "generate", which stores the seed for the game,
 * counts it and starts the game.
 */
public class SeedTopicDetailActivity extends HTBaseLoadingActivity {

    public static final String EXTRA_SEED_ID = "seed_id";
    public static final String EXTRA_POST_ID = "post_id";
    /**
     * Tags this screen's detail requests, so replies carrying any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x601;

    private long seedId;
    private MapSeedList.SeedInfo seed;

    private final CallbackHandler callback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = ModuleEvent.MAP_SEED_DETAIL)
        public void onRecvSeed(boolean succ, int code, MapSeedList.SeedInfo info) {
            if (code != REQUEST_CODE) {
                return;
            }
            if (succ && info != null) {
                seed = info;
                // bind runs before showContent, so the views are already filled when they appear.
                bind();
                showContent();
            } else {
                showError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seed_topic_detail);
        setHeaderBackText(getString(R.string.seed_list));
        // Defaults to 0 when the intent has no seed id, and the request is still sent with it.
        seedId = getIntent().getLongExtra(EXTRA_SEED_ID, 0);
        // Added before the request is sent and removed in onDestroy.
        EventNotifyCenter.add(ModuleEvent.class, callback);
        findViewById(R.id.seed_generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // seed stays null until a successful reply, so a tap while loading or after an
                // error is ignored.
                if (seed == null) {
                    return;
                }
                // Reports the seed, hands its value and spawn point to GameOperatorProvider, and
                // only then launches the game.
                MapSeedRequest.reportSeedSeen(seed.id);
                GameOperatorProvider.getInstance().setMapSeed(SeedTopicDetailActivity.this, seed.id, seed.name,
                        seed.seedValue, seed.SpawnX, seed.SpawnY, seed.SpawnZ);
                GameLaunchHelper.launchGame(SeedTopicDetailActivity.this);
            }
        });
        showLoading();
        MapSeedRequest.requestSeedDetail(REQUEST_CODE, seedId);
    }

    /**
     * Called only after seed is set. The icon goes through StringUtils.toImageUrl, and the count
     * through SeedAdapter.formatCount.
     */
    private void bind() {
        ((PaintView) findViewById(R.id.seed_image)).setImageUrl(StringUtils.toImageUrl(seed.icon),
                ImagePainter.getInstance().getImageLoader());
        ((TextView) findViewById(R.id.seed_name)).setText(seed.name);
        ((TextView) findViewById(R.id.seed_version)).setText(seed.version);
        ((TextView) findViewById(R.id.seed_value)).setText(getString(R.string.seed_value, seed.seedValue));
        ((TextView) findViewById(R.id.seed_spawn)).setText(
                getString(R.string.seed_spawn, seed.SpawnX, seed.SpawnY, seed.SpawnZ));
        ((TextView) findViewById(R.id.seed_generate_number)).setText(
                getString(R.string.seed_generate_count, SeedAdapter.formatCount(seed.downCount)));
    }

    @Override
    protected void onLoadRetry() {
        // Repeats the request with the same seedId that onCreate used.
        showLoading();
        MapSeedRequest.requestSeedDetail(REQUEST_CODE, seedId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callback);
    }

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }
}
