/*
 * Static helpers: RSA encryption with a Base64 X.509 public key that returns a
 * character-substituted Base64 string, RSA decryption with a private key, lookup of a local IPv4
 * address and of resource ids, username and password storage in one private SharedPreferences
 * file, and map-to-JSON conversion. The crypto helpers return null on any failure instead of
 * throwing.
 */
package com.calrezo.platformsdk.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Base64;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RSAUtils3{
	
  private static final String ALGORITHM = "RSA";

  public static String screen = "";

    /**
     * Encrypts the UTF-8 bytes as one RSA block with PKCS#1 v1.5 padding, so the content must fit
     * the key size minus 11 bytes, and longer input yields null. The result is Base64 without line
     * breaks, with + / = replaced by - _ ~, so "ab+/==" becomes "ab-_~~".
     */
    public static String encryptByPublic(String content, String publicKey) { 
        try { 
        	PublicKey key = getPublicKeyFromX509( ALGORITHM, publicKey ) ;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
        
        	byte[] cData = cipher.doFinal(content.getBytes("UTF-8"));
        
        	return new String(Base64.encode(cData, Base64.NO_WRAP)).replaceAll("\\+","-").replaceAll("/","_").replaceAll("=","~");
        } catch (Exception e) { 
            return null ; 
        }
    }
    
    
    /** 
     * 从经过 Base64.encode 后的编码中加载密钥 
     */  
    private static PublicKey getPublicKeyFromX509(String algorithm, String base64Key ) throws NoSuchAlgorithmException, Exception  
    {  
         // Base64.DEFAULT decoding accepts key text that contains line breaks.
         byte[] decodedKey = Base64.decode(base64Key, Base64.DEFAULT);  
         X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);  
      
         KeyFactory keyFactory = KeyFactory.getInstance(algorithm);  
      
         return keyFactory.generatePublic(x509);          
    }  
        
    
    /** 
     * 解密<br> 
      * 用私钥解密 
     *  
     */  
      public static byte[] decryptData(byte[] encrypted, PrivateKey privateKey)
      {  
        // Takes raw ciphertext, so text from encryptByPublic must have its character substitutions
        // reversed and be Base64-decoded first. Any failure, including a wrong key, returns null.
        try{
          Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
          cipher.init(Cipher.DECRYPT_MODE, privateKey);
          return cipher.doFinal(encrypted);
        }catch(Exception e){
          return null;
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It returns an
     * empty string when there is none or on SocketException.
     */
    public static String getLocalHostIp() {
        try {
            for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while(inet.hasMoreElements())
                {
                    InetAddress ip = inet.nextElement();
                    if(!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress()))
                    {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "" ;

    }

    /**
     * Resources.getIdentifier returns 0 when no resource matches. An exception, such as a null
     * context, also yields 0.
     */
    public static int getIdByName(String name, String defType, String defPackage, Context ctx)
    {

        int identifier = -1;
        try
        {
            Resources res = ctx.getResources();
            identifier = res.getIdentifier(name, defType, defPackage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println(" TYPE:"+defType+",RES:"+name+" NOT FOUND!");
            identifier = 0;
        }

        return identifier;
    }

    /**
     * commit writes synchronously to the same private file that the password helpers use.
     */
    public static void setUsername(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences("ZS_NPfile",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("name", name);
        edit.commit();
    }

    /**
     * Returns an empty string when no name has been stored.
     */
    public static String getUsername(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ZS_NPfile",Context.MODE_PRIVATE);
        return sp.getString("name", "");
    }
	  public static void setPassword(Context context, String password) {
		  SharedPreferences sp = context.getSharedPreferences(
				  "ZS_NPfile", Context.MODE_PRIVATE);
		  SharedPreferences.Editor edit = sp.edit();
		  edit.putString("pass", password);
		  edit.commit();
    }

	  public static String getPassword(Context context) {
		  SharedPreferences sp = context.getSharedPreferences(
				  "ZS_NPfile", Context.MODE_PRIVATE);
		  return sp.getString("pass", "");
    }

    /**
     * A null or empty map gives an empty string rather than "{}". A key whose put throws
     * JSONException, such as one with a non-finite Double value, is skipped and the others are
     * kept.
     */
    public static String mapToJson(HashMap<String, Object> stateDistributeMap) {
        if (stateDistributeMap == null || stateDistributeMap.isEmpty()) {
            return "";
        }

        Iterator<String> iterator = stateDistributeMap.keySet().iterator();
        JSONObject jsonObj = new JSONObject();

        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                jsonObj.put(key, stateDistributeMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObj.toString();
    }
  
}
