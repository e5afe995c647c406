/*
 * Computes MD5 digests as 32-digit lowercase hex strings, either by streaming a file's contents or
 * by hashing a string's bytes. The file method reads through one RandomAccessFile that its finally
 * block closes. The two string methods differ in encoding and in empty input: getMD5Hex uses the
 * platform default charset and returns an empty or null input unchanged, while getMD5Str always
 * encodes as UTF-8. Every method catches all exceptions, prints the stack trace and returns "" for
 * the file or null for strings.
 */
package com.lorretix.baf.util.string;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

public class BAFStringAndMD5Util {

    public static String getFileMD5(File file){
        MessageDigest instance;
        RandomAccessFile randomAccessFile = null;
        try{
            instance=MessageDigest.getInstance("MD5");
            // A null or missing file returns "", the same value as a read or digest failure, so
            // callers cannot tell these cases apart.
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            randomAccessFile = new RandomAccessFile(file, "r");
            // A 10 MiB (10485760-byte) buffer is allocated on every call, and only the bytes
            // actually read are fed to the digest.
            byte[] bArr =new byte[10485760];
            while (true) {
                int read=randomAccessFile.read(bArr);
                if (read == -1) {
                    break;
                }
                instance.update(bArr,0,read);
            }
            // Signum 1 keeps the digest non-negative, but toString(16) drops leading zeros, so the
            // loop pads back to 32 digits; a digest starting 0x00 0x1f prints 30 digits and gets
            // two zeros inserted.
            BigInteger bigInteger =new BigInteger(1,instance.digest());
            StringBuilder sb=new StringBuilder(bigInteger.toString(16));
            while (sb.length() < 32) {
                sb.insert(0, "0");
            }
            return sb.toString();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }finally {
            if (randomAccessFile != null) {
                try{
                    randomAccessFile.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
    public static String getMD5Hex(String str){
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try{
            // getBytes() with no charset uses the platform default, so non-ASCII input can hash
            // differently from getMD5Str.
            byte[] bytes=str.getBytes();
            MessageDigest instance=MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(bytes);
            byte[] digest=instance.digest();
            StringBuffer stringBuffer=new StringBuffer();
            for(byte b:digest){
                // Masking turns a signed byte such as -10 into 246 (f6); values below 16 give one
                // digit, so 10 becomes "0a".
                int i=b&255;
                if (i < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(i));
            }
            return stringBuffer.toString();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    public static String getMD5Str(String str){
        String md5;
        try{
            MessageDigest instance=MessageDigest.getInstance("MD5");
            instance.reset();
            // A null str throws here and falls into the catch, so null input yields null.
            instance.update(str.getBytes("UTF-8"));
            byte[] digest=instance.digest();
            StringBuffer stringBuffer=new StringBuffer();
            for(int i=0;i < digest.length;i++){
                // %02x pads each masked byte to two lowercase digits, so the result is always 32
                // characters for MD5.
                stringBuffer.append(String.format("%02x",Integer.valueOf(digest[i]&255)));
            }
            md5=stringBuffer.toString().toLowerCase();
        }catch (Exception e){
            e.printStackTrace();
            md5=null;
        }
        return md5;
    }
}
