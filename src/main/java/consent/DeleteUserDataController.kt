package consent

import io.reactivex.Completable
import log.ConsentLog

/**
 * Keeps the registered [IDeleteUserDataInteractor] and runs it when the user asks to delete
 * their data.
 */
class DeleteUserDataController {

    @Volatile
    private var interactor: IDeleteUserDataInteractor? = null

    /** A later registration replaces the earlier one. */
    fun register(interactor: IDeleteUserDataInteractor) {
        this.interactor = interactor
    }

    /**
     * Completes when the registered interactor has deleted the data; at once when none is
     * registered.
     */
    fun deleteUserData(): Completable {
        ConsentLog.config("[ConsentManager] delete user data requested")
        return Completable.defer { interactor?.deleteUserData() ?: Completable.complete() }
            .doOnComplete { ConsentLog.config("[ConsentManager] user data deleted") }
    }
}
