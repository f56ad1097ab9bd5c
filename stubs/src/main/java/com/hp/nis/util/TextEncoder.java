// Stand-in for the host's TextEncoder: a reversible encryption of short texts (passwords, shared secrets), the same in every process.
package com.hp.nis.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TextEncoder
{
    private static final SecretKeySpec KEY = new SecretKeySpec("idm-stand-in-key".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encryptString(String text)
    {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptString(String encoded)
    {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Not an encoded text", e);
        }
    }
}
