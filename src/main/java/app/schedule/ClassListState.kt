/*
 * Result of loading a class list: either the loaded entities or an error.
 */
package app.schedule

import app.model.ClassEntity

sealed class ClassListState {
	/**
	 * The message is optional and defaults to null.
	 */
	class ErrorState(val message: String? = null) : ClassListState()
	class ClassListLoaded(val classEntityList: List<ClassEntity>) : ClassListState()
}
