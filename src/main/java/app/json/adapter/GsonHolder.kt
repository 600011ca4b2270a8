package app.json.adapter

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The shared Gson of the app, lenient about numbers and booleans through the adapters beside it.
 */
open class GsonHolder {

    companion object {

        /** A builder with the lenient adapters registered for the boxed and primitive types. */
        fun newGsonBuilder(): GsonBuilder = GsonBuilder()
            .registerTypeAdapter(Int::class.java, IntegerTypeAdapter())
            .registerTypeAdapter(Int::class.javaObjectType, IntegerTypeAdapter())
            .registerTypeAdapter(Long::class.java, LongTypeAdapter())
            .registerTypeAdapter(Long::class.javaObjectType, LongTypeAdapter())
            .registerTypeAdapter(Double::class.java, DoubleTypeAdapter())
            .registerTypeAdapter(Double::class.javaObjectType, DoubleTypeAdapter())
            .registerTypeAdapter(Float::class.java, FloatTypeAdapter())
            .registerTypeAdapter(Float::class.javaObjectType, FloatTypeAdapter())
            .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())

        @JvmField
        val gson: Gson = newGsonBuilder().create()

        @JvmField
        val instance: Gson = gson
    }
}
