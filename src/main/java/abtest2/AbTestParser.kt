/*
 * Turns a JSON object of A/B test groups into an insertion-ordered map from each key to its string
 * value, and logs parse failures instead of throwing them.
 */
package abtest2

import app.abtest2.AbTestModule
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.util.logging.Level

class AbTestParser {

	val gson = lazy { Gson() }

	fun deserialize(jsonString: String) = parseGroups(jsonString)

	companion object {

		fun parseGroups(jsonString: String): LinkedHashMap<String, String> {

			val groups = LinkedHashMap<String, String>()

			try {

				JsonParser.parseString(jsonString).asJsonObject.entrySet().forEach { entry ->
					groups[entry.key] = entry.value.asString
				}

			} catch (t: JsonParseException) {
				// Parse errors arise before any entry is stored, so the caller then gets an empty
				// map.
				val logger = AbTestModule.logger
				if (logger.isEnabled) {
					logger.delegate.log(Level.SEVERE, "Can not parse A/B test groups", t)
				}
			}

			return groups
		}

	}

}
