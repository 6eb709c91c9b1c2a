/*
 * Loads custom typefaces from the app's "fonts/" asset folder and caches each one in a static
 * field, so that views share one Typeface instance per font file. Every named getter follows the
 * same pattern: it checks its own cache field, calls createTypeface with the matching file-name
 * constant only when the field is still null, stores the result and returns it. The cache fields
 * are shared across the whole process, so the first caller of a getter pays the asset-loading cost
 * and every later caller gets the stored object. createTypeface itself does no caching and can be
 * called directly for files without a getter.
 */
package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.graphics.Typeface;

public final class FontUtils {

    /**
     * Each constant is a bare file name relative to the "fonts/" asset folder; createTypeface adds
     * that prefix. Renaming or moving an asset file means changing only its constant here, because
     * each constant is read by exactly one getter.
     */
    private static final String FONT_FF_DIN_PRO_LIGHT = "FF_DIN_Pro_Light.otf";
    private static final String FONT_FF_DIN_PRO_REGULAR = "FF_DIN_Pro_Regular.otf";
    private static final String FONT_FF_DIN_PRO_MEDIUM = "FF_DIN_Pro_Medium.otf";
    private static final String FONT_FF_DIN_PRO_BOLD = "FF_DIN_Pro_Bold.otf";
    private static final String FONT_FF_DIN_PRO_BLACK = "FF_DIN_Pro_Black.otf";

    /**
     * These names use a different spelling pattern from the group above. They must match the asset
     * files exactly, including case, hyphens and spaces.
     */
    private static final String DIN_PRO_COND_MEDIUM = "DINPro-CondMedium.otf";
    private static final String DIN_PRO_COND_BOLD = "DINPro-CondBold.otf";
    private static final String DIN_PRO_COND_BLACK = "DINPro-CondBlack.otf";

    /**
     * Some names below contain spaces, and they are passed through unchanged. The asset file must
     * carry the same spaces, since createTypeface does no encoding or trimming.
     */
    private static final String HELVETICA_LIGHT = "Helvetica Light.ttf";

    private static final String HEURISTICA_BOLD = "Heuristica-Bold.otf";
    private static final String HEURISTICA_ITALIC = "Heuristica-Italic.otf";
    private static final String HEURISTICA_BOLD_ITALIC = "Heuristica-BoldItalic.otf";

    private static final String HELVETICA_NEUE_ULTRALIGHT = "helvetica_neue_ultralight.ttf";
    
    private static final String HELVETICA_NEUE_BOLD = "Helveticaneuebold.otf";

    private static final String GOTHAM_BOOK = "Gotham-Book.otf";
    private static final String GOTHAM_MEDIUM = "Gotham-Medium.otf";
    private static final String GOTHAM_BOLD = "Gotham-Bold.otf";

    private static final String FUTURA_CONDENSED_EXTRABOLD = "Futura PL Condensed Extra Bold.ttf";

    private static final String FUTURA_COM_EXTRABOLD = "FuturaCom-ExtraBold.ttf";

    private static final String HIPSTER_SCRIPT_PRO = "HipsterScriptPro.otf";

    private static final String ROBOTO_THIN = "Roboto-Thin.ttf";

    private static final String ROBOTO_SLAB_LIGHT = "RobotoSlab-Light.ttf";

    private static final String ROBOTO_SLAB_BOLD = "RobotoSlab-Bold.ttf";

    private static final String HOMESTEAD_DISPLAY = "Homestead-Display.ttf";

    private static final String ANNIFONT = "Annifont.ttf";

    private static final String GILLSANS_SEMIBOLD = "GillSans_SemiBold.ttf";

    private static final String GILLSANS = "GillSans.ttf";

    private static final String LIBREBASKERVILLE_ITALIC = "LibreBaskerville-Italic.otf";

    private static final String ZAPFINO = "Zapfino.ttf";

    private static final String NEXA_SLAB_HEAVY = "Nexa Slab Heavy.otf";

