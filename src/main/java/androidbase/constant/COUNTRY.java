/*
 * Holds a fixed table of countries as enum constants, each with a two-letter code, a currency code
 * and symbol, dialling-prefix text, a three-letter code, a continent code and a numeric code. When
 * the class loads, it builds two lookups: a HashMap from CODE to constant, and a SparseArray from
 * positive numeric code to constant. The static getName(String, String) returns a localized
 * country name from a cache that is built lazily from every available Locale and dropped whenever
 * the requested language changes. Each constant also carries a mutable name set through setName,
 * and can split its dialling-prefix text into digit strings.
 */
package androidbase.constant;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.locale2.LocaleMapper;

/**
 * Country ENUM
 */
public enum COUNTRY {

    /**
     * Placeholder constant: every string field is "instance" and CODE_NO is -1, so it is skipped
     * by the numeric lookup but still keyed as "instance" in COUNTRYCODE_COUNTRY_MAP.
     * getInternationalPhoneList strips only uppercase "N" and dashes, so for this entry it returns
     * the single element "instance" unchanged.
     */
    instance("instance", "instance", "instance", "instance", "instance", "instance", -1),
    /**
     * Arguments are CODE, currency code, currency symbol, dialling-prefix text, three-letter code,
     * continent code and numeric code. The constructor takes the continent code before the numeric
     * code, which is the reverse of the field declaration order.
     */
    AD("AD", "EUR", "€", "376", "AND", "EU", 20), // Andorra
    AE("AE", "AED", "د.إ", "971", "ARE", "AS", 784), // United Arab Emirates (UAE)
    /**
     * The leading zero makes 004 a Java octal literal. Here it equals 4, but a numeric code such
     * as 008 would not compile and 010 would mean 8.
     */
    AF("AF", "USD", "$", "93", "AFG", "AS", 004), // Afghanistan
    /**
     * Dialling text with a dash, like "1-268", becomes "1268" in getInternationalPhoneList,
     * because the dash is removed rather than used as a separator.
     */
    AG("AG", "XCD", "$", "1-268", "ATG", "NA", 28), // Antigua and Barbuda *
    AI("AI", "XCD", "$", "1-264", "AIA", "NA", 660), // Anguilla *
    AL("AL", "EUR", "€", "355", "ALB", "EU", 8), // Albania (Shqipëri)
    AM("AM", "AMD", "Դ", "374", "ARM", "AS", 51), // Armenia
    /**
     * Entries like this one use "N" for dialling text, three-letter code and continent, and -1 for
     * the numeric code. getInternationalPhoneList turns "N" into "", so getFirstInternationalPhone
     * returns an empty string, and the -1 keeps the entry out of
     * COUNTRY_CODENO_COUNTRY_SPARSE_ARRAY.
     */
    AN("AN", "ANG", "ƒ", "N", "N", "N", -1), // Netherlands Antilles *
    AO("AO", "AOA", "Kz", "244", "AGO", "AF", 24), // Angola
    AR("AR", "ARS", "$", "54", "ARG", "SA", 32), // Argentina
    AS("AS", "USD", "$", "1-684", "ASM", "OC", 16), // American Samoa *
    AT("AT", "EUR", "€", "43", "AUT", "EU", 40), // Austria (Österreich)
    AU("AU", "AUD", "$", "61", "AUS", "OC", 36), // Australia
    AW("AW", "AWG", "ƒ", "297", "ABW", "NA", 533), // Aruba
    AZ("AZ", "AZN", "ман", "994", "AZE", "AS", 31), // Azerbaijan (Azərbaycan)
    BA("BA", "BAM", "КМ", "387", "BIH", "EU", 70), // Bosnia & Hercegovina (Bosna i Hercegovina)
    BB("BB", "BBD", "$", "1-246", "BRB", "NA", 52), // Barbados
    BD("BD", "BDT", "৳", "880", "BGD", "AS", 50), // Bangladesh
    BE("BE", "EUR", "€", "32", "BEL", "EU", 56), // Belgium (België)
    BF("BF", "XOF", "₣", "226", "BFA", "AF", 854), // Burkina Faso *
    BG("BG", "EUR", "€", "359", "BGR", "EU", 100), // Bulgaria
    BH("BH", "BHD", "ب.د", "973", "BHR", "AS", 48), // Bahrain (Al-Bahrain)
    BI("BI", "BIF", "₣", "257", "BDI", "AF", 108), // Burundi (Uburundi)*
    BJ("BJ", "XOF", "₣", "229", "BEN", "AF", 204), // Benin (Bénin)* *
    BL("BL", "ANG", "ƒ", "590", "BLM", "NA", 652), // Saint Barthélemy *
    BM("BM", "BMD", "$", "1-441", "BMU", "NA", 60), // Bermuda (formerly known as "the Somers Isles") *
    BN("BN", "BND", "$", "673", "BRN", "AS", 96), // Brunei *
    BO("BO", "BOB", "Bs.", "591", "BOL", "SA", 68), // Bolivia
    BR("BR", "BRL", "R$", "55", "BRA", "SA", 76), // Brazil (Brasil)
    BS("BS", "BSD", "$", "1-242", "BHS", "NA", 44), // Bahamas
    BT("BT", "BTN", "Nu.", "975", "BTN", "AS", 64), // Bhutan (Druk Yul) *
    BW("BW", "BWP", "P", "267", "BWA", "AF", 72), // Botswana
    BY("BY", "BYR", "Br", "375", "BLR", "EU", 112), // Belarus
    BZ("BZ", "BZD", "$", "501", "BLZ", "NA", 84), // Belize
    /**
     * Several constants, such as CA, PR and US, share the dialling text "1", so a dialling prefix
     * alone does not identify a single constant.
     */
    CA("CA", "CAD", "$", "1", "CAN", "NA", 124), // Canada
    CB("CB", "ANG", "ƒ", "N", "N", "N", -1), // Caribbean Netherlands *
    CD("CD", "CDF", "₣", "243", "COD", "AF", 180), // Democratic Republic of the Congo *
    CF("CF", "XAF", "₣", "236", "CAF", "AF", 140), // Central African Republic * *
    CG("CG", "XAF", "₣", "242", "COG", "AF", 178), // Republic of the Congo *
    CH("CH", "CHF", "₣", "41", "CHE", "EU", 756), // Switzerland * *
    CI("CI", "XOF", "₣", "225", "CIV", "AF", 384), // Côte d'Ivoire (Ivory Coast) * *
    CK("CK", "NZD", "$", "682", "COK", "OC", 184), // Cook Islands
    CL("CL", "CLP", "$", "56", "CHL", "SA", 152), // Chile (Chili)
    CM("CM", "XAF", "₣", "237", "CMR", "AF", 120), // Cameroon (Cameroun)
    CN("CN", "CNY", "¥", "86", "CHN", "AS", 156), // China (Zhōngguó)
    CO("CO", "COP", "$", "57", "COL", "SA", 170), // Colombia
    CR("CR", "CRC", "₡", "506", "CRI", "NA", 188), // Costa Rica
    CV("CV", "CVE", "$", "238", "CPV", "AF", 132), // Cape Verde (Cabo Verde) *
    CY("CY", "EUR", "€", "357", "CYP", "EU", 196), // Cyprus (Kipros)
    CZ("CZ", "CZK", "Kč", "420", "CZE", "EU", 203), // Czech Republic (Česká republika)
    DE("DE", "EUR", "€", "49", "DEU", "EU", 276), // Germany (Deutschland)
    DJ("DJ", "DJF", "₣", "253", "DJI", "AF", 262), // Djibouti *
    DK("DK", "DKK", "kr", "45", "DNK", "EU", 208), // Denmark (Danmark)
    DM("DM", "XCD", "$", "1-767", "DMA", "NA", 212), // Dominica
    /**
     * Several prefixes are joined by commas: getInternationalPhoneList yields "1809", "1829" and
     * "1849", and getFirstInternationalPhone returns "1809".
     */
    DO("DO", "DOP", "$", "1-809,1-829,1-849", "DOM", "NA", 214), // Dominican Republic *
    DZ("DZ", "DZD", "د.ج", "213", "DZA", "AF", 12), // Algeria (Al-Jazā'ir)
    EC("EC", "USD", "$", "593", "ECU", "SA", 218), // Ecuador *
    EE("EE", "EUR", "kr", "372", "EST", "EU", 233), // Estonia *
    EG("EG", "EGP", "£", "20", "EGY", "AF", 818), // Egypt (Misr)
    EN("EN", "GBP", "£", "N", "N", "N", -1), // England (for EU)
    EP("EP", "EUR", "€", "N", "N", "N", -1), // Canary Island
    ER("ER", "ERN", "Nfk", "291", "ERI", "AF", 232), // Eritrea *
    ES("ES", "EUR", "€", "34", "ESP", "EU", 724), // Spain (España) * *
    ET("ET", "ETB", "Br", "251", "ETH", "AF", 231), // Ethiopia (Ityop'iya)
    EU("EU", "ANG", "ƒ", "N", "N", "N", -1), // Euro Zone *
    FI("FI", "EUR", "€", "358", "FIN", "EU", 246), // Finland (Suomi)
    FJ("FJ", "FJD", "$", "679", "FJI", "OC", 242), // Fiji (Viti)
    FM("FM", "USD", "$", "691", "FSM", "OC", 583), // Micronesia (Federated States of Micronesia) *
    FO("FO", "DKK", "kr", "298", "FRO", "EU", 234), // Faroe Islands (Føroyar) *
    FR("FR", "EUR", "€", "33", "FRA", "EU", 250), // France * *
    GA("GA", "XAF", "₣", "241", "GAB", "AF", 266), // Gabon * *
    GB("GB", "GBP", "£", "44", "GBR", "EU", 826), // United Kingdom
    GD("GD", "XCD", "$", "1-473", "GRD", "NA", 308), // Grenada *
    GE("GE", "GEL", "ლ", "995", "GEO", "AS", 268), // Georgia (Sakartvelo)
    GF("GF", "EUR", "€", "594", "GUF", "SA", 254), // French Guiana (Guyane fraçaise) * *
    /**
     * Shares dialling prefix "44" with GB and JE, but has its own numeric code, so each keeps a
     * separate slot in the SparseArray.
     */
    GG("GG", "GBP", "£", "44", "GGY", "EU", 831), // Guernsey, Sark and Alderney *
    GH("GH", "GHS", "$", "233", "GHA", "AF", 288), // Ghana *
    GI("GI", "GIP", "£", "350", "GIB", "EU", 292), // Gibraltar
    GL("GL", "DKK", "kr", "299", "GRL", "NA", 304), // Greenland (Kalaallit Nunaat) *
    GM("GM", "GMD", "D", "220", "GMB", "AF", 270), // Gambia *
    GN("GN", "GNF", "₣", "224", "GIN", "AF", 324), // Guinea (Guinée) *
    GP("GP", "EUR", "€", "590", "GLP", "NA", 312), // Guadeloupe * *
    GQ("GQ", "XAF", "₣", "240", "GNQ", "AF", 226), // Equatorial Guinea (Guinea Ecuatorial) * *
    GR("GR", "EUR", "€", "30", "GRC", "EU", 300), // Greece (Elláda)
    GT("GT", "GTQ", "Q", "502", "GTM", "NA", 320), // Guatemala * *
    GU("GU", "USD", "$", "1-671", "GUM", "OC", 316), // Guam (Guåhån)
    GW("GW", "XOF", "₣", "245", "GNB", "AF", 624), // Guinea-Bissau (Guiné-Bissau) *
    GY("GY", "GYD", "$", "592", "GUY", "SA", 328), // Guyana - officially the Co-operative Republic of Guyana *
    HK("HK", "HKD", "$", "852", "HKG", "AS", 344), // Hong Kong
    HN("HN", "HNL", "L", "504", "HND", "NA", 340), // Honduras * *
    HO("HO", "EUR", "€", "N", "N", "N", -1), // HongKong Island
    HR("HR", "EUR", "€", "385", "HRV", "EU", 191), // Croatia (Hrvatska)
    HT("HT", "HTG", "G", "509", "HTI", "NA", 332), // Haiti *
    HU("HU", "HUF", "Ft", "36", "HUN", "EU", 348), // Hungary (Magyarország)
    IC("IC", "EUR", "€", "N", "N", "N", -1),
    ID("ID", "IDR", "Rp", "62", "IDN", "AS", 360), // Indonesia
    IE("IE", "EUR", "€", "353", "IRL", "EU", 372), // Ireland
    IL("IL", "ILS", "₪", "972", "ISR", "AS", 376), // Israel
    IN("IN", "INR", "₨", "91", "IND", "AS", 356), // India (Bhārat)
    IQ("IQ", "IQD", "ع.د", "964", "IRQ", "AS", 368), // Iraq (Al-'Irāq)
    IS("IS", "ISK", "Kr", "354", "ISL", "EU", 352), // Iceland (Island) * *
    IT("IT", "EUR", "€", "39", "ITA", "EU", 380), // Italy (Italia)
    JE("JE", "GBP", "£", "44", "JEY", "EU", 832), // Jersey * *
    JM("JM", "JMD", "$", "1-876", "JAM", "NA", 388), // Jamaica * *
    JO("JO", "JOD", "د.ا", "962", "JOR", "AS", 400), // Jordan (Al-'Urdun)
    JP("JP", "JPY", "¥", "81", "JPN", "AS", 392), // Japan (Nippon)
    KE("KE", "KES", "Sh", "254", "KEN", "AF", 404), // Kenya
    KG("KG", "KGS", "$", "996", "KGZ", "AS", 417), // Kyrgyzstan (Kyrgyzstan)
    KH("KH", "KHR", "៛", "855", "KHM", "AS", 116), // Cambodia (Kâmpŭchéa)
    KI("KI", "AUD", "$", "686", "KIR", "OC", 296), // Kiribati
    KM("KM", "USD", "$", "269", "COM", "AF", 174), // Comoros * *
    KN("KN", "XCD", "$", "1-869", "KNA", "NA", 659), // Saint Kitts and Nevis
    KO("KO", "USD", "$", "N", "N", "N", -1), // Kosovo *
    KR("KR", "KRW", "₩", "82", "KOR", "AS", 410), // Korea, South *
    KW("KW", "KWD", "د.ك", "965", "KWT", "AS", 414), // Kuwait (Al-Kuwayt)
    KY("KY", "KYD", "$", "1-345", "CYM", "NA", 136), // Cayman Islands
    KZ("KZ", "KZT", "〒", "7", "KAZ", "AS", 398), // Kazakhstan (Qazaqstan)
    LA("LA", "LAK", "₭", "856", "LAO", "AS", 418), // Laos (Lao)
    LB("LB", "LBP", "ل.ل", "961", "LBN", "AS", 422), // Lebanon (Lubnān)
    LC("LC", "XCD", "$", "1-758", "LCA", "NA", 662), // Saint Lucia *
    LI("LI", "CHF", "₣", "423", "LIE", "EU", 438), // Liechtenstein *
    LK("LK", "LKR", "Rs", "94", "LKA", "AS", 144), // Sri Lanka ("Resplendent Lanka") *
    LR("LR", "LRD", "$", "231", "LBR", "AF", 430), // Liberia - officially the Republic of Liberia
    LS("LS", "LSL", "L", "266", "LSO", "AF", 426), // Lesotho *
    LT("LT", "LTL", "Lt", "370", "LTU", "EU", 440), // Lithuania (Lietuva)
    LU("LU", "EUR", "€", "352", "LUX", "EU", 442), // Luxembourg * *
    LV("LV", "LVL", "Ls", "371", "LVA", "EU", 428), // Latvia (Latvija)
    LY("LY", "LYD", "ل.د", "218", "LBY", "AF", 434), // Libya (Lībiyā)
    M3("M3", "EUR", "€", "N", "N", "N", -1), // Midi-Pyrenees
    MA("MA", "MAD", "د.م.", "212", "MAR", "AF", 504), // Morocco
    MB("MB", "ANG", "ƒ", "N", "N", "N", -1), // Malibu
    MC("MC", "EUR", "€", "377", "MCO", "EU", 492), // Monaco
    MD("MD", "MDL", "L", "373", "MDA", "EU", 498), // Moldova (Moldova)
    ME("ME", "EUR", "€", "382", "MNE", "EU", 499), // Montenegro (Crna Gora)
    MG("MG", "MGA", "$", "261", "MDG", "AF", 450), // Madagascar ('Madagasikara')
    MH("MH", "USD", "$", "692", "MHL", "OC", 584), // The Marshall Islands (Wōjined Majeur)
    MK("MK", "EUR", "€", "389", "MKD", "EU", 807), // Macedonia (Makedonija)
    ML("ML", "XOF", "₣", "223", "MLI", "AF", 466), // Mali *
    MN("MN", "MNT", "₮", "976", "MNG", "AS", 496), // Mongolia (Mongol Ulus)
    MM("MM", "MMK", "K", "95", "MMR", "AS", 104), // Myanmar (Burma)
    MO("MO", "MOP", "P", "853", "MAC", "AS", 446), // Macao (Ao-Mun) *
    MP("MP", "USD", "$", "1-670", "MNP", "OC", 580), // The Northern Mariana Islands *
    MQ("MQ", "EUR", "€", "596", "MTQ", "NA", 474), // Martinique (Martinique)
    MR("MR", "MRO", "UM", "222", "MRT", "AF", 478), // Mauritania (Muritaniyā)
    MS("MS", "XCD", "$", "1-664", "MSR", "NA", 500), // Montserrat
    MT("MT", "EUR", "€", "356", "MLT", "EU", 470), // Malta
    MU("MU", "MUR", "₨", "230", "MUS", "AF", 480), // Mauritius (Moris)
    MW("MW", "MWK", "MK", "265", "MWI", "AF", 454), // Malawi (Malawi)
    MX("MX", "MXN", "$", "52", "MEX", "NA", 484), // Mexico (México)
    MY("MY", "MYR", "RM", "60", "MYS", "AS", 458), // Malaysia
    MZ("MZ", "MZN", "MTn", "258", "MOZ", "AF", 508), // Mozambique (Moçambique)
    NA("NA", "NAD", "$", "264", "NAM", "AF", 516), // Namibia ("Land of Destiny")
    NB("NB", "GBP", "£", "N", "N", "N", -1), // North Belfast
    NC("NC", "XPF", "₣", "687", "NCL", "OC", 540), // New Caledonia (Nouvelle Calédonie et Dépendances) * *
    NE("NE", "XOF", "₣", "227", "NER", "AF", 562), // Niger
    NF("NF", "AUD", "$", "672", "NFK", "OC", 574), // Norfolk Island (Kingston) *
    NG("NG", "NGN", "₦", "234", "NGA", "AF", 566), // Nigeria
    NI("NI", "NIO", "C$", "505", "NIC", "NA", 558), // Nicaragua (Nicaragua)
    NL("NL", "EUR", "€", "31", "NLD", "EU", 528), // Netherlands ("Holland") *
    NP("NP", "NPR", "₨", "977", "NPL", "AS", 524), // Nepal *
    NT("NT", "EUR", "€", "N", "N", "N", -1), // Newtown
    NZ("NZ", "NZD", "$", "64", "NZL", "OC", 554), // New Zealand (Aotearoa)
    OM("OM", "OMR", "ر.ع.", "968", "OMN", "AS", 512), // Oman (Salţanat 'Umān)
    PA("PA", "PAB", "B/.", "507", "PAN", "NA", 591), // Panama (Panamá)
    PE("PE", "PEN", "S/.", "51", "PER", "SA", 604), // Peru *
    PF("PF", "XPF", "₣", "689", "PYF", "OC", 258), // French Polynesia (Polynésie Française) * *
    PG("PG", "PGK", "K", "675", "PNG", "OC", 598), // Papua New Guinea *
    PH("PH", "PHP", "₱", "63", "PHL", "AS", 608), // The Philippines (Pilipinas) *
    PK("PK", "PKR", "₨", "92", "PAK", "AS", 586), // Pakistan
    PL("PL", "PLN", "zł", "48", "POL", "EU", 616), // Poland (Polska)
    PO("PO", "USD", "$", "N", "N", "N", -1), // Portugal
    PR("PR", "USD", "$", "1", "PRI", "NA", 630), // Puerto Rico
    PT("PT", "EUR", "€", "351", "PRT", "EU", 620), // Portugal
    PW("PW", "USD", "$", "680", "PLW", "OC", 585), // Palau (Belau) *
    PY("PY", "PYG", "$", "595", "PRY", "SA", 600), // Paraguay *
    QA("QA", "QAR", "ر.ق", "974", "QAT", "AS", 634), // Qatar (Qaṭar)
    RE("RE", "EUR", "€", "262", "REU", "AF", 638), // Reunion * *
    RO("RO", "RON", "L", "40", "ROU", "EU", 642), // Romania (România)
    RS("RS", "EUR", "€", "381", "SRB", "EU", 688), // Serbia (Srbija)
    RT("RT", "USD", "$", "N", "N", "N", -1), // Roatan Island
    RU("RU", "RUB", "р.", "7", "RUS", "EU", 643), // Russia (Rossiya)
    RW("RW", "RWF", "₣", "250", "RWA", "AF", 646), // Rwanda (Rwanda)
    SA("SA", "SAR", "ر.س", "966", "SAU", "AS", 682), // Saudi Arabia (Al-'Arabiya as-Sa'ūdiya)
    SB("SB", "SBD", "$", "677", "SLB", "OC", 90), // The Solomon Islands *
    SC("SC", "SCR", "₨", "248", "SYC", "AF", 690), // Seychelles *
    SE("SE", "SEK", "kr", "46", "SWE", "EU", 752), // Sweden (Sverige)
    SF("SF", "GBP", "£", "N", "N", "N", -1), // South Bowden
    SG("SG", "SGD", "$", "65", "SGP", "AS", 702), // Singapore (Singapura)
    SI("SI", "EUR", "€", "386", "SVN", "EU", 705), // Slovenia (Slovenija)
    SK("SK", "EUR", "€", "421", "SVK", "EU", 703), // Slovakia (Slovensko)
    SL("SL", "SLL", "Le", "232", "SLE", "AF", 694), // Sierra Leone
    SM("SM", "EUR", "€", "378", "SMR", "EU", 674), // San Marino * *
    SN("SN", "XOF", "₣", "221", "SEN", "AF", 686), // Senegal (Sénégal)
    SR("SR", "SRD", "ƒ", "597", "SUR", "SA", 740), // Suriname * *
    SS("SS", "ANG", "ƒ", "211", "SSD", "AF", 728), // South Sudan
    SV("SV", "USD", "$", "503", "SLV", "NA", 222), // El Salvador *
    SW("SW", "XCD", "$", "N", "N", "N", -1), // Spanish Wells
    SX("SX", "USD", "$", "1-721", "SXM", "NA", 534), // Sint Maarten (Dutch part)
    SZ("SZ", "SZL", "L", "268", "SWZ", "AF", 748), // Swaziland *
    TA("TA", "XPF", "₣", "N", "N", "N", -1), // Tabiti Island
    TB("TB", "EUR", "€", "N", "N", "N", -1), // Tobago
    TC("TC", "USD", "$", "1-649", "TCA", "NA", 796), // Turks and Caicos Islands * *
    TD("TD", "XAF", "₣", "235", "TCD", "AF", 148), // Chad (Tchad)
    TG("TG", "XOF", "₣", "228", "TGO", "AF", 768), // Togo *
    TH("TH", "THB", "฿", "66", "THA", "AS", 764), // Thailand (Prathet Thai)
    TI("TI", "USD", "$", "N", "N", "N", -1), // TvA
    TL("TL", "USD", "$", "670", "TLS", "OC", 626), // Timor-Leste (Timor Lorosa'e) * *
    TN("TN", "TND", "د.ت", "216", "TUN", "AF", 788), // Tunisia (Tunis)
    TO("TO", "TOP", "T$", "676", "TON", "OC", 776), // Tonga *
    TR("TR", "TRY", "₺", "90", "TUR", "AS", 792), // Turkey (Türkiye)
    TT("TT", "TTD", "$", "1-868", "TTO", "NA", 780), // Trinidad and Tobago
    TU("TU", "USD", "$", "N", "N", "N", -1), // Tortuga
    TV("TV", "AUD", "$", "688", "TUV", "OC", 798), // Tuvalu
    TW("TW", "TWD", "$", "886", "TWN", "AS", 158), // Taiwan (Tâi-oân)
    TZ("TZ", "TZS", "Sh", "255", "TZA", "AF", 834), // Tanzania (Tanzania)
    UA("UA", "UAH", "₴", "380", "UKR", "EU", 804), // Ukraine (Ukrajina)
    UG("UG", "UGX", "Sh", "256", "UGA", "AF", 800), // Uganda
    UI("UI", "XCD", "$", "N", "N", "N", -1), // Union Island
    US("US", "USD", "$", "1", "USA", "NA", 840), // The United States (of America) *
    UV("UV", "USD", "$", "N", "N", "N", -1), // UrugwayU4U
    UY("UY", "UYU", "$", "598", "URY", "SA", 858), // Uruguay * *
    UZ("UZ", "UZS", "$", "998", "UZB", "AS", 860), // Uzbekistan (O'zbekiston)
    VC("VC", "XCD", "$", "1-784", "VCT", "NA", 670), // Saint Vincent and the Grenadines *
    VE("VE", "VEF", "Bs S", "58", "VEN", "SA", 862), // Venezuela *
    VG("VG", "USD", "$", "1-284", "VGB", "NA", 92), // British Virgin Islands * *
    VI("VI", "USD", "$", "1-340", "VIR", "NA", 850), // The United States Virgin Islands * *
    VL("VL", "USD", "$", "N", "N", "N", -1), // Vieques
    VN("VN", "VND", "₫", "84", "VNM", "AS", 704), // Vietnam (Viêt Nam)
    VR("VR", "USD", "$", "N", "N", "N", -1), // American Virgin Islands
    VU("VU", "VUV", "Vt", "678", "VUT", "OC", 548), // Vanuatu *
    WF("WF", "XPF", "₣", "681", "WLF", "OC", 876), // Wallis and Futuna (Territoire de Wallis et Futuna) * *
    WL("WL", "GBP", "£", "N", "N", "N", -1), // Waleswebwsf
    WS("WS", "WST", "T", "685", "WSM", "OC", 882), // Samoa (Sāmoa) * *
    YA("YA", "USD", "$", "N", "N", "N", -1), // Yabucoa
    YE("YE", "YER", "﷼", "967", "YEM", "AS", 887), // Yemen (Al-Yaman)
    YT("YT", "EUR", "€", "262", "MYT", "AF", 175), // Mayotte
    ZA("ZA", "ZAR", "R", "27", "ZAF", "AF", 710), // South Africa (Suid-Afrika)
    ZM("ZM", "ZMW", "ZK", "260", "ZMB", "AF", 894), // Zambia
    ZW("ZW", "ZWD", "$", "263", "ZWE", "AF", 716), // Zimbabwe - officially the Republic of Zimbabwe
    /**
     * The semicolon ends the constant list; everything below is shared fields and methods. Enum
     * constants are constructed before the static fields that follow, so the constructor cannot
     * use those maps.
     */
    ZZ("ZZ", "USD", "$", "N", "N", "N", -1); // Dummy

