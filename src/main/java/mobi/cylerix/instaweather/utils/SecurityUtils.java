/*
 * Small cryptographic helpers that return a random 256-bit AES key, an uppercase hex SHA-1 of a
 * string, and a random UUID string.
 */
package mobi.cylerix.instaweather.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class SecurityUtils {

	public static SecretKey generateKey() throws NoSuchAlgorithmException {
		SecureRandom random = new SecureRandom();
		KeyGenerator keyGen;
		keyGen = KeyGenerator.getInstance("AES");
		keyGen.init(256, random);
		SecretKey key = keyGen.generateKey();
		return key;
	}
	
	public static String SHA1(String text) {
		String sha1 = null;
		MessageDigest digester = null;
		
		try {
			digester = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			// Returns null when SHA-1 is unavailable.
			return sha1;
		}
		
		digester.reset();
		byte[] bytes = digester.digest(text.getBytes());
		// Two hex digits per byte, so the 20-byte digest is left-padded with zeros to 40
		// characters; the text is encoded with the platform default charset.
		sha1 = String.format("%0" + (bytes.length << 1) + "X", new BigInteger(1, bytes));
		
		return sha1;
	}
	
	public static String generateUUID() {
		String uuid = UUID.randomUUID().toString();
		return uuid;
	}
}
