/*
 * Mutable holder for decode formats, hints, character set and camera id.
 */
package scanner;

import java.util.Collection;
import java.util.Map;

public final class DecodeConfig implements ScannerConfig {
  public Collection formats;
  public Map hints;
  public String characterSet;
  public int cameraId;
}
