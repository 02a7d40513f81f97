package localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocaleContextWrapperTest {

    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void baseWithTheAppLocaleComesBackUnwrapped() {
        Locale.setDefault(Locale.US);
        Context base = RuntimeEnvironment.getApplication();
        assertSame(base, LocaleContextWrapper.wrap(base));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void otherLocaleIsCarriedByANewContextAndBaseStaysAsItWas() {
        Locale.setDefault(Locale.KOREA);
        Context base = RuntimeEnvironment.getApplication();
        Context wrapped = LocaleContextWrapper.wrap(base);
        assertNotSame(base, wrapped);
        assertEquals(Locale.KOREA, wrapped.getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.US, base.getResources().getConfiguration().getLocales().get(0));
    }
}
