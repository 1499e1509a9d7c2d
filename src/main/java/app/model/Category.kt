package app.model

import com.mindbodyonline.domain.ProgramType

/** A row of the Buy tab: the pricing options of one program, or the studio's autopay contracts. */
sealed class Category {
    data class Program(val programId: Long, val name: String, val programType: ProgramType) : Category()

    object Autopay : Category()
}
