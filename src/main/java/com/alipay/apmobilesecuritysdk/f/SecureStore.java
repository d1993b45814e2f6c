/*
 * Stores strings encrypted under keys in two places: an Android SharedPreferences file, and a JSON
 * object kept per config file name. Reads decrypt with the key string from
 * CryptoHelper.buildKeyString. They return null on missing arguments, an empty stored value or any
 * thrown error. Writes encrypt the value with the same key string before storing it. writeConfig
 * reads the existing JSON through CommonUtils.readConfig and adds or replaces one key. It then
 * publishes the whole text as a system property and, when external storage is present, in a file
 * under .SystemConfig. Config reads and writes both lock on the class, so one call's read, merge
 * and write is not interleaved with another's.
 */
package com.alipay.apmobilesecuritysdk.f;

import common.CommonUtils;
import common.PrefsWriter;

import crypto.CryptoHelper;
import util.FileUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 文件操作类，包含读取和写入操作
 *
 */
public class SecureStore {

    /**
     *  从共享配置中读取
     * @param key 需要找到对应的值的键（值为加密的内容）
     * @return 解密后的值，失败时为 null
     */
    public static String readPreference(Context context,String storefile,String key) {
    	try {
			if(context == null || CommonUtils.isEmpty(storefile) || CommonUtils.isEmpty(key))
			{
				return null;
			}
			
			SharedPreferences storage = context.getSharedPreferences(storefile, Context.MODE_PRIVATE);
			// A missing key yields the empty default, which the next check turns into null, so
			// absent and blank entries look the same to callers.
			String encriptevalue = storage.getString(key, "");
			if(CommonUtils.isEmpty(encriptevalue))
			{
				return null;
			}
			
			return CryptoHelper.decrypt(CryptoHelper.buildKeyString(), encriptevalue);
		} catch (Throwable e) {
		}
    	
    	return null;
    }
    
    /**
     * 读取配置文件
     * @return 解密后的值，失败时为 null
     */
	public static String readConfig(String filename, String key)
	{
		synchronized (SecureStore.class)
		{
			if(CommonUtils.isEmpty(filename) || CommonUtils.isEmpty(key))
			{
				return null;
			}
			
			try {
				String checkstring = CommonUtils.readConfig(filename);
				if(CommonUtils.isEmpty(checkstring)){
					return null;
				}
				JSONObject checkobject = new JSONObject(checkstring);
				// getString throws when the key is absent; the catch below turns that into null.
				String encriptevalue = checkobject.getString(key);
				if(CommonUtils.isEmpty(encriptevalue)) {
					return null;
				}
				
				return CryptoHelper.decrypt(CryptoHelper.buildKeyString(), encriptevalue);
			} catch (Throwable e) {
				return null;
			}
		}
	}
	
	/**
	 * 共享配置写入
	 * @param value （加密后写入）
	 */
	public static void writePreference(Context context, String storefile,String key, String value) 
	{
		if(CommonUtils.isEmpty(storefile) || CommonUtils.isEmpty(key) || context == null)
		{
			return;
		}
		
		try {
			String encriptevalue = CryptoHelper.encrypt(CryptoHelper.buildKeyString(), value);
			
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// The map carries only this one key and its encrypted value to PrefsWriter.putStrings.
			hashMap.put(key,encriptevalue);
			
			PrefsWriter.putStrings(context, storefile, hashMap);
		} catch (Throwable e) {
		}
		}
	
	/**
	 * 本地配置写入
	 */
	public static void writeConfig(String filename, String key, String value)
	{
		synchronized (SecureStore.class)
		{
			if(CommonUtils.isEmpty(filename) || CommonUtils.isEmpty(key))
			{
				return;
			}
			
			try {
				String checkstring = CommonUtils.readConfig(filename);
				
				// An absent or unparsable existing config starts from an empty object, so the
				// write still goes ahead, holding only this key.
				JSONObject checkobject = new JSONObject();
				if(CommonUtils.isNotEmpty(checkstring)) {
					try {
						checkobject = new JSONObject(checkstring);
					} catch (Exception e) {
						checkobject = new JSONObject();
					}
				}

				// put replaces any earlier value for this key, while every other key parsed from
				// the existing JSON stays unchanged.
				checkobject.put(key, CryptoHelper.encrypt(CryptoHelper.buildKeyString(), value));
				String checktext = checkobject.toString();

				try {
					// A failure setting the property is ignored so the external storage step
					// still runs.
					System.setProperty(filename, checktext);
				} catch (Throwable e) {
				}
				
				if(CommonUtils.hasSdcard())
				{
					File file = null;
					// The path is relative to the external storage root; for example, filename "a"
					// gives <root>/.SystemConfig/a.
					String filePath = ".SystemConfig" + File.separator + filename;
					try {
						if(CommonUtils.hasSdcard()){
							file = new File(Environment.getExternalStorageDirectory(), filePath);//有sdcard
							// Only an existing regular file is deleted, and a directory of that
							// name is kept (nothing is written then).
							if (file.exists() && file.isFile()) {
								file.delete();
							}
							FileUtils.writeFile(file.getPath(), checktext);
						}
					} catch (Exception e) {
					}
				}
			} catch (Throwable e) {
			}
		}
	}
}
