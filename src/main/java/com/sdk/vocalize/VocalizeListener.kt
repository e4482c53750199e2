/*
 * Receives a keyword search's result: either the parsed data or an error text.
 */
package com.sdk.vocalize

import com.sdk.vocalize.models.Data

/**
 * Implemented by the app; Vocalize.searchKeyword reports to it on the main thread.
 */
interface VocalizeListener {
    fun onSuccess(data: Data)
    fun onError(error: String?)
}
