// Stand-in for what a runner of the cloud host message queue gets with a message.
package com.atlassian.messagequeue.registry;

import com.atlassian.messagequeue.Message;

import java.util.Optional;

public class MessageContext
{
    private final Message message;

    public MessageContext(final Message message)
    {
        this.message = message;
    }

    public Optional<String> getPayload()
    {
        return message.getPayload();
    }

    public void acknowledge()
    {
    }
}
