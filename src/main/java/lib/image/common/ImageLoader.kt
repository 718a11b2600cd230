package lib.image.common

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Loads an image path or URL into a view through Glide.
 */
object ImageLoader {

    fun load(url: String): RequestCreator = RequestCreator(url)

    class RequestCreator(private val url: String) {
        private var options = RequestOptions()

        /** Centre-cropped, original and resized images kept in the disk cache. */
        fun prepare() {
            options = options.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
        }

        fun into(imageView: ImageView) {
            Glide.with(imageView).load(url).apply(options).into(imageView)
        }
    }
}
