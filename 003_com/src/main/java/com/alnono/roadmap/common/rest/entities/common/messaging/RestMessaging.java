/*
 * A client message carrying a key for the client to translate and an optional plain text, built
 * only through the static factories. entityNotFound and the one-argument error leave the text
 * null, and the two-argument error sets both.
 */
package com.alnono.roadmap.common.rest.entities.common.messaging;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A message to the client: a key the client translates, with an optional plain text.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestMessaging {

    /**
     * The fixed key that entityNotFound sends, so the client can tell a missing entity apart from
     * other errors.
     */
    private static final String ENTITY_NOT_FOUND = "entity-not-found";

    @XmlElement
    private String key;

    @XmlElement
    private String message;

    /**
     * JAXB needs a no-argument constructor to unmarshal a message, and it leaves both fields null
     * until filled.
     */
    public RestMessaging() {
    }

    private RestMessaging(String key, String message) {
        this.key = key;
        this.message = message;
    }

    public static RestMessaging entityNotFound() {
        return new RestMessaging(ENTITY_NOT_FOUND, null);
    }

    public static RestMessaging error(String key) {
        return new RestMessaging(key, null);
    }

    public static RestMessaging error(String key, String message) {
        return new RestMessaging(key, message);
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }
}
