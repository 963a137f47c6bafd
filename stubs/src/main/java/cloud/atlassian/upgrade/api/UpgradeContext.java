// Stand-in for what the cloud host hands an upgrade task.
package cloud.atlassian.upgrade.api;

public interface UpgradeContext
{
}
