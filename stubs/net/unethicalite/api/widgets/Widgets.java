// Stand-in for the game client's API: the widgets open now, filled by the example or a test.
package net.unethicalite.api.widgets;

import java.util.EnumMap;
import java.util.Map;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

public final class Widgets
{
    public static final Map<WidgetInfo, Widget> OPEN = new EnumMap<>(WidgetInfo.class);

    private Widgets()
    {
    }

    /** Null when that widget is not open. */
    public static Widget get(WidgetInfo info)
    {
        return OPEN.get(info);
    }
}
