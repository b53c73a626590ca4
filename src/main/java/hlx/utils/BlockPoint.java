package hlx.utils;

/**
 * Two ints: a grid cell (x, y) for the maze builders, or a block (id, data) for the arena walls.
 */
public class BlockPoint {
    public int x;
    public int y;
    public int id;
    public int data;

    public BlockPoint(int first, int second) {
        x = id = first;
        y = data = second;
    }
}
