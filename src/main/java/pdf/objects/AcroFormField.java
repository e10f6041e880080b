/*
 * Gathers a form field's entries by integer index, by string name and by dictionary key, and turns
 * them into registered document resources when writeFields runs. Index entries become one resource
 * each and go to AppearanceUtil.build. Keyed values are registered into keyedDict, and named
 * entries go through DictionaryFactory. The field is then written under the resource set reserved
 * at construction.
 */
package pdf.objects;

import cache.ValueLoader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AcroFormField extends ThermalPrinter implements ValueLoader {

	private PdfDocument writer;

	/*
	 * Entries stored by number.
	 */
	private HashMap<Integer, MapValue> indexedEntries = new HashMap<>();
	
	/*
	 * Entries stored by name.
	 */
	private HashMap<String, MapValue> namedEntries;
	
	/*
	 * Keyed objects that are merged into the field.
	 */
	private ThermalPrinter keyedDict = null;
	
	/*
	 * Associates a value with a dictionary key.
	 */
	protected HashMap<PdfName, MapValue> valueMap = null;
	
	/*
	 * These are cached objects used when constructing a field.
	 */
	private HashMap<Integer, PdfResource> cachedNumbered = null;
	
	/*
	 * The resource set allocated for this field.
	 */
	private PdfResource resourceSet;

	AcroFormField(PdfDocument writer) {
		super(PdfName.FIELD_TYPE);
		this.writer = writer;
		// The resource set is reserved here, so getResourceSet can return it before writeFields
		// writes the field under it.
		this.resourceSet = writer.allocateResource();
	}
	
	void putNamed(String id, MapValue mapV) {
		if (namedEntries == null) {
			namedEntries = new HashMap<>();
		}
		namedEntries.put(id, mapV);
	}

	/*
	 * Builds the cached numbered objects once, on first use.
	 */
	private void buildCachedNumbered() throws IOException {
		// The map is built only once, so a later writeFields call reuses it even if index entries
		// changed in between.
		if (cachedNumbered != null) {
			return;
		}
		cachedNumbered = new HashMap<>();
		for (Integer k : indexedEntries.keySet()) {
			MapValue v = indexedEntries.get(k);
			// Entries that are neither arrays nor resources are left out of the map.
			if (v.isArray()) {
				/*
				 * Arrays are registered and replaced by their resource.
				 */
				PdfArray vArray = (PdfArray) v;
				PdfResource resource = writer.register(vArray).getResource();
				cachedNumbered.put(k, resource);
			} else if (v instanceof PdfResource) {
				cachedNumbered.put(k, (PdfResource) v);
			}
		}
	}
	
	void writeFields() throws IOException {
		buildCachedNumbered();
		ThermalPrinter afPart = AppearanceUtil.build(cachedNumbered, writer);
		// A null result from the builder means no numbered-entries key is added.
		if (afPart != null) {
			put(PdfName.NUMBERED_ENTRIES,
					writer.register(afPart).getResource());
		}
		if (keyedDict != null && !valueMap.isEmpty()) {
			for (Map.Entry<PdfName, MapValue> entry : valueMap.entrySet()) {
				MapValue found = entry.getValue();
				if (found.isDictionary()) {
					keyedDict.put(entry.getKey(),
							writer.register(found).getResource());
				} else if (found.isArray()) {
					PdfArray resn_arr = new PdfArray();
					PdfArray arr_val = (PdfArray) found;
					for (int ii = 0; ii < arr_val.size(); ++ii) {
						// Only dictionary elements are registered; others are dropped, so a
						// three-element array holding one dictionary becomes a one-element array
						// of references.
						if (arr_val.get(ii).isDictionary()) {
							resn_arr.add(
									writer.register(arr_val.getObject(ii))
											.getResource());
						}
					}
					keyedDict.put(entry.getKey(), resn_arr);
				}
			}
			put(PdfName.KEYED_ENTRIES,
					writer.register(keyedDict).getResource());
		}
		if (namedEntries != null && !namedEntries.isEmpty()) {
			ThermalPrinter drDict = DictionaryFactory.create(
					namedEntries, writer);
			// Named entries are put as a direct dictionary, not as a registered reference.
			put(PdfName.NAMED_ENTRIES, drDict);
		}
		// This runs after every put above, so the dictionary is written with all the entries added
		// so far.
		writer.write(this, resourceSet);
	}

	@Override
	public MapValue load(PdfName key) {
		// Returns the value from the defaults dictionary, or null when that dictionary or the key
		// is missing.
		ThermalPrinter acf = getDict(PdfName.DEFAULTS);
		if (acf != null && acf.containsKey(key)) {
			return acf.get(key);
		}
		return null;
	}

	void addByIndex(int fent, PdfResource value) {
		// Repeated calls with the same index append to one array, which buildCachedNumbered later
		// registers as a single resource.
		PdfArray keyed = (PdfArray) indexedEntries.get(fent);
		if (keyed == null) {
			keyed = new PdfArray();
			indexedEntries.put(fent, keyed);
		}
		keyed.add(value);
	}

	public PdfResource getResourceSet() {
		return resourceSet;
	}

	public PdfDocument getDocument() {
		return writer;
	}

	void putByIndex(int i, PdfResource mapValue) {
		// Replaces whatever was stored at that index, including an array built by addByIndex.
		indexedEntries.put(i, mapValue);
	}
}
