/*
 * Wraps HomeService to-do calls: each method builds a fresh JsonObject, converts it with
 * toRequestBody and runs the call through safeRequest. The paged reads unwrap the returned items
 * into a list, while saving reports only whether the call succeeded.
 */
package com.galtavo.transaient.proider.net

import com.galtavo.entity.todo.ToDoInfo
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galtavo.transaient.proider.net.safeRequest

class TodoInteractor(private val generalService: HomeService) {

    suspend fun delTodo(ids: List<String>) =
            safeRequest("delTodo") {
                generalService.delTodo(
                        JsonObject().apply {
                            val array = JsonArray()

                            // Ids that are not numbers are skipped
                            ids.forEach {
                                // For ids ["12", "x"], the body becomes {"ids":[12]}, with the id
                                // as a JSON number.
                                it.toLongOrNull()?.let { l ->
                                    array.add(l)
                                }
                            }

                            // The key is sent even when no id parses, giving an empty array.
                            add("ids", array)
                        }.toRequestBody())
            }


    suspend fun pageFutureTodo(pageIndex: Int): Result<List<ToDoInfo>> {
        val result = safeRequest("pageFutureTodo") {
            generalService.pageFutureTodo(
                    JsonObject().apply {
                        // Page size is fixed at 30, and pageIndex is passed through unchanged.
                        addProperty("pageSize", 30)
                        addProperty("pageIndex", pageIndex)
                    }.toRequestBody()
            )
        }
        return if (result.isSuccess) {
            // A null body or null items becomes an empty list, the same as an empty page.
            Result.success(result.getOrNull()?.items ?: emptyList())
        } else {
            // A failed Result always holds its exception, so this assertion cannot throw.
            Result.failure(result.exceptionOrNull()!!)
        }
    }

    suspend fun pagePastTodo(pageIndex: Int): Result<List<ToDoInfo>> {
        val result = safeRequest("pagePastTodo") {
            generalService.pagePastTodo(
                    JsonObject().apply {
                        addProperty("pageSize", 30)
                        addProperty("pageIndex", pageIndex)
                    }.toRequestBody()
            )
        }
        return if (result.isSuccess) {
            Result.success(result.getOrNull()?.items ?: emptyList())
        } else {
            Result.failure(result.exceptionOrNull()!!)
        }
    }


    suspend fun saveTodo(sourceContentId: String, content: String, todoTime: String): Result<Boolean> {
        val result = safeRequest("saveTodo") {
            generalService.saveTodo(JsonObject().apply {
                addProperty("content", content)
                addProperty("sourceContentId", sourceContentId)
                addProperty("todoTime", todoTime)
            }.toRequestBody())
        }
        // Always a success: a failed request gives success(false) and its exception is dropped.
        return Result.success(result.isSuccess)
    }


}
