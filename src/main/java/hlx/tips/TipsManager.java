package hlx.tips;

import android.content.Context;

import com.welvavan.mctool.R;

import java.util.Random;

/**
 * The tips shown while a screen loads.
 */
public class TipsManager {

    private static final Random random = new Random();

    /** One of the tips, picked at random. */
    public static String getTips(Context context) {
        String[] tips = context.getResources().getStringArray(R.array.loading_tips);
        return tips[random.nextInt(tips.length)];
    }
}
