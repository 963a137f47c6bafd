package com.alnono.roadmap.common.rest.entities.common;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer to a bulk change: the entities changed, and each entity left as it was with the key
 * of the check it failed.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestBulkOperationResult {

    @XmlElement
    private List<String> changedIds = Lists.newArrayList();

    @XmlElement
    private List<RestBulkItemError> errors = Lists.newArrayList();

    public void addChanged(String id) {
        changedIds.add(id);
    }

    public void addError(String id, String key) {
        errors.add(new RestBulkItemError(id, key));
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class RestBulkItemError {

        @XmlElement
        private String id;

        @XmlElement
        private String key;

        public RestBulkItemError() {
        }

        RestBulkItemError(String id, String key) {
            this.id = id;
            this.key = key;
        }
    }
}
