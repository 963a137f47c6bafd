/*
 * Implements the thread-local hooks as no-ops: prepare returns null and inject ignores its
 * argument, so no state is carried between threads.
 */
package com.atlassian.jpo.env.threading;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.env.threading.DevThreadLocalService")
public class DevThreadLocalService implements EnvironmentThreadLocalService<EnvironmentThreadLocalContainer>
{
    public EnvironmentThreadLocalContainer prepare()
    {
        return null;
    }

    public void inject(EnvironmentThreadLocalContainer preparedContainer)
    {

    }

}
