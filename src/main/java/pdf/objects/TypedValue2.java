/*
 * A value with a type name, a numeric level that starts at 0 and an optional label. The copy
 * constructor takes all three from another instance.
 */
package pdf.objects;

public class TypedValue2 extends ValueBase {

	protected int level = 0;
    protected String label = null;

    public TypedValue2() {
        type = PdfName.DEFAULT_VALUE_TYPE;
    }

    public TypedValue2(TypedValue2 new_t1) {
        super(new_t1);
        type = new_t1.type;
        level = new_t1.level;
        label = new_t1.getLabel();
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

	@Override
	public void setType(PdfName name) {
		type = name;
	}

	@Override
	public PdfName getType() {
		return type;
	}
}
