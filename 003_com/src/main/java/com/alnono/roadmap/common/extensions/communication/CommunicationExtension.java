package com.alnono.roadmap.common.extensions.communication;

import java.util.List;

/**
 * An extension to send mails through the host.
 */
public interface CommunicationExtension {

    void sendMail(String from, String fromName, String to, String subject, String message, List<?> attachments)
            throws Exception;
}
