package app.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.LogTools;

import crypto.AesCipher;
import crypto.TinkAeadCipher;
import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与app相关的一些工具函数
 */
@SuppressLint("ApplySharedPref")
public class AppUtils {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static SharedPreferences prefs = null;

    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putAndCommitKey(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        String saveVal = AppUtils.encryptValue(context, value, context.getPackageName());

        getPrefs(context).edit().putString(key, saveVal).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getByKey(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getInt(key, defaultValue);
    }


    public static float getByKey(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getFloat(key, defaultValue);
    }


    public static long getByKey(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getLong(key, defaultValue);
    }


    public static String getByKey(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // 取出后解密
        String result = getPrefs(context).getString(key, null);
        if (result == null) {
            return defaultValue;
        }
        result = AppUtils.decryptValue(context, result, context.getPackageName());
        return result;
    }


    public static Boolean getByKey(Context context, String key, Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static int dpToPx(Context context, int dpVal) {
        return Math.round(dpVal * context.getResources().getDisplayMetrics().density);
    }


    //按正则替换为空格并去除首尾空白
    public static String removeNotAnsii(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        String regex = StringDecoder.decode(new byte[]{}, "");
        return content.replaceAll(regex, " ").trim();
    }


    public static String getNetString(Context context) {
        if (context == null) {
            return "";
        }

        String statusText = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return statusText;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            //有网络
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                statusText = StringDecoder.decode(new byte[]{}, "");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String curr_extra_info = networkInfo.getExtraInfo();
                if (curr_extra_info != null) {
                    curr_extra_info = removeNotAnsii(curr_extra_info);
                }
                if (TextUtils.isEmpty(curr_extra_info)) {
                    statusText = StringDecoder.decode(new byte[]{}, "");
                } else {
                    statusText = curr_extra_info;
                }
            } else {
                //not wifi, not cell
                statusText = StringDecoder.decode(new byte[]{}, "");
            }
        } else {
            //没有网络
            statusText = StringDecoder.decode(new byte[]{}, "");
        }

        return statusText;
    }


    /**
     * 代理
     */
    public static boolean isProxy() {
        Properties props = System.getProperties();

        String firstProperty = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String secondProperty = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String thirdProperty = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String fourthProperty = props.getProperty(StringDecoder.decode(new byte[]{}, ""));

        if (firstProperty != null || secondProperty != null || thirdProperty != null || fourthProperty != null) {
            return true;
        }

        return false;

    }

    /**
     * vpn
     */
    public static boolean isVPN() {
        boolean isVPN = false;

        try {
            //获取所有网卡
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                String interfaceName = networkInterface.getName();
                interfaceName = interfaceName == null ? "" : interfaceName;

                //按网卡名称判断
                if (interfaceName.contains(StringDecoder.decode(new byte[]{}, ""))
                        || interfaceName.equals(StringDecoder.decode(new byte[]{}, ""))
                        || interfaceName.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    isVPN = true;
                    break;
                }
            }
        } catch (SocketException e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }

