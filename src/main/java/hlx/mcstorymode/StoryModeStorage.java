/*
 * Saves and reloads story progress through the AdCache archive, wrapping a chapter list, message
 * and attribute map in a StoryResponse stored under a story key.
 */
package hlx.mcstorymode;

import com.welvavan.data.storymode.StoryChapter;
import com.welvavan.data.storymode.StoryResponse;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.AdCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoryModeStorage {
    public static void saveStory(String storyKey, String message, List<StoryChapter> data, Map<String, String> attrs) {
        // A null or empty list writes nothing, so no archive is saved for that call.
        if (data != null && data.size() != 0) {
            StoryResponse response = new StoryResponse();
            response.message = message;
            response.data = data;
            response.attrs = attrs;
            AdCache.getInstance().saveStoryArchive(response, storyKey);
        }
    }

    public static StoryResponse loadStory(String key) {
        StoryResponse response = AdCache.getInstance().getStoryArchive(key);
        // A missing archive returns null, and an archive with no chapters is returned unchanged.
        if (response == null || UtilsFunction.empty(response.data)) {
            return response;
        }
        // 去掉缺少id或标题的条目
        List<StoryChapter> storyModelArrayList = new ArrayList<>();
        // Entries lacking mId or title are gathered first and removed in one step afterwards, so
        // the list is never changed while it is being walked.
        for (int i = response.data.size() - 1; i >= 0; i--) {
            StoryChapter model = response.data.get(i);
            if (model.mId == null || model.title == null) {
                storyModelArrayList.add(model);
            }
        }
        response.data.removeAll(storyModelArrayList);
        return response;
    }

    public static void clearStoryCache() {
        AdCache.getInstance().removeStoryArchive("");
    }
}
