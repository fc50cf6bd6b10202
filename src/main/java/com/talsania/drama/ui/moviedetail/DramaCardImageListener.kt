/*
 * Listens to Coil image request events; start, cancel, error and success all have empty bodies, so
 * attaching it leaves loading unchanged.
 */
package com.talsania.drama.ui.moviedetail

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class DramaCardImageListener : ImageRequest.Listener {

    override fun onStart(request: ImageRequest) {}

    override fun onCancel(request: ImageRequest) {

    }

    override fun onError(request: ImageRequest, result: ErrorResult) {

    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {

    }
}
