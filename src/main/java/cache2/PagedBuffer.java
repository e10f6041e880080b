package cache2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Paged data based on pages with 512 bytes.
 */
final public class PagedBuffer {
	/**
	 * Each page holds 1 << 9 = 512 bytes. index >> 9 picks the page and index & 511 the offset in
	 * it, so index 1030 is page 2, offset 6.
	 */
	private static final int SIZE_BITS = 9;
	
	/**
	 * Discarded pages stay in the list as null so that page numbers keep matching index >>
	 * SIZE_BITS.
	 */
	private ArrayList<byte[]> pages = new ArrayList<byte[]>();

	/** Length in elements. */
	private long length;
	
	/**
	 * Index of the first page that has not been discarded; all pages before it
	 * are released.
	 */
	private int firstPage = 0;
	
	/** Creates empty paged array. */
	public PagedBuffer() {
	}

	/** Extends the array to support the given maximal index. */
	private void growTo(long index) {
		// Pages still needed to cover index. This is zero or negative when the existing pages
		// already reach it, and then nothing is added. For example, index 1030 with 2 pages adds
		// 1.
		int length = (int) (index >> SIZE_BITS) - pages.size() + 1;
		for (int i = 0; i < length; i++) {
			pages.add(new byte[1 << SIZE_BITS]);
		}
		// Callers only pass an index at or past the current length, so length only grows here.
		this.length = index + 1;
	}

	/**
	 * Reads the given amount of bytes from the stream and appends them to the
	 * end of the buffer. The buffer is extended automaticaly.
	 * 
	 * @param stream
	 *            the stream
	 * @param size
	 *            the count of bytes to read
	 * @return the actual length of read bytes in bytes it may be less than the
	 *         given size
	 * @throws IOException
	 */
	public int readFrom(InputStream stream, int size) throws IOException {
		if (size <= 0)
			return 0;
		// Appends always start at the current end of the data.
		long index = length;
		growTo(index + size - 1);
		int page = (int) (index >> SIZE_BITS);
		int offset = (int) (index & ((1 << SIZE_BITS) - 1));
		int result = 0;
		while (size > 0) {
			byte[] pageData = pages.get(page);
			int read = Math.min(pageData.length - offset, size);
			size -= read;
			result += read;
			while (read > 0) {
				int portion = stream.read(pageData, offset, read);
				if (portion < 0) {
					// drop the bytes that were reserved but never filled
					result -= read;
					// size holds the bytes of the chunks after this one, and read holds the
					// unfilled rest of this chunk. Pages already allocated are kept.
					length -= size + read;
					return result;
				} else {
					read -= portion;
					offset += portion;
				}
			}
			page++;
			offset = 0;
		}
		return result;
	}

	/**
	 * Reads bytes to the buffer starting at the given index till the size of
	 * the buffer is reached or the end of data is reached.
	 * 
	 * @param buffer
	 *            the buffer for output data
	 * @param offset
	 *            start offset in the buffer
	 * @param size
	 *            the count of bytes to read
	 * @param index
	 *            the start position in the stored data
	 * @return number of bytes read
	 */
	public int readAt(byte[] buffer, int offset, int size, long index) {
		if (size > buffer.length - offset || size < 0 || offset < 0)
			throw new IndexOutOfBoundsException();
		if (size == 0) {
			return 0;
		}
		// -1 marks the end of data, which keeps it apart from the 0 returned for a zero size.
		if (index >= length)
			return -1;
		if ((index + size) > length) {
			size = (int) (length - index);
		}
		// Copies from one page only, so a range that crosses a page boundary returns fewer bytes.
		// For example, index 500 with size 100 returns 12, and callers must loop.
		byte[] pageData = pages.get((int) (index >> SIZE_BITS));
		int pageOffset = (int)(index & ((1 << SIZE_BITS) - 1));
		int read = Math.min(size, pageData.length - pageOffset);
		System.arraycopy(pageData, pageOffset, buffer, offset, read);
		return read;
	}

	/** Deletes all content of the buffer. */
	public void clear() {
		pages.clear();
		length = 0;
		firstPage = 0;
	}

	/**
	 * Sets the byte at the given index to the specified value.
	 * 
	 * @param value
	 *            new value for the byte
	 * @param index
	 *            the index of the byte to set
	 */
	public void setByte(int value, long index) {
		if (index >= length) {
			growTo(index);
		}
		byte[] page = pages.get((int) (index >> SIZE_BITS));
		page[(int) (index & ((1 << SIZE_BITS) - 1))] = (byte) value;
	}

	/**
	 * Discards the data till but not including the given index.
	 * 
	 * @param index
	 *            index before the first element to discard
	 */
	public void discardBefore(long index) {
		// The page holding index is kept. Index 1030 releases pages 0 and 1 and keeps page 2.
		int page = (int) (index >> SIZE_BITS);
		if (page <= firstPage)
			return;
		while(firstPage < page) {
			pages.set(firstPage++, null);
		}
	}

	/**
	 * Writes data range to an output stream.
	 * @param stream the stream where to write data
	 * @param size the size of block
	 * @param index the start index of the block
	 */
	public void writeTo(OutputStream stream, int size, long index) throws IOException {
		if (size + index > this.length) {
			throw new IndexOutOfBoundsException("Argument out of cache");
		}
		int pageIndex = (int) (index >> SIZE_BITS);
		int offset = (int) (index & ((1 << SIZE_BITS) - 1));
		// Discarded pages are always a prefix, so only the first page of the range needs checking.
		if (pageIndex < firstPage) {
			throw new IndexOutOfBoundsException("The requested data are already disposed");
		}
		while (size > 0) {
			byte[] page = pages.get(pageIndex);
			int portionSize = Math.min(page.length - offset, size);
			stream.write(page, offset, portionSize);
			pageIndex++;
			size -= portionSize;
			offset = 0;
		}
	}
	
	/**
	 * @returns the byte at the given index.
	 * @param index the index of the byte
	 */
	public int byteAt(long index) {
		if (index >= length) {
			return -1;
		}
		byte[] page = pages.get((int) (index >> SIZE_BITS));
		// Masking keeps the result in 0..255, which leaves -1 free for the end of data.
		return page[(int) (index & ((1 << SIZE_BITS) - 1))] & 0xFF;
	}

	/** @returns the array length. */
	public long getLength() {
		return length;
	}
	
	/**
	 * Writes the given data to the buffer starting at the given index.
	 * Always writes given count of bytes and extends the buffer if it's neccessary.
	 * 
	 * @param buffer
	 *            the buffer containing data to write
	 * @param offset
	 *            start offset in the buffer
	 * @param size
	 *            the count of bytes to write
	 * @param index
	 *            the start position in the stored data
	 */
	public void writeAt(byte[] buffer, int offset, int size, long index) {
		if (size > buffer.length - offset || size < 0 || offset < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (size == 0) {
			return;
		}
		// Writing past the end adds pages to cover the gap, and newly added pages start zeroed.
		long lastIndex = index + size - 1;
		if (lastIndex >= length) {
			growTo(lastIndex);
		}
		// Splits the write at page boundaries.
		while(size > 0) {
			byte[] pageData = pages.get((int) (index >> SIZE_BITS));
			int pageOffset = (int)(index & ((1 << SIZE_BITS) - 1));
			int write = Math.min(size, pageData.length - pageOffset);
			System.arraycopy(buffer, offset, pageData, pageOffset, write);
			index += write;
			size -= write;
			offset += write;
		}
	}
}
