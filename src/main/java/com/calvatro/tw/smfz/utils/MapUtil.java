/*
 * Compares two string maps by key, each method building a new HashMap: one keeps entries whose
 * keys only the first map has, another keeps shared keys whose values differ, with the first map's
 * value.
 */
package com.calvatro.tw.smfz.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapUtil {
    /*
     * 差集 a-b 的集合
     */
    public static Map<String, String> getDifferenceSetByGuava(Map<String, String> mapA,
                                                              Map<String, String> mapB) {
        Map<String, String> rsMap = new HashMap<>();
        // Copying the keys into a new HashSet matters, because removeAll on the keySet view itself
        // would delete entries from mapA.
        Set<String> set = new HashSet<>();
        Set<String> setA = mapA.keySet();
        Set<String> setB = mapB.keySet();
        set.clear();
        set.addAll(setA);
        set.removeAll(setB);
        for (String s : set) {
            rsMap.put(s, mapA.get(s));
        }
        return rsMap;
    }

    /*
     * 交集 两个都有的key
     */
    public static Map<String, String> getIntersectionSetByGuava(Map<String, String> mapA,
                                                                Map<String, String> mapB) {
        Map<String, String> rsMap = new HashMap<>();
        Set<String> set = new HashSet<>();
        Set<String> setA = mapA.keySet();
        Set<String> setB = mapB.keySet();
        set.clear();
        set.addAll(setA);
        set.retainAll(setB);
        for (String s : set) {
            // For a={x:1,y:2} and b={y:3}, y is shared and 2 differs from 3, so the result is
            // {y:2}, while x is left out.
            if (!mapA.get(s).equals(mapB.get(s))) {
                rsMap.put(s, mapA.get(s));
            }
        }
        return rsMap;
    }

    /*
     * 并集
     */
    public static Map<String, Object> getUnionSetByGuava(Map<String, Object> mapA,
                                                         Map<String, Object> mapB) {
        return null;
    }

}
