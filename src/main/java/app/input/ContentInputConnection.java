package app.input;


import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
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
    public final boolean commitContent(android.view.inputmethod.InputContentInfo inputContentInfo, int i, android.os.Bundle bundle) {
        InputContentInfoCompat contentInfo;
        // Without content there is nothing to insert: the wrapped connection handles the call.
        if (inputContentInfo == null) {
            return super.commitContent(inputContentInfo, i, bundle);
        } else {
            contentInfo = InputContentInfoCompat.wrap(inputContentInfo);
        }
        CompletionListener completionListener = this.callback;
        Bundle extras;
        if ((i & 1) != 0) {
            // The IME asks for read access to the content before handing it over.
            try {
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfo, i, bundle);
            }
            InputContentInfo inputContentInfo2 = (InputContentInfo) contentInfo.unwrap();
            // The caller's bundle is copied so adding the content key never changes it.
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo2);
        } else {
            extras = bundle;
        }
        InputContentInfoCompat impl = contentInfo;
        // The content URI becomes the single item of the clip, keeping the description's MIME
        // types.
        ClipData clipData = new ClipData(impl.getDescription(), new ClipData.Item(impl.getContentUri()));
        // From API 31 the builder uses the platform ContentInfo; before that it holds the clip and
        // source in plain fields. Source 2 marks the content as coming from an input method.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(impl.getLinkUri());
        builder.setExtras(extras);
        // A null result counts as fully handled; anything else falls through to the wrapped
        // connection with the original arguments.
        if (ViewCompat.performReceiveContent((AppCompatEditText) completionListener.target, builder.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
