/*
 * Inserts and removes spaces between the characters of a string for letter-spaced text.
 */
package mobi.cylerix.instaweather.utils;

public class StringUtils {
	public static String kerningOn(String in){
	    int count = 0;
	    // Counts UTF-16 chars one code point at a time; the array is twice that size, one slot for
	    // each code point and one for the space after it.
	    for (int i = 0; i < in.length(); count += Character.charCount(in.codePointAt(i)), i += Character.charCount(in.codePointAt(i)));

	    int acc = 0;
	    int[] kernedArr = new int[count+count];
	    for (int i = 0; i < in.length(); i += Character.charCount(in.codePointAt(i))) {
	        int cp = in.codePointAt(i);
	        kernedArr[acc++] = cp;
	        kernedArr[acc++] = 0x0020;
	    }

	    // trim drops the final space and any unused zero slots, since both are at or below U+0020.
	    String s = new String(kernedArr, 0, kernedArr.length);
	    return s.trim();
	}

	/*
	    input "h e l l o"
	    output "hello"
	 */
	public static String kerningOff(String in){
	    int wc = 0;
	    int size = in.length();

	    String out = in;

	    for(int i = 0; i < size; i++) {

	        if (out.charAt(i) == ' ') {
	            wc++;
	        } else if (wc > 0) {

	            if (wc == 1) {
	                out = out.substring(0, i - 1) + out.substring(i);
	                size--;
	                i--;
	            }

	            // A run of n spaces (n > 1) loses n/2 + 1 of them, so "a   b" with three spaces,
	            // which is what kerningOn makes from "a b", becomes "a b"; spaces at the end of
	            // the string are kept.
	            if (wc > 1) {
	                int factor = wc / 2 + 1;
	                int opCount = factor;
	                for (int j = 0; j < opCount; j++) {
	                    out = out.substring(0, i - 1) + out.substring(i);
	                    size--;
	                    i--;
	                }
	            }

	            wc = 0;
	        }
	    }
	    return out;
	}
}
