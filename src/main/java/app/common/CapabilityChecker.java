/*
 * Declares four boolean operations for implementations to supply; no behaviour is defined here.
 */
package app.common;

public interface CapabilityChecker {
	boolean getBooleanOrDefault(String key, boolean def);

	boolean hasPermissions(String... perms);

	boolean isAvailable();

	boolean setEnabled(boolean enabled);

}
