/*
 * Turns a possibly null configuration DTO into an A/B test config. Every missing name, group,
 * service or event list becomes an empty string, map or list, so consumers never see nulls.
 */
package app.abtest

import app.config2.ConfigDto
import config.ConfigMapper

class AbTestConfigMapper : ConfigMapper<AbTestConfig> {

    override fun map(dto: ConfigDto?): AbTestConfig {
        // A null DTO or group list yields an empty map. When two groups share a name, associate
        // keeps the later one.
        val abTests: Map<String, AbTest> = dto?.abGroups?.associate {
            val abTest = with(it) {
                AbTestImpl(
                    name = name.orEmpty(),
                    group = group.orEmpty(),
                    events = events?.map { event ->
                        with(event) {
                            ServerEvent(
                                name = name.orEmpty(),
                                service = service.orEmpty(),
                                params = params ?: emptyMap(),
                            )
                        }
                    } ?: emptyList()
                )
            }
            // A group with no name is keyed by an empty string, the same key as one named empty.
            it.name.orEmpty() to abTest
        } ?: emptyMap()
        return AbTestConfigImpl(abTests)
    }

}
