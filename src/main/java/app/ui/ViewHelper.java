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
     * The returned string is all of sb, not only the parts added here, and sb itself stays
     * changed.
     */
    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static void appendWithChar(StringBuilder sb, String str, char c, String str2) {
        sb.append(str);
        sb.append(c);
        sb.append(str2);
    }

    public static String appendPosition(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static void appendBase64(String str, int i, StringBuilder sb, StringBuffer stringBuffer) {
        // All of sb, including anything it already held, is copied into stringBuffer, not just the
        // new Base64 text; i holds the Base64 flags.
        sb.append(Base64.encodeToString(Util.getBytesUTF8(str), i));
        stringBuffer.append(sb.toString());
    }

    // Returns (f - f2) * f3 + f4.
    public static float lerp(float f, float f2, float f3, float f4) {
        // For example f=5, f2=1, f3=2, f4=3 gives (5-1)*2+3 = 11.
        return (f - f2) * f3 + f4;
    }

    public static String concatWithInt(String str, int i) {
        return str + i;
    }

    public static StringBuilder concatPair(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static String concatWithLong(String str, long j) {
        return str + j;
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static int resolveColor(_LinearLayout _linearlayout, String str, int value) {
        Context context = _linearlayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, str);
        return ViewUtils.dip(context, value);
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int i, int i2, int i3) {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(i, i2);
        // Boxing then unboxing leaves i3 unchanged; the one-argument addRule sets a rule that
        // needs no anchor view.
        relativeParams.addRule(Integer.valueOf(i3).intValue());
        return relativeParams;
    }

    public static String concatWithUri(String str, Uri uri) {
        return str + uri;
    }

    public static StringBuilder buildString(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // exceptionLabel() is package-private in RecyclerView; the same text from its public getters.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concatWithFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    /**
     * If checkExpressionValueIsNotNull throws, function is never invoked; the other two overloads keep the same order.
     */
    public static Object invokeWithContext(_FrameLayout _framelayout, String str, Function1 function) {
        Context context = _framelayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, str);
        return function.invoke(context);
    }

    public static Object invokeWithContext(_LinearLayout _linearlayout, String str, Function1 function) {
        Context context = _linearlayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, str);
        return function.invoke(context);
    }

    public static Object invokeWithContext(_RelativeLayout _relativelayout, String str, Function1 function) {
        Context context = _relativelayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, str);
        return function.invoke(context);
    }

    public static StringBuilder buildStringWithInts(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder().append(str).append(i).append(str2).append(i2).append(str3);
    }

    public static String appendStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * Any earlier layout params, such as margins or weight, are replaced, and these are always
     * LinearLayout params whatever the parent.
     */
    public static void applyLayoutSize(int i, int i2, ImageView imageView) {
        imageView.setLayoutParams(new LinearLayout.LayoutParams(i, i2));
    }

    public static void applyLayoutSize(int i, int i2, LinearLayout linearLayout) {
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(i, i2));
    }

    public static void applyLayoutSize(int i, int i2, TextView textView) {
        textView.setLayoutParams(new LinearLayout.LayoutParams(i, i2));
    }

    /**
     * The listener's onError runs at once on the calling thread.
     */
    public static void notifyError(int i, String str, String str2, IUiListener iUiListener) {
        iUiListener.onError(new UiError(i, str, str2));
    }
}
