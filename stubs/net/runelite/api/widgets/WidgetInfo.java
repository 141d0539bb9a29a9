// Stand-in for the game client's API: the widgets that the plugin reads.
package net.runelite.api.widgets;

public enum WidgetInfo
{
    DIALOG_SPRITE_TEXT
}
