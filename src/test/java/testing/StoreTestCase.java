package testing;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import util.FileUtils;

/**
 * A test whose screens read and write the document store: the store's root (kept in a static
 * field, which outlives one test's application) is set to this test's own files folder, and
 * FileProvider forgets the folders of earlier tests.
 */
public abstract class StoreTestCase extends AppTestCase {
    @Before
    public void useThisTestsStore() throws Exception {
        FileUtils.prepare(RuntimeEnvironment.getApplication());
        // FileProvider keeps the folders it shares from in a static cache too.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
