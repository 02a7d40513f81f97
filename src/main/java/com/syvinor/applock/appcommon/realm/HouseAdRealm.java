/*
 * Holds one house ad's settings as a Realm record: an int ad type, view type and view URL strings,
 * a rendingUrl string and a nullable Boolean flag. Getters and chaining setters delegate to the
 * realmGet$/realmSet$ methods from y5_2.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.y5_2;

/**
 * No field is marked as primary key, so Realm allows any number of records, including duplicates.
 */
public class HouseAdRealm extends RealmObject implements y5_2 {
	private int adType;		//광고유형
	private String viewType;
	private String viewUrl;
	private String rendingUrl;
	/**
	 * isRending is a boxed Boolean, so besides true and false it can hold null, which is its value
	 * on a fresh instance.
	 */
	private Boolean isRending;

	public HouseAdRealm() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int getAdType() {
		return realmGet$adType();
	}

	public String getViewType() {
		return realmGet$viewType();
	}

	public String getViewUrl() {
		return realmGet$viewUrl();
	}

	public String getRendingUrl() {
		return realmGet$rendingUrl();
	}

	/**
	 * Returns the boxed value; unboxing it into a boolean when it is null throws
	 * NullPointerException.
	 */
	public Boolean getRending() {
		return realmGet$isRending();
	}

	public HouseAdRealm setAdType(int adType) {
		realmSet$adType(adType);
		return this;
	}

	public HouseAdRealm setViewType(String viewType) {
		realmSet$viewType(viewType);
		return this;
	}

	public HouseAdRealm setViewUrl(String viewUrl) {
		realmSet$viewUrl(viewUrl);
		return this;
	}

	public HouseAdRealm setRendingUrl(String rendingUrl) {
		realmSet$rendingUrl(rendingUrl);
		return this;
	}

	public HouseAdRealm setRending(Boolean rending) {
		realmSet$isRending(rending);
		return this;
	}

	@Override
	public int realmGet$adType() {
		return adType;
	}
	@Override
	public String realmGet$viewType() {
		return viewType;
	}
	@Override
	public String realmGet$viewUrl() {
		return viewUrl;
	}
	@Override
	public String realmGet$rendingUrl() {
		return rendingUrl;
	}
	@Override
	public Boolean realmGet$isRending() {
		return isRending;
	}
	@Override
	public void realmSet$adType(int adType) {
		this.adType = adType;
	}
	@Override
	public void realmSet$viewType(String viewType) {
		this.viewType = viewType;
	}
	@Override
	public void realmSet$viewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}
	@Override
	public void realmSet$rendingUrl(String rendingUrl) {
		this.rendingUrl = rendingUrl;
	}
	@Override
	public void realmSet$isRending(Boolean rending) {
		isRending = rending;
	}
}
