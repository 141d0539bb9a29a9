// Stand-in for the game client's API: an inventory item, with clicks recorded instead of sent to the game.
package net.runelite.api;

import lombok.Getter;

@Getter
public class Item
{
    private final int id;
    private final String name;

    public Item(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public void interact(String action)
    {
        Clicks.add(new Clicks.Click(action, id, -1, null));
    }

    public void useOn(Item other)
    {
        Clicks.add(new Clicks.Click(null, id, other.getId(), null));
    }
}
