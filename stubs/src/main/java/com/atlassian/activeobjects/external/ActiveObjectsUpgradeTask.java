// Stand-in for the host's ActiveObjects upgrade task contract.
package com.atlassian.activeobjects.external;

public interface ActiveObjectsUpgradeTask
{
    ModelVersion getModelVersion();

    void upgrade(ModelVersion currentVersion, ActiveObjects ao);
}
