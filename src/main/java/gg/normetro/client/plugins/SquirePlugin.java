/*
 * On startUp, it asks the injector for one instance of each class from tasks(), keeps them in that
 * order, then calls onStart. On every GameTick the tasks are tried front to back, so an earlier
 * task always wins when several could act. The first one that returns true sets status and ends
 * the tick. If none acts, status keeps its previous value.
 */
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

/**
 * Runs the tasks of tasks() once a game tick, in their order, until one acts.
 */
public abstract class SquirePlugin extends Plugin
{

    private final List<Task> taskList = new ArrayList<>();

    @Inject private Injector injector;

    /**
     * The name of the task that acted last, null before any has.
     */
    @Getter private String status;

    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    public void startUp()
    {
        // This prevents a restart from running the previous instances alongside the new ones.
        taskList.clear();
        for (Class<?> taskClass : tasks())
        {
            taskList.add((Task) injector.getInstance(taskClass));
        }
        onStart();
    }

    @Override
    public void shutDown()
    {
        onStop();
    }

    @Subscribe
    public void onGameTick(GameTick gameTick)
    {
        for (Task task : taskList)
        {
            if (task.run())
            {
                // Every task class must carry @TaskDesc, because getAnnotation gives null without
                // it and name() would then throw here.
                status = task.getClass().getAnnotation(TaskDesc.class).name();
                return;
            }
        }
    }

}
