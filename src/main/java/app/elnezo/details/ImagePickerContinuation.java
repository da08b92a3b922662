/*
 * Coroutine body that copies the content behind a picked Uri into a newly created local image file
 * and returns that file's absolute path, or null when the file can't be created, the source can't
 * be opened or the copy fails. The file suffix comes from the MIME type, then the display name,
 * then a .jpg default. In debug builds it also logs source metadata before the copy and the
 * outcome after it, and metadata errors are caught and logged rather than thrown.
 */
package app.elnezo.details;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.proider.file.FileImpl;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import base.ResultWrapper;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import text.regex.StringUtils2;

public final class ImagePickerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ElneZoDetailsActivity activity;
    public final Uri uri;

    public ImagePickerContinuation(Uri uri, ElneZoDetailsActivity elneZoDetailsActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = elneZoDetailsActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ElneZoDetailsActivity elneZoDetailsActivity = this.activity;
        ImagePickerContinuation imagePickerContinuation = new ImagePickerContinuation(this.uri, elneZoDetailsActivity, continuation);
        imagePickerContinuation.scope = scope;
        return imagePickerContinuation;
    }

    @Override // routing.Function2
    public final Object invoke(Object scope, Object continuation) {
        // Creates a new instance bound to this scope and runs its body at once, with Unit as the
        // resumed value.
        return ((ImagePickerContinuation) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Object f;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the coroutine resumes with a failure result.
            ResultKt.throwOnFailure(result);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            // In debug builds, log the picked source's metadata and image size.
            if (ProviderApplicationInfo.INSTANCE.isDebug()) {
                int checkField = ElneZoDetailsActivity.defaultValue;
                this.activity.getClass();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode: fills outWidth and outHeight without allocating pixels, so
                // logging stays cheap for large images.
                options.inJustDecodeBounds = true;
                Uri uri = this.uri;
                try {
                    InputStream openInputStream = this.activity.getContentResolver().openInputStream(uri);
                    if (openInputStream != null) {
                        try {
                            BitmapFactory.decodeStream(openInputStream, null, options);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                ResultKt.closeFinally(openInputStream, th);
                                throw th2;
                            }
                        }
                        // Closes the stream on success; on error closeFinally closes it with the
                        // pending throwable before rethrowing.
                        ResultKt.closeFinally(openInputStream, null);
                    }
                    String type = this.activity.getContentResolver().getType(uri);
                    ElneZoDetailsActivity elneZoDetailsActivity = this.activity;
                    String displayName = elneZoDetailsActivity.getDisplayName(uri);
                    Long fileSize = elneZoDetailsActivity.getFileSize(uri);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    Log.d("ElneZoImage", "picker:source uri=" + uri + " mime=" + type + " name=" + displayName + " bytes=" + fileSize + " wh=" + width + "x" + height);
                    f = Unit.INSTANCE;
                } catch (Throwable th3) {
                    // Any error while reading metadata becomes a failure value, so a metadata
                    // error doesn't abort the copy.
                    f = ResultKt.createFailure(th3);
                }
                Throwable b = ResultWrapper.exceptionOrNull(f);
                if (b != null) {
                    Log.w("ElneZoImage", "picker:source failed uri=" + uri, b);
                }
            }
            FileImpl file = ServiceHub.getFile();
            int checkField2 = ElneZoDetailsActivity.defaultValue;
            String type2 = this.activity.getContentResolver().getType(this.uri);
            MimeTypeMap singleton = MimeTypeMap.getSingleton();
            // A null MIME type is replaced before the extension lookup.
            if (type2 == null) {
                type2 = "";
            }
            String extensionFromMimeType = singleton.getExtensionFromMimeType(type2);
            // Suffix from the MIME type, else from the display name, else ".jpg".
            String suffix;
            // Example: image/png maps to the extension png, giving suffix .png; Locale.ROOT keeps
            // the lowercasing independent of device language.
            if (extensionFromMimeType != null && extensionFromMimeType.length() != 0) {
                String lowerCase = extensionFromMimeType.toLowerCase(Locale.ROOT);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                suffix = ".".concat(lowerCase);
            } else {
                ElneZoDetailsActivity elneZoDetailsActivity2 = this.activity;
                String displayName2 = elneZoDetailsActivity2.getDisplayName(this.uri);
                // Takes the trimmed text after the last dot: IMG_01.HEIC gives HEIC, then .heic
                // below; a name with no dot gives an empty string and falls through to .jpg.
                String extension = displayName2 != null ? StringUtils2.trim(StringUtils2.substringAfterLast('.', displayName2, "")).toString() : null;
                if (extension == null || extension.length() <= 0) {
                    extension = null;
                }
                if (extension != null && extension.length() != 0) {
                    String lowerCase2 = extension.toLowerCase(Locale.ROOT);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                    suffix = ".".concat(lowerCase2);
                } else {
                    suffix = ".jpg";
                }
            }
            // A null file from the file service ends the run with null, and nothing is copied.
            File createNameImageFile = file.createNameImageFile(suffix);
            if (createNameImageFile == null) {
                return null;
            }
            InputStream openInputStream2;
            try {
                openInputStream2 = this.activity.getContentResolver().openInputStream(this.uri);
            } catch (FileNotFoundException e) {
                return null;
            }
            if (openInputStream2 == null) {
                return null;
            }
            // Holds either the path String or a failure value; exceptionOrNull below tells them
            // apart.
            Object absolutePath;
            try {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(createNameImageFile);
                    try {
                        // Copies in 8192-byte chunks until the source stream ends.
                        ByteStreamsKt.copyTo(openInputStream2, fileOutputStream, 8192);
                        fileOutputStream.flush();
                    } catch (Throwable th4) {
                        try {
                            throw th4;
                        } catch (Throwable th5) {
                            // The output stream is closed with the copy error attached before that
                            // error moves on to the input stream's handler.
                            ResultKt.closeFinally(fileOutputStream, th4);
                            throw th5;
                        }
                    }
                    ResultKt.closeFinally(fileOutputStream, null);
                } catch (Throwable th6) {
                    try {
                        throw th6;
                    } catch (Throwable th7) {
                        // The input stream closes after the output stream, and the same error
                        // continues to the catch that turns it into a failure value.
                        ResultKt.closeFinally(openInputStream2, th6);
                        throw th7;
                    }
                }
                ResultKt.closeFinally(openInputStream2, null);
                if (ProviderApplicationInfo.INSTANCE.isDebug()) {
                    // Debug log of the copied file, written only after both streams are closed.
                    ElneZoDetailsActivity.logPickedFile(this.activity, this.uri, createNameImageFile);
                }
                absolutePath = createNameImageFile.getAbsolutePath();
            } catch (Throwable th8) {
                absolutePath = ResultKt.createFailure(th8);
            }
            Throwable b2 = ResultWrapper.exceptionOrNull(absolutePath);
            if (b2 == null) {
                // On success the absolute path String is the coroutine's result.
                return absolutePath;
            }
            if (ProviderApplicationInfo.INSTANCE.isDebug()) {
                String absolutePath2 = createNameImageFile.getAbsolutePath();
                Log.w("ElneZoImage", "picker:copy failed uri=" + this.uri + " target=" + absolutePath2, b2);
            }
            // Copy failures, logged in debug builds, also end with a null result.
            return null;
        } catch (Throwable thrown) {
            // Exceptions not handled above, such as from file creation or opening the Uri, are
            // rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable, checked or not, is thrown unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
