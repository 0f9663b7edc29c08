package edu.mit.hui.qrgenerator

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

class QRGenerator {

    /**
     * Size must be positive: createBitmap rejects zero or negative dimensions. The same size is
     * requested from the encoder so matrix and bitmap line up pixel for pixel.
     */
    fun getQrCodeBitmap(qrCodeContent: String, size: Int): Bitmap {
        // Create a BitMatrix, which represents the array of pixels representing the QR code

        // Keep a quiet zone of one module around the code
        val hints = hashMapOf<EncodeHintType, Any>()
        hints[EncodeHintType.MARGIN] = 1

        val bitMatrix = QRCodeWriter().encode(qrCodeContent,
            BarcodeFormat.QR_CODE, size, size, hints)

        // Parse the BitMatrix to create the QR code bitmap

        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)

        // Only the first size columns and rows of the matrix are read.
        for (x in 0 until size){
            for (y in 0 until size){
                // A set bit marks a dark module. RGB_565 has no alpha, which is enough for a black
                // and white image.
                bmp.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bmp
    }
}
