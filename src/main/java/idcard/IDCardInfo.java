package idcard;

import android.graphics.Bitmap;

/**
 * What the ID card reader read from a card: the text fields and the photo.
 */
public class IDCardInfo {
	private final String name;
	private final String sex;
	private final String nation;
	private final String born;
	private final String address;
	private final String idNumber;
	private final String signDepartment;
	private final String effectiveBegin;
	private final String effectiveEnd;
	private final String issue;
	private final Bitmap photo;

	public IDCardInfo(String name, String sex, String nation, String born, String address, String idNumber,
			String signDepartment, String effectiveBegin, String effectiveEnd, String issue, Bitmap photo) {
		this.name = name;
		this.sex = sex;
		this.nation = nation;
		this.born = born;
		this.address = address;
		this.idNumber = idNumber;
		this.signDepartment = signDepartment;
		this.effectiveBegin = effectiveBegin;
		this.effectiveEnd = effectiveEnd;
		this.issue = issue;
		this.photo = photo;
	}

	public String getName() {
		return name;
	}

	public String getIDNumber() {
		return idNumber;
	}

	public Bitmap getPhoto() {
		return photo;
	}
}
