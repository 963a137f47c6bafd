package com.alnono.roadmap.common.extensions.usermanagement;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.IPerson;

/**
 * An extension that manages the persons whose external ids it owns.
 */
public interface UserManagementExtension {

    boolean isUserManagementFor(String externalIdentifier);

    boolean exists(String externalIdentifier);

    /**
     * Sets the title and details of the person from the user it stands for.
     */
    void enrich(IPerson person);

    Optional<String> getUserName(String externalIdentifier);
}
