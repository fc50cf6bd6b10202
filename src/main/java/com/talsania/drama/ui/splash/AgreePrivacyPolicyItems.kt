package com.talsania.drama.ui.splash

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Adds one list item to the scope it is given and nothing else.
 */
internal object AgreePrivacyPolicyItems : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(content = `ComposableSingletons$SplashScreenKt`.`lambda-1`)
    }
}
