/*
 * Makes symbols with zxing's DataMatrixWriter and checks that DataMatrixReader reads them back.
 * symbol gives one matrix bit per module, image enlarges and frames it, and bitmap turns it into
 * the luminance bitmap a reader takes.
 */
package datamatrix;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import org.junit.Test;

import java.util.Collections;

/** The Data Matrix reader on symbols that zxing's writer makes. */
public class DataMatrixReaderTest {

    /** The writer's modules scaled up and set in a white margin, as a camera frame holds them. */
    static BitMatrix image(BitMatrix symbol, int scale, int margin) {
        // Size is the symbol times scale plus a margin on each side: a 10-wide symbol at scale 6
        // with margin 30 gives 10·6 + 2·30 = 120.
        BitMatrix out = new BitMatrix(symbol.getWidth() * scale + 2 * margin, symbol.getHeight() * scale + 2 * margin);
        for (int y = 0; y < symbol.getHeight(); y++) {
            for (int x = 0; x < symbol.getWidth(); x++) {
                if (symbol.get(x, y)) {
                    // Fills the module's scale×scale square, whose top-left corner is at margin +
                    // x·scale, margin + y·scale.
                    out.setRegion(margin + x * scale, margin + y * scale, scale, scale);
                }
            }
        }
        return out;
    }

    static BinaryBitmap bitmap(BitMatrix m) {
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set bits become opaque black and unset ones opaque white, in the row-major order
                // RGBLuminanceSource reads.
                pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels)));
    }

    static BitMatrix symbol(String text) throws Exception {
        // Width and height 0 ask for no enlargement, so the matrix stays at the writer's own size.
        return new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0);
    }

    @Test
    public void decodesASymbolFoundInAFrame() throws Exception {
        assertEquals("PROFILE-42", new DataMatrixReader().decode(bitmap(image(symbol("PROFILE-42"), 6, 30))).getText());
    }

    @Test
    public void decodesACroppedSymbolUnderThePureHint() throws Exception {
        // Margin 0 crops the image to the symbol itself, which is what PURE_BARCODE tells the
        // reader to expect.
        assertEquals("sip:100@example",
                new DataMatrixReader().decode(bitmap(image(symbol("sip:100@example"), 5, 0)),
                        Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    /**
     * An all-unset 60×60 matrix is a blank white image, so the reader must throw rather than
     * return a result.
     */
    @Test(expected = NotFoundException.class)
    public void aBlankCroppedImageHoldsNoSymbol() throws Exception {
        new DataMatrixReader().decode(bitmap(new BitMatrix(60, 60)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
    }
}
