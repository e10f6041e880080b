package datamatrix;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/**
 * This object renders a Data Matrix code as a bit matrix.
 */
public final class DataMatrixWriter implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                 Map<EncodeHintType,?> hints) {

    // Empty contents are rejected before any hint is read.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    // Zero width and height pass; only negative values are rejected.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
          height);
    }

    // Without hints the shape is FORCE_NONE and both size bounds stay null.
    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    Dimension minSize = null;
    Dimension maxSize = null;
    if (hints != null) {
      SymbolShapeHint requestedShape = (SymbolShapeHint)hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      if (requestedMinSize != null) {
        minSize = requestedMinSize;
      }
      Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
      if (requestedMaxSize != null) {
        maxSize = requestedMaxSize;
      }
    } 

    //1. step: Data encodation
    String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    // The symbol size is chosen from the length of the encoded string, within the shape and size
    // bounds.
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

    //2. step: ECC generation
    String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

    //3. step: Module placement in Matrix
    DefaultPlacement placement =
        new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
    // Modules must be placed before encodeMatrix reads them through e(x, y).
    placement.place();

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
  private static BitMatrix encodeMatrix(DefaultPlacement placement,
                                              SymbolInfo symbolInfo) {
    int matrixWidth = symbolInfo.getSymbolDataWidth();
    int matrixHeight = symbolInfo.getSymbolDataHeight();
    // The output is sized by getSymbolWidth() and getSymbolHeight(), which include the alignment
    // edges; the data region is only getSymbolDataWidth() by getSymbolDataHeight().
    com.google.zxing.qrcode.encoder.ByteMatrix matrix = new com.google.zxing.qrcode.encoder.ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight()); 

    int matrixY = 0;

    // Each data region of symbolInfo.matrixHeight rows gets a patterned top row and a solid bottom
    // row. Each region of symbolInfo.matrixWidth columns gets a solid left column and an
    // alternating right column. For example, with symbolInfo.matrixWidth = 10 and a data width of
    // 20, each output row holds 2 + 20 + 2 = 24 cells.
    for (int y = 0; y < matrixHeight; y++) {
      // Fill the top edge with alternate 0 / 1
      int matrixX;
      if ((y % symbolInfo.matrixHeight) == 0) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          // The top edge starts with a set cell at column 0 and alternates from there.
          matrix.set(matrixX, matrixY, (x % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      matrixX = 0;
      for (int x = 0; x < matrixWidth; x++) {
        // Fill the left edge with full 1
        if ((x % symbolInfo.matrixWidth) == 0) {
          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrix.set(matrixX,matrixY,placement.getBit(x,y));
        matrixX++;
        // Fill the right edge with alternate 0 / 1
        if ((x % symbolInfo.matrixWidth) == (symbolInfo.matrixWidth - 1)) {
          // The right edge cell is set on even data rows and clear on odd ones.
          matrix.set(matrixX,matrixY,(y % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;
      // Fill the bottom edge with full 1
      if ((y % symbolInfo.matrixHeight) == (symbolInfo.matrixHeight - 1)) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          matrix.set(matrixX,matrixY,true);
          matrixX++;
        }
        matrixY++;
      }
    }
    return toBitMatrix(matrix);
  }

  // Copies the byte matrix into a bit matrix, setting every cell whose value is 1.
  private static BitMatrix toBitMatrix(com.google.zxing.qrcode.encoder.ByteMatrix input) {
      int width = input.getWidth();
      int height = input.getHeight();
      BitMatrix output = new BitMatrix(width, height);
      output.clear();
      // Here y walks the columns and x the rows. Both b and n receive them in the same order, so
      // cells keep their position.
      for (int y = 0; y < width; y++) {
          for (int x = 0; x < height; x++) {
              if (input.get(y, x) == 1) {
                  output.set(y, x);
              }
          }
      }
      return output;
  }

}
