package app.viewmodel

import androidx.lifecycle.o_2
import base.BaseViewModel
import data.FlagObserverRepository
import result.ApiResult

class FlagObserverViewModel : BaseViewModel() {

    private val repository = FlagObserverRepository()

    /**
     * Results go into the caller's holder, and this class keeps no state.
     */
    fun observeFlag(livedata: o_2<ApiResult<Boolean>>) {
        repository.fetchFlag(livedata)
    }
}
