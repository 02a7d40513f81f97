/*
 * Retrofit interface of GET endpoints; each method returns an unexecuted Call whose body type must
 * match the converter of the Retrofit instance RetrofitApi builds it with, e.g. the String of
 * getTimestamp needs the scalars converter of getApiUtc.
 */
package com.syvinor.applock.network;

import app.language.api.LanguageItem;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiList {
	/**
	 * Leading slashes make each path resolve from the host root, e.g. getTimestamp(1000) requests
	 * /scripts/ts.php?ut=1000.
	 */
	@GET("/scripts/ts.php")
	Call<String> getTimestamp(@Query("ut") long millis);

	@GET("/getconfig/pubvendors")
	Call<JsonObject> isGdpr();

	@GET("/{ip}.json")
	Call<JsonObject> getIpToCountryCode(@Path("ip") String ip);

	@GET("/api/new/house/{lang_code}.json")
	Call<List<JsonObject>> getAdHouseList(@Path("lang_code") String lang_code);

	@GET("/api/new/lock_list.json")
	Call<List<JsonObject>> getLockList();

	@GET("/api/new/family/{lang_code}.json")
	Call<List<JsonObject>> getRecommendApps(@Path("lang_code") String lang_code);

	@GET("/api/new/ad_list/list_{country_code}.json")
	Call<List<JsonObject>> getAdList(@Path("country_code") String country_code);

	/**
	 * Same list as the one-argument form with a version segment inserted, e.g. ("120", "KR")
	 * requests /api/new/120/ad_list/list_KR.json.
	 */
	@GET("/api/new/{version_code}/ad_list/list_{country_code}.json")
	Call<List<JsonObject>> getAdList(@Path("version_code") String version_code, @Path("country_code") String country_code);

	@GET("/api/new/ad_list_house/list_{country_code}.json")
	Call<List<JsonObject>> getAdListHouse(@Path("country_code") String country_code);

	@GET("/api/new/{version_code}/ad_list_house/list_{country_code}.json")
	Call<List<JsonObject>> getAdListHouse(@Path("version_code") String version_code, @Path("country_code") String country_code);

	@GET("/api/getMultilingual.json")
	public Call<ArrayList<LanguageItem>> getMultilingual();

	@GET("/api/getVersionCode.json")
	public Call<Long> getVersionCode();
}
