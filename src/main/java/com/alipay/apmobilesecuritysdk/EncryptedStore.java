/*
 * Stores string values encrypted with CryptoUtils' default key, either in a named
 * SharedPreferences file or as one entry of a JSON object kept per config key. readPref and
 * writePref work on preferences. readConfig reads the config text through CommonUtils. writeConfig
 * writes the whole JSON object to a system property and, when external storage is present, to a
 * file. Every method swallows failures: reads return null and writes quietly do nothing. The two
 * config methods lock on the class, so one config read-modify-write is not interleaved with
 * another config call.
 */
package com.alipay.apmobilesecuritysdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import app.util.CommonUtils;
import com.secure.sdk.crypto.core.impl.util.CryptoUtils;

public class EncryptedStore
{
  public static String readPref(Context context, String prefName, String key)
  {
    String result = null;
    if ((context != null) && (!CommonUtils.isBlankString(prefName)) && (!CommonUtils.isBlankString(key))) {
      try
      {
        // A missing key gives the empty default, which the blank check below turns into null. A
        // decrypt failure is caught and also leaves the result null.
        String stored = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
        if (CommonUtils.isBlankString(stored)) {
          return null;
        }
        result = CryptoUtils.decrypt(CryptoUtils.defaultKey(), stored);
      }
      catch (Throwable e) {}
    }
    return result;
  }
  
  public static String readConfig(String configKey, String key)
  {
    synchronized (EncryptedStore.class)
    {
      if ((CommonUtils.isBlankString(configKey)) || (CommonUtils.isBlankString(key))) {
        return null;
      }
      try
      {
        String content = CommonUtils.readConfig(configKey);
        if (!CommonUtils.isBlankString(content))
        {
          // getString throws when the key is absent, which lands in the catch and returns null, so
          // callers cannot tell a missing key from an undecryptable value.
          String stored = new JSONObject(content).getString(key);
          if (CommonUtils.isBlankString(stored)) {
            return null;
          }
          return CryptoUtils.decrypt(CryptoUtils.defaultKey(), stored);
        }
      }
      catch (Throwable e)
      {
        return null;
      }
    }
    // Reached when the config text is blank.
    return null;
  }
  
  public static void writePref(Context context, String prefName, String key, String value)
  {
    if ((!CommonUtils.isBlankString(prefName)) && (!CommonUtils.isBlankString(key)) && (context != null)) {
      try
      {
        String encrypted = CryptoUtils.encrypt(CryptoUtils.defaultKey(), value);
        HashMap<String, String> entry = new HashMap<>();
        entry.put(key, encrypted);
        // Only this one key is handed to writePrefMap; unlike the config methods, the preference
        // methods take no lock.
        CommonUtils.writePrefMap(context, prefName, entry);
      }
      catch (Throwable e) {}
    }
  }
  
  public static void writeConfig(String configKey, String key, String value)
  {
    synchronized (EncryptedStore.class)
    {
      if ((!CommonUtils.isBlankString(configKey)) && (!CommonUtils.isBlankString(key))) {
        try
        {
          String content = CommonUtils.readConfig(configKey);
          JSONObject object = new JSONObject();
          if (!CommonUtils.isBlankString(content)) {
            try
            {
              object = new JSONObject(content);
            }
            catch (Exception e)
            {
              // Unparsable existing text is replaced by a fresh object, so earlier keys are
              // dropped. With text "oops", writing k=v stores only {"k": enc(v)}, whereas with
              // {"a":"x"} the result holds both a and k.
              object = new JSONObject();
            }
          }
          // The updated JSON is stored in both copies that readConfig reads
          object.put(key, CryptoUtils.encrypt(CryptoUtils.defaultKey(), value));
          String json = object.toString();
          try
          {
            // Each step has its own catch, so a failure here does not stop the file write.
            System.setProperty(configKey, json);
          }
          catch (Throwable e) {}
          if (CommonUtils.hasExternalStorage())
          {
            // The file sits at .SystemConfig/<configKey> under the external storage root; because
            // the path always contains a separator, getParentFile below is not null.
            String path = ".SystemConfig" + File.separator + configKey;
            try
            {
              if (CommonUtils.hasExternalStorage())
              {
                File file = new File(Environment.getExternalStorageDirectory(), path);
                // A directory at that path is left alone.
                if (!file.isDirectory()) {
                  // Creates the .SystemConfig directory if needed; Files.write then creates the
                  // file or truncates an existing one.
                  file.getParentFile().mkdirs();
                  java.nio.file.Files.write(file.toPath(), json.getBytes("UTF-8"));
                }
              }
            }
            catch (Exception e) {}
          }
        }
        catch (Throwable e) {}
      }
    }
  }
}
