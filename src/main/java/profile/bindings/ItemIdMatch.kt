/*
 * True only for a Success state whose data carries the given id.
 */
package profile.bindings

import app.model.ResultState

fun ResultState.isItemWithId(id: Long): Boolean {
    return this is ResultState.Success && data.id == id
}
