/*
 * Holds the single forceRefresh flag used as the parameter for getting categories with contracts.
 */
package app.categories

data class GetCategoriesWithContractsParam(
    val forceRefresh: Boolean,
)
