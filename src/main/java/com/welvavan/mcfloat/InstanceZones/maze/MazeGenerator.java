/*
 * Carves a random maze into a rows-by-cols grid of TrapPoint cells anchored at an X/Z origin and
 * reports which cells end up open. buildTrapGrid first marks every cell a trap except a few corner
 * cells. It then grows passages from a frontier of candidate moves kept in the shared static
 * routes list: it picks a move at random, opens its target and the cell between, and queues moves
 * to still-closed neighbours until the frontier is empty. getSafeCells runs that build and returns
 * the open cells.
 */
package com.welvavan.mcfloat.InstanceZones.maze;

import com.welvavan.mcfloat.InstanceZones.trap.TrapPoint;
import com.welvavan.mcgame.BoundingBox;
import hlx.utils.BlockPoint;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Generates a random maze; cells that are not traps form the open path.
 */
public class MazeGenerator {
    private static MazeGenerator instance;
    private int rows;
    private int cols;
    private int branchCount = 2;
    /**
     * Frontier of pending moves, each a BoundingBox from maze cell (X0, Z0) to (X1, Z1); only the
     * X and Z fields are used and Y is always 0. It is static, so all users share it; it is
     * cleared at the start of every build and is empty once a build returns.
     */
    public static ArrayList<BoundingBox> routes = new ArrayList<BoundingBox>(2);
    private boolean reversePick = false;

    /**
     * Lazily creates the one shared generator with a 25 x 25 grid; synchronized so concurrent
     * first calls create a single instance.
     */
    public static synchronized MazeGenerator getInstance() {
        if (instance == null) {
            instance = new MazeGenerator();
            instance.rows = 25;
            instance.cols = 25;
        }
        return instance;
    }

    /**
     * A coordinate with no matching cell counts as open, so moves toward points outside the grid
     * are never queued; the first matching cell wins.
     */
    private boolean isTrap(ArrayList<TrapPoint> inputList, int inputX, int inputZ) {
        boolean result;
        for (int i = 0; i < inputList.size(); i++) {
            TrapPoint _tmpMCMapItemObj = inputList.get(i);
            if ((_tmpMCMapItemObj.posX == inputX) && (_tmpMCMapItemObj.posY == inputZ)) {
                result = _tmpMCMapItemObj.isTrap;
                return result;
            }
        }
        result = false;
        return result;
    }

    /**
     * Updates the first cell matching the coordinates, or appends a new cell if none matches; a
     * null list is ignored.
     */
    private void markCell(ArrayList<TrapPoint> inputList, boolean isTrap, int inputX, int inputZ) {
        if (inputList != null) {
            for (int i = 0; i < inputList.size(); i++) {
                TrapPoint _tmpMCMapItemObj = inputList.get(i);
                if ((_tmpMCMapItemObj.posX == inputX) && (_tmpMCMapItemObj.posY == inputZ)) {
                    _tmpMCMapItemObj.isTrap = isTrap;
                    return;
                }
            }
            inputList.add(new TrapPoint(inputX, inputZ, isTrap));
        }
    }

