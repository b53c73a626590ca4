package hlx.mcfairy;

import java.util.ArrayList;
import java.util.List;

/**
 * The fairy's texts. A message names a kind (param1) and, for the general tips, which one
 * (param2); a message with a body of its own shows that body.
 */
public class FairyManager {

    public static final int KIND_WELCOME = 0;
    public static final int KIND_TIP = 1;
    public static final int KIND_NIGHT = 2;
    public static final int KIND_HEALTH = 3;

    private static FairyManager instance;

    private final List<FairyMessage> messages = new ArrayList<FairyMessage>();
    private int tipIndex;

    public static synchronized FairyManager getInstance() {
        if (instance == null) {
            instance = new FairyManager();
        }
        return instance;
    }

    private FairyManager() {
        messages.add(new FairyMessage(KIND_WELCOME, "我是小精灵，点悬浮球可以打开工具箱哦！"));
        messages.add(new FairyMessage(KIND_TIP, 0, "背包里可以直接添加物品。"));
        messages.add(new FairyMessage(KIND_TIP, 1, "传送面板能记录位置，随时回来。"));
        messages.add(new FairyMessage(KIND_TIP, 2, "建筑工具放两个方块就能连成一条线。"));
        messages.add(new FairyMessage(KIND_TIP, 3, "出门探险前先备份地图吧。"));
        messages.add(new FairyMessage(KIND_NIGHT, "天黑了，怪物要出来了，小心！"));
        messages.add(new FairyMessage(KIND_HEALTH, "血量很低了，快找地方躲一躲！"));
    }

    /** The general tips take turns. */
    public synchronized int nextTipIndex() {
        int count = 0;
        for (FairyMessage m : messages) {
            if (m.key1 == KIND_TIP) {
                count++;
            }
        }
        int index = tipIndex;
        tipIndex = (tipIndex + 1) % count;
        return index;
    }

    /** Shown again, the fairy starts her tips from the first. */
    public synchronized void onFairyShown() {
        tipIndex = 0;
    }

    public String getMessageText(Message2 message) {
        if (message.getBody() != null) {
            return message.getBody();
        }
        for (FairyMessage m : messages) {
            if (m.key1 == message.getParam1() && m.key2 == message.getParam2()) {
                return m.text;
            }
        }
        return null;
    }
}
