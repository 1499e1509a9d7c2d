/*
 * Contract for registering a nullable breadcrumb callback that will receive events.
 */
package app.breadcrumbs;

import androidx.annotation.Nullable;

public interface BreadcrumbRegistrar {
    void registerHandler(@Nullable BreadcrumbCallback callback);
}
