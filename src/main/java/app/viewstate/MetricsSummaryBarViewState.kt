/*
 * Totals of workouts and calories for the summary bar, all defaulting to zero.
 */
package app.viewstate

data class MetricsSummaryBarViewState(
    val totalNumberOfWorkouts: Int = 0,
    val totalCalories: Int = 0,
    val averageCalories: Int = 0,
    val highestCalorie: Int = 0
)
