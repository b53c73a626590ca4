package backend;

import com.google.gson.JsonObject;

/** Test support: more resources in the backend stand-in, to fill more than one page. */
public final class MoreRows {

    private MoreRows() {
    }

    /** Adds n copies of the first resource of a kind, named "name 1".."name n", older than it. */
    public static void copies(String kind, String name, int n) {
        JsonObject first = Resources.res(kind).findFirst().get();
        for (int i = 1; i <= n; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("id", 90000 + Backend.rows("res").size());
            copy.addProperty("name", name + " " + i);
            copy.addProperty("createTime", 1400000000000L - i);
            copy.addProperty("recommend", 1);
            Backend.rows("res").add(copy);
        }
    }
}
