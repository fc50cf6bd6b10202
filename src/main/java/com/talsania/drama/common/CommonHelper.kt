/*
 * Builds an invite poster and opens a share board for it. share forms the invite link, and
 * generateQRCodeWithLogo renders it as a rounded QR bitmap. addLogoToQRCode stamps the logo in its
 * centre, and combineTemplateAndQRCode pastes that QR and the invite code text onto a template.
 * The poster becomes the thumbnail of a web share opened through the Umeng ShareAction. Density
 * converters and a fixed notice toast sit alongside.
 */
package com.talsania.drama.common

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.Log
import android.widget.Toast

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale

import com.bytedance.sdk.djx.model.DJXDrama
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.talsania.drama.R
import com.talsania.drama.viewmodel.MainViewModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

/**
 * Multiplies by the display density and truncates, so 10 at density 2.75 gives 27.
 */
fun Int.dpToPx(activity: Activity): Int {
    return (this * activity.resources.displayMetrics.density).toInt()
}

/**
 * Divides by the density and truncates, so 27 px at density 2.75 gives 9, not 10; a round trip
 * through both converters can lose a unit.
 */
fun Int.pxToDp(activity: Activity): Int {
    return (this / activity.resources.displayMetrics.density).toInt()
}

/**
 * Returns null only when ZXing throws WriterException; other exceptions are not caught here.
 */
fun generateQRCodeWithLogo(text: String, logo: Bitmap): Bitmap? {
    val writer = QRCodeWriter()
    try {
        // A 1400x1400 matrix means 1,960,000 cells are checked below, and each set cell is drawn
        // as a single black point.
        val bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 1400, 1400)
        val width = bitMatrix.width
        val height = bitMatrix.height
        val bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.Black.toArgb()
        }
        val path = Path().apply {
            addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                30f,
                30f,
                Path.Direction.CW
            )
        }
        // Clipping to a rounded rectangle with 30 px corners before filling white leaves the
        // corners outside the clip untouched, so they stay transparent.
        canvas.clipPath(path)
        canvas.drawColor(Color.White.toArgb())
        for (x in 0 until width) {
            for (y in 0 until height) {
                if (bitMatrix.get(x, y)) {
                    canvas.drawPoint(x.toFloat(), y.toFloat(), paint)
                }
            }
        }
        return addLogoToQRCode(bitmap, logo)
    } catch (e: WriterException) {
        e.printStackTrace()
    }
    return null
}

/**
 * Draws the QR into a fresh bitmap of the same size and config, then centres the logo scaled to a
 * seventh of each side without filtering; for a 1400x1400 QR that is a 200x200 logo at offset
 * 600,600.
 */
fun addLogoToQRCode(qrBitmap: Bitmap, logo: Bitmap): Bitmap {
    val combined =
        Bitmap.createBitmap(qrBitmap.width, qrBitmap.height, qrBitmap.config)
    val canvas = Canvas(combined)
    canvas.drawBitmap(qrBitmap, 0f, 0f, null)

    val scaledLogo = logo.scale(qrBitmap.width / 7, qrBitmap.height / 7, false)
    canvas.drawBitmap(
        scaledLogo,
        ((qrBitmap.width - scaledLogo.width) / 2).toFloat(),
        ((qrBitmap.height - scaledLogo.height) / 2).toFloat(),
        null
    )

    return combined
}

/**
 * All offsets are fixed pixels, so placement depends on the template's decoded size. The QR is
 * centred, then moved 10 px right and 500 px down. The code text is centred 300 px right of the
 * middle and 580 px below the QR's bottom edge.
 */
private fun combineTemplateAndQRCode(
    template: Bitmap,
    qrCode: Bitmap,
    inviteCode: String
): Bitmap {
    // The mutable copy is required because decoded resources are immutable, and Canvas only draws
    // into mutable bitmaps.
    val combined = template.copy(template.config, true)
    val canvas = Canvas(combined)
    val left = (template.width - qrCode.width) / 2 + 10
    val top = (template.height - qrCode.height) / 2 + 500
    canvas.drawBitmap(
        qrCode,
        left.toFloat(),
        top.toFloat(),
        null
    ) // 调整模板中的位置

    val paint = Paint().apply {
        color = Color.Black.toArgb()
        textSize = 200f // 调整文字大小
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }
    canvas.drawText(
        inviteCode,
        (template.width / 2).toFloat() + 300,
        top + qrCode.height + 580f,
        paint
    ) // 根据需要调整位置

    return combined
}

