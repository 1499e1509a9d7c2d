package mapper2

import com.weldaza.fma.feature.performancemetrics.presentation.GraphFilter
import app.viewstate.ClassActivityViewState
import app.viewstate.MetricsDetailsGraphViewState
import metrics.model.ActivityEntity
import metrics.model.MetricsDetailsEntity
import metrics.model.MetricsEntity

/** Builds the single-class activity view state. */
@Suppress("LongParameterList")
internal fun toClassSummary(
    metricsEntity: MetricsDetailsEntity,
    siteId: Long,
    visitId: Long,
    className: String,
    classDate: String,
    classTime: String,
    classDuration: String,
    classDurationDescription: String,
    activityEntity: ActivityEntity?
) = ClassActivityViewState(
    id = visitId,
    sessionName = className,
    date = classDate,
    time = classTime,
    duration = classDuration,
    distance = metricsEntity.distance,
    calories = metricsEntity.totalCalories,
    averageHeartRate = metricsEntity.averageHeartRate,
    maxHeartRate = metricsEntity.maxHeartRate,
    points = metricsEntity.points,
    null,
    siteId = siteId,
    activity = activityEntity,
    averageWatts = metricsEntity.averageWatts,
    maxWatts = metricsEntity.maxWatts,
    durationDescription = classDurationDescription
)

/** Builds the bar and line chart states for each graph filter. */
internal fun chartsByFilter(entity: MetricsEntity) = mapOf(
    GraphFilter.RPM to MetricsDetailsGraphViewState(rpmChart(entity), toRpmState(entity)),
    GraphFilter.BPM to MetricsDetailsGraphViewState(bpmChart(entity), toDistanceState(entity))
)
