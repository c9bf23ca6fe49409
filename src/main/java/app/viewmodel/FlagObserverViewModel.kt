/*
 * Forwards a caller-owned LiveData to the repository's fetchFlag, so results reach whoever
 * observes it; nothing is cached here.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import data.FlagObserverRepository
import result.ApiResult

class FlagObserverViewModel : BaseViewModel() {

    private val repository = FlagObserverRepository()

    fun observeFlag(livedata: MutableLiveData<ApiResult<Boolean>>) {
        repository.fetchFlag(livedata)
    }
}
