/*
 * Each call binarizes the inverted luminance source, so decoding through this decoder sees light
 * and dark swapped before HybridBinarizer thresholds the image.
 */
package scanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public final class StandardDecoder extends BarcodeDecoder {
  public StandardDecoder(MultiFormatReader provider) {
    super(provider);
  }

  @Override // scanner.BarcodeDecoder
  public final BinaryBitmap binarize(PlanarYUVLuminanceSource luminance) {
    return new BinaryBitmap(new HybridBinarizer(luminance.invert()));
  }
}
