package consent

import io.reactivex.Completable

/**
 * Deletes the user's data; the returned Completable finishes once the data is gone.
 */
interface IDeleteUserDataInteractor {
    fun deleteUserData(): Completable
}
