package testing;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the tests: Robolectric creates ScannerApplication for each test in one class loader,
 * and its onCreate installs the Picasso singleton, which may be installed once. The host clears it
 * after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void clearPicassoSingleton() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}
