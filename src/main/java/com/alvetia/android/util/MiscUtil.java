/*
 * Static helpers that render arrays and lists as one-line strings, each with a kind tag, an
 * element type and a length, plus a fixed HLS flag. The abstract class with a private constructor
 * is never instantiated.
 */
package com.alvetia.android.util;

import java.util.List;

public abstract class MiscUtil {

    /**
     * Print a representation of an array
     * @param arr T[]
     * @param <T>
     * @return A string representing the array
     */
    public static <T> String stringify(T[] arr) {
        // A leading "A" marks an array; for example, a String[] holding "x" and "y" becomes
        // [A,String[],length=2:x,y].
        StringBuilder sb = new StringBuilder("[A,");
        sb.append(arr.getClass().getSimpleName());
        sb.append(",length=");
        sb.append(arr.length);
        sb.append(":");

        for(int i=0; i<arr.length; i++) {
            // The last element gets no trailing comma, and an empty array yields only the header
            // and the closing bracket.
            if((i+1)==arr.length) {
                sb.append(arr[i]);
            } else {
                sb.append(arr[i]);
                sb.append(",");
            }
        }

        sb.append("]");

        return sb.toString();
    }

    public static <T> String stringify(int[] arr) {
        // The type label is fixed as Int; for example, {1,2} gives [A,Int,length=2:1,2].
        StringBuilder sb = new StringBuilder("[A,Int,length=");
        sb.append(arr.length);
        sb.append(":");

        for(int i=0; i<arr.length; i++) {
            if((i+1)==arr.length) {
                sb.append(arr[i]);
            } else {
                sb.append(arr[i]);
                sb.append(",");
            }
        }

        sb.append("]");

        return sb.toString();
    }

    /**
     * Print a list of T
     * @param list List<T>
     * @param <T>
     * @return A non-null String
     */
    public static <T> String stringify(List<T> list) {
        // Returns early because the header reads the class name from element 0.
        if(list.isEmpty()) {
            return "[L,--empty--]";
        }

        StringBuilder sb = new StringBuilder("[L,");
        // The label comes from the first element's class only, so a mixed list is named after that
        // element.
        sb.append(list.get(0).getClass().getSimpleName());
        sb.append(",length=");
        sb.append(list.size());
        sb.append(":");

        for(int i=0; i<list.size(); i++) {
            if((i+1)==list.size()) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i));
                sb.append(",");
            }
        }

        sb.append("]");

        return sb.toString();
    }

    /**
     * Always returns true without checking the device.
     */
    public static boolean supportsHls() {
        return true;
    }

    private MiscUtil() {

    }
}
