// Stand-in for the game client's API: a tile of the game world.
package net.runelite.api.coords;

public record WorldPoint(int x, int y, int plane)
{
    /** Tiles apart, the larger of the x and y differences; far on another plane. */
    public int distanceTo(WorldPoint other)
    {
        if (other.plane != plane)
        {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }
}
