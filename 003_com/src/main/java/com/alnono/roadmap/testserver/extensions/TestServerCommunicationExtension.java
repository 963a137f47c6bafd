/*
 * Stands in for outgoing mail on the test server, where every send fails.
 */
package com.alnono.roadmap.testserver.extensions;

import com.alnono.roadmap.common.extensions.communication.CommunicationExtension;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TestServerCommunicationExtension implements CommunicationExtension {

    /**
     * Throws a checked Exception with message no-mail-server-defined for any arguments, so callers
     * must handle the failure.
     */
    @Override
    public void sendMail(String from, String fromName, String to, String subject, String message, List<?> attachments) throws Exception {
        // no mail transport available on the test server
        throw new Exception("no-mail-server-defined");
    }
}
