/*
 * Exposes one shared Gson, built once from GBuild's builder, and hands out new builders on
 * request.
 */
package app.json.adapter

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHolder {

    fun newGsonBuilder(): GsonBuilder {
        return GBuild().builder();
    }

    //// 单例gson对象
    @JvmField
    val gson: Gson = newGsonBuilder().create();
}
