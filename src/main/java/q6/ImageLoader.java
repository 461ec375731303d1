/*
 * Shares a single loader: load() makes a Request for an asset path, and into() prepares the views
 * at once and posts the decoding to the main thread's queue. The ImageView's tag holds the latest
 * request, so when a recycled view gets a new request before the posted work runs, the older
 * request does nothing. Decoding is also skipped when the fragment is no longer added.
 */
package q6;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the images of the assets into image views, a thumbnail at half size.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Request load(Fragment fragment, Object model, boolean thumbnail) {
        return new Request(fragment, model, thumbnail);
    }

    /**
     * One image to load; a later request into the same image view replaces it.
     */
    public final class Request {
        private final Fragment fragment;
        private final Object model;
        private final boolean thumbnail;

        private Request(Fragment fragment, Object model, boolean thumbnail) {
            this.fragment = fragment;
            this.model = model;
            this.thumbnail = thumbnail;
        }

        /**
         * Shows the progress view until the image is decoded, then the image, or the error view
         * when the model cannot be read or decoded.
         */
        public void into(ImageView imageView, ProgressBar progressView, ImageView errorView) {
            // Must come before the post, because the posted check compares this tag.
            imageView.setTag(this);
            imageView.setImageDrawable(null);
            progressView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            handler.post(() -> {
                // An identity comparison: only the request stored last goes on to decode.
                if (imageView.getTag() != this || !fragment.isAdded()) {
                    return;
                }
                Bitmap bitmap = decode(imageView);
                progressView.setVisibility(View.GONE);
                if (bitmap == null) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }

        private Bitmap decode(View view) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves the width and height, so an 800 by 600 asset decodes to
            // 400 by 300.
            options.inSampleSize = thumbnail ? 2 : 1;
            // The model becomes an asset path through String.valueOf; decodeStream returns null
            // for data it can't decode, which also shows the error view.
            try (InputStream in = view.getContext().getAssets().open(String.valueOf(model))) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
