package com.syvinor.applock.business.main.ui.coach

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFabCoachRcParserTest {

    private val json = """{"KR":{"enabled":false,"ripple":"V2"},"default":{"ripple":"v2"}}"""

    @Test
    fun countryKeyWinsOverDefault() {
        assertEquals(HomeFabCoachRcConfig(false, HomeFabCoachRippleStyle.V2), HomeFabCoachRcParser.parse(json, "KR"))
    }

    @Test
    fun otherCountriesTakeDefaultWithMissingFieldsFallingBack() {
        assertEquals(HomeFabCoachRcConfig(true, HomeFabCoachRippleStyle.V2), HomeFabCoachRcParser.parse(json, "US"))
    }

    @Test
    fun blankMalformedOrWrongShapeGiveDefault() {
        assertEquals(HomeFabCoachRcConfig.DEFAULT, HomeFabCoachRcParser.parse("", "KR"))
        assertEquals(HomeFabCoachRcConfig.DEFAULT, HomeFabCoachRcParser.parse("{not json", "KR"))
        assertEquals(HomeFabCoachRcConfig.DEFAULT, HomeFabCoachRcParser.parse("""{"KR":3,"default":{}}""", "KR"))
        assertEquals(HomeFabCoachRcConfig.DEFAULT, HomeFabCoachRcParser.parse("""{"JP":{}}""", "KR"))
    }
}
