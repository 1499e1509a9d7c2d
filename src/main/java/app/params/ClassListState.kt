/*
 * Holds a class list that only this class can assign, starting null.
 */
package app.params

import app.model.ClassEntity

class ClassListState() {

    var classes: List<ClassEntity>? = null
        private set
}
