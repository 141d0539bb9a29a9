/*
 * Decides whether to send one inventory action. It does nothing when the inventory is full, when
 * item 26392 is already held, or when item 26390 is missing; otherwise it interacts with the first
 * 26390 using an action name decrypted once at class load. The static block must fill the integer
 * table before the string table, because decryption reads its key length and cipher mode from the
 * integer table.
 */
package app.squire.runecrafting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Activating Blood Essence")
public class ActivateBloodEssenceTask extends Task
{

    private static String[] stringConstants;

    private static int[] intConstants;

    @Override
    public boolean run()
    {
        // Every early exit returns false, since intConstants[0] is 0; only the path that sends the
        // interaction returns true, as intConstants[1] is 1.
        if (isNonZero(Inventory.isFull() ? 1 : 0))
        {
            return intConstants[0] != 0;
        }

        if (isNonZero(Inventory.contains(intConstants[2]) ? 1 : 0))
        {
            return intConstants[0] != 0;
        }

        if (isZero(Inventory.contains(intConstants[3]) ? 1 : 0))
        {
            return intConstants[0] != 0;
        }

        // The action name is stringConstants[0], the only entry the string table holds.
        Inventory.getFirst(intConstants[3]).interact(stringConstants[intConstants[0]]);
        return intConstants[1] != 0;
    }

    private static boolean isZero(int value)
    {
        return value == intConstants[0];
    }

    private static boolean isNonZero(int value)
    {
        return value != intConstants[0];
    }

    private static void initIntTable()
    {
        intConstants = new int[6];
        intConstants[0] = 0;
        intConstants[1] = " ".length();
        intConstants[2] = 26392;
        intConstants[3] = 26390;
        // 8 is the DES key length in bytes that decryptDes cuts the digest to.
        intConstants[4] = 8;
        // 2 is the value Cipher.init takes as DECRYPT_MODE.
        intConstants[5] = "  ".length();
    }

    private static void initStringTable()
    {
        stringConstants = new String[intConstants[1]];
        stringConstants[intConstants[0]] =
                decryptDes("8TE77pMi3B1X8Dp5SI97jg==", "vgguE");
    }

    static {
        // Must stay first: initStringTable sizes its array from intConstants[1], and decryptDes
        // reads intConstants[4] and [5].
        initIntTable();
        initStringTable();
    }

    /**
     * Builds the key by MD5-hashing the UTF-8 passphrase and keeping the first 8 of its 16 bytes,
     * then Base64-decodes and decrypts the data. Any failure prints a stack trace and returns
     * null, which would leave the action name null.
     */
    private static String decryptDes(String encryptedData, String passphrase)
    {
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("MD5").digest(
                            passphrase.getBytes(StandardCharsets.UTF_8)),
                            intConstants[4]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], secretKeySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(encryptedData.getBytes(
                            StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
        return null;
    }

}
