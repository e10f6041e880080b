package datamatrix;

import java.util.List;
import java.util.Map;

import m6.a_2;
import m6.c_2;
import m6.e_2;
import m6.h_2;
import m6.m_2;
import m6.o_2;
import m6.q_2;
import m6.r_2;
import m6.s_2;

import r6.b_2;
import r6.g_2;

import v6.d_2;

/**
 * This implementation can decode Data Matrix codes from a binary image.
 */
public final class DataMatrixReader implements o_2 {

  /**
   * Shared zero-length array used as the result points for pure images, where no detector runs and
   * no corner positions are known.
   */
  private static final s_2[] emptyPoints = new s_2[0];

  private final d_2 decoder = new d_2();

  @Override
  public q_2 a(c_2 image, Map<e_2,?> hints)
      throws m6.d_2, h_2, m_2 {
    r6.e_2 decoderResult;
    s_2[] points;
    // Any non-null hints map that holds PURE_BARCODE skips detection, whatever value the key maps
    // to, and the image is sampled directly.
    boolean pure = (hints != null && hints.containsKey(e_2.PURE_BARCODE));
    if (pure) {
      b_2 bits = sampleMatrix(image.a());
      decoderResult = decoder.b(bits);
      points = emptyPoints;
    } else {
      w6.a_2 detector = new w6.a_2(image.a());
      g_2 detectorResult = detector.c();
      decoderResult = decoder.b(detectorResult.a());
      points = detectorResult.b();
    }
    q_2 result = new q_2(decoderResult.h(),
        decoderResult.e(),
        points,
        a_2.DATA_MATRIX);
    // Byte segments and the error-correction level are attached only when the decoder produced
    // them.
    List<byte[]> byteSegments = decoderResult.a();
    if (byteSegments != null) {
      result.h(r_2.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.b();
    if (ecLevel != null) {
      result.h(r_2.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it.
   */
  private static b_2 sampleMatrix(b_2 image) throws m_2 {
    int[] leftTopBlack = image.k();
    int[] rightBottomBlack = image.f();
    if (leftTopBlack == null || rightBottomBlack == null) {
      throw m_2.a();
    }

    int moduleSize = measureModuleSize(leftTopBlack, image);

    int top = leftTopBlack[1];
    int bottom = rightBottomBlack[1];
    int left = leftTopBlack[0];
    int right = rightBottomBlack[0];

    // Only whole modules count. For example, a 101-pixel span with 10-pixel modules gives 10, and
    // integer division drops the extra pixel.
    int matrixWidth = (right - left + 1) / moduleSize;
    int matrixHeight = (bottom - top + 1) / moduleSize;
    if (matrixWidth <= 0 || matrixHeight <= 0) {
      throw m_2.a();
    }

    // Push in the "border" by half the module width so that we start
    // sampling in the middle of the module.
    int nudge = moduleSize / 2;
    top += nudge;
    left += nudge;

    // Now just read off the bits
    b_2 bits = new b_2(matrixWidth, matrixHeight);
    for (int y = 0; y < matrixHeight; y++) {
      int iOffset = top + y * moduleSize;
      for (int x = 0; x < matrixWidth; x++) {
        if (image.e(left + x * moduleSize, iOffset)) {
          bits.n(x, y);
        }
      }
    }
    return bits;
  }

  /**
   * Module size is the length of the black run going right from the top-left black pixel. It
   * throws if that run reaches the image edge or is empty.
   */
  private static int measureModuleSize(int[] leftTopBlack, b_2 image) throws m_2 {
    // Width of the black run that starts at the top-left black pixel
    int width = image.l();
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    while (x < width && image.e(x, y)) {
      x++;
    }
    if (x == width) {
      throw m_2.a();
    }
    int moduleSize = x - leftTopBlack[0];
    if (moduleSize == 0) {
      throw m_2.a();
    }
    return moduleSize;
  }

}
