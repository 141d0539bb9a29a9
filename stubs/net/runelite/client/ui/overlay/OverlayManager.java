// Stand-in for the game client: keeps the overlays that it draws.
package net.runelite.client.ui.overlay;

import com.google.inject.Singleton;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;

@Singleton
public class OverlayManager
{
    @Getter
    private final List<Overlay> overlays = new ArrayList<>();

    public boolean add(Overlay overlay)
    {
        // A duplicate is added again, where RuneLite's manager refuses it and returns false.
        return overlays.add(overlay);
    }

    public boolean remove(Overlay overlay)
    {
        return overlays.remove(overlay);
    }
}
