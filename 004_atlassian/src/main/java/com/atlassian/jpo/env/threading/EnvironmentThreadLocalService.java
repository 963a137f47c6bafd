/*
 * Captures thread-local state into a container with prepare, so that inject can later install that
 * container on another thread.
 */
package com.atlassian.jpo.env.threading;

public interface EnvironmentThreadLocalService<T extends EnvironmentThreadLocalContainer>
{
    T prepare();

    void inject(T preparedContainer);
}
