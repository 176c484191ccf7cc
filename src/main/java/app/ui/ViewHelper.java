/*
 * Static helpers that build strings, give Android views their layout parameters, hand a layout's
 * Context to a Kotlin function and report errors to a UI listener. The methods keep no state and
 * do not call one another. Several append to a StringBuilder owned by the caller and then return
 * its whole contents, so text already in the builder becomes part of the result. The helpers that
 * use a Context first check it with Kotlin Intrinsics, with the caller's expression text as the
 * message, and only then use it.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.xmlpull.v1.XmlPullParser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.view.ViewUtils;

public class ViewHelper {

    /**
     * Appends the decimal number and then the suffix. The result keeps earlier text: sb holding
     * "a", with number 3 and suffix "b", returns "a3b".
     */
    public static String appendIntAndString(StringBuilder sb, int number, String suffix) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Changes sb and returns nothing, so callers read the builder afterwards. For example, "x",
     * ':' and "y" add "x:y".
     */
    public static void appendWithChar(StringBuilder sb, String first, char separator, String second) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
    }

    /**
     * getPositionDescription reports where the parser currently stands, so the text depends on
     * when this is called. The description also stays in sb after the call.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static void appendBase64(String text, int flags, StringBuilder sb, StringBuffer stringBuffer) {
        // All of sb, including anything it already held, is copied into stringBuffer, not just the
        // new Base64 text; flags are the Base64 flags.
        sb.append(Base64.encodeToString(Util.getBytesUTF8(text), flags));
        stringBuffer.append(sb.toString());
    }

    // Returns (value - from) * scale + offset.
    public static float lerp(float value, float from, float scale, float offset) {
        // For example value=5, from=1, scale=2, offset=3 gives (5-1)*2+3 = 11.
        return (value - from) * scale + offset;
    }

    /**
     * Java concatenation writes the int in decimal with its sign, so "id" and -4 give "id-4".
     */
    public static String concatWithInt(String prefix, int number) {
        return prefix + number;
    }

    /**
     * Returns a new builder instead of a String so the caller can keep appending. A null argument
     * is appended as "null".
     */
    public static StringBuilder concatPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String concatWithLong(String prefix, long number) {
        return prefix + number;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    /**
     * Converts value with the layout's Context through ViewUtils.dip. If that Context is null,
     * Intrinsics throws with expression as the message, and the conversion never runs.
     */
    public static int dip(_LinearLayout layout, String expression, int value) {
        Context context = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, expression);
        return ViewUtils.dip(context, value);
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height, int verb) {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, height);
        // The one-argument addRule sets a rule that needs no anchor view.
        relativeParams.addRule(verb);
        return relativeParams;
    }

    /**
     * The Uri is appended through its toString, and a null uri gives "null".
     */
    public static String concatWithUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static StringBuilder buildString(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    /**
     * sb is extended, not replaced, so the returned string also holds whatever the caller wrote to
     * it beforehand.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // exceptionLabel() is package-private in RecyclerView; the same text from its public getters.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * If checkExpressionValueIsNotNull throws, function is never invoked; the other two overloads keep the same order.
     */
    public static Object invokeWithContext(_FrameLayout layout, String expression, Function1 function) {
        Context context = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, expression);
        return function.invoke(context);
    }

    /**
     * The function's return value is passed back unchanged, typed as Object.
     */
    public static Object invokeWithContext(_LinearLayout layout, String expression, Function1 function) {
        Context context = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, expression);
        return function.invoke(context);
    }

    public static Object invokeWithContext(_RelativeLayout layout, String expression, Function1 function) {
        Context context = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, expression);
        return function.invoke(context);
    }

    /**
     * Writes prefix, first, middle, second and suffix in that order. For example, "r", 2, "x", 3
     * and "" give "r2x3".
     */
    public static StringBuilder buildStringWithInts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static String appendStrings(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    /**
     * Each overload sets LinearLayout.LayoutParams, the type a LinearLayout parent reads. Width
     * and height take pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants.
     */
    public static void applyLayoutSize(int width, int height, ImageView imageView) {
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public static void applyLayoutSize(int width, int height, LinearLayout linearLayout) {
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public static void applyLayoutSize(int width, int height, TextView textView) {
        textView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * Packs code, message and detail into one UiError and calls onError directly, on the caller's
     * thread, before this method returns.
     */
    public static void notifyError(int code, String message, String detail, IUiListener listener) {
        listener.onError(new UiError(code, message, detail));
    }
}
