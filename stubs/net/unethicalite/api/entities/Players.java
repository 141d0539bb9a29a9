// Stand-in for the game client's API: the local player, set by the example or a test.
package net.unethicalite.api.entities;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Player;

public final class Players
{
    @Getter
    @Setter
    private static Player local;

    private Players()
    {
    }
}
