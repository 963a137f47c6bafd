/*
 * Acts as a fake user directory for ids prefixed JIRA-: two fixed mock ids exist and get display
 * names and titles, while any other id is unknown.
 */
package com.alnono.roadmap.testserver.extensions;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.extensions.usermanagement.UserManagementExtension;

import org.springframework.stereotype.Component;

@Component
public class TestServerUserManagementExtension implements UserManagementExtension {

    @Override
    public boolean isUserManagementFor (String externalIdentifier) {
        // Case-sensitive prefix test; a null identifier throws NullPointerException.
        return externalIdentifier.startsWith("JIRA-");
    }

    @Override
    public void enrich (IPerson person) {
        // some enrichement to look for
        if(person.getExternalId().isPresent()){
            if(person.getExternalId().get().equals("JIRA-MOCK-001")){
                person.setTitle("Nelson Muntz");
            } else if(person.getExternalId().get().equals("JIRA-MOCK-002")){
                person.setTitle("Kearney Zzyzwicz");
            }
            person.setDetails("This person has been enriched by the Jira Mock roadmap extension.");
        }
    }

    @Override
    public Optional<String> getUserName (String externalIdentifier) {
        // Exact, case-sensitive matches; like exists, this calls equals on the argument, so a null
        // identifier throws.
        if(externalIdentifier.equals("JIRA-MOCK-001")){
            return Optional.fromNullable("Nelson Muntz");
        }else if(externalIdentifier.equals("JIRA-MOCK-002")){
            return Optional.fromNullable("Kearney Zzyzwicz");
        }
        return Optional.absent();
    }

    @Override
    public boolean exists (String externalIdentifier) {
        if(externalIdentifier.equals("JIRA-MOCK-001") || externalIdentifier.equals("JIRA-MOCK-002")){
            return true;
        }
        return false;
    }
}
