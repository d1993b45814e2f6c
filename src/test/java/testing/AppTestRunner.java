package testing;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Robolectric, with the stand-in server of stubs/ running and the app pointed at it (app.server)
 * before any application is created.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        try {
            System.setProperty("app.server", StubServer.start());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
