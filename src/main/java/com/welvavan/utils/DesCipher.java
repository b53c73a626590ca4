/*
 * DES encryption and decryption with one key, with hex text as the string form of ciphertext. The
 * constructor builds an 8-byte key from the string and initialises one encrypting and one
 * decrypting Cipher, which every later call reuses. Cipher failures come back as null instead of
 * exceptions.
 */
package com.welvavan.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher
{
    /**
     * Key used by the no-argument constructor.
     */
    private static final String DEFAULT_KEY = "CHANGE_ME";
    
    /**
     * Writes two lowercase hex digits per byte: -1 becomes 255 and then "ff", and 10 becomes "0a".
     */
    public static String bytesToHex(byte[] arrIn)
    {
        if (arrIn == null)
        {
            return null;
        }
        
        int iLen = arrIn.length;
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++)
        {
            int intTmp = arrIn[i];
            
            // 把负数转换为正数
            while (intTmp < 0)
            {
                intTmp = intTmp + 256;
            }
            
            // 小于 0F 的数需要在前面补 0
            if (intTmp < 16)
            {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }
    
    /**
     * Reads characters in pairs as base-16 bytes, so "0aff" gives {10, -1}. The input is expected
     * to have even length.
     */
    public static byte[] hexToBytes(String strIn)
    {
        if (strIn == null)
        {
            return null;
        }
        
        byte[] arrB = strIn.getBytes();
        
        int iLen = arrB.length;
        
        // 两个字符表示一个字节，所以字节数组长度是字符串长度除以 2
        byte[] arrOut = new byte[iLen / 2];
        for (int i = 0; i < iLen; i += 2)
        {
            String strTmp = new String(arrB, i, 2);
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }
    
    /**
     * If setup throws, both ciphers stay null and every encrypt or decrypt call then returns null.
     */
    public DesCipher(String strKey)
    {
        try
        {
            Key key = buildKey(strKey.getBytes());

            // A bare "DES" name uses the provider's default mode and padding, and both ciphers
            // must agree on them.
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);

            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);

        }
        catch (Exception ex)
        {
        }
    }
    
    public DesCipher()
    {
        this(DEFAULT_KEY);
    }
    
    /**
     * Copies at most 8 key bytes. A 5-byte key is zero-padded with 3 zeros, and a longer key is
     * cut after byte 8.
     */
    private Key buildKey(byte[] arrKey) throws Exception
    {
        final byte[] arrB = new byte[8];
        for (int i = 0; i < arrKey.length && i < arrB.length; i++)
        {
            arrB[i] = arrKey[i];
        }
        
        return new SecretKeySpec(arrB, "DES");
    }
    
    public byte[] encrypt(byte[] arrIn)
    {
        try
        {
            return encryptCipher.doFinal(arrIn);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    /**
     * Encodes with the platform default charset; a failed encryption yields null through
     * bytesToHex.
     */
    public String encrypt(String strIn)
    {
        byte[] arrB = encrypt(strIn.getBytes());
        return bytesToHex(arrB);
    }
    
    public byte[] decrypt(byte[] arrIn)
    {
        try
        {
            return decryptCipher.doFinal(arrIn);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    /**
     * Reverses encrypt(String): hex to bytes, then decrypt, then text in the default charset. It
     * returns null when decryption fails.
     */
    public String decryptFromHex(String strIn)
    {
        byte[] arrB = decrypt(hexToBytes(strIn));
        return arrB == null ? null : new String(arrB);
    }
    
    /**
     * doFinal resets each cipher to its initialised state, so one instance can be used for many
     * calls in turn.
     */
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
}
