/*
 * Exposes the repository's flag LiveData; the getter calls fetchFlag on every read instead of
 * keeping one instance.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import base.BaseViewModel
import data.FlagRepository
import result.ApiResult

class FlagViewModel : BaseViewModel() {

    private val repository = FlagRepository()

    val flag: LiveData<ApiResult<Boolean>>
        get() = repository.fetchFlag()
}
