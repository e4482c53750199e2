/*
 * Retrofit API with one call, which POSTs a raw request body to searchText and returns a
 * CommonDeviceResponse observable.
 */
package com.sdk.vocalize.services

import com.sdk.vocalize.models.CommonDeviceResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface Repository {
    @POST("searchText")
    fun searchText(@Body body: RequestBody): Observable<CommonDeviceResponse>
}
