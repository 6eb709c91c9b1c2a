package mobi.cylerix.instaweather.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the language setting (Settings.getLanguageWundeground(): a lower-case language code such as
 * "pl", or the full locale such as "zh_CN" for Chinese) to the code Wunderground expects after
 * "lang:". Any language Wunderground does not know, and null, gives "EN".
 */
public final class ParseLanguage {

	public static final String DEFAULT_LANGUAGE = "EN";

	public static Map<String, String> languageMap = new LanguageMap();

	private ParseLanguage() { }

	/**
	 * Fills the map. Repeated calls only put the same pairs again.
	 */
	public static void init(Context context) {
		Map<String, String> map = languageMap;

		map.put("af", "AF");	// Afrikaans
		map.put("sq", "AL");	// Albanian
		map.put("ar", "AR");	// Arabic
		map.put("hy", "HY");	// Armenian
		map.put("az", "AZ");	// Azerbaijani
		map.put("eu", "EU");	// Basque
		map.put("be", "BY");	// Belarusian
		map.put("bg", "BU");	// Bulgarian
		map.put("my", "MY");	// Burmese
		map.put("ca", "CA");	// Catalan
		map.put("zh", "CN");	// Chinese without a region
		map.put("zh_CN", "CN");	// Chinese, simplified
		map.put("zh_SG", "CN");
		map.put("zh_TW", "TW");	// Chinese, traditional
		map.put("zh_HK", "TW");
		map.put("zh_MO", "TW");
		map.put("hr", "CR");	// Croatian
		map.put("cs", "CZ");	// Czech
		map.put("da", "DK");	// Danish
		map.put("dv", "DV");	// Dhivehi
		map.put("nl", "NL");	// Dutch
		map.put("en", "EN");	// English
		map.put("eo", "EO");	// Esperanto
		map.put("et", "ET");	// Estonian
		map.put("fa", "FA");	// Farsi
		map.put("fi", "FI");	// Finnish
		map.put("fr", "FR");	// French
		map.put("gl", "GZ");	// Galician
		map.put("de", "DL");	// German
		map.put("ka", "KA");	// Georgian
		map.put("el", "GR");	// Greek
		map.put("gu", "GU");	// Gujarati
		map.put("ht", "HT");	// Haitian Creole
		map.put("iw", "IL");	// Hebrew (old Java code)
		map.put("he", "IL");	// Hebrew
		map.put("hi", "HI");	// Hindi
		map.put("hu", "HU");	// Hungarian
		map.put("is", "IS");	// Icelandic
		map.put("io", "IO");	// Ido
		map.put("in", "ID");	// Indonesian (old Java code)
		map.put("id", "ID");	// Indonesian
		map.put("ga", "IR");	// Irish
		map.put("it", "IT");	// Italian
		map.put("ja", "JP");	// Japanese
		map.put("jv", "JW");	// Javanese
		map.put("km", "KM");	// Khmer
		map.put("ko", "KR");	// Korean
		map.put("ku", "KU");	// Kurdish
		map.put("la", "LA");	// Latin
		map.put("lv", "LV");	// Latvian
		map.put("lt", "LT");	// Lithuanian
		map.put("mk", "MK");	// Macedonian
		map.put("mt", "MT");	// Maltese
		map.put("mi", "MI");	// Maori
		map.put("mr", "MR");	// Marathi
		map.put("mn", "MN");	// Mongolian
		map.put("no", "NO");	// Norwegian
		map.put("nb", "NO");
		map.put("nn", "NO");
		map.put("oc", "OC");	// Occitan
		map.put("ps", "PS");	// Pashto
		map.put("pl", "PL");	// Polish
		map.put("pt", "BR");	// Portuguese
		map.put("pa", "PA");	// Punjabi
		map.put("ro", "RO");	// Romanian
		map.put("ru", "RU");	// Russian
		map.put("sr", "SR");	// Serbian
		map.put("sk", "SK");	// Slovak
		map.put("sl", "SL");	// Slovenian
		map.put("es", "SP");	// Spanish
		map.put("sw", "SI");	// Swahili
		map.put("sv", "SW");	// Swedish
		map.put("tl", "TL");	// Tagalog
		map.put("tt", "TT");	// Tatar
		map.put("th", "TH");	// Thai
		map.put("tr", "TR");	// Turkish
		map.put("tk", "TK");	// Turkmen
		map.put("uk", "UA");	// Ukrainian
		map.put("uz", "UZ");	// Uzbek
		map.put("vi", "VU");	// Vietnamese
		map.put("cy", "CY");	// Welsh
		map.put("wo", "SN");	// Wolof
		map.put("ji", "JI");	// Yiddish (old Java code)
		map.put("yi", "YI");	// Yiddish
	}

	/**
	 * A locale key not in the map is tried again without its last "_" part, so "zh_CN_#Hans"
	 * reads as "zh_CN". A key that still is not found, such as "xx", reads as English.
	 */
	private static final class LanguageMap extends HashMap<String, String> {

		private static final long serialVersionUID = 1L;

		@Override
		public String get(Object key) {
			String value = super.get(key);
			if (value == null && key instanceof String) {
				String language = (String) key;
				int index = language.lastIndexOf('_');
				if (index > 0) {
					return get(language.substring(0, index));
				}
			}
			return value != null ? value : DEFAULT_LANGUAGE;
		}
	}
}
