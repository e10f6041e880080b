/*
 * Generic list helpers in a functional style. filter, map, distinct and fold are the building
 * blocks, and helpers such as filterMap, mapDistinct, groupByKey and findFirst are built from
 * them. Every helper returns a new ArrayList or value, except forEach, which returns the list it
 * was given, and none of them changes its input.
 */
package app.betting3;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ListFunctions {
  /**
   * The HashSet drops duplicates by equals and hashCode, so the result has no set order, unlike
   * mapDistinct, which keeps first-seen order.
   */
  public static <T, R> List<R> filterMapDistinct(List<T> list, Predicate<T> fn, Function<T, R> extractFn) {
    return new ArrayList<>(new HashSet<>(map(filter(list, fn), extractFn)));
  }

  /**
   * Keeps input order and gives one output per input, including null results from cb.
   */
  public static <T, R> List<R> map(List<T> list, Function<T, R> cb) {
    int s = list.size();
    List<R> other = new ArrayList<>(s);
    for (T t : list) {
      other.add(cb.apply(t));
    }
    return other;
  }

  /**
   * Like findFirst, but maps the first match. Returns null without calling extractFn when nothing
   * matches.
   */
  public static <T, R> R findFirstMapped(List<T> list, Predicate<T> fn, Function<T, R> extractFn) {
    // filter runs fn on every item before the first match is taken, so null also comes back when
    // extractFn itself returns null for that match.
    List<T> filtered = filter(list, fn);
    R f = null;
    if (filtered.size() > 0) {
      f = extractFn.apply(filtered.get(0));
    }
    return f;
  }

  public static <T> T findFirst(List<T> list, Predicate<T> fn) {
    List<T> filtered = filter(list, fn);
    T f = null;
    // Null means either that nothing matched or that the first match is itself null.
    if (filtered.size() > 0) {
      f = filtered.get(0);
    }
    return f;
  }

  public static <T> int count(List<T> list, Predicate<T> predicate) {
    int c = 0;
    for (T t : list) {
      if (predicate.test(t)) {
        c++;
      }
    }

    return c;
  }

  public static <T> List<T> filter(List<T> list, Predicate<T> fn) {
    int s = list.size();
    // Half the size is only a starting capacity, and the list grows past it when more items pass.
    List<T> other = new ArrayList<>(s / 2);
    for (T t : list) {
      if (fn.test(t)) {
        other.add(t);
      }
    }
    return other;
  }

  public static <T, R> List<Pair<R, List<T>>> groupByKey(List<T> list, Function<T, R> matchFn) {
    List<Pair<R, List<T>>> grouped = new ArrayList<>();
    // Keys come in first-seen order, and each group rescans the whole list calling equals on each
    // item's key, which throws NullPointerException for an item whose key is null. For [a1, b1,
    // a2] keyed by first letter the result is (a, [a1, a2]), (b, [b1]).
    for (R uniqueValue : mapDistinct(list, matchFn)) {
      grouped.add(Pair.create(uniqueValue, filter(list, (t) -> matchFn.apply(t).equals(uniqueValue))));
    }
    return grouped;
  }

  public static <T> List<T> forEach(List<T> list, ListFn<T> block) {
    for (T t : list) {
      block.forEach(t);
    }
    // Returns the same list, not a copy, so calls can be chained.
    return list;
  }

  @Deprecated
  public static <T> Double sumBy(List<T> list, BiMapper<T, Double, Double> toDoubleFn) {
    return fold(list, toDoubleFn, 0d);
  }

  public static <T, R> List<R> mapDistinct(List<T> list, Function<T, R> cb) {
    return distinct(map(list, cb));
  }

  public static <T> List<T> distinct(List<T> list) {
    List<T> other = new ArrayList<>(list.size() / 2);
    for (T t : list) {
      // contains compares with equals and scans the kept items, so the first occurrence of each
      // value stays, in input order.
      if (!other.contains(t)) {
        other.add(t);
      }
    }
    return other;
  }

  // Keeps the first item of every group that equalsFn considers equal
  public static <T> List<T> distinctWith(List<T> list, BiMapper<T, T, Boolean> equalsFn) {
    List<T> other = new ArrayList<>(list.size() / 2);
    for (T t : list) {
      boolean found = false;
      for (T o : other) {
        if (equalsFn.apply(t, o)) {
          found = true;
          break;
        }
      }
      if (!found) {
        other.add(t);
      }
    }
    return other;
  }

  public static <T, R> List<R> mapArray(T[] arr, Function<T, R> cb) {
    return map(Arrays.asList(arr), cb);
  }

  public static <T, R> R fold(List<T> list, BiMapper<T, R, R> cb, R initialValue) {
    R reduced = initialValue;
    for (T t : list) {
      // cb gets the item first and the running value second, so summing [1, 2, 3] from 0 goes 1,
      // 3, 6.
      reduced = cb.apply(t, reduced);
    }
    return reduced;
  }

  public static <T, R> List<R> flatMap(List<T> list, Function<T, List<R>> extractFn) {
    int s = list.size();
    List<R> other = new ArrayList<>(s);
    for (T t : list) {
      List<R> mapped = extractFn.apply(t);
      for (R r : mapped) {
        other.add(r);
      }
    }
    return other;
  }

  public static <T> String joinToString(CharSequence separator, List<T> list, Function<T, CharSequence> tStringMapper) {
    StringBuilder builder = new StringBuilder();
    List<CharSequence> mapped = map(list, tStringMapper);
    for (int i = 0; i < mapped.size(); i++) {
      // The separator goes only between items, so [a, b, c] with ", " gives "a, b, c" and an empty
      // list gives "".
      if (i != 0) {
        builder.append(separator);
      }
      CharSequence charSequence = mapped.get(i);
      builder.append(charSequence);
    }
    return builder.toString();
  }

  public static <T, R> List<R> mapIndexed(Collection<T> list, BiMapper<T, Integer, R> cb) {
    int s = list.size();
    List<R> mapped = new ArrayList<>(s);
    int i = 0;
    for (T t : list) {
      R r = cb.apply(t, i);
      mapped.add(r);
      i++;
    }
    return mapped;
  }

  public static <T, R, S> List<Pair<S, List<T>>> groupAndMap(List<T> list, Function<T, R> matchFn, Function<R, S> newKeyFn) {
    // Groups are rekeyed with newKeyFn, and groups whose new keys come out equal stay separate
    // rather than merged.
    return map(groupByKey(list, matchFn), (item) -> Pair.create(newKeyFn.apply(item.first), item.second));
  }

  public static <T, R> List<R> filterMap(List<T> list, Predicate<T> fn, Function<T, R> cb) {
    return map(filter(list, fn), cb);
  }

  public interface ListFn<T> {
    void forEach(T item);
  }

  public interface BiMapper<T, R, K> {
    K apply(T t, R r);
  }
}
