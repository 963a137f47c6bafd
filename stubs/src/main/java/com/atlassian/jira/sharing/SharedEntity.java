// Stand-in for the host's shareable entity (saved filters and the like).
package com.atlassian.jira.sharing;

public interface SharedEntity
{
    SharePermissions getPermissions();

    /** Who an entity is shared with: everybody (GLOBAL) or only its owner (PRIVATE). */
    final class SharePermissions
    {
        public static final SharePermissions GLOBAL = new SharePermissions(true);
        public static final SharePermissions PRIVATE = new SharePermissions(false);

        private final boolean global;

        private SharePermissions(final boolean global)
        {
            this.global = global;
        }

        public boolean isGlobal()
        {
            return global;
        }
    }
}
