/*
 * Callback that receives one non-null string payload for each breadcrumb event.
 */
package app.breadcrumbs;

import androidx.annotation.NonNull;

public interface BreadcrumbCallback {
    void onBreadcrumb(@NonNull String payload);
}
