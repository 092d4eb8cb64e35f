/*
 * Replacement for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper), written from
 * its callers: shows a picture fitted into the view with a crop window over it. Dragging a corner
 * or an edge resizes the window, dragging inside moves it; it stays within the picture.
 * wholeImageRect and cropRect are in the picture's pixels (after the EXIF turn). rotateImage turns
 * the picture and window; croppedImage is the part inside the window.
 */
package com.theartofdev.edmodo.cropper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.exifinterface.media.ExifInterface
import kotlin.math.abs
import kotlin.math.min

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var bitmap: Bitmap? = null

    /** The crop window, in picture pixels. */
    private val crop = RectF()

    /** The whole picture, in its pixels; empty before a picture is set. */
    val wholeImageRect: Rect
        get() = bitmap?.let { Rect(0, 0, it.width, it.height) } ?: Rect()

    /** The crop window, in picture pixels; a window set here is kept within the picture. */
    var cropRect: Rect
        get() = Rect(crop.left.toInt(), crop.top.toInt(), crop.right.toInt(), crop.bottom.toInt())
        set(value) {
            val whole = wholeImageRect
            crop.set(
                value.left.coerceIn(whole.left, whole.right).toFloat(),
                value.top.coerceIn(whole.top, whole.bottom).toFloat(),
                value.right.coerceIn(whole.left, whole.right).toFloat(),
                value.bottom.coerceIn(whole.top, whole.bottom).toFloat()
            )
            crop.sort()
            invalidate()
        }

    /** Shows the picture turned upright as its EXIF data says; the window starts 10% inside it. */
    fun setImageBitmap(bitmap: Bitmap, exif: ExifInterface?) {
        val turn = Matrix()
        if (exif != null) {
            if (exif.isFlipped) turn.postScale(-1f, 1f)
            turn.postRotate(exif.rotationDegrees.toFloat())
        }
        this.bitmap = if (turn.isIdentity) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, turn, true)
        val whole = RectF(wholeImageRect)
        crop.set(whole)
        crop.inset(whole.width() * 0.1f, whole.height() * 0.1f)
        invalidate()
    }

    /**
     * Turns the picture by degrees (a multiple of 90, positive clockwise); the crop window turns
     * with it.
     */
    fun rotateImage(degrees: Int) {
        val picture = bitmap ?: return
        val turn = Matrix().apply { postRotate(degrees.toFloat()) }
        val turned = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, turn, true)
        // Map the window through the same turn, then shift it to the turned picture's origin.
        val bounds = RectF(0f, 0f, picture.width.toFloat(), picture.height.toFloat())
        turn.mapRect(bounds)
        turn.mapRect(crop)
        crop.offset(-bounds.left, -bounds.top)
        crop.sort()
        bitmap = turned
        invalidate()
    }

    /** The part of the picture inside the crop window; throws when no picture has been set. */
    val croppedImage: Bitmap
        get() {
            val picture = checkNotNull(bitmap) { "No picture to crop" }
            val r = cropRect
            val left = r.left.coerceIn(0, picture.width - 1)
            val top = r.top.coerceIn(0, picture.height - 1)
            val w = r.width().coerceIn(1, picture.width - left)
            val h = r.height().coerceIn(1, picture.height - top)
            return Bitmap.createBitmap(picture, left, top, w, h)
        }

    /** Told of an asynchronous crop; the app crops at once through croppedImage, so it is only kept. */
    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    /** A finished crop: the cut picture (null when there is none) and the window it came from. */
    class CropResult(val bitmap: Bitmap?, val cropRect: Rect)

    private var cropCompleteListener: OnCropImageCompleteListener? = null

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        cropCompleteListener = listener
    }

    // Picture to view: view = picture * scale + offset, fitting the picture in the view's centre.
    private val scale: Float
        get() = bitmap?.let { min(width / it.width.toFloat(), height / it.height.toFloat()) } ?: 1f
    private val offsetX: Float get() = (width - (bitmap?.width ?: 0) * scale) / 2
    private val offsetY: Float get() = (height - (bitmap?.height ?: 0) * scale) / 2

    private fun toView(r: RectF) = RectF(
        r.left * scale + offsetX, r.top * scale + offsetY,
        r.right * scale + offsetX, r.bottom * scale + offsetY
    )

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val picture = bitmap ?: return
        val whole = toView(RectF(wholeImageRect))
        val window = toView(crop)
        canvas.drawBitmap(picture, null, whole, paint)
        // Shade the picture outside the window.
        paint.style = Paint.Style.FILL
        paint.color = 0x99000000.toInt()
        canvas.drawRect(whole.left, whole.top, whole.right, window.top, paint)
        canvas.drawRect(whole.left, window.bottom, whole.right, whole.bottom, paint)
        canvas.drawRect(whole.left, window.top, window.left, window.bottom, paint)
        canvas.drawRect(window.right, window.top, whole.right, window.bottom, paint)
        // The window's frame and its corner marks.
        paint.style = Paint.Style.STROKE
        paint.color = 0xaaffffff.toInt()
        paint.strokeWidth = density
        canvas.drawRect(window, paint)
        paint.color = 0xffffffff.toInt()
        paint.strokeWidth = 3 * density
        val arm = 16 * density
        for (x in floatArrayOf(window.left, window.right)) for (y in floatArrayOf(window.top, window.bottom)) {
            val dx = if (x == window.left) arm else -arm
            val dy = if (y == window.top) arm else -arm
            canvas.drawLine(x, y, x + dx, y, paint)
            canvas.drawLine(x, y, x, y + dy, paint)
        }
    }

    // What a drag moves: each edge of the window, or all of it.
    private var dragLeft = false
    private var dragTop = false
    private var dragRight = false
    private var dragBottom = false
    private var dragAll = false
    private var lastX = 0f
    private var lastY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val window = toView(crop)
                val reach = 24 * density
                val x = event.x
                val y = event.y
                val inX = x > window.left - reach && x < window.right + reach
                val inY = y > window.top - reach && y < window.bottom + reach
                dragLeft = inY && abs(x - window.left) < reach
                dragRight = inY && !dragLeft && abs(x - window.right) < reach
                dragTop = inX && abs(y - window.top) < reach
                dragBottom = inX && !dragTop && abs(y - window.bottom) < reach
                dragAll = !(dragLeft || dragRight || dragTop || dragBottom) && window.contains(x, y)
                if (!(dragLeft || dragRight || dragTop || dragBottom || dragAll)) return false
                lastX = x
                lastY = y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                drag((event.x - lastX) / scale, (event.y - lastY) / scale)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragAll = false
                dragLeft = false
                dragTop = false
                dragRight = false
                dragBottom = false
            }
        }
        return true
    }

    private fun drag(dx: Float, dy: Float) {
        val whole = RectF(wholeImageRect)
        if (dragAll) {
            crop.offset(
                within(dx, whole.left - crop.left, whole.right - crop.right, 0f),
                within(dy, whole.top - crop.top, whole.bottom - crop.bottom, 0f)
            )
            return
        }
        // The window keeps at least 40dp on screen each way.
        val least = min(40 * density / scale, min(whole.width(), whole.height()))
        if (dragLeft) crop.left = within(crop.left + dx, whole.left, crop.right - least, crop.left)
        if (dragRight) crop.right = within(crop.right + dx, crop.left + least, whole.right, crop.right)
        if (dragTop) crop.top = within(crop.top + dy, whole.top, crop.bottom - least, crop.top)
        if (dragBottom) crop.bottom = within(crop.bottom + dy, crop.top + least, whole.bottom, crop.bottom)
    }

    /** value held within low..high; unchanged when no value fits. */
    private fun within(value: Float, low: Float, high: Float, unchanged: Float) =
        if (low > high) unchanged else value.coerceIn(low, high)
}
