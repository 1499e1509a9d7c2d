/*
 * Base for PrioritizedItem subclasses that sets isPublicApi to true unless a subclass overrides it
 * again.
 */
package app.descriptors

abstract class DefaultPrioritizedItem : PrioritizedItem() {
    override val isPublicApi = true
}
