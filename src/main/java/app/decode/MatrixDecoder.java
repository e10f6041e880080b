package app.decode;

import java.util.Map;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * <p>Decodes a symbol read from a bit matrix, correcting errors in its codewords
 * before decoding the data.</p>
 */
public final class MatrixDecoder {
    private final ReedSolomonDecoder rsDecoder;

    public MatrixDecoder() {
        // Reed-Solomon over the 64-element MaxiCode field, so each codeword carries six bits.
        rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    // blockId 0 corrects all codewords; 1 and 2 correct the interleaved codewords
    // at even and odd positions respectively.
    private void correctErrors(byte[] bytes, int offset, int dataTotal, int ecTotal, int blockId) throws ChecksumException {
        int resultBytes = dataTotal + ecTotal;
        // An interleaved block holds half the codewords, e.g. (84 + 40) / 2 = 62.
        int[] blockBytes = new int[resultBytes / (blockId == 0 ? 1 : 2)];

        for (int i = 0; i < resultBytes; i++) {
            if ((blockId == 0) || (i % 2 == blockId - 1)) {
                blockBytes[i / (blockId == 0 ? 1 : 2)] = bytes[i + offset] & 0xFF;
            }
        }
        try {
            // Error codewords split evenly too: 40 in total gives 20 per interleaved block.
            this.rsDecoder.decode(blockBytes, ecTotal / (blockId == 0 ? 1 : 2));
        } catch (ReedSolomonException ignored) {
            throw ChecksumException.getChecksumInstance();
        }
        // Only data codewords are written back; decode never reads the error codewords afterwards.
        for (int i = 0; i < dataTotal; i++) {
            if ((blockId == 0) || (i % 2 == blockId - 1)) {
                bytes[i + offset] = (byte) blockBytes[i / (blockId == 0 ? 1 : 2)];
            }
        }
    }

    /**
     * <p>Reads the codewords from the given matrix, corrects their errors and decodes them.</p>
     *
     * @param image     matrix holding the symbol's modules
     * @param hints     decoding hints (not used)
     * @return text and bytes encoded within the symbol
     * @throws ChecksumException if error correction fails
     * @throws FormatException if the mode read from the first codeword is not supported
     */
    public DecoderResult decode(BitMatrix image, Map<DecodeHintType, ?> hints)
            throws ChecksumException, FormatException {
        BitMatrixParser parser = new BitMatrixParser(image);
        byte[] codewords = parser.readCodewords();
        // The primary block, codewords 0-19, holds 10 data and 10 error codewords and is corrected
        // first because the mode is read from it.
        correctErrors(codewords, 0, 10, 10, 0);
        // The low four bits of the first corrected codeword give the mode.
        int versionNumber = codewords[0] & 0xf;
        byte[] finalCodeWords;
        switch (versionNumber) {
            case 2:
            case 3:
            case 4:
                // The secondary block starts at 20, after the primary; modes 2-4 carry 84 data and
                // 40 error codewords, corrected as even and odd halves.
                correctErrors(codewords, 20, 84, 40, 1);
                correctErrors(codewords, 20, 84, 40, 2);
                // 10 primary plus 84 secondary data codewords.
                finalCodeWords = new byte[94];
                break;

            case 5:
                // Mode 5 trades data for correction: 68 data and 56 error codewords.
                correctErrors(codewords, 20, 68, 56, 1);
                correctErrors(codewords, 20, 68, 56, 2);
                finalCodeWords = new byte[78];
                break;

            default:
                throw FormatException.getFormatInstance();
        }
        System.arraycopy(codewords, 0, finalCodeWords, 0, 10);
        // Skips the primary error codewords at 10-19 so the data runs on without a gap; e.g. mode
        // 5 copies 68 codewords from index 20 into 10-77.
        System.arraycopy(codewords, 20, finalCodeWords, 10, finalCodeWords.length - 10);
        return DecodedBitStreamParser.decode(finalCodeWords, versionNumber);
    }

}
