// Stand-in for one cloud host downgrade task.
package cloud.atlassian.upgrade.api;

public interface ServerDowngradeTask
{
}
