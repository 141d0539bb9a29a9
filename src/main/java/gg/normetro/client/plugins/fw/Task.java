package gg.normetro.client.plugins.fw;

/**
 * One step of a plugin's loop, tried once a game tick.
 */
public abstract class Task
{

    /**
     * Returns true when the task acted, which ends that tick.
     */
    public abstract boolean run();

}
