/*
 * Walks a file tree depth-first and, for each level up to maxLevel, collects DirectoryEntry rows
 * for files at least minFileSize bytes and for directories. A directory row comes after its
 * children's rows, has a trailing slash, and carries the summed size and the newest child
 * timestamp. The snapshot's own size counts every level, however deep.
 */
package directory

import java.io.File
import kotlin.math.max

data class DirectorySnapshot(
    val entries: ArrayList<DirectoryEntry>?,
    val size: Long,
    val date: Long,
) {
    object Scanner {
        fun scan(file: File, fileName: String, level: Int, maxLevel: Int, minFileSize: Long): DirectorySnapshot {
            // Below maxLevel the list is null, so deeper calls only add up sizes.
            val allFiles = if (level <= maxLevel) arrayListOf<DirectoryEntry>() else null
            val size = when {
                file.isDirectory -> {
                    var total = 0L
                    var maxDate = 0L
                    file.listFiles()?.forEach { child ->
                        val desc = scan(
                            file = child,
                            fileName = "$fileName/${child.name}",
                            level = level + 1,
                            maxLevel = maxLevel,
                            minFileSize = minFileSize,
                        )
                        total += desc.size
                        // Child dates are each child's own lastModified, so a nested directory's
                        // newest file is not looked at.
                        maxDate = max(maxDate, desc.date)
                        // Files pass at size >= minFileSize, but a whole subtree is merged only if
                        // its size is strictly greater; with minFileSize 100, a folder totalling
                        // exactly 100 bytes drops its rows.
                        if (level < maxLevel && desc.size > minFileSize) {
                            allFiles?.addAll(desc.entries.orEmpty())
                        }
                    }
                    if (level <= maxLevel) {
                        allFiles?.add(DirectoryEntry("$fileName/", total, maxDate))
                    }
                    total
                }

                file.isFile -> {
                    val total = file.length()
                    if (level <= maxLevel && total >= minFileSize) {
                        allFiles?.add(DirectoryEntry(fileName, total, file.lastModified()))
                    }
                    total
                }

                else -> 0L
            }

            return DirectorySnapshot(allFiles, size, file.lastModified())
        }
    }
}
