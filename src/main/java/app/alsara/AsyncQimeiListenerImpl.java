/*
 * Empty final class implementing IAsyncQimeiListener, adding no members.
 */
package app.alsara;

import com.tencent.beacon.qimei.IAsyncQimeiListener;

public final class AsyncQimeiListenerImpl implements IAsyncQimeiListener {
}
