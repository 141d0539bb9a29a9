// Stand-in for the game client: hands each posted event to the @Subscribe methods of the registered objects.
package net.runelite.client.eventbus;

import com.google.inject.Singleton;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Singleton
public class EventBus
{
    private final List<Object> subscribers = new ArrayList<>();

    public void register(Object subscriber)
    {
        subscribers.add(subscriber);
    }

    public void post(Object event)
    {
        for (Object subscriber : subscribers)
        {
            for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass())
            {
                for (Method method : type.getDeclaredMethods())
                {
                    if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event))
                    {
                        invoke(method, subscriber, event);
                    }
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event)
    {
        try
        {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        }
        catch (InvocationTargetException e)
        {
            // A subscriber's exception reaches the poster here, unlike RuneLite's EventBus, which
            // logs it and goes on.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
