package datamatrix;

import java.util.Map;

import m6.a_2;
import m6.f_2;
import m6.g_2;
import m6.u_2;

import r6.b_2;

import x6.e_2;
import x6.i_2;
import x6.j_2;
import x6.k_2;
import x6.l_2;

/**
 * This object renders a Data Matrix code as a bit matrix.
 */
public final class DataMatrixWriter implements u_2 {

  @Override
  public b_2 a(String contents, a_2 format, int width, int height,
                                 Map<g_2,?> hints) {

    // Empty contents are rejected before any hint is read.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != a_2.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    // Zero width and height pass; only negative values are rejected.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
          height);
    }

    // Without hints the shape is FORCE_NONE and both size bounds stay null.
    l_2 shape = l_2.FORCE_NONE;
    f_2 minSize = null;
    f_2 maxSize = null;
    if (hints != null) {
      l_2 requestedShape = (l_2)hints.get(g_2.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      f_2 requestedMinSize = (f_2) hints.get(g_2.MIN_SIZE);
      if (requestedMinSize != null) {
        minSize = requestedMinSize;
      }
      f_2 requestedMaxSize = (f_2) hints.get(g_2.MAX_SIZE);
      if (requestedMaxSize != null) {
        maxSize = requestedMaxSize;
      }
    } 

    //1. step: Data encodation
    String encoded = j_2.b(contents, shape, minSize, maxSize);

    // The symbol size is chosen from the length of the encoded string, within the shape and size
    // bounds.
    k_2 symbolInfo = k_2.l(encoded.length(), shape, minSize, maxSize, true);

    //2. step: ECC generation
    String codewords = i_2.c(encoded, symbolInfo);

    //3. step: Module placement in Matrix
    e_2 placement =
        new e_2(codewords, symbolInfo.h(), symbolInfo.g());
    // Modules must be placed before encodeMatrix reads them through e(x, y).
    placement.h();

    //4. step: low-level encoding
    return encodeMatrix(placement, symbolInfo);
  }

  /**
   * Encode the given symbol info to a bit matrix.
   *
   * @param placement The DataMatrix placement.
   * @param symbolInfo The symbol info to encode.
   * @return The bit matrix generated.
   */
  private static b_2 encodeMatrix(e_2 placement,
                                              k_2 symbolInfo) {
    int matrixWidth = symbolInfo.h();
    int matrixHeight = symbolInfo.g();
    // The output is sized by j() and i(), which include the alignment edges; the data region is
    // only h() by g().
    l7.b_2 matrix = new l7.b_2(symbolInfo.j(), symbolInfo.i()); 

    int matrixY = 0;

    // Each data region of e rows gets a patterned top row and a solid bottom row. Each region of d
    // columns gets a solid left column and an alternating right column. For example, with d = 10
    // and a data width of 20, each output row holds 2 + 20 + 2 = 24 cells.
    for (int y = 0; y < matrixHeight; y++) {
      // Fill the top edge with alternate 0 / 1
      int matrixX;
      if ((y % symbolInfo.e) == 0) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.j(); x++) {
          // The top edge starts with a set cell at column 0 and alternates from there.
          matrix.g(matrixX, matrixY, (x % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      matrixX = 0;
      for (int x = 0; x < matrixWidth; x++) {
        // Fill the left edge with full 1
        if ((x % symbolInfo.d) == 0) {
          matrix.g(matrixX, matrixY, true);
          matrixX++;
        }
        matrix.g(matrixX,matrixY,placement.e(x,y));
        matrixX++;
        // Fill the right edge with alternate 0 / 1
        if ((x % symbolInfo.d) == (symbolInfo.d - 1)) {
          // The right edge cell is set on even data rows and clear on odd ones.
          matrix.g(matrixX,matrixY,(y % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;
      // Fill the bottom edge with full 1
      if ((y % symbolInfo.e) == (symbolInfo.e - 1)) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.j(); x++) {
          matrix.g(matrixX,matrixY,true);
          matrixX++;
        }
        matrixY++;
      }
    }
    return toBitMatrix(matrix);
  }

  // Copies the byte matrix into a bit matrix, setting every cell whose value is 1.
  private static b_2 toBitMatrix(l7.b_2 input) {
      int width = input.e();
      int height = input.d();
      b_2 output = new b_2(width, height);
      output.b();
      // Here y walks the columns and x the rows. Both b and n receive them in the same order, so
      // cells keep their position.
      for (int y = 0; y < width; y++) {
          for (int x = 0; x < height; x++) {
              if (input.b(y, x) == 1) {
                  output.n(y, x);
              }
          }
      }
      return output;
  }

}
