/*
 * Implementation class for AOPermission's ignored id method; it adds nothing to what
 * AOIdentifiableImpl gives the wrapped row.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.permissions;

import com.alnono.roadmap.common.data.entities.permissions.IPermission;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;

public class AOPermissionImpl extends AOIdentifiableImpl<IPermission> {

    public AOPermissionImpl(AOPermission permission) {
        super(permission);
    }
}
