/*
 * Declares a store mapping MapKey to MapValue, carrying an Identifier and exposing its whole
 * HashMap.
 */
package cache;

import java.util.HashMap;

import identity.Identifier;
import pdf.objects.MapKey;
import pdf.objects.MapValue;

public interface CacheStore {

    void put(MapKey key, MapValue value);

    void remove(MapKey key);

    boolean isEmpty();

    Identifier getId();

    void setId(Identifier id);

    MapValue lookup(MapKey key);

    MapKey getKey();

    HashMap<MapKey, MapValue> getMap();

}
