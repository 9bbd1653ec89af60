/*
 * Replaces a file's content with one serialized value per call, and refuses writes after the
 * shared scope closes.
 */
package filestore

import androidx.datastore.core.WriteScope
import androidx.datastore.core.okio.OkioSerializer
import okio.FileSystem
import okio.Path
import okio.buffer
import okio.use

internal class FileCollector<T>(
	fileSystem: FileSystem,
	file: Path,
	serializer: OkioSerializer<T>,
) : AbstractFileCollector<T>(fileSystem, file, serializer), WriteScope<T> {

	override suspend fun writeData(value: T) {

		if (scope.closed.get())
			error("This scope has already been closed.")

		fileSystem.openReadWrite(file).use { fileHandle ->
			// Drops the old content, so a shorter value leaves none of it behind.
			fileHandle.resize(0L)
			// Closing the buffered sink pushes its bytes into the handle, so it must end before
			// the handle is flushed.
			fileHandle.sink().buffer().use { sink ->
				serializer.writeTo(value, sink)
			}
			fileHandle.flush()
		}
	}
}
