package com.net.api

/** The calls the app makes to its servers (suspend functions, run from coroutines). */
interface ApiService {
}
