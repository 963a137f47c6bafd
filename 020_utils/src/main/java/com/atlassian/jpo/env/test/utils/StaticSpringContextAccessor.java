package com.atlassian.jpo.env.test.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * As the class rule requires the use of a static creator method, this keeps a static reference to the context so it
 * can be grabbed manually.
 */
@Component("com.atlassian.jpo.env.test.utils.StaticSpringContextAccessor")
class StaticSpringContextAccessor implements ApplicationContextAware
{
    /**
     * Static so static rule factories can reach Spring; null until Spring has injected this
     * component.
     */
    private static ApplicationContext CONTEXT;

    /**
     * Overwritten whenever a context injects this bean, so the last context wins.
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        CONTEXT = applicationContext;
    }

    public static ApplicationContext get()
    {
        return CONTEXT;
    }
}
