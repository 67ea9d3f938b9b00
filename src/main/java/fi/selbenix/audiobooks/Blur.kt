/*
 * Decodes an image file on the background executor and blurs it in place with RenderScript's
 * intrinsic blur. The result, or null if decoding fails, is passed to the completion on the main
 * executor. configure must run before blurImage, because reading an unset lateinit executor
 * throws.
 */
package fi.selbenix.audiobooks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import java.io.File
import java.util.concurrent.Executor

object Blur {

    private lateinit var mainThreadExecutor: Executor
    private lateinit var backgroundExecutor: Executor

    @Suppress("DEPRECATION")
    fun blurImage(context: Context, file: File, completion: (bitmap: Bitmap?) -> Unit) {
        backgroundExecutor.execute {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)?.apply {
                var scriptIn: RenderScript? = null
                var tmpIn: Allocation? = null
                var tmpOut: Allocation? = null
                var script: ScriptIntrinsicBlur? = null
                try {
                    scriptIn = RenderScript.create(context)
                    scriptIn.setMessageHandler(RenderScript.RSMessageHandler())
                    tmpIn = Allocation.createFromBitmap(scriptIn, this, Allocation.MipmapControl.MIPMAP_NONE, 1)
                    // The output takes the input's type, so the result fits back into the same
                    // bitmap.
                    tmpOut = Allocation.createTyped(scriptIn, tmpIn.type)
                    script = ScriptIntrinsicBlur.create(scriptIn, Element.U8_4(scriptIn))
                    script.setInput(tmpIn)
                    // 25 is the largest radius ScriptIntrinsicBlur accepts.
                    script.setRadius(25f)
                    script.forEach(tmpOut)
                    // Writes the blurred pixels over the decoded bitmap, so the same Bitmap object
                    // is the one returned.
                    tmpOut.copyTo(this)
                } finally {
                    // The finally block releases the RenderScript context and objects even when a
                    // step throws.
                    scriptIn?.destroy()
                    tmpIn?.destroy()
                    tmpOut?.destroy()
                    script?.destroy()
                }
            }
            // The completion always runs on the main executor, including when the bitmap is null.
            mainThreadExecutor.execute {
                completion(bitmap)
            }
        }
    }

    fun configure(mainThreadExecutor: Executor, backgroundExecutor: Executor) {
        this.mainThreadExecutor = mainThreadExecutor
        this.backgroundExecutor = backgroundExecutor
    }

}
