package filestore

import androidx.datastore.core.ReadScope
import androidx.datastore.core.okio.OkioSerializer
import okio.FileNotFoundException
import okio.FileSystem
import okio.Path
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reads the file's value through the serializer until the scope is closed (what datastore's own
 * OkioReadScope does; that one is internal to datastore-core-okio).
 */
internal open class AbstractFileCollector<T>(
	protected val fileSystem: FileSystem,
	protected val file: Path,
	protected val serializer: OkioSerializer<T>,
) : ReadScope<T> {

	/** Whether the scope is closed. */
	protected val scope = State()

	class State {
		val closed = AtomicBoolean(false)
	}

	override suspend fun readData(): T {
		if (scope.closed.get())
			error("This scope has already been closed.")
		return try {
			fileSystem.read(file) { serializer.readFrom(this) }
		} catch (ex: FileNotFoundException) {
			// A missing file reads as the serializer's default value.
			if (fileSystem.exists(file)) throw ex
			serializer.defaultValue
		}
	}

	override fun close() {
		scope.closed.set(true)
	}
}
