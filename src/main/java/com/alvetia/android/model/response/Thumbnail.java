/*
 * Stores thumbnail URLs keyed by size text such as "100x100" or "orig", and picks one for a
 * requested size label. getImageUrl maps "Smallish" and "Biggish" to minimum edge lengths.
 * parseThumbnailMap turns the keys into a sorted map from square edge length to URL, and
 * doGetImageOfMinimumSize takes the smallest entry at or above the minimum. Parcelling writes the
 * key list and then a Bundle of URLs, read back in that order.
 */
package com.alvetia.android.model.response;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alvetia.android.model.Dimension;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class Thumbnail implements Parcelable {
	private static final String TAG = "Thumbnail";

	private static final int SMALLISH_DIMENSION = 100;
	private static final int BIGGISH_DIMENSION = 1000;
	/**
	 * Sort key for "orig", placing the original above every square size below 10000.
	 */
	private static final int ORIGINAL_DIMENSION = 10000;

	public static final String SMALLISH = "Smallish";
	public static final String BIGGISH = "Biggish";
	public static final String ORIGINAL = "orig";

	/**
	 * Only these two labels carry a minimum; "orig" or any other label takes the original-or-first
	 * path in getImageUrl.
	 */
	private static Map<String, Integer> DescriptionToDimension = new HashMap<String, Integer>();

	static {
		DescriptionToDimension.put(SMALLISH, SMALLISH_DIMENSION);
		DescriptionToDimension.put(BIGGISH, BIGGISH_DIMENSION);
	}
	
	private HashMap<String, String> thumbMap = new HashMap<String, String>();

	public Thumbnail() { }
	
	/**
	 * Returns one arbitrary value, since HashMap order is unspecified, or null when the map is
	 * empty.
	 */
	public String getFirst() {
		for(String value: thumbMap.values()) {
			return value;
		}
		return null;
	}

	public String get(String key) {
		return thumbMap.get(key);
	}
	
	public void put(String key, String value) {
		thumbMap.put(key, value);
	}

	/**
	 * For example, 200 and 150 give "200x150".
	 */
	public static String generateKey(int width, int height) {
		return width + "x" + height;
	}

	public static String generateKey(Dimension dimension) {
		return generateKey(dimension.width, dimension.height);
	}

	/**
	 * For example, {"100x100":a, "500x500":b, "orig":c} becomes {100:a, 500:b, 10000:c}. Any other
	 * key, whatever its place in the iteration, clears earlier entries and ends the loop. That
	 * leaves only {10000: the "orig" URL}, whose value is null when there is no "orig".
	 */
	private SortedMap<Integer, String> parseThumbnailMap() {
		SortedMap<Integer, String> sortedThumbnails = new TreeMap<Integer, String>();
		for (Map.Entry<String, String> entry : thumbMap.entrySet()) {
			// Keys with one or three parts, such as "UltraBig" or "1x2x3", fail the length check.
			String[] dimensionComponents = entry.getKey().split("x");
			int dimension = 0;
			if (dimensionComponents.length != 2) {
				// look for orig, no X
				if ( entry.getKey().equals(ORIGINAL) ) {
					sortedThumbnails.put(ORIGINAL_DIMENSION, entry.getValue());
					continue;
				}

				// key is not nxn (e.g. "UltraBig"), default to orig
				sortedThumbnails.clear();
				sortedThumbnails.put(ORIGINAL_DIMENSION, thumbMap.get(ORIGINAL));
				break;
			}
			try {
				int widthDimension = Integer.valueOf(dimensionComponents[0]);
				int heightDimension = Integer.valueOf(dimensionComponents[1]);
				if (widthDimension == heightDimension) {
					dimension = widthDimension;
					sortedThumbnails.put(dimension, entry.getValue());
					continue;
				}
				Log.w(TAG, String.format("Thumbnail is not square: width %d height %d for URL %s", widthDimension, heightDimension, entry.getValue()));
			} catch (NumberFormatException nfe) {
				// key is not numeric nxn (e.g. "UltraBig"), default to orig below
			}
			// non-square or unparsable key, default to orig
			sortedThumbnails.clear();
			sortedThumbnails.put(ORIGINAL_DIMENSION, thumbMap.get(ORIGINAL));
			break;
		}
		return sortedThumbnails;
	}

	private String doGetImageOfMinimumSize(int minimumSize) {
		SortedMap<Integer, String> sortedThumbnails = parseThumbnailMap();

		// A single entry is returned whatever its size, which covers the collapsed case from
		// parseThumbnailMap.
		if ( parseThumbnailMap().size() == 1 ) {
			// base case early-exit
			return sortedThumbnails.get(sortedThumbnails.firstKey());
		}
		// With {100:a, 500:b, 10000:c}, a minimum of 1000 gives c and a minimum of 100 gives a;
		// without "orig", a minimum of 1000 falls back to b.
		SortedMap<Integer, String> matchingDimensions = sortedThumbnails.tailMap(minimumSize);
		// When nothing is large enough, the largest available size is used, and with no sizes at
		// all there is no image.
		if ( matchingDimensions.isEmpty() ) {
			return sortedThumbnails.isEmpty() ? null : sortedThumbnails.get(sortedThumbnails.lastKey());
		} else {
			return matchingDimensions.get(matchingDimensions.firstKey());
		}
	}

	/**
	 * "Smallish" asks for at least 100 and "Biggish" for at least 1000; null or unknown labels
	 * skip sizing.
	 */
	public String getImageUrl(String size) {
		Integer dimension = DescriptionToDimension.get(size);
		String result;
		if ( dimension != null ) {
			result = doGetImageOfMinimumSize(dimension);
		} else {
			result = ( thumbMap.get(ORIGINAL) != null ) ? thumbMap.get(ORIGINAL) : getFirst();
		}
		Log.d(TAG, "getImageUrl for '" + size + "' : " + result);
		return result;
	}

	@Override
	public int describeContents() {
		// nothing special here
		return 0;
	}

	/**
	 * The keys are written as an array because the constructor needs them to pull the values back
	 * out of the Bundle.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();
		Set<String> keySet = thumbMap.keySet();
		for (String key : keySet) {
			bundle.putString(key, thumbMap.get(key));
		}
		dest.writeStringArray( keySet.toArray(new String[keySet.size()]) );
		dest.writeBundle(bundle);
	}

	/**
	 * A key whose value was null reads back with a null value.
	 */
	private Thumbnail(Parcel in) {
		String keys[] = in.createStringArray();
		Bundle bundle = in.readBundle();

		for (String key : keys) {
			thumbMap.put(key, bundle.getString(key));
		}
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Thumbnail> CREATOR = new Parcelable.Creator<Thumbnail>() {
		public Thumbnail createFromParcel(Parcel in) {
			return new Thumbnail(in);
		}

		public Thumbnail[] newArray(int size) {
			return new Thumbnail[size];
		}
	};
	
	/**
	 * One entry gives "[Thumbnail=,100x100:a]", with a comma right after the equals sign.
	 */
	@Override
	public String toString() {
		String result = "[" + "Thumbnail=";
		for (Map.Entry<String, String> entry : thumbMap.entrySet()) {
			result += "," +  entry.getKey() + ":" + entry.getValue();
		}
		return result + "]";
	}

}
