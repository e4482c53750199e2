/*
 * Turns an incoming deep-link Uri into a network search and reports the outcome to a
 * caller-supplied listener. searchKeyword stores the listener and handles only the "/open" path.
 * It passes the featureName query value to networkSearchText, which checks connectivity, posts a
 * JSON body through the repository and delivers response.data or an error message on the main
 * thread. initialize must run first, because the lateinit context is read by the connectivity
 * check, openUrl and openDialer. The listener is one shared field, and callbacks read it when they
 * fire, so a later call redirects an earlier pending result to the newer listener.
 */
package com.sdk.vocalize

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log

import com.sdk.vocalize.models.CommonDeviceResponse
import com.sdk.vocalize.services.Repository
import com.sdk.vocalize.services.RepositoryProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object Vocalize {
    /**
     * Collects every search subscription; created once when the object is first accessed.
     */
    private var compositeDisposable: CompositeDisposable? = null

    private lateinit var vocalizeListener: VocalizeListener
    private val repository: Repository = RepositoryProvider.provideRepository()
    private lateinit var context: Context

    init {
        compositeDisposable = CompositeDisposable()
    }

    fun initialize(context: Context) {
        this.context = context

    }

    fun searchKeyword(data: Uri?, listener: VocalizeListener) {
        vocalizeListener = listener

        // A null Uri or any other path takes the else branch, which only logs and never calls the
        // listener.
        when (data?.path) {
            "/open" -> {
                // A missing parameter becomes an empty string, which is still sent as a search.
                val txt: String = data.getQueryParameter("featureName") ?: ""
                Log.e("Ressssullllttttttttt",txt)
                networkSearchText(txt)
            }
            else -> {
                Log.e("Ressssullllttttttttt","Nothing Received")
            }

        }

    }

    private fun networkSearchText(searchText: String) {
        // When offline, onError fires synchronously and no request is made.
        if (isConnected(context)) {
            // subscribeOn runs the request on the io scheduler; observeOn delivers both callbacks
            // on the main thread, so the listener may touch views.
            compositeDisposable?.add(repository.searchText(getRequestBody(searchText))
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .subscribe(
                    { response: CommonDeviceResponse ->
                        vocalizeListener.onSuccess(response.data)
                    },
                    { error:
                      Throwable? ->
                        vocalizeListener.onError(error?.localizedMessage)
                    }))

        } else {
            vocalizeListener.onError("Please check your internet connection")
        }

    }

    /**
     * For example, "pay" becomes {"searchText":"pay","state":"NJ"}, sent with a text/plain media
     * type.
     */
    private fun getRequestBody(searchText: String): RequestBody {
        val dataJson = JSONObject()
        dataJson.put("searchText", searchText)
        dataJson.put("state", "NJ")

        return RequestBody.create(
            MediaType.parse("text/plain"),
            dataJson.toString()
        )

    }

    fun isConnected(context: Context): Boolean {
        var isNetworkAvailable: Boolean
        try {
            // Any exception thrown here is caught below and reported as not connected.
            val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val nInfo = cm.activeNetworkInfo
            isNetworkAvailable = nInfo != null && nInfo.isAvailable && nInfo.isConnected
        } catch (e: Exception) {
            isNetworkAvailable = false
        }

        return isNetworkAvailable
    }

    internal fun openUrl(url:String) {
        val webpage: Uri = Uri.parse(url)

        val intent = Intent(Intent.ACTION_VIEW, webpage)
        // If no activity can handle the Uri, nothing is started and nothing is reported.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    @SuppressLint("MissingPermission")
    internal fun openDialer(phone: String) {
        // ACTION_CALL places the call directly instead of opening the dialer, and unlike openUrl
        // there is no resolveActivity check before starting it.
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:${phone}")
        context.startActivity(intent)
    }
}