    /**
     * Two-letter key under which the constant is stored in COUNTRYCODE_COUNTRY_MAP. Lookups there
     * are case-sensitive, so "us" does not find US.
     */
    public final String CODE;
    public final String CURRENCY_CODE;
    public final String CURRENCY_SYMBOL;
    /**
     * Raw dialling text that may contain dashes, commas between several prefixes, or the "N"
     * marker. Read it through getInternationalPhoneList to get digit-only strings.
     */
    public final String INTERNATIONAL_PHONE;
    public final String CODE_ALPHA_3;
    /**
     * Numeric code, or -1 for entries without one. Only values above zero are placed in
     * COUNTRY_CODENO_COUNTRY_SPARSE_ARRAY.
     */
    public final int CODE_NO;
    public final String CONTINENT_CODE;

    /**
     * Per-constant mutable label written only by setName. It starts as null, so getName() returns
     * null until setName is called, and it is separate from Enum.name() and from the static
     * getName lookup.
     */
    private String name;

    /**
     * Language string used for the previous getName(String, String) call, stored after
     * LocaleMapper.forInside has been applied. A differing request clears countryNameMap.
     */
    public static String userLang;

    /**
     * Cache from uppercase country code, as given by Locale.getCountry, to that country's display
     * name in the userLang language. It is null or empty until the first lookup, and it is rebuilt
     * after a language change.
     */
    public static HashMap<String, String> countryNameMap;