    /**
     * Cache slots, one for each constant above, paired by name. They start as null and are filled
     * lazily by the matching getter. Once set, they are never cleared or reassigned by this class,
     * so they hold their typeface for the life of the process.
     */
    private static Typeface mFFDINProLight;
    private static Typeface mFFDINProRegular;
    private static Typeface mFFDINProMedium;
    private static Typeface mFFDINProBold;
    private static Typeface mFFDINProBlack;

    private static Typeface mDINProCondMedium;
    private static Typeface mDINProCondBold;
    private static Typeface mDINProCondBlack;

    private static Typeface mHelveticaLight;

    private static Typeface mHeuristicaBold;
    private static Typeface mHeuristicaItalic;
    private static Typeface mHeuristicaBoldItalic;

    private static Typeface mHelveticaNeueUltralight;
    
    private static Typeface mHelveticaNeueBold;

    private static Typeface mGothamBook;
    private static Typeface mGothamMedium;
    private static Typeface mGothamBold;

    private static Typeface mFuturaCondensedExtraBold;

    private static Typeface mFuturaComExtraBold;

    private static Typeface mHipsterScriptPro;

    private static Typeface mRobotoThin;

    private static Typeface mRobotoSlabLight;

    private static Typeface mRobotoSlabBold;

    private static Typeface mHomesteadDisplay;

    private static Typeface mAnnifont;

    private static Typeface mGillSansSemiBold;

    private static Typeface mGillSans;

    private static Typeface mLibreBaskervilleItalic;

    private static Typeface mZapfino;

    private static Typeface mNexaSlabHeavy;

