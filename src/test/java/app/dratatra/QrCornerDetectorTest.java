/*
 * Draws a QR code scaled up inside a white border and checks that QrCornerDetector finds four
 * corners inside the drawn code. It also checks that the detector refuses a start box outside the
 * image and finds nothing on a blank image.
 */
package app.dratatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

/** The corner search on a QR code that zxing's writer draws in a white frame. */
public class QrCornerDetectorTest {

    @Test
    public void findsFourCornersOnTheQrCode() throws Exception {
        // A width and height of 0 let the writer choose its smallest size, with one matrix cell
        // per module and its own quiet zone included.
        BitMatrix code = new QRCodeWriter().encode("<profile/>", BarcodeFormat.QR_CODE, 0, 0);
        int scale = 4, margin = 40, side = code.getWidth() * scale;
        BitMatrix frame = new BitMatrix(side + 2 * margin, side + 2 * margin);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Each dark module becomes a 4 by 4 block shifted by the 40-pixel border, so
                    // module (2, 3) fills x 48 to 51 and y 52 to 55.
                    frame.setRegion(margin + x * scale, margin + y * scale, scale, scale);
                }
            }
        }
        ResultPoint[] corners = new QrCornerDetector(frame).detectCorners();
        assertEquals(4, corners.length);
        for (ResultPoint p : corners) {
            assertTrue(p.toString(), p.getX() >= margin && p.getX() <= margin + side);
            assertTrue(p.toString(), p.getY() >= margin && p.getY() <= margin + side);
        }
    }

    @Test(expected = NotFoundException.class)
    public void aStartBoxOutsideTheImageIsRefused() throws Exception {
        // The constructor itself throws, so no detection runs.
        new QrCornerDetector(new BitMatrix(40, 40), 10, 2, 20);
    }

    @Test(expected = NotFoundException.class)
    public void aBlankImageHasNoCorners() throws Exception {
        new QrCornerDetector(new BitMatrix(60, 60)).detectCorners();
    }
}
