/*
 * Disposable holder whose names getter calls loadNames on every read and returns the result
 * directly; dispose does nothing.
 */
package app.viewmodel

import base.Disposable
import data.NamesRepository
import result.ApiResult

class StringListViewModel : Disposable {

    private val repository = NamesRepository()

    val names: ApiResult<List<String>>
        get() = repository.loadNames()

    override fun dispose() {
    }
}
