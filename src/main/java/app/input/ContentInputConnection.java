package app.input;


import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentInputConnection extends android.view.inputmethod.InputConnectionWrapper {

    public final CompletionListener callback;

    /**
     * false: the wrapped connection is set once here and not replaced.
     */
    public ContentInputConnection(android.view.inputmethod.InputConnection inputConnection, CompletionListener completionListener) {
        super(inputConnection, false);
        this.callback = completionListener;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(android.view.inputmethod.InputContentInfo inputContentInfo, int flags, android.os.Bundle opts) {
        InputContentInfoCompat contentInfo;
        // Without content there is nothing to insert: the wrapped connection handles the call.
        if (inputContentInfo == null) {
            return super.commitContent(inputContentInfo, flags, opts);
        } else {
            contentInfo = InputContentInfoCompat.wrap(inputContentInfo);
        }
        Bundle extras;
        if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            // The IME asks for read access to the content before handing it over.
            try {
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfo, flags, opts);
            }
            InputContentInfo platformInfo = (InputContentInfo) contentInfo.unwrap();
            // The caller's bundle is copied so adding the content key never changes it.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", platformInfo);
        } else {
            extras = opts;
        }
        // The content URI becomes the single item of the clip, keeping the description's MIME
        // types.
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        // From API 31 the builder uses the platform ContentInfo; before that it holds the clip and
        // source in plain fields. Source 2 marks the content as coming from an input method.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(extras);
        // A null result counts as fully handled; anything else falls through to the wrapped
        // connection with the original arguments.
        if (ViewCompat.performReceiveContent((AppCompatEditText) callback.target, builder.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
