// Stand-in for the game client's API: posted when an item enters or leaves the inventory.
package net.unethicalite.api.events;

import lombok.Value;

@Value
public class InventoryChanged
{
    ChangeType changeType;
    int itemId;
    int amount;

    public enum ChangeType
    {
        ITEM_ADDED,
        ITEM_REMOVED
    }
}