        return isVPN;

    }


    /**
     * 通过反射调用静态方法，并设置其返回对象上的一个布尔字段
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            clazz.getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
            declaredMethod.setAccessible(true);
            Object instance = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开包名标记的app
     */
    public static void openApp(Context context, String packName) {

        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packName);
            if (launchIntent != null) {
                if (packName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    launchIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
                }
                context.startActivity(launchIntent);
            } else {
                Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * app是否安装
     */
    public static boolean checkAppInstalled(Context context, String packName) {
        boolean install = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packName);
            if (launchIntent != null) {
                install = true;
            }
        } catch (Exception e) {

        }

        return install;
    }

    /**
     * 读取清单文件中标注的字符串
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取当前时间戳（秒）
     */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Post请求
     */
    public static String postHttp(String path, String postBody) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        OutputStream out = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            out = conn.getOutputStream();
            out.write(postBody.getBytes());
            out.flush();
            int stateCode = conn.getResponseCode();
            LogTools.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + stateCode);
            if (stateCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                return response.toString();
            } else {
                LogTools.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + stateCode + StringDecoder.decode(new byte[]{}, "") + path);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 加密数据
     */
    public static String encryptValue(Context pContext, String pValue, String key) {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                TinkAeadCipher tinkAeadCipher = TinkAeadCipher.getInstance(pContext);

                // 在 加密的内容 加一个盐
                String salt_value = pValue;
                if (!TextUtils.isEmpty(key)) {
                    salt_value += StringDecoder.decode(new byte[]{}, "") + key;
                }
                result = tinkAeadCipher.encryptString(salt_value, null);
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        } else {
            result = AesCipher.encrypt(pValue, pContext.getPackageName());
        }

        return result;
    }

    /**
     * 解密数据
     */
    public static String decryptValue(Context pContext, String pCipher, String key) {
        if (TextUtils.isEmpty(pCipher)) {
            return "";
        }

        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                TinkAeadCipher tinkAeadCipher = TinkAeadCipher.getInstance(pContext);
                result = tinkAeadCipher.decryptString(pCipher, null);

                // 校验解密结果末尾的盐，通过则去掉盐，否则返回空
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(result)) {
                    String salt_value = StringDecoder.decode(new byte[]{}, "") + key;

                    boolean decrypt_salt_success = result.endsWith(salt_value);
                    if (decrypt_salt_success) {
                        int start_index = result.lastIndexOf(salt_value);
                        result = result.substring(0, start_index);
                    } else {
                        result = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        } else {
            result = AesCipher.decrypt(pCipher, pContext.getPackageName());
        }

        return result;
    }

    /**
     * 文件写入内容
     */
    public static void writeFile(Context context, String filePath, String content, boolean isEncrypt) {
        BufferedWriter bufferedWriter = null;
        try {
            FileOutputStream fileOutput = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutput));

            if (isEncrypt) {
                content = AppUtils.encryptValue(context, content, context.getPackageName());
            }

            bufferedWriter.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 文件读取内容
     */
    public static String readFile(Context context, String filePath, boolean isDecrypt) {
        StringBuilder stringBuffer = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            FileInputStream fileInput = context.openFileInput(filePath);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInput));

            char[] chars = new char[1024];
            int count;
            while ((count = bufferedReader.read(chars)) != -1) {
                stringBuffer.append(chars, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (isDecrypt) {
            return AppUtils.decryptValue(context, stringBuffer.toString(), context.getPackageName());
        } else {
            return stringBuffer.toString();
        }

    }


    /**
     * 判断概率
     *
     * @param hitProbability 命中概率（百分比）
     */
    public static boolean isHitProbability(double hitProbability) {
        if (hitProbability >= 100) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return true;
        }

        if (hitProbability <= 0) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        double randomProbability = Math.random() * 100;

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + hitProbability + StringDecoder.decode(new byte[]{}, "") + randomProbability);

        return (hitProbability >= randomProbability);
    }


    /**
     * Json 转 Map，仅仅次级解析
     */
    public static Map<String, String> jsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, String> result = new HashMap<String, String>();

            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String value = "";
                if (jsonObject.has(key)) {
                    value = jsonObject.getString(key);
                }

                result.put(key, value);
            }

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String compress(String str) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deflaterOutputStream.write(str.getBytes(StandardCharsets.UTF_8));
                deflaterOutputStream.finish();
                return new String(Base64.getEncoder().encode(byteArrayOutputStream.toByteArray()), StandardCharsets.UTF_8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                deflaterOutputStream.write(str.getBytes(StandardCharsets.UTF_8));
                deflaterOutputStream.finish();
                return new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
            } else {
                deflaterOutputStream.write(str.getBytes());
                deflaterOutputStream.finish();
                return new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                deflaterOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String decompress(String str) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InflaterOutputStream inflaterOutputStream = new InflaterOutputStream(byteArrayOutputStream);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                inflaterOutputStream.write(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)));
                return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                inflaterOutputStream.write(android.util.Base64.decode(str.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT));
                return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
            } else {
                inflaterOutputStream.write(android.util.Base64.decode(str.getBytes(), android.util.Base64.DEFAULT));
                return new String(byteArrayOutputStream.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inflaterOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
