/*
 * A single manager, registered with the game's event dispatcher when first created, drives every
 * round. start loads the missions, builds the arena and posts a one-second tick on the main
 * looper. Each tick advances ZoneTimer, opens the course when the wait ends, and runChallenge
 * spawns waves, shows tips and checks for leaving, reaching the goal and running out of time. Kill
 * events arrive through handleEventB and are posted to the same looper. Every ending goes through
 * finish, which stops the tick, hides the HUD, tears the arena down by mode and stores the best
 * score; mode numbers index the three parallel tables.
 */
package com.welvavan.mcfloat.InstanceZones;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvavan.fortbattle.FortBattleItem;
import com.welvavan.fortbattle.FortBattleManager;
import com.welvavan.fortbattle.MonsterSlotRegistry;
import com.welvavan.mcfloat.InstanceZones.config.InstanceZoneConfig2;
import com.welvavan.mcfloat.InstanceZones.config.InstanceZoneConfigList;
import com.welvavan.mcfloat.InstanceZones.maze.MazeBuilder;
import com.welvavan.mcfloat.InstanceZones.parkour.ParkourZone;
import com.welvavan.mcfloat.InstanceZones.structrue.MobScore;
import com.welvavan.mcfloat.InstanceZones.structrue.MonsterWave;
import com.welvavan.mcfloat.InstanceZones.structrue.RoutePoint;
import com.welvavan.mcfloat.InstanceZones.structrue.Tip;
import com.welvavan.mcfloat.InstanceZones.trap.TrapZone;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcinterface.TileEventListener;
import com.welvavan.mctool.GameStatsStore;
import com.welvavan.utils.AdCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import hlx.utils.NumberUtils;

/**
 * Runs a zone round. The mode's missions come from its config file in the assets (a JSON array,
 * one object per mission; a mission leaves out what the first one gives). A round builds the
 * mode's arena where the player stands, counts down the wait, then runs the challenge second by
 * second: monster waves and tips at their times, kills scored by the mission's scores, the HUD
 * updated. It is lost when the player leaves the arena, dies or quits, or (maze, trap, parkour)
 * when time runs out before the goal; a fight mode is won when the last mission's time is over,
 * the endless mode goes on with ever longer missions. The arena is taken down at the end and the
 * best score kept per mode.
 */
public class InstanceZonesManager implements TileEventListener, ChallengeFloatWindow.ChallengeListener {

    /** Trap and parkour have data paths, keys and names in InstanceZoneConstants but no mode id. */
    public static final int ModeTrap = 6;
    /**
     * These two carry the numbering on past ModeMaze, which is why each table below has eight
     * slots, 0 to 7.
     */
    public static final int ModeParkour = 7;

    /**
     * Path, key and name tables are parallel and indexed by mode; slot 0 holds null, and the panel
     * lists modes from 1.
     */
    private static final String[] DATA_PATHS = {null, InstanceZoneConstants.ExperienceDataPath,
            InstanceZoneConstants.NewGuideDataPath, InstanceZoneConstants.BreakthroughDataPath,
            InstanceZoneConstants.UnExhaustibleDataPath, InstanceZoneConstants.MazeDataPath,
            InstanceZoneConstants.TrapDataPath, InstanceZoneConstants.ParkourDataPath};
    private static final String[] KEYS = {null, InstanceZoneConstants.ExperienceKey, InstanceZoneConstants.NewGuideKey,
            InstanceZoneConstants.BreakthroughKey, InstanceZoneConstants.UnExhaustibleKey, InstanceZoneConstants.MazeKey,
            InstanceZoneConstants.TrapKey, InstanceZoneConstants.ParkourKey};
    public static final String[] MODE_NAMES = {null, InstanceZoneConstants.ExperienceModeName,
            InstanceZoneConstants.NewGuideModeName, InstanceZoneConstants.BreakthroughModeName,
            InstanceZoneConstants.UnExhaustibleModeName, InstanceZoneConstants.MazeModeName,
            InstanceZoneConstants.TrapModeName, InstanceZoneConstants.ParkourModeName};

