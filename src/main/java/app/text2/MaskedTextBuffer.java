/*
 * Holds an editable string, initially empty and never null, that grows by insertion at a position
 * up to a length cap and shrinks by removing a Range.
 */
package app.text2;

import br.com.sapereaude.maskedEditText.Range;

public class MaskedTextBuffer {
    private String text = "";

    /**
     * Returns how many characters were actually inserted, or 0 for null or empty input. start must
     * lie between 0 and the current length. Example: with text "abcd", resource "xyz" and
     * maxLength 5, only "x" fits, the result is "xabcd" at start 0, and the method returns 1.
     */
    public int insertText(String resource, int start, int maxLength) {
        if (resource == null || resource.equals("")) {
            return 0;
        } else {
            if (start < 0) {
                throw new IllegalArgumentException("Start position must be non-negative");
            } else if (start > text.length()) {
                throw new IllegalArgumentException("Start position must be less than the actual text length");
            }

            String before = "";
            String after = "";
            int copyMaxSize = resource.length();

            if (start > 0) {
                before = text.substring(0, start);
            }

            if (start >= 0 && start < text.length()) {
                after = text.substring(start, text.length());
            }

            // Only the leading part of resource that fits under maxLength is kept. When the text
            // already fills maxLength exactly, copyMaxSize becomes 0 and nothing is inserted.
            if ((text.length() + resource.length()) > maxLength) {
                copyMaxSize = maxLength - text.length();
                resource = resource.substring(0, copyMaxSize);
            }

            text = before.concat(resource).concat(after);

            return copyMaxSize;
        }
    }

    /**
     * Keeps the text before getStart() and the text from getEnd() onward. A bound outside the text
     * drops that side.
     */
    public void deleteRange(Range range) {
        String after = "";

        // Example: with text "abcdef" and range 2 to 4, this keeps "ab" and then appends "ef",
        // giving "abef".
        if (range.getStart() > 0 && range.getStart() <= text.length()) {
            after = text.substring(0, range.getStart());
        }

        if (range.getEnd() >= 0 && range.getEnd() < text.length()) {
            after = after.concat(text.substring(range.getEnd(), text.length()));
        }

        text = after;
    }

    public char charAt(int index) {
        return text.charAt(index);
    }

    public String getText() {
        return text;
    }

    public int length() {
        return text.length();
    }
}
