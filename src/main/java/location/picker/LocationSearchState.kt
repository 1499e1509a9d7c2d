/*
 * Models location search status as a closed set of five stateless singleton cases plus Failure,
 * which carries the causing throwable, so a `when` over it can be exhaustive.
 */
package location.picker

sealed class LocationSearchState {

    object Idle : LocationSearchState()

    object Empty : LocationSearchState()

    object Loading : LocationSearchState()

    object Ready : LocationSearchState()

    object Success : LocationSearchState()

    class Failure(val throwable: Throwable) : LocationSearchState()
}
