/*
 * Wraps the locally stored onboarding pages in a Success result and emits them once, reading them
 * anew each time the returned flow is collected.
 */
package com.alretro.selfcare.app.onboarding.domain.usecases

import com.alretro.selfcare.app.onboarding.data.local.pages.OnboardingPagesLocalDataSource
import com.alretro.selfcare.app.onboarding.domain.model.OnboardingPage
import com.alretro.selfcare.core.domain.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetOnboardingUiPagesUseCase(private val pagesSource: OnboardingPagesLocalDataSource) {
    operator fun invoke(): Flow<Result<List<OnboardingPage>>> = flow {
        // Anything getPages throws reaches the collector and is not turned into a Result.
        emit(Result.Success(pagesSource.getPages()))
    }
}