    /**
     * Builds the asset path by prefixing "fonts/". For example, "Roboto-Thin.ttf" becomes
     * "fonts/Roboto-Thin.ttf" before it is handed to Typeface.createFromAsset with the context's
     * AssetManager. Every call creates a new Typeface and stores nothing, so callers that need
     * sharing should go through a getter. The context is dereferenced immediately, so a null
     * context fails here.
     */
    public static Typeface createTypeface(final Context context, final String fontName) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }

    /**
     * Lazy-cache getter: on the first call the field is null, so the font is loaded and stored.
     * Later calls take the non-null branch and return the same instance without touching the
     * context. A null context is therefore tolerated only after the font has been loaded once.
     */
    public static Typeface getFFDinProLightTypeface(final Context context) {
        mFFDINProLight = (mFFDINProLight != null) ? mFFDINProLight
                                                  : createTypeface(context, FONT_FF_DIN_PRO_LIGHT);
        return mFFDINProLight;
    }

    public static Typeface getFFDinProRegularTypeface(final Context context) {
        mFFDINProRegular = (mFFDINProRegular != null) ? mFFDINProRegular
                                                      : createTypeface(context, FONT_FF_DIN_PRO_REGULAR);
        return mFFDINProRegular;
    }

    /**
     * Like the other getters, this assigns the field even on a cache hit, where the ternary simply
     * writes the existing value back. The assignment is harmless, and it keeps every getter the
     * same two-line shape.
     */
    public static Typeface getFFDinProMediumTypeface(final Context context) {
        mFFDINProMedium = (mFFDINProMedium != null) ? mFFDINProMedium
                                                    : createTypeface(context, FONT_FF_DIN_PRO_MEDIUM);
        return mFFDINProMedium;
    }

    public static Typeface getFFDinProBoldTypeface(final Context context) {
        mFFDINProBold = (mFFDINProBold != null) ? mFFDINProBold
                                                : createTypeface(context, FONT_FF_DIN_PRO_BOLD);
        return mFFDINProBold;
    }

    public static Typeface getFFDinProBlackTypeface(final Context context) {
        mFFDINProBlack = (mFFDINProBlack != null) ? mFFDINProBlack
                                                  : createTypeface(context, FONT_FF_DIN_PRO_BLACK);
        return mFFDINProBlack;
    }

    /**
     * The condensed-width getters use the constants without the FONT_ prefix. The pairing of field
     * and constant is still one-to-one.
     */
    public static Typeface getDinProCondMediumTypeface(final Context context) {
        mDINProCondMedium = (mDINProCondMedium != null) ? mDINProCondMedium
                                                        : createTypeface(context, DIN_PRO_COND_MEDIUM);
        return mDINProCondMedium;
    }

    public static Typeface getDinProCondBoldTypeface(final Context context) {
        mDINProCondBold = (mDINProCondBold != null) ? mDINProCondBold
                                                    : createTypeface(context, DIN_PRO_COND_BOLD);
        return mDINProCondBold;
    }

    public static Typeface getDinProCondBlackTypeface(final Context context) {
        mDINProCondBlack = (mDINProCondBlack != null) ? mDINProCondBlack
                                                      : createTypeface(context, DIN_PRO_COND_BLACK);
        return mDINProCondBlack;
    }

    /**
     * The context passed here only matters on the first call in the process. Which context
     * supplies the assets makes no difference after that, because the cached instance is returned
     * regardless.
     */
    public static Typeface getHelveticaLightTypeface(final Context context) {
        mHelveticaLight = (mHelveticaLight != null) ? mHelveticaLight
                                                    : createTypeface(context, HELVETICA_LIGHT);
        return mHelveticaLight;
    }

    /**
     * The getters are not in the same order as the fields: the bold variant of this family sits
     * before the two Helvetica Neue getters, and its italic variants follow after them. Look for a
     * getter by name rather than by position.
     */
    public static Typeface getHeuristicaBoldTypeface(final Context context) {
        mHeuristicaBold = (mHeuristicaBold != null) ? mHeuristicaBold
                                                    : createTypeface(context, HEURISTICA_BOLD);
        return mHeuristicaBold;
    }

    public static Typeface getHelveticaNeueUltralightTypeface(final Context context) {
        mHelveticaNeueUltralight = (mHelveticaNeueUltralight != null) ? mHelveticaNeueUltralight
                                                                      : createTypeface(context, HELVETICA_NEUE_ULTRALIGHT);
        return mHelveticaNeueUltralight;
    }

    public static Typeface getHelveticaNeueBoldTypeface(final Context context) {
        mHelveticaNeueBold = (mHelveticaNeueBold != null) ? mHelveticaNeueBold
                                                          : createTypeface(context, HELVETICA_NEUE_BOLD);
        return mHelveticaNeueBold;
    }

    /**
     * Each style variant of this family has its own file, constant, field and getter. The
     * bold-italic style is not derived from the bold or italic typeface; it is loaded from its own
     * asset.
     */
    public static Typeface getHeuristicaItalicTypeface(final Context context) {
        mHeuristicaItalic = (mHeuristicaItalic != null) ? mHeuristicaItalic
                                                        : createTypeface(context, HEURISTICA_ITALIC);
        return mHeuristicaItalic;
    }

    public static Typeface getHeuristicaBoldItalicTypeface(final Context context) {
        mHeuristicaBoldItalic = (mHeuristicaBoldItalic != null) ? mHeuristicaBoldItalic
                                                                : createTypeface(context, HEURISTICA_BOLD_ITALIC);
        return mHeuristicaBoldItalic;
    }

    /**
     * Three weights of one family, each cached on its own. Asking for one weight does not load the
     * other two.
     */
    public static Typeface getGothamBookTypeface(final Context context) {
        mGothamBook = (mGothamBook != null) ? mGothamBook
                                            : createTypeface(context, GOTHAM_BOOK);
        return mGothamBook;
    }

    public static Typeface getGothamMediumTypeface(final Context context) {
        mGothamMedium = (mGothamMedium != null) ? mGothamMedium
                                                : createTypeface(context, GOTHAM_MEDIUM);
        return mGothamMedium;
    }

    public static Typeface getGothamBoldTypeface(final Context context) {
        mGothamBold = (mGothamBold != null) ? mGothamBold
                                            : createTypeface(context, GOTHAM_BOLD);
        return mGothamBold;
    }

    /**
     * The condensed extra-bold and the "Com" extra-bold getters below read different asset files
     * and fill separate cache fields. Callers get distinct Typeface objects from the two.
     */
    public static Typeface getFuturaCondensedExtraBoldTypeface(final Context context) {
        mFuturaCondensedExtraBold = (mFuturaCondensedExtraBold != null) ? mFuturaCondensedExtraBold
                                                                        : createTypeface(context, FUTURA_CONDENSED_EXTRABOLD);
        return mFuturaCondensedExtraBold;
    }

    public static Typeface getFuturaComExtraBoldTypeface(final Context context) {
        mFuturaComExtraBold = (mFuturaComExtraBold != null) ? mFuturaComExtraBold
                                                            : createTypeface(context, FUTURA_COM_EXTRABOLD);
        return mFuturaComExtraBold;
    }

    public static Typeface getHipsterScriptProTypeface(final Context context) {
        mHipsterScriptPro = (mHipsterScriptPro != null) ? mHipsterScriptPro
                                                        : createTypeface(context, HIPSTER_SCRIPT_PRO);
        return mHipsterScriptPro;
    }

    /**
     * This getter loads a bundled asset file. It does not read any system font.
     */
    public static Typeface getRobotoThinTypeface(final Context context) {
        mRobotoThin = (mRobotoThin != null) ? mRobotoThin
                                            : createTypeface(context, ROBOTO_THIN);
        return mRobotoThin;
    }

    public static Typeface getRobotoSlabLightTypeface(final Context context) {
        mRobotoSlabLight = (mRobotoSlabLight != null) ? mRobotoSlabLight
                                                      : createTypeface(context, ROBOTO_SLAB_LIGHT);
        return mRobotoSlabLight;
    }

    public static Typeface getRobotoSlabBoldTypeface(final Context context) {
        mRobotoSlabBold = (mRobotoSlabBold != null) ? mRobotoSlabBold
                                                    : createTypeface(context, ROBOTO_SLAB_BOLD);
        return mRobotoSlabBold;
    }

    public static Typeface getHomesteadDisplayTypeface(final Context context) {
        mHomesteadDisplay = (mHomesteadDisplay != null) ? mHomesteadDisplay
                                                        : createTypeface(context, HOMESTEAD_DISPLAY);
        return mHomesteadDisplay;
    }

    public static Typeface getAnnifontTypeface(final Context context) {
        mAnnifont = (mAnnifont != null) ? mAnnifont
                                        : createTypeface(context, ANNIFONT);
        return mAnnifont;
    }

    /**
     * The method names spell these as "Gillsans", while the fields spell them "GillSans". Search
     * for both spellings when renaming.
     */
    public static Typeface getGillsansSemiboldTypeface(final Context context) {
        mGillSansSemiBold = (mGillSansSemiBold != null) ? mGillSansSemiBold
                                                        : createTypeface(context, GILLSANS_SEMIBOLD);
        return mGillSansSemiBold;
    }

    public static Typeface getGillsansTypeface(final Context context) {
        mGillSans = (mGillSans != null) ? mGillSans
                                        : createTypeface(context, GILLSANS);
        return mGillSans;
    }

    public static Typeface getLibreBaskervilleItalicTypeface(final Context context) {
        mLibreBaskervilleItalic = (mLibreBaskervilleItalic != null) ? mLibreBaskervilleItalic
                                                                    : createTypeface(context, LIBREBASKERVILLE_ITALIC);
        return mLibreBaskervilleItalic;
    }

    public static Typeface getZapfinoTypeface(final Context context) {
        mZapfino = (mZapfino != null) ? mZapfino
                                      : createTypeface(context, ZAPFINO);
        return mZapfino;
    }

    /**
     * This is the last getter. Adding a font here means adding a constant, a cache field and a
     * getter that follows the same null-check-then-load pattern.
     */
    public static Typeface getNexaSlabHeavyTypeface(final Context context) {
        mNexaSlabHeavy = (mNexaSlabHeavy != null) ? mNexaSlabHeavy
                                                  : createTypeface(context, NEXA_SLAB_HEAVY);
        return mNexaSlabHeavy;
    }
}
