/*
 * Sends one mail message, with the body's content type passed separately from the body; any method
 * call may throw EnvironmentServiceException.
 */
package com.atlassian.jpo.env.communication;

import com.atlassian.jpo.env.EnvironmentServiceException;

public interface EnvironmentCommunicationService {

    void sendMail(String from, String to, String subject, final String body, final String bodyContentType) throws EnvironmentServiceException;

}
