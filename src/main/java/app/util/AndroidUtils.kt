/*
 * Android helpers for AES/CBC string encryption and decryption with a key built into the code,
 * plus an Executor-to-dispatcher bridge and typed system service lookups. encrypt and decrypt are
 * inverses of each other. encrypt puts the caller's IV in front of the ciphertext and
 * Base64-encodes the whole, and decrypt splits the first 16 decoded bytes back off as the IV.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.util.Base64
import android.view.WindowManager
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

internal object AndroidUtils {

    fun decrypt(base64text: String): String {
        val secretKeySpec =
            SecretKeySpec(
                Base64.decode(
                    "NGM2YTlkYmEyM2NjMmQ5ZTUzZTUyNTM2ODliZjNlMDg=",
                    Base64.DEFAULT,
                ),
                "AES",
            )
        // The decoded input must be at least 16 bytes long, or copyOfRange throws.
        val input = Base64.decode(base64text, Base64.DEFAULT)
        val iv = input.copyOfRange(0, 16)
        val encrypted = input.copyOfRange(16, input.size)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(iv))
        // doFinal throws if the padding, key or IV does not match what encrypt used; the bytes are
        // turned into text with the platform default charset.
        return String(cipher.doFinal(encrypted))
    }

    /**
     * iv must be 16 bytes long for AES/CBC, or cipher.init throws.
     */
    fun encrypt(text: String, iv: ByteArray): String {
        val secretKeySpec =
            SecretKeySpec(
                Base64.decode(
                    "NGM2YTlkYmEyM2NjMmQ5ZTUzZTUyNTM2ODliZjNlMDg=",
                    Base64.DEFAULT,
                ),
                "AES",
            )
        val input = text.toByteArray(Charsets.UTF_8)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(iv))
        val encrypted = cipher.doFinal(input)
        // The IV goes first so that decrypt can read it back from the first 16 bytes.
        val output = iv + encrypted
        // Base64.DEFAULT adds line breaks to the output, and decrypt decodes it with the same
        // flag, which accepts them.
        return Base64.encodeToString(output, Base64.DEFAULT)
    }

    fun Executor.toCoroutineDispatcher(): CoroutineDispatcher = asCoroutineDispatcher()

    /**
     * The unchecked cast fails if the service is unavailable, whereas getWindowManager returns
     * null in that case.
     */
    fun getActivityManager(context: Context): ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    fun getWindowManager(context: Context): WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
}
