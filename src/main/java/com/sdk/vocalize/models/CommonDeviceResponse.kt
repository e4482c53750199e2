/*
 * Gson model of the search reply; only data reaches the listener, and JSON "message" maps to msg.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

data class CommonDeviceResponse(

    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("data") val data: Data,
    @SerializedName("message") val msg: String,
    @SerializedName("command") val command: String
)
