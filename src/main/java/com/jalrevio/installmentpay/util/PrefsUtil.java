/*
 * Stores and reads string values in one private SharedPreferences file, which this code uses for
 * the token, order numbers and device ID. Writes go through ApplyHelper, which prefers
 * asynchronous apply and uses synchronous commit when apply is missing or its reflective call
 * fails.
 */
package com.jalrevio.installmentpay.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtil {


    /**
     * 保存字符串数据
     */
    public static void putString(Context context, String key, String value) {
        // Every entry lives in the private "LLInstalment" file. getString reads the same file.
        SharedPreferences sp = context.getSharedPreferences("LLInstalment",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        ApplyHelper.applyOrCommit(edit);
    }

    /**
     * 获取字符串数据
     */
    public static String getString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("LLInstalment",
                Context.MODE_PRIVATE);

        // The third argument is the default returned when the key is absent.
        return sp.getString(key, value);
    }


    /**
     * Calls {@code SharedPreferences.Editor#apply()} through reflection, falling back to {@code commit()}.
     */
    private static class ApplyHelper {

        /**
         * Looked up once, when ApplyHelper is first loaded. A null value means Editor has no apply
         * method, so every write commits.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // fall through
            }
            return null;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            // Any reflection failure falls through, so the write still goes out through commit.
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException e) {
                    // fall through
                } catch (IllegalAccessException e) {
                    // fall through
                } catch (InvocationTargetException e) {
                    // fall through
                }
            }
            editor.commit();
        }
    }
}
