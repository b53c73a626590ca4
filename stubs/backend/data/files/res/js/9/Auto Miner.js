// Auto Miner: hold a stick and tap a block
function useItem(x, y, z, itemId, blockId, side) {
    if (itemId == 280) clientMessage("Auto Miner at " + x + "," + y + "," + z);
}