    @SuppressWarnings("unchecked")
	private ArrayList<TrapPoint> buildTrapGrid(int inputX, int inputZ) {
        ArrayList<TrapPoint> inList = new ArrayList<TrapPoint>();

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Cells whose col+row is 0 or 1, or rows+cols-3 or more, start open: three cells at
                // each far corner, e.g. sums 0, 1, 47 and 48 for 25x25.
                if (((col + row) > (1)) && ((col + row) < (rows + cols - 3))) {
                    // Points are stored as (inputX + row, inputZ + column).
                    inList.add(new TrapPoint(inputX + row, inputZ + col, true));
                } else {
                    inList.add(new TrapPoint(inputX + row, inputZ + col, false));
                }
            }
        }
        routes.clear();
        // Seeds the frontier with the two moves out of maze cell (1, 1): one to (2, 1) and one to
        // (1, 2).
        routes.add(new BoundingBox(1, 0, 1, 2, 0, 1));
        routes.add(new BoundingBox(1, 0, 1, 1, 0, 2));
        branchCount = 2;

        do {
            if (branchCount < 1) {
                branchCount = 3;
            }
            // Clamps the reverse-pick window to at least 3 after a stale move and to no more than
            // routes.size()-1. For example, with one move left and branchCount 3 the window
            // becomes 0 and the pick falls on index 0.
            if (branchCount > routes.size()) {
                branchCount = routes.size() - 1;
            }
            double random = Math.random();
            // With reversePick false, any entry can be picked uniformly. With it true, the index
            // falls among the last branchCount entries, which are the moves queued by the previous
            // step.
            int rndm = (int) Math.floor((reversePick ? branchCount : routes.size()) * random);
            if (reversePick) {
                rndm = routes.size() - rndm - 1;
            }
            branchCount = 0;
            BoundingBox _tmpDT3DPointObj = routes.get(rndm);
            if (_tmpDT3DPointObj != null) {
                // Maze cell (X, Z) sits at grid offset (2X-1, 2Z-1), so cells lie on odd offsets
                // and the even offsets between them act as walls; for example, move (1,1)->(2,1)
                // targets offset (3, 1). A target that is already open makes the move stale, and
                // it is dropped.
                if (!isTrap(inList, inputX + _tmpDT3DPointObj.getX1()*2 - 1, inputZ + _tmpDT3DPointObj.getZ1()*2 - 1)) {// ( X1, Z1 )
                    routes.remove(rndm);
                    branchCount = 3;
                } else {
                    markCell(inList, false, inputX + _tmpDT3DPointObj.getX1()*2 - 1, inputZ + _tmpDT3DPointObj.getZ1()*2 - 1);
                    // Opens the wall cell halfway between the two maze cells at offset X0+X1-1;
                    // for the seed move that is 1+2-1 = 2.
                    markCell(inList, false, inputX + _tmpDT3DPointObj.getX0() + _tmpDT3DPointObj.getX1() - 1, inputZ + _tmpDT3DPointObj.getZ0() + _tmpDT3DPointObj.getZ1() - 1);
                    // Queues a move to each of the four neighbouring maze cells that is still a
                    // trap, and counts them in branchCount for the next reverse pick.
                    if (isTrap(inList, inputX + _tmpDT3DPointObj.getX1()*2 + 1, inputZ + _tmpDT3DPointObj.getZ1()*2 - 1)) {// ( X1+2, Z1 )
                        routes.add(new BoundingBox(_tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1(), _tmpDT3DPointObj.getX1() + 1, 0, _tmpDT3DPointObj.getZ1()));
                        branchCount++;
                    }
                    if (isTrap(inList, inputX + _tmpDT3DPointObj.getX1()*2 - 3, inputZ + _tmpDT3DPointObj.getZ1()*2 - 1)) {// ( X1-2, Z1 )
                        routes.add(new BoundingBox(_tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1(), _tmpDT3DPointObj.getX1() - 1, 0, _tmpDT3DPointObj.getZ1()));
                        branchCount++;
                    }
                    if (isTrap(inList, inputX + _tmpDT3DPointObj.getX1()*2 - 1, inputZ + _tmpDT3DPointObj.getZ1()*2 + 1)) {// ( X1, Z1+2 )
                        routes.add(new BoundingBox(_tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1(), _tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1() + 1));
                        branchCount++;
                    }
                    if (isTrap(inList, inputX + _tmpDT3DPointObj.getX1()*2 - 1, inputZ + _tmpDT3DPointObj.getZ1()*2 - 3)) {// ( X1, Z1-2 )
                        routes.add(new BoundingBox(_tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1(), _tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1() - 1));
                        branchCount++;
                    }
                    // New moves were appended at the end, so index rndm still points at the move
                    // just processed.
                    routes.remove(rndm);
                }
            }
        } while (routes.size() != 0);

        return inList;
    }

    /**
     * Builds a fresh maze with its origin at (posX, posY) and returns the open cells in row-major
     * grid order. The second argument is used as the Z axis and is stored in BlockPoint's second
     * coordinate.
     */
    public LinkedList<BlockPoint> getSafeCells(int posX, int posY) {
        LinkedList<BlockPoint> safeList = new LinkedList<BlockPoint>();
        ArrayList<TrapPoint> tmpBoundaryList = buildTrapGrid(posX, posY);
        for (TrapPoint _tmp : tmpBoundaryList)
            if (!_tmp.isTrap) {
                safeList.add(new BlockPoint(_tmp.posX, _tmp.posY));
            }

        return safeList;
    }
}