/**
 * Draws only the invite code, centred horizontally and 1000 px below the template's vertical
 * middle.
 */
private fun combineTemplateAndInviteCode(template: Bitmap, inviteCode: String): Bitmap {
    val combined = template.copy(template.config, true)
    val canvas = Canvas(combined)
    val paint = Paint().apply {
        color = Color.Black.value.toInt()
        textSize = 50f // 调整文字大小
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }
    canvas.drawText(
        inviteCode,
        (template.width / 2).toFloat(),
        template.height / 2 + 1000f,
        paint
    ) // 根据需要调整位置
    return combined
}

/**
 * Decodes the logo and template, then builds the same link for the QR and the UMWeb, adding
 * dramaId only when a drama is given. It limits the share board to three WeChat targets.
 * combinedBitmap stays null when QR encoding fails.
 */
fun share(
    inviteCode: String,
    drama: DJXDrama?,
    mainViewModel: MainViewModel,
    context: Context
) {
    val icon = BitmapFactory.decodeResource(context.resources, R.drawable.logo)
    val template =
        BitmapFactory.decodeResource(context.resources, R.drawable.invite_qrcode_template)
    val link = if (drama != null) {
        "https://static.share-host.example/invite/invite_click.html?inviteCode=${inviteCode}&dramaId=${drama.id}"
    } else {
        "https://static.share-host.example/invite/invite_click.html?inviteCode=${inviteCode}"
    }
    val qrCodeWithLogo = generateQRCodeWithLogo(link, icon)
    val combinedBitmap = qrCodeWithLogo?.let { qrCode ->
        combineTemplateAndQRCode(
            template,
            qrCode,
            inviteCode
        )
    }
    // The share uses the activity held by mainViewModel, while the error toast uses the context
    // parameter.
    val thumb =
        UMImage(mainViewModel.activity.value as Context, combinedBitmap)
    val web = if (drama != null) {
        UMWeb("https://static.share-host.example/invite/invite_click.html?inviteCode=${inviteCode}&dramaId=${drama.id}")
    } else {
        UMWeb("https://static.share-host.example/invite/invite_click.html?inviteCode=${inviteCode}")
    }
    // The same title serves both as the web title and as the share text.
    val title = if (drama != null) {
        drama.title
    } else {
        "洋葱剧场"
    }
    web.setTitle(title)
    web.setThumb(thumb)
    web.setDescription("免费看短剧，轻松赚零钱")
    var config = ShareBoardConfig()
    config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
    config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR) // 设置分享平台的背景形状
    config.setCancelButtonVisibility(true) // 显示取消按钮
    config.setTitleText("分享到") // 设置标题
    // The literal is a Long because it exceeds Int range; toInt keeps its bits as an opaque ARGB
    // colour.
    config.setShareboardBackgroundColor(0xFFF1F6F7.toInt()) // 设置背景颜色
    ShareAction(mainViewModel.activity.value)
        .withText(title)
        .withMedia(web)
        .setDisplayList(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN_FAVORITE
        )
        .setCallback(object : UMShareListener {
            override fun onStart(share_media: SHARE_MEDIA?) {
                Log.d("PlayGroundScreen", "onStart")
            }

            override fun onResult(share_media: SHARE_MEDIA?) {
                Log.d("PlayGroundScreen", "onResult")
            }

            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                Log.d("PlayGroundScreen", "onError - SHARE_MEDIA: ${throwable?.message}")
                Toast.makeText(context, "分享失败，${throwable?.message}", Toast.LENGTH_SHORT).show()
                throwable?.let {
                    Log.e("PlayGroundScreen", "Error: ${it.message}", it)
                }
            }

            override fun onCancel(share_media: SHARE_MEDIA?) {
                Log.d("PlayGroundScreen", "onCancel")
            }
        })
        .open(config)
}

fun showNoCompletionToast(context: Context) {
    Toast.makeText(context, "功能暂未开放，敬请期待", Toast.LENGTH_SHORT).show()
}
