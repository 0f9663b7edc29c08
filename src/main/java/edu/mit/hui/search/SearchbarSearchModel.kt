package edu.mit.hui.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.io.Serializable
import java.util.HashMap
import java.util.UUID

class SearchbarSearchModel(
        var searchTerm: MutableState<String> = mutableStateOf(""),
        val searchTags: MutableState<MutableList<SearchtagModel>> = mutableStateOf(ArrayList())
): Serializable {

    companion object {
        /**
         * The registry lives only in this process and is empty after a restart.
         */
        @Transient
        val models = HashMap<String, SearchbarSearchModel>()

        // Returns the registered model for the id, or registers and returns a new one
        @JvmStatic
        fun acquire(id: String?): SearchbarSearchModel {
            return if (id == null) {
                val model = SearchbarSearchModel()
                models[model.id] = model
                model
            } else {
                // An unknown id is not reused; the new model keeps its own random id.
                val model = models[id]
                model ?: run {
                    val m = SearchbarSearchModel()
                    models[m.id] = m
                    m
                }
            }
        }
    }
    /**
     * A fresh id is generated for each instance, and it is the key under which acquire registers
     * the model.
     */
    val id: String = UUID.randomUUID().toString()
}
