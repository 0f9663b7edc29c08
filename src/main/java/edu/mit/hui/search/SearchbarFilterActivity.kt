package edu.mit.hui.search

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import edu.mit.hui.viewmodel.HuiViewModel

class SearchbarFilterActivity: ComponentActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or has another type.
        val configModel = intent.getSerializableExtra("config") as SearchbarConfigModel
        val searchModelID = intent.getStringExtra("searchModelID")
        // A null or unknown id gives a new model under a new id, so the caller's search state is
        // not shared.
        val searchModel = SearchbarSearchModel.aquire(searchModelID)
        val huiViewModel: HuiViewModel by viewModels()
        setContent {
            SearchbarFilterView(configModel = configModel, searchModel, huiViewModel.themeComposable.value)
        }
    }
}
