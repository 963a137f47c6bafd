/*
 * Carries one sync problem to the client as a level, a message key and its parameters. Impl is an
 * immutable value: its parameter list is fixed in the constructor, and toString gives a short
 * readable form.
 */
package com.alnono.roadmap.common.handlers.common.violations;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A problem found while synchronising: its level ("error", "warning", "raw"), a message key the
 * client translates and the values the message names.
 */
public interface ViolationMessage {

    String getType();

    String getMessageKey();

    List<String> getParameters();

    class Impl implements ViolationMessage {

        private final String type;
        private final String messageKey;
        private final List<String> parameters;

        public Impl(String type, String messageKey, String... parameters) {
            this.type = type;
            this.messageKey = messageKey;
            // With no varargs the shared empty list is used. Otherwise the array is wrapped in a
            // read-only list, so callers of getParameters cannot change it.
            this.parameters = parameters.length == 0 ? Collections.<String>emptyList()
                    : Collections.unmodifiableList(Arrays.asList(parameters));
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getMessageKey() {
            return messageKey;
        }

        @Override
        public List<String> getParameters() {
            return parameters;
        }

        @Override
        public String toString() {
            // For example, type "warning", key "duplicate-release-link" and parameters "10", "A"
            // gives "warning: duplicate-release-link [10, A]"; without parameters only "warning:
            // duplicate-release-link".
            return type + ": " + messageKey + (parameters.isEmpty() ? "" : " " + parameters);
        }
    }
}
