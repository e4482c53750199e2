/*
 * Creates the Repository through Retrofit, decoding JSON with Gson and returning RxJava2
 * observables.
 */
package com.sdk.vocalize.services

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Repository on the back end named by the system property vocalize.baseUrl.
 */
object RepositoryProvider {
    /**
     * Reads the property on every call, so a value set beforehand applies; when it is unset, the
     * client uses localhost port 8080.
     */
    fun provideRepository(): Repository = Retrofit.Builder()
        .baseUrl(System.getProperty("vocalize.baseUrl", "http://localhost:8080/"))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(Repository::class.java)
}
