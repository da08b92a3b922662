/*
 * Passes scanner callbacks on to a delegate, first copying possible result points into the
 * viewfinder view's point list. That list is capped at 20 entries, and points beyond the cap are
 * not stored, but the delegate still receives the whole list unchanged.
 */
package scanner;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import app.selvevio.CallbackDispatcher;

import java.util.List;

public final class ViewfinderResultCallback implements ResultPointCallback {
  public final ResultPointCallback delegate;
  public final DecoratedBarcodeView viewfinder;

  public ViewfinderResultCallback(DecoratedBarcodeView viewfinder, CallbackDispatcher delegate) {
    this.viewfinder = viewfinder;
    this.delegate = delegate;
  }

  @Override // scanner.ResultPointCallback
  public final void foundPossibleResultPoints(List list) {
    for (ResultPoint resultPoint : (List<ResultPoint>) list) {
      ViewfinderView viewfinderView = viewfinder.b;
      // The cap is checked per point; with 18 stored and 5 new, only 2 are added.
      if (viewfinderView.g.size() < 20) {
        viewfinderView.g.add(resultPoint);
      }
    }
    delegate.foundPossibleResultPoints(list);
  }

  @Override // scanner.ResultPointCallback
  public final void barcodeResult(ScanRequest barcodeResult) {
    delegate.barcodeResult(barcodeResult);
  }
}
