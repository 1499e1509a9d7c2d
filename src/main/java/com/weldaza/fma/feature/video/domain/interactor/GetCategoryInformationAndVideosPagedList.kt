/*
 * Builds a cold flow that looks up a video category by id and then collects that category's paged
 * videos, emitting each one paired with the category as a Video. Nothing runs until the flow is
 * collected, so a null parameter throws at collection time, not when invoke is called.
 */
package com.weldaza.fma.feature.video.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import model.FlowUseCase
import model.Video
import app.video.params.GetCategoryVideosPagedListParam
import app.video.params.VideoCategoryInformationAndVideosPagedListParam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@StabilityInferred(parameters = 0)
class GetCategoryInformationAndVideosPagedList(
    private val getVideoCategory: GetVideoCategory,
    private val getCategoryVideosPagedList: GetCategoryVideosPagedList
) : FlowUseCase<VideoCategoryInformationAndVideosPagedListParam, Video> {

    override fun invoke(param: VideoCategoryInformationAndVideosPagedListParam?): Flow<Video> = flow {
        if (param == null)
            throw IllegalArgumentException()
        val category = getVideoCategory.invoke(param.categoryId).category
        getCategoryVideosPagedList(
            GetCategoryVideosPagedListParam(
                category,
                param.pageSize,
                param.initialLoadingStateCallback,
                param.moreLoadingStateCallback,
                param.scope
            )
        ).collect {
            // Every emitted Video carries the same category, which is fetched once before paging
            // starts.
            emit(Video(category, it))
        }
    }
}
