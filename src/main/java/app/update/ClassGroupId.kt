/*
 * Wraps a group id string; as a plain class, instances compare by identity.
 */
package app.update

class ClassGroupId(val groupId: String)
