// Stand-in for a runner of the cloud host message queue.
package com.atlassian.messagequeue.registry;

public interface MessageRunner
{
    void processMessage(MessageContext context);
}