    /**
     * Returns the localized name of a country code, using the shared static cache rather than any
     * constant's name field. It returns null when no available Locale has that country, for
     * example for a code absent from the platform or given in lowercase.
     */
    public static String getName(String countryCode, String userLocaleLang) {
        // A null or empty code short-circuits to "" before any cache work, so such calls never
        // touch userLang or countryNameMap.
        if (countryCode == null || "".equals(countryCode)) {
            return "";
        }

        if (userLocaleLang != null && !"".equals(userLocaleLang)) {
            // Dashes are turned into underscores so that both "en-us" and "en_us" take the same
            // path.
            userLocaleLang = userLocaleLang.replaceAll("-", "_");

            // Only exactly two parts are case-normalized: "en_us" becomes "en_US". Input such as
            // "en" or "zh_Hant_TW" keeps its case.
            if (2 == userLocaleLang.split("_").length) {
                userLocaleLang = userLocaleLang.split("_")[0].toLowerCase() + "_" + userLocaleLang.split("_")[1].toUpperCase();
            }
        } else {
            // With no language given, only the device's default language is used, such as "en",
            // with no region, so names come out in that language's generic form.
            userLocaleLang = Locale.getDefault().getLanguage();
        }

        // The first call just records the language. Later calls drop the cache only when the
        // normalized request differs from the stored userLang, which forces the rebuild below.
        if (userLang == null) {
            userLang = userLocaleLang;
        } else {
            if (!userLang.equals(userLocaleLang)) {
                countryNameMap = null;
                userLang = userLocaleLang;
            }
        }

        // The value from LocaleMapper.forInside is what both selects the display language below
        // and is stored for the next call's comparison.
        userLang = LocaleMapper.forInside(userLang);

        // The cache is rebuilt when it is null, either on first use or after a language change, or
        // when it is empty. Otherwise the earlier map is reused as is.
        if (countryNameMap == null || countryNameMap.size() <= 0) {
            countryNameMap = new HashMap<String, String>();

            Locale userLocale = null;

            // "fr_CA" splits into language "fr" and country "CA". Any other part count passes the
            // whole string to the one-argument Locale constructor as the language.
            if (2 == userLang.split("_").length) {
                userLocale = new Locale(userLang.split("_")[0], userLang.split("_")[1]);
            } else {
                userLocale = new Locale(userLang);
            }

            Locale locale[] = Locale.getAvailableLocales();

            // Every available locale writes its own country code. Locales without a country add an
            // entry under "", and locales repeating a country rewrite that country's name in the
            // same display language.
            for (Locale localeTmp : locale) {
                countryNameMap.put(localeTmp.getCountry(), localeTmp.getDisplayCountry(userLocale));
            }
        }

        // The plain map lookup returns null for codes that no available Locale reports, including
        // placeholder codes like "ZZ" whenever the platform lists no locale for them.
        return countryNameMap.get(countryCode);
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constructors are implicitly private. The parameter order differs from the field order:
     * continentCode comes before codeNo.
     */
    private COUNTRY(String code, String currencyCode, String currencySymbol, String internationalPhone, String codeAlpha3, String continentCode, int codeNo) {
        CODE = code;
        CURRENCY_CODE = currencyCode;
        CURRENCY_SYMBOL = currencySymbol;
        INTERNATIONAL_PHONE = internationalPhone;
        CODE_ALPHA_3 = codeAlpha3;
        CODE_NO = codeNo;
        CONTINENT_CODE = continentCode;
    }

    /**
     * Filled once by the static block below. The block must stay after this declaration, because
     * using the field from an earlier static block is an illegal forward reference.
     */
    public static final Map<String, COUNTRY> COUNTRYCODE_COUNTRY_MAP = new HashMap<String, COUNTRY>();

    /**
     * Indexed by numeric code. If two constants shared a number, the later one in declaration
     * order would replace the earlier one, since SparseArray.put overwrites.
     */
    public static final SparseArray<COUNTRY> COUNTRY_CODENO_COUNTRY_SPARSE_ARRAY;

    static {
        // values() returns a fresh copy of the constants in declaration order. By the time this
        // block runs, every constant has been constructed.
        COUNTRY tmpCountry[] = COUNTRY.values();

        for (COUNTRY country : tmpCountry) {
            // Keys come from CODE, so "instance" and the "N"-marked entries are reachable here
            // too.
            COUNTRYCODE_COUNTRY_MAP.put(country.CODE, country);
        }

        COUNTRY_CODENO_COUNTRY_SPARSE_ARRAY = new SparseArray<COUNTRY>();

        tmpCountry = COUNTRY.values();

        for (COUNTRY country : tmpCountry) {
            // Entries with -1 are skipped, so looking up a missing number returns SparseArray's
            // default of null.
            if (country.CODE_NO > 0) {
                COUNTRY_CODENO_COUNTRY_SPARSE_ARRAY.put(country.CODE_NO, country);
            }
        }
    }

    /**
     * Takes element 0 of getInternationalPhoneList. Because String.split on a non-empty string
     * returns at least one element, this does not go out of bounds, but it is "" for entries
     * marked "N".
     */
    public String getFirstInternationalPhone() {
        return getInternationalPhoneList()[0];
    }

    public String[] getInternationalPhoneList() {
        // Dashes and uppercase "N" are removed before splitting on commas. For example, "1-684"
        // gives ["1684"], and "N" gives [""] because splitting an empty string returns one empty
        // element.
        return INTERNATIONAL_PHONE.replaceAll("-", "").replaceAll("N", "").split(",");
    }

    /**
     * Writes the instance name field that getName() returns. The value lives on the shared enum
     * constant, so it is seen by every user of that constant.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a new array on each call from an explicit list that starts with instance and ends
     * with ZZ. A constant added to the enum appears here only if it is also added to this list,
     * and changes a caller makes to the returned array affect only that copy.
     */
    public static COUNTRY[] getAllCountries() {
        COUNTRY[] countryArr =
                {
                        instance,
                        AD,
                        AE,
                        AF,
                        AG,
                        AI,
                        AL,
                        AM,
                        AN,
                        AO,
                        AR,
                        AS,
                        AT,
                        AU,
                        AW,
                        AZ,
                        BA,
                        BB,
                        BD,
                        BE,
                        BF,
                        BG,
                        BH,
                        BI,
                        BJ,
                        BL,
                        BM,
                        BN,
                        BO,
                        BR,
                        BS,
                        BT,
                        BW,
                        BY,
                        BZ,
                        CA,
                        CB,
                        CD,
                        CF,
                        CG,
                        CH,
                        CI,
                        CK,
                        CL,
                        CM,
                        CN,
                        CO,
                        CR,
                        CV,
                        CY,
                        CZ,
                        DE,
                        DJ,
                        DK,
                        DM,
                        DO,
                        DZ,
                        EC,
                        EE,
                        EG,
                        EN,
                        EP,
                        ER,
                        ES,
                        ET,
                        EU,
                        FI,
                        FJ,
                        FM,
                        FO,
                        FR,
                        GA,
                        GB,
                        GD,
                        GE,
                        GF,
                        GG,
                        GH,
                        GI,
                        GL,
                        GM,
                        GN,
                        GP,
                        GQ,
                        GR,
                        GT,
                        GU,
                        GW,
                        GY,
                        HK,
                        HN,
                        HO,
                        HR,
                        HT,
                        HU,
                        IC,
                        ID,
                        IE,
                        IL,
                        IN,
                        IQ,
                        IS,
                        IT,
                        JE,
                        JM,
                        JO,
                        JP,
                        KE,
                        KG,
                        KH,
                        KI,
                        KM,
                        KN,
                        KO,
                        KR,
                        KW,
                        KY,
                        KZ,
                        LA,
                        LB,
                        LC,
                        LI,
                        LK,
                        LR,
                        LS,
                        LT,
                        LU,
                        LV,
                        LY,
                        M3,
                        MA,
                        MB,
                        MC,
                        MD,
                        ME,
                        MG,
                        MH,
                        MK,
                        ML,
                        MN,
                        MM,
                        MO,
                        MP,
                        MQ,
                        MR,
                        MS,
                        MT,
                        MU,
                        MW,
                        MX,
                        MY,
                        MZ,
                        NA,
                        NB,
                        NC,
                        NE,
                        NF,
                        NG,
                        NI,
                        NL,
                        NP,
                        NT,
                        NZ,
                        OM,
                        PA,
                        PE,
                        PF,
                        PG,
                        PH,
                        PK,
                        PL,
                        PO,
                        PR,
                        PT,
                        PW,
                        PY,
                        QA,
                        RE,
                        RO,
                        RS,
                        RT,
                        RU,
                        RW,
                        SA,
                        SB,
                        SC,
                        SE,
                        SF,
                        SG,
                        SI,
                        SK,
                        SL,
                        SM,
                        SN,
                        SR,
                        SS,
                        SV,
                        SW,
                        SX,
                        SZ,
                        TA,
                        TB,
                        TC,
                        TD,
                        TG,
                        TH,
                        TI,
                        TL,
                        TN,
                        TO,
                        TR,
                        TT,
                        TU,
                        TV,
                        TW,
                        TZ,
                        UA,
                        UG,
                        UI,
                        US,
                        UV,
                        UY,
                        UZ,
                        VC,
                        VE,
                        VG,
                        VI,
                        VL,
                        VN,
                        VR,
                        VU,
                        WF,
                        WL,
                        WS,
                        YA,
                        YE,
                        YT,
                        ZA,
                        ZM,
                        ZW,
                        ZZ
                };

        // Returns the newly built array. Callers that only need the constants in declaration order
        // can also use values().
        return countryArr;
    }
}
