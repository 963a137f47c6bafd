/*
 * Flattens a SyncOperationResult for the client: request-wide violations come first with a null
 * item id, then each item's violations tagged with its id. The item ids are copied into a new
 * list.
 */
package com.alnono.roadmap.common.rest.entities.common;

import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.common.handlers.sync.SyncOperationResult;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A sync result for the client: the synced items in request order, and the problems found, each
 * with the item it belongs to (none for request-wide ones).
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestSyncOperationResult {

    @XmlElement
    private List<String> items;

    /**
     * Created empty so the constructor can append to it.
     */
    @XmlElement
    private List<RestViolation> violations = Lists.newArrayList();

    public RestSyncOperationResult() {
    }

    public RestSyncOperationResult(SyncOperationResult result) {
        this.items = Lists.newArrayList(result.getItems());
        for (ViolationMessage message : result.getGlobalViolations()) {
            violations.add(new RestViolation(null, message));
        }
        // Items follow the iteration order of the result's map, which need not be request order.
        for (Map.Entry<String, List<ViolationMessage>> item : result.getItemViolations().entrySet()) {
            // An item mapped to null adds no violations.
            if (item.getValue() != null) {
                for (ViolationMessage message : item.getValue()) {
                    violations.add(new RestViolation(item.getKey(), message));
                }
            }
        }
    }

    /**
     * Has no XmlRootElement, so it is only sent inside a result and is not one of the scanned root
     * entity types.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class RestViolation {

        @XmlElement
        private String itemId;

        @XmlElement
        private String type;

        @XmlElement
        private String messageKey;

        @XmlElement
        private List<String> parameters;

        public RestViolation() {
        }

        /**
         * Copies the message's parameters into a new list.
         */
        RestViolation(String itemId, ViolationMessage message) {
            this.itemId = itemId;
            this.type = message.getType();
            this.messageKey = message.getMessageKey();
            this.parameters = Lists.newArrayList(message.getParameters());
        }
    }
}
