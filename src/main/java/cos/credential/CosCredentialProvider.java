/*
 * Supplies temporary COS signing credentials, fetched from the app server with the user token and
 * cached in memory. getCredentials returns the cached value while it is valid. Otherwise it takes
 * a lock with a 20-second limit, rechecks the cache so that only one waiting thread refetches, and
 * stores what fetchCredentialsFromServer returns. Lock timeouts, interrupts and other errors
 * surface as QCloudClientException, while a fetch that yields nothing leaves the cache null and
 * returns null.
 */
package cos.credential;

import util.HttpHelper;
import util.PrefsUtils;

import app.logging.AppLog;

import android.content.Context;
import android.text.TextUtils;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudAuthenticationException;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public final class CosCredentialProvider implements com.tencent.qcloud.core.auth.QCloudCredentialProvider {

    public final ReentrantLock credentialLock = new ReentrantLock();// 保证Credential更新加锁
    public final Context context;

    /**
     * This field is volatile and is also read and written through the synchronized accessors
     * below.
     */
    public volatile QCloudLifecycleCredentials credential;

    public CosCredentialProvider(Context context) {
        this.context = context;
    }

    @Override
    public final com.tencent.qcloud.core.auth.QCloudCredentials getCredentials() throws QCloudClientException {
        QCloudLifecycleCredentials credentials = getCachedCredentials();

        // The fast path reads the cache without the lock; only a missing or expired credential
        // leads to a refresh.
        if (credentials == null || !credentials.isValid()) {
            // 更新时获取互斥锁，更新临时密钥方法阻塞
            boolean isLocked = false;
            try {
                //最大超时时间为20秒
                isLocked = credentialLock.tryLock(20000, TimeUnit.MILLISECONDS);
                if (!isLocked) {
                    //超时处理
                    throw new QCloudClientException(new QCloudAuthenticationException("lock timeout, no credential for sign"));
                }
                // The cache is rechecked after the lock is acquired, because a thread that held
                // the lock may already have stored fresh credentials.
                credentials = getCachedCredentials();
                if (credentials == null || !credentials.isValid())
                {
                    // The cache is cleared before fetching, so a fetch that returns null leaves
                    // null cached instead of the expired value.
                    setCachedCredentials(null);
                    setCachedCredentials(fetchCredentialsFromServer());
                }
                credentials=getCachedCredentials();
            } catch (final InterruptedException e) {
                throw new QCloudClientException("interrupt when try to get credential",
                        new QCloudAuthenticationException(e.getMessage()));
            }catch (Exception e) {
                // QCloudClientException is rethrown unchanged; any other error is wrapped with its
                // message.
                if (e instanceof QCloudClientException) {
                    throw e;
                } else {
                    throw new QCloudClientException("fetch credentials error happens: " + e.getMessage(),
                            new QCloudAuthenticationException(e.getMessage()));
                }
            }finally {
                // Unlocks only when tryLock succeeded, since unlocking an unheld ReentrantLock
                // throws.
                if(isLocked)
                {
                    credentialLock.unlock();
                }
            }
        }
        return credentials;

    }

    /**
     * Returns null without any request when the token is empty, when the response is empty, when
     * status is not 200, or when parsing throws. On success it also stores the raw data JSON in
     * preferences under cos_token.
     */
    public final SessionQCloudCredentials fetchCredentialsFromServer() throws QCloudClientException {
        JSONObject data=null;
        String token = UserResultData.getToken();
        try {
            if (!TextUtils.isEmpty(token)) {
                String response = HttpHelper.requestWithToken(PubApi.API_COS_TOKEN, token);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject result = new JSONObject(response);
                    if (result.optInt("status") == 200) {
                        data = result.optJSONObject("data");
                        PrefsUtils.putString2(context, "cos_token", data.toString());
                        System.out.println("SYN:新请求token");
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            data = null;
        }
        AppLog.debug("cosObj:"+(data!=null));

        if(data!=null)
        {
            JSONObject credentials=data.optJSONObject("credentials");
            String tmpSecretId=credentials.optString("tmpSecretId");
            String tmpSecretKey=credentials.optString("tmpSecretKey");
            String sessionToken=credentials.optString("sessionToken");
            // startTime and expiredTime come from the data object, not from credentials, and are
            // passed to the constructor in start-then-expiry order.
            long expiredTime=data.optLong("expiredTime");
            long startTime=data.optLong("startTime");
            AppLog.debug("cos 创建session");
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
        }else {
            AppLog.error("cos 创建session 失败");
            return null;
        }
    }

    /**
     * Both accessors synchronize on this instance, which is a separate monitor from
     * credentialLock.
     */
    public final synchronized QCloudLifecycleCredentials getCachedCredentials() {
        return credential;
    }

    public final synchronized void setCachedCredentials(SessionQCloudCredentials credentials) {
        credential = credentials;
    }
}
