// Stand-in for one cloud host upgrade task.
package cloud.atlassian.upgrade.api;

import java.sql.Connection;

public interface UpgradeTask
{
    int getBuildNumber();

    String getShortDescription();

    void runUpgrade(UpgradeContext upgradeContext);

    void runDowngrade(Connection connection);
}
