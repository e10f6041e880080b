/*
 * Declares one method that produces a MapValue for a MapKey.
 */
package cache;

import pdf.objects.MapKey;
import pdf.objects.MapValue;

public interface ValueLoader {

    MapValue load(MapKey key);

}
