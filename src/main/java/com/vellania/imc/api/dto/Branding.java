/*
 * Holds a branding configuration that Gson fills from JSON, with keys given by @SerializedName and
 * grouped into inner classes for labels, link URLs, theme, buttons, biometrics and BNPL strings.
 * Colour values stay as raw strings until an accessor is called, then go through the shared static
 * parseColor, so a bad or missing colour only fails when it is read, not when the JSON is parsed.
 * Gradients are turned into GradientDrawable objects by parseGradientColorList, and fonts fall
 * back to built-in Roboto defaults. isSet checks that the three parts setFrom copies are present.
 */
package com.vellania.imc.api.dto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.vellania.imc.skacore.util.FontManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Branding {

    @SerializedName("logoutCauses")
    public Map<String, String> logoutCauses;

    @SerializedName("labels")
    public Labels labels;

    @SerializedName("linkUrls")
    public LinkUrls linkUrls;

    @SerializedName("theme")
    public Theme theme;

    @SerializedName("version")
    public Version version;

    @SerializedName("buttons")
    public Buttons        buttons;

    @SerializedName("biometrics")
    public Biometrics biometrics;

    @SerializedName("prepay")
    public Prepay prepay;

    /**
     * Boxed, so a missing key leaves it null, and getSelfServiceUnlockEnabled turns that null into
     * false.
     */
    @SerializedName("selfServiceUnlockEnabled")
    public Boolean selfServiceUnlockEnabled;

    /**
     * An int flag rather than a boolean, read through allowMobilePin, which treats any positive
     * value as enabled.
     */
    @SerializedName("mobilePinEnabled")
    public int mobilePinEnabled;

    @SerializedName ("enableShowPassword")
    public int enableShowPassword;

    @SerializedName("nativeEnrollmentEnabled")
    public int nativeEnrollmentEnabled;

    @SerializedName("passiveAuthEnabled")
    public int passiveAuthEnabled;

    @SerializedName("defaultProduct")
    public int defaultProduct;

    public String supportPhone;

    public int dfmEnabled;

    public BnplStrings bnplStrings;

    public Prepay getPrepay() { return prepay; }

    public Boolean getSelfServiceUnlockEnabled() {
        // Maps an absent or JSON-null value to false, so callers can unbox the result without a
        // null check.
        return selfServiceUnlockEnabled == null ? false : selfServiceUnlockEnabled;
    }

    public Boolean getDashboardEnabled() {
        // The field it reads is declared below. Its initializer still runs when the object is
        // built, so the default is true unless JSON sets the key "isDashboardEnabled". An explicit
        // null becomes false here.
        return isDashboardEnabled == null ? false : isDashboardEnabled;
    }

    private Boolean isDashboardEnabled =true;

    public Theme getTheme() {
        return theme;
    }

    /**
     * Prints only linkUrls, labels and theme, the same three parts that setFrom copies and isSet
     * checks.
     */
    @Override public String toString() {
        return "Branding{" +
                "linkUrls=" + linkUrls +
                ", labels=" + labels +
                ", theme=" + theme +
                '}';
    }

    /**
     * Copies labels, link URLs and theme from the provided instance.
     *
     * @param branding The instance to copy from.
     */
    public final void setFrom(Branding branding) {
        // Copies references, not deep copies, so both instances then share the same Labels,
        // LinkUrls and Theme objects. All other fields keep their own values. A null argument
        // throws NullPointerException on this first read.
        labels = branding.labels;
        linkUrls = branding.linkUrls;
        theme = branding.theme;
    }

    /**
     * Example: 1 or 2 gives true, while 0 (the int default when the key is missing) or any
     * negative value gives false.
     */
    public Boolean allowMobilePin() { return mobilePinEnabled > 0; }

    /**
     * Non-static inner class, so each Labels belongs to an enclosing Branding. Its keys match
     * LinkUrls for signUp, support, resetPassword and socialMonitoring, which pairs each visible
     * label with a URL. The password and username field labels have no URL.
     */
    public class Labels {
        @SerializedName("signUp")
        public String signUp;

        @SerializedName("support")
        public String support;

        @SerializedName("resetPassword")
        public String resetPassword;

        @SerializedName("passwordField")
        public String passwordField;

        @SerializedName("usernameField")
        public String usernameField;

        /**
         * Starts as an empty string rather than null whenever the constructor runs, so toString
         * and callers see "" until JSON overwrites it.
         */
        @SerializedName("socialMonitoring")
        public String socialMonitoring = "";

        @Override public String toString() {
            return "Labels{"  +
                    "signUp='" + signUp + '\'' +
                    ", support='" + support + '\'' +
                    ", resetPassword='" + resetPassword + '\'' +
                    ", passwordField='" + passwordField + '\'' +
                    ", usernameField='" + usernameField + '\'' +
                    ", socialMonitoring='" + socialMonitoring + '\'' +
                    '}';
        }
    }

    /**
     * Holds the URL for each link whose text comes from the Labels key of the same name.
     */
    public class LinkUrls {

        @SerializedName("signUp")
        public String signUp;

        @SerializedName("support")
        public String support;

        @SerializedName("resetPassword")
        public String resetPassword;

        @SerializedName("socialMonitoring")
        public String socialMonitoring = "";

        @Override public String toString() {
            return "LinkUrls{" +
                    "signUp='" + signUp + '\'' +
                    ", support='" + support + '\'' +
                    ", resetPassword='" + resetPassword + '\'' +
                    ", socialMonitoring='" + socialMonitoring + '\'' +
                    '}';
        }
    }

    public class Version {

        @SerializedName("min")
        public String min;

    }

    public class Theme {
        @SerializedName("colors")
        public Colors colors;

        public Colors getColors() {
            return colors;
        }

        @SerializedName("gradients")
        public Gradients gradients;

        public @SerializedName("fonts") Fonts fonts;

        @Override public String toString() {
            return "Theme{"  +
                    "colors=" + colors +
                    ", gradients=" + gradients +
                    ", fonts=" + fonts +
                    '}';
        }

        public class Gradients {
            /**
             * Gson treats a dotted name like "generalBg.gradient" as one literal JSON key, not as
             * a path into nested objects.
             */
            @SerializedName("generalBg.gradient")
            private List<String> generalBg;

            public GradientDrawable generalBg() {
                // Builds a new drawable on every call from the raw string list. A missing list
                // throws NullPointerException inside parseGradientColorList.
                return parseGradientColorList(generalBg);
            }

            @SerializedName("splash.gradient")
            private List<String> splash;

            public GradientDrawable splashScreenBg() {
                return parseGradientColorList(splash);
            }

            @Override public String toString() {
                return "Gradients{"  +
                        "generalBg=" + generalBg +
                        ", splash=" + splash +
                        '}';
            }
        }

        public class Colors {
            @SerializedName("primaryColor")
            private String primaryColor;

            @SerializedName("secondaryColor")
            private String secondaryColor;

            @SerializedName("tertiaryColor")
            private String tertiaryColor;

            @SerializedName("cardBackgroundColor")
            private String cardBackgroundColor;

            @SerializedName("cardOutlineColor")
            private String cardOutlineColor;

            @SerializedName("textColor")
            private String textColor;

            @SerializedName("greyBackgroundColor")
            private String greyBackgroundColor;

            @SerializedName("positiveFeedbackColor")
            private String positiveFeedbackColor;

            @SerializedName("negativeFeedbackColor")
            private String negativeFeedbackColor;

            /**
             * Each passive-authentication key is a single literal JSON key containing dots, not a
             * nested object.
             */
            @SerializedName("passiveAuthentication.progressGraphic.circleColor")
            private String passiveAuthCircleColor;

            @SerializedName("passiveAuthentication.progressGraphic.primaryColor")
            private String passiveAuthPrimaryColor;

            @SerializedName("passiveAuthentication.progressGraphic.secondaryColor")
            private String passiveAuthSecondaryColor;

            @SerializedName("passiveAuthentication.intermediateBar.primaryColor")
            private String passiveAuthBarPrimaryColor;

            @SerializedName("passiveAuthentication.intermediateBar.secondaryColor")
            private String passiveAuthBarSecondaryColor;


            @SerializedName("accent.color")
            private String accentColor;

            @SerializedName("alert.color")
            private String alertColor;

            @SerializedName("baseline.color")
            private String baselineColor;

            @SerializedName("alert.highlightcolor")
            private String alertHighlightColor;

            @SerializedName("list.backgroundcolor")
            private String listBackgroundColor;

            @SerializedName("header.fontcolor")
            private String headerFontColor;

            @SerializedName("utility.color")
            private String utilityColor;



            /**
             * Parses again on every call. Example: "FF0000" gets a '#' prepended and becomes
             * 0xFFFF0000, with full alpha added by Color.parseColor.
             */
            public int primaryColor() {
                return parseColor(primaryColor);
            }

            /**
             * Setters store the raw string unchecked, so an invalid value only throws later, when
             * primaryColor() parses it.
             */
            public void setPrimaryColor(String color) {
                this.primaryColor = color;
            }

            public void setSecondaryColor(String color) {
                this.secondaryColor = color;
            }

            public int secondaryColor() {
                return parseColor(secondaryColor);
            }

            public int tertiaryColor() {
                return parseColor(tertiaryColor);
            }

            public int positiveFeedbackColor() {
                return parseColor(positiveFeedbackColor);
            }

            public int negativeFeedbackColor() {
                return parseColor(negativeFeedbackColor);
            }

            public int cardBackgroundColor() {
                return parseColor(cardBackgroundColor);
            }

            public int cardOutlineColor() {
                return parseColor(cardOutlineColor);
            }

            public int textColor() {
                return parseColor(textColor);
            }

            public int greyBackgroundColor() { return parseColor(greyBackgroundColor); }

            public int passiveAuthCircle() { return parseColor(passiveAuthCircleColor); }

            public int passiveAuthPrimary() { return parseColor(passiveAuthPrimaryColor); }

            public int passiveAuthSecondary() { return parseColor(passiveAuthSecondaryColor); }

            public int passiveAuthBarPrimary() { return parseColor(passiveAuthBarPrimaryColor); }

            public int passiveAuthBarSecondary() { return parseColor(passiveAuthBarSecondaryColor); }

            public int accent(){
                return parseColor(accentColor);
            }

            public int headerFont(){ return parseColor(headerFontColor); }

            public int utility(){
                return parseColor(utilityColor);
            }

            public int alert(){
                return parseColor(alertColor);
            }

            public int baseline() {
                return parseColor(baselineColor);
            }

            public int alertHighlight(){
                return parseColor(alertHighlightColor);
            }

            public int listBackground(){
                return parseColor(listBackgroundColor);
            }

            /**
             * Lists every stored colour string as-is, without parsing, so it can print even when
             * some values are invalid or null.
             */
            @Override public String toString() {
                return "Colors{"  +
                        "accentColor='" + accentColor + '\'' +
                        ", headerFontColor='" + headerFontColor + '\'' +
                        ", utilityColor='" + utilityColor + '\'' +
                        ", alertColor='" + alertColor + '\'' +
                        ", baselineColor='" + baselineColor + '\'' +
                        ", alertHighlightColor='" + alertHighlightColor + '\'' +
                        ", listBackgroundColor='" + listBackgroundColor + '\'' +
                        ", primaryColor='" + primaryColor + '\'' +
                        ", secondaryColor='" + secondaryColor + '\'' +
                        ", tertiaryColor='" + tertiaryColor + '\'' +
                        ", positiveFeedbackColor='" + positiveFeedbackColor + '\'' +
                        ", negativeFeedbackColor='" + negativeFeedbackColor + '\'' +
                        ", cardBackgroundColor='" + cardBackgroundColor + '\'' +
                        ", cardOutlineColor='" + cardOutlineColor + '\'' +
                        ", textColor='" + textColor + '\'' +
                        ", greyBackgroundColor='" + greyBackgroundColor + '\'' +
                        ", passiveAuthCircleColor='" + passiveAuthCircleColor + '\'' +
                        ", passiveAuthPrimaryColor='" + passiveAuthPrimaryColor + '\'' +
                        ", passiveAuthSecondaryColor='" + passiveAuthSecondaryColor + '\'' +
                        ", passiveAuthBarPrimaryColor='" + passiveAuthBarPrimaryColor + '\'' +
                        ", passiveAuthBarSecondaryColor='" + passiveAuthBarSecondaryColor + '\'' +
                        '}';
            }
        }

        public class Fonts {

            private Font headerLarge;
            private Font headerLargeReg;
            private Font headerSmall;
            private Font headerSmallBold;
            private Font smallFont;

            public Font headerLarge() {
                // Lazily creates the default and caches it in the field, so later calls return the
                // same instance. Example: a missing headerLarge becomes Roboto-Bold at size "17".
                if (headerLarge == null) {
                    headerLarge = new Font("Roboto-Bold", "17");
                }
                return headerLarge;
            }

            public Font headerLargeReg() {
                if (headerLargeReg == null) {
                    headerLargeReg = new Font("Roboto-Regular", "17");
                }
                return headerLargeReg;
            }

            public Font headerSmall() {
                if (headerSmall == null) {
                    headerSmall = new Font("Roboto-Regular", "13");
                }
                return headerSmall;
            }

            public Font headerSmallBold() {
                if (headerSmallBold == null) {
                    headerSmallBold = new Font("Roboto-Bold", "13");

                }
                return headerSmallBold;
            }

            public Font smallFont() {
                if (smallFont == null) {
                    smallFont = new Font("Roboto-Regular","11");
                }
                return smallFont;
            }

            @Override public String toString() {
                // Calls the accessors rather than reading fields, so printing this object fills in
                // any missing defaults as a side effect.
                return "Fonts{"  +
                        "headerLarge=" + headerLarge() +
                        ", headerLargeReg=" + headerLargeReg() +
                        ", headerSmall=" + headerSmall() +
                        ", headerSmallBold=" + headerSmallBold() +
                        ", smallFont=" + smallFont() +
                        '}';
            }
        }

        /**
         * Keeps face and size as strings. The face becomes an asset file name, and the size is
         * parsed to a number only when requested.
         */
        public class Font {
            private @SerializedName("face") String face;
            private @SerializedName("size") String size;
            public Font(String face, String size) {
                this.face = face;
                this.size = size;
            }
            /**
             * Lets Gson build an instance directly. Both face and size stay null until the JSON
             * fills them.
             */
            public Font() {
                // Empty for Gson
            }

            /**
             * Returns the font from the font manager
             * @param context
             * @return Typeface object for this font definition
             */
            public Typeface getTypeface(Context context) {
                // Builds the asset path from the face. Example: face "Roboto-Bold" gives
                // "fonts/Roboto-Bold.ttf". Lookup and any caching are left to FontManager.
                return FontManager.getFont(context, "fonts/" + face + ".ttf");
            }

            public float getSize() {
                // Drops every character that is not a digit before parsing. Example: "17px"
                // becomes "17", then 17.0f. A size with no digits leaves "", and Float.parseFloat
                // then throws NumberFormatException.
                return Float.parseFloat(size.replaceAll("[^\\d]",""));
            }

            public void applyToText(TextView tv) {
                // The typeface comes from the TextView's own context. The size is applied in
                // scaled pixels, so it follows the user's system font-size setting.
                tv.setTypeface(getTypeface(tv.getContext()));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getSize());
            }

            @Override public String toString() {
                return "Font{" +
                        "face='" + face + '\'' +
                        ", size='" + size + '\'' +
                        '}';
            }
        }
    }

    /**
     * Shared by every colour accessor in this file. It adds a leading '#' when missing, so
     * "00FF00" and "#00FF00" give the same result. A null string throws NullPointerException at
     * charAt, an empty one throws StringIndexOutOfBoundsException, and Color.parseColor throws
     * IllegalArgumentException on a format it does not accept.
     */
    private static final int parseColor(String color) {
        if(color.charAt(0) != '#') {
            color = "#" + color;
        }
        return Color.parseColor(color);
    }

    private final static GradientDrawable parseGradientColorList(List<String> colorList){

        // Handle gradients of size 1 by turning into pure color
        int[] pg;
        // Example: ["00FF00"] becomes {0xFF00FF00, 0xFF00FF00}, so both ends of the gradient are
        // the same colour. An empty list takes the else branch and yields a zero-length array.
        if(colorList.size()==1){
            int color = parseColor(colorList.get(0));
            pg = new int[]{color,color};
        } else {
            // Keeps list order, so the first string is the top colour, because the orientation
            // below is TOP_BOTTOM.
            pg = new int[colorList.size()];
            for (int i = 0; i < colorList.size(); i++) {
                int color = parseColor(colorList.get(i));
                pg[i] = color;
            }
        }

        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pg);
    }

    /**
     * Has two button styles. primary and secondary use V3IMCButton, with camelCase keys and size
     * values that may carry units. cancel and success use IMCButton, with hyphenated keys and a
     * plain-integer radius.
     */
    public class Buttons {

        public class IMCButton{
            @SerializedName("bg-color")
            private String bgColor;

            @SerializedName("text-color")
            private String textColor;

            @SerializedName("radius")
            private String radius;

            @SerializedName("transformation")
            public String transformation;

            public int bgColor(){
                return parseColor(bgColor);
            }

            public int textColor(){
                return parseColor(textColor);
            }

            public int radius(){
                // Parses the raw string with no cleanup, so a value with units such as "8px"
                // throws NumberFormatException, unlike the V3 buttons, which strip units first.
                return Integer.parseInt(radius);
            }
        }

        public class V3IMCButton{

            @SerializedName("textColor")
            private String textColor;

            @SerializedName("backgroundColor")
            private String backgroundColor;

            @SerializedName("borderColor")
            private String borderColor;

            @SerializedName("fontFamily")
            private String fontFamily;

            @SerializedName("lineHeight")
            private String lineHeight;

            @SerializedName("paddingTop")
            private String paddingTop;

            @SerializedName("paddingRight")
            private String paddingRight;

            @SerializedName("paddingBottom")
            private String paddingBottom;

            @SerializedName("paddingLeft")
            private String paddingLeft;

            @SerializedName("borderRadius")
            private String borderRadius;

            @SerializedName("borderWidth")
            private String borderWidth;

            @SerializedName("fontSize")
            private String fontSize;

            @SerializedName("fontWeight")
            private String fontWeight;

            public int bgColor(){
                return parseColor(backgroundColor);
            }

            /**
             * Stores the string unchecked. It is validated only when bgColor() passes it to
             * parseColor.
             */
            public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }

            public int textColor(){
                return parseColor(textColor);
            }

            public int fontSize(){
                return pxToInt(fontSize);
            }

            public int paddingTop() {return pxToInt(paddingTop);}

            public int paddingRight() { return pxToInt(paddingRight); }

            public int paddingBottom() { return pxToInt(paddingBottom); }

            public int radius(){
                return pxToInt(borderRadius);
            }

            public int paddingLeft() { return pxToInt(paddingLeft); }

            public int lineHeight() { return pxToInt(lineHeight); }

            public int borderWidth() { return pxToInt(borderWidth); }

            /**
             * Removes every character other than digits and dots before Integer.parseInt. Example:
             * "16px" becomes "16", then 16. A null field throws NullPointerException at
             * replaceAll.
             */
            private int pxToInt(String str) { return Integer.parseInt(str.replaceAll("[^\\d.]", "")); }

        }

        @SerializedName("primary")
        public V3IMCButton primary;

        @SerializedName("secondary")
        public V3IMCButton secondary;

        @SerializedName("cancel")
        public IMCButton cancel;

        @SerializedName("success")
        public IMCButton success;
    }


    public class Biometrics {

        @SerializedName("primaryButtonText")
        public String primaryButtonText;

        @SerializedName("primaryButtonStyle")
        public String primaryButtonStyle;

        @SerializedName("secondaryButtonText")
        public String secondaryButtonText;

        @SerializedName("secondaryButtonStyle")
        public String secondaryButtonStyle;

        @SerializedName("touchIdPageTitle")
        public String touchIdPageTitle;

        @SerializedName("touchIdPageDescription")
        public String touchIdPageDescription;

        @SerializedName("faceIdPageTitle")
        public String faceIdPageTitle;

        @SerializedName("faceIdPageDescription")
        public String faceIdPageDescription;

        public String touchIdIcon;

    }

    /**
     * Three title and description pairs whose JSON keys carry the suffixes _hasBNPL, _generic and
     * _educational. enabled is boxed and unannotated, so a missing key leaves it null rather than
     * false.
     */
    public class BnplStrings {
        public Boolean enabled;

        @SerializedName("title_hasBNPL")
        public String titleHasBNPL;

        @SerializedName("description_hasBNPL")
        public String descriptionHasBNPL;

        @SerializedName("title_generic")
        public String titleGeneric;

        @SerializedName("description_generic")
        public String descriptionGeneric;

        @SerializedName("title_educational")
        public String titleEducational;

        @SerializedName("description_educational")
        public String descriptionEducational;
    }

    public boolean isSet(){
        // True only when theme, linkUrls and labels are all non-null, which are the parts setFrom
        // copies. Other sections such as buttons or biometrics are not checked.
        return theme!=null && linkUrls !=null && labels!=null;
    }
}
