/*
 * Development implementation of the environment mail service that rejects every send by throwing,
 * so callers must handle EnvironmentServiceException.
 */
package com.atlassian.jpo.env.communication;

import com.atlassian.jpo.env.EnvironmentServiceException;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.env.communication.DevCommunicationService")
public class DevCommunicationService implements EnvironmentCommunicationService
{
    @Override
    public void sendMail(String fromAddress, String fromName, String toAddress, String subject, String message) throws EnvironmentServiceException
    {
        // No mail is attempted and all arguments, including nulls, are ignored.
        throw new EnvironmentServiceException("Development server cannot send email");
    }
}
