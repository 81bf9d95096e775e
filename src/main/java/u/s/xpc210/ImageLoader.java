package u.s.xpc210;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images off the main thread and sets them on their views on the main thread. A view shows
 * a plain placeholder until its image arrives, and keeps it when there is none.
 */
public class ImageLoader {
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * Call on the main thread, since the placeholder and tag are set directly. At most three
	 * images are fetched at once, and the rest queue.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
		// The view remembers the address it was last bound to, so a recycled row keeps only its
		// own image.
		imageView.setTag(url);
		if (url == null || url.length() == 0) return;
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) return;
				handler.post(new Runnable() {
					public void run() {
						// Checked again after the fetch because the view may have been bound to
						// another address while this one loaded.
						if (url.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Any failure gives null, so the view keeps its placeholder. This covers a bad address, a
	 * network error or bytes that won't decode.
	 */
	private Bitmap fetch(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
