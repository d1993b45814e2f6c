/*
 * Drives SdkRequestManager.sendRequest against two endpoints and checks the code and description
 * handed to the callback, and what the DataStore passed in records. The send helper blocks on a
 * latch for up to ten seconds, which turns the asynchronous callback into a return value.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obmeren.publicklib.model.PubApi;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.data.DataStore;
import testing.AppTestCase;

/** A request's error code reaches the callback with its message, and the flow's store records it. */
public class SdkRequestManagerTest extends AppTestCase {

    private static String[] send(SdkRequest request, DataStore store) throws InterruptedException {
        // Index 0 holds the code and index 1 the description; the JSON argument is ignored.
        final String[] result = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        SdkRequestManager.sendRequest(request, (code, desc, json) -> {
            result[0] = code;
            result[1] = desc;
            done.countDown();
        }, store);
        // A callback that never fires fails the test after ten seconds instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void anUnreachableServerIsANetworkError() throws Exception {
        DataStore store = new DataStore();
        // Port 1 on loopback refuses the connection, which gives code 102102 with the
        // network-error message. interfaceElasped stays unset because no answer came.
        String[] result = send(new SdkRequest("http://127.0.0.1:1/uniConfig", null), store);
        assertEquals("102102", result[0]);
        assertEquals("网络异常", result[1]);
        assertEquals("102102", store.get("resultCode"));
        assertNull(store.get("interfaceElasped"));
    }

    @Test
    public void anAnswerWithoutAResultCodeIsAParseErrorAndTheCallIsTimed() throws Exception {
        DataStore store = new DataStore();
        // This endpoint answers without a resultCode, so 102223 with the parse-error message is
        // reported, yet interfaceElasped is still stored as a value starting with digits.
        String[] result = send(new SdkRequest(PubApi.HOST + "/scan/api/config", null), store);
        assertEquals("102223", result[0]);
        assertEquals("数据解析异常", result[1]);
        assertTrue(store.get("interfaceElasped").matches("\\d+.*"));
    }
}
