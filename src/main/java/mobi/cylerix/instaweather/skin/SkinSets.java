/*
 * Creates skin objects by reflection and answers per-skin questions from app resources. The static
 * index-based `getSkin` maps a set number to a package and class prefix plus a 1-based suffix, and
 * reads the name, offline and share flags from nested resource arrays. If anything fails, it falls
 * back to `Oxygen_1` named "IM_HERE". Name-based loading turns a skin name into a class path under
 * the skin package, using a map parsed from an XML resource by `readXmlFile`. The instance methods
 * use the context, layout, sizes and models captured by the constructor, then initialize each skin
 * with the date from `setTodayDate`, so that date must be set first. Random helpers pick a set and
 * a skin for it.
 */
package mobi.cylerix.instaweather.skin;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.RelativeLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import mobi.cylerix.instaweather.data.skins.SkinsVO;
import mobi.cylerix.instaweather.gesture.PhotoGestureListener;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.oxygen.Oxygen_1;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class SkinSets {

	Context mContext;
	SkinsManager mSkinsManager;
	RelativeLayout mLayoutForeground;
    private WeatherModel mWeatherModel;
    private LocalizationModel mLocalizationModel;

    int mWidthScreen;

    /**
     * Passed to every skin in `initSkinsHelper`; null until `setTodayDate` is called.
     */
    private Date mTodayDate;
    private int mHeightScreen;

	public SkinSets(Context context,
			SkinsManager skinsManager,
			RelativeLayout layoutForeground,
			int widthScreen,
            int heightScreen) {
        mContext = context;
		mSkinsManager = skinsManager;
		mLayoutForeground = layoutForeground;

        // The models are fetched once from `ModelFacade` and shared by every skin this instance
        // builds.
        mWeatherModel = ModelFacade.getWeatherModel();
        mLocalizationModel = ModelFacade.getLocalizationModel();

		mWidthScreen = widthScreen;
        mHeightScreen = heightScreen;
	}
	
	// set = skin 대분류
	// skin = skib 대분류 내에 소분류
    public static SkinsBase getSkin(int set, int skin, RelativeLayout layoutForeground, 
    		int mWidthScreen, int mHeightScreen, WeatherModel weatherModel, LocalizationModel localizationModel) {

        Class<?> thisClass = null;
        SkinsBase temp = null;

        try {
			// `skin` is 0-based but the class suffix is 1-based: set 3, skin 1 loads
			// `Atmosphere_2`. Set 14 and sets above 15 leave `thisClass` null, so the
			// `newInstance` step throws and the fallback is returned.
			switch (set) {
				case 0: thisClass = Class.forName("mobi.cylerix.instaweather.skin.oxygen.Oxygen_" + (skin + 1)); break;
				case 1: thisClass = Class.forName("mobi.cylerix.instaweather.skin.rainbow.Rainbow_" + (skin + 1)); break;
				case 2: thisClass = Class.forName("mobi.cylerix.instaweather.skin.vacation.Vacation_" + (skin + 1)); break;
				case 3: thisClass = Class.forName("mobi.cylerix.instaweather.skin.atmosphere.Atmosphere_" + (skin + 1)); break;
				case 4: thisClass = Class.forName("mobi.cylerix.instaweather.skin.forecast.Forecast_" + (skin + 1)); break;
				case 5: thisClass = Class.forName("mobi.cylerix.instaweather.skin.tv.TV_" + (skin + 1)); break;
				case 6: thisClass = Class.forName("mobi.cylerix.instaweather.skin.lifestyle.Lifestyle_" + (skin + 1)); break;
				case 7: thisClass = Class.forName("mobi.cylerix.instaweather.skin.friends.Friends_" + (skin + 1)); break;
				case 8: thisClass = Class.forName("mobi.cylerix.instaweather.skin.winter.Winter_" + (skin + 1)); break;
				case 9: thisClass = Class.forName("mobi.cylerix.instaweather.skin.spring.Spring_" + (skin + 1)); break;
				case 10: thisClass = Class.forName("mobi.cylerix.instaweather.skin.hipster.Hipster_" + (skin + 1)); break;
				case 11: thisClass = Class.forName("mobi.cylerix.instaweather.skin.summer.Summer_" + (skin + 1)); break;
				case 12: thisClass = Class.forName("mobi.cylerix.instaweather.skin.animated_1.Animated_1_" + (skin + 1)); break;
				case 13: thisClass = Class.forName("mobi.cylerix.instaweather.skin.animated_2.Animated_2_" + (skin + 1)); break;
				case 15: thisClass = Class.forName("mobi.cylerix.instaweather.skin.winter_2015.Winter_2015_" + (skin + 1)); break;
			}
			
			// These lookups are inside the try, so an index outside the resource arrays also leads
			// to the fallback skin.
			String name = getSkinName(set, skin);
			Boolean availableOffline = isSkinAvailableOffline(set, skin);
			shareState shareState = isSkinAvailableShare(set, skin);
			
			// The class must have a public constructor with exactly these eight parameter types in
			// this order. The int and boolean arguments are autoboxed and matched to `int.class`
			// and `boolean.class`.
			temp = (SkinsBase) thisClass.getConstructor(new Class[]{RelativeLayout.class,
                    WeatherModel.class, LocalizationModel.class, int.class, int.class, String.class, shareState.class, boolean.class})
                    .newInstance(new Object[]{layoutForeground, weatherModel,
                            localizationModel, mWidthScreen, mHeightScreen, name, shareState, availableOffline});
			
		} catch (Exception e) {
			e.printStackTrace();
		}

        // The fallback takes its offline flag from set 0, skin 0.
        return temp == null ? new Oxygen_1(layoutForeground,
                weatherModel,
                localizationModel,
                mWidthScreen,
                mHeightScreen,
                "IM_HERE",
                shareState.ENABLED,
                SkinSets.isSkinAvailableOffline(0, 0)) : temp;
	}

	/**
	 * `skins_name` holds, per set, the resource id of a string array of skin names. Set 2, skin 3
	 * returns the fourth name of the third array. `getResourceId` yields 0 when the entry is not a
	 * reference.
	 */
	public static String getSkinName(int set, int skin) {

        TypedArray skinsNameArrayTypedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skins_name);
		int skinsNameArrayResId = skinsNameArrayTypedArray.getResourceId(set, 0);
		String[] skinName = ResourcesUtils.getResources().getStringArray(skinsNameArrayResId);
        skinsNameArrayTypedArray.recycle();
		
		return skinName[skin];
	}
	
	public static Boolean isSkinAvailableOffline(int set, int skin) {

        TypedArray skinIsAvailableOfflineArrayTypedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skin_available_offline);
		int skinIsAvailableOfflineArrayResId = skinIsAvailableOfflineArrayTypedArray.getResourceId(set, 0);
        int[] isAvailableOfflineIntArray = ResourcesUtils.getResources().getIntArray(skinIsAvailableOfflineArrayResId);
        skinIsAvailableOfflineArrayTypedArray.recycle();
		// Any nonzero integer counts as available.
		Boolean isAvailable = isAvailableOfflineIntArray[skin] != 0;
		
		return isAvailable;
	}

    /**
     * Same two-level lookup as `isSkinAvailableOffline`, over `skin_available_history`.
     */
    public static Boolean isSkinAvailableHistory(int set, int skin) {
        TypedArray skinIsAvailableHistoryArrayTypedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skin_available_history);
        int skinIsAvailableHistoryArrayResId = skinIsAvailableHistoryArrayTypedArray.getResourceId(set, 0);
        int[] isAvailableHistoryIntArray = ResourcesUtils.getResources().getIntArray(skinIsAvailableHistoryArrayResId);
        skinIsAvailableHistoryArrayTypedArray.recycle();
        Boolean isAvailable = isAvailableHistoryIntArray[skin] != 0;

        return isAvailable;
    }

	public static shareState isSkinAvailableShare(int set, int skin) {

        TypedArray skinIsAvailableShareArrayTypedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skin_available_share);
		int skinIsAvailableShareArrayResId = skinIsAvailableShareArrayTypedArray.getResourceId(set, 0);
        int shareStateInt = ResourcesUtils.getResources().getIntArray(skinIsAvailableShareArrayResId)[skin];
        skinIsAvailableShareArrayTypedArray.recycle();
		// The raw integer is converted to the enum by `fromInteger`.
		shareState state = shareState.fromInteger(shareStateInt);
		
		return state;
	}

    public static int randomSet() {
        Random rand = new Random();
		int randomSet;

		// set 7 is never picked
		do {
			// Draws from 0 through 9, so sets 10 and above are not picked here.
			randomSet = rand.nextInt(10);
		} while (randomSet == 7);

		return randomSet;
    }

    /**
     * Draws an index within the set's name list; for example, a set with 8 names gives 0..7. It
     * returns -1 for index 4 or 5 of set 2. When `Settings.APK_VERSION` is not 1, it also returns
     * -1 for a skin whose share state is DISABLED or UNLOCK_FACEBOOK. It does not redraw, so
     * callers must handle -1.
     */
    public static int randomSkin(int set) {
        int RandomValue = -1;
        Random rand = new Random();

        TypedArray skinsNameArrayTypedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skins_name);
        int skinsNameArrayResId = skinsNameArrayTypedArray.getResourceId(set, 0);
        String[] skinsName = ResourcesUtils.getResources().getStringArray(skinsNameArrayResId);
        int size = skinsName.length;
        skinsNameArrayTypedArray.recycle();
        int skincount = rand.nextInt(size);

        shareState shareState = isSkinAvailableShare(set, skincount);

        if(set == 2 && (skincount == 4 || skincount == 5)){
            return -1;
        } else if (1 == Settings.APK_VERSION) {
            return skincount;
        } else if (shareState == shareState.DISABLED
                || shareState == shareState.UNLOCK_FACEBOOK) {
            return RandomValue;
        } else {
            return skincount;
        }
	}

	/**
	 * Order per skin: `initSkin`, then the stored date, then `displayText`.
	 */
	private void initSkinsHelper(SkinsBase[] skins) {

		for (SkinsBase temp : skins) {
			temp.initSkin();
			temp.setTodayDate(mTodayDate);
			temp.displayText();
		}
	}

	/**
	 * Each skin gets a callback. When a skin reports a touch on view `v` with a choice, a fresh
	 * `PhotoGestureListener` built from this object's context, manager, layout and width replaces
	 * `v`'s touch listener. A null array does nothing.
	 */
	public void initTouchSkins(SkinsBase[] skins) {

		if (skins == null) {
			return;
		}

		for (SkinsBase temp : skins) {
			
			SkinsBase.OnDetectTouchSkin listener = new SkinsBase.OnDetectTouchSkin() {
				@Override
				public void onDetectTouchSkin(View v,detectClickSkin choice){

                    PhotoGestureListener listener = new PhotoGestureListener(mContext, mSkinsManager, mLayoutForeground, mWidthScreen);
                    listener.setChoice(choice);
					v.setOnTouchListener(listener);
				}
			};
	
			temp.mDetectTouchSkin = listener;
			temp.detectOnTouch();
		}
	}

	public void setTodayDate(Date todayDate) {
		mTodayDate = todayDate;
	}

	/**
	 * Returns null without a context. Every skin built here gets share state ENABLED and offline
	 * true, whatever the resource arrays say, and is named by its skin name from the model.
	 */
	public SkinsBase[] loadSetSkins(String skinSet) {

		if (mContext == null) {
			return null;
		}

		// Skins whose class can't be built are skipped, so the result may be shorter than skinsVO
		// and indices may not line up. A name missing from the converter map becomes
		// "mobi.cylerix.instaweather.skin.null" and is skipped.
		ArrayList<SkinsVO> skinsVO = ModelFacade.getSkinsModel().getSkinSet(skinSet).getSkinsVO();
		Map<String, String> availableSkinsMap = SkinSets.createMapSkinConverter(mContext);
		SkinsBase[] skins = null;

		Class<?> thisClass = null;
		SkinsBase temp = null;

		ArrayList<SkinsBase> arrayList = new ArrayList<SkinsBase>();

		for (int i = 0; i < skinsVO.size(); i++) {
			String skinsPackName = skinsVO.get(i).getSkinName();
			// The model's skin name is the key; the mapped value is the class path relative to the
			// skin package.
			String startCommand = availableSkinsMap.get(skinsPackName);
			StringBuilder command = new StringBuilder("mobi.cylerix.instaweather.skin.");
			command.append(startCommand);

			try {
				thisClass = Class.forName(command.toString());
				temp = (SkinsBase) thisClass.getConstructor(
						new Class[]{RelativeLayout.class,
								WeatherModel.class,
								LocalizationModel.class,
								int.class,
								int.class,
								String.class,
								shareState.class,
								boolean.class})
						.newInstance(new Object[]{mLayoutForeground,
								mWeatherModel,
                                mLocalizationModel,
								mWidthScreen,
								mHeightScreen,
								skinsPackName,
								shareState.ENABLED,
								true});
				arrayList.add(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		skins = arrayList.toArray(new SkinsBase[arrayList.size()]);

		// Skins that failed to build are already left out, so only constructed skins are
		// initialized.
		initSkinsHelper(skins);

		return skins;
	}

	/**
	 * Builds through the static name-based `getSkin`, so the result is never null. It then
	 * initializes the skin the same way as `loadSetSkins`.
	 */
	public SkinsBase getSkin(String skinsPackName) {

		SkinsBase temp =  SkinSets.getSkin(mContext,
				skinsPackName,
                mLayoutForeground,
				mWidthScreen,
				mHeightScreen,
				mWeatherModel,
                mLocalizationModel);

		SkinsBase[] skins = new SkinsBase[] {temp};

		initSkinsHelper(skins);

		return temp;
	}

	public static SkinsBase getSkin(Context context,
									String skinName,
									RelativeLayout layoutForeground,
									int mWidthScreen,
									int mHeightScreen,
									WeatherModel weatherModel,
									LocalizationModel localizationModel) {

        Class<?> thisClass = null;
        SkinsBase temp = null;

        Map<String, String> availableSkinsMap = SkinSets.createMapSkinConverter(context);
        // A name absent from the map leaves `command` null, so the class lookup fails and the
        // fallback skin is returned.
        String command = availableSkinsMap.get(skinName);
        StringBuilder className = new StringBuilder("mobi.cylerix.instaweather.skin.");
        className.append(command);
        
        try {
			thisClass = Class.forName(className.toString());
			temp = (SkinsBase) thisClass.getConstructor(
                new Class[]{RelativeLayout.class,
                        WeatherModel.class,
                        LocalizationModel.class,
                        int.class,
                        int.class,
                        String.class,
                        shareState.class,
                        boolean.class})
                .newInstance(new Object[]{layoutForeground,
                        weatherModel,
                        localizationModel,
                        mWidthScreen,
						mHeightScreen,
                        skinName,
                        shareState.ENABLED,
                        true});
		} catch (Exception e) {
			e.printStackTrace();
		}

        return temp == null ? new Oxygen_1(layoutForeground,
                weatherModel,
                localizationModel,
                mWidthScreen,
                mHeightScreen,
                "IM_HERE",
                shareState.ENABLED,
                SkinSets.isSkinAvailableOffline(0, 0)) : temp;
	}

	/**
	 * Returns 0 whatever the arguments.
	 */
	public int getPositionSkinByName(String skinName, String username) {
		return 0;
	}

	/**
	 * Linear search for the first skin with that name. A missing name also returns 0, which looks
	 * the same as a match at index 0.
	 */
	public int getPositionSkinByName(SkinsBase[] skins, String skinName) {

		for (int i = 0; i < skins.length; i++) {
			SkinsBase skin = skins[i];

			if (skin.getSkinName().equals(skinName)) {
				return i;
			}
		}

		return 0;
	}

    public static boolean isSkinMissingHistory(Context context, String skinName) {
        Map<String, String> skinsMissingHistoryMap = SkinSets.createMapSkinMissingHistory(context);
        String skinMissingHistory = skinsMissingHistoryMap.get(skinName);
        // True only when the mapped value is exactly "true"; a missing name or any other value
        // gives false.
        return skinMissingHistory != null && skinMissingHistory.equals("true");
    }

	private static Map<String, String> createMapSkinMissingHistory(Context context) {
		return SkinSets.readXmlFile(context.getResources().getXml(R.xml.skin_missing_history_data));
	}

	private static Map<String, String> createMapSkinConverter(Context context) {
		return SkinSets.readXmlFile(context.getResources().getXml(R.xml.skins_name_converter));
	}

	/**
	 * Builds a map from `<map>` and `<entry key="...">value</entry>` elements. The map keeps
	 * insertion order only when `linked="true"`. For example, `<map linked="true"><entry
	 * key="A">x.Y</entry></map>` gives {"A": "x.Y"}. An entry without a key, or any exception,
	 * makes the method return null. The parser is closed in the finally block on every path.
	 */
	private static Map<String, String> readXmlFile(XmlResourceParser parser) {
		Map<String, String> linkedHashMap = null;

		try {
			int eventType = parser.getEventType();
			String currentKey = null;
			String currentValue = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("map")) {
							// The attribute is read with no namespace, and false is used when it
							// is absent.
							boolean linked = parser.getAttributeBooleanValue(null, "linked", false);
							if (linked) {
								linkedHashMap = new LinkedHashMap<String, String>();
							}
							else {
								linkedHashMap = new HashMap<String, String>();
							}
						} else if (parser.getName().equals("entry")) {
							currentKey = parser.getAttributeValue(null, "key");
							if (null == currentKey) {
								parser.close();
								return null;
							}
						}

						break;

					case XmlPullParser.END_TAG:
						if (parser.getName().equals("entry")) {
							// An entry with no text is stored with a null value.
							linkedHashMap.put(currentKey, currentValue);
							// Clearing the key makes whitespace text between entries ignored by
							// the TEXT case.
							currentKey = null;
							currentValue = null;
						}
						break;

					case XmlPullParser.TEXT:
						if (currentKey != null) {
							currentValue = parser.getText();
						}
						break;

					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			linkedHashMap = null;
		} finally {
			parser.close();
		}

		return linkedHashMap;
	}
}
