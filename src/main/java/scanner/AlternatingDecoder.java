/*
 * Switches between the original and the inverted luminance source on successive calls, starting
 * with the original, before HybridBinarizer thresholds it. The toggle lives in the instance, so
 * sharing one decoder across scans continues the same alternation.
 */
package scanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public final class AlternatingDecoder extends BarcodeDecoder {
  public boolean invertNext = false;

  public AlternatingDecoder(MultiFormatReader provider) {
    super(provider);
  }

  @Override // scanner.BarcodeDecoder
  public final BinaryBitmap binarize(PlanarYUVLuminanceSource luminance) {
    // invertNext starts false, so the first call after construction uses the original image.
    if (invertNext) {
      PlanarYUVLuminanceSource source = luminance.invert();
      invertNext = false;
      return new BinaryBitmap(new HybridBinarizer(source));
    }
    invertNext = true;
    return new BinaryBitmap(new HybridBinarizer(luminance));
  }
}
