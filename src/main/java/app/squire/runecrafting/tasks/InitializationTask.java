/*
 * Runs BloodEssenceHandler.process once while the handler's count is -1, and returns true for that
 * run. After the count changes from -1, run returns false and does nothing.
 */
package app.squire.runecrafting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "Initialization")
public class InitializationTask extends Task {

    private final BloodEssenceHandler context;

    @Inject
    public InitializationTask(BloodEssenceHandler context) {
        this.context = context;
    }

    @Override
    public boolean run() {
        // The -1 count marks a handler that has not run process yet; any other value, including 0,
        // skips the call.
        if (context.getCount() != -1) {
            return false;
        }
        context.process();
        return true;
    }

    private static void initConstants() {
        constants = new int[3];
        int cOff = 0;

        constants[cOff++] = -1;
        constants[cOff++] = 0;
        constants[cOff++] = 1;
    }

    static {
        initConstants();
    }

    private static int[] constants;
}
