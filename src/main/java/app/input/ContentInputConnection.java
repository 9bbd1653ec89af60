package app.input;

import N.d_2;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.l_2;
import androidx.core.view.Y_2;
import androidx.core.view.h_2;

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
        d_2 contentInfo;
        // Only the null branch yields no contentInfo, and every later step reads it.
        if (inputContentInfo == null) {
            contentInfo = null;
        } else {
            contentInfo = new d_2(new d_2.a_2(inputContentInfo));
        }
        CompletionListener completionListener = this.callback;
        Bundle extras;
        if ((i & 1) != 0) {
            // The IME asks for read access to the content before handing it over.
            try {
                contentInfo.a.a.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfo, i, bundle);
            }
            InputContentInfo inputContentInfo2 = contentInfo.a.a;
            // The caller's bundle is copied so adding the content key never changes it.
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo2);
        } else {
            extras = bundle;
        }
        d_2.a_2 impl = contentInfo.a;
        // The content URI becomes the single item of the clip, keeping the description's MIME
        // types.
        ClipData clipData = new ClipData(impl.a.getDescription(), new ClipData.Item(impl.a.getContentUri()));
        h_2.b_2 builder;
        // From API 31 the builder uses the platform ContentInfo; before that the legacy builder
        // holds the clip and source in plain fields.
        if (Build.VERSION.SDK_INT >= 31) {
            // Source 2 marks the content as coming from an input method.
            builder = new h_2.a_2(clipData, 2);
        } else {
            h_2.c_2 legacyBuilder = new h_2.c_2();
            builder = legacyBuilder;
            legacyBuilder.a = clipData;
            legacyBuilder.b = 2;
        }
        builder.a(impl.a.getLinkUri());
        builder.setExtras(extras);
        // A null result counts as fully handled; anything else falls through to the wrapped
        // connection with the original arguments.
        if (Y_2.j((l_2) completionListener.target, builder.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
