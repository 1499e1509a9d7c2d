/*
 * Wraps a force-update flag; as a plain class, instances compare by identity.
 */
package app.update

class ForceUpdateInfo(val forceUpdate: Boolean)
