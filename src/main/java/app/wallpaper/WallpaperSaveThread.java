/*
 * Background thread that saves a cropped bitmap. It scales the bitmap to 468 by 368 and writes it
 * as PNG to the given file. It then queues that file in a FileSaveTask whose callback holds the
 * scaled bitmap and a .jpg target. Any exception is printed and reported to CropImageView's shared
 * handler as message 1002, carrying the PNG file.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.galtavo.transaient.ui.device.set.wallpapers.CropImageView;

import java.io.File;

import savetask.FileItem;
import savetask.FileSaveTask;
import savetask.FileSaveTaskBuilder;
import app.beauty.TaggedHolder;

public final class WallpaperSaveThread extends Thread {
    public final Bitmap bitmap;
    public final File jpgFile;
    public final File pngFile;
    public final CropImageView view;

    public WallpaperSaveThread(CropImageView view, Bitmap bitmap, File pngFile, File jpgFile) {
        this.view = view;
        this.bitmap = bitmap;
        this.pngFile = pngFile;
        this.jpgFile = jpgFile;
    }

    @Override
    public final void run() {
        View db = this.view;
        File file = this.pngFile;
        try {
            // The output size is fixed whatever the source aspect ratio, so a crop of a different
            // shape is stretched; the true flag applies filtering while scaling.
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(this.bitmap, 468, 368, true);
            ImageUtils.save(createScaledBitmap, file, Bitmap.CompressFormat.PNG);
            int code = CropImageView.defaultCode;
            // The JPEG target is derived from jpgFile through withExtension, not used as given.
            File targetFile = CropImageView.withExtension(this.jpgFile, ".jpg");
            Context context = db.getContext();
            FileSaveTaskBuilder newBuilder = FileSaveTask.newBuilder(context);
            newBuilder.items.add(new FileItem(file, 0));
            newBuilder.callback = new TaggedHolder(this, createScaledBitmap, targetFile, 12, 0);
            newBuilder.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // report the failed save to the view's handler
            Message.obtain(CropImageView.handler, 1002, file).sendToTarget();
        }
    }
}
