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
    classVisitId = visitId,
    className = className,
    classDate = classDate,
    classTime = classTime,
    classDuration = classDuration,
    miles = metricsEntity.distance,
    calories = metricsEntity.totalCalories,
    averageBpm = metricsEntity.averageHeartRate,
    maxBpm = metricsEntity.maxHeartRate,
    points = metricsEntity.points,
    null,
    siteId = siteId,
    activityEntity = activityEntity,
    averageWatts = metricsEntity.averageWATTS,
    maxWatts = metricsEntity.maxWATTS,
    classDurationDescription = classDurationDescription
)

/** Builds the bar and line chart states for each graph filter. */
internal fun chartsByFilter(entity: MetricsEntity) = mapOf(
    GraphFilter.RPM to MetricsDetailsGraphViewState(rpmChart(entity), toRpmState(entity)),
    GraphFilter.BPM to MetricsDetailsGraphViewState(bpmChart(entity), toDistanceState(entity))
)
