/*
 * Holds one fixed ad provider entry: a PROVIDER_ constant naming the provider, plus the ids and
 * flags that provider needs. Every public constructor passes its arguments to the private one.
 * Fields it does not take are filled with null, false or 0, so code reading an entry must know
 * from its type which fields matter.
 */
package com.lanrano.ads;

public class AdsInfo {
	public static final int PROVIDER_MM = 2;
	public static final int PROVIDER_ADMOB = 1;
	public static final int PROVIDER_SMAATO = 5;
	public static final int PROVIDER_INMOBI = 4;
	public static final int PROVIDER_AMAZON = 3;
	public static final int PROVIDER_UNITY = 6;
	public static final int PROVIDER_CHARTBOOST = 7;
	public static final int PROVIDER_COLORTV = 8;
	public static final int PROVIDER_APPLOVIN = 9;
	
	public final int type;
	public final String id;
	public final boolean useLocation;
	public final int bId1, bId2;
	public final String bIdString;
	/**
	 * AdsManager never builds a provider for an empty entry; it counts the entry as a load failure
	 * and moves to the next.
	 */
	public final boolean isEmpty;
	
	public AdsInfo(int type, boolean isEmpty) {
		this(type, null, false, 0, 0, null, isEmpty);
	}

	public AdsInfo(int type) {
		this(type, null, false, 0, 0, null, false);
	}
	
	public AdsInfo(int type, String id) {
		this(type, id, false, 0, 0, null, false);
	}
	
	public AdsInfo(int type, String id, String bIdString) {
		this(type, id, false, 0, 0, bIdString, false);
	}
	
	/**
	 * Same as the two-id form, but the entry can also be marked empty.
	 */
	public AdsInfo(int type, String id, String bIdString, boolean isEmpty) {
		this(type, id, false, 0, 0, bIdString, isEmpty);
	}
	
	public AdsInfo(int type, String id, boolean useLocation) {
		this(type, id, useLocation, 0, 0, null, false);
	}
	
	public AdsInfo(int type, boolean useLocation, int bId1, int bId2) {
		this(type, null, useLocation, bId1, bId2, null, false);
	}
	
	private AdsInfo(int type, String id, boolean useLocation, int bId1, int bId2, String bIdString, boolean isEmpty) {
		this.type = type;
		this.id = id;
		this.useLocation = useLocation;
		this.bId1 = bId1;
		this.bId2 = bId2;
		this.bIdString = bIdString;
		this.isEmpty = isEmpty;
	}

}
