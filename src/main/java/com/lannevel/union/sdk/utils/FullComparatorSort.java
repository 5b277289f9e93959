package com.lannevel.union.sdk.utils;

/**
 * Highest cpm first, for full-screen video ads.
 */
public final class FullComparatorSort extends ComparatorSort {
}
