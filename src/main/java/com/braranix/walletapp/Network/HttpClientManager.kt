package com.braranix.walletapp.Network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The one OkHttp client of the app, shared by the explorer calls and the calls to the app's servers.
 */
object HttpClientManager {
    /**
     * System property naming a base URL (e.g. "http://127.0.0.1:18082/"). When it is set,
     * every https request (the explorer hosts written in BlockchainAPI) goes to {base}{host}{path}
     * instead, so the explorer stand-ins answer and nothing leaves the machine.
     */
    const val EXPLORERS = "walletapp.explorers"

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            val base = System.getProperty(EXPLORERS)
            if (base == null || !request.url.isHttps) return@addInterceptor chain.proceed(request)
            val url = (base + request.url.host + request.url.encodedPath).toHttpUrl().newBuilder()
                .encodedQuery(request.url.encodedQuery).build()
            chain.proceed(request.newBuilder().url(url).build())
        }
        .build()
}
