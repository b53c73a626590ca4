package com.welvavan.widget.emoInput;

/**
 * The faces of each tab of the face panel: tab 0 holds the app's faces (EmojiManager); the
 * animated faces of tab 1 come from the server, and none are held here.
 */
public class FacePanelData {

    private static FacePanelData instance;
    private final FaceItem[] defaultFaces;

    private FacePanelData() {
        EmojiManager manager = EmojiManager.getInstance();
        defaultFaces = new FaceItem[manager.getTags().size()];
        for (int i = 0; i < defaultFaces.length; i++) {
            FaceItem item = new FaceItem();
            item.type = FaceItem.FACE_TYPE.TYPE_EMOJI;
            item.text = manager.getTags().get(i);
            item.name = item.text.substring(1, item.text.length() - 1);
            item.emojiResId = manager.getFaceResId(item.text);
            defaultFaces[i] = item;
        }
    }

    public static synchronized FacePanelData getInstance() {
        if (instance == null) {
            instance = new FacePanelData();
        }
        return instance;
    }

    public FaceItem[] get(int tab) {
        return tab == 0 ? defaultFaces : new FaceItem[0];
    }
}
