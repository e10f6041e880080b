/*
 * Builds a form stream from a page by copying its inheritable dictionary, box, optional linked
 * object, matrix and content bytes, along with their length and encoding.
 */
package pdf.objects;

public class FormXObject extends PdfStream {
	public static final PdfNumber numberZero = new PdfNumber(0);
	public static final PdfNumber numberOne = new PdfNumber(1);
	public static final PdfMatrix identityMatrix = new PdfMatrix("[1 0 0 1 0 0]");

	FormXObject(PdfPage original, int fctn) {
		put(PdfName.SUBTYPE, PdfName.SECOND_INHERITED);
		put(PdfName.TYPE, PdfName.NODE_TYPE);
		put(PdfName.PAGE_ATTRIBUTES,
				original.getInheritableDict());
		put(PdfName.BOX,
				new PdfRectangle(original.getBox()));

		put(PdfName.FORM_NUMBER, numberOne);
		if (original.getLinkedObject() != null) {
			put(PdfName.LINKED_OBJECT,
					original.getLinkedObject().getResource());
		}
		original.ensureLoaded();
		PdfArray affinePart = original.getMatrix();
		if (affinePart == null) {
			// A page without a matrix gets the identity matrix [1 0 0 1 0 0].
			put(PdfName.MATRIX, identityMatrix);
		} else {
			put(PdfName.MATRIX, affinePart);
		}
		data = original.getContentBytes(null);
		// The length is the byte count of the copied content.
		put(PdfName.LENGTH, new PdfNumber(data.length));
		if (original.getEncoding() != null) {
			setEncoding(original.getEncoding());
		}
		setKind(fctn);
	}
}
