/*
 * Turns dense essence into dark essence once the inventory is full and holds a dense essence
 * block, while the runecrafter is active. It interacts with a dark altar within five tiles of the
 * player, or else walks toward a fixed point when Movement.shouldWalk allows it. As in the other
 * tasks, the static block fills constants first, then decrypts the single action name and builds
 * walkTarget from that table.
 */
package app.squire.runecrafting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.runecrafting.SquireZeahRunecrafter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Creating Dark Essence")
public class CreateDarkEssenceTask extends Task {

    private final SquireZeahRunecrafter runecrafter;

    @Inject
    public CreateDarkEssenceTask(SquireZeahRunecrafter runecrafter) {
        this.runecrafter = runecrafter;
    }

    @Override
    public boolean run() {
        boolean shouldProceed = runecrafter.getActive() && hasFullInventoryWithItem();

        if (!shouldProceed) {
            return false;
        }

        // Returns true after either branch, including when no walk step was taken this run.
        interactOrWalk();
        return true;
    }

    private void interactOrWalk() {
        TileObject altar = findNearestAltar();
        if (altar != null) {
            altar.interact(actionNames[0]);
        } else {
            walkToDarkEssence();
        }
    }

    /**
     * When Movement.shouldWalk returns false, nothing is done, yet run still reports true.
     */
    private void walkToDarkEssence() {
        if (Movement.shouldWalk()) {
            Movement.walkTo(walkTarget);
        }
    }

    /**
     * The predicate accepts only DARK_ALTAR_ID objects at a distance of at most constants[3],
     * which is 5: an altar 6 tiles away does not match, so the player walks instead.
     */
    private TileObject findNearestAltar() {
        return TileObjects.getNearest(obj ->
                obj.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) <= constants[3]
                        && obj.getId() == DARK_ALTAR_ID
        );
    }

    private boolean hasFullInventoryWithItem() {
        return Inventory.isFull() && Inventory.contains(DENSE_ESSENCE_BLOCK_ID);
    }

    private static void initActionNames() {
        actionNames = new String[constants[1]];

        actionNames[constants[0]] = decrypt("c8/VQEduxkbKllG3QaonXQ==", "xzHLG");
    }

    /**
     * Fills 8 slots; slot 0 (0) is used as index and plane, slot 1 (1) as the action array length,
     * slot 3 (5) as the altar distance and slots 5 and 6 as the walk point.
     */
    private static void initConstants() {
        constants = new int[8];
        int cOff = 0;

        constants[cOff++] = 0;
        constants[cOff++] = 1;
        constants[cOff++] = 13445;
        constants[cOff++] = 5;
        constants[cOff++] = 27979;
        constants[cOff++] = 1718;
        constants[cOff++] = 3882;
        constants[cOff] = 2;
    }

    private static int[] constants;

    static {
        initConstants();
        initActionNames();

        walkTarget = new WorldPoint(
                constants[5],
                constants[6],
                constants[0]
        );
    }

    /**
     * Static initializers run in textual order, so the block above has already filled constants
     * when this line runs; moving this field above the block would throw a NullPointerException.
     */
    private static final int distanceLimit = constants[3];
    private static final WorldPoint walkTarget;
    private static String[] actionNames;
    private static final int DENSE_ESSENCE_BLOCK_ID = 13445;
    private static final int DARK_ALTAR_ID = 27979;

    /**
     * Works like the other tasks' decrypt: an MD5 digest of the key string becomes a Blowfish key,
     * and any exception is printed and returns null.
     */
    private static String decrypt(String encryptedText, String key) {
        try {
            var md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));

            // Creating a SecretKeySpec object
            SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "Blowfish");

            // Creating a Cipher object
            Cipher cipher = Cipher.getInstance("Blowfish");

            // Initializing a Cipher object
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
