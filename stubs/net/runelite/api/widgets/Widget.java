// Stand-in for the game client's API: an open widget.
package net.runelite.api.widgets;

public interface Widget
{
    String getText();
}
