// Stand-in for the host's event publisher: calls, on the publishing thread, every @EventListener method of each registered listener whose single parameter type accepts the published event.
package com.atlassian.event.internal;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventPublisherImpl implements EventPublisher
{
    private static final Logger LOGGER = Logger.getLogger(EventPublisherImpl.class.getName());

    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<Object>();

    @Override
    public void register(Object listener)
    {
        if (listener == null)
        {
            throw new NullPointerException("listener");
        }
        listeners.addIfAbsent(listener);
    }

    @Override
    public void unregister(Object listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void publish(Object event)
    {
        if (event == null)
        {
            throw new NullPointerException("event");
        }
        for (Object listener : listeners)
        {
            for (Method method : listener.getClass().getMethods())
            {
                if (method.isAnnotationPresent(EventListener.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event))
                {
                    invoke(listener, method, event);
                }
            }
        }
    }

    /** A failing listener is logged and the others still receive the event, as on the host. */
    private static void invoke(Object listener, Method method, Object event)
    {
        try
        {
            method.invoke(listener, event);
        }
        catch (InvocationTargetException e)
        {
            LOGGER.log(Level.SEVERE, "Listener " + method + " failed on " + event, e.getCause());
        }
        catch (IllegalAccessException e)
        {
            LOGGER.log(Level.SEVERE, "Listener " + method + " is not accessible", e);
        }
    }
}
