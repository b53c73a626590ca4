// Time Stop: hold a stick and tap a block
function useItem(x, y, z, itemId, blockId, side) {
    if (itemId == 280) clientMessage("Time Stop at " + x + "," + y + "," + z);
}
