/*
 * Gson model of the payload passed to onSuccess, with each field read from the JSON key of the
 * same name.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

data class Data(

    @SerializedName("url") val url: String,
    @SerializedName("transcription") val transcription: String,
    @SerializedName("state") val state: String,
    @SerializedName("type") val type: String

)
