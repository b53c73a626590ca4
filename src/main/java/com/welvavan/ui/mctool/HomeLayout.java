/*
 * Home tab content view: it inflates its layout, finds count badges, name labels and clickable
 * rows, and sends every row click to one shared listener. updateCounts fills the labels from the
 * map folder, the script items in ResourceManager and the saved wood and skin names. It then shows
 * each category's new-item badge as the application total minus the read count kept in settings. A
 * single subscriber for two event classes is attached or detached through registerDataListeners,
 * and reloadData asks the map and resource managers to reload. One extra row is shown only when
 * the app config enables it and the channel meta-data matches one value; tapping it launches an
 * installed package or downloads an installer.
 */
package com.welvavan.ui.mctool;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.MessageUtil;
import com.welvavan.config.FeatureFlags;
import com.welvavan.data.js.JsItem;
import com.welvavan.data.skin.SkinItem;
import com.welvavan.data.wood.WoodItem;
import com.welvavan.framework.base.event.EventNotifyCenter;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.manager.AppEvent;
import com.welvavan.manager.MapManager;
import com.welvavan.manager.ResourceLoadManager;
import com.welvavan.mctool.R;
import com.welvavan.mojang.MojangMessage;
import com.welvavan.utils.AppSettings;
import com.welvavan.utils.FileDownloadTask;
import com.welvavan.utils.FileUtil;
import com.welvavan.utils.PackageUtil;
import com.welvavan.utils.ResourceManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeLayout extends LinearLayout {

    /**
     * Assigned after initViews returns, so it is still null while the views are being built.
     */
    Context context;
    /**
     * Badge counts of items beyond those already read; each badge is hidden when the difference is
     * not positive.
     */
    TextView mapCountText;
    TextView jsCountText;
    TextView skinCountText;
    TextView woodCountText;
    TextView serverCountText;

    // 这四个显示存档、模组、皮肤、材质的信息
    private TextView mapNameText;
    private TextView jsNameText;
    private TextView skinNameText;
    private TextView woodNameText;
    private RelativeLayout mapRow;
    private RelativeLayout jsRow;
    private RelativeLayout woodRow;
    private RelativeLayout skinRow;
    private RelativeLayout serverRow;

    private RelativeLayout mapMgrRow;
    private RelativeLayout jsMgrRow;
    private RelativeLayout woodMgrRow;
    private RelativeLayout skinMgrRow;

    /**
     * Field initialisers run before the constructor body, so both listeners already exist when
     * initViews attaches clickListener.
     */
    private EventSubscriber dataListener = new LayoutDataSubscriber(this);
    private OnClickListener clickListener = new LayoutClickListener(this);

    public HomeLayout(Context context) {
        super(context);
        initViews(context);
        this.context = context;
    }

    public HomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public HomeLayout(Context context, AttributeSet attrs, int defStyle) {
        // This constructor only calls super and does not run initViews, so the view fields stay
        // null and updateCounts skips its whole body.
        super(context, attrs, defStyle);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as root, so the layout's views become children that the
        // findViewById calls below can find.
        inflater.inflate(R.layout.layout_home, this);

        mapCountText = (TextView) findViewById(R.id.homeMapCount);
        jsCountText = (TextView) findViewById(R.id.homeJsCount);
        skinCountText = (TextView) findViewById(R.id.homeSkinCount);
        woodCountText = (TextView) findViewById(R.id.homeWoodCount);
        serverCountText = (TextView) findViewById(R.id.homeServerCount);

        mapNameText = (TextView) findViewById(R.id.homeTvMapName);
        jsNameText = (TextView) findViewById(R.id.homeTvJsName);
        skinNameText = (TextView) findViewById(R.id.homeTvSkinName);
        woodNameText = (TextView) findViewById(R.id.homeTvWoodName);

        mapRow = (RelativeLayout) findViewById(R.id.homeMapRly);
        mapRow.setOnClickListener(clickListener);

        jsRow = (RelativeLayout) findViewById(R.id.homeJsRly);
        jsRow.setOnClickListener(clickListener);

        woodRow = (RelativeLayout) findViewById(R.id.homeWoodRly);
        woodRow.setOnClickListener(clickListener);

        skinRow = (RelativeLayout) findViewById(R.id.homeSkinRly);
        skinRow.setOnClickListener(clickListener);

        serverRow = (RelativeLayout) findViewById(R.id.homeServerRly);
        serverRow.setOnClickListener(clickListener);

        mapMgrRow = (RelativeLayout) findViewById(R.id.homeMapMgrRly);
        mapMgrRow.setOnClickListener(clickListener);

        jsMgrRow = (RelativeLayout) findViewById(R.id.homeJsMgrRly);
        jsMgrRow.setOnClickListener(clickListener);

        woodMgrRow = (RelativeLayout) findViewById(R.id.homeWoodMgrRly);
        woodMgrRow.setOnClickListener(clickListener);

        skinMgrRow = (RelativeLayout) findViewById(R.id.homeSkinMgrRly);
        skinMgrRow.setOnClickListener(clickListener);

        // Hiding these rows changes only their visibility; their click listeners stay attached.
        if (!FeatureFlags.isJsEnabled()) {
            jsRow.setVisibility(View.GONE);
            jsMgrRow.setVisibility(View.GONE);
        }

        findViewById(R.id.rly_kroot).setOnClickListener(clickListener);

        // appConfig is read only when this is called, so a config that is set later needs another
        // call before the row can appear.
        updateKrootVisibility();
    }

    /**
     * 仅在配置开启且为指定渠道时显示 KingRoot 入口
     */
    final void updateKrootVisibility() {
        String channel = PackageUtil.getMetaData("UMENG_CHANNEL");

        // Both conditions must hold: a config with the flag on, and a channel equal to the single
        // literal. A null config or a null channel hides the row.
        if (HTApplication.appConfig != null && HTApplication.appConfig.kingRootEnabled
                && channel != null && "mctool_tencent".equals(channel)) {
            findViewById(R.id.rly_kroot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rly_kroot).setVisibility(View.GONE);
        }
    }

    /**
     * 已安装则打开 KingRoot，否则下载安装包
     */
    final void openKingRoot() {
        // The check is by package name. When the package is absent, a download task saves the
        // installer into the app root path and reports back through a callback that wraps this
        // view.
        if (FileUtil.isPackageInstalled("com.kingroot.RushRoot")) {
            MessageUtil.launchApp("com.kingroot.RushRoot");
        } else {
            FileDownloadTask task = new FileDownloadTask(this.context, FileUtil.getRootPath()
					+ "kingroot.apk", true, new KingRootDownloadCallback(this));

            task.execute("http://files.example/game/2015/05/14psp/KingRoot_mc.apk");
        }
    }

    /**
     * 获取地图的数量
     */
    private int getMapFileCount() {
        // Counts only subdirectories of the map path that contain level.dat; plain files and
        // folders without it are skipped. For example, folder A with level.dat, folder B without
        // it and one zip file give 1. A missing or unreadable path makes listFiles return null,
        // which gives 0.
        int count = 0;
        String mapPath = FileUtil.getMapPath();
        File mapFile = new File(mapPath);
        File[] files = mapFile.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {

            if (file.isDirectory()) {
                if (FileUtil.exists(file.getPath() + File.separator + "level.dat")) {
                    count++;
                }
            }
        }

        return count;
    }

    public void reloadData() {
        // Starts a reload in both managers; this method does not refresh the labels itself.
        MapManager.getInstance().reload();
        ResourceLoadManager.getInstance().reload();
    }

    public void registerDataListeners(boolean register) {
        // true subscribes one listener to both event classes; false makes a single unregister call
        // with that same listener.
        if (register) {
            EventNotifyCenter.register(MojangMessage.class, this.dataListener);
            EventNotifyCenter.register(AppEvent.class, this.dataListener);
        } else {
            EventNotifyCenter.unregister(this.dataListener);
        }
    }

    /**
     *  更新地图，模组等存档的数量（已导入地图数量，已启用模组数量，已选择的材质和皮肤）
     */
    public void updateCounts() {
    	String textInfo = "";
        if (mapCountText != null) {// 为空说明布局没有加载
            // Uses the folder count described in getMapFileCount.
            int fileCount = getMapFileCount();
            textInfo = "<font color='#999999'>已导入 </font><font color='#41ad3c'>"
					+ fileCount + "</font><font color='#999999'> 张地图</font>";
            mapNameText.setText(Html.fromHtml(textInfo));

            int used = 0;
            // Items in state 1 count as enabled, and the map size is the imported total, so 5
            // items with 3 in state 1 show 3 enabled out of 5. Iterating a ConcurrentHashMap does
            // not throw if entries change during the loop.
            ConcurrentHashMap<String, JsItem> maps = (ConcurrentHashMap<String, JsItem>) ResourceManager
                    .getInstance().getJsItems();
            for (Map.Entry<String, JsItem> entry : maps.entrySet()) {
                JsItem item = entry.getValue();
                if (item.state == 1) {
                    used++;
                }
            }

            textInfo = "<font color='#999999'>目前已启用 </font><font color='#41ad3c'>" + used
					+ "</font><font color='#999999'> 项，共导入 </font><font color='#41ad3c'>"
					+ maps.size() + " </font><font color='#999999'>项</font>";
            jsNameText.setText(Html.fromHtml(textInfo));
            // 这个是加载木质的文本状态信息（如果没有加载，就显示未加载）
            woodNameText.setText(Html.fromHtml("<font color='#999999'>未加载材质</font>"));

            // The placeholder set just above stays unless a saved name exists and still resolves
            // to an item; the item name is then set as plain text, not HTML.
            String woodResultName = AppSettings.getInstance().getWoodName();
            if(woodResultName != null){
                WoodItem item = ResourceManager.getInstance().getWoodItem(woodResultName);
                if (item != null) {
                    woodNameText.setText(item.name);
                }
            }
            
            // 这个是加载皮肤的文本状态信息（同样的，如果没有选择，就显示未加载皮肤）
            skinNameText.setText(Html.fromHtml("<font color='#999999'>未加载皮肤</font>"));

            // Works the same way as the wood label: the placeholder is replaced only when the
            // saved skin name resolves to an item.
            String skinResultName = AppSettings.getInstance().getSkinName();
            if (skinResultName != null) {
                SkinItem item = ResourceManager.getInstance().getSkinItem(skinResultName);
                if (item != null) {
                    skinNameText.setText(item.name);
                }
            }

            // 各分类的新增数量提示

            int mapTotal = HTApplication.mapCount;
            // Totals are read from HTApplication fields and read counts from AppSettings; each
            // pair drives one badge below.
            int jsTotal = HTApplication.jsCount;
            int woodTotal = HTApplication.woodCount;
            int skinTotal = HTApplication.skinCount;
            int serverForMcTotal = HTApplication.serverCount;
            // 从设置读取
            int mapUsed = AppSettings.getInstance().getMapReadCount();
            int jsUsed = AppSettings.getInstance().getJsReadCount();
            int skinUsed = AppSettings.getInstance().getSkinReadCount();
            int woodUsed = AppSettings.getInstance().getWoodReadCount();
            int serverUsed = AppSettings.getInstance().getServerReadCount();

            // Each badge shows total minus read only when that is positive. For example, a total
            // of 12 with 9 read shows 3, while 9 of 9 read, or a read count above the total, hides
            // the badge.
            if (mapTotal > mapUsed) {
                mapCountText.setText(String.valueOf(mapTotal - mapUsed));
                mapCountText.setVisibility(View.VISIBLE);
            } else {
                mapCountText.setVisibility(View.GONE);
            }

            if (jsTotal > jsUsed) {
                jsCountText.setText(String.valueOf(jsTotal - jsUsed));
                jsCountText.setVisibility(View.VISIBLE);
            } else {
                jsCountText.setVisibility(View.GONE);
            }
            
            if (skinTotal > skinUsed) {
                skinCountText.setText(String.valueOf(skinTotal - skinUsed));
                skinCountText.setVisibility(View.VISIBLE);
            } else {
                skinCountText.setVisibility(View.GONE);
            }

            if (woodTotal > woodUsed) {
                woodCountText.setText(String.valueOf(woodTotal - woodUsed));
                woodCountText.setVisibility(View.VISIBLE);
            } else {
                woodCountText.setVisibility(View.GONE);
            }

            if (serverForMcTotal > serverUsed) {
                serverCountText.setText(String.valueOf(serverForMcTotal
						- serverUsed));
                serverCountText.setVisibility(View.VISIBLE);
            } else {
                serverCountText.setVisibility(View.GONE);
            }

        }
    }

}
