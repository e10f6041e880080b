/*
 * Immutable group of ComboKeys with an index and a negation flag. Equality and hash depend on the
 * items and the flag, not on the index.
 */
package combo;

import java.util.ArrayList;
import java.util.List;

final class ComboSelection {

	private final List<ComboKey> items;
	private final int index;
	private final boolean negated;

	ComboSelection(List<ComboKey> items, int index, boolean negated) {
		// Copies the list, so later changes to the caller's list do not affect this selection.
		this.items = new ArrayList<>(items);
		this.index = index;
		this.negated = negated;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ComboSelection))
			return false;
		ComboSelection item = (ComboSelection)object;
		return this.items.equals(item.getItems()) && this.negated == item.negated;
	}

	List<ComboKey> getItems() {
		return items;
	}

	int getIndex() {
		return index;
	}

	/**
	 * Compares items only and ignores negated, unlike equals.
	 */
	boolean matchesItems(List<ComboKey> sc) {
		return this.items.equals(sc);
	}

	@Override
	public int hashCode() {
		return items.hashCode() ^ Boolean.valueOf(negated).hashCode();
	}

	@Override
	public String toString() {
		return "{ " + items + " }";
	}
}
