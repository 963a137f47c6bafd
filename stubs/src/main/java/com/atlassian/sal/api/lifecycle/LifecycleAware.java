// Stand-in for the host's lifecycle callback: onStart() is called once the host has fully started.
package com.atlassian.sal.api.lifecycle;

public interface LifecycleAware
{
    void onStart();
}
