/*
 * Holds one ad candidate for a zone as mutable fields with plain accessors: creative size,
 * identifiers, bid price, targeting and optional custom-rendered data. processNewAdList walks a
 * list in the order it is given and finds runs of adjacent entries with equal bid price. It hands
 * each run to getPartialSort, which moves entries of one fixed ad type to the front of the run and
 * orders the rest by their order field. The list is then renumbered 1..n through setOrder, so
 * afterward order reflects final position.
 */
package com.prilatec.sdk;

import com.prilatec.sdk.customrenderedad.BMCustomRenderedAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AdEntry {
    // AD 사이즈에 따른 상수값
    // 부분화면 전체 배너 (300x250)
    public static final String BANNER_300x250 = "300x250";
    // 320x100
    public static final String BANNER_320x100 = "320x100";
    // SD 일반형
    public static final String BANNER_320x50 = "320x50";
    // Smart 반응형
    public static final String BANNER_ADAPTIVE = "0x0";
    // Collapsible 접힘형
    public static final String BANNER_COLLAPSIBLE = "0x50";

    public static String MALE = "m";        // 성별: 남(Male)
    public static String FEMALE = "f";      // 성별: 여(Female)


    private String bannerid = "";         // AD 배너 아이디
    private String campaignid = "";       // AD 캠페인 아이디
    private String zoneid;                // AD 캠페인 Zone 아이디
    private String width = "";            // 배너(Creative) 사이즈 폭
    private String height = "";           // 배너(Creative) 사이즈 높이
    private String adcode = "";
    private String pubid = "";            // 매체 아이디
    private String adtype = "";           // 캠페인 혹은 배너 광고 타입
    private String logurl = "";           // 배너 로그 정보 URL
    private String advidx = "";           // 광고주 아이디
    private String areaidx = "";
    private int order = 0;

    // Betting 입찰가
    private String price = "";
    private String adid = "";
    private String uuid = "";
    private String ssid = "";
    private String region = "";

    private String realzoneid = "";

    private String passback = "";

    private int weight = 100;

    private int weightorder = 0;

    private String obhversion = "";

    private String country = "";         // 타겟 국가 정보

    private String bSize = "";           // 배너 사이즈 구분

    private String adFormat = "";         // 광고 포맷 타입

    private String gender;                // 성별

    private int age;                      // 나이

    private String keyword = "";           // 관심 키워드

    private BMCustomRenderedAdData adData = null; // 커스텀 렌더링 광고 데이터 모델

    /**
     * Gender starts empty and age starts at -1 until their setters run. Every other String field
     * also starts empty, except zoneid, which comes from the argument.
     */
    public AdEntry(String zoneid) {
        this.gender = "";
        this.age = -1;
        this.zoneid = zoneid;
    }

    /**
     * Returns the same list object, not a copy: adList is cleared and refilled from the working
     * copy, and each entry gets its 1-based position as order. Example: prices 5,5,3,3,3,1 send
     * runs [0..1] and [2..4] to getPartialSort, and the lone 1 at index 5 stays put. An empty list
     * comes back empty, and a single entry just gets order 1.
     */
    public static List<AdEntry> processNewAdList(List<AdEntry> adList) {
        // Working copy that getPartialSort rewrites. adList is only touched after the scan, so an
        // exception during the scan leaves it unchanged.
        List<AdEntry> sortAdList = new ArrayList<>(adList);
        try {
            // tempDouble is the price of the current run, and -1 means no run has started yet.
            // sindex and findex bound the run inclusively.
            double tempDouble = -1;
            int sindex = -1;
            int findex = -1;
            int i = 0;
            int size = adList.size();
            int maxIterationIndex = size - 1;
            for (AdEntry adEntry : adList) {
                // getPrice turns a missing price into "0". A non-numeric price throws here and
                // ends the whole method through the catch.
                double eachPrice = Double.parseDouble(adEntry.getPrice());
                if (tempDouble == -1) {
                    tempDouble = eachPrice;
                }
                // Only adjacent entries are compared, so equal prices separated by a different
                // price form separate runs.
                if (tempDouble == eachPrice) {
                    if (sindex == -1) {
                        sindex = i;
                    }
                    findex = i;
                }
                // A run closes when the price changes or at the last element. The last-index check
                // lets a run that reaches the end of the list still be sorted; for example, prices
                // 5,5 sort [0..1] on the second element.
                if (tempDouble != eachPrice || maxIterationIndex == i) {
                    if (findex - sindex > 0) {
                        sortAdList = getPartialSort(sortAdList, sindex, findex);
                    }
                    // The entry that broke the run starts the next run, with length one.
                    sindex = findex = i;
                    tempDouble = eachPrice;
                }
                i++;
            }
            adList.clear();
            i = 1;
            for (AdEntry adEntry : sortAdList) {
                adEntry.setOrder(i);
                adList.add(adEntry);
                i++;
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad Sort processNewAdList Exception");
            e.printStackTrace();
        }
        return adList;
    }

    /**
     * Rewrites slots startIndex..finishIndex (inclusive) of adEntryList in place and returns that
     * same list. The size never changes, because each removal is paired with an insertion at the
     * same index. Example: a run A(order 3), B(matching adtype), C(order 1) becomes B, C, A.
     */
    private static List<AdEntry> getPartialSort(List<AdEntry> adEntryList, int startIndex, int finishIndex) {
        try {
            List<AdEntry> priorityAdEntryList = new ArrayList<>();
            List<AdEntry> defaultAdEntryList = new ArrayList<>();
            for (int i = startIndex; i <= finishIndex; i++) {
                AdEntry adEntry = adEntryList.get(i);
                // A null adtype throws here, inside the collecting loop, so the catch returns the
                // list before any slot is rewritten.
                if(adEntry.getAdtype().equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")){
                    // Every matching entry is kept, in its original order.
                    defaultAdEntryList.add(adEntry);
                }else{
                    priorityAdEntryList.add(adEntry);
                }
            }
            // 데이터 순서대로 정렬
            Collections.sort(priorityAdEntryList, new AdEntry.CompareOrderAsc());
            // Matching entries take the first slots of the run. startIndex keeps advancing into
            // the next loop, so the sorted entries follow directly after them.
            for (AdEntry adDefaultEntry : defaultAdEntryList) {
                // Entries were collected before any slot of the run is replaced.
                adEntryList.remove(startIndex);
                adEntryList.add(startIndex,adDefaultEntry);
                startIndex += 1;
            }
            // Together the two lists hold exactly finishIndex - startIndex + 1 entries, so the
            // writes end at finishIndex.
            for (int i = 0; i < priorityAdEntryList.size(); i++) {
                AdEntry adEntry = priorityAdEntryList.get(i);
                adEntryList.remove(startIndex);
                adEntryList.add(startIndex, adEntry);
                startIndex += 1;
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad Sort Exception");
            e.printStackTrace();
        }
        return adEntryList;
    }

    public BMCustomRenderedAdData getAdData() {
        return adData;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getAdvidx() {
        return advidx;
    }

    public int getAge() {
        return age;
    }

    public String getAreaidx() {
        return areaidx;
    }

    public String getBannerid() {
        return bannerid;
    }

    public String getCampaignid() {
        return campaignid;
    }

    public String getCountry() {
        return country;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLogurl() {
        return logurl;
    }

    public String getObhversion() {
        return obhversion;
    }

    public int getOrder() {
        return order;
    }

    public String getPassback() {
        return passback;
    }

    public String getPrice() {
        if (price == null || price.isEmpty()) {
            return "0";
        }
        return price;
    }

    public String getPubid() {
        return pubid;
    }

    public String getRealzoneid() {
        return realzoneid;
    }

    public String getRegion() {
        return region;
    }

    public String getSsid() {
        return ssid;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWeight() {
        return weight;
    }

    public int getWeightorder() {
        return weightorder;
    }

    public String getWidth() {
        return width;
    }

    public String getZoneid() {
        return zoneid;
    }

    public String getbSize() {
        return bSize;
    }

    public void setAdData(BMCustomRenderedAdData adData) {
        this.adData = adData;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setAdvidx(String advidx) {
        this.advidx = advidx;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAreaidx(String areaidx) {
        this.areaidx = areaidx;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public void setCampaignid(String campaignid) {
        this.campaignid = campaignid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public void setObhversion(String obhversion) {
        this.obhversion = obhversion;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    public void setRealzoneid(String realzoneid) {
        this.realzoneid = realzoneid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWeightorder(int weightorder) {
        this.weightorder = weightorder;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public void setbSize(String bSize) {
        this.bSize = bSize;
    }

    @Override
    public String toString() {
        // Prints the raw price field, so an unset price shows as '' here while getPrice returns
        // "0".
        return "AdEntry{" +
                "bannerid='" + bannerid + '\'' +
                ", campaignid='" + campaignid + '\'' +
                ", zoneid='" + zoneid + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", adcode='" + adcode + '\'' +
                ", pubid='" + pubid + '\'' +
                ", adtype='" + adtype + '\'' +
                ", logurl='" + logurl + '\'' +
                ", advidx='" + advidx + '\'' +
                ", areaidx='" + areaidx + '\'' +
                ", order=" + order +
                ", price='" + price + '\'' +
                ", adid='" + adid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", region='" + region + '\'' +
                ", realzoneid='" + realzoneid + '\'' +
                ", passback='" + passback + '\'' +
                ", weight=" + weight +
                ", weightorder=" + weightorder +
                ", obhversion='" + obhversion + '\'' +
                ", country='" + country + '\'' +
                ", bSize='" + bSize + '\'' +
                ", adFormat='" + adFormat + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", keyword='" + keyword + '\'' +
                ", adData=" + adData +
                '}';
    }

    /**
     * Ascending by order. getPartialSort uses it to arrange non-matching entries within a price
     * run.
     */
    public static class CompareOrderAsc implements Comparator<AdEntry> {
        @Override
        public int compare(AdEntry o1, AdEntry o2) {
            return Integer.valueOf(o1.getOrder()).compareTo(Integer.valueOf(o2.getOrder()));
        }
    }

    /**
     * Highest price first: Double.compare(price2, price1) inverts the natural order, so prices
     * "2.5", "" and "10" sort as 10, 2.5, 0. Non-numeric prices throw NumberFormatException out of
     * the sort.
     */
    public static class CompareFPDesc implements Comparator<AdEntry> {
        @Override
        public int compare(AdEntry o1, AdEntry o2) {
            double price1 = Double.parseDouble(o1.getPrice());
            double price2 = Double.parseDouble(o2.getPrice());
            return Double.compare(price2,price1);
        }
    }
}
