/*
 * Writes a square symbol, blows each module up to 8×8 pixels inside a 40-pixel white border, and
 * has this package's Detector sample the frame. The sampled grid must be as wide as the symbol,
 * and zxing's Decoder must read the original text from it.
 */
package detector;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import org.junit.Test;

import java.util.Collections;

/** The detector samples a written symbol into the module grid that zxing's decoder reads back. */
public class DetectorTest {

    @Test
    public void samplesTheSymbolInAFrameIntoItsModuleGrid() throws Exception {
        BitMatrix symbol = new DataMatrixWriter().encode("ST500", BarcodeFormat.DATA_MATRIX, 0, 0,
                Collections.singletonMap(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE));
        // For a symbol 12 modules wide this gives 12·8 + 80 = 176 pixels.
        BitMatrix frame = new BitMatrix(symbol.getWidth() * 8 + 80, symbol.getHeight() * 8 + 80);
        for (int y = 0; y < symbol.getHeight(); y++) {
            for (int x = 0; x < symbol.getWidth(); x++) {
                if (symbol.get(x, y)) {
                    frame.setRegion(40 + x * 8, 40 + y * 8, 8, 8);
                }
            }
        }
        DetectorResult result = new Detector(frame).detect();
        assertEquals(symbol.getWidth(), result.getBits().getWidth());
        assertEquals("ST500", new Decoder().decode(result.getBits()).getText());
    }
}
