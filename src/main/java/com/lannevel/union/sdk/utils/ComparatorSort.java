/*
 * Sorts ads by numeric cpm, highest first.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionAd;

import java.util.Comparator;

/**
 * Highest cpm first.
 */
public class ComparatorSort implements Comparator<UnionAd> {
    @Override
    public int compare(UnionAd a, UnionAd b) {
        // The arguments are swapped to give descending order. Parsing avoids text order, which
        // would put 5 before 12.5.
        return Double.compare(Double.parseDouble(b.getCpm()), Double.parseDouble(a.getCpm()));
    }
}
