package abtest

import consent.ConsentValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Groups are keyed by test name. A test keeps the first group applied to it, and getGroup returns
 * null for a test that has no group.
 */
interface AbTestApi {

    /**
     * Get group for a/b test.
     * @param testName used to identify ab test.
     * @return group name.
     */
    fun getGroup(testName: String): String?

    /**
     * Creates a flow of groups.
     * @return flow of current groups.
     */
    fun getGroupsFlow(): Flow<Map<String, String>>

    /**
     * Current a/b groups state
     */
    fun getGroupsState(): ConsentValue

    /**
     * Emits each time a new a/b group is applied.
     * @return flow of apply signals.
     */
    fun getEvents(): SharedFlow<Unit>

    /**
     * Applies a group for a/b test unless the test already has one.
     *  @param testName used to identify ab test.
     *  @param groupName group name.
     */
    fun applyGroup(testName: String, groupName: String)
}
