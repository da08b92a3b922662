/*
 * Hands Retrofit's body conversion to a GsonConverterFactory built over the Gson given to create.
 * Each override forwards its arguments unchanged, so request and response bodies are written and
 * read exactly as that Gson does.
 */
package com.galtavo.transaient.proider.net.converter

import com.google.gson.Gson
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/** Reads and writes the back-end's JSON bodies with the app's Gson (Retrofit's Gson converter). */
class CustomGsonConverterFactory private constructor(gson: Gson) : Converter.Factory() {
    /**
     * Made once per factory; both converters come from it, so they share one Gson.
     */
    private val gsonFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = gsonFactory.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        // The constructor is private, so this is the only way to get a factory.
        fun create(gson: Gson): CustomGsonConverterFactory = CustomGsonConverterFactory(gson)
    }
}
