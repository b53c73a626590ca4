package hlx.utils;

/**
 * Game coordinates to block coordinates: the block a position lies in is its floor, so -0.5 is
 * in block -1.
 */
public class NumberUtils {

    public static int toInt(float value) {
        return (int) Math.floor(value);
    }

    public static int toBlockCoord(float value) {
        return toInt(value);
    }
}