    /**
     * Delay between ticks; onSecond treats each tick as one second.
     */
    private static final long TICK_MS = 1000;

    private static InstanceZonesManager instance;

    /**
     * Main-looper handler: the tick and the kill runnable both run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ZoneTimer timer = new ZoneTimer();
    private ChallengeFloatWindow hud;
    private InstanceZoneConfigList missions;
    private InstanceZoneConfig2 config;
    private Context context;
    /**
     * Index of the current mission. In the endless mode it can pass the last mission in the file,
     * after which the last config keeps being reused.
     */
    private int missionIndex;
    /**
     * Next wave and next tip to fire. Both lists are walked in order and stop at the first entry
     * still in the future, so entries must be listed by rising time; both are reset at each
     * mission start.
     */
    private int nextWave;
    private int nextTip;
    private boolean running;
    private int score;
    private int kills;
    /**
     * Empty until the first round ends; the panel shows it only when it is not empty.
     */
    private String result = "";
    /**
     * Holds the zone name and the highest mission reached, used for the end messages.
     */
    private ZoneRecords.ZoneRecord record;

    public static synchronized InstanceZonesManager getInstance() {
        if (instance == null) {
            instance = new InstanceZonesManager();
            // Registered only once, when the instance is created.
            GameInterface.getDispatcher().addListener(instance);
        }
        return instance;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // running is checked again after onSecond because a round can end inside it, and then
            // the tick must not be posted again.
            if (running) {
                onSecond();
                if (running) {
                    handler.postDelayed(this, TICK_MS);
                }
            }
        }
    };

    public boolean isRunning() {
        return running;
    }

    /** How the last round ended, with its score. */
    public String getResult() {
        return result;
    }

    public int getBestScore(int mode) {
        // Stored under "InsZones_" plus the mode's key; 0 before any score has been kept.
        return AdCache.getInstance().getInt("InsZones_" + KEYS[mode], 0);
    }

    /** Starts a round of the mode where the player stands; false while one runs or out of game. */
    public boolean start(Context context, int mode) {
        // Refused while a round runs, so two rounds never share the arena and the timer.
        if (running || !GameInterface.isInGame()) {
            return false;
        }
        // The application context is kept rather than the caller's activity.
        this.context = context.getApplicationContext();
        missions = loadMissions(this.context, DATA_PATHS[mode]);
        // A missing or unreadable file makes loadMissions return null; an empty array leaves no
        // mission 0.
        if (missions == null || !missions.hasMission(0)) {
            return false;
        }
        timer.setMode(mode);
        missionIndex = 0;
        score = 0;
        kills = 0;
        MonsterSlotRegistry.getInstance();
        MonsterSlotRegistry.resetCounts();
        record = new ZoneRecords.ZoneRecord();
        record.zoneName = MODE_NAMES[mode];
        record.minLevel = 1;
        // Mission 0 is filled with no base; later calls pass the current config as the base.
        config = missions.fillConfig(0, null);
        // The arena is built from mission 0's size before the timer starts. The HUD and the tick
        // come last, so the first tick sees a complete round.
        buildArena(mode);
        startMission(false);
        running = true;
        hud = new ChallengeFloatWindow(this);
        hud.setShown(true);
        hud.setQuitText("退出");
        // The first tick comes one second after start; nothing of the challenge runs during the
        // start call itself.
        handler.postDelayed(tick, TICK_MS);
        return true;
    }

    private boolean isFightMode() {
        // Modes up to ModeUnExhaustible are fight modes; the higher ones, maze, trap and parkour,
        // are courses that end at a goal.
        return timer.getMode() <= InstanceZoneConstants.ModeUnExhaustible;
    }

    private void buildArena(int mode) {
        int width = config.mWidth;
        int high = config.high;
        // Only fight modes pass their mode number to GameState; finish sets it back to 0 for every
        // mode.
        if (mode <= InstanceZoneConstants.ModeUnExhaustible) {
            InstanceZone zone = InstanceZone.getInstance();
            zone.setOrigin(NumberUtils.toInt(GameInterface.getPlayerX()), (int) GameInterface.getPlayerY(),
                    NumberUtils.toInt(GameInterface.getPlayerZ()));
            zone.setSize(width, high);
            FortBattleManager.getInstance().setArenaSize(width, high);
            GameState.setMinecraftMode(mode);
        } else if (mode == InstanceZoneConstants.ModeMaze) {
            MazeBuilder.getInstance().generate(width, high);
            MazeBuilder.getInstance().buildStartPlatform();
        } else if (mode == ModeTrap) {
            TrapZone.getInstance().buildZone();
            TrapZone.getInstance().updateCheckpoint();
        } else {
            ParkourZone.getInstance();
            // Parkour takes the width, length, height and block list of the current mission.
            ParkourZone.getInstance().configure(width, config.mLength, high, config.blocks);
            ParkourZone.getInstance().buildZone();
            ParkourZone.getInstance().teleportToStart();
        }
    }

    /** The mission's bag items, its wait and its time; later endless missions add their time. */
    private void startMission(boolean extend) {
        // Both the field and the getter are checked for null before the items are copied into a
        // new list.
        if (config.items != null && config.getItems() != null) {
            FortBattleManager.getInstance().spawnBagItems(new ArrayList<FortBattleItem>(config.getItems()));
        }
        // Only later endless missions extend the timer; the first mission of every mode, and each
        // fight mission after it, resets it.
        if (extend) {
            timer.resetWithExtension(config.waitTime, config.challengeTime);
        } else {
            timer.reset(config.waitTime, config.challengeTime);
        }
        nextWave = 0;
        nextTip = 0;
        // Missions count from 1 in the record, so index 2 gives level 3.
        record.maxLevel = missionIndex + 1;
    }

    private void onSecond() {
        // Wait state before the tick: if it was on before and is over after, this is the second
        // the wait ended, and the course is opened exactly once.
        boolean waiting = !timer.isWaitOver();
        timer.tick();
        if (!timer.isWaitOver()) {
            // During the wait only the countdown shows; the challenge does not run.
            hud.showCountDown(timer.getWaitTime());
        } else {
            if (waiting) {
                hud.hideCountDown();
                openStart();
            }
            runChallenge();
        }
        if (running) {
            // The HUD gets the remaining wait during the wait and the challenge time afterwards;
            // it is skipped once finish has hidden the HUD.
            hud.updateStats(score, kills, timer.isWaitOver() ? timer.getChallengeTime() : timer.getWaitTime());
        }
    }

    /** At the end of the wait the way into the course opens. */
    private void openStart() {
        int mode = timer.getMode();
        if (mode == InstanceZoneConstants.ModeMaze) {
            MazeBuilder.getInstance().clearEntrance();
        } else if (mode == ModeTrap) {
            TrapZone.getInstance().clearStartCage();
        } else if (mode == ModeParkour) {
            ParkourZone.getInstance().clearFloor();
        }
    }

    private void runChallenge() {
        // Example: a wave at time 5 fires on the first tick where elapsed is 5 or more, and if
        // several waves are due the loop fires all of them in the same tick.
        int elapsed = timer.getChallengeElapsed();
        List<MonsterWave> waves = config.monsters;
        while (waves != null && nextWave < waves.size() && waves.get(nextWave).occurrenceTime <= elapsed) {
            spawn(waves.get(nextWave++).monsters);
        }
        // The endless mode sends its waves again as soon as the arena is cleared.
        if (timer.getMode() == InstanceZoneConstants.ModeUnExhaustible && waves != null && nextWave >= waves.size()
                && FortBattleManager.getInstance().isSpawnReady()) {
            // After the reset, the next tick's loop fires again every wave whose time is at or
            // below elapsed.
            nextWave = 0;
        }
        List<Tip> tips = config.tips;
        while (tips != null && nextTip < tips.size() && tips.get(nextTip).time <= elapsed) {
            // Tip text is queued split on line breaks.
            FortBattleManager.getInstance().queueSplit(tips.get(nextTip++).tipText, "\n");
        }
        // Leaving is checked before the goal, so a player who is both outside and at the goal
        // loses.
        if (isOutside()) {
            finish(false, "离开了挑战区域");
        } else if (isAtGoal()) {
            finish(true, "通关");
        } else if (timer.isChallengeOver()) {
            // Course modes lose when time runs out; the return skips the fight-mode steps below.
            if (!isFightMode()) {
                finish(false, "时间到");
                return;
            }
            if (config.getRewardItems() != null) {
                FortBattleManager.getInstance().spawnBagItems(new ArrayList<FortBattleItem>(config.getRewardItems()));
            }
            // A negative mission score, such as the -1 parseMission stores for a missing field,
            // adds nothing.
            score += config.bloodScoreSelf > 0 ? config.bloodScoreSelf : 0;
            // The endless mode always goes on. When it runs past the file's last mission, config
            // stays the last one and only the timer is extended.
            if (missions.hasMission(missionIndex + 1) || timer.getMode() == InstanceZoneConstants.ModeUnExhaustible) {
                missionIndex++;
                if (missions.hasMission(missionIndex)) {
                    config = missions.fillConfig(missionIndex, config);
                }
                startMission(timer.getMode() == InstanceZoneConstants.ModeUnExhaustible);
            } else {
                // Fight modes other than the endless one are won when the last mission's time
                // ends.
                finish(true, "挑战成功");
            }
        }
    }

    private void spawn(List<FortBattleItem> monsters) {
        if (monsters == null) {
            return;
        }
        // In the maze each entry spawns through the maze; other modes hand a copy of the list to
        // FortBattleManager.
        if (timer.getMode() == InstanceZoneConstants.ModeMaze) {
            for (FortBattleItem item : monsters) {
                MazeBuilder.getInstance().spawnMonsters(item);
            }
        } else {
            FortBattleManager.getInstance().spawnMonsters(new ArrayList<FortBattleItem>(monsters));
        }
    }

    private boolean isOutside() {
        int mode = timer.getMode();
        if (mode <= InstanceZoneConstants.ModeUnExhaustible) {
            return InstanceZone.getInstance().isPlayerOutside();
        } else if (mode == InstanceZoneConstants.ModeMaze) {
            // In the maze, leaving the area is judged by isCheating.
            return MazeBuilder.getInstance().isCheating();
        } else if (mode == ModeTrap) {
            return TrapZone.getInstance().isPlayerOutOfZone();
        }
        // Any mode not matched above is treated as parkour.
        return ParkourZone.getInstance().isOutsideZone();
    }

    private boolean isAtGoal() {
        int mode = timer.getMode();
        if (mode == InstanceZoneConstants.ModeMaze) {
            return MazeBuilder.getInstance().isInClearZone();
        } else if (mode == ModeTrap) {
            return TrapZone.getInstance().hasReachedTrigger();
        } else if (mode == ModeParkour) {
            return ParkourZone.getInstance().isInGoalArea();
        }
        // Fight modes have no goal and end only by time, leaving, death or quitting.
        return false;
    }

    private void finish(boolean win, String reason) {
        // running is cleared first, so the tick and the kill runnable stop acting on this round.
        running = false;
        handler.removeCallbacks(tick);
        hud.setShown(false);
        GameState.setMinecraftMode(0);
        FortBattleManager.getInstance().resetSpawnFlags();
        int mode = timer.getMode();
        // Teardown follows buildArena's branches: fight modes call placeWalls, and the others
        // clear their maze, trap zone or route.
        if (mode <= InstanceZoneConstants.ModeUnExhaustible) {
            InstanceZone.getInstance().placeWalls();
        } else if (mode == InstanceZoneConstants.ModeMaze) {
            MazeBuilder.getInstance().clearMaze();
        } else if (mode == ModeTrap) {
            TrapZone.getInstance().clearZone();
        } else {
            ParkourZone.getInstance().clearRoute();
        }
        if (win) {
            GameStatsStore.getInstance().addInsideZoneCount(1);
        }
        // The best score is kept per mode and replaced only by a higher one.
        if (score > getBestScore(mode)) {
            AdCache.getInstance().putInt("InsZones_" + KEYS[mode], score);
        }
        // A won course is shared with its elapsed time; a fight mode, or any loss, is shared with
        // the score.
        String share = win && !isFightMode()
                ? String.format(InstanceZoneConstants.SharePassMessage,
                hlx.utils.TimeUtils.formatTime(timer.getChallengeElapsed()), record.zoneName)
                : String.format(Locale.getDefault(), InstanceZoneConstants.ShareScoreMessage, record.zoneName, score);
        // Example: a score of 120 at mission index 2 reads "得分120，第3关" after the zone name and
        // reason.
        result = String.format(Locale.getDefault(), "%s：%s，得分%d，第%d关", record.zoneName, reason, score, record.maxLevel);
        // Result and share text are queued together, split on line breaks.
        FortBattleManager.getInstance().queueSplit(result + "\n" + share, "\n");
    }

    /** The player died: a running round is lost. */
    public void setGameStarted(boolean started) {
        // Ends a running round only when called with true.
        if (started && running) {
            finish(false, "挑战失败");
        }
    }

    @Override
    public void onQuitClicked() {
        if (running) {
            finish(false, "已退出");
        }
    }

    /** The map is left or reloaded: the round ends without a score being kept. */
    public void stop() {
        if (running) {
            // Zeroed before finish so the best-score check cannot store this round.
            score = 0;
            finish(false, "已中止");
        }
    }

    @Override
    public void handleEventA(int seconds) {
    }

    /** A kill during a round scores by the creature's type. */
    @Override
    public void handleEventB(final int type) {
        // Posted to the main looper so the kill is counted on the tick's thread. The state is
        // checked when the runnable runs, since the round may have ended in between.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Kills during the wait, or in a mission without scores, are not counted.
                if (running && timer.isWaitOver() && config.monsterScores != null) {
                    kills++;
                    MonsterSlotRegistry.incrementSlotCount(type);
                    // Negative scores count as 0; a type with no score still counts as a kill.
                    score += Math.max(0, scoreOf(config.monsterScores, type));
                }
            }
        });
    }

    @Override
    public void handleEventC(int count) {
    }

    @Override
    public void handleEventD(int count) {
    }

    @Override
    public void handleEventE(int count) {
    }

    private static int scoreOf(MobScore s, int type) {
        // Maps creature type numbers to MobScore's getters; numbers not listed, such as 18, score
        // 0.
        switch (type) {
            case 10: return s.getChickenScore();
            case 11: return s.getCowScore();
            case 12: return s.getPigScore();
            case 13: return s.getSheepScore();
            case 14: return s.getWolfScore();
            case 15: return s.getVillagerScore();
            case 16: return s.getMooMushroomScore();
            case 17: return s.getSquidScore();
            case 19: return s.getBatScore();
            case 20: return s.getIronGolemScore();
            case 21: return s.getSnowGolemScore();
            case 22: return s.getCatScore();
            case 32: return s.getZombieScore();
            case 33: return s.getCrawlerScore();
            case 34: return s.getSkeletonScore();
            case 35: return s.getSpiderScore();
            case 36: return s.getZombiePigmanScore();
            case 37: return s.getSlimeScore();
            case 38: return s.getEndermanScore();
            case 39: return s.getMothScore();
            case 40: return s.getCaveSpiderScore();
            case 41: return s.getGhastScore();
            case 42: return s.getLavaSlimeScore();
            case 43: return s.getBlazeScore();
            case 44: return s.getZombieVillagerScore();
            default: return 0;
        }
    }

    /**
     * Reads a mode's missions. Each mission object may give width, length, high, majorAxis,
     * minorAxis, waitTime, challengeTime, bloodScoreSelf, selfMaxBloodValue, scores (the 25
     * monster scores in the order of InstanceZoneConfig2.setMonsterScore1..25), items, bonusItems,
     * rewardItems ([type, id, damage, count, corner]), tips ([time, text]), blocks ([x, z, id,
     * damage]) and monsters ({time, mobs: [[type, id, damage, count, corner, health]]}).
     */
    static InstanceZoneConfigList loadMissions(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // All bytes are collected before decoding as UTF-8, so multibyte characters are never
            // split across buffer edges.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            InstanceZoneConfigList list = new InstanceZoneConfigList();
            for (int i = 0; i < array.length(); i++) {
                list.addConfig(parseMission(array.getJSONObject(i)));
            }
            return list;
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            return null;
        }
    }

    private static InstanceZoneConfig2 parseMission(JSONObject o) throws JSONException, ReflectiveOperationException {
        InstanceZoneConfig2 c = new InstanceZoneConfig2();
        // Fields the mission leaves out are stored as -1.
        c.setWidth(o.optInt("width", -1));
        c.setLength(o.optInt("length", -1));
        c.setHigh(o.optInt("high", -1));
        c.setMajorAxis(o.optInt("majorAxis", -1));
        c.setMinorAxis(o.optInt("minorAxis", -1));
        c.setWaitTime(o.optInt("waitTime", -1));
        c.setChallengeTime(o.optInt("challengeTime", -1));
        c.setBloodScoreSelf(o.optInt("bloodScoreSelf", -1));
        c.setSelfMaxBloodValue(o.optInt("selfMaxBloodValue", -1));
        JSONArray scores = o.optJSONArray("scores");
        for (int n = 0; scores != null && n < scores.length(); n++) {
            // Entry n goes to setMonsterScore(n+1) by reflection; an entry with no matching setter
            // throws, and loadMissions then returns null.
            InstanceZoneConfig2.class.getMethod("setMonsterScore" + (n + 1), int.class).invoke(c, scores.getInt(n));
        }
        for (FortBattleItem item : items(o.optJSONArray("items"))) {
            c.addItem(item);
        }
        for (FortBattleItem item : items(o.optJSONArray("bonusItems"))) {
            c.addBonusItem(item);
        }
        for (FortBattleItem item : items(o.optJSONArray("rewardItems"))) {
            c.addRewardItem(item);
        }
        JSONArray tips = o.optJSONArray("tips");
        for (int n = 0; tips != null && n < tips.length(); n++) {
            c.addTip(new Tip(tips.getJSONArray(n).getInt(0), tips.getJSONArray(n).getString(1)));
        }
        JSONArray blocks = o.optJSONArray("blocks");
        for (int n = 0; blocks != null && n < blocks.length(); n++) {
            JSONArray b = blocks.getJSONArray(n);
            RoutePoint p = new RoutePoint();
            p.setAbscissa(b.getInt(0));
            p.setOrdinate(b.getInt(1));
            p.setBlockId(b.getInt(2));
            p.setBlockDmg(b.getInt(3));
            c.addBlock(p);
        }
        JSONArray waves = o.optJSONArray("monsters");
        for (int n = 0; waves != null && n < waves.length(); n++) {
            JSONObject w = waves.getJSONObject(n);
            // time and mobs are required in every wave; a missing one throws and the whole file
            // fails to load.
            c.addMonster(new MonsterWave(w.getInt("time"), items(w.getJSONArray("mobs"))));
        }
        return c;
    }

    private static ArrayList<FortBattleItem> items(JSONArray array) throws JSONException {
        ArrayList<FortBattleItem> list = new ArrayList<FortBattleItem>();
        for (int n = 0; array != null && n < array.length(); n++) {
            JSONArray f = array.getJSONArray(n);
            // The first five values are required; the sixth, health for monsters, is optional and
            // defaults to 0.
            list.add(new FortBattleItem(f.getInt(0), f.getInt(1), f.getInt(2), f.getInt(3), f.getInt(4), f.optInt(5, 0)));
        }
        return list;
    }
}
